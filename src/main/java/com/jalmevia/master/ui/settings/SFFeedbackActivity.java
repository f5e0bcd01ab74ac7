/*
 * Collects free-text feedback and posts it through the secure API service, swapping the submit
 * button for a brand-tinted circular progress indicator while the request runs. A submit click,
 * routed through the binding class, calls submitButtonClicked, which validates the text, hides the
 * keyboard and calls sendFeedbackRequest. That method shows progress and enqueues the call; its
 * callback later clears the field, may show the server's message in a dialog, and hides progress
 * again. All steps share the bound view fields, which are usable only after ButterKnife.bind in
 * onCreate.
 */
package com.jalmevia.master.ui.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFFeedbackActivity extends SFBaseActivity {

    /**
     * These four view fields are assigned by SFFeedbackActivity_ViewBinding when ButterKnife.bind
     * runs, so they stay null until onCreate reaches that call.
     */
    @BindView(R.id.feedbackEditText) EditText mFeedbackEditText;
    @BindView(R.id.submitButton) Button mSubmitButton;
    @BindView(R.id.progressIndicatorContainer) View mProgressIndicatorContainer;
    @BindView(R.id.progressIndicator) CircularProgressBar mProgressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView so the binding can find the views, and must precede setupUI,
        // which dereferences mSubmitButton and mProgressIndicator.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Set color for status and navigation bar
        changeStatusBarColor(android.R.color.black, android.R.color.black);

        setupUI();
    }

    /**
     * Tints the submit button and the progress spinner with the same brand primary color, so the
     * two match when showProgress swaps them.
     */
    private void setupUI() {
        // Submit button
        GradientDrawable submitButtonDrawable = (GradientDrawable) mSubmitButton.getBackground().getCurrent();
        int primaryColor = SFBrand.getPrimaryColor(mContext);
        // This recolors the drawable returned by getCurrent above; the cast throws
        // ClassCastException if that drawable is not a GradientDrawable.
        submitButtonDrawable.setColor(primaryColor);

        // Progress indicator
        mProgressIndicator.getIndeterminateDrawable().setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rejects only empty text, with a toast; the length is checked without trimming, so text made
     * only of spaces passes.
     */
    private boolean checkFieldsProvided() {
        String feedbackText = this.mFeedbackEditText.getText().toString();
        if (feedbackText.length() == 0) {
            Toast.makeText(this.mContext, "Please enter content.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows progress first and relies on the callback to call showProgress(false) on every path.
     * Content and feedbackMessage are both read from the same field. The device model and OS
     * release come from Build, the remaining arguments are fixed literals, and the thank-you toast
     * appears before the outcome is known.
     */
    private void sendFeedbackRequest() {
        showProgress(true);

        String content = mFeedbackEditText.getText().toString();
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;

        String feedbackMessage = mFeedbackEditText.getText().toString();
        Toast.makeText(mContext, "We appreciate your feedback!", Toast.LENGTH_SHORT).show();

        SFApiUtils.getSecureService(mActivity).sendFeedback(content, model, osVersion, "7.0.0", "Android", "0", "0", feedbackMessage).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                // isSuccessful is true for HTTP 200 to 299; any other status, such as 404 or 500,
                // goes to the errorBody branch.
                if (response.isSuccessful()) {
                    // Feedback was sent successfully
                    SFFeedbackActivity.this.mFeedbackEditText.setText("");
                    // The field was just cleared, but only on success, so after a failed
                    // submission the text stays available for another try.
                    try {
                        String responseText = response.body().string();
                        JSONObject responseJson = new JSONObject(responseText);

                        // A dialog appears only when the body has a non-null "data" object whose
                        // "message" is not "ok" in any letter case. For example,
                        // {"data":{"message":"OK"}} shows nothing, while
                        // {"data":{"message":"Thanks"}} shows "Thanks". If "data" is not an
                        // object, optJSONObject returns null and the resulting exception is caught
                        // below.
                        if (responseJson.has("data") && !responseJson.isNull("data")) {
                            JSONObject dataJson = responseJson.optJSONObject("data");
                            String message = dataJson.optString("message");
                            if (!message.equalsIgnoreCase("ok")) {
                                final AlertDialog.Builder builder = new AlertDialog.Builder(SFFeedbackActivity.this.mActivity);
                                builder.setMessage(message);
                                // The empty handler is enough, because pressing the positive
                                // button dismisses the AlertDialog on its own.
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure while reading or parsing the body, such as a non-JSON reply,
                        // is only printed; control still reaches showProgress(false) below.
                        e.printStackTrace();
                    }
                } else {
                    // Error handling
                    try {
                        // The error body is read with "message" at the top level, unlike the
                        // success path, where it sits inside "data".
                        String errorText = response.errorBody().string();
                        JSONObject errorJson = new JSONObject(errorText);

                        String message = errorJson.optString("message");
                        if (!message.equalsIgnoreCase("ok")) {
                            final AlertDialog.Builder builder = new AlertDialog.Builder(SFFeedbackActivity.this.mActivity);
                            builder.setMessage(message);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                }

                // Stop progress indicator
                showProgress(false);
            }

            // Runs when no HTTP response was received, for example on a network error. It shows a
            // generic toast instead of a dialog and leaves the text in the field.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Something has gone wrong, response could not be received
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
                Toast.makeText(SFFeedbackActivity.this.mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();

                // Stop progress indicator
                showProgress(false);
            }
        });
    }


    /**
     * Validation runs before the keyboard is hidden, so with an empty field the keyboard stays up
     * and no request is made.
     */
    @OnClick(R.id.submitButton)
    public void submitButtonClicked(View view) {
        if (!checkFieldsProvided()) {
            return;
        }
        hideSoftKeyboard(mFeedbackEditText);
        sendFeedbackRequest();
    }


    /**
     * The Up arrow finishes this screen, the same as onBackPressed, instead of navigating to a
     * declared parent.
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
        finish();
    }

    /**
     * Cross-fades the submit button and the progress container over the system short animation
     * time. Visibility is set at once and set again in each onAnimationEnd, so the final state
     * holds after the alpha change. INVISIBLE rather than GONE keeps both views' space in the
     * layout, so nothing shifts when they swap.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mSubmitButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
        mSubmitButton.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSubmitButton.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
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
