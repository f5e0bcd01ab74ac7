/*
 * Tests the event list fragment: one row per event with its transfer counts, taps reported to the
 * hosting activity, and one image loader shared when lists are opened again. Each test builds a
 * Host activity and adds the list with commitNow, so the fragment's view exists at once and can be
 * read straight off the RecyclerView.
 */
package com.dranotix.presencesdk.eventlist;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dranotix.presencesdk.R;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmxEventListViewTest {

    /** A host of the list that keeps the event tapped. */
    public static class Host extends FragmentActivity implements TmxEventListView.OnListFragmentInteractionListener {
        /**
         * Holds the exact item the list passed back, which the test compares by identity; null
         * until a row is tapped.
         */
        TmxEventListModel.EventInfo mTapped;

        public void onListFragmentInteraction(TmxEventListModel.EventInfo item) {
            mTapped = item;
        }
    }

    /** Creates the image loader's provider of the manifest, as a device does when the app starts. */
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void showsARowPerEventAndReportsATap() {
        ArrayList<TmxEventListModel.EventInfo> events = new ArrayList<>();
        for (String name : new String[]{"Jaguars vs. Owls", "Jaguars vs. Hawks"}) {
            TmxEventListModel.EventInfo event = new TmxEventListModel.EventInfo();
            event.mEventName = name;
            event.mTicketCount = 2;
            // With two transfers, one of them complete, each row's sent text is expected to read
            // '2 Sent, 1 Claimed'.
            event.mTransferCount = 2;
            event.mTransferCompleteCount = 1;
            event.mEventDate = "2026-05-02T19:30:00";
            event.mEventVenue = "Jalmevia Arena";
            events.add(event);
        }
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TmxEventListView view = TmxEventListView.newInstance(events);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();
        // Drains the main looper so the RecyclerView lays out both rows before they are counted.
        shadowOf(getMainLooper()).idle();

        RecyclerView list = (RecyclerView) view.getView();
        assertEquals(2, list.getChildCount());
        assertEquals("Jaguars vs. Hawks", ((TextView) list.getChildAt(1).findViewById(R.id.presence_sdk_tv_event_title)).getText().toString());
        assertEquals("2 Sent, 1 Claimed", ((TextView) list.getChildAt(1).findViewById(R.id.presence_sdk_tv_sent)).getText().toString());
        list.getChildAt(1).performClick();
        // assertSame, not assertEquals: the listener must get the list's own EventInfo object, not
        // an equal one.
        assertSame(events.get(1), host.mTapped);
    }

    @Test
    public void listsOpenedAgainShareOneImageLoader() {
        // Taken as a baseline, because dispatcher threads started by earlier tests in the same JVM
        // would otherwise count against this one.
        int loaders = picassoDispatchers();
        for (int i = 0; i < 2; i++) {
            Host host = Robolectric.buildActivity(Host.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, TmxEventListView.newInstance(new ArrayList<TmxEventListModel.EventInfo>())).commitNow();
        }
        // Two fresh activities each open a list; at most one new dispatcher thread may appear, so
        // the second list has to reuse the first one's loader.
        assertTrue("at most the one shared loader was started", picassoDispatchers() - loaders <= 1);
    }

    private static int picassoDispatchers() {
        int count = 0;
        // getAllStackTraces gives a snapshot of live threads; dispatchers are matched by exact
        // thread name.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("Picasso-Dispatcher")) {
                count++;
            }
        }
        return count;
    }
}
