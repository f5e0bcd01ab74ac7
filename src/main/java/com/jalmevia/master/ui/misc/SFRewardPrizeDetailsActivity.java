/*
 * Shows one reward prize, parsed from JSON in the launching intent, and lets the user buy it. It
 * also lists the prizes the user has already bought. onCreate builds the screen once without the
 * purchase list and then starts an asynchronous fetch. When the fetch returns, it stores the list
 * and runs setupUI again, and setupUI rebuilds every dynamic part from scratch. The purchase
 * button, the pickup-completion listener and the purchase response all end by running that fetch
 * again, so the screen always refreshes from the server instead of being updated locally. The
 * purchase button's label and enabled state come from the number of prizes bought, the per-person
 * limit and the progress percent.
 */
package com.jalmevia.master.ui.misc;

import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFPurchasedPrize;
import com.jalmevia.master.models.SFRewardPrize;
import com.jalmevia.master.models.SFRewardPrizeOption;
import com.jalmevia.master.transport.SFApiListener;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFDetailsNavBar;
import com.jalmevia.master.util.SFUtils;
import com.jalmevia.master.util.SFViewHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFRewardPrizeDetailsActivity extends SFBaseActivity {

    @BindView(R.id.actionBarView)
    SFCellActionBar mActionBar;

    @BindView(R.id.prizeProgressContainer)
    LinearLayout mPrizeProgressContainer;
    @BindView(R.id.prizeProgressTextView)
    TextView mPrizeProgressTextView;
    @BindView(R.id.prizeProgressBar)
    ProgressBar mPrizeProgressBar;

    @BindView(R.id.backgroundImageView)
    ImageView mBackgroundImageView;

    @BindView(R.id.detailsNavBarContainer)
    SFDetailsNavBar mDetailsNavBarContainer;
    @BindView(R.id.prizeThumbImageView)
    ImageView mPrizeThumbImageView;
    @BindView(R.id.prizeTitleTextView)
    TextView mPrizeTitleTextView;
    @BindView(R.id.prizeSubtitleTextView)
    TextView mPrizeSubtitleTextView;

    @BindView(R.id.prizePurchaseButton)
    Button mPrizePurchaseButton;

    @BindView(R.id.contentContainerView)
    LinearLayout mContentContainer;

    @BindView(R.id.prizeDetailsViewContainer)
    LinearLayout mDetailsContainer;

    @BindView(R.id.prizeSpinner)
    Spinner mPrizeSpinner;

    @BindView(R.id.contentScrollView)
    ScrollView mScrollView;

    /**
     * Each pickup view built in setupUI receives this listener. When a pickup completes, it
     * reloads the purchase list, which rebuilds the whole details area.
     */
    private SFApiListener onPrizePickUpListener = new SFApiListener() {
        @Override
        public void onCompletion() {
            getPurchasedDetails();
        }
    };

    /**
     * Parsed once in onCreate. setupUI then writes a fresh "hearted" flag into its "like" entry on
     * every run, overwriting the previous value.
     */
    private JSONObject actionBarSetupJson = null;
    /**
     * Action bar setup that places both the like and the share actions on the left.
     */
    private String actionsJsonString = "{" +
            "\"like\": {\"name\": \"like\", \"position\": \"left\"}," +
            "\"share\": {\"name\": \"share\", \"position\": \"left\"}" +
            "}";

    /**
     * Stays null until a fetch returns a non-empty data array. setupUI treats null as "not loaded
     * yet" and then always offers PURCHASE.
     */
    private List<SFPurchasedPrize> mPurchasedPrizes;

    private SFRewardPrize mRewardPrize;

    /**
     * Spinner labels. They are kept in the same order as the prize's options so a spinner position
     * can index straight into the option list.
     */
    private ArrayList<String> mPrizeOptions;
    /**
     * The option sent with a purchase. It defaults to the first option each time the spinner is
     * rebuilt. While it is null, the purchase sends "0" as the option id.
     */
    private SFRewardPrizeOption mSelectedPrizeOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_prize_details);
        ButterKnife.bind(this);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // setupUI and getPurchasedDetails read mRewardPrize without a null check, so this extra is
        // required for the screen to work.
        if (getIntent().hasExtra("EXTRA_REWARD_PRIZE")) {
            String rewardPrizeJSON = getIntent().getStringExtra("EXTRA_REWARD_PRIZE");
            mRewardPrize = new Gson().fromJson(rewardPrizeJSON, SFRewardPrize.class);
        }

        // Must be created before setupUI, because setupPrizeSpinner clears and refills this list.
        mPrizeOptions = new ArrayList<>();

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The first pass runs while mPurchasedPrizes is still null. The second pass, which
        // reflects what was actually bought, comes from the callback of getPurchasedDetails.
        setupUI();

        getPurchasedDetails();
    }

    private void setupBrandColorUI() {

        int primaryColor = SFBrand.getPrimaryColor(mContext);

        // The cast requires this drawable resource to be a shape drawable. The fill is set to the
        // brand's primary color, with a 2dp white border.
        GradientDrawable actionButtonDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        actionButtonDrawable.setColor(primaryColor);
        actionButtonDrawable.setStroke(SFUtils.dp2px(mContext, 2.0F), Color.WHITE);
        mPrizePurchaseButton.setBackground(actionButtonDrawable);
        mPrizePurchaseButton.setTextColor(Color.WHITE);
    }

    private void setupLockedColorUI() {

        // Same shape as the brand style, but with a grey fill and grey text. A stroke width of 0
        // removes the border.
        GradientDrawable actionButtonDrawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        actionButtonDrawable.setColor(Color.parseColor("#545454"));
        actionButtonDrawable.setStroke(0, 0);
        mPrizePurchaseButton.setBackground(actionButtonDrawable);
        mPrizePurchaseButton.setTextColor(Color.parseColor("#8a8a8a"));
    }

    private void setupPrizeSpinner() {
        // Cleared first because setupUI, and therefore this method, runs again after every fetch.
        // Without the clear, the labels would pile up.
        mPrizeOptions.clear();

        if (mRewardPrize != null && mRewardPrize.getOptions() != null && mRewardPrize.getOptions().size() > 0) {
            mSelectedPrizeOption = mRewardPrize.getOptions().get(0);
            for (SFRewardPrizeOption option : mRewardPrize.getOptions()) {
                // For example, an option named "Large" with availableInt "3" becomes "Large - 3
                // left".
                String optionText = option.getOptionName() + " - " + option.getAvailableInt() + " left";
                mPrizeOptions.add(optionText);
            }
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(mContext, R.layout.layout_prize_spinner, mPrizeOptions) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    // Waits until the dropdown row has been handed to the spinner, then turns off
                    // single-line mode so long labels wrap.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            // Let the dropdown item text wrap onto multiple lines.
                            ((TextView) v.findViewById(android.R.id.text1)).setSingleLine(false);
                        }
                    });
                    return v;
                }
            };
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            mPrizeSpinner.setAdapter(spinnerAdapter);

            mPrizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Works only because the adapter's labels were added in the same order as
                    // getOptions().
                    mSelectedPrizeOption = mRewardPrize.getOptions().get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            mPrizeSpinner.setVisibility(View.VISIBLE);
        } else {
            // When a prize has no options, the spinner is hidden. Any previously selected option
            // is left unchanged.
            mPrizeSpinner.setVisibility(View.GONE);
        }
    }

    protected void setupUI() {

        setupBrandColorUI();

        mPrizeTitleTextView.setText(mRewardPrize.getTitle());
        // Both counts arrive as strings, and parseInt throws on null or non-numeric values. For
        // example, availableInt "12" with limit "2" gives "12 Available   2 Max/Person", while a
        // limit of "0" gives just "12 Available".
        int availableInt = Integer.parseInt(mRewardPrize.getAvailableInt());
        int maxPerPerson = Integer.parseInt(mRewardPrize.getLimitPer());
        if (maxPerPerson == 0) {
            mPrizeSubtitleTextView.setText(availableInt + " Available");
        } else {
            mPrizeSubtitleTextView.setText(availableInt + " Available" + "   " + maxPerPerson + " Max/Person");
        }

        // Clears the views from the previous pass so that the description and pickup views are not
        // duplicated on each refresh.
        mDetailsContainer.removeAllViews();

        StringBuilder textBuilder = new StringBuilder();
        String descriptionInside = mRewardPrize.getDescriptionInside();
        String descriptionOutside = mRewardPrize.getDescriptionOutside();
        if (descriptionOutside != null && descriptionOutside.length() > 0) {
            // The outside description comes before the inside one, and each is followed by a blank
            // line. When both are empty, no web view is added.
            textBuilder.append(descriptionOutside + "\n\n");
        }
        if (descriptionInside != null && descriptionInside.length() > 0) {
            textBuilder.append(descriptionInside + "\n\n");
        }

        String detailsText = textBuilder.toString();

        if (detailsText != null && detailsText.length() > 0) {

            SpannableString s = new SpannableString(detailsText);
            // Linkify turns URLs, emails and similar text into link spans. Html.toHtml then writes
            // those spans out as anchors.
            Linkify.addLinks(s, Linkify.ALL);

            String cssStyle = " body, a { color: white; " +
                    "font-family: \"Fira Sans\",\"Helvetica Neue\",Helvetica,Arial,sans-serif; " +
                    "font-size: 15px; " +
                    "padding-left: 0px; " +
                    "padding-right: 0px; " + "} ";

            // The inline CSS makes body text and links white at 15px, presumably to suit the dark
            // screen.
            String styledHTML = "<html><div><style>" + cssStyle + "</style>" + Html.toHtml(s) + "</div></html>";
            // Any carriage return left in the markup is turned into an explicit line break.
            styledHTML = styledHTML.replace("\r", "<br/>");

            View descriptionView = SFViewHelper.inflateWebView(mActivity, styledHTML);

            mDetailsContainer.addView(descriptionView);
        }

        // A vertical, transparent container with a 10dp margin on every side. It holds one pickup
        // view per purchased prize and is added even when the list is empty or still null.
        LinearLayout prizeResultsContainer = new LinearLayout(mContext);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginSize = SFUtils.dp2px(mContext, 10.0F);
        containerParams.setMargins(marginSize, marginSize, marginSize, marginSize);
        prizeResultsContainer.setLayoutParams(containerParams);
        prizeResultsContainer.setOrientation(LinearLayout.VERTICAL);
        prizeResultsContainer.setBackgroundColor(Color.TRANSPARENT);

        if (mPurchasedPrizes != null) {
            if (mPurchasedPrizes.size() > 0) {

                for (SFPurchasedPrize purchasedPrize : mPurchasedPrizes) {

                    View prizeResultView = SFViewHelper.inflatePrizePickupView(mActivity, purchasedPrize, onPrizePickUpListener);

                    prizeResultsContainer.addView(prizeResultView);
                }
            }
        }

        mDetailsContainer.addView(prizeResultsContainer);

        String imageUrl = mRewardPrize.getImg();

        // One image URL feeds both views: the background is center-cropped and the thumbnail is
        // fit-centered. When the URL is empty, only the thumbnail is hidden, and the background
        // keeps whatever it had.
        if (imageUrl != null && imageUrl.length() > 0) {
            mPrizeThumbImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(RequestOptions.centerCropTransform())
                    .into(mBackgroundImageView);

            Glide.with(mContext)
                    .load(imageUrl)
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mPrizeThumbImageView);
        } else {
            mPrizeThumbImageView.setVisibility(View.GONE);
        }

        // Defaults to an empty string so the share action always has non-null text.
        String shareText = "";
        if (mRewardPrize.getShareMessage() != null && mRewardPrize.getShareMessage().length() > 0) {
            shareText = mRewardPrize.getShareMessage();
        }

        setupPrizeSpinner();

        // Requires the progress bar's drawable to be a LayerDrawable with at least two layers.
        // Layer 0, the track, is tinted grey and layer 1, the fill, uses the brand color.
        LayerDrawable progressDrawable = (LayerDrawable) mPrizeProgressBar.getProgressDrawable();
        Drawable trackDrawable = progressDrawable.getDrawable(0);
        Drawable fillDrawable = progressDrawable.getDrawable(1);
        trackDrawable.setColorFilter(Color.parseColor("#7F7F7F"), PorterDuff.Mode.SRC_IN);
        fillDrawable.setColorFilter(SFBrand.getPrimaryColor(mContext), PorterDuff.Mode.SRC_IN);

        // The percent arrives as a string and is truncated for the bar, so "67.9" shows as 67. If
        // a progress object exists but has no percent, the bar and the unlock check both see 0.
        double progressPercent = 0;
        if (mRewardPrize.getProgress() != null) {
            if (mRewardPrize.getProgress().getPercent() != null)
                progressPercent = Double.parseDouble(mRewardPrize.getProgress().getPercent());
            mPrizeProgressBar.setProgress((int) progressPercent);
            mPrizeProgressTextView.setText(mRewardPrize.getProgress().getText());
            mPrizeProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mPrizeProgressContainer.setVisibility(View.GONE);
        }

        int numberAllowed = Integer.parseInt(mRewardPrize.getLimitPer());

        // A limit of 0 means no per-person limit.
        if(numberAllowed == 0)
            numberAllowed = Integer.MAX_VALUE;

        // With no purchase list, the button always offers PURCHASE whatever the progress. With a
        // list, it shows PURCHASED when the count equals the limit. Otherwise it shows PURCHASE if
        // progress has reached 100, or LOCKED if not. For example, limit "2" with two purchases
        // gives PURCHASED. Limit "0" becomes Integer.MAX_VALUE, so PURCHASED never shows. One
        // purchase at 100 percent gives PURCHASE.
        if (mPurchasedPrizes == null) {
            mPrizePurchaseButton.setText("PURCHASE");
            mPrizePurchaseButton.setEnabled(true);

            setupBrandColorUI();
        } else {
            if (mPurchasedPrizes.size() == numberAllowed) {
                mPrizePurchaseButton.setText("PURCHASED");
                mPrizePurchaseButton.setEnabled(false);

                setupLockedColorUI();
            } else {
                if (progressPercent >= 100) {
                    mPrizePurchaseButton.setText("PURCHASE");
                    mPrizePurchaseButton.setEnabled(true);

                    setupBrandColorUI();
                }
                else{
                    mPrizePurchaseButton.setText("LOCKED");
                    mPrizePurchaseButton.setEnabled(false);

                    setupLockedColorUI();
                }
            }
        }

        // hkey and hvalue are passed to the action bar as its category key and post id. The heart
        // shows as filled if the data manager has that id marked as either a hearted reward or a
        // hearted discover post.
        String discoverCategoryKey = mRewardPrize.getHkey();
        String discoverPostId = mRewardPrize.getHvalue();
        boolean hearted = SFApplication.getDataManager().isRewardHearted(discoverPostId) || SFApplication.getDataManager().isDiscoverHearted(discoverPostId);
        JSONObject likeJson = actionBarSetupJson.optJSONObject("like");
        try {
            likeJson.put("hearted", hearted);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mActionBar.setupActionBar(discoverCategoryKey, discoverPostId, actionBarSetupJson);

        mActionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View v, int pos, JSONObject actionJSON) {

                // Records the heart through the data manager only. setupUI does not run again, so
                // the action bar's "hearted" flag is refreshed on the next rebuild.
                SFApplication.getDataManager().heartReward(discoverPostId);
            }
        });

        // A final copy is needed because the anonymous share listener captures it.
        final String finalShareText = shareText;
        mActionBar.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View v, int pos, JSONObject actionJSON) {
                Intent shareIntent = SFUtils.getShareIntent(mContext, "Rewards", finalShareText);

                mActivity.startActivity(shareIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.prizePurchaseButton)
    public void prizePurchaseButtonClicked(View v) {
        // Falls back to the id "0" when no prize or option is available.
        String rewardId = "0";
        if(mRewardPrize != null)
            rewardId = mRewardPrize.getId();
        String optionId = "0";
        if(mSelectedPrizeOption != null)
            optionId = mSelectedPrizeOption.getId();


        // The button is disabled and dimmed while the request is in flight, so repeated taps
        // cannot send more than one purchase.
        mPrizePurchaseButton.setText("PURCHASING...");
        mPrizePurchaseButton.setEnabled(false);
        mPrizePurchaseButton.setAlpha(0.7f);
        Call<ResponseBody> apiCall = SFApiUtils.getSecureService(mActivity).purchasePrize(rewardId, optionId);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    // request successful
                    try {
                        String responseBody = response.body().string();
                        JSONObject responseJson = new JSONObject(responseBody);

                        // On success the server's message is under "data". Any message other than
                        // "ok" (case-insensitive) is shown in a dialog while the screen is still
                        // open. An "ok" passes silently, and so does a missing or null data entry.
                        if (responseJson.has("data") && !responseJson.isNull("data")) {

                            JSONObject data = responseJson.optJSONObject("data");

                            String message = data.optString("message");

                            if (!message.equalsIgnoreCase("ok") && !isFinishing()) {
                                AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                                alert.setMessage(message);
                                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                });

                                alert.create().show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even after a parse error. Because the fetch is asynchronous, its
                    // setupUI lands after the re-enable below and has the final say on the
                    // button's label and state.
                    getPurchasedDetails();

                } else {
                    try {
                        // On failure the message is at the top level of the error body, not under
                        // "data".
                        String responseBody = response.errorBody().string();
                        JSONObject responseJson = new JSONObject(responseBody);
                        String message = responseJson.optString("message");

                        if (!message.equalsIgnoreCase("ok") && !isFinishing()) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setMessage(message);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });

                            alert.create().show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Restores the button and its label after both outcomes. After a success, the
                // refresh that follows later sets the button's final state.
                mPrizePurchaseButton.setText("PURCHASE");
                mPrizePurchaseButton.setEnabled(true);
                mPrizePurchaseButton.setAlpha(1.0f);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                // A network failure only restores the button and its label. There is no refresh
                // and no message to the user.
                mPrizePurchaseButton.setText("PURCHASE");
                mPrizePurchaseButton.setEnabled(true);
                mPrizePurchaseButton.setAlpha(1.0f);
            }

        });
    }

    private void getPurchasedDetails() {
        // Sends the prize id and expects a response whose "data" array holds, at index 0, a nested
        // array of purchased prizes.
        String rewardId = mRewardPrize.getId();

        Call<ResponseBody> apiCall = SFApiUtils.getSecureService(mActivity).getPurchasedPrizeDetails(rewardId);

        apiCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    // request successful
                    try {
                        String responseBody = response.body().string();
                        JSONObject responseJson = new JSONObject(responseBody);
                        Logger.d(responseJson);

                        JSONArray data = responseJson.optJSONArray("data");
                        // For example, {"data":[[{...},{...}]]} yields a list of two. An empty
                        // data array leaves mPurchasedPrizes as it was, which is still null on the
                        // first load. If "data" is missing, the catch below skips setupUI.
                        if (data.length() > 0) {
                            JSONArray prizeData = data.optJSONArray(0);
                            Gson gson = new Gson();
                            mPurchasedPrizes = gson.fromJson(prizeData.toString(), new TypeToken<List<SFPurchasedPrize>>() {
                            }.getType());
                        }

                        // Rebuilds every dynamic part of the screen with the newly stored list.
                        setupUI();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // handle request errors
                    int statusCode = response.code();
                    // A non-success status shows only a toast. The screen keeps its previous
                    // state.
                    Toast.makeText(mActivity, "An error has occurred with status code: " + statusCode, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                // A network failure only logs. The screen stays as the previous setupUI pass left
                // it.
                Logger.d("onFailure response", t.toString());
            }

        });
    }

    @OnClick(R.id.backButton)
    public void backButtonClicked(View v) {

        // The back button, the home item and the system back key all just finish the activity.
        finish();
    }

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
        finish();
    }
}
