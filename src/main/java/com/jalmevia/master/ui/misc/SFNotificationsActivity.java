/*
 * Shows the signed-in user's notifications with an optional ad banner above them. onCreate starts
 * two independent network calls. One marks everything read on the server and zeroes the cached
 * unread count. The other fetches the feed, fills mNotifications and mAdvertisement, then drives
 * setupAdBanner and queryAdapterView. showProgress swaps the list for a spinner while the feed
 * loads. Tapping a row hands that notification, as JSON, to SFNotificationDetailsActivity.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import com.jalmevia.master.adapters.SFNotificationsAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNotification;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFNotificationsActivity extends SFBaseActivity {

    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;

    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;

    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;

    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    /**
     * Both lists stay null until a feed response with data arrives, and mAdvertisement stays null
     * until one carries a "meta" object; a null ad keeps the banner hidden.
     */
    private SFNotificationsAdapter mAdapter;
    private List<SFNotification> mNotifications;
    private SFAdvertisement mAdvertisement;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notifications);
        // Binding has to follow setContentView, since the views are looked up in the layout just
        // set, and every bound field used below depends on it.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int color = SFBrand.getPrimaryColor(mContext);
        // SRC_ATOP keeps the spinner drawable's shape but paints it in the brand colour.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // Both calls are only enqueued here, so their responses can arrive in either order;
        // neither depends on the other's result.
        readNotifications();
        getNotificationsFeed();
    }

    /**
     * Builds a fresh adapter on every call; with a null or empty list it returns early, so the
     * list keeps whatever adapter it had, none on first load.
     */
    protected void queryAdapterView() {
        if(mNotifications == null || mNotifications.size() == 0) {
            return;
        }

        mAdapter = new SFNotificationsAdapter(mActivity, mNotifications);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * The cast to SFNotificationsAdapter holds because queryAdapterView is the only place the list
     * gets an adapter; taps on section headers are ignored.
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            notificationListItemClicked((SFNotificationsAdapter) parent.getAdapter(), section, position);
        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
            // Do nothing
        }
    };

    /**
     * groupPos is the section and childPos the row within it. The notification travels as a Gson
     * JSON string under "EXTRA_NOTIFICATION", so the details screen must read that key and decode
     * the same model.
     */
    protected void notificationListItemClicked(SFNotificationsAdapter adapter, int groupPos, int childPos) {
        SFNotification notification = (SFNotification) adapter.getItem(groupPos, childPos);
        String jsonString = new Gson().toJson(notification);

        Intent intent = new Intent(mActivity, SFNotificationDetailsActivity.class);
        intent.putExtra("EXTRA_NOTIFICATION", jsonString);
        startActivity(intent);
    }

    /**
     * The banner is shown only for an ad whose media string is non-empty; a null ad, null media or
     * "" all give GONE.
     */
    private void setupAdBanner() {
        boolean hasAds = false;
        if(mAdvertisement != null) {
            String mediaBanner = mAdvertisement.getMedia();
            if(mediaBanner != null && mediaBanner.length() > 0) {
                hasAds = true;
            }
        }

        if(hasAds) {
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
        // Does nothing when there is no ad or its URL is null or empty.
        if(mAdvertisement != null) {
            String adUrl = mAdvertisement.getUrl();
            if(adUrl != null && adUrl.length() > 0) {
                SFUtils.openExternalUrl(mActivity, adUrl);
            }
        }
    }

    private void getNotificationsFeed() {
        // The spinner shown here is hidden again in both onResponse and onFailure, so every
        // outcome restores the list.
        showProgress(true);

        SFApiUtils.getSecureService(mActivity).getUserNotifications().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read only once, so the whole text is taken into a
                        // string first.
                        String jsonString = response.body().string();
                        JSONObject responseJson = new JSONObject(jsonString);

                        JSONArray dataArray = responseJson.optJSONArray("data");

                        // Expects a response like {"data":[[n1,n2,...]],"meta":{"ads":[...]}};
                        // only the first inner array of "data" is turned into notifications. An
                        // empty "data" leaves mNotifications as it was.
                        if(dataArray.length() > 0) {
                            JSONArray rowsArray = dataArray.optJSONArray(0);
                            Gson gson = new Gson();

                            // Deserialize notifications json data
                            Type type = new TypeToken<List<SFNotification>>(){}.getType();
                            mNotifications = gson.fromJson(rowsArray.toString(), type);

                            Logger.d(mNotifications);
                        }

                        // deal with advertisements if available
                        if(responseJson.has("meta") && responseJson.optJSONObject("meta") != null) {
                            JSONArray adsArray = responseJson.optJSONObject("meta").optJSONArray("ads");
                            if(adsArray != null && adsArray.length() > 0) {
                                // This Gson fills only SFAdvertisement fields marked @Expose;
                                // optString(0) supplies the first ad's JSON text.
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                mAdvertisement = gson.fromJson(adsArray.optString(0), SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }
                        // Banner and list are refreshed only after parsing succeeds; an exception
                        // above jumps to the catch and skips both, yet the spinner still hides
                        // below.
                        setupAdBanner();

                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx reply shows e.g. "An error has occurred with status code: 500" and
                    // leaves the list as it was.
                    int statusCode  = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                // A transport failure only logs and restores the list, with no message to the
                // user.
                showProgress(false);
            }
        });

    }

    /**
     * On a successful reply the cached user's unread count becomes "0", is written back to
     * preferences, and RESULT_OK is set so the caller sees the change when this screen finishes;
     * failures are only logged and no result is set.
     */
    private void readNotifications() {
        SFApiUtils.getSecureService(mActivity).readNotifications().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    SFUser currentUser = SFPreferences.getCurrentUser(mContext);
                    if (currentUser != null && currentUser.getStats() != null) {
                        currentUser.getStats().setUnreadNotifications("0");

                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);

                        // update the user info in preferences
                        SFPreferences.setCurrentUser(SFNotificationsActivity.this.mContext, currentUser);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    /**
     * Cross-fades list and spinner. Visibility is set both at once and again when the fade ends,
     * so a view ends in the right state whether or not the animation runs. INVISIBLE rather than
     * GONE keeps both views' layout space.
     */
    public void showProgress(boolean show) {

        // hide the progress indicator if not needed and vice versa
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime).alpha(
                show ? 0f : 1f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1f : 0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen exactly like back, returning any result set by
        // readNotifications.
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
