/*
 * Shows one event's details screen. The event arrives as a Gson-serialised JSON string extra, and
 * the basic fields are drawn right away. getEventDetails then fetches fuller details from the
 * secure API, merges them into mEvent and the rsvp, weather and layout fields, and redraws.
 * setupUI is the single rendering path, so each reply or check-in ends by calling it again.
 * Location updates run between onResume and onPause and keep mLastLocation current, and the
 * check-in button sends that fix with the event id. A fan poll vote also triggers a details
 * refetch.
 */
package com.jalmevia.master.ui.events;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFEventLink;
import com.jalmevia.master.models.SFEventSocial;
import com.jalmevia.master.models.SFEventVenue;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFDetailsNavBar;
import com.jalmevia.master.ui.components.SFEventRsvpView;
import com.jalmevia.master.util.SFUtils;
import com.jalmevia.master.util.SFViewHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFEventDetailsActivity extends SFBaseActivity {

    /**
     * Location updates never arrive more often than every 3333 ms, while the requested cadence is
     * one per 10000 ms. startUpdatingLocation applies both values to each new request.
     */
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 3333;
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    /**
     * Request code that onRequestPermissionsResult matches, so it handles only the answer to this
     * activity's location prompt.
     */
    private final int REQUEST_FINE_LOCATION = 1234;
    /**
     * Set once onResume has asked for location, so the resume that follows the prompt's dismissal
     * does not ask again after a denial.
     */
    private boolean mLocationAsked = false;
    @BindView(R.id.actionBarView)
    SFCellActionBar mActionBar;
    @BindView(R.id.backgroundImageView)
    ImageView mBackgroundImageView;
    @BindView(R.id.eventThumbImageView)
    ImageView mEventThumbImageView;
    @BindView(R.id.eventTitleTextView)
    TextView mEventTitleTextView;
    @BindView(R.id.eventPointsTextView)
    TextView mEventPointsTextView;
    @BindView(R.id.eventCheckInText)
    TextView mEventCheckInTextView;
    @BindView(R.id.detailsNavBarContainer)
    SFDetailsNavBar mDetailsNavBarContainer;
    @BindView(R.id.eventRsvpView)
    SFEventRsvpView mEventRsvpView;
    @BindView(R.id.checkInButton)
    Button mCheckInButton;
    @BindView(R.id.detailsViewContainer)
    LinearLayout mDetailsContainer;
    @BindView(R.id.eventTitleContainer)
    RelativeLayout mEventTitleContainer;
    @BindView(R.id.progressIndicator)
    CircularProgressBar mProgressIndicator;
    @BindView(R.id.progressIndicatorContainer)
    View mProgressIndicatorContainer;
    @BindView(R.id.contentContainerView)
    LinearLayout mContentContainer;
    @BindView(R.id.contentScrollView)
    ScrollView mScrollView;
    /**
     * Built from the intent extra in onCreate and then changed in place by each details reply.
     * setupUI therefore always draws the latest merged state rather than a copy.
     */
    private SFEvent mEvent;
    /**
     * Action bar template with like, share and add-to-calendar buttons, all on the left. setupUI
     * rewrites like.hearted and removes or re-adds a tickets entry on every pass, so this one
     * object is reused across redraws.
     */
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\",\"hearted\":\"0\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}, \"addtocalendar\":{\"name\":\"addtocalendar\",\"position\":\"left\"}}";
    private JSONObject actionBarSetupJson = null;
    /**
     * Smaller template for fan poll blocks, with only like and share and no calendar or tickets
     * button.
     */
    private String actionsFanPollJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    private JSONObject actionBarFanPollSetupJson = null;
    /**
     * Detail blocks taken from meta.layout of the details reply. It stays empty until the first
     * reply, so the first setupUI pass builds no webview or fan poll blocks.
     */
    private JSONArray mLayout;
    /**
     * True only when the reply's isitnow field reads "true", ignoring case.
     */
    private boolean mIsItNow = false;
    /**
     * The RSVP prompt and the user's current answer both come from the details reply. They stay
     * empty strings until then, and setupUI pushes them to the RSVP view on every pass.
     */
    private String mRsvpText = "";
    private String mRsvpResponse = "";
    /**
     * Weather values are first seeded from the event extra in onCreate. After that, only a details
     * reply that carries weather_icon replaces them.
     */
    private String mWeatherTemp = "";
    private String mWeatherDescription = "";
    private String mWeatherIconName = "";
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;
    /**
     * Most recent fix, written by the cached last-location lookup or by update callbacks. It stays
     * null until one of them delivers.
     */
    private Location mLastLocation;
    /**
     * Handed to every fan poll block. A vote reloads the event details, so the poll redraws with
     * the server's new results.
     */
    private View.OnClickListener onVoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getEventDetails();
        }
    };
    /**
     * The fused provider can hand over several fixes in one batch. Only the newest fix of each
     * batch is kept.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            onNewLocation(locationResult.getLastLocation());
        }
    };

    /**
     * Order matters here. Views must be bound before setEvent and setupUI touch them, and the
     * action bar templates must be parsed before setupUI reads actionBarSetupJson. The same string
     * is decoded twice: Gson fills the model fields, and the raw JSONObject lets setupEnums derive
     * the availability enums. If that parse fails, json stays null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        ButterKnife.bind(this);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        if (getIntent().hasExtra("EXTRA_EVENT")) {
            String eventString = getIntent().getStringExtra("EXTRA_EVENT");
            mEvent = new Gson().fromJson(eventString, SFEvent.class);

            JSONObject json = null;
            try {
                json = new JSONObject(eventString);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mEvent.setupEnums(json);
            mEventRsvpView.setEvent(mEvent);
        }

        // Created here, before the first onResume, so that startUpdatingLocation and
        // stopUpdatingLocation always have a client to work with.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Weather sent with the extra is shown immediately instead of waiting for the network.
        mWeatherIconName = mEvent.getWeatherIcon();
        mWeatherTemp = mEvent.getWeatherTemp();
        mWeatherDescription = mEvent.getWeatherDescription();
        mLayout = new JSONArray();
        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
            actionBarFanPollSetupJson = new JSONObject(actionsFanPollJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The first draw uses only what came with the intent. getEventDetails then fetches the
        // rest and draws again.
        setupUI();
        getEventDetails();
    }

    /**
     * Redraws the whole screen from the current state and runs many times: after onCreate, after
     * each details reply and after a check-in reply. Each step resets what it sets, for example by
     * dropping tickets before re-adding them and by clearing the details container, so repeated
     * calls do not pile up buttons or blocks.
     */
    protected void setupUI() {
        String shareMessage = "";

        if (mEvent.getSocial() != null && mEvent.getSocial().getText() != null && mEvent.getSocial().getText().length() > 0) {
            shareMessage = mEvent.getSocial().getText();
        }

        // The tickets entry is removed first, so an event whose ticket URL has since become empty
        // loses the button on the next redraw.
        if (actionBarSetupJson.has("tickets")) actionBarSetupJson.remove("tickets");
        // A ticket URL counts only if it is non-null, non-empty and not the literal text "null" in
        // any case.
        boolean included = (mEvent.getTicketUrl() != null && mEvent.getTicketUrl().length() > 0 && !mEvent.getTicketUrl().equalsIgnoreCase("null"));

        if (included) {
            try {
                actionBarSetupJson.put("tickets", mEvent.getTicketActionBarJSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The heart state checks both the event and discover heart lists, keyed by hValue. A heart
        // made from either list therefore shows as hearted here.
        final String hkey = mEvent.getHkey();
        final String hValue = mEvent.getHvalue();
        boolean isHearted = SFApplication.getDataManager().isEventHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);
        JSONObject likeJson = actionBarSetupJson.optJSONObject("like");
        try {
            likeJson.put("hearted", isHearted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mActionBar.setupActionBar(hkey, hValue, actionBarSetupJson);

        mActionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject json) {
                SFApplication.getDataManager().heartEvent(hValue);
            }
        });

        // The anonymous listener can capture only effectively final locals, so the message is
        // copied here. Its value is fixed at the time of this redraw.
        final String finalShareMessage = shareMessage;
        mActionBar.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject json) {
                Intent intent = SFUtils.getShareIntent(mContext, "Events", finalShareMessage, mEvent.getEid());
                mActivity.startActivity(intent);
            }
        });

        mActionBar.setOnCalendarClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject json) {
                Intent intent = mEvent.getCalendarEventCreationIntent();
                mActivity.startActivity(intent);
            }
        });

        // The large button is wired only when a tickets entry was added above. The button's tag
        // holds the URL that is opened externally.
        if (included) {
            mActionBar.setOnLargeButtonClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View view, int position, JSONObject json) {
                    Button button = (Button) view;
                    String valueString = (String) button.getTag();
                    String typeString = button.getText().toString();

                    SFUtils.openExternalUrl(mActivity, valueString);
                }
            });

        }

        // Set title text
        String eventTitle = "";
        // The event name takes priority over the title. If both are null or empty, the title shows
        // blank.
        if (mEvent.getEventname() != null && mEvent.getEventname().length() > 0)
            eventTitle = mEvent.getEventname();
        else if (mEvent.getTitle() != null && mEvent.getTitle().length() > 0)
            eventTitle = mEvent.getTitle();
        mEventTitleTextView.setText(eventTitle);

        // Set title points
        String pointsText = mEvent.getPointvalue();
        // Missing or empty points are shown as "0".
        if (pointsText == null || pointsText.equalsIgnoreCase("")) {
            pointsText = "0";
        }
        mEventPointsTextView.setText(pointsText);

        // Set background image
        String url = mEvent.getUsImg();

        // Nothing is loaded for a null or empty URL, so the view keeps whatever image it already
        // had.
        if (url != null && url.length() > 0) {
            Glide.with(mContext)
                    .load(url)
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundImageView);
        }

        // Set thumb image
        String oppImage = mEvent.getOppImg();
        String mediaImage = mEvent.getMedia();

        // The thumbnail prefers oppImg and falls back to media. With neither, the view is hidden,
        // and setupUI has no branch that shows it again.
        if (oppImage != null && oppImage.length() > 0) {
            Glide.with(mContext)
                    .load(oppImage)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mEventThumbImageView);
        } else if (mediaImage != null && mediaImage.length() > 0) {
            Glide.with(mContext)
                    .load(mediaImage)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mEventThumbImageView);
        } else {
            mEventThumbImageView.setVisibility(View.GONE);
        }

        // Set weather icon, text and temperature
        mDetailsNavBarContainer.setWeather(mWeatherIconName, mWeatherTemp, mWeatherDescription);

        // Set RSVP for the event
        mCheckInButton.setVisibility(View.VISIBLE);

        // Only an event that takes RSVPs but not check-ins swaps the check-in button for the RSVP
        // view. When both are available, the button is shown and the RSVP view is hidden. Any
        // value not listed here leaves visibility as it was.
        switch (mEvent.rsvpAvailability) {
            case Available:
                if (mEvent.checkInAvailability == SFEvent.CheckInAvailability.Unavailable) {
                    mEventRsvpView.setVisibility(View.VISIBLE);
                    mCheckInButton.setVisibility(View.GONE);
                } else {
                    mEventRsvpView.setVisibility(View.GONE);
                }
                break;
            case Unavailable:
                mEventRsvpView.setVisibility(View.GONE);
                break;
        }

        // The prompt and answer are pushed on every pass, even when the view is hidden.
        mEventRsvpView.setRsvpPrompt(mRsvpText);
        mEventRsvpView.setRsvp(mRsvpResponse);

        // Set the Check in state
        String checkInText = "CHECK IN NOW";
        // Defaults that apply when neither switch case below matches: brand colour fill with white
        // text.
        int backgroundColor = SFBrand.getPrimaryColor(mContext);
        int textColor = Color.WHITE;

        // There are three outcomes. Not checked in with check-in unavailable gives a grey,
        // disabled "CHECK IN UNAVAILABLE". Not checked in with check-in available gives an enabled
        // button in the brand colour. Already checked in gives a grey, disabled "CHECKED IN".
        switch (mEvent.checkedIn) {
            case HasNotCheckedIn:
                switch (mEvent.checkInAvailability) {
                    case Unavailable:
                        checkInText = "CHECK IN UNAVAILABLE";
                        mCheckInButton.setEnabled(false);
                        backgroundColor = Color.parseColor("#808080");
                        textColor = Color.parseColor("#545454");
                        break;
                    case Available:
                        checkInText = "CHECK IN NOW";
                        mCheckInButton.setEnabled(true);
                        backgroundColor = SFBrand.getPrimaryColor(mContext);
                        break;
                }
                break;
            case CheckedIn:
                checkInText = "CHECKED IN";
                mCheckInButton.setEnabled(false);
                backgroundColor = Color.parseColor("#808080");
                textColor = Color.parseColor("#545454");
                break;
        }

        // Set the Check In status text
        if (mEvent.getNumberOfCheckinsText() != null && mEvent.getNumberOfCheckinsText().length() > 0) {
            mEventCheckInTextView.setText(mEvent.getNumberOfCheckinsText());
            mEventCheckInTextView.setVisibility(View.VISIBLE);
        } else {
            mEventCheckInTextView.setText("");
            mEventCheckInTextView.setVisibility(View.GONE);
        }

        // Set the check in status button
        GradientDrawable myGrad = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        myGrad.setColor(backgroundColor);
        myGrad.setStroke(SFUtils.dp2px(mContext, 2), textColor);
        mCheckInButton.setBackground(myGrad);
        mCheckInButton.setText(checkInText);
        mCheckInButton.setTextColor(textColor);

        // The container is cleared first, so each redraw rebuilds the blocks instead of appending
        // a second copy.
        mDetailsContainer.removeAllViews();
        for (int i = 0; i < mLayout.length(); i++) {
            JSONObject layoutJson = mLayout.optJSONObject(i);
            // A webview block joins the start string, the first venue name after " @ ", then the
            // description and notes separated by blank lines, for example "Sat 8pm @ Hall"
            // followed by two newlines and the description. Linkify then turns URLs, email
            // addresses and phone numbers in that text into link spans.
            if (layoutJson.optString("type").equalsIgnoreCase("webview")) {
                StringBuilder builder = new StringBuilder();
                if (mEvent.getStartstring() != null && mEvent.getStartstring().length() > 0) {
                    builder.append(mEvent.getStartstring());
                }

                if (mEvent.getVenues() != null && mEvent.getVenues().size() > 0) {
                    builder.append(" @ " + mEvent.getVenues().get(0).getName());
                }

                if (mEvent.getDescription() != null && mEvent.getDescription().length() > 0) {
                    builder.append("\n\n" + mEvent.getDescription());
                }

                if (mEvent.getNotes() != null && mEvent.getNotes().length() > 0) {
                    builder.append("\n\n\n" + mEvent.getNotes());
                }

                SpannableString spannable = new SpannableString(builder.toString());
                Linkify.addLinks(spannable, Linkify.ALL);
                // Html.toHtml escapes the plain text, wraps it in paragraph markup and writes the
                // link spans out as anchors.
                String body = Html.toHtml(spannable);

                // Each extra link is appended as an anchor on its own line. Both the URL and the
                // label are HTML-escaped, and String.valueOf turns a null into the text "null".
                if (mEvent.getLinks() != null && mEvent.getLinks().size() > 0) {
                    for (SFEventLink link : mEvent.getLinks()) {
                        String urlText = "<a href=\"" + TextUtils.htmlEncode(String.valueOf(link.getUrl())) + "\">" + TextUtils.htmlEncode(String.valueOf(link.getText())) + "</a>";
                        body += "<br/>" + urlText;
                    }
                }

                // The body is wrapped with inline CSS that gives body text and links white 15px
                // type and no side padding.
                String htmlBody = "<html><div><style> body, a { color: white; font-family: \"Fira Sans\",\"Helvetica Neue\",Helvetica,Arial,sans-serif; font-size: 15px; padding-left: 0px; padding-right: 0px; } </style>" + body + "</div></html>";
                // Any carriage returns left in the HTML become explicit line breaks.
                htmlBody = htmlBody.replace("\r", "<br/>");
                View view = SFViewHelper.inflateWebView(mActivity, htmlBody);
                mDetailsContainer.addView(view);
            } else if (layoutJson.optString("type").equalsIgnoreCase("fanpoll")) {
                View fanPollView = SFViewHelper.inflateFanPollView(mActivity, layoutJson, actionBarFanPollSetupJson, onVoteClickListener);
                mDetailsContainer.addView(fanPollView);
            }
        }
    }

    /**
     * Has side effects beyond the check. Without permission it shows the system prompt and returns
     * false. With permission it starts location updates and returns true. Callers rely on both
     * behaviours.
     */
    private boolean hasLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
            return false;
        } else {
            startUpdatingLocation();
            return true;
        }
    }

    /**
     * Without permission, this tap only triggers the prompt and shows a toast, so the user has to
     * tap again after granting.
     */
    @OnClick(R.id.checkInButton)
    public void checkInButtonClicked(View view) {
        // With permission just granted, updates have started but mLastLocation may still be
        // null. The request then goes out with "0" coordinates.
        if (!hasLocationPermission()) {
            Toast.makeText(mContext, "Sorry, we can't currently find your location. Please try again later.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disable the button while the check-in request is running
        mCheckInButton.setEnabled(false);
        mCheckInButton.setAlpha(0.5f);

        // location services
        String latitude = (mLastLocation != null) ? Double.toString(mLastLocation.getLatitude()) : "0";
        String longitude = (mLastLocation != null) ? Double.toString(mLastLocation.getLongitude()) : "0";
        String locationAltitude = (mLastLocation != null) ? Double.toString(mLastLocation.getAltitude()) : "0";
        String locationHorizontalAccuracy = (mLastLocation != null) ? Float.toString(mLastLocation.getAccuracy()) : "0";
        String locationAltitudeAccuracy = (mLastLocation != null) ? Float.toString(mLastLocation.getAccuracy()) : "0";
        // A null event id is sent as "0".
        String eid = (mEvent.getEid() != null) ? mEvent.getEid() : "0";

        // Retrofit runs the call in the background and delivers these callbacks on the Android
        // main thread, which is why they can touch views directly.
        Call<ResponseBody> callProvider = SFApiUtils.getSecureService(mActivity).checkInEvent(eid, latitude, longitude, locationAltitude, locationHorizontalAccuracy, locationAltitudeAccuracy);
        callProvider.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                // A successful reply carries data.message. Only "ok", in any case, is silent; any
                // other text is shown verbatim in a dialog. A missing or null data object shows
                // nothing.
                if (response.isSuccessful()) {
                    try {
                        String contentString = response.body().string();
                        JSONObject responseJson = new JSONObject(contentString);

                        if (responseJson.has("data") && !responseJson.isNull("data")) {
                            JSONObject data = responseJson.optJSONObject("data");
                            String dataMessage = data.optString("message");
                            if (!dataMessage.equalsIgnoreCase("ok")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                                builder.setMessage(dataMessage);

                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Redraws from the current state at once, then fetches details so the server's
                    // new checked-in state replaces it.
                    setupUI();
                    getEventDetails();
                } else {
                    // Error bodies carry message at the top level rather than under data. A
                    // missing message reads as "", which is not "ok", so a dialog with no text
                    // still appears.
                    try {
                        String errorString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(errorString);
                        String dataMessage = jsonObject.optString("message");
                        if (!dataMessage.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(dataMessage);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The button is restored after every reply. The later details reply redraws it
                // again through setupUI.
                mCheckInButton.setEnabled(true);
                mCheckInButton.setAlpha(1);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                // A network failure shows nothing to the user and only makes the button tappable
                // again.
                mCheckInButton.setEnabled(true);
                mCheckInButton.setAlpha(1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume asks for permission. Each later return to the foreground only restarts
        // updates where permission is granted, balancing the stop in onPause; after a denial,
        // a check-in tap asks again.
        if (!mLocationAsked) {
            mLocationAsked = true;
            hasLocationPermission();
        } else {
            startUpdatingLocation();
        }
    }

    /**
     * Updates stop before the superclass call, and the next onResume restarts them.
     */
    @Override
    protected void onPause() {
        stopUpdatingLocation();

        super.onPause();
    }

    /**
     * Fetches full details for mEvent's id and merges them into mEvent and this activity's fields.
     * In the reply, data is an array whose first element holds event, rsvp, links and social, and
     * meta.layout lists the detail blocks. The progress view covers the details container until a
     * reply or failure arrives.
     */
    private void getEventDetails() {
        showProgress(true);

        String eid = mEvent.getEid();
        Call<ResponseBody> callProvider = SFApiUtils.getSecureService(mActivity).getEventDetails(eid);
        callProvider.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        String contentString = response.body().string();
                        JSONObject jsonObj = new JSONObject(contentString);
                        Logger.d(jsonObj);
                        JSONArray data = jsonObj.optJSONArray("data");
                        // A missing meta object, or a missing data array, throws inside the try.
                        // That skips setupUI, but the progress view is still hidden below.
                        JSONArray layout = jsonObj.optJSONObject("meta").optJSONArray("layout");

                        if (data.length() > 0) {
                            JSONObject eventObj = data.optJSONObject(0);
                            // This Gson reads only fields marked with @Expose when building
                            // venues, links and social.
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

                            if (eventObj.has("event") && !eventObj.isNull("event")) {
                                JSONObject eventJson = eventObj.optJSONObject("event");
                                mEvent.setStartstring(eventJson.optString("startstring"));
                                mEvent.setNotes(eventJson.optString("notes"));
                                mEvent.setNumberOfCheckinsText(eventJson.optString("numberOfCheckinsText"));
                                // Anything other than "true", including a missing field, yields
                                // false.
                                mIsItNow = (eventJson.optString("isitnow").equalsIgnoreCase("true")) ? true : false;
                                mRsvpText = eventJson.optString("rsvp_text");

                                // The three weather values change together, and only when
                                // weather_icon is present.
                                if (eventJson.has("weather_icon")) {
                                    mWeatherIconName = eventJson.optString("weather_icon");
                                    mWeatherTemp = eventJson.optString("weather_temp");
                                    mWeatherDescription = eventJson.optString("weather_description");
                                }

                                JSONArray venueJson = eventJson.optJSONArray("venues");
                                if (venueJson != null) {
                                    List<SFEventVenue> venues = gson.fromJson(venueJson.toString(), new TypeToken<List<SFEventVenue>>() {
                                    }.getType());
                                    mEvent.setVenues(venues);
                                }
                            }

                            // If the reply has no rsvp object, the previous answer is kept. An
                            // rsvp object whose inner rsvp is null or missing clears the answer to
                            // "".
                            if (eventObj.has("rsvp") && !eventObj.isNull("rsvp")) {
                                JSONObject rsvpJson = eventObj.optJSONObject("rsvp");
                                if (rsvpJson != null && !rsvpJson.isNull("rsvp")) {
                                    mRsvpResponse = rsvpJson.optString("rsvp", "");
                                } else {
                                    mRsvpResponse = "";
                                }
                            }

                            // A reply without a links array keeps the links the event already had.
                            JSONArray linksJson = eventObj.optJSONArray("links");
                            if (linksJson != null) {
                                List<SFEventLink> links = gson.fromJson(linksJson.toString(), new TypeToken<List<SFEventLink>>() {
                                }.getType());
                                mEvent.setLinks(links);
                            }

                            // social.share must be an object. Its string form is passed to Gson to
                            // build the share text used by the share button.
                            if (eventObj.optJSONObject("social") != null && eventObj.optJSONObject("social").optJSONObject("share") != null) {
                                SFEventSocial social = gson.fromJson(eventObj.optJSONObject("social").optString("share").toString(), SFEventSocial.class);
                                mEvent.setSocial(social);
                            }

                            // Recomputes the availability enums from this reply, and these drive
                            // the RSVP and check-in button states on the redraw below.
                            mEvent.setupEnums(eventObj);
                        }

                        // The previous layout is kept when the reply has none.
                        if (layout != null) {
                            mLayout = layout;
                        }

                        setupUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode = response.code();
                    // A non-2xx reply shows only its status code, for example "status code: 404",
                    // and mEvent is left unchanged.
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
     * While loading, the details container is INVISIBLE, so it keeps its space and the page does
     * not jump. The spinner container shows meanwhile and is removed from layout afterwards.
     */
    public void showProgress(final boolean show) {

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mDetailsContainer.setVisibility(show ? View.INVISIBLE : View.VISIBLE);

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The back button, the toolbar home item and the system back key all just finish this
     * activity.
     */
    @OnClick(R.id.backButtonContainer)
    public void backButtonClicked(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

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
     * Sink for update callbacks only. The last-location lookup writes mLastLocation directly
     * instead.
     */
    private void onNewLocation(Location location) {
        mLastLocation = location;
    }

    /**
     * Only a grant starts updates. A denial does nothing here, and the next check-in tap shows the
     * prompt again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_FINE_LOCATION) {// If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("gps", "Location permission granted");
                try {
                    startUpdatingLocation();
                } catch (SecurityException e) {
                    Log.d("gps", "Location permission did not work!");
                }
            }

        }
    }

    /**
     * Builds a fresh high-accuracy request on every call. Only if permission is held and the
     * client exists does it start updates and also ask for the cached last fix. Otherwise it does
     * nothing, so onResume can call it without checking first.
     */
    private void startUpdatingLocation() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && mFusedLocationClient != null) {
            // Updates arrive on the calling thread's looper, which is the main thread here. That
            // lets the callback write mLastLocation without extra thread hops.
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
            try {
                // The cached last fix fills mLastLocation right away, so a check-in soon after
                // resume need not wait for the first update.
                mFusedLocationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                if (task.isSuccessful() && task.getResult() != null) {
                                    mLastLocation = task.getResult();
                                } else {
                                    // A null result, meaning no cached fix, leaves mLastLocation
                                    // as it was until the first update arrives.
                                    Log.w("ContentValues", "Failed to get location.");
                                }
                            }
                        });
            } catch (SecurityException unlikely) {
                Log.e("ContentValues", "Lost location permission." + unlikely);
            }
        }
    }

    /**
     * Paired with startUpdatingLocation through onPause and onResume. It uses the client created
     * in onCreate and the same callback object that was registered.
     */
    public void stopUpdatingLocation() {
        mFusedLocationClient.removeLocationUpdates(mLocationCallback);
    }
}
