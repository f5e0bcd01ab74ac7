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

@RunWith(RobolectricTestRunner.class)
public class SFOffersActivityTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void serve() {
        sServer = Backend.start();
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
                return sServer.user("fan").has("offers_redeemed");
            }
        });
        assertEquals("[\"1\"]", sServer.user("fan").get("offers_redeemed").toString());
    }
}
