package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * One price row: the description on the left, the amount in dollars on the right.
 */
class PriceBreakdownItemView extends LinearLayout {

    private final TextView mDescription;
    private final TextView mAmount;

    PriceBreakdownItemView(Context context) {
        super(context);
        mDescription = new TextView(context);
        mAmount = new TextView(context);
        addView(mDescription, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mAmount);
    }

    void bind(String description, double amount) {
        mDescription.setText(description);
        mAmount.setText(String.format(Locale.US, "$%.2f", amount));
    }

    /** Sets the row in bold, as the total. */
    void setTotalStyle() {
        mDescription.setTypeface(null, Typeface.BOLD);
        mAmount.setTypeface(null, Typeface.BOLD);
    }
}
