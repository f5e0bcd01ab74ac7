package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        SFOfferDetailsActivity offer = open(SFOfferDetailsActivity.class, tapRow(offers, 1));
        assertEquals("10% off at the team store", ((TextView) offer.findViewById(R.id.offerTitleTextView)).getText().toString());

        offer.findViewById(R.id.redeemButton).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return sServer.user("fan").getAsJsonArray("offers_redeemed").size() == 1;
            }
        });
        assertEquals("1", sServer.user("fan").getAsJsonArray("offers_redeemed").get(0).getAsString());
        offer.findViewById(R.id.redeemButton).performClick();
        assertEquals("You have already redeemed this offer.", MiscScreens.dialogMessage());
    }
}
