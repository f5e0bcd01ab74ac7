/*
 * Runs the account registration screen: it checks that email, username and password are not empty,
 * sends them to the register endpoint, and on success passes the first returned user record to the
 * session manager and finishes with RESULT_OK. Server errors show the server's message in a
 * dialog, and network failures only stop the spinner. The terms text gets two clickable spans that
 * open policy pages with the current network id attached. Facebook returns result code 102 to the
 * caller, and help opens an email chooser. showProgress swaps the register button for the spinner
 * while a request is in flight.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFRegisterActivity extends SFBaseActivity {
    private SFNetwork mCurrentNetwork;

    @BindView(R.id.emailEditText) EditText mEmailEditText;
    @BindView(R.id.usernameEditText) EditText mUsernameEditText;
    @BindView(R.id.passwordEditText) EditText mPasswordEditText;
    @BindView(R.id.registerButton) Button mRegisterButton;
    @BindView(R.id.termsTextView) TextView mTermsTextView;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come after setContentView because the views are looked up in the layout
        // that was just set, and the lines after it use the bound fields.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // SRC_ATOP paints the brand color only where the spinner drawable already has pixels,
        // which keeps the arc's shape.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

        setupUI();
    }

    private void setupUI() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The network can be null here; the span clicks and sendRegisterRequest then send an
        // empty network id.
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);

        if (mCurrentNetwork != null) {
            mCurrentNetwork.getNetworkInfo();
        }

        int primaryColor = SFBrand.getPrimaryColor(mContext);
        Drawable drawable = mRegisterButton.getBackground();
        GradientDrawable gradientDrawable;
        // getCurrent gives the drawable for the button's current state, and the cast requires it
        // to be a GradientDrawable; any other background type throws ClassCastException here.
        gradientDrawable = (GradientDrawable) drawable.getCurrent();
        gradientDrawable.setColor(primaryColor);

        // set terms of use/privacy policy Text
        SpannableString text = new SpannableString(mContext.getString(R.string.terms_text));
        // The span covers characters 33 to 46 of terms_text, because the end index 47 is
        // exclusive; the offsets are fixed, so rewording the string moves the link, and a string
        // shorter than 47 characters makes setSpan throw.
        text.setSpan(new ClickableSpan() {
            @Override   public void onClick(View widget) {
                String nid = mCurrentNetwork != null ? mCurrentNetwork.getNid() : "";
                String url = "http://app.example/mobile/privacy?nid=" + nid;
                SFUtils.openExternalUrl(mActivity, url);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline and black color replace the default link styling so the linked
                // words match the surrounding text.
                ds.setUnderlineText(true);
                ds.setColor(Color.BLACK);
            }
        }, 33, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second span covers characters 52 to 67 and opens the terms page, built with the same
        // nid rule as the privacy link.
        text.setSpan(new ClickableSpan() {
            @Override   public void onClick(View widget) {
                String nid = mCurrentNetwork != null ? mCurrentNetwork.getNid() : "";
                String url = "http://app.example/mobile/tos?nid=" + nid;
                SFUtils.openExternalUrl(mActivity, url);

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(Color.BLACK);
            }
        }, 52, 68, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTermsTextView.setText(text);
        // Without LinkMovementMethod, taps never reach ClickableSpan.onClick; the transparent
        // highlight hides the tap background.
        mTermsTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsTextView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The fields are checked in order, so if all three are empty only the email toast appears;
     * only the length is tested, which means a value of spaces passes.
     */
    private boolean checkFieldsProvided() {
        if (mEmailEditText.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please provide a email address.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mUsernameEditText.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please enter a username.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mPasswordEditText.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please enter a password.",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void sendRegisterRequest() {

        // Hiding the register button here keeps the user from submitting again until
        // showProgress(false) runs in a callback.
        showProgress(true);

        String email = mEmailEditText.getText().toString();
        String userName = mUsernameEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();
        String nid = mCurrentNetwork != null ? mCurrentNetwork.getNid() : "";
        String platform = "Android";
        String uuid = SFPreferences.getUUID(mContext);

        Call<ResponseBody> call = SFApiUtils.getUnsecureService(mActivity).register(email, userName, password, nid,
                platform, uuid, "", "", "");

        // enqueue returns at once, and on Android, Retrofit delivers onResponse and onFailure on
        // the main thread, so they can touch views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        // The body stream can be read only once, so the whole string is read here
                        // before it is parsed.
                        String jsonString = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonString);
                        JSONArray returnedUserDataArray = jsonObject.optJSONArray("data");
                        // If the response has no "data" array, optJSONArray returns null, length()
                        // throws, and the catch below logs it, so the screen stays open without
                        // setting a result.
                        if (returnedUserDataArray.length() > 0) {

                            JSONObject returnedUserObject = returnedUserDataArray.optJSONObject(0);
                            // Only the first element is used; an empty array skips the login but
                            // still finishes with RESULT_OK.
                            SFApplication.getSessionManager().handleLogin(returnedUserObject);
                        }

                        Intent data = new Intent();
                        // The empty Intent only carries the RESULT_OK code back to the activity
                        // that started this one.
                        SFRegisterActivity.this.setResult(RESULT_OK, data);
                        SFRegisterActivity.this.finish();

                    } catch(Exception e) {e.printStackTrace();}
                } else {
                    try {
                        String jsonString = response.errorBody().string();
                        JSONObject jsonObject = new JSONObject(jsonString);

                        // optString returns "" when "message" is missing, so a body of {} shows a
                        // dialog with no text, while a message of "OK" in any letter case shows
                        // nothing.
                        String message = jsonObject.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage(message);
                            // The click handler does nothing, because a dialog button dismisses
                            // the dialog by itself.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builder.create().show();
                        }
                    } catch(Exception e) {e.printStackTrace();}
                }

                // This runs after both branches, even when parsing threw, because each try catches
                // its own exception.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());

                // A network failure gives the user no message; the button simply comes back.
                showProgress(false);
            }
        });
    }

    @OnClick(R.id.facebookButton)
    public void facebookButtonClicked(View view){
        Intent data = new Intent();
        // Code 102 lets the caller tell a Facebook request apart from RESULT_OK, which is -1.
        SFRegisterActivity.this.setResult(102, data);
        finish();
    }

    @OnClick(R.id.registerButton)
    public void registerButtonClicked(View view){
        if (!checkFieldsProvided())
            return;

        sendRegisterRequest();
    }

    @OnClick(R.id.helpButton)
    public void helpButtonClicked(View view){
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@app.example"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Support Request");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "");

        mActivity.startActivity(Intent.createChooser(sendIntent, "CONTACT SUPPORT"));
    }

    /**
     * When show is true, the button becomes GONE and fades to alpha 0 while the spinner container
     * becomes VISIBLE and fades to 1; false reverses both. Visibility is set before each fade and
     * again when it ends, so the final state holds even if another animation takes over.
     */
    public void showProgress(final boolean show) {

        // config_shortAnimTime is a platform integer resource in milliseconds, so both fades run
        // for the same length of time.
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        mRegisterButton.setVisibility(show ? View.GONE : View.VISIBLE);
        mRegisterButton.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRegisterButton.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        mProgressIndicatorContainer.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressIndicatorContainer.setVisibility(show ? View.VISIBLE
                        : View.GONE);
            }
        });
    }
}
