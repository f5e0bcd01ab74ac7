/*
 * Exercises ticket transfers end to end against the test backend. setUp starts it and signs a fan
 * in to the team backend, so an access token exists before each test. The tests read one event's
 * transfer details through the presenter, claim a transfer from an accept-transfer link and check
 * both the success broadcast and the backend's record, and claim an unknown transfer to see the
 * failure callback. Each waits with Backend.idleUntil until its callback has delivered something.
 */
package com.dranotix.presencesdk.transfer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.login.SdkSignIn;
import com.dranotix.presencesdk.login.TMLoginApi;
import com.dranotix.presencesdk.login.TokenManager;

import com.jalmevia.master.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmxTransferTest {

    private Application mApp;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        mApp = RuntimeEnvironment.getApplication();
        // Blocks until the code exchange completes, so TokenManager holds the token the first test
        // reads.
        SdkSignIn.logInTeam(mApp);
    }

    @Test
    public void transferDetailsOfAnEventComeFromTheStandIn() throws Exception {
        Bundle tokens = new Bundle();
        // Hands the presenter the access token saved by the sign-in in setUp.
        tokens.putString("archtics_access_token", TokenManager.getInstance(mApp).getAccessToken(TMLoginApi.BackendName.ARCHTICS));
        TmxTransferDetailsPresenter presenter = new TmxTransferDetailsPresenter(mApp, tokens);
        final List<String> found = new ArrayList<>();
        presenter.setListener(new TmxTransferDetailsListener() {
            public void onDetailsResponse(List<TmxTransferDetailsResponseBody.TmxTransferDetailItem> details) {
                for (TmxTransferDetailsResponseBody.TmxTransferDetailItem item : details) {
                    found.add(item.mTransferId + " " + item.mStatus);
                }
            }

            // Errors are recorded as text too, so a failure still ends the wait and shows up in
            // the assertion message.
            public void onDetailsError(int errorCode, String errorMessage) {
                found.add(errorCode + " " + errorMessage);
            }
        });
        presenter.getTransferDetailsArchtics("EV-7");
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !found.isEmpty();
            }
        });
        assertEquals("the fan's transfers of the event", "[T-100 PENDING, T-101 ACCEPTED]", found.toString());
    }

    @Test
    public void claimingALinksTransferAcceptsIt() throws Exception {
        final List<String> orderIds = new ArrayList<>();
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                orderIds.add(intent.getStringExtra("event_id"));
            }
        }, new IntentFilter(mApp.getString(R.string.presence_sdk_action_transfer_successful)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("presencesdk://accept-transfer/T-200"));
        // Resolving the component through the package manager makes the test depend on the
        // manifest routing this link; with no match, resolveActivity returns null and the test
        // fails here.
        link.setComponent(mApp.getPackageManager().resolveActivity(link, 0).activityInfo.getComponentName());
        TmxAcceptTransferActivity activity = Robolectric.buildActivity(TmxAcceptTransferActivity.class, link).setup().get();
        assertEquals("Fitz & The Tantrums",
                ((TextView) activity.findViewById(R.id.presence_sdk_tv_accept_transfer_title)).getText().toString());

        activity.findViewById(R.id.presence_sdk_btn_claim_transfer).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !orderIds.isEmpty();
            }
        });
        // The success broadcast's event_id extra must be '60' for transfer T-200.
        assertEquals("[60]", orderIds.toString());
        // Reads T-200 back from the backend's SDK records to check that the claim changed its
        // status there too.
        assertEquals("ACCEPTED", Backend.start().sdk().transfer("T-200").get("status").getAsString());
    }

    @Test
    public void claimingAnUnknownTransferFails() throws Exception {
        // Built straight on FailingClaim, with no component lookup, for a transfer id the backend
        // does not know.
        final FailingClaim activity = Robolectric.buildActivity(FailingClaim.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("presencesdk://accept-transfer/T-999"))).setup().get();
        activity.findViewById(R.id.presence_sdk_btn_claim_transfer).performClick();
        // The wait is the whole check: it ends only once the screen has called onTransferFailed.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.mFailed;
            }
        });
    }

    /** The accept screen's host, noting the failure that the screen reports to it. */
    public static class FailingClaim extends TmxAcceptTransferActivity {
        /**
         * Set by onTransferFailed and polled by the idleUntil callback.
         */
        boolean mFailed;

        @Override
        public void onTransferFailed() {
            mFailed = true;
        }
    }
}
