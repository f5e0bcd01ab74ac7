/*
 * Shows a feed of fan-cam items from the API, with an optional ad banner above the list, and opens
 * a viewer screen for a chosen item or a capture screen from the menu. onCreate reads an optional
 * module from the intent for the title and API parameters, then calls getFanCamFeed. getFanCamFeed
 * shows the spinner and starts an asynchronous request. Its callback rebuilds mFanCamItems, stores
 * hearts and stickers, and picks the ad, then refreshes the banner and the list through
 * setupAdBanner and queryAdapterView before hiding the spinner. A tapped item reaches
 * handleFanCamItemView, which passes the item to SFFanCamViewerActivity as JSON.
 */
package com.jalmevia.master.ui.fancam;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFFanCamAdapter;
import com.jalmevia.master.models.SFAction;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFFanCam;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFFanCamActivity extends SFBaseActivity{
    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    // progress indicator
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;
    @BindView(R.id.adImageView) ImageView mAdImageView;
    private SFFanCamAdapter mAdapter;
    /**
     * Created once in onCreate and then cleared and refilled in place by each successful feed
     * response whose "data" is non-empty; the adapter is built over this same list.
     */
    private List<SFFanCam> mFanCamItems;
    /**
     * First entry of meta.ads, or null when that array is missing or empty; a response with no
     * "meta" leaves it unchanged.
     */
    private SFAdvertisement mAdvertisement;
    /**
     * Parsed from the EXTRA_MODULE JSON extra; stays null when the extra is absent, and then the
     * default title and no API parameters are used.
     */
    private SFModule mModule;
    /**
     * Starts as an empty array and is replaced by meta.stickers on each parsed response, which can
     * make it null.
     */
    private JSONArray mStickersArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // Tints the spinner with the brand color; SRC_ATOP keeps the drawable's own shape and
        // alpha.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String json = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            mModule = gson.fromJson(json, SFModule.class);

            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        mStickersArray = new JSONArray();
        mFanCamItems = new ArrayList<>();

        getFanCamFeed();

        // An item passed in with the intent opens the viewer straight away, while the feed request
        // started above is still loading behind it.
        if(getIntent().hasExtra("EXTRA_FAN_CAM_ART")) {
            String fanCamItemJson = getIntent().getStringExtra("EXTRA_FAN_CAM_ART");
            Gson gson = new Gson();
            SFFanCam fanCam = gson.fromJson(fanCamItemJson, SFFanCam.class);
            handleFanCamItemView(fanCam);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns before touching the list when there are no items, so an empty feed leaves any
     * earlier adapter on screen. Otherwise it builds a new adapter on every call rather than
     * updating the old one.
     */
    protected void queryAdapterView() {
        if (mFanCamItems == null || mFanCamItems.size() == 0) {
            return;
        }

        mAdapter = new SFFanCamAdapter(mActivity, mFanCamItems);
        mListView.setAdapter(mAdapter);
    }

    /**
     * The banner is shown only when the ad has a non-empty media string. Otherwise it is set to
     * GONE so it takes no layout space. fitCenter scales the image to fit inside the view and
     * keeps its aspect ratio.
     */
    private void setupAdBanner() {
        // load ad images
        boolean shouldShow = mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0;
        if (shouldShow) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mAdvertisement.getMedia())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        if(mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    private boolean isFanCamHearted(String hValue){
        return SFApplication.getDataManager().isFanCamHearted(hValue);
    }

    public void fanCamImageClicked(SFFanCam fanCamImage) {
        handleFanCamItemView(fanCamImage);
    }

    /**
     * The item travels as a JSON string under EXTRA_FAN_CAM, so the viewer has to deserialize it.
     * A default Gson is used here, without the Expose-only filter applied when parsing the feed.
     */
    private void handleFanCamItemView(SFFanCam fanCamImage) {
        String fanCamJson = new Gson().toJson(fanCamImage);
        Intent fanCamDetailIntent = new Intent(mActivity, SFFanCamViewerActivity.class);
        fanCamDetailIntent.putExtra("EXTRA_FAN_CAM", fanCamJson);
        startActivity(fanCamDetailIntent);
    }

    /**
     * Sends the module's API parameters, or null when the module is missing or its parameters are
     * blank. The spinner shown here is hidden again in both onResponse and onFailure.
     */
    private void getFanCamFeed() {
        showProgress(true);
        String apiParams = null;
        if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
            apiParams = mModule.getApiParams();
        }
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getFanCamsFeed(apiParams);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // Any parse failure, such as a missing "data", is caught below. In that
                        // case the list and banner keep their old state and the user is told, and
                        // the spinner is still hidden.
                        String result = response.body().string();
                        JSONObject jsonObj = new JSONObject(result);

                        // A missing "meta" passes null hearts to the data manager.
                        JSONObject meta = jsonObj.optJSONObject("meta");
                        JSONArray hearts = (meta != null) ? meta.optJSONArray("hearts") : null;
                        SFApplication.getDataManager().setFanCamHearts(hearts);

                        JSONArray data = jsonObj.optJSONArray("data");
                        // Only the first element of "data" is read, and it must itself be an
                        // array. For example, {"data":[[{...},{...}]]} gives two items, and an
                        // empty "data" keeps the old list.
                        if (data.length() > 0) {
                            JSONArray feedArray = data.optJSONArray(0);
                            mFanCamItems.clear();
                            for (int i = 0; i < feedArray.length(); i++) {
                                // This Gson fills only @Expose fields; media paths and actions are
                                // set by hand below.
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                JSONObject itemJson = feedArray.optJSONObject(i);
                                SFFanCam fanCamImage = gson.fromJson(itemJson.toString(), SFFanCam.class);
                                // "media" can be an object with "full", "prefer", "m" and "s"
                                // keys, where a missing key gives "". It can also be a plain
                                // string, which becomes the full path only, as in "media":"a.jpg"
                                // giving a full path of a.jpg.
                                if(!itemJson.isNull("media") && itemJson.optJSONObject("media") instanceof JSONObject) {
                                    fanCamImage.setMediaFullImagePath(itemJson.optJSONObject("media").optString("full"));
                                    fanCamImage.setMediaPreferImagePath(itemJson.optJSONObject("media").optString("prefer"));
                                    fanCamImage.setMediaMediumImagePath(itemJson.optJSONObject("media").optString("m"));
                                    fanCamImage.setMediaSmallImagePath(itemJson.optJSONObject("media").optString("s"));
                                } else {
                                    fanCamImage.setMediaFullImagePath(itemJson.optString("media"));
                                }

                                // Actions are replaced only when "action" is a JSON array;
                                // otherwise the item keeps what Gson set.
                                if (itemJson.optJSONArray("action") != null) {
                                    fanCamImage.setActions(gson.fromJson(itemJson.optJSONArray("action").toString(),
                                            new TypeToken<List<SFAction>>(){}.getType()));
                                }
                                isFanCamHearted(fanCamImage.getHvalue());
                                Logger.d(fanCamImage.toString());
                                mFanCamItems.add(fanCamImage);
                            }

                        }
                        // Stickers are saved even when "data" is empty. A missing "stickers" key,
                        // or a missing "meta", passes null.
                        mStickersArray = (meta != null) ? meta.optJSONArray("stickers") : null;
                        SFFanCam.setStickers(mContext, mStickersArray);

                        // Without "meta" the ad stays as it was.
                        if (jsonObj.has("meta") && jsonObj.optJSONObject("meta") != null) {
                            // ads.optString(0) turns the first ad object into its JSON text so
                            // Gson can parse it.
                            JSONArray ads = meta.optJSONArray("ads");
                            if (ads != null && ads.length() > 0) {
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                String advertisement = ads.optString(0);
                                mAdvertisement = gson.fromJson(advertisement, SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }

                        Logger.d(mFanCamItems);
                        // Views are refreshed only after hearts, stickers, items and ad are all in
                        // place.
                        setupAdBanner();
                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success HTTP status leaves the list and banner as they were and shows
                    // the code.
                    int statusCode  = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }
                // Reached on every onResponse path, because parse exceptions are caught above.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.action_fan_cam) {
            Intent fanCamCaptureIntent = new Intent(mContext, SFFanCamCaptureActivity.class);
            startActivity(fanCamCaptureIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_fan_cam_capture, menu);
        // Each icon is mutated before tinting, so the white filter changes only this copy and not
        // a drawable shared elsewhere.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if(drawable != null) {
                drawable.mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    /**
     * Cross-fades the list and the spinner over the platform's short animation time. Visibility is
     * set both before the fade, so a view fading in is visible, and again in onAnimationEnd.
     * INVISIBLE rather than GONE keeps both views' layout space. When show is true, the list goes
     * invisible at once while its alpha runs to 0 for the next fade-in.
     */
    public void showProgress(final boolean show) {
        int fadeTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate()
                .setDuration(fadeTime)
                .alpha(show ? 0 : 1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
                    }
                });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate()
                .setDuration(fadeTime)
                .alpha(show ? 1 : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    }
                });
    }

    public void showFanCamImage(){

    }
    @Override
    public void onBackPressed() {
        finish();
    }



}
