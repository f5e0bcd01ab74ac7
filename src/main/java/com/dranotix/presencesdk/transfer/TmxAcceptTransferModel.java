/*
 * Builds an authenticated PUT for one transfer id and queues it on the shared request queue. The
 * tokens are read from the presenter when the headers are built, not when the request is created.
 * Because this class is the request's response listener, success and failure come back through
 * onResponse and onError, which forward the order id or the failure to the presenter. clearState
 * drops the context and queue when the screen is destroyed.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.network.RequestTag;
import com.dranotix.presencesdk.network.TmxNetworkRequest;
import com.dranotix.presencesdk.network.TmxNetworkRequestListener;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.dranotix.presencesdk.network.TmxNetworkResponseErrorListener;
import com.dranotix.presencesdk.network.TmxNetworkResponseListener;
import com.dranotix.presencesdk.util.Log;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sends the accept-transfer PUT and hands the result to the presenter: the accepted transfer's
 * order id, or the failure.
 */
class TmxAcceptTransferModel implements TmxNetworkRequestListener {
  private static final String TAG = TmxAcceptTransferModel.class.getSimpleName();

  private Context mContext;
  private TmxAcceptTransferPresenter mPresenter;
  private TmxNetworkRequestQueue mRequestQueue;

  /**
   * The queue is the shared instance obtained through the given context.
   */
  TmxAcceptTransferModel(TmxAcceptTransferPresenter presenter, Context context){
    mContext = context;
    mPresenter = presenter;
    mRequestQueue = TmxNetworkRequestQueue.getInstance(mContext);
  }

  void acceptTransfer(String transferId) {
    // A null id (for example, an intent without a URI) sends no request and reports nothing back
    // to the presenter.
    if (transferId == null) {
      return;
    }

    // The id fills the path's %s slot, so an id of 123 makes the path end in /transfers/123.json.
    String url = createUrl(transferId);
    TmxNetworkRequest request = new TmxNetworkRequest(mContext,
        Request.Method.PUT,
        url,
        getPostBody(),
        new TmxNetworkResponseListener(this),
        new TmxNetworkResponseErrorListener(this)) {
      @Override
      public Map<String, String> getHeaders() throws AuthFailureError {
        // Starts from the base request's headers, or from an empty map if there are none.
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
          headers = new HashMap<>();
        }

        // Null or empty tokens are left out, so each header is present only for a backend whose
        // token the presenter holds.
        if (!TextUtils.isEmpty(mPresenter.getHostAccessToken())) {
          headers.put("Access-Token-Host", mPresenter.getHostAccessToken());
        }

        if (!TextUtils.isEmpty(mPresenter.getArchticsAccessToken())) {
          headers.put("Access-Token-Archtics", mPresenter.getArchticsAccessToken());
        }

        return headers;
      }
    };

    // These flags come from the current login state, checked separately from the token headers
    // added above.
    request.enableHostRequest(TMLoginApi.getInstance(mContext)
        .isLoggedIn(TMLoginApi.BackendName.HOST));
    request.enableArchticsRequest(TMLoginApi.getInstance(mContext)
        .isLoggedIn(TMLoginApi.BackendName.ARCHTICS));
    request.setTag(RequestTag.ACCEPT_TRANSFER);
    mRequestQueue.addNewRequest(request);
  }

  /**
   * Once this runs, acceptTransfer can no longer be used, because the queue and context it needs
   * are gone.
   */
  void clearState() {
    mRequestQueue = null;
    mContext = null;
  }

  private String getPostBody() {
    // The body is always a single flag set to true, which serializes to {"accept_transfer":true}.
    TmxAcceptTransferPostBody body = new TmxAcceptTransferPostBody(true);
    return TmxAcceptTransferPostBody.toJson(body);
  }

  private String createUrl(String transferId) {
    return String.format(Locale.getDefault(),
        "https://app.sdk-api.example/tmx-prod/v1/transfers/%s.json", transferId);
  }

  @Override
  public void onResponse(String response) {
    // A null response is logged nowhere and reaches neither the presenter's success path nor its
    // failure path.
    if (response != null) {
      Log.d(TAG, "Response: " + response);
      // The body must be a JSON object with a string order_id member; for example,
      // {"order_id":"77"} passes "77" to the presenter.
      mPresenter.transferAccepted(new Gson().fromJson(response, JsonObject.class).get("order_id").getAsString());
    }
  }

  @Override
  public void onError(int statusCode, String errorMessage) {
    // The message affects only the log line; the presenter is told of the failure either way,
    // without the status code.
    if (errorMessage != null) {
      Log.d(TAG, "Status code: " + statusCode + " error: " + errorMessage);
    }
    mPresenter.transferFailed();
  }

  static class TmxAcceptTransferPostBody {
    @SerializedName("accept_transfer")
    boolean acceptTransfer;

    TmxAcceptTransferPostBody(boolean acceptTransfer) {
      this.acceptTransfer = acceptTransfer;
    }

    @Nullable
    public static TmxAcceptTransferPostBody fromJson(String json) {
      Gson gson = new Gson();
      return gson.fromJson(json, TmxAcceptTransferPostBody.class);
    }

    static String toJson(TmxAcceptTransferPostBody body) {
      Gson gson = new Gson();
      return gson.toJson(body);
    }
  }
}
