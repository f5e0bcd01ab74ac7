/*
 * Shows a notification's message, optional image and a list of detail sections fetched from the
 * server. onCreate reads the notification from the intent and calls getNotificationDetails. That
 * call shows the spinner, stores the first layout array from the response in mLayout, and calls
 * setupUI to rebuild the details container. Each layout entry becomes an HTML view of the full
 * message, an inflated web view or a fan poll. A vote in a poll runs the whole fetch and rebuild
 * again.
 */
package com.jalmevia.master.ui.misc;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.models.SFNotification;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFViewHelper;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFNotificationDetailsActivity extends SFBaseActivity {
    @BindView(R.id.notificationScrollView)      View mScrollView;
    @BindView(R.id.notificationImageView)       ImageView mNotificationImageView;
    @BindView(R.id.progressIndicatorContainer)  View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator)           CircularProgressBar mProgressIndicator;
    @BindView(R.id.notificationDetailsViewContainer) LinearLayout mDetailsContainer;
    @BindView(R.id.notificationMessageTextView) TextView mMessageTextView;

    private SFNotification mNotification;

    private SFFanPoll mFanPoll;
    /**
     * The array of section descriptors from the last response. It is replaced only by a non-null
     * array, so a reload without one keeps the earlier layout.
     */
    private JSONArray mLayout;
    private JSONObject actionBarSetupJson = null;
    /**
     * Fixed action settings, like and share both on the left, parsed in onCreate and passed to
     * every fan poll view. If parsing fails, null is passed instead.
     */
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        final int primaryColor = SFBrand.getPrimaryColor(mContext);
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        if(getIntent().hasExtra("EXTRA_NOTIFICATION")) {
            String notificationString = getIntent().getStringExtra("EXTRA_NOTIFICATION");
            Gson gson = new Gson();
            // The fetch below reads mNotification's id, so this JSON extra must be present for the
            // request to be built.
            mNotification = gson.fromJson(notificationString, SFNotification.class);
        }

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getNotificationDetails();
    }

    /**
     * Must be called only after mNotification and mLayout are set. The only caller is the response
     * callback, after mLayout is assigned.
     */
    protected void setupUI() {
        mMessageTextView.setText(mNotification.getMessage());
        String imageUrlString = mNotification.getFullMessageImage();
        if(imageUrlString != null && imageUrlString.length() > 0) {
            RequestOptions options = new RequestOptions();
            options.transform(new MultiTransformation( new FitCenter()));
            // The placeholder shows until the image loads. With no image URL the view is set to
            // GONE, and no code here makes it visible again.
            options.placeholder(R.drawable.background_home_imageview);
            Glide.with(mContext).load(imageUrlString).apply(options).into(mNotificationImageView);
        } else {
            mNotificationImageView.setVisibility(View.GONE);
        }

        // Clearing the container first lets a reload after a vote rebuild the sections instead of
        // adding a second copy.
        mDetailsContainer.removeAllViews();

        for (int i = 0; i < mLayout.length(); i++) {
            JSONObject layoutContentObject = mLayout.optJSONObject(i);
            // An entry with a full_message key is always shown as the full message, whatever its
            // type says. Other entries are matched by type, ignoring case, so "WebView" and
            // "webview" both work. Entries with any other type are skipped.
            if(layoutContentObject.has("full_message")) {
                String fullMessageString = mNotification.getFullMessage();

                WebView webViewContent = new WebView(mContext);
                webViewContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The WebView is transparent so the container's background shows through behind
                // the HTML.
                webViewContent.setBackgroundColor(Color.TRANSPARENT);

                //auto-linkify the message string
                SpannableString finalString = new SpannableString(fullMessageString);
                // Linkify adds link spans for URLs, email addresses and phone numbers, and
                // Html.toHtml then writes those spans as anchor tags.
                Linkify.addLinks(finalString, Linkify.ALL);

                String mimeType = "text/html";
                String encoding = "utf-8";
                String bodyTextStyle = "body, a { color: black; font-family: \"Fira Sans\",\"Helvetica Neue\",Helvetica,Arial,sans-serif; font-size: 15px; padding-left: 10px; padding-right: 10px; }";
                String bodyFinalString = "<html><div><style> " + bodyTextStyle + " </style>" + Html.toHtml(finalString) + "</div></html>";
                // Carriage returns in the HTML become line breaks. For example, "Hi\rthere" is
                // shown on two lines.
                String htmlData = bodyFinalString.replace("\r", "<br/>");

                // With a null base URL the HTML is loaded as UTF-8 text, and no page URL is shown
                // for it.
                webViewContent.loadDataWithBaseURL(null, htmlData, mimeType, encoding, null);
                mDetailsContainer.addView(webViewContent);

                continue;
            }

            if(layoutContentObject.optString("type").equalsIgnoreCase("webview")) {
                View inflateView = SFViewHelper.inflateWebView(mActivity, layoutContentObject);
                mDetailsContainer.addView(inflateView);
                continue;
            }

            if(layoutContentObject.optString("type").equalsIgnoreCase("fanpoll")) {
                // The vote listener is passed to each poll view so that a vote triggers
                // onVoteClickListener below.
                View inflateView = SFViewHelper.inflateFanPollView(mActivity, layoutContentObject, actionBarSetupJson, onVoteClickListener);
                mDetailsContainer.addView(inflateView);
                continue;
            }
        }
    }

    /**
     * Every click runs the full fetch again, showing the spinner and replacing the whole details
     * container with fresh content.
     */
    private View.OnClickListener onVoteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //reload the notification details
            getNotificationDetails();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getNotificationDetails() {
        showProgress(true);

        // If the notification has a null or empty id, the request is still sent with the empty
        // string "".
        String notificationID = "";
        if(mNotification.getId() != null && mNotification.getId().length() > 0) {
            notificationID = mNotification.getId();
        }

        Call<ResponseBody> call = SFApiUtils.getSecureService(mActivity).getNotificationDetails(notificationID);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String resString = response.body().string();
                        JSONObject jsonResponse = new JSONObject(resString);
                        JSONArray dataJsonArray = jsonResponse.optJSONArray("data");
                        if(dataJsonArray.length() > 0) {
                            // The layout is the first element of data, which is itself an array of
                            // section objects. An empty data array leaves the screen as it was.
                            JSONArray layoutJson = dataJsonArray.optJSONArray(0);
                            if(layoutJson != null) mLayout = layoutJson;

                            setupUI();
                        }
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
     * Crossfades the scroll view and the spinner the same way the lists screen does. With
     * show=true the content becomes INVISIBLE and fades to 0 while the spinner fades to 1, and
     * each end listener applies the final visibility again.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mScrollView.animate().setDuration(shortAnimTime).alpha(
                show ? 0.0f : 1.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mScrollView.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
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

    /**
     * The up arrow closes the activity. Other menu items go to the base class.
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
        // Back closes the activity the same way as the up arrow.
        finish();
    }

}
