/*
 * Shows a user profile, either the signed-in user's or another user's when a JSON leader record is
 * passed in the intent. onCreate reads the intent extras, sets feature flags from the current
 * network's modules, draws a first pass of the screen with no user, then starts the profile
 * request. The request callback fills mCurrentUser and mAdvertisement and reruns setupUI, which
 * restyles the follow button and rebuilds the trophy grid from that shared state. showProgress
 * cross-fades the content and a spinner around each request, and RESULT_OK results from the edit,
 * fans or settings screens trigger a fresh fetch.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.SFTrophyAdapter;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFLeader;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.models.SFUserMeta;
import com.jalmevia.master.models.SFUserStats;
import com.jalmevia.master.models.SFUserTrophy;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.fancam.SFFanCamUserActivity;
import com.jalmevia.master.ui.settings.SFSettingsActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen state lives in the fields below: the loaded user, the module flags and the ad are written
 * by onCreate and the request callbacks, then read by the setup methods.
 */
public class SFProfileActivity extends SFBaseActivity {

    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;

    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;

    @BindView(R.id.profileUserNameTextView)
    TextView mProfileUserNameTextView;

    @BindView(R.id.profileCoverImageView)
    ImageView mProfileCoverImageView;

    @BindView(R.id.profileImageView)
    ImageView mProfileImageView;

    @BindView(R.id.profilePointsButton)
    Button mProfilePointsButton;

    @BindView(R.id.profilePlaceButton)
    Button mProfilePlaceButton;

    @BindView(R.id.profileFansCountButton)
    Button mProfileFansCountButton;

    @BindView(R.id.profileCheckInsTextView)
    TextView mProfileCheckInsTextView;

    @BindView(R.id.profileRewardsTextView)
    TextView mProfileRewardsTextView;

    @BindView(R.id.profileEditTextView)
    TextView mProfileEditTextView;

    @BindView(R.id.profileFollowButton)
    Button mProfileFollowButton;

    @BindView(R.id.trophyGridView)
    GridView mTrophyGridView;

    @BindView(R.id.adImageView)
    ImageView mAdImageView;

    @BindView(R.id.fanCamContainerView)
    View mFanCamContainerView;

    /**
     * Replaced with a new adapter on every setupTrophies call.
     */
    private SFTrophyAdapter mAdapter;
    private SFModule mModule;
    /**
     * Rebuilt from scratch by setupTrophies, and serialized whole when any trophy tile is tapped.
     */
    private List<SFUserTrophy> mTrophies;
    /**
     * True only when EXTRA_OTHER_USER was supplied; it decides edit versus follow visibility, the
     * options menu and whether the fans button reacts.
     */
    private boolean mIsOtherProfile = false;
    private SFNetwork mCurrentNetwork;

    private List<SFModule> mModules;
    /**
     * Null means the signed-in user; getUserProfile picks its endpoint on this, and the follow
     * calls send it as the target id.
     */
    private String mCurrentUserId = null;
    /**
     * Null until the first successful profile response, so setupUI skips every user-dependent view
     * before then.
     */
    private SFUser mCurrentUser;
    /**
     * JSON array of six locked trophies ("unlocked" is "0"), parsed only when the loaded user has
     * no trophies of their own.
     */
    private String defaultTrophiesString = "[{\"media\":\"CAPTAIN_trophy.png\",\"unlocked\":\"0\",\"title\":\"Captain "
            + "Trophy\",\"message\":\"Become a captain\"},{\"media\":\"EVENTS_trophy.png\",\"unlocked\":\"0\",\"title"
            + "\":\"Check In Trophy\",\"message\":\"Check-in to an event\"},{\"media\":\"LEADERS_trophy.png\",\"unlocked\":\"0\",\"title\":\"Leader Trophy\",\"message\":\"Earn a spot in the top 10 in leaderboard\"},{\"media\":\"LIKE_trophy.png\",\"unlocked\":\"0\",\"title\":\"Like Trophy\",\"message\":\"Like something\"},{\"media\":\"REWARDSACHIEVMENT_trophy.png\",\"unlocked\":\"0\",\"title\":\"Rewards Trophy\",\"message\":\"Unlock a reward\"},{\"media\":\"profile_achievement.png\",\"unlocked\":\"0\",\"title\":\"Profile Trophy\",\"message\":\"Complete your profile\"}]";

