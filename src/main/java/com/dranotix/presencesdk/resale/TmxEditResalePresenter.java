/*
 * Holds the posting id and two access tokens taken from the edit sheet's arguments, and opens the
 * cancel-posting dialog with those same three values. The sheet attaches itself through onTakeView
 * and hands over its cancel listener through setListener; without a listener the dialog never
 * opens.
 */
package com.dranotix.presencesdk.resale;

import android.os.Bundle;
import android.support.annotation.Nullable;

class TmxEditResalePresenter {
  @Nullable
  private TmxEditResaleView mView;

  @Nullable
  private TmxCancelResaleListener mListener;

  private String mPostingId;
  private String mHostAccessToken;
  private String mArchticsAccessToken;

  /**
   * A null bundle leaves all three strings null, and they are then passed on as nulls to the
   * cancel dialog.
   */
  TmxEditResalePresenter(Bundle extras) {
    if (extras != null) {
      mHostAccessToken = extras.getString("host_access_token");
      mArchticsAccessToken = extras.getString("archtics_access_token");
      mPostingId = extras.getString("posting_id");
    }
  }

  void onTakeView(TmxEditResaleView view) {
    mView = view;
    if (mView != null) {
      refreshView();
    }
  }

  private void refreshView() {
  }

  void setListener(TmxCancelResaleListener listener) {
    mListener = listener;
  }

  /**
   * The listener must be set before this is called, or nothing happens. The dialog is built
   * regardless of the view, but it is shown only while a view is attached, because it needs that
   * view's child fragment manager.
   */
  void showCancelPostingDialog() {
    if (mListener == null) {
      return;
    }

    Bundle args = new Bundle();
    args.putString("posting_id", mPostingId);
    args.putString("host_access_token", mHostAccessToken);
    args.putString("archtics_access_token", mArchticsAccessToken);

    TmxCancelResaleView view = TmxCancelResaleView.newInstance(args);
    view.setListener(mListener);

    if (mView != null) {
      view.show(mView.getChildFragmentManager(), view.getTag());
    }
  }
}
