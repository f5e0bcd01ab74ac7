/*
 * A full-width, wrap-content button in the brand's primary colour with white text, showing one
 * poll answer through setAnswer. Its layout params are LinearLayout's, which a LinearLayout parent
 * uses as they stand.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.widget.LinearLayout;

import com.jalmevia.master.models.SFBrand;

/**
 * A button for one answer of a fan poll.
 */
public class SFFanPollChoiceView extends AppCompatButton {

    public SFFanPollChoiceView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The colour is read once at construction, so a later brand change does not reach buttons
        // already made.
        setBackgroundColor(SFBrand.getPrimaryColor(context));
        setTextColor(Color.WHITE);
    }

    public void setAnswer(String answer) {
        setText(answer);
    }
}
