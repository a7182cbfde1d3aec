package com.allelor.isathub.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that, when its layout height is wrap_content, measures itself
 * to the full height of its content.
 */
public class MListView extends ListView {

    public MListView(Context context) {
        super(context);
    }

    public MListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //In the event that we have wrap_content as the layout_height, we'll re-tool the spec and pass in an AT_MOST measurespec for the height
        final int heightSpec;
        // A measure spec keeps its mode in the top two bits, so the size must fit in the lower 30.
        // Integer.MAX_VALUE >> 2 is 536870911, which fits, and AT_MOST lets the list measure every
        // row.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            //Use the largest size a measure spec can hold, so the list is measured at its full content height.
            heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        } else {
            //For any other layout height, we retain the old height spec.
            heightSpec = heightMeasureSpec;
        }

        //We pass the widthspec back as is, as we are only overriding height measure
        super.onMeasure(widthMeasureSpec, heightSpec);
    }
}
