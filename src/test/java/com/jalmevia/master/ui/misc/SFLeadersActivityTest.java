/*
 * Opens the leaders screen with the leaders module taken from the current network's module list,
 * as the menu passes it. It then checks the title, the two filter tabs and the list size for each
 * tab before tapping a row. Tabs appear only after the backend answers, so the test waits for two
 * of them. After select() on the second tab, the new count is read with no further wait.
 */
package com.jalmevia.master.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFLeader;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.util.SFPreferences;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFLeadersActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Opened from the menu's leaders module; the Friends tab ranks the user and whom they follow. */
    @Test
    public void leadersShowTheirTabsAndOpenAProfile() throws Exception {
        Backend.reset();
        Backend.logInFan();
        Application app = RuntimeEnvironment.getApplication();
        SFModule module = null;
        // Keeps the last module named leaders; if none matches, module stays null and Gson writes
        // the extra as null.
        for (SFModule m : SFPreferences.getCurrentNetwork(app).getNetworkInfo().getModules()) {
            module = "leaders".equals(m.getModuleName()) ? m : module;
        }
        SFLeadersActivity activity = Robolectric.buildActivity(SFLeadersActivity.class,
                new Intent(app, SFLeadersActivity.class).putExtra("EXTRA_MODULE", new Gson().toJson(module))).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.filterTabs);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("Leaders", activity.getSupportActionBar().getTitle());
        assertEquals("Overall", tabs.getTabAt(0).getText());
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(5, list.getAdapter().getCount());
        tabs.getTabAt(1).select();
        // The same list object is read again, so switching tabs changes its adapter contents from
        // 5 items to 4.
        assertEquals(4, list.getAdapter().getCount());
        // Position 1 is the top of the Friends tab, the user with uid 2.
        list.performItemClick(null, 1, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals("2", new Gson().fromJson(profile.getStringExtra("EXTRA_OTHER_USER"), SFLeader.class).getUid());
    }
}
