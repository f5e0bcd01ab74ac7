/*
 * Robolectric test that opens the rosters module and checks that its first two tabs read Football
 * and Basketball. It then switches to the second tab, opens a row's bio, and checks the HTML
 * handed to the bio WebView.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.loaded;
import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFRostersActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void rostersShowTheirTabsAndARowOpensTheBio() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFRostersActivity rosters = open(SFRostersActivity.class, module(SFRostersActivity.class, "rosters", "Rosters"));
        // The tabs are read only after loaded, so they reflect the rosters the backend returned.
        loaded(rosters);
        TabLayout tabs = rosters.findViewById(R.id.rostersTabs);
        // The two tab texts are joined with a space, so one assertion checks both titles and their
        // order.
        assertEquals("Football Basketball", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());

        tabs.getTabAt(1).select();
        // Taps row 1 of the Basketball tab; tapRow returns the intent the tap started, which opens
        // the detail screen.
        SFRosterDetailsActivity roster = open(SFRosterDetailsActivity.class, tapRow(rosters, 1));
        // The shadow records the data passed to loadDataWithBaseURL, so the bio is compared as an
        // HTML string rather than rendered.
        assertEquals("<p>Team captain.</p>",
                shadowOf((WebView) roster.findViewById(R.id.rosterDescriptionWebView)).getLastLoadDataWithBaseURL().data);
    }
}
