/*
 * Shows HTML pages fetched from the server for the module in EXTRA_MODULE, one tab per page, in a
 * WebView, with an optional banner ad. onCreate binds the views, sets the title, registers the tab
 * listener and WebView client, then starts getPagesFeed. Its callback fills mPagesMap and
 * mAdvertisement, and setupFilterTabs, setupAdBanner and updateActivePageView then render them.
 * Selecting a tab stores its position in mActivePageIndex and loads that page's HTML. Tab
 * positions match mPagesMap's insertion order because the tabs are created by iterating that map.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.SFLeadersAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFPage;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFPagesActivity extends SFBaseActivity {

    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;

    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;

    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.filterTabs)
    TabLayout mFilterTabs;

    /**
     * Declared but not assigned anywhere in this class.
     */
    private SFLeadersAdapter mAdapter;
    private SFAdvertisement mAdvertisement;
    /**
     * Keyed by tab title in insertion order; a new map is built for each response before parsing.
     */
    private LinkedHashMap<String, SFPage> mPagesMap;
    private SFModule mModule;
    /**
     * Position of the selected tab, used as an index into mPagesMap's values; starts at the first
     * page.
     */
    private int mActivePageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pages);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleJson = getIntent().getStringExtra("EXTRA_MODULE");
            mModule = new GsonBuilder().create().fromJson(moduleJson, SFModule.class);

            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        // Registered before any tabs exist, so the automatic selection of the first added tab
        // already reaches this listener.
        mFilterTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        mFilterTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

        // JavaScript is turned on for the HTML pages loaded into this view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shows the indicator at the start of each page load, including links followed
                // inside the view.
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
                Log.i("", "Finished loading URL: " +url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("", "Error: " + description);
                Toast.makeText(mActivity, "Oh no! " + description, Toast.LENGTH_SHORT).show();
                new AlertDialog.Builder(mContext).setTitle("Error")
                        .setMessage(description)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {}
                        }).show();
            }
        });

        getPagesFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupAdBanner() {
        boolean showAdBanner =
                ((mAdvertisement != null) &&
                        (mAdvertisement.getMedia() != null) &&
                        (mAdvertisement.getMedia().length() > 0));

        if (showAdBanner) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide
                    .with(mContext)
                    .load(mAdvertisement.getMedia())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mAdImageView);

        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        if ((mAdvertisement != null) && (mAdvertisement.getUrl() != null) && (mAdvertisement.getUrl().length() > 0)) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    private void setupFilterTabs() {
        // Adds one tab per map entry in insertion order; the design library's TabLayout selects
        // the first tab added to an empty layout, which fires onTabSelected.
        for (Map.Entry<String, SFPage> entry : mPagesMap.entrySet()) {
            String pageTitle = entry.getKey();
            TabLayout.Tab pageTab = mFilterTabs.newTab();
            pageTab.setText(pageTitle);
            mFilterTabs.addTab(pageTab);
        }
        // Up to three tabs share the width equally; four or more scroll sideways.
        if (mFilterTabs.getTabCount() <= 3) {
            mFilterTabs.setTabMode(TabLayout.MODE_FIXED);

        } else {
            mFilterTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The position indexes mPagesMap's values, which match the tabs one to one.
            mActivePageIndex = tab.getPosition();
            updateActivePageView();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) { }

        @Override
        public void onTabReselected(TabLayout.Tab tab) { }
    };

    /**
     * Copies the values to a list to index them; with no pages there is nothing to show. Empty
     * HTML leaves the current content shown.
     */
    private void updateActivePageView() {
        ArrayList<SFPage> pagesList = new ArrayList<>(mPagesMap.values());
        if (pagesList.isEmpty()) return;
        // Example: with keys "News" and "Events", tab position 1 picks the "Events" page.
        SFPage activePage = pagesList.get(mActivePageIndex);

        String html = activePage.getHtml();
        if (html != null && html.length() > 0) {
            // A null base URL loads the HTML without a base address for resolving relative links.
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
    }

    private void getPagesFeed() {
        showProgress(true);

        String pageSubject = null;
        // Stays null when there is no module or its API parameters are empty, and is passed to the
        // request as is.
        if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
            pageSubject = mModule.getApiParams();
        }
        SFApiUtils
                .getSecureService(mActivity)
                .getPagesFeed(pageSubject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());

                        if (response.isSuccessful()) {
                            try {
                                String responseJson = response.body().string();
                                JSONObject responseObj = new JSONObject(responseJson);

                                // Built before parsing, so a parse failure in the loop leaves it
                                // partly filled and setupFilterTabs is skipped.
                                mPagesMap = new LinkedHashMap<>();
                                JSONArray dataArr = responseObj.optJSONArray("data");
                                // The tab titles come from meta.toggle.display, matched by
                                // position to the entries of "data"; without it every title is "".
                                JSONObject toggleObj = responseObj.optJSONObject("meta") != null ? responseObj.optJSONObject("meta").optJSONObject("toggle") : null;
                                JSONArray tabsArr = toggleObj != null ? toggleObj.optJSONArray("display") : null;
                                if (tabsArr == null) tabsArr = new JSONArray();

                                // Example: data [[A],[],[C]] with display
                                // ["News","Empty","Events"] gives {News: A, Events: C} and two
                                // tabs, since empty inner arrays are skipped. Equal titles share
                                // one key, and the later page replaces the earlier one in the
                                // first one's slot.
                                if (dataArr.length() > 0) {
                                    for (int idx = 0; idx < dataArr.length(); idx++) {
                                        JSONArray itemArr = dataArr.optJSONArray(idx);
                                        String tabName = tabsArr.optString(idx);
                                        if (itemArr.length() > 0) {
                                            String pageJson = itemArr.optString(0);
                                            // Only the first object of each inner array becomes
                                            // the page.
                                            SFPage page = new GsonBuilder().create().fromJson(pageJson, SFPage.class);
                                            mPagesMap.put(tabName, page);
                                        }
                                    }
                                }

                                // Without a "meta" object, mAdvertisement keeps its previous
                                // value.
                                if (responseObj.has("meta") && responseObj.optJSONObject("meta") != null) {
                                    JSONObject metaObject = responseObj.optJSONObject("meta");
                                    JSONArray adsArray = metaObject.optJSONArray("ads");
                                    if (adsArray != null && adsArray.length() > 0) {
                                        Gson adsGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                        mAdvertisement = adsGson.fromJson(adsArray.optString(0), SFAdvertisement.class);
                                    } else {
                                        mAdvertisement = null;
                                    }
                                }

                                // Tabs are added before updateActivePageView, which runs after the
                                // first page has already been loaded through the tab listener.
                                setupFilterTabs();
                                setupAdBanner();
                                updateActivePageView();

                            } catch (Exception ex) {
                                // Any exception while reading or parsing the body, such as a
                                // missing "data" array, ends here with a generic toast, and the
                                // tabs, banner and page are not set up.
                                ex.printStackTrace();
                                Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Non-2xx responses show their status code, for example 500 gives "An
                            // error has occurred with status code: 500".
                            int statusCode = response.code();
                            String errorMessage = "An error has occurred with status code: " + statusCode;
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        }

                        // Reached on every onResponse path; a page load started in the WebView
                        // shows the indicator again through onPageStarted.
                        SFPagesActivity.this.showProgress(false);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("onFailure call", call.toString());
                        Logger.d("onFailure response", t.toString());

                        // A network failure only hides the indicator; the user sees no message.
                        SFPagesActivity.this.showProgress(false);
                    }
                });
    }

    /**
     * Only the indicator fades; the WebView stays visible underneath, unlike the offers screen,
     * which also hides its list.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow in the action bar closes the screen the same way back does.
        if (id == android.R.id.home) {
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
