/*
 * A horizontal bar of per-item actions (like, multiple-like with a count, share, add-to-calendar,
 * flag and a large ticket button) whose visible buttons and states come from a JSON setup object.
 * Construction inflates the layout, binds its views and click handlers through ButterKnife, reads
 * the darkMode attribute and tints every icon. setupActionBar then shows or hides each button and
 * sets the heart and ticket state. Clicks go to listeners the host registers; like clicks also
 * toggle the heart locally and send a heart request for the stored key/value pair. Network results
 * are only logged.
 */
package com.jalmevia.master.ui.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.transport.SFApiUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFCellActionBar extends LinearLayout {
    public static final int CELL_ACTION_BAR_BUTTON_LIKE_MULTIPLE = 0;
    public static final int CELL_ACTION_BAR_BUTTON_LIKE_UNSELECTED = 1;
    public static final int CELL_ACTION_BAR_BUTTON_LIKE_SELECTED = 2;
    public static final int CELL_ACTION_BAR_BUTTON_SHARE = 3;
    public static final int CELL_ACTION_BAR_BUTTON_CALENDAR = 4;
    public static final int CELL_ACTION_BAR_BUTTON_REMINDER = 5;
    public static final int CELL_ACTION_BAR_BUTTON_TICKETS = 6;
    public static final int CELL_ACTION_BAR_BUTTON_FLAG = 7;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Set once from the darkMode XML attribute. It decides whether icons are tinted white or
     * black, both at setup and whenever setIsHearted redraws the heart.
     */
    private boolean mIsDarkMode = false;
    /**
     * Local heart state. heartItem flips it and setIsHearted redraws whichever heart image is
     * active.
     */
    private boolean mIsHearted = false;

    /**
     * True when the setup JSON has "like_multiple". It chooses which image shows the heart, and
     * whether a like also changes the count and plays the animation.
     */
    private boolean mIsLikeMultiple = false;
    private int mHeartCount = 0;

    private JSONArray mActiveActionButtons;

    /**
     * Key and value sent with the heart request; heartItem sends nothing while either one is null.
     */
    private String mHKey;
    private String mHValue;
    /**
     * Also stored as the large button's tag, so a click listener can read the URL from the clicked
     * view.
     */
    private String mTicketUrl = "";

    @BindView(R.id.actionBarLikeMultipleButton)
    View mActionBarLikeMultipleButton;
    @BindView(R.id.actionBarLikeMultipleImageView)
    ImageView mActionBarLikeMultipleImageView;
    @BindView(R.id.actionBarAnimateLikeImageView)
    ImageView mActionBarAnimateLikeImageView;
    @BindView(R.id.actionBarLikeButton)
    ImageView mActionBarLikeButton;
    @BindView(R.id.actionBarShareButton)
    ImageView mActionBarShareButton;
    @BindView(R.id.actionBarCalendarButton)
    ImageView mActionBarCalendarButton;
    @BindView(R.id.actionBarFlagButton)
    ImageView mActionBarFlagButton;
    @BindView(R.id.actionBarLikeMultipleTextView)
    TextView mActionBarLikeCountTextView;
    @BindView(R.id.actionBarLargeButton)
    Button mActionBarLargeButton;

    private JSONObject mActionBarSetupJson;

    private SFCellActionBarListener mLikeClickListener;
    private SFCellActionBarListener mShareClickListener;
    private SFCellActionBarListener mCalendarClickListener;
    private SFCellActionBarListener mFlagClickListener;
    private SFCellActionBarListener mLargeButtonClickListener;


    /**
     * Each constructor stores the context and inflater before calling init, which needs the
     * inflater. This one passes null attributes, so darkMode falls back to false.
     */
    public SFCellActionBar(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, null);
    }

    public SFCellActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);
    }

    public SFCellActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout. This must happen before bind, which looks those views up by id.
        mInflater.inflate(R.layout.container_cell_action_bar, this, true);

        ButterKnife.bind(this);

        // Must come before setupView, which reads mIsDarkMode.
        applyStyleAttributes(context, attrs);

        mActiveActionButtons = new JSONArray();

        setupView();
    }

    private void applyStyleAttributes(Context context, AttributeSet attrs) {
        // With both style defaults at 0, only the XML attributes and the theme can supply
        // darkMode. The finally block recycles the array even if reading throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SFCellActionBar, 0, 0);

        try {
            // first attribute of the SFCellActionBar styleable: dark mode
            mIsDarkMode = ta.getBoolean(R.styleable.SFCellActionBar_darkMode, false);
        } finally {
            ta.recycle();
        }
    }

    private void setupView() {
        // Tints all five icon images and the count text for the chosen mode. setIsHearted repeats
        // the tint for the heart, so later state changes keep the mode.
        if (mIsDarkMode) {
            applyDarkMode(mActionBarLikeButton);
            applyDarkMode(mActionBarLikeMultipleImageView);
            applyDarkMode(mActionBarShareButton);
            applyDarkMode(mActionBarCalendarButton);
            applyDarkMode(mActionBarFlagButton);

            mActionBarLikeCountTextView.setTextColor(Color.WHITE);
        } else {
            applyLightMode(mActionBarLikeButton);
            applyLightMode(mActionBarLikeMultipleImageView);
            applyLightMode(mActionBarShareButton);
            applyLightMode(mActionBarCalendarButton);
            applyLightMode(mActionBarFlagButton);

            mActionBarLikeCountTextView.setTextColor(Color.BLACK);
        }
    }

    private void applyDarkMode(ImageView image) {
        // mutate gives this view its own drawable state, so the filter does not tint other views
        // that use the same drawable resource. A view with no background throws
        // NullPointerException here.
        image.getBackground().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    private void applyLightMode(ImageView image) {
        image.getBackground().mutate().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Each button's visibility depends only on whether its key exists in setupJson, not on its
     * value. Every branch sets visibility both ways, so a reused cell can be set up again. A
     * present key whose value is not an object makes optJSONObject return null, and the chained
     * call then throws.
     */
    public void setupActionBar(String hKey, String hValue, JSONObject setupJson) {
        mActionBarSetupJson = setupJson;
        mHKey = hKey;
        mHValue = hValue;

        // Like
        if (setupJson.has("like")) {
            mActionBarLikeButton.setVisibility(VISIBLE);
            setIsHearted(setupJson.optJSONObject("like").optBoolean("hearted", false));
        } else {
            mActionBarLikeButton.setVisibility(GONE);
        }

        // Like Multiple
        if (setupJson.has("like_multiple")) {
            mActionBarLikeMultipleButton.setVisibility(VISIBLE);
            // The flag is set before setIsHearted so the heart state lands on the multiple-like
            // image.
            mIsLikeMultiple = true;
            setIsHearted(setupJson.optJSONObject("like_multiple").optBoolean("hearted", false));
            // heart_count is read as a string and parsed: a missing key gives "0", a JSON number
            // 12 becomes "12" and then 12, and a non-numeric value throws NumberFormatException.
            setHeartCount(Integer.parseInt(setupJson.optJSONObject("like_multiple").optString("heart_count", "0")));
        } else {
            mActionBarLikeMultipleButton.setVisibility(GONE);
            mIsLikeMultiple = false;
        }

        // Share
        if (setupJson.has("share")) {
            mActionBarShareButton.setVisibility(VISIBLE);
        } else {
            mActionBarShareButton.setVisibility(GONE);
        }

        // Add to calendar
        if (setupJson.has("addtocalendar")) {
            mActionBarCalendarButton.setVisibility(VISIBLE);
        } else {
            mActionBarCalendarButton.setVisibility(GONE);
        }

        // Flag
        if (setupJson.has("flag")) {
            mActionBarFlagButton.setVisibility(VISIBLE);
        } else {
            mActionBarFlagButton.setVisibility(GONE);
        }

        // Tickets
        if (setupJson.has("tickets")) {
            mActionBarLargeButton.setVisibility(VISIBLE);

            JSONObject ticketObject = setupJson.optJSONObject("tickets");
            // A missing label falls back to "Buy Tickets". A missing colour gives an empty string,
            // which selects the brand colour below.
            String labelText = ticketObject.optString("ticket_label_name", "Buy Tickets");
            String labelColor = ticketObject.optString("ticket_label_color");
            mTicketUrl = ticketObject.optString("ticket_url");

            mActionBarLargeButton.setText(labelText);
            // Any "#" is stripped and one is added back, so "ff0000" and "#ff0000" both parse to
            // the same colour. A value parseColor does not accept throws IllegalArgumentException.
            int colorToUse = labelColor.length() > 0
                    ? Color.parseColor("#" + labelColor.replace("#", ""))
                    : SFBrand.getPrimaryColor(mContext);

            // The drawable is cast to GradientDrawable, so that resource must stay a shape
            // drawable or this throws ClassCastException. mutate() gives this cell its own copy, so
            // the colour set below does not recolour other cells' buttons.
            GradientDrawable bgShape = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_action_bar_normal).mutate();
            bgShape.setColor(colorToUse);
            // A zero-width stroke removes the shape's outline, so only the fill colour shows.
            bgShape.setStroke(0, 0);
            mActionBarLargeButton.setBackground(bgShape);
            mActionBarLargeButton.setTextColor(Color.WHITE);
            mActionBarLargeButton.setTag(mTicketUrl);
        } else {
            mActionBarLargeButton.setVisibility(GONE);
        }
    }

    /**
     * Needs an Activity to host the dialog. Only Yes sends the flag request for the given URL; No
     * just closes the dialog.
     */
    public void showFlagDialog(Activity activity, final String mediaUrlString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Would you like to flag this post?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                flagMedia(mediaUrlString);
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public boolean isHearted() {
        return mIsHearted;
    }

    public void setIsHearted(boolean isHearted) {
        mIsHearted = isHearted;
        // The heart that shows: the multiple-like button's in multiple-like mode.
        ImageView likeImage = mIsLikeMultiple ? mActionBarLikeMultipleImageView : mActionBarLikeButton;

        if (isHearted) {
            // The new background is set before tinting, because the filters below act on whatever
            // background is current.
            likeImage.setBackgroundResource(R.drawable.ic_like_selected);
        } else {
            likeImage.setBackgroundResource(R.drawable.ic_like);
        }

        // Update the color
        if (mIsDarkMode) {
            applyDarkMode(likeImage);
        } else {
            applyLightMode(likeImage);
        }

        // Runs after the mode tint so the fixed like colour replaces it. An unhearted icon keeps
        // the white or black mode tint.
        if (isHearted) {
            likeImage.getBackground().mutate().setColorFilter(Color.parseColor("#9A0735"), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public int getHeartCount() {
        return mHeartCount;
    }

    public void setHeartCount(int heartCount) {
        // Updates the field and the label together, so the shown count stays in step with
        // mHeartCount.
        mHeartCount = heartCount;
        mActionBarLikeCountTextView.setText(Integer.toString(heartCount));
    }

    public String gethKey() {
        return mHKey;
    }

    public void sethKey(String hKey) {
        mHKey = hKey;
    }

    public String gethValue() {
        return mHValue;
    }

    public void sethValue(String hValue) {
        mHValue = hValue;
    }

    // Click listeners
    public void setOnLikeClickListener(SFCellActionBarListener listener) {
        // Each kind holds one listener, and a new call replaces the old one. The like listener
        // also gates the local toggle: with none set, like clicks do nothing at all.
        mLikeClickListener = listener;
    }

    public void setOnShareClickListener(SFCellActionBarListener listener) {
        mShareClickListener = listener;
    }

    public void setOnCalendarClickListener(SFCellActionBarListener listener) {
        mCalendarClickListener = listener;
    }

    public void setOnLargeButtonClickListener(SFCellActionBarListener listener) {
        mLargeButtonClickListener = listener;
    }

    public void setOnFlagButtonClickListener(SFCellActionBarListener listener) {
        mFlagClickListener = listener;
    }

    /**
     * The listener is called before heartItem, so it sees the heart state and count from before
     * this click.
     */
    @OnClick(R.id.actionBarLikeMultipleButton)
    public void multipleLikeButtonClicked(View v) {
        if (mLikeClickListener != null) {
            mLikeClickListener.onActionButtonClicked(v, CELL_ACTION_BAR_BUTTON_LIKE_MULTIPLE, null);
            heartItem();
        }
    }

    @OnClick(R.id.actionBarLikeButton)
    public void likeButtonClicked(View v) {
        if (mLikeClickListener != null) {
            mLikeClickListener.onActionButtonClicked(v, CELL_ACTION_BAR_BUTTON_LIKE_MULTIPLE, null);
            heartItem();
        }
    }

    @OnClick(R.id.actionBarShareButton)
    public void shareButtonClicked(View v) {
        if (mShareClickListener != null) {
            mShareClickListener.onActionButtonClicked(v, 0, null);
        }
    }

    @OnClick(R.id.actionBarCalendarButton)
    public void calendarButtonClicked(View v) {
        if (mCalendarClickListener != null) {
            mCalendarClickListener.onActionButtonClicked(v, 0, null);
        }
    }

    @OnClick(R.id.actionBarFlagButton)
    public void flagButtonClicked(View v) {
        // Share, calendar, flag and the large button only forward the click. showFlagDialog is not
        // called from any click handler in this class.
        if (mFlagClickListener != null) {
            mFlagClickListener.onActionButtonClicked(v, 0, null);
        }
    }

    @OnClick(R.id.actionBarLargeButton)
    public void largeButtonClicked(View v) {
        if (mLargeButtonClickListener != null) {
            mLargeButtonClickListener.onActionButtonClicked(v, 0, null);
        }
    }

    /**
     * Updates the UI first and sends the request afterwards, so the change shows at once. On
     * failure only a log line is written; the local heart and count stay changed.
     */
    private void heartItem() {
        if(mIsLikeMultiple) {
            // In multiple-like mode the count follows the heart: a heart adds one, taking it back
            // takes one away, e.g. 4 becomes 5 and then 4 again.
            mHeartCount += mIsHearted ? -1 : 1;
            setHeartCount(mHeartCount);

            // The overlay is made visible before the animation starts, and this happens only in
            // multiple-like mode.
            mActionBarAnimateLikeImageView.setVisibility(VISIBLE);
            Animation heartAnimation = AnimationUtils.loadAnimation(mContext, R.anim.anim_heart_item);
            mActionBarAnimateLikeImageView.startAnimation(heartAnimation);
        }

        // The flip comes after the count change, because the count delta above read the old state.
        // setIsHearted then redraws the active heart.
        mIsHearted = !mIsHearted;
        setIsHearted(mIsHearted);

        if (mHKey != null && mHValue != null) {
            Call<ResponseBody> call = SFApiUtils.getSecureService(mContext).heartItem(mHKey, mHValue);

            // enqueue returns immediately; one of the two callbacks runs later with the outcome.
            call.enqueue(new Callback<ResponseBody>() {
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
    }

    private void flagMedia(String mediaUrlString) {
        // The flag request is fire-and-forget; its response or failure is only logged.
        Call<ResponseBody> call = SFApiUtils.getSecureService(mContext).flagImage(mediaUrlString);

        call.enqueue(new Callback<ResponseBody>() {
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
}
