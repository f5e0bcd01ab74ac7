/*
 * Connects the accept-transfer fragment to its network model. When a view is attached, it reads
 * the tokens, intent action and URI from the arguments bundle, takes the transfer id from the URI,
 * creates the model, and fills in the event header text. The model reads the tokens back through
 * the getters when it sends the request. Claim taps go to the model, and its success or failure
 * goes back to the view, which passes it on to the host activity. A view must be attached before
 * claimTransfer or clearState is called, because the model is created only then.
 */
package com.dranotix.presencesdk.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class TmxAcceptTransferPresenter {
  /**
   * These keys are shared with the activity that writes the bundle.
   */
  static final String ACTION_KEY = "action";
  static final String URI_KEY = "uri";

  private TmxAcceptTransferModel mModel;
  private TmxAcceptTransferView mView;

  private String mHostAccessToken;
  private String mArchticsAccessToken;
  private Bundle mDeepLinkData;
  private String mTransferId;

  private DateFormat mDfEventDate;

  TmxAcceptTransferPresenter(Context context, Bundle data) {
    // The pattern comes from a string resource and uses the device locale; the UTC zone makes the
    // formatted day the UTC calendar day, not the local one.
    mDfEventDate = new SimpleDateFormat(
        context.getString(R.string.presence_sdk_date_format_transfer_tickets), Locale.getDefault());
    mDfEventDate.setTimeZone(TimeZone.getTimeZone("UTC"));
    mDeepLinkData = data;
  }

  void onTakeView(TmxAcceptTransferView view) {
    mView = view;
    if (mView != null) {
      // Runs on each attach with a non-null view, so a recreated view gets a new model and rereads
      // the bundle.
      interceptDeepLink();
    }
  }

  private void interceptDeepLink() {
    if (mView == null) {
      return;
    }

    // The model takes the view's context, so there is no model until a view has been attached.
    mModel = new TmxAcceptTransferModel(this, mView.getContext());
    mHostAccessToken = mDeepLinkData.getString("host_access_token");
    mArchticsAccessToken = mDeepLinkData.getString("archtics_access_token");

    String action = mDeepLinkData.getString(ACTION_KEY);
    Uri uri = mDeepLinkData.getParcelable(URI_KEY);
    if (uri != null) {
      Log.d("deeplink", "Data : " + uri.toString());
      // The transfer id is the URI's last path segment, so a path ending in /transfer/abc gives
      // abc; without a URI it stays null and a claim sends nothing.
      mTransferId = uri.getLastPathSegment();
    }

    if (mView != null) {
      mView.setEventTitle("Fitz & The Tantrums");
      // The current time, formatted in UTC, is joined to the venue text by a dot operator with a
      // space on each side.
      mView.setEventDate(mDfEventDate.format(new Date(System.currentTimeMillis())) +
          " \u22c5 " + "Greek Theatre");
      mView.setTicketQuantity(2);
    }
  }

  String getHostAccessToken() {
    return mHostAccessToken;
  }

  String getArchticsAccessToken() {
    return mArchticsAccessToken;
  }

  Dialog getCancelDialog() {
    // Being non-cancelable means back presses and outside taps do nothing; the positive button
    // closes the hosting activity, while the negative button only closes the dialog.
    return new AlertDialog.Builder(mView.getActivity())
        .setCancelable(false)
        .setTitle(mView.getString(R.string.presence_sdk_dialog_title_cancel_transfer))
        .setMessage(mView.getString(R.string.presence_sdk_dialog_message_cancel_transfer))
        .setPositiveButton(mView.getString(R.string.presence_sdk_okay),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
                mView.getActivity().finish();
              }
            })
        .setNegativeButton(mView.getString(R.string.presence_sdk_cancel),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(final DialogInterface dialogInterface, final int i) {
                dialogInterface.dismiss();
              }
            })
        .create();
  }

  void clearState() {
    // Requires that a view was attached at least once; otherwise mModel is still null.
    mModel.clearState();
  }

  void claimTransfer() {
    mModel.acceptTransfer(mTransferId);
  }

  /**
   * The view forwards this to the host activity's Callbacks.
   */
  void transferAccepted(String orderId) {
    mView.transferAccepted(orderId);
  }

  void transferFailed() {
    mView.transferFailed();
  }
}
