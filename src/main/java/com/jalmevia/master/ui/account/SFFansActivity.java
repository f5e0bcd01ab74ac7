/*
 * Fetches the user's fan lists from the secured API, shows each list under its own tab, and opens
 * a profile when a user is tapped. onCreate parses the fixed tab names, registers the tab listener
 * and starts the request. The response fills mFans in order, naming each list by the tab name at
 * the same index, and then builds the tabs and the list. mFans, mActiveIndex and mCaptainsObj are
 * shared by the network callback, the tab listener and queryAdapterView. Tab positions line up
 * with the map's insertion order, and queryAdapterView depends on that.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFFansAdapter;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.misc.SFFindFriendsActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFFansActivity extends SFBaseActivity {
    @BindView(R.id.filterTabs) TabLayout mFilterTabs;
    @BindView(android.R.id.list) PinnedHeaderListView mListView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;


	private SFFansAdapter mAdapter;

    /**
     * Keyed by tab name, in the order the lists arrived. A later list with a name already present
     * replaces the earlier one's value but keeps its original position.
     */
    private LinkedHashMap<String,List<SFUser>> mFans;
    /**
     * Zero-based tab position, used as an index into mFans' values.
     */
    private int mActiveIndex = 0;
    /**
     * Tab labels by position: the first response list is "Followers" and the second is
     * "Following".
     */
    private String tabsJsonString = "[\"Followers\",\"Following\"]";
    private JSONObject mCaptainsObj;
    private JSONArray tabsSetupJson = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        // Parsed once. If parsing fails, tabsSetupJson stays null and the response handler ends in
        // its catch branch.
        try {
            tabsSetupJson = new JSONArray(tabsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mFilterTabs.addOnTabSelectedListener(mOnTabSelectedListener);
        mFilterTabs.setSelectedTabIndicatorColor(SFBrand.getPrimaryColor(mContext));

        // Tabs are created only after the response arrives, so the tab bar starts empty.
        getFansFeed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

    private void setupFilterTabs() {

        // Iterates in insertion order, so tab i gets the name of the i-th list put into mFans.
        for (Map.Entry<String, List<SFUser>> entry : mFans.entrySet()) {
            String key = entry.getKey();

            TabLayout.Tab tab = mFilterTabs.newTab();
            tab.setText(key);
            mFilterTabs.addTab(tab);
        }

        // Up to three tabs share the width equally. Four or more tabs become a scrollable strip.
        // With the two fixed names, the mode is fixed.
        if (mFilterTabs.getTabCount() <= 3) {
            mFilterTabs.setTabMode(TabLayout.MODE_FIXED);
        }
        else {
            mFilterTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
    }

    private TabLayout.OnTabSelectedListener mOnTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Stores the new position before rebuilding, because queryAdapterView reads
            // mActiveIndex.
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


    /**
     * Rebuilds the list for the active tab. It returns early while no data has loaded.
     */
    protected void queryAdapterView() {
        if (mFans == null || mFans.size() == 0) {
            return;
        }

        // The map's values are copied into a list so they can be reached by position. Example:
        // {Followers:[a,b], Following:[c]} with mActiveIndex 1 gives [c].
        List<List<SFUser>> audienceList = new ArrayList<>(mFans.values());

        List<SFUser> audienceFanList = audienceList.get(mActiveIndex);

        // A new adapter is built on every tab switch, and each one gets the same captains object.
        mAdapter = new SFFansAdapter(mActivity, audienceFanList, mCaptainsObj);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

	PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener () {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
			// The clicked list's own adapter is used, so the item comes from whichever tab was
			// showing at the time.
			SFFansAdapter adapter = (SFFansAdapter)parent.getAdapter();
			fanListItemClicked(adapter, section, position);
		}
		
		@Override
		public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
		}
	};

	protected void fanListItemClicked(SFFansAdapter adapter, int section, int position) {
		// Looks the user up by section and position, as the pinned-header list reports them.
		SFUser user = (SFUser)adapter.getItem(section, position);

        // The user object is serialized to JSON text so it can travel as a String extra.
        String userObjStr = new Gson().toJson(user);


		Intent intent = new Intent(mActivity, SFProfileActivity.class);
		intent.putExtra("EXTRA_OTHER_USER", userObjStr);
		startActivity(intent);
	}



// NETWORK

    private void getFansFeed() {
        // Hides the list and shows the spinner until either callback runs.
        showProgress(true);
        Call<ResponseBody> request = SFApiUtils.getSecureService(mActivity).getFans();
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {

                        // The whole body is read as a string. A null body throws here and is
                        // handled by the catch below.
                        String dataReceivedString = response.body().string();
                        JSONObject responseJson = new JSONObject(dataReceivedString);

                        // Replaced on every response, so older data is discarded.
                        mFans = new LinkedHashMap<>();
                        
                        // Expected to be an array of arrays: one array of user objects per tab. If
                        // "data" is missing, the next uses throw and the catch shows the toast.
                        JSONArray fansJson = responseJson.optJSONArray("data");

                        JSONArray tabs = tabsSetupJson;

                        JSONObject metaJson = responseJson.optJSONObject("meta");
                        // "meta" is optional; without it there are no captains. The captains object
                        // is shared by every adapter built later.
                        mCaptainsObj = metaJson != null ? metaJson.optJSONObject("captains") : null;

                        // An empty "data" array leaves mFans empty. No tabs are added, and
                        // queryAdapterView returns without setting an adapter.
                        if (fansJson.length() > 0) {
                            for (int i = 0; i < fansJson.length(); i++) {
                                JSONArray tabFansJson = fansJson.optJSONArray(i);
                                // The tab name is chosen by index. Example: i=0 gives "Followers"
                                // and i=1 gives "Following".
                                String tabName = tabs.optString(i);

                                // Use Gson to convert a JSON list into a Java list
                                Gson gson = new Gson();
                                // The TypeToken keeps the generic element type, so Gson builds
                                // SFUser objects rather than maps.
                                List<SFUser> tabArray = gson.fromJson(tabFansJson.toString(), new TypeToken<List<SFUser>>(){}.getType());

                                mFans.put(tabName, tabArray);
                            }
                        }

                        // mFans is already filled at this point. Any tab selection fired while
                        // tabs are added can therefore build the list.
                        setupFilterTabs();

                        // Explicitly shows the list for mActiveIndex once the tabs exist.
                        queryAdapterView();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }
                // Runs after both the success and error branches, so the spinner is always hidden.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                // A transport failure only logs and hides the spinner. No message is shown to the
                // user.
                showProgress(false);
            }
        });
    }


    /**
     * Swaps the list and the spinner with a short fade. Visibility is set before the fade and
     * again when it ends, so each view is left in its final state.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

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
		switch (item.getItemId()) {
			case R.id.action_user_search:
				startActivity(new Intent(this, SFFindFriendsActivity.class));
				return true;
			case android.R.id.home:
				// The up arrow closes this activity.
				this.finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    public void onBackPressed(){
        // Back closes the activity directly, without calling the superclass.
        this.finish();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
	    menu.clear();
	    // Clearing first avoids duplicate items if the menu is created again.
	    getMenuInflater().inflate(R.menu.menu_fan_search, menu);

        for(int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate() gives this item its own drawable state, so the white tint does not
                // change other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            }
        }

		return true;
	}

}
