/*
 * Covers the notifications list and its details screen against the local backend. In the first
 * test, opening the list marks every notification read on the server and sets RESULT_OK. The test
 * waits for that result before counting the fan's read list, then taps raw position 3 to open a
 * details screen made of an HTML block and a poll. The second test logs in as another user, opens
 * the third stored notification directly and votes on its poll, then waits for the reloaded
 * percentage.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.await;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFNotification;

import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFNotificationsActivityTest {

    private static BackendServer sServer;

    @BeforeClass
    public static void serve() {
        sServer = Backend.start();
    }

    @Test
    public void openingMarksAllReadAndARowShowsItsDetails() throws Exception {
        Backend.reset();
        Backend.logInFan();
        final SFNotificationsActivity notifications = open(SFNotificationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFNotificationsActivity.class));
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The result code is the signal that marking read has finished, so the server
                // check comes only after it.
                return shadowOf(notifications).getResultCode() == Activity.RESULT_OK;
            }
        });
        assertEquals("all three read, none unread", 3, sServer.user("fan").getAsJsonArray("read_notifications").size());

        // tapRow returns the Intent the list started, and that Intent opens the details screen
        // directly.
        SFNotificationDetailsActivity details = open(SFNotificationDetailsActivity.class, tapRow(notifications, 3));
        await(details, "Best halftime snack?");
        ViewGroup blocks = details.findViewById(R.id.notificationDetailsViewContainer);
        // The container holds two blocks, the first being the WebView checked next.
        assertEquals(2, blocks.getChildCount());
        assertEquals("<p>Tell us your favourite snack.</p>", shadowOf((WebView) blocks.getChildAt(0)).getLastLoadDataWithBaseURL().data);
        await(details, "Nachos  50%");
    }

    @Test
    public void aVoteInADetailsPollReloadsItsResults() throws Exception {
        Backend.reset();
        Backend.logIn("sam", "sam123");
        // get(2) is the third stored notification, sent as JSON the way the list passes it.
        SFNotification notification = new Gson().fromJson(sServer.stored("notifications").get(2), SFNotification.class);
        SFNotificationDetailsActivity details = open(SFNotificationDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SFNotificationDetailsActivity.class).putExtra("EXTRA_NOTIFICATION", new Gson().toJson(notification)));
        await(details, "Pretzel");
        ((ViewGroup) details.findViewById(R.id.fanPollAnswersContainer)).getChildAt(1).performClick();
        // A vote on the second answer makes the screen reload its results; 33% is what one vote in
        // three gives.
        await(details, "Pretzel  33%");
    }
}
