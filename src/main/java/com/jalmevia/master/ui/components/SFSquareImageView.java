/*
 * An ImageView that measures normally and then sets its height equal to its measured width.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView as tall as it is wide.
 */
public class SFSquareImageView extends AppCompatImageView {

    public SFSquareImageView(Context context) {
        super(context);
    }

    public SFSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec from the parent is ignored after the normal pass; e.g. a measured width
        // of 300 gives 300×300.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
