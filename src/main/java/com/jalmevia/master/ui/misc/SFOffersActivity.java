/*
 * Shows a list of offers fetched from the server for the module passed in the launching intent,
 * with an optional banner ad above it. onCreate binds the views, parses the module JSON from
 * EXTRA_MODULE and then starts getOffersFeed. The asynchronous callback fills mOffers and
 * mAdvertisement, then setupAdBanner and queryAdapterView push them into the views. Tapping an
 * offer turns it back into JSON and opens SFOfferDetailsActivity, and tapping the banner opens the
 * ad's URL. showProgress swaps the list for the progress indicator while the request runs.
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
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFOffersAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFOffer;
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

public class SFOffersActivity extends SFBaseActivity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate through
     * SFOffersActivity_ViewBinding, and are null before that call and after unbind.
     */
    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;

    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;

    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;

    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    /**
     * Null until a successful response with a non-empty "data" array; each such response replaces
     * it with a new list.
     */
    private List<SFOffer> mOffers;
    private SFOffersAdapter mAdapter;
    /**
     * Holds the first entry of meta.ads, or null when that array is missing or empty; a response
     * without a "meta" object leaves the previous value in place.
     */
    private SFAdvertisement mAdvertisement;
    /**
     * Null when the intent has no EXTRA_MODULE; when present it supplies the action bar title and
     * the parameter sent with the feed request.
     */
    private SFModule mModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offers);
        // Must come after setContentView, because the generated binding looks the views up in the
        // window's decor view and throws if a required one is absent.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // SRC_ATOP tints the spinner's drawable with the brand's primary color while keeping its
        // shape.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleJson = getIntent().getStringExtra("EXTRA_MODULE");
            mModule = new GsonBuilder().create().fromJson(moduleJson, SFModule.class);

            // The default title stays unless the module has a non-empty display name.
            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                getSupportActionBar().setTitle(mModule.getDisplayName());
            }
        }

        // Runs last because getOffersFeed reads mModule and showProgress animates the bound views.
        getOffersFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * section and position come from the pinned-header list; the chosen offer travels to the
     * details screen as JSON in EXTRA_OFFER, the same way the module arrives here in EXTRA_MODULE.
     */
    protected void offerListItemClicked(SFOffersAdapter offersAdapter, int section, int position) {
        SFOffer selectedOffer = (SFOffer) offersAdapter.getItem(section, position);
        String offerJson = new Gson().toJson(selectedOffer);

        Intent showDetailsIntent = new Intent(mActivity, SFOfferDetailsActivity.class);
        showDetailsIntent.putExtra("EXTRA_OFFER", offerJson);

        startActivity(showDetailsIntent);
    }

    protected void queryAdapterView() {
        // With no offers the adapter is neither created nor replaced, so the list keeps whatever
        // it showed before.
        if (mOffers == null || mOffers.size() == 0) { return; }

        // A new adapter is built on each call; the click listener later casts the list's adapter
        // back to SFOffersAdapter.
        mAdapter = new SFOffersAdapter(mActivity, mOffers);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Answers from the data manager, whose heart data the response callback sets before building
     * offers.
     */
    private boolean isOfferHearted(String hvalue) {
        return SFApplication.getDataManager().isOfferHearted(hvalue);
    }

    private void setupAdBanner() {
        // The banner is shown only for an ad with non-empty media; GONE, unlike INVISIBLE, also
        // frees the banner's space in the layout.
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
        // Does nothing when there is no ad or its URL is empty.
        if ((mAdvertisement != null) && (mAdvertisement.getUrl() != null) && (mAdvertisement.getUrl().length() > 0)) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    private void getOffersFeed() {
        showProgress(true);

        // Stays null when there is no module or its API parameters are empty, and is passed to the
        // request as is.
        String offerSubject = null;
        if (mModule != null && mModule.getApiParams() != null && mModule.getApiParams().length() > 0) {
            offerSubject = mModule.getApiParams();
        }
        SFApiUtils
                .getSecureService(mActivity)
                .getOffersFeed(offerSubject)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());

                        if (response.isSuccessful()) {
                            try {
                                // The body can be read only once, so it is kept as a string and
                                // parsed from there.
                                String responseJson = response.body().string();
                                JSONObject responseObj = new JSONObject(responseJson);

                                JSONObject metaObj = responseObj.optJSONObject("meta");
                                // Hearts are stored before the offers are built, so heart lookups
                                // made while building the offers see this response's data. A
                                // response without "meta" stores no hearts.
                                SFApplication.getDataManager().setOfferHearts(metaObj != null ? metaObj.optJSONArray("hearts") : null);

                                // Example: data [[{o1},{o2}],[{o3}]] builds two offers from
                                // data[0] only; any further inner arrays are ignored.
                                JSONArray dataArr = responseObj.optJSONArray("data");
                                if (dataArr.length() > 0) {
                                    mOffers = new ArrayList<>();

                                    JSONArray offersArr = dataArr.optJSONArray(0);
                                    for (int idx = 0; idx < offersArr.length(); idx++) {
                                        // Only fields annotated with @Expose are filled from each
                                        // offer's JSON.
                                        SFOffer offer = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(offersArr.optString(idx), SFOffer.class);
                                        isOfferHearted(offer.getHvalue());
                                        mOffers.add(offer);
                                    }

                                    // The ad is read only inside the non-empty data branch, so an
                                    // empty "data" array leaves both the banner and the list
                                    // unchanged.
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

                                    // The banner is set up before the list so both reflect the
                                    // same response.
                                    setupAdBanner();
                                    queryAdapterView();
                                }

                            } catch (Exception ex) {
                                // Any exception while reading or parsing the body, such as a
                                // missing "data" array, ends here with a generic toast;
                                // setupAdBanner and queryAdapterView are then skipped.
                                ex.printStackTrace();
                                Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // Non-2xx responses show their status code, for example 404 gives "An
                            // error has occurred with status code: 404".
                            int statusCode = response.code();
                            String errorMessage = "An error has occurred with status code: " + statusCode;
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
                        }

                        // Reached on every onResponse path, so the indicator is hidden whether
                        // parsing succeeded or not.
                        SFOffersActivity.this.showProgress(false);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("onFailure call", call.toString());
                        Logger.d("onFailure response", t.toString());

                        // A network failure only hides the indicator; the user sees no message.
                        SFOffersActivity.this.showProgress(false);
                    }
                });
    }

    public void showProgress(final boolean show) {
        // The system's short animation duration is used for both fades.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // INVISIBLE keeps the list's space in the layout while the indicator covers it; each view
        // gets its final visibility both at once and again when its fade ends.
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

    /**
     * Section header clicks are ignored; only item clicks open details.
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
            // The parent's adapter is the one set in queryAdapterView, so the cast holds once
            // offers have loaded.
            offerListItemClicked((SFOffersAdapter) parent.getAdapter(), section, position);
        }

        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }
    };
}
