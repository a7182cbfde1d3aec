/*
 * Replaces the builder's plain message with a padded, scrollable text view. setMessage keeps the
 * text here instead of handing it to the platform builder. show and create then wrap the text in a
 * ScrollView holding a TextView, set that as the dialog's view, and delegate. If no message was
 * set, the dialog is built unchanged.
 */
package com.allelor.isathub.ui.controls;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ScrollView;
import android.widget.TextView;

public class AlertBuilder extends AlertDialog.Builder{
	
	private String message;
	
	public AlertBuilder(Context context) {
		super(context);
	}
	
	@Override
	public AlertDialog.Builder setMessage(CharSequence messageArg) {
		// The text is kept only in this field, so the parent builder never gets a message of its
		// own; a null argument throws here.
		this.message = messageArg.toString();
		return this;
	}
	
	@Override
	public AlertDialog.Builder setMessage(int messageResId) {
		// The resource id is resolved through the builder's context and then stored like any other
		// text.
		return setMessage(getContext().getString(messageResId));
	}
	
	@Override
	public AlertDialog show() {
		
		if(message != null ){
			ScrollView mScroll = new ScrollView(getContext());
	        int dpValue = 8;
	        float d = getContext().getResources().getDisplayMetrics().density;
	        // Converts 8 dp to pixels by screen density, so at density 2.0 the side padding is 16
	        // px; the cast truncates any fraction.
	        int margin = (int)(dpValue * d);              
	        mScroll.setPadding(margin,0, margin, 0);
	        
	        TextView mText = new TextView(getContext());
	        mText.setText(message);
	        mText.setContentDescription("popup_label");	        
	        
	        mScroll.addView(mText);
	        // This replaces any custom view set earlier on the builder.
	        setView(mScroll);
		}
		
		return super.show();
	}
	
	@Override
	public AlertDialog create() {
		
		if(message != null ){
			ScrollView mScroll = new ScrollView(getContext());
	        int dpValue = 8;
	        float d = getContext().getResources().getDisplayMetrics().density;
	        int margin = (int)(dpValue * d);              
	        mScroll.setPadding(margin,0, margin, 0);
	        
	        TextView mText = new TextView(getContext());
	        mText.setText(message);
	        mText.setContentDescription("popup_label");
	        
	        mScroll.addView(mText);
	        // Same wrapping as in show, so dialogs made with create and then shown by the caller
	        // look the same.
	        setView(mScroll);
		}
		
		return super.create();
	}

}
