/*
 * A LinearLayout that inflates a text view framed by four FrameLayouts used as borders, and adds
 * it as its own children. The constructor reads styled XML attributes, sizes the inner text's
 * padding from them and sets the border thickness. Each padding setter reads the text view's
 * current padding and replaces only some sides, so calls build on earlier ones. Click listeners
 * are forwarded to the inner text view.
 */
package com.allelor.isathub.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelor.isathub.R;

public class EssentialsBorderedButton extends LinearLayout {

	private FrameLayout mTopBorderFl;

	private FrameLayout mLeftBorderFl;

	private FrameLayout mRightBorderFl;

	private FrameLayout mBottomBorderFl;

	private TextView mTv;

	public EssentialsBorderedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.getTheme().obtainStyledAttributes(
				attrs,R.styleable.EssentialsBorderedButton, 0, 0);
		// Inflating with this as root adds the layout's views as children, so the findViewById
		// lookups below only work after this call.
		inflate(context, R.layout.bordered_button, this);
		mTopBorderFl = (FrameLayout) findViewById(R.id.essentials_button_border_top_fl);
		mLeftBorderFl = (FrameLayout) findViewById(R.id.essentials_button_border_left_fl);
		mRightBorderFl = (FrameLayout) findViewById(R.id.essentials_button_border_right_fl);
		mBottomBorderFl = (FrameLayout) findViewById(R.id.essentials_button_border_bottom_fl);
		mTv = (TextView) findViewById(R.id.essentials_button_tv);
		setPadding(attributes);
		// Index 0 is a position in R.styleable.EssentialsBorderedButton; when the attribute is
		// absent the border is 2 pixels, and the float dimension is truncated to whole pixels.
		setBorderThickness((int)attributes.getDimension(0, 2));
	}
	
	/**
	 * Order matters: general padding first, then horizontal and vertical, then single sides, so
	 * more specific values win. For example padding 10 and paddingTop 4 give left 10, top 4, right
	 * 10, bottom 10. Zero or absent values are skipped and leave earlier padding in place.
	 */
	private void setPadding(TypedArray array) {
		int padding = (int) array.getDimension(1, 0);
		int paddingHorizontal = (int) array.getDimension(3, 0);
		int paddingVertical = (int) array.getDimension(7, 0);
		int paddingTop = (int) array.getDimension(6, 0);
		int paddingLeft = (int) array.getDimension(4, 0);
		int paddingRight = (int) array.getDimension(5, 0);
		int paddingBottom = (int) array.getDimension(2, 0);
		if (padding > 0) {
			setPadding(padding);
		}
		if (paddingHorizontal > 0) {
			setHorizontalPadding(paddingHorizontal);
		}
		if (paddingVertical > 0) {
			setVerticalPadding(paddingVertical);
		}
		if (paddingTop > 0) {
			setPaddingTop(paddingTop);
		}
		if (paddingLeft > 0) {
			setPaddingLeft(paddingLeft);
		}
		if (paddingRight > 0) {
			setPaddingRight(paddingRight);
		}
		if (paddingBottom > 0) {
			setPaddingBottom(paddingBottom);
		}
	}
	
	public void setPadding(int padding) {
		mTv.setPadding(padding, padding, padding, padding);
	}
	
	/**
	 * The current top padding is also written to the bottom, so top 4 and bottom 10 become 4 and 4
	 * after this call.
	 */
	public void setHorizontalPadding(int padding) {
		int paddingTop = mTv.getPaddingTop();
		mTv.setPadding(padding, paddingTop, padding, paddingTop);
	}
	
	/**
	 * The current left padding is also written to the right side.
	 */
	public void setVerticalPadding(int padding) {
		int paddingLeft = mTv.getPaddingLeft();
		mTv.setPadding(paddingLeft, padding, paddingLeft, padding);
	}
	
	public void setPaddingTop(int padding) {
		int paddingLeft = mTv.getPaddingLeft();
		int paddingRight = mTv.getPaddingRight();
		int paddingBottom = mTv.getPaddingBottom();
		mTv.setPadding(paddingLeft, padding, paddingRight, paddingBottom);
	}

	public void setPaddingLeft(int padding) {
		int paddingRight = mTv.getPaddingRight();
		int paddingTop = mTv.getPaddingTop();
		int paddingBottom = mTv.getPaddingBottom();
		mTv.setPadding(padding, paddingTop, paddingRight, paddingBottom);
	}
	
	public void setPaddingRight(int padding) {
		int paddingLeft = mTv.getPaddingLeft();
		int paddingTop = mTv.getPaddingTop();
		int paddingBottom = mTv.getPaddingBottom();
		mTv.setPadding(paddingLeft, paddingTop, padding, paddingBottom);
	}

	public void setPaddingBottom(int padding) {
		int paddingLeft = mTv.getPaddingLeft();
		int paddingRight = mTv.getPaddingRight();
		int paddingTop = mTv.getPaddingTop();
		mTv.setPadding(paddingLeft, paddingTop, paddingRight, padding);
	}
	
	public void setBorderThickness(int thickness) {
		// Applies the same thickness to all four borders
		mLeftBorderFl.getLayoutParams().width = thickness;
		mTopBorderFl.getLayoutParams().height = thickness;
		mRightBorderFl.getLayoutParams().width = thickness;
		mBottomBorderFl.getLayoutParams().height = thickness;
		// Changing the LayoutParams fields in place does not trigger a new layout by itself, hence
		// these requests.
		mLeftBorderFl.requestLayout();
		mTopBorderFl.requestLayout();
		mRightBorderFl.requestLayout();
		mBottomBorderFl.requestLayout();
	}

	/**
	 * The listener is registered on the inner text view, so the view it receives is that text
	 * view, not this button.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		mTv.setOnClickListener(listener);
	}

}