    /**
     * Taken from the first entry of meta.ads in the profile response; cleared when that array is
     * empty, but kept as-is when the response has no meta object.
     */
    private SFAdvertisement mAdvertisement;
    /**
     * These three flags are set once in onCreate from the network's module list and are read by
     * setupTrophies and setupUI.
     */
    boolean hasSocialModule = false;
    boolean hasFanCamModule = false;
    boolean hasFanPollModule = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // The brand color tints the spinner and fills the cover image background before any image
        // is loaded.
        int brandColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable()
                .setColorFilter(brandColor, PorterDuff.Mode.SRC_ATOP);
        mProfileCoverImageView.setBackgroundColor(brandColor);

        // The module extra only affects the action bar title, and only when its display name is
        // non-empty.
        if (getIntent().hasExtra("EXTRA_MODULE")) {
            String module = getIntent().getStringExtra("EXTRA_MODULE");
            mModule = new GsonBuilder().create().fromJson(module, SFModule.class);
            if (mModule != null) {
                if (mModule.getDisplayName() != null && mModule.getDisplayName().length() > 0) {
                    getSupportActionBar().setTitle(mModule.getDisplayName());
                }
            }
        }

        // Another user's profile is identified by the uid from the passed leader JSON, which then
        // drives both the profile fetch and the follow calls.
        if (getIntent().hasExtra("EXTRA_OTHER_USER")) {
            String user = getIntent().getStringExtra("EXTRA_OTHER_USER");
            SFLeader otherUser = new Gson().fromJson(user, SFLeader.class);
            mCurrentUserId = otherUser.getUid();
            mIsOtherProfile = true;
        }

