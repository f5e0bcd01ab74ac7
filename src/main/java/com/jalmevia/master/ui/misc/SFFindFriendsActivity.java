/*
 * Screen that searches users by typed text and lists the matches; tapping a match opens that
 * user's profile. The toolbar search field sends each change or submit of two or more characters
 * to searchFriends. searchFriends shows the spinner, starts an asynchronous request and parses the
 * first inner array under "data" into mSearchResults. queryAdapterView then builds a new adapter
 * from that list. Every request ends with showProgress(false), whether it succeeded, hit a parse
 * error, returned an error status or failed.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFSearchAdapter;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFSearchList;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.account.SFProfileActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the query listener itself, so the search view created in onCreateOptionsMenu calls
 * back into this activity.
 */
public class SFFindFriendsActivity extends SFBaseActivity implements SearchView.OnQueryTextListener {

    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;
    @BindView(R.id.adImageView) ImageView mAdImageView;

    private SFModule mModule;
    private Toolbar mToolBar;
    /**
     * Latest parsed result list. It is replaced only when a response carries a non-empty "data"
     * array, so otherwise it keeps the previous search's users.
     */
    private List<SFSearchList> mSearchResults;
    private SFSearchAdapter mAdapter;
    /**
     * The latest search request; a newer search cancels it.
     */
    private Call<ResponseBody> mSearchCall;

    //SearchView
    private SearchView searchView;
    /**
     * Set in onCreateOptionsMenu; null until the options menu has been created.
     */
    private MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Find Friends");

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // Tints the indeterminate spinner with the brand colour; SRC_ATOP keeps the drawable's
        // shape and replaces only its colour.
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        //Module
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String moduleJson = getIntent().getStringExtra("EXTRA_MODULE");
            mModule = new GsonBuilder().create().fromJson(moduleJson, SFModule.class);

            if (mModule != null && mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0)
                getSupportActionBar().setTitle(mModule.getDisplayName());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * AdapterView
     */
    protected void queryAdapterView() {
        // Nothing to show before the first response; an empty parsed list empties the list.
        if (mSearchResults == null) return;

        // A fresh adapter is made for each response rather than updating the old one, and the
        // click listener is attached again with it.
        mAdapter = new SFSearchAdapter(mActivity, mSearchResults);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * ListView clicked
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {
        @Override
        public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int section, int pos, long id) {
            // The adapter is read back from the list, so the tap resolves against whatever results
            // were showing at that moment.
            SFSearchAdapter adapter = (SFSearchAdapter) parent.getAdapter();
            userListItemClicked(adapter, section, pos);
        }
    };

    /**
     * Looks up the tapped user by section and row and serializes it with a default Gson, which
     * writes all fields, not only exposed ones. It passes the JSON to the profile screen as
     * EXTRA_OTHER_USER.
     */
    protected void userListItemClicked(SFSearchAdapter adapter, int section, int pos) {
        SFSearchList user = (SFSearchList)adapter.getItem(section, pos);
        String userJson = new Gson().toJson(user);

        Intent intent = new Intent(mActivity, SFProfileActivity.class);
        intent.putExtra("EXTRA_OTHER_USER", userJson);
        startActivity(intent);
    }


    /**
     * Get data from Friends API
     */
    private void searchFriends(String search) {
        // Hides the list and shows the spinner until the callback below calls showProgress(false).
        showProgress(true);

        // The query text and the literal "15" are passed to the users feed as given. enqueue runs
        // the request off the main thread, and on Android Retrofit delivers the callback on the
        // main thread, which the view updates below rely on.
        // A search still pending is cancelled, so its answer cannot replace the newer one's list.
        if (mSearchCall != null) mSearchCall.cancel();
        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getUsersFeed(search, "15");
        mSearchCall = call;

        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                Logger.d("respuesta", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String serverResponse = response.body().string();
                        JSONObject json = new JSONObject(serverResponse);

                        // Expects "data" to be an array whose first element is itself an array of
                        // users. For example, {"data":[[{...},{...}]]} yields two entries. A
                        // missing "data" or a non-array first element throws inside the try; the
                        // catch then leaves mSearchResults unchanged.
                        JSONArray dataArr = json.optJSONArray("data");
                        if (dataArr.length() > 0)
                        {
                            JSONArray friendsArr = dataArr.optJSONArray(0);

                            // This Gson instance fills only the fields of SFSearchList marked
                            // @Expose.
                            Gson gson = new GsonBuilder()
                                    .excludeFieldsWithoutExposeAnnotation()
                                    .create();
                            mSearchResults = gson.fromJson(friendsArr.toString(), new TypeToken<List<SFSearchList>>(){}.getType());
                        }

                        // Runs even when "data" was empty; in that case it rebuilds from whatever
                        // mSearchResults already held.
                        queryAdapterView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx status only shows a toast with the code; the list is left as it
                    // was.
                    int code = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + code, Toast.LENGTH_SHORT).show();
                }

                // Reached after success, a caught parse error or an error status, so the spinner
                // is hidden in each of these cases.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                // A cancelled search leaves the spinner to the newer one.
                if (call.isCanceled()) return;

                // A network or conversion failure shows no message; it only hides the spinner.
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
        // Cross-fades the list and the spinner container over the platform's short animation time.
        // While loading, the list is hidden and the container shown; the reverse happens when
        // loading ends.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime)
                .alpha(show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Applies the same visibility again once the fade ends. setListener
                        // replaces any listener from an earlier call on this view's animator, so
                        // only the newest call's state is applied at the end.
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
            // The toolbar up arrow closes this screen, just like the back button.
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
        // Finishes directly without calling super; the activity closes either way.
        this.finish();
    }

    /**
     * Search
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchMenuItem.getActionView();

        // Links the field to this activity's searchable configuration from the search service.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Not iconified, so the field is expanded and ready for input as soon as the menu appears.
        // The submit button gives an explicit way to trigger onQueryTextSubmit.
        searchView.setIconifiedByDefault(false);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Searches only for two or more characters: "a" is ignored, while "ab" sends a request; a
        // null query also reaches searchFriends. Returning true marks the submit as handled, so
        // the SearchView does not launch its own search intent.
        if (query == null || query.length() > 1) {
            this.searchFriends(query);
        }
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke past the first character sends a new request, which cancels the one
        // before it, so the list shown is the latest text's.
        if (newText == null || newText.length() > 1) {
            this.searchFriends(newText);
        }
        return true;
    }
}
