/*
 * Shows one roster entry passed in as JSON: its full bio HTML in a WebView, with its media image
 * as a background. onCreate binds the views and parses the EXTRA_ROSTER extra into mRoster, then
 * calls setupUI. setupUI reads mRoster, so the parse has to happen first. The back button, Up
 * navigation and the system back key all simply finish the activity.
 */
package com.jalmevia.master.ui.misc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFRoster;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFDetailsNavBar;

public class SFRosterDetailsActivity extends SFBaseActivity {
    @BindView(R.id.detailsNavBarContainer)
    SFDetailsNavBar mDetailsNavBarContainer;
    @BindView(R.id.backgroundImageView)
    ImageView mBackgroundImageView;
    @BindView(R.id.rosterDescriptionWebView)
    WebView mRosterDescriptionWebView;
    @BindView(R.id.contentScrollView)
    ScrollView mScrollView;
    @BindView(R.id.contentContainerView)
    LinearLayout mContentContainer;
    private SFRoster mRoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roster_details);

        ButterKnife.bind(this);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        if (getIntent().hasExtra("EXTRA_ROSTER")) {
            String rosterString = getIntent().getStringExtra("EXTRA_ROSTER");
            // Plain Gson parse of the extra's JSON text into an SFRoster.
            mRoster = new Gson().fromJson(rosterString, SFRoster.class);
        }
        setupUI();

    }

    protected void setupUI() {
        // Transparent, so the WebView paints no background of its own behind the HTML.
        mRosterDescriptionWebView.setBackgroundColor(Color.TRANSPARENT);
        // With a null base URL the bio is loaded as UTF-8 text/html, and the page has no base
        // address for resolving relative links.
        mRosterDescriptionWebView.loadDataWithBaseURL(null, mRoster.getFullBioHtml(), "text/html", "utf-8", null);
        String mediaUrl = mRoster.getMediaUrlString();
        // The background image loads only for a non-null, non-empty URL and is center-cropped to
        // fill the view.
        if (mediaUrl != null && mediaUrl.length() > 0) {
            Glide.with(mContext)
                    .load(mediaUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundImageView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.backButton)
    public void backButtonClicked(View v) {
        // Bound to the layout's back button; it just closes the screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
