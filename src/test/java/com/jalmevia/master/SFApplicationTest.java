package com.jalmevia.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.ui.misc.SFBeaconMessageActivity;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SFApplicationTest {

    /**
     * Matches the seed's first beacon by its UUID. Major and minor are null, which AltBeacon
     * treats as matching any value, so any beacon with that UUID falls in the region;
     * getStoredBeacon is looked up by the same UUID.
     */
    private static final Region GATE_A = new Region("gate", Identifier.parse("f7826da6-4fa2-4e98-8024-bc5b71e0893e"), null, null);

    private SFApplication mApp;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Logs the fan in and lets the session fetch the network's beacons, as the home screen does. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        mApp = (SFApplication) RuntimeEnvironment.getApplication();
        Backend.logInFan();
        fetchBeacons();
    }

    private static void fetchBeacons() throws Exception {
        // The list reference is kept to compare against after the new fetch.
        final List<SFBeacon> before = SFApplication.getSessionManager().getBeacons();
        SFApplication.getSessionManager().checkLogInOnStartup();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for a non-null list that is a different object from the one before. This
                // tells this fetch apart from an earlier one only because each fetch installs a
                // new list; when nothing was fetched yet, the check is just for non-null.
                return SFApplication.getSessionManager().getBeacons() != null && SFApplication.getSessionManager().getBeacons() != before;
            }
        });
    }

    @Test
    public void aBeaconInTheBackgroundPostsItsMessageOnce() throws Exception {
        mApp.didEnterRegion(GATE_A);
        // Entering the same region a second time must not post again.
        mApp.didEnterRegion(GATE_A);

        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // One notification, one channel for it, and a post count of 1 on the stored beacon; the
        // server must also log exactly one entry.
        assertEquals(1, shadowOf(notifications).getNotificationChannels().size());
        assertEquals(1, mApp.getStoredBeacon(mApp, "f7826da6-4fa2-4e98-8024-bc5b71e0893e").getPostCount());
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().stored("beacon_log").size() == 1;
            }
        });
    }

    @Test
    public void aBeaconWithoutAShowLimitPostsAndItsNewMessageCountsAfresh() throws Exception {
        JsonObject gate = Backend.start().state().getAsJsonArray("beacons").get(0).getAsJsonObject();
        // Without messageShowTotalTimes the beacon has no show limit.
        gate.remove("messageShowTotalTimes");
        fetchBeacons();
        mApp.didEnterRegion(GATE_A);
        gate.addProperty("bmessage", "Gates open early today!");
        fetchBeacons();
        mApp.didEnterRegion(GATE_A);

        NotificationManager notifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two entries give two notifications, since the message changed in between. The post count
        // is still 1, because it counts afresh for the new message.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        assertEquals(1, mApp.getStoredBeacon(mApp, "f7826da6-4fa2-4e98-8024-bc5b71e0893e").getPostCount());
    }

    @Test
    public void aBeaconInFrontShowsItsMessage() {
        // The process lifecycle's provider, which tells the app it is in front, as the system installs it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Recreated, as on rotation: only the new screen still listens.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        // The recreated activity, whose predecessor has been destroyed.
        MainActivity main = controller.get();
        // Drains the starts made while opening, so the next start read is the beacon's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }

        mApp.didEnterRegion(GATE_A);
        shadowOf(Looper.getMainLooper()).idle();

        // The beacon message screen must start once, carrying the beacon as JSON with its welcome
        // text. The null that follows shows that no other listener started a second one.
        Intent shown = shadowOf(main).getNextStartedActivity();
        assertEquals(SFBeaconMessageActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getStringExtra("EXTRA_BEACON").contains("Welcome to Gate A!"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The app goes to the background again once its screen has stopped for a moment.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
