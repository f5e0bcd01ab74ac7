/*
 * Wraps the generated purchased-prize model with Parcelable support that adds no fields of its
 * own, and with pickupPrize, which asks the server to mark a prize as picked up. pickupPrize
 * disables the given button and sends the request asynchronously. In the callback it shows any
 * server message other than "ok" in a dialog, hides the button after a successful response,
 * re-enables it and notifies the listener.
 */
package com.jalmevia.master.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.generated.SFPurchasedPrizeGSON;
import com.jalmevia.master.transport.SFApiListener;
import com.jalmevia.master.transport.SFApiUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFPurchasedPrize extends SFPurchasedPrizeGSON implements Parcelable {

    public SFPurchasedPrize() {
        super();
    }

    // Parcelling part
    protected SFPurchasedPrize(Parcel in) {
        // Only parent fields are read, matching writeToParcel, which writes only parent fields.
        super(in);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @SuppressWarnings("unused")
    public static final Creator<SFPurchasedPrize> CREATOR = new Creator<SFPurchasedPrize>() {
        @Override
        public SFPurchasedPrize createFromParcel(Parcel in) {
            return new SFPurchasedPrize(in);
        }

        @Override
        public SFPurchasedPrize[] newArray(int size) {
            return new SFPurchasedPrize[size];
        }
    };


    @Override
    public String toString() {
        // The prefix is fixed text placed before the parent's description.
        return "SFRewardPrize{} " + super.toString();
    }

    public void pickupPrize(final Activity pActivity, final Button pButton, final SFApiListener onPickUpClickListener) {

        // A null id is sent as "0".
        String prizeId = (this.getId() != null ? this.getId() : "0") ;
        // The button is disabled and dimmed to 70% opacity while the request runs, blocking repeat
        // taps; both the response and failure paths restore it.
        pButton.setEnabled(false);
        pButton.setAlpha(0.7f);
        // enqueue returns at once; Retrofit on Android delivers the callback on the main thread,
        // where the dialog and button changes below run.
        SFApiUtils.getSecureService(pActivity).pickupPrize(prizeId)
                .enqueue(new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Logger.d("onResponse call", call.toString());
                        Logger.d("onResponse response", response.toString());

                        if (response.isSuccessful()) {
                            try {
                                // The body stream can be read only once. An unreadable body or
                                // invalid JSON is caught and printed, and the button is still
                                // restyled below.
                                String responseString = response.body().string();
                                JSONObject jsonObj = new JSONObject(responseString);
                                // An absent message gives an empty string, which is not "ok", so a
                                // dialog opens with empty text; "ok" in any letter case suppresses
                                // the dialog.
                                String errorMessage = jsonObj.optString("message");
                                if (!errorMessage.equalsIgnoreCase("ok")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // mutate gives this button its own copy of the drawable, so
                            // recolouring it does not change other views that use the same
                            // resource. The grey style and label are set even when the server
                            // returned a message other than "ok".
                            GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(pActivity, R.drawable.btn_small_normal).mutate();
                            shape.setColor(Color.parseColor("#545454"));
                            shape.setStroke(0, 0);
                            pButton.setBackground(shape);
                            pButton.setTextColor(Color.parseColor("#8a8a8a"));
                            pButton.setText("PICKED UP");

                            // Hiding follows the restyle; the button is re-enabled below but stays
                            // gone.
                            pButton.setVisibility(View.GONE);


                        } else {
                            try {
                                // An unsuccessful status carries its message in the error body,
                                // which is parsed the same way as the success body.
                                String responseString = response.errorBody().string();
                                JSONObject jsonObj = new JSONObject(responseString);
                                String errorMessage = jsonObj.optString("message");
                                if (!errorMessage.equalsIgnoreCase("ok")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(pActivity);
                                    builder.setMessage(errorMessage);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for every HTTP response, successful or not, so the listener
                        // learns that the request finished either way.
                        pButton.setEnabled(true);
                        pButton.setAlpha(1.0f);
                        if (onPickUpClickListener != null) {
                            onPickUpClickListener.onCompletion();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Logger.d("onFailure call", call.toString());
                        Logger.d("onFailure response", t.toString());
                        pButton.setEnabled(true);
                        pButton.setAlpha(1.0f);
                        if (onPickUpClickListener != null) {
                            onPickUpClickListener.onCompletion();
                        }
                    }
                });
    }
}
