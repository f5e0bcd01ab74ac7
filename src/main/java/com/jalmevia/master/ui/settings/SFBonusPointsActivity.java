/*
 * Sends the typed promo code, together with the uid of the user stored in SFPreferences, whenever
 * the redeem button is tapped. The server's message appears in a dialog for both success and
 * refusal. A success also sets RESULT_OK, which the calling screen receives once this one is
 * closed. A network failure shows a generic toast instead.
 */
package com.jalmevia.master.ui.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.ui.SFBaseActivity;
import com.jalmevia.master.util.SFPreferences;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Redeems a promo code for bonus points and shows the server's answer. An accepted code sets
 * RESULT_OK with an Intent, so settings passes a result on and the profile reloads its points.
 */
public class SFBonusPointsActivity extends SFBaseActivity {

    private EditText mPromoCodeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_points);
        getSupportActionBar().setTitle("Bonus Points");

        mPromoCodeEditText = findViewById(R.id.promoCodeEditText);
        findViewById(R.id.redeemButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends a new request, even while an earlier one is still pending.
                redeemPromoCode();
            }
        });
    }

    /**
     * Sends the code for the current user; the answer's "message" (from the body or, on a
     * refusal, the error body) is shown in a dialog.
     */
    private void redeemPromoCode() {
        // A signed-in user is required, since the result is used without a null check.
        SFUser user = SFPreferences.getCurrentUser(mContext);
        SFApiUtils.getSecureService(mActivity).redeemPromoCode(user.getUid(), mPromoCodeEditText.getText().toString(), "")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());
                        try {
                            // A response body can be read only once, so it is read into a string
                            // first; a refusal's text comes from errorBody, which carries the same
                            // message field.
                            String body = response.isSuccessful() ? response.body().string() : response.errorBody().string();
                            if (response.isSuccessful()) {
                                // Only a success sets the result; the screen stays open so the
                                // dialog can be read, and RESULT_OK reaches the caller when the
                                // user leaves.
                                setResult(RESULT_OK, new Intent());
                            }
                            // optString gives "" for a body without message, showing an empty
                            // dialog; a body that is not JSON throws and is only logged.
                            new AlertDialog.Builder(mActivity).setMessage(new JSONObject(body).optString("message"))
                                    .setPositiveButton("OK", null).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("onFailure call", call.toString());
                        Logger.d("onFailure response", t.toString());
                        Toast.makeText(mActivity, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
