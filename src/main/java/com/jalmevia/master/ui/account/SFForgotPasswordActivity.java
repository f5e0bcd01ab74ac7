/*
 * Lets a user request a password reset for an email address. A button click validates the field,
 * hides the keyboard and posts the address through the unauthenticated API service. While the
 * request runs, the progress spinner takes the button's place. When the request finishes, the
 * spinner is hidden again and the outcome is reported through a dialog or a toast.
 */
package com.jalmevia.master.ui.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;
import com.jalmevia.master.util.SFUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity which displays forgot password functionality to the user.
 */
public class SFForgotPasswordActivity extends SFBaseActivity {
    @BindView(R.id.contentContainer) View mContentContainer;
    @BindView(R.id.forgotPasswordEditText) EditText mForgotPasswordEditText;
    @BindView(R.id.forgotPasswordButton) Button mForgotPasswordButton;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;

    /**
     * Loaded from preferences during setup. It may be null.
     */
    private SFNetwork mCurrentNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        changeStatusBarColor(android.R.color.black, android.R.color.black);

        setupUI();
    }

    /**
     * Setup the UI for the user interaction.
     */
    private void setupUI() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        // getNetworkInfo is called only when a network is stored.
        mCurrentNetwork = SFPreferences.getCurrentNetwork(mContext);
        if (mCurrentNetwork != null) {
            mCurrentNetwork.getNetworkInfo();
        }

        // Recolors the button's current background layer in the brand color. This requires that
        // layer to be a GradientDrawable; otherwise the cast throws.
        GradientDrawable forgotPasswordButtonBackgroundGradientDrawable = (GradientDrawable)mForgotPasswordButton.getBackground().getCurrent();
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        forgotPasswordButtonBackgroundGradientDrawable.setColor(primaryColor);

        // Tints the spinner to match the button.
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Validate the email field in the form.
     */
    private boolean checkFieldsProvided() {
        // Checked before format, so an empty field gets its own message. Only an empty string
        // counts here; text made of spaces goes on to the email check.
        if (mForgotPasswordEditText.getText().toString().length() == 0) {
            Toast.makeText(mContext, "Please enter an email address.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!SFUtils.isValidEmail(mForgotPasswordEditText.getText().toString())) {
            Toast.makeText(mContext, "Please provide a valid email address.", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void sendForgotPasswordRequest() {
        showProgress(true);

        // The request carries the raw field text, which is the same text validation accepted.
        Call<ResponseBody> request = SFApiUtils.getUnsecureService(mActivity).forgotPassword(mForgotPasswordEditText.getText().toString());
        request.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        String dataReceivedString = response.body().string();
                        JSONObject jsonObject = new JSONObject(dataReceivedString);
                        // A missing "message" key gives an empty string rather than null, so the
                        // comparison below cannot throw.
                        String message = jsonObject.optString("message");

                        // "ok" in any letter case counts as success and shows nothing. Any other
                        // text is shown in a dialog whose OK button only dismisses it.
                        if (!message.equalsIgnoreCase("ok")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
                            alert.setMessage(message);
                            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                            alert.create().show();
                        }
                    } catch (Exception e) {
                        // A body that is not JSON is logged and told as a failure.
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The status code is read, but every non-2xx response gets the same generic
                    // toast.
                    int statusCode = response.code();
                    Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
                // Runs after every response branch, so the button comes back even after an error.
                showProgress(false);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                // Transport failures show the same generic message as HTTP errors.
                Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                showProgress(false);
            }
        });
    }

    @OnClick(R.id.forgotPasswordButton)
    public void forgotPasswordButtonClicked(View view) {
        // Invalid input returns before the keyboard is hidden or the spinner is shown, so no
        // request is sent.
        boolean fieldsValid = checkFieldsProvided();
        if (!fieldsValid) {
            return;
        }

        hideSoftKeyboard(mForgotPasswordEditText);
        sendForgotPasswordRequest();
    }

    /**
     * Shows the progress UI and hides the forgot password button.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mForgotPasswordButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mForgotPasswordButton.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mForgotPasswordButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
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

}
