/*
 * Shows a single list of social feed items from the server with an optional ad banner, and opens
 * each item's user URL when its row is tapped. onCreate binds the views, reads an optional module
 * JSON for the title and API parameters, and calls getSocialFeed. Its asynchronous callback parses
 * the first data group into mSocialFeedItems, reads the first ad from meta, and then builds the
 * banner and the list adapter. showProgress cross-fades between the spinner and the list around
 * the request.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import com.jalmevia.master.adapters.SFSocialFeedAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFSocial;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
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

public class SFSocialFeedActivity extends SFBaseActivity {

  @BindView(android.R.id.list)
  PinnedHeaderListView mListView;

  @BindView(R.id.progressIndicatorContainer)
  View mProgressIndicatorContainer;

  @BindView(R.id.progressIndicator)
  CircularProgressBar mProgressIndicator;

  @BindView(R.id.adImageView)
  ImageView mAdImageView;

  /**
   * Stays null until a response with at least one data group has been parsed. queryAdapterView
   * checks for this.
   */
  private List<SFSocial> mSocialFeedItems;
  private SFSocialFeedAdapter mAdapter;
  private SFAdvertisement mAdvertisement;

  private SFModule mModule;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_social_feed);
    ButterKnife.bind(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    changeStatusBarColor(android.R.color.black, android.R.color.black);

    int brandColor = SFBrand.getPrimaryColor(mContext);
    // Tints the spinner with the brand's primary color.
    mProgressIndicator.getIndeterminateDrawable().setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);

    if (this.getIntent().hasExtra("EXTRA_MODULE")) {
      String moduleString = this.getIntent().getStringExtra("EXTRA_MODULE");
      // The module arrives as a JSON string. Its display name becomes the title only when
      // non-empty.
      mModule = new GsonBuilder().create().fromJson(moduleString, SFModule.class);

      if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
        getSupportActionBar().setTitle(mModule.getDisplayName());
      }
    }

    // Starts the request right away. onResume does not repeat it.
    getSocialFeed();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  protected void queryAdapterView() {
    // Leaves the list without an adapter when nothing was parsed or the group was empty.
    if (mSocialFeedItems == null || mSocialFeedItems.size() == 0) {
      return;
    }

    // Every item sits in the adapter built from this one list, and its rows are later looked up by
    // section and position.
    mAdapter = new SFSocialFeedAdapter(mActivity, mSocialFeedItems);

    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(mOnItemClickListener);
  }


  private void setupAdBanner() {
    // The banner is visible only when the ad has a non-empty media URL, and GONE otherwise.
    boolean shouldShowAd = (mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0);

    if (shouldShowAd) {
      mAdImageView.setVisibility(View.VISIBLE);

      Glide.with(mContext)
          .load(mAdvertisement.getMedia())
          .apply(RequestOptions.fitCenterTransform())
          .into(mAdImageView);
    } else {
      mAdImageView.setVisibility(View.GONE);

    }
  }


  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="Actions">
  // ----------------------------------------------------------------------------------------------

  @OnClick(R.id.adImageView)
  public void bannerAdClicked(View v) {
    // Taps are ignored unless the ad has a non-empty URL.
    if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
      SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
    }
  }

  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="List Item">
  // ----------------------------------------------------------------------------------------------

  PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
      // Casts the adapter back so the row can be fetched by section and position.
      socialFeedListItemClicked((SFSocialFeedAdapter) parent.getAdapter(), section, position);
    }

    @Override
    public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

    }
  };

  protected void socialFeedListItemClicked(SFSocialFeedAdapter adapter, int section, int position) {
    // Looks up the tapped item by its section and position in the adapter.
    final SFSocial social = (SFSocial) adapter.getItem(section, position);

    // Sends the item's user URL to SFUtils.openExternalUrl, leaving this screen open behind it.
    SFUtils.openExternalUrl(mActivity, social.getUserUrl());
  }

  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="Data Fetching">
  // ----------------------------------------------------------------------------------------------

  private void getSocialFeed() {
    showProgress(true);

    String apiParams = null;
    // apiParams stays null unless the module has non-empty API parameters.
    if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
      apiParams = mModule.getApiParams();
    }

    Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getSocialFeed(apiParams);
    // Retrofit delivers these callbacks on the Android main thread, so the views can be updated
    // here directly.
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Logger.d("onResponse call", call.toString());
        Logger.d("onResponse response", response.toString());

        if (response.isSuccessful()) {
          try {
            String jsonString = response.body().string();
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray dataArray = jsonObject.optJSONArray("data");

            // Only the first group of data is used. When data is empty, neither the ad nor the
            // list is set up, but the spinner is still hidden.
            if (dataArray.length() > 0) {
              JSONArray socialFeedArray = dataArray.optJSONArray(0);

              Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

              // A TypeToken keeps the element type of List<SFSocial>, which a plain class literal
              // cannot carry.
              Type listType = new TypeToken<List<SFSocial>>() {
              }.getType();
              // Only fields marked @Expose are filled in from each item.
              mSocialFeedItems = gson.fromJson(socialFeedArray.toString(), listType);

              Logger.d(mSocialFeedItems);

              // The ad is read only inside the non-empty branch, with the same Expose-only parser.
              // When meta has no ads, any previous ad is cleared.
              if (jsonObject.has("meta") && jsonObject.optJSONObject("meta") != null) {
                JSONArray advertisementsJsonArray = jsonObject.optJSONObject("meta").optJSONArray("ads");

                if (advertisementsJsonArray != null && advertisementsJsonArray.length() > 0) {
                  mAdvertisement = gson.fromJson(advertisementsJsonArray.optString(0), SFAdvertisement.class);
                } else {
                  mAdvertisement = null;
                }
              }

              // The banner is set up before the list. Both read the fields assigned just above.
              setupAdBanner();
              queryAdapterView();
            }
          } catch (Exception e) {
            // A parse failure only logs, and control still reaches showProgress(false) below.
            e.printStackTrace();
          }
        } else {
          final int statusCode = response.code();
          // HTTP error statuses show a short toast with the status code.
          Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
        }

        // Runs after both success and an HTTP error, so the spinner is always hidden once a
        // response arrives.
        showProgress(false);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure only logs and hides the spinner, and the list stays empty.
        Logger.d("onFailure call", call.toString());
        Logger.d("onFailure response", t.toString());

        showProgress(false);
      }
    });
  }
  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="Progress">
  // ----------------------------------------------------------------------------------------------

  public void showProgress(final boolean show) {
    // Visibility is set both before and after each fade so the end state holds even if an
    // animation is cut short. INVISIBLE keeps each view's layout space. For example, show=false
    // fades the list to 1 and the spinner to 0.
    int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

    mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    mListView.animate().setDuration(shortAnimTime).alpha(show ? 0.0f : 1f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
          }
        });

    mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(show ? 1f : .0f)
        .setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
          }
        });
  }

  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="Navigation">
  // ----------------------------------------------------------------------------------------------

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The up arrow closes this screen instead of navigating to a parent activity.
        finish();

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // The back key closes the activity directly.
    finish();
  }

  // </editor-fold>
}
