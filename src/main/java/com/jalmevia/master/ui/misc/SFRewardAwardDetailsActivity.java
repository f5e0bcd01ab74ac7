/*
 * Shows one reward award from the EXTRA_REWARD_AWARD JSON: title, HTML description, icon backdrop,
 * progress, a redeem button and a like/share action bar. onCreate parses the award and a fixed
 * action-bar config, then setupUI builds every view from mRewardAward. setupUI runs again after a
 * successful redemption, so it clears or rewrites everything it sets. Tapping redeem first checks
 * the used and redeemable flags locally, then sends the award's cid to the secure service's
 * redeemAward call and reports the server's message.
 */
package com.jalmevia.master.ui.misc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFRewardAward;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFDetailsNavBar;
import com.jalmevia.master.util.SFUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFRewardAwardDetailsActivity extends SFBaseActivity {

    @BindView(R.id.contentContainerView)
    LinearLayout mContentContainer;
    @BindView(R.id.backgroundImageView)
    ImageView mBackgroundImageView;
    @BindView(R.id.contentScrollView)
    ScrollView mScrollView;
    @BindView(R.id.awardDetailsViewContainer)
    LinearLayout mDetailsContainer;

    @BindView(R.id.awardProgressContainer)
    LinearLayout mAwardProgressContainer;
    @BindView(R.id.awardProgressBar)
    ProgressBar mAwardProgressBar;
    @BindView(R.id.awardProgressTextView)
    TextView mAwardProgressTextView;
    @BindView(R.id.awardTitleTextView)
    TextView mAwardTitleTextView;
    @BindView(R.id.awardRedeemButton)
    Button mAwardRedeemButton;

    @BindView(R.id.actionBarView)
    SFCellActionBar mActionBar;
    @BindView(R.id.detailsNavBarContainer)
    SFDetailsNavBar mDetailsNavBarContainer;

    /**
     * Parsed in onCreate and read by every later method; setupUI dereferences it without a null
     * check, so the EXTRA_REWARD_AWARD extra is a precondition.
     */
    private SFRewardAward mRewardAward;

    /**
     * Action bar config with a like and a share button, both positioned left. onCreate parses it
     * into actionBarSetupJson, and setupUI adds a "hearted" flag to the like entry.
     */
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    /**
     * The same object is reused on each setupUI call, so the like entry's hearted value is
     * overwritten rather than added again.
     */
    private JSONObject actionBarSetupJson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reward_award_details);

        ButterKnife.bind(this);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        if (getIntent().hasExtra("EXTRA_REWARD_AWARD")) {
            String awardJson = getIntent().getStringExtra("EXTRA_REWARD_AWARD");
            mRewardAward = new Gson().fromJson(awardJson, SFRewardAward.class);
        }

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mDetailsNavBarContainer.setTitle("Award");

        setupUI();
    }

    /**
     * Redeemable styling: the button drawable is filled with the brand colour, its stroke removed
     * by giving it width 0, and its text set to white.
     */
    private void setupBrandColorUI() {
        int brandColor = SFBrand.getPrimaryColor(mContext);
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        gradientDrawable.setColor(brandColor);
        gradientDrawable.setStroke(0, 0);
        mAwardRedeemButton.setBackground(gradientDrawable);
        mAwardRedeemButton.setTextColor(Color.WHITE);
    }

    /**
     * Locked styling: the same drawable resource with fixed fill and text colours and no stroke.
     */
    private void setupLockedColorUI() {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        int color = Color.parseColor("#545454");
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(0, 0);
        mAwardRedeemButton.setBackground(gradientDrawable);
        color = Color.parseColor("#7F7F7F");
        mAwardRedeemButton.setTextColor(color);
    }

    protected void setupUI() {

        mAwardTitleTextView.setText(mRewardAward.getName());

        // The share text is the award's share message, or an empty string when it is absent; it is
        // captured as final for the share listener below.
        String description = "";
        if (mRewardAward.getShareMessage() != null && mRewardAward.getShareMessage().length() > 0)
            description = mRewardAward.getShareMessage();
        final String finalDescription = description;

        // Clearing first stops repeated setupUI calls from stacking a second description WebView.
        mDetailsContainer.removeAllViews();

        final Context context = mContext;
        String awardDescription = mRewardAward.getDescription();
        // The description is shown only when non-empty. Linkify.ALL marks web, email, phone and
        // map links in the text, Html.toHtml turns those spans into anchors, and the result is
        // wrapped in an inline style for white 15px text on a transparent WebView.
        if (awardDescription != null && awardDescription.length() > 0) {
            WebView webView = new WebView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            webView.setLayoutParams(layoutParams);
            webView.setBackgroundColor(Color.TRANSPARENT);
            SpannableString s = new SpannableString(awardDescription);
            Linkify.addLinks(s, Linkify.ALL);
            String webviewString = "<html><div><style> body, a { color: white; font-family: \"Fira Sans\",\"Helvetica Neue\",Helvetica,Arial,sans-serif;" +
                    " font-size: 15px; padding-left: 0px; padding-right: 0px; } </style>" + Html.toHtml(s) + "</div></html>";
            // Carriage returns left in the assembled markup become <br/> tags before loading.
            awardDescription = webviewString.replace("\r", "<br/>");
            // Loaded as UTF-8 HTML with no base URL and no history URL.
            webView.loadDataWithBaseURL(null, awardDescription, "text/html", "utf-8", null);
            mDetailsContainer.addView(webView);
        }

        String iconUrl = mRewardAward.getIcon();
        if (iconUrl != null && iconUrl.length() > 0) {
            Glide.with(context).load(iconUrl).apply(RequestOptions.centerCropTransform()).into(mBackgroundImageView);
        }

        // The progress drawable is cast to a LayerDrawable. Layer 0 is tinted with a fixed colour
        // and layer 1 with the brand colour, both with SRC_IN, so only each layer's own shape is
        // coloured.
        LayerDrawable drawable = (LayerDrawable) mAwardProgressBar.getProgressDrawable();
        Drawable backgroundDrawable = drawable.getDrawable(0);
        Drawable progressDrawable = drawable.getDrawable(1);
        backgroundDrawable.setColorFilter(Color.parseColor("#7F7F7F"), PorterDuff.Mode.SRC_IN);
        progressDrawable.setColorFilter(SFBrand.getPrimaryColor(mContext), PorterDuff.Mode.SRC_IN);

        // The progress section is shown only when the award has a progress object. The percent
        // string is parsed and truncated, e.g. "62.5" gives 62. A missing percent gives 0, but the
        // progress text is still set.
        double awardProgress = 0;
        if (mRewardAward.getProgress() != null) {
            if (mRewardAward.getProgress().getPercent() != null)
                awardProgress = Double.parseDouble(mRewardAward.getProgress().getPercent());
            mAwardProgressBar.setProgress((int) awardProgress);
            mAwardProgressTextView.setText(mRewardAward.getProgress().getText());
            mAwardProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mAwardProgressContainer.setVisibility(View.GONE);
        }

        // Only a redeemable value of "1" gives an enabled REDEEM button; null or any other value
        // gives a disabled LOCKED one.
        boolean isRedeemable = false;
        if (mRewardAward.getRedeemable() != null)
            isRedeemable = mRewardAward.getRedeemable().equalsIgnoreCase("1");

        if (isRedeemable) {
            mAwardRedeemButton.setText("REDEEM");
            mAwardRedeemButton.setEnabled(true);
            setupBrandColorUI();
        } else {
            mAwardRedeemButton.setText("LOCKED");
            mAwardRedeemButton.setEnabled(false);
            setupLockedColorUI();
        }

        // Setup action bar
        final String hkey = mRewardAward.getHkey();
        // The award counts as liked when the data manager reports hvalue hearted as either a
        // reward or a discover item.
        final String hvalue = mRewardAward.getHvalue();
        boolean isLiked = SFApplication.getDataManager().isRewardHearted(hvalue) || SFApplication.getDataManager().isDiscoverHearted(hvalue);
        // The like entry of the shared config is updated in place so setupActionBar sees the
        // current hearted state.
        JSONObject likeActionJson = actionBarSetupJson.optJSONObject("like");
        try {
            likeActionJson.put("hearted", isLiked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActionBar.setupActionBar(hkey, hvalue, actionBarSetupJson);

        // A like tap records a heart through heartReward. A share tap opens a share intent titled
        // "Rewards" with the share message captured above.
        mActionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject actionJson) {
                SFApplication.getDataManager().heartReward(hvalue);
            }
        });

        mActionBar.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int position, JSONObject actionJson) {
                Intent intent = SFUtils.getShareIntent(mContext, "Rewards", finalDescription);
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Parses used and redeemable as integers, counting null or empty as 0. A used value of 1 wins:
     * it toasts "already redeemed" and returns false. Otherwise it returns true only when
     * redeemable is 1, else it toasts "not unlocked". E.g. used "0" and redeemable "1" give true.
     */
    private boolean checkRedeemable() {
        int used = 0;
        int redeemable = 0;
        if (mRewardAward.getUsed() != null && !mRewardAward.getUsed().equalsIgnoreCase(""))
            used = Integer.parseInt(mRewardAward.getUsed());
        if (mRewardAward.getRedeemable() != null && !mRewardAward.getRedeemable().equalsIgnoreCase(""))
            redeemable = Integer.parseInt(mRewardAward.getRedeemable());

        if (used == 1) {
            Toast.makeText(mContext, "You've already redeemed this award!", Toast.LENGTH_SHORT).show();
            return false;
        }
        else {
            if (redeemable == 1) {
                return true;
            }
            else {
                Toast.makeText(mContext, "You haven't unlocked this reward yet", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }

    @OnClick(R.id.awardRedeemButton)
    public void awardRedeemButtonClicked(View btn) {

        if (!checkRedeemable())
            return;

        // The button is disabled and dimmed while the request runs so it cannot be sent twice;
        // both callbacks restore it.
        mAwardRedeemButton.setEnabled(false);
        mAwardRedeemButton.setAlpha(0.5f);

        // A missing cid is sent as "0".
        final String cid = (mRewardAward.getCid() != null) ? mRewardAward.getCid() : "0";
        SFApiUtils.getSecureService(mActivity).redeemAward(cid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                // On success the body's "message" is toasted unless it is "ok"; a body that cannot
                // be read or parsed is only logged. Either way the award is marked used and the
                // screen rebuilt, so a later tap stops at checkRedeemable's already-redeemed
                // toast.
                if (response.isSuccessful()) {
                    try {
                        String bodyString = response.body().string();
                        JSONObject messageJson = new JSONObject(bodyString);
                        String message = messageJson.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    mRewardAward.setUsed("1");
                    setupUI();
                }
                else {
                    try {
                        String bodyString = response.errorBody().string();
                        JSONObject messageJson = new JSONObject(bodyString);
                        String message = messageJson.optString("message");
                        // Error bodies show their message in a dialog unless it is "ok" or the
                        // screen has closed. A body that is not valid JSON shows the status code.
                        if (!message.equalsIgnoreCase("ok") && !isFinishing()) {
                            // The empty OK listener only gives the dialog a button that closes it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            builder.create().show();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after either branch, so the button is re-enabled whatever the server
                // answered.
                mAwardRedeemButton.setEnabled(true);
                mAwardRedeemButton.setAlpha(1.0f);
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                mAwardRedeemButton.setEnabled(true);
                mAwardRedeemButton.setAlpha(1.0f);
            }
        });
    }

    /**
     * The layout's back button container closes the screen, as the back key and the up arrow do
     * below.
     */
    @OnClick(R.id.backButtonContainer)
    public void backButtonClicked(View btn) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
