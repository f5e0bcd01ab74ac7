/*
 * Shows one offer passed in as JSON: title, HTML description, image, a brand-coloured redeem
 * button shown only for redeemable offers, and a like/share action bar. The action bar starts from
 * a fixed JSON template; setupUI adds whether the offer is already hearted. Redeeming calls the
 * server while the button is disabled. Any server message other than "ok" is shown in a dialog,
 * and a successful reply reruns setupUI to rebind the same offer.
 */
package com.jalmevia.master.ui.misc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.jalmevia.master.models.SFOffer;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFSquareImageView;
import com.jalmevia.master.util.SFUtils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFOfferDetailsActivity extends SFBaseActivity {

    @BindView(R.id.contentScrollView)
    ScrollView mScrollView;

    @BindView(R.id.contentContainerView)
    LinearLayout mContentContainer;

    @BindView(R.id.redeemButton)
    Button mRedeemButton;

    @BindView(R.id.offerImageView)
    SFSquareImageView mOfferImageView;

    @BindView(R.id.offerTitleTextView)
    TextView mOfferTitleTextView;

    @BindView(R.id.offerDescriptionWebView)
    WebView mOfferDescriptionWebView;

    @BindView(R.id.actionBarView)
    SFCellActionBar mActionBar;

    private SFOffer mOffer;
    /**
     * Template for the action bar: a "like" and a "share" action, both placed left; parsed once in
     * onCreate into actionBarSetupJson.
     */
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"},\"share\":{\"name\":\"share\",\"position\":\"left\"}}";
    /**
     * Stays null if the template fails to parse; setupUI reads and changes its "like" entry.
     */
    private JSONObject actionBarSetupJson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offer_details);
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        // mOffer is filled only from this extra and is read by setupUI and redeemButtonClicked.
        if(getIntent().hasExtra("EXTRA_OFFER")) {
            String jsonString = getIntent().getStringExtra("EXTRA_OFFER");
            mOffer = new Gson().fromJson(jsonString, SFOffer.class);
        }

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setupUI();
    }

    private void setupBrandColorUI() {
        final int brandColor = SFBrand.getPrimaryColor(mContext);
        // The cast requires this drawable resource to be a shape; a stroke width of 0 removes its
        // outline so only the brand fill shows.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.btn_details_action_normal);
        drawable.setColor(brandColor);
        drawable.setStroke(0, 0);
        mRedeemButton.setBackground(drawable);
        mRedeemButton.setTextColor(Color.WHITE);
    }

    protected void setupUI() {
        setupBrandColorUI();

        mOfferTitleTextView.setText(mOffer.getTitle());
        if(mOffer.getDescription() != null) {
            String offerHtml = mOffer.getDescription();
            // A null base URL renders the description string itself as UTF-8 HTML rather than
            // loading a page.
            mOfferDescriptionWebView.loadDataWithBaseURL(null, offerHtml, "text/html", "utf-8", null);
        }

        // get offer main image
        if(mOffer.getImg() != null && mOffer.getImg().length() > 0) {
            mOfferImageView.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(mOffer.getImg())
                    .apply(RequestOptions.fitCenterTransform())
                    .into(mOfferImageView);
        } else {
            mOfferImageView.setVisibility(View.GONE);
        }

        // Only a redeemable value of "1" shows the button; null, "0" or any other text hides it.
        boolean isRedeemable = false;
        if(mOffer.getRedeemable() != null) {
            isRedeemable = mOffer.getRedeemable().equalsIgnoreCase("1");
        }
        mRedeemButton.setVisibility(isRedeemable ? View.VISIBLE : View.GONE);

        // share message, empty when the offer has none
        String cleanShareMessage = "";
        if(mOffer.getShareMessage() != null && mOffer.getShareMessage().length() > 0) {
            cleanShareMessage = mOffer.getShareMessage();
        }
        // Copied into final locals because the anonymous listeners below capture them.
        final String finalShareMessage = cleanShareMessage;
        final String hkey = mOffer.getHkey();
        final String hValue = mOffer.getHvalue();

        // setup action buttons
        boolean hearted = SFApplication.getDataManager().isOfferHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);
        JSONObject likeActionJson = actionBarSetupJson.optJSONObject("like");
        try {
            // This writes into the shared template object, so when setupUI reruns after a redeem
            // the flag is overwritten with a fresh value rather than added twice.
            likeActionJson.put("hearted", hearted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mActionBar.setupActionBar(hkey, hValue, actionBarSetupJson);
        mActionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, final JSONObject actionJson) {
                // A like tap only records the heart for hValue through the data manager.
                SFApplication.getDataManager().heartOffer(hValue);
            }
        });
        mActionBar.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                // The share intent is titled "Offer" and carries the offer's share message, which
                // is "" when the offer has none.
                Intent shareIntent = SFUtils.getShareIntent(SFOfferDetailsActivity.this.mContext, "Offer", finalShareMessage);
                mActivity.startActivity(shareIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.redeemButton)
    public void redeemButtonClicked(View button) {
        // Disabling and dimming to half alpha blocks repeat redeems until onResponse or onFailure
        // restores the button.
        mRedeemButton.setEnabled(false);
        mRedeemButton.setAlpha(0.5f);

        // "0" is sent as the id when the offer has none.
        String oid = "0";
        if(mOffer.getOid() != null) {
            oid = mOffer.getOid();
        }
        SFApiUtils.getSecureService(mActivity).redeemOffer(oid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String jsonString = response.body().string();
                        JSONObject responseJson = new JSONObject(jsonString);

                        String redeemMessage = responseJson.optString("message");
                        // A message of "ok" in any letter case is silent; any other text,
                        // including the "" optString returns when "message" is missing, is shown
                        // in a dialog while the screen is still open.
                        if(!redeemMessage.equalsIgnoreCase("ok") && !isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(redeemMessage);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after every 2xx reply, even if parsing threw, rebuilding the screen
                    // from the same mOffer.
                    SFOfferDetailsActivity.this.setupUI();
                } else {
                    try {
                        // The error body is parsed the same way so the server's message still
                        // reaches the user; a body that is not JSON lands in the catch, which
                        // shows the status code.
                        String jsonString = response.errorBody().string();
                        JSONObject responseJson = new JSONObject(jsonString);

                        String redeemMessage = responseJson.optString("message");
                        if(!redeemMessage.equalsIgnoreCase("ok") && !isFinishing()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(redeemMessage);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User clicked OK button
                                }
                            });

                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "An error has occurred with status code: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Re-enabled for both 2xx and error replies; onFailure does the same for transport
                // errors.
                SFOfferDetailsActivity.this.mRedeemButton.setEnabled(true);
                SFOfferDetailsActivity.this.mRedeemButton.setAlpha(1f);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                SFOfferDetailsActivity.this.mRedeemButton.setEnabled(true);
                SFOfferDetailsActivity.this.mRedeemButton.setAlpha(1f);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen exactly like back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
