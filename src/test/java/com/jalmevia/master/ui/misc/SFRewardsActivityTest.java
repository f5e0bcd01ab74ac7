/*
 * Robolectric tests for the rewards list and the award and prize detail screens it opens. setUp
 * resets the backend, logs in the fan and opens the rewards module. openAward and openPrize start
 * a detail screen from the intent a tapped row produces. Each check pairs what the screen shows
 * (toasts, dialogs, button text) with what the backend stored, read through sServer. The prize
 * tests rely on the reset data: option 0 has 5 left and option 1 is sold out.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.await;
import static com.jalmevia.master.ui.misc.MiscScreens.dialogMessage;
import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFRewardsActivityTest {

    /**
     * Server handle from Backend.start, kept static so every test can read stored users, prizes
     * and purchases after acting on a screen.
     */
    private static BackendServer sServer;
    /**
     * Rewards list opened fresh in setUp for each test; the detail screens are started from its
     * row taps.
     */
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

    /**
     * The row index goes to tapRow unchanged, so which award a test gets depends on the reset
     * data; for example, row 1 is the unlocked "Rookie Fan".
     */
    private SFRewardAwardDetailsActivity openAward(int row) throws Exception {
        return open(SFRewardAwardDetailsActivity.class, tapRow(mRewards, row));
    }

    /** Opens a prize of the second tab once its purchases have loaded (they rebuild the option spinner). */
    private SFRewardPrizeDetailsActivity openPrize(int row) throws Exception {
        // Called before switching tabs, so the tab switch and the row tap act on the list's loaded
        // rows.
        MiscScreens.loaded(mRewards);
        ((TabLayout) mRewards.findViewById(R.id.rewardsTabs)).getTabAt(1).select();
        // The activity is only created here, not resumed, so the spinner's first adapter can be
        // captured before the rest of the lifecycle loads purchases and replaces it.
        ActivityController<SFRewardPrizeDetailsActivity> screen = Robolectric.buildActivity(SFRewardPrizeDetailsActivity.class, tapRow(mRewards, row)).create();
        SFRewardPrizeDetailsActivity prize = screen.get();
        final Spinner options = prize.findViewById(R.id.prizeSpinner);
        final Object first = options.getAdapter();
        // Finishes the lifecycle that setup() would have run in a single call.
        screen.start().postCreate(null).resume().visible();
        // Waits for a different adapter object, compared by identity, because a rebuilt spinner
        // may hold the same number of rows.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return options.getAdapter() != first;
            }
        });
        // Option 0 of the reset data; the purchase test expects its count to drop from 5 to 4.
        assertEquals("Small - 5 left", ((TextView) options.getSelectedView()).getText().toString());
        return prize;
    }

    @Test
    public void redeemAnUnlockedAwardOnce() throws Exception {
        SFRewardAwardDetailsActivity award = openAward(1);
        final Button redeem = award.findViewById(R.id.awardRedeemButton);
        assertEquals("Rookie Fan", ((TextView) award.findViewById(R.id.awardTitleTextView)).getText().toString());
        assertEquals("REDEEM", redeem.getText().toString());

        redeem.performClick();
        // Idles until the button is enabled again, which the test takes to mean the redeem answer
        // has arrived.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return redeem.isEnabled();
            }
        });
        // The reset data already holds one used award (see the next test's count of 1), so 2 means
        // this redeem was stored exactly once.
        assertEquals(2, sServer.user("fan").getAsJsonArray("awards_used").size());
        // The second tap must be refused on the device by a toast.
        redeem.performClick();
        assertEquals("the screen refuses the second try", "You've already redeemed this award!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedAndUsedAwardsAreRefusedOnTheScreen() throws Exception {
        // In the reset data, row 2 is locked and row 3 is already used; both taps must end in a
        // toast.
        openAward(2).findViewById(R.id.awardRedeemButton).performClick();
        assertEquals("You haven't unlocked this reward yet", ShadowToast.getTextOfLatestToast());
        openAward(3).findViewById(R.id.awardRedeemButton).performClick();
        assertEquals("You've already redeemed this award!", ShadowToast.getTextOfLatestToast());
        // Idles the main looper so any request a click had posted would run before the count is
        // read; a count still at 1 means neither tap reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("nothing was sent", 1, sServer.user("fan").getAsJsonArray("awards_used").size());
    }

    @Test
    public void purchaseAPrizeOptionAndPickItUp() throws Exception {
        SFRewardPrizeDetailsActivity prize = openPrize(1);
        prize.findViewById(R.id.prizePurchaseButton).performClick();
        // Waits until the screen shows the given text before the stored data is checked.
        await(prize, "PURCHASED");
        // Available count of option 0 of prize 0, down from 5 to 4 after one purchase.
        assertEquals("4", sServer.stored("prizes").get(0).getAsJsonObject().getAsJsonArray("options").get(0).getAsJsonObject().get("available_int").getAsString());

        prize.findViewById(R.id.prizePickUpButton).performClick();
        // Pick-up asks for confirmation first; pressing the positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(prize, "Picked up: ");
        // Purchase index 1 is the new one, because the reset data starts with a single purchase;
        // "1" marks it used.
        assertEquals("1", sServer.stored("purchases").get(1).getAsJsonObject().get("used").getAsString());
        // Loads btn_small_normal fresh from resources and checks it still has colorPrimary, so
        // whatever the screen did to its buttons did not change the drawable's shared state.
        assertEquals("the shared button art keeps its colour", ContextCompat.getColor(prize, R.color.colorPrimary),
                ((GradientDrawable) ContextCompat.getDrawable(prize, R.drawable.btn_small_normal)).getColor().getDefaultColor());
    }

    @Test
    public void aSoldOutOptionIsRefusedWithTheStandInsMessage() throws Exception {
        SFRewardPrizeDetailsActivity prize = openPrize(1);
        ((Spinner) prize.findViewById(R.id.prizeSpinner)).setSelection(1);
        // Gives the main looper a second of time so the spinner's selection callback runs before
        // the purchase tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        prize.findViewById(R.id.prizePurchaseButton).performClick();
        // The refusal text comes from the server's answer and is shown in a dialog.
        assertEquals("Sorry, this prize is sold out.", dialogMessage());
        // The purchases store still holds only the one from the reset data, so nothing was bought.
        assertEquals(1, sServer.stored("purchases").size());
    }

    @Test
    public void rewardsWithoutSectionTitlesAreListed() throws Exception {
        // Backend.start returns the running server here; omit drops meta, toggle and display from
        // the rewards feed answer that the next screen loads.
        Backend.start().omit("/8.0/rewards/feed", "meta", "toggle", "display");
        // A second rewards screen is opened on top of the one from setUp, so it is the one that
        // reads the trimmed feed.
        SFRewardsActivity rewards = open(SFRewardsActivity.class, module(SFRewardsActivity.class, "rewards", "Rewards"));
        assertEquals("untitled sections share one, the later (prizes) shown", 4, MiscScreens.loaded(rewards).getAdapter().getCount());
    }
}
