package com.jalmevia.master.ui.components;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The small icon a feed row shows for its kind of item; its image comes from the layout.
 */
public class SFFeedTypeImageView extends AppCompatImageView {

    public SFFeedTypeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
