package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.await;
import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.design.widget.TabLayout;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SFRewardsActivityTest {

    private static BackendServer sServer;
    private SFRewardsActivity mRewards;

    @BeforeClass
    public static void serve() {
        sServer = Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        mRewards = open(SFRewardsActivity.class, module(SFRewardsActivity.class, "rewards", "Rewards"));
    }

    @Test
    public void redeemAnUnlockedAwardOnce() throws Exception {
        SFRewardAwardDetailsActivity award = open(SFRewardAwardDetailsActivity.class, tapRow(mRewards, 1));
        final Button redeem = (Button) award.findViewById(R.id.awardRedeemButton);
        assertEquals("Rookie Fan", ((TextView) award.findViewById(R.id.awardTitleTextView)).getText().toString());
        assertEquals("REDEEM", redeem.getText().toString());

        redeem.performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return redeem.isEnabled();
            }
        });
        assertTrue(sServer.user("fan").getAsJsonArray("awards_used").toString().contains("\"1\""));

        redeem.performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("You've already redeemed this award!",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void purchaseAPrizeOptionAndPickItUp() throws Exception {
        MiscScreens.loaded(mRewards);
        ((TabLayout) mRewards.findViewById(R.id.rewardsTabs)).getTabAt(1).select();
        final SFRewardPrizeDetailsActivity prize = open(SFRewardPrizeDetailsActivity.class, tapRow(mRewards, 1));
        final Button purchase = (Button) prize.findViewById(R.id.prizePurchaseButton);
        assertEquals("Small - 5 left", ((TextView) ((Spinner) prize.findViewById(R.id.prizeSpinner)).getSelectedView()).getText().toString());

        purchase.performClick();
        await(prize, "PURCHASED");
        assertEquals("4", sServer.stored("prizes").get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("available_int").getAsString());

        prize.findViewById(R.id.prizePickUpButton).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(prize, "Picked up: ");
        assertEquals("1", sServer.stored("purchases").get(1).getAsJsonObject().get("used").getAsString());
    }
}
