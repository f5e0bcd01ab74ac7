package com.jalmevia.master.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmevia.master.R;

/**
 * The home screen's bar: menu, profile with points, and notifications with an unread badge.
 */
public class SFNavBar extends RelativeLayout {

    private TextView mBadgeTextView;

    public SFNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.container_nav_bar, this, true);
        mBadgeTextView = findViewById(R.id.badgeTextView);
    }

    /**
     * Shows the number of unread notifications; the badge hides at 0.
     */
    public void setBadgeCount(int count) {
        mBadgeTextView.setText(String.valueOf(count));
        mBadgeTextView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
