/*
 * Runs the home screen: a background drawn from the selected network (a bundled or network image,
 * and optionally a looping muted video), a points and profile header, and a sectioned list of feed
 * items fetched from the secure API. Each resume first makes sure a network and a user are stored,
 * opening the picker or the login screen and returning early when either is missing. After that it
 * draws the UI and fetches the feed. The feed JSON is parsed item by item, and the module or type
 * of each item picks which model class is built and attached to it. Taps use the same keys to pick
 * a detail screen, which gets that model as Gson JSON. Session callbacks and two local broadcast
 * receivers, set up in onCreate and removed in onDestroy, trigger UI refreshes, feed reloads,
 * badge counts, push token upload and beacon messages.
 */
package com.jalmevia.master;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFHomeAdapter;
import com.jalmevia.master.models.SFAction;
import com.jalmevia.master.models.SFAdvertisement;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFFanCam;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFFanPollAnswer;
import com.jalmevia.master.models.SFHome;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFOffer;
import com.jalmevia.master.models.SFRewardAward;
import com.jalmevia.master.models.SFRewardPrize;
import com.jalmevia.master.models.SFRewardProgress;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.transport.SFSessionListener;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.SFMenuFragment;
import com.jalmevia.master.ui.account.SFLoginActivity;
import com.jalmevia.master.ui.account.SFProfileActivity;
import com.jalmevia.master.ui.account.SFTutorialActivity;
import com.jalmevia.master.ui.components.SFNavBar;
import com.jalmevia.master.ui.events.SFEventDetailsActivity;
import com.jalmevia.master.ui.fancam.SFFanCamActivity;
import com.jalmevia.master.ui.misc.SFBeaconMessageActivity;
import com.jalmevia.master.ui.misc.SFNotificationsActivity;
import com.jalmevia.master.ui.misc.SFOfferDetailsActivity;
import com.jalmevia.master.ui.misc.SFRewardAwardDetailsActivity;
import com.jalmevia.master.ui.misc.SFRewardPrizeDetailsActivity;
import com.jalmevia.master.ui.network.SFNetworksActivity;
import com.jalmevia.master.util.RegistrationIntentService;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;
import com.yqritc.scalablevideoview.ScalableVideoView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends SFBaseActivity {

    @BindView(R.id.backgroundVideoView)
    ScalableVideoView mBackgroundVideoView;

    @BindView(R.id.backgroundImageView)
    ImageView mBackgroundImageView;

    @BindView(android.R.id.list)
    PinnedHeaderListView mListView;

    @BindView(R.id.profileImageView)
    ImageView mProfileImageView;

    @BindView(R.id.navBarContainer)
    SFNavBar mNavBarContainer;

    @BindView(R.id.pointsTextView)
    TextView mPointsTextView;

    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;

    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;

    /**
     * Created with its message in onCreate, and dismissed and set to null in onDestroy.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Both are reloaded from SFPreferences on every resume, and the network also when the picker
     * returns RESULT_OK with data, so other screens can replace them.
     */
    private SFUser mCurrentUser;
    private SFNetwork mCurrentNetwork;
    /**
     * Shared by getHomescreenFeed, which clears and refills it, and queryAdapterView, which hands
     * it to a new SFHomeAdapter. It starts empty in onCreate and is never replaced, only mutated.
     */
    private List<SFHome> mHomeFeedItems;
    private SFHomeAdapter mAdapter;

    /**
     * Built in onCreate and registered for REGISTRATION_COMPLETE by registerReceiver.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Request code passed to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Keeps registerReceiver from registering the two receivers more than once for this activity
     * instance.
     */
    private boolean isReceiverRegistered;

    private boolean isCheckingLogin = false;
    /**
     * Makes onResume start the startup login check only on the first resume of this instance, not
     * on every return to the screen.
     */
    private boolean hasCheckedLogin = false;

    /**
     * Set by setupUI once a network video URL is seen. It tells onPause and later setupUI calls
     * that the video player may need stopping and releasing.
     */
    private boolean hasBackgroundVideo = false;

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to the fine location request.
     */
    private final int REQUEST_FINE_LOCATION = 1235;

    private String TAG = MainActivity.class.getSimpleName();

    /**
     * Binds views, subscribes to session changes, sizes the list header and registers the local
     * broadcast receivers. The matching session unsubscribe and receiver unregistering are in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set view
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Listen to session changes
        SFApplication.getSessionManager().registerListener(mSessionListener);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;

        // Add header
        View headerView = getLayoutInflater().inflate(R.layout.container_home_header, mListView, false);
        // The header takes the full display height minus navigationBarHeight. If dp2px returns 330
        // on a 1920 px tall display, the header is 1590 px tall.
        int navigationBarHeight = SFUtils.dp2px(mContext, 110f);
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = (screenHeight - navigationBarHeight);

        // Taps on the header go to the dynamic home URL handler rather than the list item
        // listener.
        headerView.setOnClickListener(mOnDynamicHeaderViewClickListener);

        // Adding a header makes the list wrap any adapter set later in a HeaderViewListAdapter,
        // which is why the item click listener unwraps it. The false keeps the header from being a
        // selectable list item.
        mListView.addHeaderView(headerView, null, false);

        mHomeFeedItems = new ArrayList<SFHome>();

        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage("Installing network...");
        mLoadingDialog.setIndeterminate(true);

        // On REGISTRATION_COMPLETE it sends whatever token is stored under GCM_TOKEN in the
        // default preferences, or an empty string when none is stored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("", "mRegistrationBroadcastReceiver onReceive intent.");

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
                String token = sharedPreferences.getString("GCM_TOKEN", "");

                registerPush(token);
            }
        };

        // Registers both local receivers once. onDestroy removes them, so they only deliver while
        // this instance exists.
        registerReceiver();
        Log.v("", "Inline logging: Registered Receiver");

    }

    @Override
    protected void onDestroy() {
        SFApplication.getSessionManager().unregisterListener(mSessionListener);
        // Pairs with registerReceiver in onCreate, so a destroyed activity hears no broadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mShowBeaconMessageBroadcastReceiver);

        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        super.onDestroy();
    }

    /**
     * Stops and releases the background player while the screen is paused, and setupUI sets the
     * source again on the next resume. Any exception thrown here is ignored so that super.onPause
     * still runs.
     */
    @Override
    protected void onPause() {
        try {
            if (hasBackgroundVideo) {
                if (mBackgroundVideoView != null) {
                    mBackgroundVideoView.stop();
                    mBackgroundVideoView.release();
                }
            }
        } catch (Exception e) { }

        super.onPause();
    }

    /**
     * The checks run in order, and the first two return early, so setupUI and the feed load only
     * once both a network and a user are stored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);

        // Sanity check - no currently selected network triggers network select
        if (mCurrentNetwork == null) {
            Intent intent = new Intent(mContext, SFNetworksActivity.class);
            // Request code 1. onActivityResult reloads mCurrentNetwork on RESULT_OK, and the next
            // onResume runs these checks again.
            startActivityForResult(intent, 1);
            return;
        }

        mCurrentUser = SFPreferences.getCurrentUser(mContext);

        // Sanity check - no currently logged-in user triggers log in
        if (mCurrentUser == null) {
            Intent intent = new Intent(mContext, SFLoginActivity.class);
            // Request code 2, the same code the logout callback uses. On RESULT_OK with data,
            // onActivityResult redraws the UI.
            startActivityForResult(intent, 2);
            return;
        }

        // This branch does not return, so the UI and feed still load underneath the tutorial.
        // Request code 5 has no case in onActivityResult.
        if (!SFPreferences.isTutorialComplete(mContext)) {
            Intent intent = new Intent(mContext, SFTutorialActivity.class);
            startActivityForResult(intent, 5);
        }

        if (!hasCheckedLogin) {
            hasCheckedLogin = true;
            isCheckingLogin = true;
            SFApplication.getSessionManager().checkLogInOnStartup();
        }

        setupUI();
        getHomescreenFeed();
    }

    /**
     * On every start, either asks for fine location or, when it is already granted, calls
     * startScanning.
     */
    @Override
    protected void onStart() {
        super.onStart();
        hasLocationPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Returns false after asking for the permission, and the answer then arrives in
     * onRequestPermissionsResult. Returns true when the permission is already held, after calling
     * startScanning.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            return false;
        } else {
            startScanning();
        }


        return true;
    }

    /**
     * Set on the list by queryAdapterView each time a new adapter is built.
     */
    PinnedHeaderListView.OnItemClickListener mOnItemClickListener = new PinnedHeaderListView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
            // Because of the header added in onCreate, getAdapter returns the
            // HeaderViewListAdapter wrapper. The cast unwraps it so the section and position can
            // be looked up in SFHomeAdapter.
            homeFeedListItemClicked((SFHomeAdapter)((HeaderViewListAdapter)adapterView.getAdapter()).getWrappedAdapter(), section, position);
        }

        // Taps on section headers do nothing.
        @Override
        public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {

        }
    };

    /**
     * Re-reads the network from preferences at tap time rather than using mCurrentNetwork. It
     * opens the URL only when the network, its info and a non-empty touch URL are all present;
     * otherwise the tap does nothing.
     */
    private View.OnClickListener mOnDynamicHeaderViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SFNetwork currentNetwork = SFPreferences.getCurrentNetwork(mContext);
            if (currentNetwork != null && currentNetwork.getNetworkInfo() != null &&
                    currentNetwork.getNetworkInfo().getDynamicHomeTouchUrl() != null &&
                    currentNetwork.getNetworkInfo().getDynamicHomeTouchUrl().length() > 0) {

                String url = currentNetwork.getNetworkInfo().getDynamicHomeTouchUrl();
                SFUtils.openExternalUrl(MainActivity.this.mActivity, url);
            }
        }
    };

    /**
     * Registered for the SHOW_BEACON_MESSAGE action in registerReceiver. Intents without
     * EXTRA_BEACON are ignored, and the beacon string is passed on unchanged.
     */
    private BroadcastReceiver mShowBeaconMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("", "mShowBeaconMessageBroadcastReceiver onReceive intent.");
            if (intent.hasExtra("EXTRA_BEACON")) {
                String beacon = intent.getStringExtra("EXTRA_BEACON");

                MainActivity.this.showBeaconMessage(beacon);
            }
        }
    };

    /**
     * Uses the same EXTRA_BEACON key the receiver reads, and starts the screen without waiting for
     * a result.
     */
    public void showBeaconMessage(String beacon) {
        // Send to SFBeaconMessageActivity.
        Intent intent = new Intent(mActivity, SFBeaconMessageActivity.class);
        intent.putExtra("EXTRA_BEACON", beacon);
        startActivity(intent);
    }

    /**
     * Sends the message id and text through the secure service. The call is asynchronous and its
     * outcome is only logged.
     */
    private void trackBeaconMessage(String messageId, String message) {
        SFApiUtils.getSecureService(mActivity).trackBeaconMessage(messageId, message).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Sends the beacon, content and user ids through the secure service. As with
     * trackBeaconMessage, the result is only logged.
     */
    private void trackBeaconExit(String beaconId, String contentId, String userId) {
        SFApiUtils.getSecureService(mActivity).trackBeaconExit(beaconId, contentId, userId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);

                    } catch (Exception e) {
                        e.printStackTrace();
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

    // === ListView Population ===
    protected void queryAdapterView() {
        // A missing or empty list returns before the adapter is touched, so a fetch that yields no
        // items leaves the previous adapter and its rows on screen.
        if (mHomeFeedItems == null || mHomeFeedItems.size() == 0) {
            return;
        }

        // A new adapter is built on every call rather than the old one being refreshed. The click
        // listener is set again along with it.
        mAdapter = new SFHomeAdapter(mActivity, mHomeFeedItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(mOnItemClickListener);

    }

    protected void homeFeedListItemClicked(SFHomeAdapter adapter, int section, int position) {
        // Items reach the list only when getHomescreenFeed found a non-null type, so getType is
        // set here.
        SFHome homeFeedItem = (SFHome) adapter.getItem(section, position);

        String jsonString;
        Gson gson = new Gson();

        // The module is tested before the type, matching the parse in getHomescreenFeed, so an
        // advertisement row opens its external URL whatever its type. The other screens each get
        // the model as Gson JSON under their own EXTRA_ key.
        if (homeFeedItem.getModule().equalsIgnoreCase("advertisement") || homeFeedItem.getModule().equalsIgnoreCase("advertisements")) {

            SFAdvertisement ad = (SFAdvertisement) homeFeedItem.getModuleObject();
            SFUtils.openExternalUrl(mActivity, ad.getUrl());

        } else if (homeFeedItem.getType().equalsIgnoreCase("fancam") || homeFeedItem.getType().equalsIgnoreCase("fancams")) {

            SFFanCam fanCam = (SFFanCam) homeFeedItem.getModuleObject();

            jsonString = gson.toJson(fanCam);
            Intent intent = new Intent(mActivity, SFFanCamActivity.class);
            intent.putExtra("EXTRA_FAN_CAM_ART", jsonString);
            startActivity(intent);

        } else if (homeFeedItem.getType().equalsIgnoreCase("fanpoll") || homeFeedItem.getType().equalsIgnoreCase("fanpolls")) {


            // A poll row opens no screen; poll answers go through fanPollAnswerButtonClicked
            // instead.
            SFFanPoll fanPoll = (SFFanPoll) homeFeedItem.getModuleObject();

        } else if (homeFeedItem.getType().equalsIgnoreCase("offer") || homeFeedItem.getType().equalsIgnoreCase("offers")) {

            SFOffer offer = (SFOffer) homeFeedItem.getModuleObject();

            jsonString = gson.toJson(offer);
            Intent intent = new Intent(mActivity, SFOfferDetailsActivity.class);
            intent.putExtra("EXTRA_OFFER", jsonString);
            startActivity(intent);

        } else if (homeFeedItem.getType().equalsIgnoreCase("award") || homeFeedItem.getType().equalsIgnoreCase("awards")) {

            SFRewardAward rewardAward = (SFRewardAward) homeFeedItem.getModuleObject();

            jsonString = gson.toJson(rewardAward);
            Intent intent = new Intent(mActivity, SFRewardAwardDetailsActivity.class);
            intent.putExtra("EXTRA_REWARD_AWARD", jsonString);
            startActivity(intent);

        } else if (homeFeedItem.getType().equalsIgnoreCase("prize") || homeFeedItem.getType().equalsIgnoreCase("prizes")) {

            SFRewardPrize rewardPrize = (SFRewardPrize) homeFeedItem.getModuleObject();

            jsonString = gson.toJson(rewardPrize);
            Intent intent = new Intent(mActivity, SFRewardPrizeDetailsActivity.class);
            intent.putExtra("EXTRA_REWARD_PRIZE", jsonString);
            startActivity(intent);

        } else {
            // Any other type, event and events among them, lands here, and its module object is
            // treated as an SFEvent.
            SFEvent event = (SFEvent) homeFeedItem.getModuleObject();
            jsonString = gson.toJson(event);

            Intent intent = new Intent(mActivity, SFEventDetailsActivity.class);
            intent.putExtra("EXTRA_EVENT", jsonString);
            startActivity(intent);
        }
    }

    /**
     * Looks the poll up through mAdapter, so it may only be called after queryAdapterView has
     * set an adapter.
     */
    public void fanPollAnswerButtonClicked(int section, int position, int answerIndex) {
        SFHome homeFeedItem = (SFHome) mAdapter.getItem(section, position);
        SFFanPoll fanPoll = (SFFanPoll) homeFeedItem.getModuleObject();
        // Once the vote is in, the feed reloads, so the results shown count it.
        fanPoll.setOnVoteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomescreenFeed();
            }
        });
        fanPoll.vote(mActivity);
    }

    // === Setup UI ===

    private void setupUI() {
        // Drawn from the stored user, which a login or check-login answer may have replaced.
        mCurrentUser = SFPreferences.getCurrentUser(mContext);
        // The display size is read again on each call, so it follows the current display metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        if (mCurrentNetwork != null) {
            mCurrentNetwork.getNid();
        }

        // Check for Network Images
        String videoUrl = "";
        // The empty defaults mean that when the network or its info is missing, no network image
        // or video is loaded, and whatever the image view already shows stays.
        String imageUrl = "";
        String dynamicImageUrl = "";

        if (mCurrentNetwork != null && mCurrentNetwork.getNetworkInfo() != null) {
            imageUrl = mCurrentNetwork.getNetworkInfo().getHomescreenImage();
            videoUrl = mCurrentNetwork.getNetworkInfo().getHomescreenVideo();
            dynamicImageUrl = mCurrentNetwork.getNetworkInfo().getDynamicHomescreenImage();

            if (dynamicImageUrl != null && dynamicImageUrl.length() > 0) {
            }
            SFUtils.isVideoUrl(dynamicImageUrl);
        }


        // Load Background Image
        int fileResourceId = mContext.getResources().getIdentifier("homescreen_image", "drawable", mContext.getPackageName());

        // getIdentifier returns 0 when the app has no drawable named homescreen_image. The bundled
        // image is used only for app type 1 and only when that drawable exists.
        int appType = SFPreferences.getAppType(mContext);

        if (appType == 1 && fileResourceId != 0) {
            Glide.with(mContext)
                    .load(fileResourceId)
                    .apply(RequestOptions.centerCropTransform())
                    .into(this.mBackgroundImageView);
        }

        // A non-empty video URL sets hasBackgroundVideo and prepares the player asynchronously.
        // The view is made visible only in onPrepared.
        if (videoUrl != null && videoUrl.length() > 0) {
            hasBackgroundVideo = true;

            Uri videoUri = Uri.parse(videoUrl);
            try {
                mBackgroundVideoView.setDataSource(mContext, videoUri);
                // The video is looped and muted, and the view is shown only once the player is
                // prepared. A source that cannot be set is not prepared.
                mBackgroundVideoView.prepareAsync(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        // starts the video immediately
                        if(mediaPlayer == null) return;
                        mediaPlayer.setLooping(true);
                        mediaPlayer.setVolume(0, 0);

                        mBackgroundVideoView.setVisibility(View.VISIBLE);
                        mBackgroundVideoView.start();
                    }
                });
            } catch (IOException e) {
                // An IOException from setDataSource is only printed. The error and completion
                // listeners below are still attached.
                e.printStackTrace();
            }

            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener. The player is stopped, released and its view hidden.
            mBackgroundVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if(mp != null) {
                        if (mBackgroundVideoView != null) {
                            mBackgroundVideoView.stop();
                            mBackgroundVideoView.release();
                            mBackgroundVideoView.setVisibility(View.INVISIBLE);
                        }
                    }

                    return true;
                }
            });

            // Stops and releases the player when playback completes. Unlike the error path, it
            // leaves the view visible.
            mBackgroundVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(mp != null) {
                        if (mBackgroundVideoView != null) {
                            mBackgroundVideoView.stop();
                            mBackgroundVideoView.release();
                        }
                    }
                }
            });

        } else if (hasBackgroundVideo) {
            // There was a prior set video, but the new one does not include a video.
            if (mBackgroundVideoView != null) {
                // The network no longer has a video, so the old player is stopped and hidden.
                // hasBackgroundVideo stays true, so onPause will still call stop and release, and
                // it ignores any exception from them.
                mBackgroundVideoView.stop();
                mBackgroundVideoView.release();
                mBackgroundVideoView.setVisibility(View.INVISIBLE);
            }
        }

        // This is loaded after the bundled drawable into the same view, so when both exist, Glide
        // replaces the bundled request with the network image.
        if (imageUrl != null && imageUrl.length() > 0) {
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(this.mBackgroundImageView);
        }

        // Load Profile Image
        if (mCurrentUser != null) {
            // The profile picture is circle-cropped and loaded only when its URL is non-empty;
            // otherwise the view keeps its current image.
            String profileUrl = mCurrentUser.getProfilePicMedium();

            if (profileUrl != null && profileUrl.length() > 0) {
                Glide.with(mContext)
                        .load(profileUrl)
                        .apply(RequestOptions.circleCropTransform())
                        .into(this.mProfileImageView);
            }

            // Points are shown only when stats exist; otherwise the text view keeps what it
            // already showed.
            if (mCurrentUser.getStats() != null) {
                mPointsTextView.setText(mCurrentUser.getStats().getPointsFormatted());
            }
        }
    }

    // === Event Listeners ===

    @OnClick(R.id.menuView)
    public void menuViewClicked(View v) {
        showMenuDialog();
    }

    /**
     * Removing any fragment already tagged SFMenuFragment in the same transaction keeps at most
     * one menu under that tag. addToBackStack lets Back pop the dialog.
     */
    private void showMenuDialog() {
        // Create the fragment and show it as a dialog.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        SFMenuFragment prev = (SFMenuFragment) getSupportFragmentManager().findFragmentByTag("SFMenuFragment");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack("SFMenuFragment");

        // Create and show the dialog.
        SFMenuFragment menuFragment = new SFMenuFragment();
        menuFragment.show(fragmentTransaction, "SFMenuFragment");
    }

    @OnClick(R.id.profileView)
    public void profileViewClicked(View v) {
        Intent intent = new Intent(mContext, SFProfileActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.notificationView)
    public void notificationViewClicked(View v) {
        Intent intent = new Intent(mContext, SFNotificationsActivity.class);
        // Request code 16. A RESULT_OK answer that carries a data intent clears the badge in
        // onActivityResult.
        startActivityForResult(intent, 16);
    }

    private void getHomescreenFeed() {
        // The progress indicator stays up until one of the callbacks below calls
        // showProgress(false). The success path, the error status path and the failure path all do
        // so.
        showProgress(true);
        SFApiUtils.getSecureService(mActivity).getHomescreenFeed().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. The code expects data to be an array
                        // whose first element is itself the array of feed items, and meta to hold
                        // the hearts array that goes to the data manager.
                        String json = response.body().string();
                        JSONObject jsonResponse = new JSONObject(json);
                        JSONArray dataArray = jsonResponse.optJSONArray("data");

                        SFApplication.getDataManager().setDiscoverHearts(jsonResponse.optJSONObject("meta").optJSONArray("hearts"));

                        // The list is cleared only when data has at least one element. An empty
                        // data array keeps the earlier items, and queryAdapterView then rebuilds
                        // the adapter from them.
                        if (dataArray.length() > 0) {

                            JSONArray feedArray = dataArray.optJSONArray(0);
                            mHomeFeedItems.clear();

                            for (int i = 0; i < feedArray.length(); i++) {

                                Logger.d(feedArray.optJSONObject(i));
                                // With excludeFieldsWithoutExposeAnnotation, only fields marked
                                // @Expose are filled. Each item's JSON is parsed once into SFHome
                                // to read its type and module, and again into the model class
                                // chosen below.
                                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                                JSONObject feedItemObject = feedArray.optJSONObject(i);
                                SFHome feedItem = gson.fromJson(feedItemObject.toString(), SFHome.class);
                                // Items whose type is null are left out of the list entirely.
                                if (feedItem != null && feedItem.getType() != null) {

                                    // Advertisement is checked before event, as the adapter and the
                                    // tap handler do, so an item whose module is advertisement is an
                                    // advertisement whatever its type.
                                    if (feedItem.getModule().equalsIgnoreCase("advertisement") || feedItem.getModule().equalsIgnoreCase("advertisements")) {
                                        SFAdvertisement advertisement = gson.fromJson(feedItemObject.toString(), SFAdvertisement.class);
                                        // For an advertisement, media is read as a plain string
                                        // and stored as the full image path.
                                        advertisement.setMediaFullImagePath(feedItemObject.optString("media"));
                                        feedItem.setModuleObject(advertisement);

                                    } else if (feedItem.getType().equalsIgnoreCase("event") || feedItem.getType().equalsIgnoreCase("events")) {
                                        SFEvent event = gson.fromJson(feedItemObject.toString(), SFEvent.class);
                                        feedItem.setModuleObject(event);
                                    } else if (feedItem.getType().equalsIgnoreCase("fancam") || feedItem.getType().equalsIgnoreCase("fancams")) {
                                        SFFanCam fanCam = gson.fromJson(feedItemObject.toString(), SFFanCam.class);

                                        // media may be an object holding full, prefer, m and s
                                        // paths, or a plain value. For example, media "x.jpg" sets
                                        // only the full path to "x.jpg" and leaves the other three
                                        // as the first parse set them.
                                        if (!feedItemObject.isNull("media") && feedItemObject.optJSONObject("media") instanceof JSONObject) {
                                            fanCam.setMediaFullImagePath(feedItemObject.optJSONObject("media").optString("full"));
                                            fanCam.setMediaPreferImagePath(feedItemObject.optJSONObject("media").optString("prefer"));
                                            fanCam.setMediaMediumImagePath(feedItemObject.optJSONObject("media").optString("m"));
                                            fanCam.setMediaSmallImagePath(feedItemObject.optJSONObject("media").optString("s"));
                                        } else {
                                            fanCam.setMediaFullImagePath(feedItemObject.optString("media"));

                                        }

                                        feedItem.setModuleObject(fanCam);

                                    } else if (feedItem.getType().equalsIgnoreCase("fanpoll") || feedItem.getType().equalsIgnoreCase("fanpolls")) {
                                        SFFanPoll fanPoll = gson.fromJson(feedItemObject.toString(), SFFanPoll.class);


                                        JSONArray answerArray = feedItemObject.optJSONArray("answers");
                                        if (answerArray != null) {
                                            // Answers are parsed on their own with a TypeToken,
                                            // because Gson needs one for a generic List type. A
                                            // poll with no answers array keeps whatever the first
                                            // parse gave it.
                                            Type answerListType = new TypeToken<List<SFFanPollAnswer>>() {
                                            }.getType();
                                            List<SFFanPollAnswer> answers = gson.fromJson(answerArray.toString(), answerListType);
                                            fanPoll.setAnswers(answers);
                                        }

                                        feedItem.setModuleObject(fanPoll);

                                    } else if (feedItem.getType().equalsIgnoreCase("offer") || feedItem.getType().equalsIgnoreCase("offers")) {
                                        SFOffer offer = gson.fromJson(feedItemObject.toString(), SFOffer.class);
                                        feedItem.setModuleObject(offer);
                                    } else if (feedItem.getType().equalsIgnoreCase("award") || feedItem.getType().equalsIgnoreCase("awards")) {
                                        SFRewardAward rewardAward = gson.fromJson(feedItemObject.toString(), SFRewardAward.class);

                                        // Progress is attached only when the key is present, not
                                        // null and a JSON object. A number or string there leaves
                                        // the award without progress.
                                        if (feedItemObject.has("progress")) {
                                            if (!feedItemObject.isNull("progress")) {
                                                Object object = feedItemObject.get("progress");
                                                if (object instanceof JSONObject) {
                                                    SFRewardProgress rewardProgress = gson.fromJson(object.toString(), SFRewardProgress.class);
                                                    rewardAward.setProgress(rewardProgress);
                                                }
                                            }
                                        }

                                        feedItem.setModuleObject(rewardAward);
                                    } else if (feedItem.getType().equalsIgnoreCase("prize") || feedItem.getType().equalsIgnoreCase("prizes")) {
                                        SFRewardPrize rewardPrize = gson.fromJson(feedItemObject.toString(), SFRewardPrize.class);

                                        // The same rule applies to prizes: only a non-null JSON
                                        // object under progress becomes an SFRewardProgress.
                                        if (feedItemObject.has("progress")) {
                                            if (!feedItemObject.isNull("progress")) {
                                                Object object = feedItemObject.get("progress");
                                                if (object instanceof JSONObject) {
                                                    SFRewardProgress rewardProgress = gson.fromJson(object.toString(), SFRewardProgress.class);
                                                    rewardPrize.setProgress(rewardProgress);
                                                }
                                            }
                                        }
                                        feedItem.setModuleObject(rewardPrize);
                                    }

                                    // Actions are parsed for every kept item, whatever its type,
                                    // from the action array.
                                    JSONArray actionArray = feedItemObject.optJSONArray("action");
                                    Type actionListType = new TypeToken<List<SFAction>>() {
                                    }.getType();
                                    List<SFAction> actions = gson.fromJson(actionArray.toString(), actionListType);
                                    feedItem.setActions(actions);

                                    mHomeFeedItems.add(feedItem);
                                }
                            }

                        }

                    } catch (Exception e) {
                        // Any exception while parsing ends the loop early. Items added before it
                        // stay in mHomeFeedItems and are still shown.
                        e.printStackTrace();
                    }

                    // Runs after every successful response, even when parsing stopped part way.
                    queryAdapterView();

                } else {
                    int statusCode = response.code();
                    // A failing status such as 404 shows "An error has occurred with status code:
                    // 404" and leaves the list as it was.
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }

                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                // Network failures are only logged, and the list keeps its previous rows.
                Logger.d("onFailure response", t.toString());

                showProgress(false);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results with a null data intent are dropped before the request code is checked, so a
        // RESULT_OK with no data runs none of the cases below.
        if (intent == null) {
            return;
        }

        // Login (2) redraws the UI, the network picker (1) reloads the network, and notifications
        // (16) clear the badge. Any other code, including the tutorial's 5, does nothing here.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                setupUI();
            }

        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);
            }

        } else if (requestCode == 16) {
            if (resultCode == Activity.RESULT_OK) {
                mNavBarContainer.setBadgeCount(0);
            }
        }
    }


    public void showProgress(final boolean show) {
        // Cross-fades the list and the indicator over the platform's short animation time. When
        // show is true, the list is hidden and fades to alpha 0 while the indicator is made
        // visible and fades to 1; false does the reverse.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mListView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mListView.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility is set again when each fade ends, so the final state matches show
                // even after overlapping calls.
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

    // === Session Manager Listener ===

    private SFSessionListener mSessionListener = new SFSessionListener() {

        // Registered in onCreate and unregistered in onDestroy. A login only redraws the UI from
        // the stored user and does not fetch the feed.
        @Override
        public void onUserLogIn() {

            setupUI();
        }

        @Override
        public void onUserSessionUpdated() {
            // A session update refreshes the UI and the feed, asks the session manager for the
            // unread count, and starts push registration.
            setupUI();
            getHomescreenFeed();

            // Get unread notification number
            SFApplication.getSessionManager().updateUnreadNotificationNumber();

            // Check device for Play Services APK.
            if (checkPlayServices()) {
                // Start IntentService to register this application with GCM.
                Intent intent = new Intent(MainActivity.this.mActivity.getApplicationContext(), RegistrationIntentService.class);
                // The registration service is started only when checkPlayServices returns true,
                // which may instead show a dialog or finish this activity.
                startService(intent);
            }
        }

        @Override
        public void onUserLogOut() {
            Intent intent = new Intent(mContext, SFLoginActivity.class);
            // Logout opens login with request code 2, the same code onResume uses when no user is
            // stored.
            startActivityForResult(intent, 2);
        }

        @Override
        public void onNotificationBadgeUpdated(int unreadNotifications) {
            // Replaces the badge with the count given, and onActivityResult sets it back to zero
            // after the notifications screen.
            mNavBarContainer.setBadgeCount(unreadNotifications);
        }

        @Override
        public void onBeaconListUpdated() {
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void registerPush(String token) {
        // Sends the token through the secure service. Success and failure are only logged and
        // nothing is retried.
        SFApiUtils.getSecureService(mActivity).registerPush(token).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    // === GCM Registration ===

    private boolean checkPlayServices() {
        // Returns true only when Play Services report SUCCESS. A problem the user can resolve
        // shows the platform error dialog with PLAY_SERVICES_RESOLUTION_REQUEST; any other problem
        // finishes this activity. Both cases return false.
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    private void registerReceiver() {
        // Both receivers are registered together behind one flag, and onDestroy unregisters both.
        if (!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("REGISTRATION_COMPLETE"));

            LocalBroadcastManager.getInstance(this).registerReceiver(mShowBeaconMessageBroadcastReceiver, new IntentFilter("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.SHOW_BEACON_MESSAGE"));

            isReceiverRegistered = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_FINE_LOCATION) {
            // grantResults can be empty when the request is interrupted, so scanning starts only
            // on a non-empty first result of PERMISSION_GRANTED. A SecurityException from
            // startScanning is logged.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("gps", "Location permission granted");
                try {
                    startScanning();
                } catch (SecurityException e) {
                    Log.d("gps", "Location permission did not work!");
                }

            }
        }
    }

    /**
     * Called from hasLocationPermission when the permission is already held, and from
     * onRequestPermissionsResult once it is granted.
     */
    private void startScanning() {
    }
}
