/*
 * Checks PinnedHeaderListView and SectionedBaseAdapter on a two-section adapter. The adapter's
 * flat positions interleave one header per section with that section's rows. The list turns each
 * clicked position into either onSectionClick or onItemClick with section and row. Clicks are
 * recorded as strings in mClicks, so a test compares the whole sequence in one assertion.
 */
package com.jalmevia.master.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PinnedHeaderListViewTest {

    private Activity mActivity;
    private PinnedHeaderListView mListView;
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private final List<String> mClicks = new ArrayList<>();

    /** Two sections: "a" with rows a0 and a1, "b" with row b0. */
    private SectionedBaseAdapter twoSections() {
        // Flat positions are 0 header a, 1 a0, 2 a1, 3 header b and 4 b0. Views are plain
        // TextViews, since only positions matter here.
        return new SectionedBaseAdapter(mActivity) {
            public Object getItem(int section, int position) { return (section == 0 ? "a" : "b") + position; }
            public long getItemId(int section, int position) { return 0; }
            public int getSectionCount() { return 2; }
            public int getCountForSection(int section) { return section == 0 ? 2 : 1; }
            public View getItemView(int section, int position, View convertView, ViewGroup parent) { return new TextView(mActivity); }
            public View getSectionHeaderView(int section, View convertView, ViewGroup parent) { return new TextView(mActivity); }
        };
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mListView = new PinnedHeaderListView(mActivity);
        mListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id) {
                mClicks.add("row " + section + "/" + position);
            }

            public void onSectionClick(AdapterView<?> adapterView, View view, int section, long id) {
                mClicks.add("header " + section);
            }
        });
    }

    @Test
    public void positionsMapToSectionsAndRows() {
        SectionedBaseAdapter adapter = twoSections();

        assertEquals(5, adapter.getCount());
        // A header position has no item, so getItem(0) is null, while position 2 is a section 0
        // row.
        assertEquals(null, adapter.getItem(0));
        assertEquals("a1", adapter.getItem(2));
        // Position 3 is section 1's header, and position 4 is its first row.
        assertEquals(1, adapter.getSectionForPosition(3));
        assertEquals("b0", adapter.getItem(4));
    }

    @Test
    public void clicksReportSectionAndRow() {
        mListView.setAdapter(twoSections());
        for (int position = 0; position < 5; position++) {
            mListView.performItemClick(null, position, 0);
        }
        // Each of the five positions is clicked in order, so the recorded sequence mirrors the
        // flat layout, header for header and row for row.
        assertEquals("[header 0, row 0/0, row 0/1, header 1, row 1/0]", mClicks.toString());
    }

    @Test
    public void clicksSkipTheListHeaderView() {
        // Added before the adapter and not selectable, the header view takes list position 0,
        // which starts no callback. Every adapter position moves up by one, so list position 2 is
        // a0 (row 0/0) and 4 is header b.
        mListView.addHeaderView(new TextView(mActivity), null, false);
        mListView.setAdapter(twoSections());
        mListView.performItemClick(null, 0, 0);
        mListView.performItemClick(null, 2, 0);
        mListView.performItemClick(null, 4, 0);
        assertEquals("[row 0/0, header 1]", mClicks.toString());
    }
}
