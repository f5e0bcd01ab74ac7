/*
 * Shows a feed of link lists in a sectioned list, with an optional ad banner above it. In onCreate
 * the activity reads its module from the intent and calls getListsFeed, which shows the spinner
 * and fetches the feed with the module's API params. The response callback fills mListItems and
 * mAdvertisement. It then calls setupAdBanner and queryAdapterView, which read those two fields,
 * and finally hides the spinner. A tap on a list row or on the banner opens that item's URL
 * outside the app.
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
import com.jalmevia.master.adapters.SFListsAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFList;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFListsActivity extends SFBaseActivity {
    @BindView(android.R.id.list)        PinnedHeaderListView mListView;

    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;

    @BindView(R.id.adImageView) ImageView mAdImageView;

    /**
     * Parsed from the EXTRA_MODULE JSON in onCreate. It stays null when the extra is absent, and
     * every reader checks for that.
     */
    private SFModule mModule;
    private SFListsAdapter mAdapter;

    /**
     * Set only by a successful feed response. While it is null or empty, queryAdapterView leaves
     * the list without an adapter.
     */
    private List<SFList> mListItems;

    /**
     * Holds the first ad from the response's meta.ads. It is set to null when meta is present but
     * has no ads, and left unchanged when meta is missing.
     */
    private SFAdvertisement mAdvertisement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lists);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // Tints the spinner with the brand colour. SRC_ATOP keeps the drawable's shape and
        // replaces only its colour.
        final int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        if(getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleString = getIntent().getStringExtra("EXTRA_MODULE");
            Gson gson = new GsonBuilder().create();
            mModule = gson.fromJson(moduleString, SFModule.class);
            // The title changes only for a non-empty display name. A null module, a null name or
            // "" leaves the layout's default title.
            if(mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        // The fetch starts only after the module is parsed, because getListsFeed reads mModule for
        // its query.
        getListsFeed();
    }

    /**
     * Builds a new adapter from mListItems on each call and attaches the row click handler. An
     * empty or null list returns early, leaving any earlier adapter in place.
     */
    protected void queryAdapterView() {
        if(mListItems == null || mListItems.size() == 0) {
            return;
        }
        mAdapter = new SFListsAdapter(mActivity, mListItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    private void setupAdBanner() {
        // An ad counts only if it has a non-empty media string. For example, media "" hides the
        // banner with GONE, so it takes up no space.
        boolean valid = mAdvertisement != null && mAdvertisement.getMedia() != null && mAdvertisement.getMedia().length() > 0;
        if(valid){
            mAdImageView.setVisibility(View.VISIBLE);
            // fitCenterTransform scales the image to fit inside the view and keeps its aspect
            // ratio.
            Glide.with(mContext).load(mAdvertisement.getMedia()).apply(RequestOptions.fitCenterTransform()).into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        // Does nothing unless the ad has a non-empty URL, so a banner showing media with no link
        // is not clickable in effect.
        if(mAdvertisement != null && mAdvertisement.getUrl() != null && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    /**
     * Gets the adapter from the AdapterView instead of using mAdapter, so the adapter is
     * always the one behind the tapped row. Taps on section headers are ignored.
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
            SFListsAdapter adapter = (SFListsAdapter)adapterView.getAdapter();
            listListItemClicked(adapter, section, position);
        }

        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

        }
    };

    protected void listListItemClicked(final SFListsAdapter adapter, int section, int position) {
        // The section and position come straight from PinnedHeaderListView. Rows with a null or
        // empty URL do nothing when tapped.
        SFList list = (SFList)adapter.getItem(section, position);
        String fullUrl = list.getUrl();
        if(fullUrl != null && fullUrl.length() > 0) {
            SFUtils.openExternalUrl(mActivity, fullUrl);
        }
    }

    private void getListsFeed() {
        showProgress(true);
        String query = null;
        // The query stays null unless the module has non-empty API params. Those params are passed
        // through unchanged as the request argument.
        if(mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
            query = mModule.getApiParams();
        }
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getListsFeed(query);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // The body is expected to look like {"data":[[list, list, ...]],
                        // "meta":{"ads":[ad, ...]}}. Only the first inner array of data becomes
                        // mListItems; without one the list is left as it was.
                        String resString = response.body().string();
                        JSONObject jsonResponse = new JSONObject(resString);
                        JSONArray dataArray = jsonResponse.optJSONArray("data");
                        if(dataArray != null && dataArray.optJSONArray(0) != null) {
                            JSONArray listsArray = dataArray.optJSONArray(0);
                            Gson gson = new Gson();
                            // The TypeToken keeps the List<SFList> element type so that Gson can
                            // build SFList objects instead of generic maps.
                            mListItems  = gson.fromJson(listsArray.toString(), new TypeToken<List<SFList>>() {}.getType());
                            Logger.d(mListItems);
                        }

                        //handle meta info (ad)
                        if(jsonResponse.has("meta") && jsonResponse.optJSONObject("meta") != null) {
                            // adsArray.optString(0) turns the first ad object back into JSON text.
                            // The Gson used here fills only the SFAdvertisement fields marked with
                            // Expose.
                            JSONObject metaObject = jsonResponse.optJSONObject("meta");
                            JSONArray adsArray = metaObject.optJSONArray("ads");
                            if(adsArray != null && adsArray.length() > 0) {
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                mAdvertisement = gson.fromJson(adsArray.optString(0), SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }

                        // The banner is set up before the list, and both run on every successful
                        // parse even when data was empty. Any exception while parsing skips both
                        // and shows a message, but showProgress(false) below still runs.
                        setupAdBanner();
                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int statusCode  = response.code();
                    // An HTTP error shows its status code in a toast. A network failure in
                    // onFailure is only logged, and in both cases the spinner is hidden.
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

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

    /**
     * Crossfades the list and the spinner. With show=true the list becomes INVISIBLE and fades to
     * alpha 0 while the spinner becomes VISIBLE and fades to 1; show=false does the reverse. Each
     * end listener applies the same visibility again, so the final state matches show once the
     * fade is over.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime).alpha(
                show ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1.0f : 0.0f).setListener(new AnimatorListenerAdapter() {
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

    /**
     * The action bar's up arrow closes the activity instead of going to a parent screen. Every
     * other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does the same as the up arrow.
        finish();
    }

}
