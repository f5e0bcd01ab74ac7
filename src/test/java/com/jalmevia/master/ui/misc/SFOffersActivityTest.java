/*
 * Tests the offers list and offer details against the local backend. Without a login, the feed
 * request is refused and the screen shows a toast with the status code. With the fan logged in,
 * tapping the first offer opens its details, and redeeming records the offer id on the server. A
 * second tap shows an already-redeemed dialog, and a third tap followed by leaving the screen must
 * show none. The last test strips meta from the offers feed and checks that the list still fills.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFOffersActivityTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void serve() {
        sServer = Backend.start();
    }

    @Test
    public void aRefusedFeedShowsItsStatusCode() throws Exception {
        // There is no logInFan here, so the request carries no login key and the backend answers
        // 401.
        Backend.reset();
        open(SFOffersActivity.class, module(SFOffersActivity.class, "offers", "Offers"));
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("with no login key", "An error has occurred with status code: 401", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redeemAnOffer() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFOffersActivity offers = open(SFOffersActivity.class, module(SFOffersActivity.class, "offers", "Offers"));
        // Raw position 1 is the first offer, just after the header.
        SFOfferDetailsActivity offer = open(SFOfferDetailsActivity.class, tapRow(offers, 1));
        assertEquals("10% off at the team store", ((TextView) offer.findViewById(R.id.offerTitleTextView)).getText().toString());

        offer.findViewById(R.id.redeemButton).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait is on the server's record rather than the UI, so the id check reads a
                // finished redemption.
                return sServer.user("fan").getAsJsonArray("offers_redeemed").size() == 1;
            }
        });
        assertEquals("1", sServer.user("fan").getAsJsonArray("offers_redeemed").get(0).getAsString());
        offer.findViewById(R.id.redeemButton).performClick();
        // dialogMessage waits for the dialog, dismisses it and returns its text, so the next click
        // starts with no dialog showing.
        assertEquals("You have already redeemed this offer.", MiscScreens.dialogMessage());

        // A refusal that arrives after the user has left the screen shows no dialog on it.
        final View redeem = offer.findViewById(R.id.redeemButton);
        redeem.performClick();
        offer.onBackPressed();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The button coming back enabled is taken as the refused request having returned,
                // which is when a dialog would appear.
                return redeem.isEnabled();
            }
        });
        // With no new dialog shown, the latest one is the one dismissed above, so it must not be
        // showing.
        assertFalse("no dialog on the closed screen", ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void offersWithoutMetaAreListed() throws Exception {
        Backend.reset();
        Backend.logInFan();
        // start() is used here to reach the server, so meta is dropped from the offers response
        // before the screen requests it.
        Backend.start().omit("/8.0/offers", "meta");
        SFOffersActivity offers = open(SFOffersActivity.class, module(SFOffersActivity.class, "offers", "Offers"));
        assertEquals("a header and three offers", 4, MiscScreens.loaded(offers).getAdapter().getCount());
    }
}
