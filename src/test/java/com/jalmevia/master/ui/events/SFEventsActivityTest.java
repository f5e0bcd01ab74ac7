/*
 * Tests the events list screen. openEvents, which the details tests also use, resets Backend, logs
 * the fan in and starts the screen with the stored network's first module as EXTRA_MODULE; shown
 * then waits until the list has an adapter. Rows are read through the adapter's section-and-row
 * getItem, and list positions count a header at 0, so row r sits at position r + 1. Calendar tests
 * open the filter from the menu and find day cells by walking the MaterialCalendarView's view
 * tree. One test reads AbsListView's private scroller by reflection, and another has Backend leave
 * parts out of the feed to test the layout without tabs.
 */
package com.jalmevia.master.ui.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFEventsAdapter;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.util.SFPreferences;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFEventsActivityTest {

    private SFEventsActivity mActivity;
    private PinnedHeaderListView mList;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Logs the fan in and opens the network's events module as the menu does, with its feed loaded. */
    static SFEventsActivity openEvents() throws Exception {
        Backend.reset();
        Backend.logInFan();
        Application app = RuntimeEnvironment.getApplication();
        // The module is turned back into JSON with Gson because the screen takes it as a string
        // extra.
        String module = new Gson().toJson(SFPreferences.getCurrentNetwork(app).getNetworkInfo().getModules().get(0));
        return shown(new Intent(app, SFEventsActivity.class).putExtra("EXTRA_MODULE", module));
    }

    /** Starts the events screen with the Intent and waits for its feed's list. */
    private static SFEventsActivity shown(Intent intent) throws Exception {
        // The list is taken right after setup, and the wait below ends only once the feed has
        // given it an adapter.
        SFEventsActivity activity = Robolectric.buildActivity(SFEventsActivity.class, intent).setup().get();
        final PinnedHeaderListView list = activity.findViewById(android.R.id.list);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        return activity;
    }

    @Before
    public void setUp() throws Exception {
        mActivity = openEvents();
        mList = mActivity.findViewById(android.R.id.list);
    }

    private String rowTitle(int row) {
        // Section 0, row r of the adapter; after a tab is selected the adapter holds that tab's
        // events, so the same call reads the other tab.
        return ((SFEvent) ((SFEventsAdapter) mList.getAdapter()).getItem(0, row)).getEventname();
    }

    @Test
    public void listShowsEventsInTheirTabsAndATapOpensThatEvent() throws Exception {
        TabLayout tabs = mActivity.findViewById(R.id.eventsTabs);
        assertEquals("Football", tabs.getTabAt(0).getText());
        assertEquals("Jalmevia vs. Rivertown", rowTitle(0));
        assertEquals("Jalmevia at Lakeside", rowTitle(1));
        // Selecting the second tab swaps the list's contents, so row 1 now reads Brookfield
        // instead of Lakeside.
        tabs.getTabAt(1).select();
        assertEquals("Basketball", tabs.getTabAt(1).getText());
        assertEquals("Jalmevia at Brookfield", rowTitle(1));

        // Position 2 is row 1 once the header at position 0 is counted, which on this tab is
        // Brookfield, whose event id is "4".
        mList.performItemClick(null, 2, 0);
        Intent details = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(SFEventDetailsActivity.class.getName(), details.getComponent().getClassName());
        // EXTRA_EVENT carries the whole event as a JSON string.
        assertEquals("4", new JSONObject(details.getStringExtra("EXTRA_EVENT")).getString("eid"));
    }

    @Test
    public void calendarFilterSpansTheEventMonthsAndClosesOnAPick() throws Exception {
        shadowOf(mActivity).clickMenuItem(R.id.action_filter_calendar);
        View panel = mActivity.findViewById(R.id.calendarFilterLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        MaterialCalendarView calendar = mActivity.findViewById(R.id.calendarView);
        // The maximum date is the last day of the month of the latest event, not the day of that
        // event.
        assertEquals(CalendarDay.from(2027, Calendar.FEBRUARY, 28), calendar.getMaximumDate());

        calendar.setCurrentDate(CalendarDay.from(2027, Calendar.JANUARY, 1));
        // Idling lets the calendar lay out the chosen month's day views before dayView searches
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        TextView away = dayView(calendar, 2027, Calendar.JANUARY, 9);
        // Two days with events must be marked and a day between them must not be.
        assertTrue(marked(away) && marked(dayView(calendar, 2027, Calendar.JANUARY, 16)) && !marked(dayView(calendar, 2027, Calendar.JANUARY, 10)));
        away.performClick();
        // Picking a day closes the filter panel.
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** On the second tab, Feb 6 is Brookfield's day, the tab's row 1: the list scrolls to one past it. */
    @Test
    public void aPickedDayScrollsTheActiveTabsListToItsEvent() throws Exception {
        ((TabLayout) mActivity.findViewById(R.id.eventsTabs)).getTabAt(1).select();
        shadowOf(mActivity).clickMenuItem(R.id.action_filter_calendar);
        MaterialCalendarView calendar = mActivity.findViewById(R.id.calendarView);
        calendar.setCurrentDate(CalendarDay.from(2027, Calendar.FEBRUARY, 1));
        shadowOf(Looper.getMainLooper()).idle();
        dayView(calendar, 2027, Calendar.FEBRUARY, 6).performClick();

        // mPositionScroller is private in AbsListView and exists once a smooth scroll has started;
        // its mTargetPos is the list position being scrolled to.
        Field scroller = AbsListView.class.getDeclaredField("mPositionScroller");
        scroller.setAccessible(true);
        Field target = scroller.get(mList).getClass().getDeclaredField("mTargetPos");
        target.setAccessible(true);
        // Brookfield is row 1 of this tab, position 2 once the header is counted.
        assertEquals(2, target.getInt(scroller.get(mList)));
    }

    @Test
    public void aFeedWithoutCategoriesShowsAllItsEventsInOneListWithoutTabs() throws Exception {
        // Two feed shapes: one without meta.toggle and one without meta at all; both must fall
        // back to a single list.
        for (String[] missing : new String[][] {{"meta", "toggle"}, {"meta"}}) {
            // Backend.omit takes the feed path and the key path to leave out of its responses.
            Backend.start().omit("/8.0/events/feed", missing);
            // Reusing the first screen's Intent means the only difference is the feed.
            SFEventsActivity plain = shown(mActivity.getIntent());
            mList = plain.findViewById(android.R.id.list);
            assertEquals(View.GONE, plain.findViewById(R.id.eventsTabs).getVisibility());
            assertEquals("Jalmevia vs. Rivertown", rowTitle(0));
            // Every event now sits in section 0, so Brookfield, the fourth event, is row 3.
            assertEquals("Jalmevia at Brookfield", rowTitle(3));
        }
    }

    /** The calendar dialog opens on events without a data array, and marks each event's day in its own month. */
    @Test
    public void calendarDialogOpensWithoutDataAndMarksItsEventsDays() throws Exception {
        // The "{}" argument has no data array, and showing the dialog and running the looper must
        // not throw.
        SFCalendarFilterFragment.newInstance("{}").show(mActivity.getSupportFragmentManager(), "none");
        shadowOf(Looper.getMainLooper()).idle();
        // Two events on different days of the same month, one with an event_tag and one without;
        // both days must be marked.
        SFCalendarFilterFragment dialog = SFCalendarFilterFragment.newInstance("{\"data\":[[{\"eid\":\"1\",\"starttime\":\"2019-06-15 19:00:00\","
                + "\"event_tag\":\"Home\"},{\"eid\":\"2\",\"starttime\":\"2019-06-20 19:00:00\"}]]}");
        dialog.show(mActivity.getSupportFragmentManager(), "events");
        shadowOf(Looper.getMainLooper()).idle();
        MaterialCalendarView calendar = dialog.getView().findViewById(R.id.calendarView);
        calendar.setCurrentDate(CalendarDay.from(2019, Calendar.JUNE, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marked(dayView(calendar, 2019, Calendar.JUNE, 15)) && marked(dayView(calendar, 2019, Calendar.JUNE, 20))
                && !marked(dayView(calendar, 2019, Calendar.JUNE, 16)));
    }

    /** Whether a decorator has marked the day (its number is coloured). */
    private static boolean marked(TextView day) {
        // Plain text, or text without a ForegroundColorSpan, counts as unmarked.
        return day.getText() instanceof Spanned
                && ((Spanned) day.getText()).getSpans(0, day.length(), ForegroundColorSpan.class).length > 0;
    }

    /** The calendar's view of the day, found among the months it has laid out. */
    private static TextView dayView(View view, int year, int month, int day) throws Exception {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = dayView(((ViewGroup) view).getChildAt(i), year, month, day);
                if (found != null) {
                    return found;
                }
            }
        } else if (view.getClass().getSimpleName().equals("DayView")) {
            // getMethod finds getDate only if it is public, and setAccessible lets it be invoked
            // even when DayView itself is not a public class.
            Method getDate = view.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            // Other days return null so the search goes on; the first matching DayView in the
            // laid-out months wins.
            return getDate.invoke(view).equals(CalendarDay.from(year, month, day)) ? (TextView) view : null;
        }
        return null;
    }
}
