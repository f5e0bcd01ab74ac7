/*
 * Shows roster entries from the server grouped into named sections, with one tab per section, a
 * pinned-header list for the selected section and an optional ad banner. onCreate binds the views,
 * reads an optional module passed as JSON to get the title and API parameters, and starts
 * getRostersFeed. Its asynchronous callback fills mRosters and then builds the tabs, the banner
 * and the list, in that order. Selecting a tab stores its position in mActiveIndex and rebuilds
 * the adapter from the matching section. Tapping a row passes that roster as JSON to
 * SFRosterDetailsActivity.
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
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFRostersAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFRoster;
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

public class SFRostersActivity extends SFBaseActivity {

  @BindView(R.id.rostersTabs)
  TabLayout mFilterTabs;

  @BindView(android.R.id.list)
  PinnedHeaderListView mListView;

  @BindView(R.id.progressIndicatorContainer)
  View mProgressIndicatorContainer;

  @BindView(R.id.progressIndicator)
  CircularProgressBar mProgressIndicator;

  @BindView(R.id.adImageView)
  ImageView mAdImageView;

  /**
   * Insertion order follows the response's data array, so the i-th value matches the i-th tab. Two
   * groups with the same name collapse into one entry, and the later list wins.
   */
  private LinkedHashMap<String, List<SFRoster>> mRosters;
  private SFRostersAdapter mAdapter;
  private SFModule mModule;

  private SFAdvertisement mAdvertisement;

  /**
   * Index into mRosters.values(), written only by tab selection. Its starting value of 0 means the
   * first section is shown after loading.
   */
  private int mActiveIndex = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rosters);
    ButterKnife.bind(this);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    changeStatusBarColor(android.R.color.black, android.R.color.black);

    int brandColor = SFBrand.getPrimaryColor(mContext);
    // Tints the indeterminate spinner with the brand color so it matches the tab indicator set
    // below.
    mProgressIndicator.getIndeterminateDrawable().setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);

    if (this.getIntent().hasExtra("EXTRA_MODULE")) {
      String moduleString = this.getIntent().getStringExtra("EXTRA_MODULE");
      // The module arrives as a JSON string extra. The title is replaced only when the display
      // name is non-empty.
      mModule = new GsonBuilder().create().fromJson(moduleString, SFModule.class);

      if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
        getSupportActionBar().setTitle(mModule.getDisplayName());
      }
    }

    // The listener is registered before any tab exists. A TabLayout automatically selects the
    // first tab added to it, so that selection also reaches queryAdapterView.
    mFilterTabs.addOnTabSelectedListener(mOnTabSelectedListener);
    mFilterTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

    // Nothing appears until this asynchronous request returns. Until then mRosters stays null and
    // queryAdapterView returns early.
    getRostersFeed();
  }

  @Override
  protected void onResume() {
    // Calls only the superclass, so coming back from a details screen does not reload the feed.
    super.onResume();
  }

  private void setupFilterTabs() {
    // Adds one tab per map key in iteration order, so tab positions line up with the indexes used
    // by queryAdapterView.
    for (Map.Entry<String, List<SFRoster>> entry : mRosters.entrySet()) {
      String key = entry.getKey();

      TabLayout.Tab tab = mFilterTabs.newTab();
      tab.setText(key);
      mFilterTabs.addTab(tab);
    }

    // Up to three tabs share the width as fixed tabs; four or more switch to a scrollable strip.
    if (mFilterTabs.getTabCount() <= 3) {
      mFilterTabs.setTabMode(TabLayout.MODE_FIXED);
    } else {
      mFilterTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
  }

  protected void queryAdapterView() {
    // Guards against calls before the response arrives or after an empty response.
    if (mRosters == null || mRosters.size() == 0) {
      return;
    }

    // Copies the values into a list so the section can be picked by position. For example, with
    // tabs A, B and C, selecting B gives index 1, which is B's list.
    ArrayList<List<SFRoster>> rosterSections = new ArrayList<List<SFRoster>>(mRosters.values());
    List<SFRoster> rosterSection = rosterSections.get(mActiveIndex);

    // A new adapter is built on every tab change instead of swapping the data in the old one.
    mAdapter = new SFRostersAdapter(mActivity, rosterSection);

    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(mOnItemClickListener);
  }

  private void setupAdBanner() {
    // The banner is shown only when the ad has a non-empty media URL. Otherwise it is GONE and
    // takes no layout space.
    boolean shouldShowAd = (mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0);

    if (shouldShowAd) {
      mAdImageView.setVisibility(View.VISIBLE);

      // fitCenter scales the image to fit inside the view and keeps its aspect ratio.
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
    // A tap does nothing unless the ad carries a non-empty URL.
    if (mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
      SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
    }
  }

  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="List Item">
  // ----------------------------------------------------------------------------------------------

  private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
      // The tab position is the section index, because the tabs were added in map order.
      mActiveIndex = tab.getPosition();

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
    public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
      // The adapter is cast back to SFRostersAdapter so the row can be looked up by section and
      // position.
      rosterListItemClicked((SFRostersAdapter) parent.getAdapter(), section, position);
    }

    @Override
    public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

    }
  };

  protected void rosterListItemClicked(SFRostersAdapter adapter, int section, int position) {
    final SFRoster roster = (SFRoster) adapter.getItem(section, position);

    // A plain Gson is used here, not the Expose-only one that parsed the feed, so fields without
    // @Expose are serialized as well.
    String rosterJsonString = new Gson().toJson(roster);

    Intent intent = new Intent(mActivity, SFRosterDetailsActivity.class);
    // SFRosterDetailsActivity receives the roster only as this JSON string under EXTRA_ROSTER.
    intent.putExtra("EXTRA_ROSTER", rosterJsonString);
    startActivity(intent);
  }

  // </editor-fold>

  // ----------------------------------------------------------------------------------------------
  // <editor-fold defaultstate="collapsed" desc="Data Fetching">
  // ----------------------------------------------------------------------------------------------

  private void getRostersFeed() {
    // Fades the list out and the spinner in while the request runs.
    showProgress(true);

    String apiParams = null;
    // apiParams stays null unless the module carries non-empty API parameters.
    if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
      apiParams = mModule.getApiParams();
    }

    Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getRostersFeed(apiParams);
    // Retrofit calls these methods on the Android main thread, which is why the view updates below
    // can run directly.
    call.enqueue(new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Logger.d("onResponse call", call.toString());
        Logger.d("onResponse response", response.toString());

        if (response.isSuccessful()) {
          try {
            String jsonString = response.body().string();
            JSONObject jsonObject = new JSONObject(jsonString);

            // Each successful response replaces the whole map instead of merging into it.
            mRosters = new LinkedHashMap<String, List<SFRoster>>();

            JSONArray dataArray = jsonObject.optJSONArray("data");
            // Section names come from meta.toggle.display and are paired with the data groups by
            // index, so display[i] names data[i]. Without it every name is "".
            JSONObject toggleObject = jsonObject.optJSONObject("meta") != null ? jsonObject.optJSONObject("meta").optJSONObject("toggle") : null;
            JSONArray teamArray = toggleObject != null ? toggleObject.optJSONArray("display") : null;
            if (teamArray == null) teamArray = new JSONArray();

            if (dataArray.length() > 0) {
              for (int i = 0; i < dataArray.length(); i++) {
                 List<SFRoster> rosterList = new ArrayList<SFRoster>();
                JSONArray dataGroupArray = dataArray.optJSONArray(i);
                String groupName = teamArray.optString(i);

                for (int j = 0; j < dataGroupArray.length(); j++) {
                  // Only fields marked @Expose are read from each roster object.
                  Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                  JSONObject rosterJson = dataGroupArray.optJSONObject(j);
                  SFRoster roster = gson.fromJson(rosterJson.toString(), SFRoster.class);



                  // The isNull check skips rosters with a missing or null media key. Only the
                  // first media entry's media_url is kept.
                  if (!rosterJson.isNull("media") && rosterJson.optJSONArray("media").length() > 0) {
                    roster.setMediaUrlString(rosterJson.optJSONArray("media").optJSONObject(0).optString("media_url"));
                  }

                  rosterList.add(roster);
                }

                mRosters.put(groupName, rosterList);
              }
            }

            // When meta has no ads, the ad is cleared to null, so the banner is hidden.
            if (jsonObject.has("meta") && jsonObject.optJSONObject("meta") != null) {
              JSONArray advertisementsJsonArray = jsonObject.optJSONObject("meta").optJSONArray("ads");

              if (advertisementsJsonArray != null && advertisementsJsonArray.length() > 0) {
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                // optString on an object element returns its JSON text, which Gson then parses as
                // the ad.
                mAdvertisement = gson.fromJson(advertisementsJsonArray.optString(0), SFAdvertisement.class);
              } else {
                mAdvertisement = null;
              }
            }

            // Tabs come first so that the first-tab selection sees the new map, then the banner,
            // then the list for mActiveIndex.
            setupFilterTabs();
            setupAdBanner();
            queryAdapterView();
          } catch (Exception e) {
            // A parse failure only logs. Whatever setup already ran stays on screen, and the
            // spinner is still hidden below.
            e.printStackTrace();
          }
        } else {
          final int statusCode = response.code();
          // Only HTTP error statuses reach this branch and show a toast.
          Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
        }

        // Runs after both success and an HTTP error, so the spinner never stays visible.
        showProgress(false);
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A network failure only logs, with no toast, and the list stays empty.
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
    // Cross-fades the list and the spinner. Visibility is set both before the fade and at its end,
    // so the final state holds even if an animation is cut short. INVISIBLE keeps each view's
    // layout space. For example, show=true fades the list to 0 and leaves it invisible, while the
    // spinner fades to 1.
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
        // The toolbar's up arrow closes this screen instead of navigating to a parent activity.
        finish();

        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed() {
    // Closes the activity directly.
    finish();
  }

  // </editor-fold>
}
