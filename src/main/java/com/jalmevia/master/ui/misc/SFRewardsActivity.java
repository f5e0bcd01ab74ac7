/*
 * Shows a rewards screen whose tabs each list one group of rewards from the rewards feed, with an
 * optional ad banner. onCreate binds the views and reads the module passed in as JSON for the
 * title and API parameters, then starts getRewardsFeed. The feed callback fills mRewards, an
 * insertion-ordered map from section title to a list of SFRewardPrize or SFRewardAward objects. It
 * then builds the tabs, the banner and the list, in that order. Selecting a tab stores its
 * position, and queryAdapterView rebuilds the list from the map entry at that position. Tapping a
 * row serializes the item to JSON and opens the matching details activity.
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
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFRewardsAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFRewardAward;
import com.jalmevia.master.models.SFRewardPrize;
import com.jalmevia.master.models.SFRewardProgress;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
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

public class SFRewardsActivity extends SFBaseActivity {
    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;
    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;
    @BindView(R.id.adImageView)
    ImageView mAdImageView;
    @BindView(R.id.rewardsTabs)
    TabLayout mRewardsTabs;
    /**
     * LinkedHashMap keeps sections in feed order, so tab position N and the Nth map value refer to
     * the same section. It is null until the first successful response.
     */
    private LinkedHashMap<String, List<?>> mRewards;
    private SFRewardsAdapter mAdapter;
    /**
     * Position of the selected tab, used by queryAdapterView as an index into the values of
     * mRewards.
     */
    private int mActiveRewardIndex = 0;
    private SFModule mModule;
    private SFAdvertisement mAdvertisement;
    int mRewardAwardIndex = 0;
    /**
     * Index in the feed's data array whose entries are parsed as prizes; every other index is
     * parsed as awards. It starts at 1 and becomes 0 when the first display type is a prize type.
     */
    int mRewardPrizeIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rewards);

        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        // The module arrives as a JSON string; when the extra is absent, mModule stays null and
        // getRewardsFeed sends null API parameters.
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleString = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            mModule = gson.fromJson(moduleString, SFModule.class);
            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0)
                getSupportActionBar().setTitle(mModule.getDisplayName());

        }

        // The listener is attached here, before setupTabs adds any tabs from the feed response.
        mRewardsTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        mRewardsTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

        getRewardsFeed();
    }

    /**
     * Adds one tab per mRewards key, in map order, then uses fixed mode for up to three tabs and
     * scrollable mode beyond that: 3 sections fit fixed, 4 scroll. It must run after mRewards is
     * filled.
     */
    private void setupTabs() {
        for (Map.Entry<String, List<?>> entry : mRewards.entrySet()) {
            String key = entry.getKey();
            TabLayout.Tab tab = mRewardsTabs.newTab();
            tab.setText(key);

            // An untitled section means there is nothing to switch between
            if (key.equalsIgnoreCase("")) {
                // Tabs already added for earlier keys stay in the bar but are hidden with it, and
                // the tab mode is left as it was.
                mRewardsTabs.setVisibility(View.GONE);
                return;
            }

            mRewardsTabs.addTab(tab);
        }

        if (mRewardsTabs.getTabCount() <= 3)
            mRewardsTabs.setTabMode(TabLayout.MODE_FIXED);
        else
            mRewardsTabs.setTabMode(TabLayout.MODE_SCROLLABLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including a return from a details screen, and rebuilds the adapter
        // for the active tab. Before the feed arrives mRewards is null, so the call does nothing.
        queryAdapterView();
    }

    /**
     * Copies the map values into a list so they can be indexed by tab position. With sections
     * {"Prizes", "Awards"} and tab 1 selected, the awards list is shown. Each call replaces the
     * previous adapter with a new one.
     */
    protected void queryAdapterView() {
        if (mRewards == null || mRewards.size() == 0)
            return;

        List<?> values = (new ArrayList<>(mRewards.values())).get(mActiveRewardIndex);

        mAdapter = new SFRewardsAdapter(mActivity, (List<Object>) values, mActiveRewardIndex);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void setupAdBanner() {
        // The banner shows only when an ad was parsed and its media string is non-empty; otherwise
        // GONE removes it from the layout.
        boolean isAdEnabled = (mAdvertisement != null && mAdvertisement.getMedia() != null
                && mAdvertisement.getMedia().length() > 0);

        if (!isAdEnabled) {
            mAdImageView.setVisibility(View.GONE);
            return;
        }

        mAdImageView.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(mAdvertisement.getMedia())
                .apply(RequestOptions.fitCenterTransform())
                .into(mAdImageView);
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View v) {
        // Taps do nothing when there is no ad or its URL is null or empty.
        if (mAdvertisement == null || mAdvertisement.getUrl() == null || mAdvertisement.getUrl().length() == 0)
            return;

        SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
    }

    protected void rewardAwardListItemClicked(SFRewardsAdapter adapter, int sectionIndex, int rowIndex) {
        SFRewardAward rewardAward = (SFRewardAward) adapter.getItem(sectionIndex, rowIndex);
        Gson gson = new Gson();
        String rewardAwardString = gson.toJson(rewardAward);

        Intent intent = new Intent(mActivity, SFRewardAwardDetailsActivity.class);
        intent.putExtra("EXTRA_REWARD_AWARD", rewardAwardString);

        startActivity(intent);
    }

    /**
     * Same as the award path, but the row is cast to SFRewardPrize and sent under
     * EXTRA_REWARD_PRIZE.
     */
    protected void rewardPrizeListItemClicked(SFRewardsAdapter adapter, int sectionIndex, int rowIndex) {
        SFRewardPrize rewardPrize = (SFRewardPrize) adapter.getItem(sectionIndex, rowIndex);
        Gson gson = new Gson();
        String rewardPrizeString = gson.toJson(rewardPrize);

        Intent intent = new Intent(mActivity, SFRewardPrizeDetailsActivity.class);
        intent.putExtra("EXTRA_REWARD_PRIZE", rewardPrizeString);

        startActivity(intent);
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions follow map order, so the tab position also serves as the section
            // index.
            mActiveRewardIndex = tab.getPosition();
            queryAdapterView();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int sectionIndex, int rowIndex, long viewType) {
            // Compares exact classes: only an SFRewardAward instance goes to the award path, and
            // anything else is treated as a prize and cast to SFRewardPrize.
            boolean isRewardAward = ((SFRewardsAdapter) parent.getAdapter()).getItem(sectionIndex, rowIndex).getClass().equals(SFRewardAward.class);

            if (isRewardAward)
                rewardAwardListItemClicked((SFRewardsAdapter) parent.getAdapter(), sectionIndex, rowIndex);
            else
                rewardPrizeListItemClicked((SFRewardsAdapter) parent.getAdapter(), sectionIndex, rowIndex);
        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int sectionIndex, long viewType) {

        }
    };

    private boolean isRewardHearted(String hvalue) {
        return SFApplication.getDataManager().isRewardHearted(hvalue);
    }

    /**
     * Shows the spinner and requests the feed with the module's API parameters, which are null
     * when missing or empty. enqueue delivers the reply asynchronously; Retrofit on Android runs
     * callbacks on the main thread, and the view updates below depend on that.
     */
    private void getRewardsFeed() {
        showProgress(true);

        String apiParams = (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) ? mModule.getApiParams() : null;

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getRewardsFeed(apiParams);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. Any failure in this block is caught
                        // below and leaves the screen with no sections and a message, though the
                        // spinner is still hidden afterwards.
                        String responseString = response.body().string();
                        JSONObject responseJson = new JSONObject(responseString);
                        // A fresh map is made for each response, so sections never pile up across
                        // calls.
                        mRewards = new LinkedHashMap<>();

                        JSONArray rewardTypes = responseJson.optJSONArray("data");
                        // meta.toggle.display gives section titles by position: entry i is the
                        // title for data array i. Without it every title is "".
                        JSONObject metaObj = responseJson.optJSONObject("meta");
                        JSONObject toggleObj = metaObj != null ? metaObj.optJSONObject("toggle") : null;
                        JSONArray displayTypes = toggleObj != null ? toggleObj.optJSONArray("display") : null;

                        // Heart state from meta.hearts goes to the data manager before any reward
                        // is parsed; without meta no reward is hearted.
                        SFApplication.getDataManager().setRewardHearts(metaObj != null ? metaObj.optJSONArray("hearts") : null);

                        if (rewardTypes.length() > 0) {
                            // Prizes come first when the first display type says so
                            if (displayTypes != null && displayTypes.length() > 0) {
                                String type = displayTypes.optString(0);
                                if (type.equalsIgnoreCase("prize") || type.equalsIgnoreCase("prizes")) {
                                    mRewardPrizeIndex = 0;
                                }
                            }

                            // Example: display ["prizes", "awards"] sets mRewardPrizeIndex to 0,
                            // so data[0] becomes SFRewardPrize objects under "prizes" and data[1]
                            // becomes SFRewardAward objects under "awards". With ["awards",
                            // "prizes"] the index stays 1, and data[1] becomes the prizes.
                            for (int i = 0; i < rewardTypes.length(); i++) {
                                JSONArray rewardType = rewardTypes.optJSONArray(i);
                                String rewardTypeTitle = displayTypes != null ? displayTypes.optString(i) : "";

                                // Only fields marked @Expose are read from the JSON; all other
                                // fields keep their defaults.
                                GsonBuilder gsonBuilder = new GsonBuilder();
                                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                Gson gson = gsonBuilder.create();

                                if (i == mRewardPrizeIndex) {
                                    List<SFRewardPrize> rewards = new ArrayList<>();

                                    for (int j = 0; j < rewardType.length(); j++) {
                                        JSONObject rewardTypeObject = rewardType.optJSONObject(j);

                                        SFRewardPrize reward = gson.fromJson(rewardTypeObject.toString(), SFRewardPrize.class);

                                        // Progress is attached only when the key is present, not
                                        // JSON null, and holds an object; an array or scalar value
                                        // is ignored and the reward gets no progress.
                                        if (rewardTypeObject.has("progress") && rewardTypeObject.isNull("progress") == false) {
                                            Object progressObject = rewardTypeObject.get("progress");
                                            if (progressObject instanceof JSONObject) {
                                                SFRewardProgress progress = gson.fromJson(progressObject.toString(), SFRewardProgress.class);
                                                reward.setProgress(progress);
                                            }
                                        }

                                        isRewardHearted(reward.getHvalue());

                                        rewards.add(reward);
                                    }

                                    // A section is left out only when its title is empty and it
                                    // has no items. Leaving one out shifts every later section
                                    // down one map position, and so one tab position.
                                    if (!rewardTypeTitle.equalsIgnoreCase("") || rewards.size() > 0)
                                        mRewards.put(rewardTypeTitle, rewards);
                                } else {
                                    List<SFRewardAward> rewards = new ArrayList<>();

                                    for (int j = 0; j < rewardType.length(); j++) {
                                        JSONObject rewardTypeObject = rewardType.optJSONObject(j);

                                        SFRewardAward reward = gson.fromJson(rewardTypeObject.toString(), SFRewardAward.class);
                                        Logger.d(rewardTypeObject);

                                        if (rewardTypeObject.has("progress") && rewardTypeObject.isNull("progress") == false) {
                                            Object progressObject = rewardTypeObject.get("progress");
                                            if (progressObject instanceof JSONObject) {
                                                SFRewardProgress progress = gson.fromJson(progressObject.toString(), SFRewardProgress.class);
                                                reward.setProgress(progress);
                                            }
                                        }

                                        isRewardHearted(reward.getHvalue());

                                        rewards.add(reward);
                                    }

                                    // Same keep-or-drop rule as the prize branch.
                                    if (!rewardTypeTitle.equalsIgnoreCase("") || rewards.size() > 0)
                                        mRewards.put(rewardTypeTitle, rewards);
                                }
                            }
                        }

                        if (responseJson.has("meta") && responseJson.optJSONObject("meta") != null) {
                            // Only the first ad is used; optString(0) turns the ad object back
                            // into JSON text for Gson. When there are no ads, any earlier
                            // advertisement is cleared.
                            JSONArray ads = responseJson.optJSONObject("meta").optJSONArray("ads");
                            if (ads != null && ads.length() > 0) {
                                GsonBuilder adsGsonBuilder = new GsonBuilder();
                                adsGsonBuilder.excludeFieldsWithoutExposeAnnotation();
                                Gson adsGson = adsGsonBuilder.create();
                                mAdvertisement = adsGson.fromJson(ads.optString(0), SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }

                        // Tabs, banner and list are built only after both mRewards and
                        // mAdvertisement are set.
                        setupTabs();
                        setupAdBanner();
                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx reply only shows a toast with the HTTP status code; mRewards keeps
                    // its previous value.
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

                // Reached on the success path, the error-status path and after a caught exception
                // alike.
                showProgress(false);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                showProgress(false);
            }
        });
    }

    public void showProgress(final boolean show) {
        // Fades the list and the progress spinner in opposite directions.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Visibility is set at once and again when the fade ends; INVISIBLE keeps the list's space
        // in the layout. With show true, the list fades from 1 to 0 while the spinner container
        // fades from 0 to 1.
        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE
                        : View.INVISIBLE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation closes the screen rather than opening a parent activity.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always just finishes the activity.
        finish();
    }

}
