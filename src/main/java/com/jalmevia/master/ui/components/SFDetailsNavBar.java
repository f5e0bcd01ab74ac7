/*
 * A bar inflated from container_details_nav_bar whose title and weather views are looked up once
 * and then written directly by the setters. setWeather shows the weather only when a temperature
 * is given, and the icon only when a URL is given.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmevia.master.R;

/**
 * The bar over a details screen: a back button, a title and, for events, the weather.
 */
public class SFDetailsNavBar extends RelativeLayout {

    private TextView mTitleTextView;
    private ImageView mWeatherImageView;
    private TextView mWeatherTextView;

    public SFDetailsNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls just after can find them.
        LayoutInflater.from(context).inflate(R.layout.container_details_nav_bar, this, true);
        mTitleTextView = findViewById(R.id.detailsTitleTextView);
        mWeatherImageView = findViewById(R.id.weatherImageView);
        mWeatherTextView = findViewById(R.id.weatherTextView);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    /**
     * Shows the weather icon (an image URL), temperature and description; with no temperature the
     * weather stays hidden.
     */
    public void setWeather(String icon, String temperature, String description) {
        // A null or empty temperature hides both weather views, whatever icon or description is
        // passed.
        if (temperature == null || temperature.length() == 0) {
            mWeatherImageView.setVisibility(View.GONE);
            mWeatherTextView.setVisibility(View.GONE);
            return;
        }
        // For example, "21" and "Sunny" give "21° Sunny"; a null description gives "21° " with a
        // trailing space.
        mWeatherTextView.setText(temperature + "\u00B0 " + (description != null ? description : ""));
        mWeatherTextView.setVisibility(View.VISIBLE);
        // With no icon, the image view keeps whatever visibility and image it had from an earlier
        // call.
        if (icon != null && icon.length() > 0) {
            Glide.with(getContext()).load(icon).into(mWeatherImageView);
            mWeatherImageView.setVisibility(View.VISIBLE);
        }
    }
}
