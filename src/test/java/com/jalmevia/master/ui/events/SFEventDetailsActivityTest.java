/*
 * Tests the event details screen, reached the way a user reaches it.
 * SFEventsActivityTest.openEvents logs the fan in and loads the events list, a row click leaves an
 * Intent, and start builds the details screen from it with location permission granted and waits
 * for the title to fill. Tests then tap buttons and check the Intents the screen starts, the text
 * it shows or the records Backend keeps for the fan. mActivity is replaced on every start, so the
 * RSVP test can start again with the same Intent and see the reloaded state. One test adds a
 * failing network interceptor to the shared HTTP client builder and removes it in a finally block.
 */
package com.jalmevia.master.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.receivers.ShareReceiver;
import com.jalmevia.master.ui.components.SFCellActionBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.Response;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFEventDetailsActivityTest {

    private SFEventDetailsActivity mActivity;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Taps the row of the first tab's list (1: under way, 2: later, RSVP open) and waits for its details. */
    private Intent open(int row) throws Exception {
        // openEvents resets the backend and logs the fan in, so each test starts from the same
        // data without a setUp of its own.
        SFEventsActivity events = SFEventsActivityTest.openEvents();
        ((ListView) events.findViewById(android.R.id.list)).performItemClick(null, row, 0);
        // The row click only records a started Intent; start builds the details screen from it.
        return start(shadowOf(events).getNextStartedActivity());
    }

    private Intent start(Intent intent) throws Exception {
        // Granted before the screen is created, so the screen already holds the permission when it
        // starts; aDeniedLocationPromptIsNotShownAgainOnResume builds without this grant and does
        // see a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mActivity = Robolectric.buildActivity(SFEventDetailsActivity.class, intent).setup().get();
        // An empty previous text means waiting until the title has any text and the progress
        // indicator is no longer visible.
        waitFor("", R.id.eventTitleTextView);
        return intent;
    }

    /** Runs the main looper until the details have loaded and the view's text is no longer the given one. */
    private void waitFor(final String was, final int textViewId) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Both conditions must hold together: the indicator gone and the watched text
                // different from was.
                return mActivity.findViewById(R.id.progressIndicatorContainer).getVisibility() != View.VISIBLE
                        && !was.equals(((TextView) mActivity.findViewById(textViewId)).getText().toString());
            }
        });
    }

    @Test
    public void aDescriptionLinkOpensOutsideTheDetails() throws Exception {
        open(2);
        ViewGroup details = mActivity.findViewById(R.id.detailsViewContainer);
        WebView description = null;
        // Keeps the last WebView child of the container as the description.
        for (int i = 0; i < details.getChildCount(); i++) {
            if (details.getChildAt(i) instanceof WebView) {
                description = (WebView) details.getChildAt(i);
            }
        }
        // A true return means the WebView does not load the link itself; the screen starts a
        // chooser instead, whose inner Intent carries the URL.
        assertTrue("the details view does not follow the link", shadowOf(description).getWebViewClient()
                .shouldOverrideUrlLoading(description, "http://app.example/parking"));
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("http://app.example/parking", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void rsvpYesIsStoredAndShown() throws Exception {
        // The Intent is kept so the screen can be started a second time after the answer is
        // stored.
        Intent intent = open(2);
        mActivity.findViewById(R.id.rsvpYesButton).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The backend keys RSVPs by event id as a string; list position 2 is the Lakeside
                // event, whose id is "2".
                return Backend.start().user("fan").getAsJsonObject("rsvps").has("2");
            }
        });
        assertEquals("yes", Backend.start().user("fan").getAsJsonObject("rsvps").get("2").getAsString());
        // A new screen built from the same Intent loads the event again, so the shown answer comes
        // from the backend rather than from the old screen.
        start(intent);
        assertEquals("RSVP: Yes", ((TextView) mActivity.findViewById(R.id.rsvpResponseTextView)).getText().toString());
    }

    /** With the network down (every request of the app's HTTP client fails), each answer is asked for again. */
    @Test
    public void rsvpThatCannotBeSentIsAskedForAgain() throws Exception {
        open(2);
        // OkHttpClient.Builder returns its own mutable interceptor list, so adding to it affects
        // every client built from this builder afterwards.
        List<Interceptor> network = Backend.httpClient().networkInterceptors();
        Interceptor down = new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                // Throwing an IOException makes each call fail as a network error, not as an HTTP
                // error response.
                throw new IOException("The network is down");
            }
        };
        network.add(down);
        try {
            // Both answers are tried on one screen: after the first failure the prompt must be
            // visible again so the second button can be clicked.
            for (int answer : new int[] {R.id.rsvpYesButton, R.id.rsvpNoButton}) {
                mActivity.findViewById(answer).performClick();
                Backend.idleUntil(new Callable<Boolean>() {
                    public Boolean call() {
                        return mActivity.findViewById(R.id.rsvpPromptContainer).getVisibility() == View.VISIBLE;
                    }
                });
                assertEquals("Something went wrong. Please try again later.", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // The builder is shared, so leaving the interceptor in place would make every later
            // test's requests fail.
            network.remove(down);
        }
    }

    @Test
    public void checkInRaisesPointsAndTheButtonReadsCheckedIn() throws Exception {
        // Position 1 is the event under way, so the button offers a check-in.
        open(1);
        TextView button = mActivity.findViewById(R.id.checkInButton);
        assertEquals("CHECK IN NOW", button.getText().toString());
        button.performClick();
        // Here waitFor watches the button rather than the title and waits until its text is no
        // longer "CHECK IN NOW".
        waitFor("CHECK IN NOW", R.id.checkInButton);
        assertEquals("CHECKED IN", button.getText().toString());
        // After one check-in the fan's points kept by the backend must be exactly 1300.
        assertEquals(1300, Backend.start().user("fan").get("points").getAsInt());
    }

    /** The prompt's dismissal resumes the screen; after a denial that resume does not ask again. */
    @Test
    public void aDeniedLocationPromptIsNotShownAgainOnResume() throws Exception {
        SFEventsActivity events = SFEventsActivityTest.openEvents();
        ((ListView) events.findViewById(android.R.id.list)).performItemClick(null, 1, 0);
        // Built without start, so no permission has been granted and the screen requests it during
        // setup.
        ActivityController<SFEventDetailsActivity> screen = Robolectric.buildActivity(SFEventDetailsActivity.class,
                shadowOf(events).getNextStartedActivity()).setup();
        ShadowActivity.PermissionsRequest prompt = shadowOf(screen.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, prompt.requestedPermissions[0]);
        // Pausing first follows the real order: a permission dialog pauses the screen, its result
        // arrives, then the screen resumes.
        screen.pause();
        // The denial is delivered by hand, because Robolectric shows no real permission dialog.
        screen.get().onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        screen.resume();
        // assertSame requires the very same request object, so the resume must have made no new
        // request.
        assertSame(prompt, shadowOf(screen.get()).getLastRequestedPermission());
    }

    @Test
    public void likeTurnsTheHeartOnAndReachesTheStandIn() throws Exception {
        open(1);
        SFCellActionBar actionBar = mActivity.findViewById(R.id.actionBarView);
        // isHearted is already true right after the click, before the backend has answered.
        actionBar.findViewById(R.id.actionBarLikeButton).performClick();
        assertTrue(actionBar.isHearted());
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The like is stored under the event's string id "event-1".
                return Backend.start().user("fan").get("hearts").toString().contains("event-1");
            }
        });
    }

    @Test
    public void addToCalendarBuildsTheInsertIntentWithTheEventsTimes() throws Exception {
        open(2);
        mActivity.findViewById(R.id.actionBarCalendarButton).performClick();
        // The calendar button starts the insert Intent directly, with no chooser around it.
        Intent insert = shadowOf(mActivity).getNextStartedActivity();
        // A SimpleDateFormat with no zone set uses the default time zone, so the expected begin
        // and end millis are local times.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Jalmevia at Lakeside", insert.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals(format.parse("2027-01-09 19:00:00").getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertEquals(format.parse("2027-01-09 22:00:00").getTime(), insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));
    }

    @Test
    public void shareOffersTheEventsTextAndThePickedTargetIsReported() throws Exception {
        open(1);
        mActivity.findViewById(R.id.actionBarShareButton).performClick();
        Intent chooser = shadowOf(mActivity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I'm at the Rivertown game!", send.getStringExtra(Intent.EXTRA_TEXT));

        // The system's chooser sends its callback with the picked target; Robolectric delivers no
        // explicit broadcast to a manifest receiver without an intent filter, so the test hands it on.
        Application app = RuntimeEnvironment.getApplication();
        // FLAG_NO_CREATE returns only a PendingIntent that already exists, so this reaches the one
        // the share created; send merges in EXTRA_CHOSEN_COMPONENT the way the chooser would.
        PendingIntent.getBroadcast(app, 0, new Intent(app, ShareReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE)
                .send(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.twitter.android", "Composer")));
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last broadcast recorded is the one just sent, now carrying the chosen component.
        new ShareReceiver().onReceive(app, broadcasts.get(broadcasts.size() - 1));
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().stored("shares").size() > 0;
            }
        });
        // The whole stored JSON, field order included, must match: user id, event id, target name
        // and the screen as source.
        assertEquals("{\"uid\":\"1\",\"eid\":\"1\",\"sharedTo\":\"Twitter\",\"source\":\"event-details\"}", Backend.start().stored("shares").get(0).toString());
    }

    @Test
    public void ticketsOpenTheEventsTicketPage() throws Exception {
        open(1);
        mActivity.findViewById(R.id.actionBarLargeButton).performClick();
        Intent page = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The ticket page URL ends in the event id, 1 for the event at position 1.
        assertEquals("http://127.0.0.1/tickets/1", page.getDataString());
    }
}
