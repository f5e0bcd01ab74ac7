package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.util.SFUtils;

/**
 * One answer's result in a fan poll: its text with its share of the votes, over a bar as long as
 * that share.
 */
public class SFFanPollResultView extends LinearLayout {

    private TextView mAnswerTextView;
    private View mBarView;
    private View mRestView;

    public SFFanPollResultView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mAnswerTextView = new TextView(context);
        addView(mAnswerTextView);
        LinearLayout bar = new LinearLayout(context);
        mBarView = new View(context);
        mBarView.setBackgroundColor(SFBrand.getPrimaryColor(context));
        mRestView = new View(context);
        mRestView.setBackgroundColor(Color.LTGRAY);
        bar.addView(mBarView);
        bar.addView(mRestView);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, SFUtils.dp2px(context, 8)));
    }

    /**
     * Shows the answer and its share of the votes, a fraction from 0 to 1.
     */
    public void setResult(String answer, double fraction, String type) {
        mAnswerTextView.setText(answer + "  " + Math.round(fraction * 100) + "%");
        mBarView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) fraction));
        mRestView.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, (float) (1 - fraction)));
    }
}
