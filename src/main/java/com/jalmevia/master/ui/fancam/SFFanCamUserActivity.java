/*
 * Shows the signed-in user's fan cam gallery as a list, with an optional ad banner, and lets the
 * user open an item in the viewer or go to capture. onCreate reads the module from the intent,
 * sets the title and starts getFanCamFeed, which fetches the user profile asynchronously. The
 * response callback fills mFanCamItems and mAdvertisement, then calls setupAdBanner and
 * queryAdapterView to build the banner and the list. showProgress cross-fades the list and the
 * spinner while the request runs, and item taps reach handleFanCamItemView, which passes the item
 * to SFUserFanCamViewerActivity as JSON.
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
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFUserFanCamAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFUserFanCam;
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

/**
 * Activity for the fan cam list; the bound view fields are assigned by the generated
 * SFFanCamUserActivity_ViewBinding when ButterKnife.bind runs.
 */
public class SFFanCamUserActivity extends SFBaseActivity {

    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;
    @BindView(R.id.adImageView) ImageView mAdImageView;

    private SFModule mModule;
    private SFUserFanCamAdapter mAdapter;
    /**
     * Starts as an empty list and is only appended to by the network callback; queryAdapterView
     * builds the adapter from it.
     */
    private List<SFUserFanCam> mFanCamItems;
    /**
     * Set from the first entry of the response's meta.ads array, and reset to null when meta has
     * no ads; the banner click handler reads it too.
     */
    private SFAdvertisement mAdvertisement;
    private JSONArray mStickersArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fan_cam);
        // Must come right after setContentView, because the code below uses mProgressIndicator and
        // getFanCamFeed uses the list and spinner views.
        ButterKnife.bind(this);

        // setup theme + screen
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // The spinner takes the brand's primary colour; SRC_ATOP keeps the drawable's shape and
        // replaces only its colour.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor , PorterDuff.Mode.SRC_ATOP);

        // module
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleExtra = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            // Parsed before getFanCamFeed runs, because that method reads mModule.
            mModule = gson.fromJson(moduleExtra, SFModule.class);
            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        mStickersArray = new JSONArray();
        // Both lists are created before the request starts, so the callback always has a list to
        // add to.
        mFanCamItems = new ArrayList<>();

        getFanCamFeed();

        // When an item is passed in, the viewer opens on top right away while the feed request is
        // already running behind it.
        if (getIntent().hasExtra("EXTRA_FAN_CAM_ART")) {
            String fanCamItemString = getIntent().getStringExtra("EXTRA_FAN_CAM_ART");
            Gson gson = new GsonBuilder().create();
            SFUserFanCam fanCamItem = gson.fromJson(fanCamItemString, SFUserFanCam.class);
            this.handleFanCamItemView(fanCamItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected void queryAdapterView() {
        // An empty or missing list leaves the list view without an adapter, so nothing shows.
        if (mFanCamItems == null || mFanCamItems.size() == 0) {
            return;
        }
        // A new adapter is built from the current list each time this runs.
        mAdapter = new SFUserFanCamAdapter(mActivity, mFanCamItems);
        mListView.setAdapter(mAdapter);
    }

    /*
    * Ad banner setup.
    */

    private void setupAdBanner() {
        // The banner shows only when there is an ad with a non-empty media URL; in every other
        // case it is hidden.
        boolean shouldShow = (mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0);
        if (shouldShow) {
            mAdImageView.setVisibility(View.VISIBLE);
            // Glide loads the media URL into the banner, scaled with fit-center so the whole image
            // stays visible.
            Glide.with(mContext).load(mAdvertisement.getMedia()).apply(RequestOptions.fitCenterTransform()).into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView) public void bannerAdClicked(View view) {
        // Taps on an ad with no URL, or an empty one, do nothing.
        if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    private boolean isFanCamHearted(String fanCamId) {
        return SFApplication.getDataManager().isFanCamHearted(fanCamId);
    }

    /*
    * Item click
    */
    public void showFanCamImage() {
    }

    public void fanCamImageClicked(SFUserFanCam item) {
        handleFanCamItemView(item);
    }

    /**
     * The item goes to the viewer as a Gson JSON string under EXTRA_FAN_CAM, and the viewer parses
     * it back with Gson.
     */
    private void handleFanCamItemView(SFUserFanCam item) {
        Gson gson = new Gson();
        String fanCamItemJsonString = gson.toJson(item);
        Intent intent = new Intent(mActivity, SFUserFanCamViewerActivity.class);
        intent.putExtra("EXTRA_FAN_CAM", fanCamItemJsonString);
        startActivity(intent);
    }



    /*
    * Fan cam art network calls
    */

   private void getFanCamFeed() {
       // The spinner shows first; every branch of the callback, including onFailure, hides it
       // again.
       showProgress(true);

       if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
           String apiParams = mModule.getApiParams();
       }

       // The gallery comes from the user profile endpoint of the secure service; enqueue runs the
       // call off the main thread and Retrofit delivers the callbacks on the main thread on
       // Android, so views can be changed there.
       Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getUserProfile();

       call.enqueue(new Callback<ResponseBody>() {
           @Override
           public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
               Logger.d("onResponse call", call.toString());
               Logger.d("onResponse response", response.toString());

               if (response.isSuccessful()) {
                   try {
                       // The body can be read only once, so it is kept as a string before it is
                       // parsed.
                       String jsonString = response.body().string();
                       JSONObject jsonObject = new JSONObject(jsonString);
                       JSONArray arr = jsonObject.optJSONArray("data");
                       // A response without a "data" array makes arr null and throws here; the
                       // catch below tells the user, and the spinner is still hidden afterwards.
                       if (arr.length() > 0) {
                           // Only the first user in data is used; for example, with data
                           // [{fancamGallery:[a,b]}], items a and b are appended to mFanCamItems.
                           JSONObject userObj = arr.optJSONObject(0);
                           if (!userObj.isNull("fancamGallery")) {
                               List<SFUserFanCam> cams = new ArrayList<>();
                               JSONArray picsArr = userObj.optJSONArray("fancamGallery");
                               for ( int i = 0; i< picsArr.length(); i++ ){
                                   // Gson fills only fields marked @Expose, so orig is copied by
                                   // hand below whenever the JSON has it.
                                   Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                   JSONObject fancamObj = picsArr.optJSONObject(i);
                                   SFUserFanCam fanCamItem = gson.fromJson(fancamObj.toString(), SFUserFanCam.class);
                                   if (! fancamObj.isNull("orig")) {
                                       fanCamItem.setOrig(fancamObj.optString("orig"));
                                   }
                                   Logger.d(fanCamItem.toString());
                                   // Items are added to the list the activity already holds, so
                                   // the adapter built in queryAdapterView shows them.
                                   mFanCamItems.add(fanCamItem);
                               }
                           }

                           // advertisement
                           if (jsonObject.has("meta")) {
                               JSONObject metaObj = jsonObject.optJSONObject("meta");
                               if (metaObj != null) {
                                   JSONArray adsArray = metaObj.optJSONArray("ads");
                                   if (adsArray != null && adsArray.length() > 0) {
                                       Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                       mAdvertisement = gson.fromJson(adsArray.optString(0), SFAdvertisement.class);
                                   } else {
                                       mAdvertisement = null;
                                   }
                               }
                           }

                           Logger.d(mFanCamItems);
                           // Banner and list are built only when data holds at least one element;
                           // an empty data array leaves both untouched.
                           setupAdBanner();
                           queryAdapterView();
                       }
                   } catch (Exception e) {
                       e.printStackTrace();
                       Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                   }
               }
               else {
                   int statusCode = response.code();
                   // A non-2xx reply is reported with its HTTP status, for example "status code:
                   // 401".
                   Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
               }

               showProgress(false);
           }

           @Override
           public void onFailure(Call<ResponseBody> call, Throwable t) {
               Logger.d("onFailure call", call.toString());
               Logger.d("onFailure response", t.toString());
               // A network failure is only logged; the user sees the spinner go away and an empty
               // list.
               showProgress(false);
           }
       });
   }

    /*
    * Options and user actions.
    */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_fan_cam:
                // The capture action opens SFFanCamCaptureActivity on top of this screen.
                Intent intent = new Intent(mContext, SFFanCamCaptureActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_fan_cam_capture, menu);

        for (int i = 0; i < menu.size(); i++){
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null){
                // mutate gives this icon its own state, so the white tint does not spread to other
                // uses of the same drawable.
                drawable.mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }

        return true;
    }


    /*
    * Internal methods.
    */

   public void showProgress(final boolean show) {
       // fade between the list and the progress spinner
       int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

       // Visibility is set now and again when the animation ends, so the final state holds however
       // long the fade runs.
       mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
       // The fade lasts config_shortAnimTime; the list fades to 0 while loading and the spinner
       // fades the other way below.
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
               mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
           }
       });
   }

    @Override
    public void onBackPressed() {
        finish();
    }

}
