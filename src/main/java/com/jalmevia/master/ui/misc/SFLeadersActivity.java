/*
 * Screen that loads several leaderboards in one request and shows one at a time, switched by tabs,
 * with an optional banner ad. onCreate registers the tab listener and then calls getLeadersFeed.
 * getLeadersFeed fills mLeaderboard (tab title to leader list, in response order), the captains
 * object and the ad, then builds tabs, banner and list in that order. The tab position doubles as
 * the index into the map's values, so the map's insertion order and the tab order must stay the
 * same. Tapping a leader opens their profile.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFLeadersAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFLeader;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.account.SFProfileActivity;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFLeadersActivity extends SFBaseActivity {

    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    @BindView(R.id.filterTabs) TabLayout mFilterTabs;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;
    @BindView(R.id.adImageView) ImageView mAdImageView;

    private SFModule mModule;
    /**
     * A LinkedHashMap, so iteration order equals insertion order; this is what links tab positions
     * to lists. It is rebuilt on every successful response.
     */
    private LinkedHashMap<String, List<SFLeader>> mLeaderboard;
    /**
     * Position of the tab last selected; queryAdapterView reads it to pick a list from the map's
     * values.
     */
    private int mActiveLeaderboardIndex = 0;
    private SFLeadersAdapter mAdapter;
    private SFAdvertisement mAdvertisement;
    /**
     * The "captains" object from the response's meta, passed unchanged to each new adapter; null
     * if the response has none.
     */
    private JSONObject mCaptainsObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaders);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        //Module
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleJson = getIntent().getStringExtra("EXTRA_MODULE");
            mModule = new GsonBuilder().create().fromJson(moduleJson, SFModule.class);

            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0)
                getSupportActionBar().setTitle(mModule.getDisplayName());
        }

        //Filter tabs
        mFilterTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        mFilterTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

        //getFeed
        getLeadersFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Setup Filter Tabs viewer
     */
    private void setupFilterTabs() {
        // Adds one tab per leaderboard title, in map order. Existing tabs are not cleared first,
        // so each call appends to them.
        for (Map.Entry<String, List<SFLeader>> entry : mLeaderboard.entrySet())
        {
            String key = entry.getKey();

            TabLayout.Tab newTab = mFilterTabs.newTab();
            newTab.setText(key);
            mFilterTabs.addTab(newTab);
        }

        // Up to three tabs share the width in fixed mode; four or more scroll horizontally.
        if (mFilterTabs.getTabCount() <= 3) mFilterTabs.setTabMode(TabLayout.MODE_FIXED);
        else mFilterTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    /**
     * Setup Ads viewer
     */
    private void setupAdBanner() {
        // The banner shows only when the ad has a non-empty media URL; otherwise GONE removes the
        // view from the layout.
        boolean showAds = (mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0);

        if (showAds) {
            mAdImageView.setVisibility(View.VISIBLE);
            // Glide loads the image into the view, scaled with fit-center so the whole image stays
            // visible.
            Glide.with(mContext)
                    .load(mAdvertisement.getMedia())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mAdImageView);
        }
        else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        // Clicks do nothing unless the ad has a non-empty link; when it does, the link is opened
        // outside this screen.
        if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    /**
     * AdapterView
     */
    protected void queryAdapterView() {
        // Nothing to show before the feed arrives, or when it held no boards.
        if (mLeaderboard == null || mLeaderboard.size() == 0) return;

        // The map's values are copied into a list so the tab position can index them. For example,
        // with boards {"Weekly":A,"Season":B}, tab 1 selects B.
        List<List<SFLeader>> values = new ArrayList<List<SFLeader>>(mLeaderboard.values());
        List<SFLeader> leaders = values.get(mActiveLeaderboardIndex);

        mAdapter = new SFLeadersAdapter(mActivity, leaders, mCaptainsObj);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Tabs clicked
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Stores the new position before rebuilding, because queryAdapterView reads it.
            mActiveLeaderboardIndex = tab.getPosition();
            queryAdapterView();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    /**
     * ListView clicked
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int pos, long id) {
            SFLeadersAdapter adapter = (SFLeadersAdapter) parent.getAdapter();
            leaderListItemClicked(adapter, section, pos);
        }
    };

    /**
     * Serializes the tapped leader with a default Gson and hands it to the profile screen under
     * the same EXTRA_OTHER_USER key the search screen uses.
     */
    protected void leaderListItemClicked(SFLeadersAdapter adapter, int section, int pos) {
        SFLeader user = (SFLeader)adapter.getItem(section, pos);
        String userJson = new Gson().toJson(user);

        Intent intent = new Intent(mActivity, SFProfileActivity.class);
        intent.putExtra("EXTRA_OTHER_USER", userJson);
        startActivity(intent);
    }


    /**
     * Get data from Leaders Feed API
     */
    private void getLeadersFeed() {
        showProgress(true);

        // Stays null when there is no module or its parameters are empty, so the request is sent
        // without them.
        String apiParams = null;
        if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0)
            apiParams = mModule.getApiParams();

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getLeadersFeed(apiParams);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {

                    try {
                        String serverResponse = response.body().string();
                        JSONObject json = new JSONObject(serverResponse);

                        mLeaderboard = new LinkedHashMap<>();

                        // The response pairs "data", an array of leader arrays, with
                        // meta.toggle.display, an array of titles at the same indexes. For
                        // example, data [[a,b],[c]] with display ["Weekly","Season"] gives
                        // {"Weekly":[a,b],"Season":[c]}. A repeated title overwrites the earlier
                        // list but keeps its original position, which leaves fewer tabs than
                        // arrays.
                        // Without meta, toggle or display every title is "".
                        JSONArray dataArr = json.optJSONArray("data");
                        JSONObject metaObj = json.optJSONObject("meta");
                        JSONObject metaToggleObj = metaObj != null ? metaObj.optJSONObject("toggle") : null;
                        JSONArray toggleDisplayArr = metaToggleObj != null ? metaToggleObj.optJSONArray("display") : null;
                        mCaptainsObj = metaObj != null ? metaObj.optJSONObject("captains") : null;

                        //Fill Leaderboard structure
                        if (dataArr != null && dataArr.length() > 0) {
                            for (int i = 0; i < dataArr.length(); i++) {
                                JSONArray leadersArr = dataArr.optJSONArray(i);
                                String leaderboardTitle = toggleDisplayArr != null ? toggleDisplayArr.optString(i) : "";

                                // Leaders are parsed with a default Gson, so every matching field
                                // is filled; the ad below is parsed honouring @Expose only.
                                List<SFLeader> leaders = new Gson().fromJson(leadersArr.toString(), new TypeToken<List<SFLeader>>(){}.getType());
                                mLeaderboard.put(leaderboardTitle, leaders);
                            }
                        }

                        //Ads
                        if (json.has("meta") && json.optJSONObject("meta") != null) {
                            JSONArray adsArr = json.optJSONObject("meta").optJSONArray("ads");
                            if (adsArr != null && adsArr.length() > 0) {
                                Gson gson = new GsonBuilder()
                                        .excludeFieldsWithoutExposeAnnotation()
                                        .create();
                                mAdvertisement = gson.fromJson(adsArr.optString(0), SFAdvertisement.class);
                            }
                            else {
                                mAdvertisement = null;
                            }
                        }

                        // Order matters here. Tabs are built after the map is complete, because
                        // adding the first tab triggers the tab listener and so queryAdapterView.
                        // The final call then builds the list again for the current index.
                        setupFilterTabs();
                        setupAdBanner();
                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An error status shows a toast with the code and builds no tabs or list.
                    int code = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + code, Toast.LENGTH_SHORT).show();
                }

                // Runs after success, a caught parse error or an error status, so the spinner is
                // hidden in each case.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                // A failure only hides the spinner; nothing else is shown.
                showProgress(false);
            }
        });
    }

    /**
     * Show / Hide progress indicator
     *
     * @param show      boolean
     */
    public void showProgress(final boolean show) {
        // Cross-fades as in the search screen: while loading, the list fades out and the spinner
        // container fades in; the reverse happens afterwards.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime)
                .alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Applies the target visibility again after the fade. A later call's
                        // setListener replaces this listener on the view's shared animator.
                        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                    }
                });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime)
                .alpha(show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

    /**
     * Option item selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle back button
        switch(item.getItemId()) {
            // The up arrow finishes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On Back Pressed
     */
    @Override
    public void onBackPressed() {
        // Closes the screen without calling super.
        this.finish();
    }
}