        // Falls back to an empty list when any link in the network chain is null, so the loop
        // below simply sets no flags.
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mActivity);
        if (mCurrentNetwork != null && mCurrentNetwork.getNetworkInfo() != null &&
                mCurrentNetwork.getNetworkInfo().getModules() != null) {
            mModules = mCurrentNetwork.getNetworkInfo().getModules();
        } else {
            mModules = new ArrayList<>();
        }

        // A module counts when its name equals, ignoring case, the resource name or that name plus
        // a trailing "s"; the else-if chain lets each module set at most one flag.
        for (SFModule module : mModules) {
            String moduleName = module.getModuleName();
            if (moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_fancam)) ||
                    moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_fancam) + "s")) {
                hasFanCamModule = true;
            } else if (moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_social_feed)) ||
                    moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_social_feed) + "s")) {
                hasSocialModule = true;
            } else if (moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_fanpoll)) ||
                    moduleName.equalsIgnoreCase(mContext.getString(R.string.module_name_fanpoll) + "s")) {
                hasFanPollModule = true;
            }
        }

        // Runs before the fetch with mCurrentUser still null, so only the brand colors,
        // edit/follow visibility and the default trophy grid are drawn while loading.
        setupUI();
        getUserProfile(mCurrentUserId);
    }
    /**
     * Builds the list behind the trophy grid and attaches a new adapter and click listener each
     * time it is called.
     */
    private void setupTrophies() {
        mTrophies = new ArrayList<>();
        // The user's own trophies are used unchanged when present; otherwise the defaults are
        // built. Example: with all three module flags set, the grid gets 6 parsed defaults + 1 fan
        // cam + 1 social + 3 fan poll = 11 locked tiles.
        if (mCurrentUser != null && mCurrentUser.getTrophies() != null && mCurrentUser.getTrophies().size() > 0) {
            mTrophies.addAll(mCurrentUser.getTrophies());
        } else {
            //set default trophies
            try {
                // A JSONException can only come from the constant string; the catch prints it and
                // the module trophies are still appended.
                JSONArray trophies = new JSONArray(defaultTrophiesString);
                for (int i = 0; i < trophies.length(); i++) {
                    // Each array element is turned back into text so Gson can map it onto
                    // SFUserTrophy.
                    JSONObject jsonObject = trophies.optJSONObject(i);
                    SFUserTrophy trophy = new GsonBuilder().create()
                            .fromJson(jsonObject.toString(), SFUserTrophy.class);
                    mTrophies.add(trophy);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (hasFanCamModule) {
                SFUserTrophy fanCamTrophy = new SFUserTrophy("FANCAM_trophy.png", "0", "Fan Cam Trophy",
                        "Post a picture or video to fan cam");
                mTrophies.add(fanCamTrophy);
            }

            if (hasSocialModule) {
                SFUserTrophy trophy = new SFUserTrophy("SOCIAL_trophy.png", "0", "Social Trophy",
                        "Open the Social Module");
                mTrophies.add(trophy);
            }

            if (hasFanPollModule) {
                SFUserTrophy trophy = new SFUserTrophy("FANPOLL_trophy.png", "0", "Fan Poll Trophy",
                        "Answer a fan poll");
                mTrophies.add(trophy);
                SFUserTrophy fanPollLikeTrophy = new SFUserTrophy("fanpoll_like.png", "0", "Fan Poll Like Trophy",
                        "Like a fan poll");
                mTrophies.add(fanPollLikeTrophy);
                SFUserTrophy fanPollQuestionTrophy = new SFUserTrophy("question_achievement.png", "0", "Question Trophy",
                        "Ask a question in fan poll");
                mTrophies.add(fanPollQuestionTrophy);
            }
        }

        mAdapter = new SFTrophyAdapter(mActivity, mTrophies);
        mTrophyGridView.setAdapter(mAdapter);
        mTrophyGridView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * Fills the profile views from mCurrentUser, then applies follow-button colors, edit/follow
     * visibility and trophies, which run even when no user is loaded.
     */
    private void setupUI() {
        if (mCurrentUser != null) {
            mProfileUserNameTextView.setText(mCurrentUser.getName());
            String url = mCurrentUser.getProfilePicMedium();
            if (url != null && url.length() > 0) {
                Glide.with(mContext).load(url).apply(RequestOptions.circleCropTransform())
                        .into(mProfileImageView);
            }
            if (mCurrentUser.getStats() != null) {
                // The stats getters supply the number text; this code only appends the " Pts" and
                // " Place" suffixes.
                mProfilePointsButton.setText(mCurrentUser.getStats().getPointsFormatted() + " Pts");
                mProfilePlaceButton.setText(mCurrentUser.getStats().getPlaceFormattedOrCondensed() + " Place");
                // An empty fan count string is shown as "0 Fans" instead of a blank button.
                if (mCurrentUser.getStats().getFanCountFormatted().length()>0){
                    mProfileFansCountButton.setText(mCurrentUser.getStats().getFanCountFormatted());
                }else {
                    mProfileFansCountButton.setText("0 Fans");
                }
                mProfileRewardsTextView.setText(mCurrentUser.getStats().getRewardCountFormatted());
                mProfileCheckInsTextView.setText(mCurrentUser.getStats().getCountCheckins());
            }

            // Text and selected state both follow isFollowing, so a redraw after a follow toggle
            // updates both together.
            mProfileFollowButton.setText(mCurrentUser.isFollowing() ? "Following" : "Follow");
            mProfileFollowButton.setSelected(mCurrentUser.isFollowing());

            // The fan cam block appears only once a user is loaded and the network has a fan cam
            // module.
            mFanCamContainerView.setVisibility(hasFanCamModule ? View.VISIBLE : View.GONE);
        }

        setupBrandColorUI();

        if (mIsOtherProfile) {
            mProfileEditTextView.setVisibility(View.GONE);
            mProfileFollowButton.setVisibility(View.VISIBLE);
        } else {
            mProfileEditTextView.setVisibility(View.VISIBLE);
            mProfileFollowButton.setVisibility(View.GONE);
        }

        setupTrophies();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both branches load the same drawable resource and recolor it: following gives a white fill,
     * a 2 dp brand-colored stroke and brand-colored text; not following gives a brand fill, no
     * stroke and white text. The cast requires that resource to be a GradientDrawable.
     */
    private void setupBrandColorUI() {

        boolean isFollowing = mCurrentUser != null ? mCurrentUser.isFollowing() : false;
        int brandColor = SFBrand.getPrimaryColor(mContext);
        if (isFollowing) {
            GradientDrawable btnFollowSelectedDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext,
                    R.drawable.btn_follow_selected);
            btnFollowSelectedDrawable.setColor(Color.WHITE);
            btnFollowSelectedDrawable.setStroke(SFUtils.dp2px(mContext, 2), brandColor);
            mProfileFollowButton.setBackground(btnFollowSelectedDrawable);
            mProfileFollowButton.setTextColor(brandColor);
        } else {
            GradientDrawable btnFollowDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext,
                    R.drawable.btn_follow_selected);
            btnFollowDrawable.setColor(brandColor);
            btnFollowDrawable.setStroke(0, 0);
            mProfileFollowButton.setBackground(btnFollowDrawable);
            mProfileFollowButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * The banner is shown only when the ad has a non-empty media URL, otherwise it is removed from
     * layout.
     */
    private void setupAdBanner() {
        boolean shouldShow = mAdvertisement != null && mAdvertisement.getMedia() != null &&
                mAdvertisement.getMedia().length() > 0;
        if (shouldShow) {
            mAdImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mAdvertisement.getMedia()).apply(RequestOptions
                    .fitCenterTransform()).into(mAdImageView);
        } else {
            mAdImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A tap opens the ad's URL externally; an ad with media but no URL ignores taps.
     */
    @OnClick(R.id.adImageView)
    public void bannerAdClicked(View view) {
        if (mAdvertisement != null && mAdvertisement.getUrl() != null
                && mAdvertisement.getUrl().length() > 0) {
            SFUtils.openExternalUrl(mActivity, mAdvertisement.getUrl());
        }
    }

    /**
     * Serializes the whole trophy list, not just the tapped item, into a JSON array string for the
     * details screen; if Gson does not produce an array, nothing opens.
     */
    protected void trophyGridItemClicked(SFTrophyAdapter adapter, int position) {
        Type listType = new TypeToken<List<SFUserTrophy>>() {
        }.getType();
        JsonElement jsonTree = new Gson().toJsonTree(mTrophies, listType);
        if (!jsonTree.isJsonArray()) {
            return;
        }

        JsonArray array = jsonTree.getAsJsonArray();

        Intent intent = new Intent(mContext, SFTrophyDetailsActivity.class);
        intent.putExtra("EXTRA_USER_TROPHIES", array.toString());
        startActivity(intent);
    }

    /**
     * Ignored on another user's profile. Request code 10 is shared with the edit screen, so either
     * one returning RESULT_OK causes a reload.
     */
    @OnClick(R.id.profileFansCountButton)
    public void fansProfileButtonClicked(View view) {
        if (mIsOtherProfile) {
            return;
        }

        Intent intent = new Intent(mContext, SFFansActivity.class);
        startActivityForResult(intent, 10);
    }

    @OnClick(R.id.profileEditTextView)
    public void editProfileButtonClicked(View view) {
        Intent intent = new Intent(mContext, SFEditProfileActivity.class);
        startActivityForResult(intent, 10);
    }


    @OnClick(R.id.fanCamGalleryButton)
    public void fanCamGalleryButtonClicked(View view) {
        Intent intent = new Intent(mContext, SFFanCamUserActivity.class);
        startActivity(intent);
    }


    /**
     * The endpoint is chosen from the follow state before it is flipped, so a user shown as
     * following gets the unfollow call.
     */
    @OnClick(R.id.profileFollowButton)
    public void followProfileButtonClicked(View view) {
        if (mCurrentUser == null) {
            return;
        }

        // The follow state is flipped locally before the request completes. On an HTTP error or a
        // network failure the flag is flipped back, and the UI is not rebuilt.
        showProgress(true);
        Call<ResponseBody> call;
        if (mCurrentUser.isFollowing()) {
            call = SFApiUtils.getSecureService(mActivity).unfollowUser(mCurrentUserId);
            mCurrentUser.setFollowing(false);
        } else {
            call = SFApiUtils.getSecureService(mActivity).followUser(mCurrentUserId);
            mCurrentUser.setFollowing(true);
        }

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    // setupUI redraws the button text, selection and colors from the new flag.
                    setupUI();
                } else {
                    // Negating the flag restores the value it had before the request.
                    mCurrentUser.setFollowing(!mCurrentUser.isFollowing());
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast
                            .LENGTH_SHORT).show();
                }
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                mCurrentUser.setFollowing(!mCurrentUser.isFollowing());
                showProgress(false);
            }
        });
    }

    /**
     * A null id requests the signed-in user's profile, and any other id requests that user's
     * profile by id.
     */
    private void getUserProfile(String userId) {
        showProgress(true);

        Call<ResponseBody> call = userId != null ? SFApiUtils.getSecureService(mActivity).getUserProfileById
                (userId) : SFApiUtils.getSecureService(mActivity).getUserProfile();

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        // The expected body is an object whose "data" array holds the user record
                        // as its first element; any exception while parsing skips the UI refresh
                        // but still reaches showProgress(false) below.
                        String responseString = response.body().string();
                        JSONObject json = new JSONObject(responseString);
                        JSONArray array = json.optJSONArray("data");
                        if (array.length() > 0) {
                            JSONObject jsonObject = array.optJSONObject(0);
                            // This Gson only maps fields annotated with Expose. The "profile"
                            // value becomes the SFUser, while the whole record is mapped again as
                            // SFUserStats.
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            mCurrentUser = gson.fromJson(jsonObject.optString("profile"), SFUser.class);
                            SFUserStats userStats = gson.fromJson(jsonObject.toString(), SFUserStats.class);
                            mCurrentUser.setStats(userStats);
                            // userMeta entries are built field by field; "options" is parsed as a
                            // list of strings only when its text is non-empty.
                            if (!jsonObject.isNull("userMeta")) {
                                List<SFUserMeta> userMeta = new ArrayList<>();
                                JSONArray userMetaJsonArray = jsonObject.optJSONArray("userMeta");
                                for (int i = 0; i < userMetaJsonArray.length(); i++) {
                                    JSONObject userMetaJsonObject = userMetaJsonArray.optJSONObject(i);
                                    SFUserMeta userMetaObject = new SFUserMeta();
                                    userMetaObject.setName(userMetaJsonObject.optString("name"));
                                    userMetaObject.setLabel(userMetaJsonObject.optString("label"));
                                    if (userMetaJsonObject.optString("options").length()>0){
                                        userMetaObject.setOptions(gson.fromJson(userMetaJsonObject.optString("options"),
                                                new TypeToken<List<String>>() {
                                                }.getType()));
                                    }

                                    userMetaObject.setPlaceholder(userMetaJsonObject.optString("placeholder"));
                                    userMetaObject.setValue(userMetaJsonObject.optString("value"));
                                    userMeta.add(userMetaObject);
                                }
                                mCurrentUser.setUserMeta(userMeta);
                            }

                            if (!jsonObject.isNull("follow")) {
                                JSONObject followObject = jsonObject.optJSONObject("follow");
                                // The value is compared as text, so a JSON boolean true and the
                                // string "TRUE" both count as following.
                                boolean isFollowing = followObject.optString("isFollowing").equalsIgnoreCase("true");
                                mCurrentUser.setFollowing(isFollowing);
                            }

                            // Only the signed-in user's profile is cached in preferences, so
                            // viewing another user never overwrites it.
                            if (!mIsOtherProfile) {
                                SFPreferences.setCurrentUser(mContext, mCurrentUser);
                            }
                        }

                        if (json.has("meta") && json.optJSONObject("meta") != null) {
                            JSONArray adsJSONArray = json.optJSONObject("meta").optJSONArray("ads");
                            if (adsJSONArray != null && adsJSONArray.length() > 0) {
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                                mAdvertisement = gson.fromJson(adsJSONArray.optString(0),
                                        SFAdvertisement.class);
                            } else {
                                mAdvertisement = null;
                            }
                        }
                        // The banner and the rest of the screen are redrawn only after both the
                        // user and the ad fields are updated.
                        setupAdBanner();
                        setupUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error leaves the previous user data and screen untouched and only
                    // shows the status code.
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast
                            .LENGTH_SHORT).show();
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
     * Visibility is set at once and set again when each fade ends, so the final state matches show
     * even if the animations are cut short; both fades use the system short animation duration.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mScrollView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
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

    /**
     * Forwards grid taps with the grid's own adapter and the tapped position.
     */
    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SFTrophyAdapter adapter = (SFTrophyAdapter) parent.getAdapter();
            trophyGridItemClicked(adapter, position);
        }
    };

    /**
     * Up navigation closes the screen, and settings opens with request code 7 so its result is
     * handled in onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_settings:
                Intent intent = new Intent(mContext, SFSettingsActivity.class);
                startActivityForResult(intent, 7);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The menu is cleared and only filled on the user's own profile; returning true still shows
     * the (empty) menu for another user.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        if (!mIsOtherProfile) {
            getMenuInflater().inflate(R.menu.menu_profile, menu);
            for (int i = 0; i < menu.size(); i++) {
                Drawable drawable = menu.getItem(i).getIcon();
                if (drawable != null) {
                    // mutate() gives this icon its own state, so the white tint does not spread to
                    // other users of the same drawable.
                    drawable.mutate();
                    drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reacts to results from settings (7) and from the edit or fans screens (10).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no intent is ignored entirely, even when it carries RESULT_OK.
        if (data == null) {
            return;
        }

        // settings closed with result code 100 ends this screen
        if (requestCode == 7 && resultCode == 100) {
            finish();
        }

        // Example: the edit screen returns RESULT_OK with data under code 10, so the profile is
        // fetched again with the same user id.
        if (requestCode == 10 || requestCode == 7) {
            if (resultCode == RESULT_OK) {
                getUserProfile(mCurrentUserId);
            }
        }
    }
}
