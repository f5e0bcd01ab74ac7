/*
 * Opens the accept-transfer screen from an incoming intent, but only when the user is logged in to
 * the host or the Archtics backend. On a fresh start it packs the access token of each logged-in
 * backend, together with the intent's action and data URI, into arguments for the claim fragment
 * and adds that fragment. As the fragment's Callbacks target, it announces a successful claim
 * through a local broadcast.
 */
package com.dranotix.presencesdk.transfer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

public class TmxAcceptTransferActivity extends AppCompatActivity
    implements TmxAcceptTransferView.Callbacks{

  private static final String TAG_ACCEPT_TRANSFER = "AcceptTransferFragment";

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.presence_sdk_activity_accept_transfer);

    TMLoginApi tmLoginApi = TMLoginApi.getInstance(this);
    TokenManager tokenManager = TokenManager.getInstance(this);
    // When neither backend is logged in, the layout is shown with no fragment inside it.
    if (tmLoginApi.isLoggedIn(TMLoginApi.BackendName.HOST) ||
        tmLoginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {

      Intent intent = getIntent();
      String action = intent.getAction();
      Uri uri = intent.getData();

      // On recreation the fragment manager restores the fragment with its saved arguments, so
      // adding it again would place a second copy on screen.
      if (savedInstanceState == null) {
        Bundle extras = new Bundle();
        if (tmLoginApi.isLoggedIn(TMLoginApi.BackendName.HOST)) {
          // A token is stored only for backends that are logged in; a missing key later reads back
          // as null and no header is sent for it.
          extras.putString("host_access_token",
              tokenManager.getAccessToken(TMLoginApi.BackendName.HOST));
        }
        if (tmLoginApi.isLoggedIn(TMLoginApi.BackendName.ARCHTICS)) {
          extras.putString("archtics_access_token",
              tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        }
        extras.putString(TmxAcceptTransferPresenter.ACTION_KEY, action);
        // The presenter later takes the transfer id from this URI's last path segment.
        extras.putParcelable(TmxAcceptTransferPresenter.URI_KEY, uri);

        TmxAcceptTransferView acceptTransferView = TmxAcceptTransferView.newInstance(extras);
        getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.presence_sdk_transfer_container, acceptTransferView, TAG_ACCEPT_TRANSFER)
            .commit();
      }
    }
  }

  @Override
  public void onTransferSuccessful(final String orderId) {
    Intent intent = new Intent();
    intent.setAction(getString(R.string.presence_sdk_action_transfer_successful));
    // The order id is sent under the extra key event_id, so receivers must read that key.
    intent.putExtra("event_id", orderId);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }

  @Override
  public void onTransferFailed() {

  }
}
