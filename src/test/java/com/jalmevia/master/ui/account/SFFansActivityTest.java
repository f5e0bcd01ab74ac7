/*
 * Opens SFFansActivity for the logged-in fan, switches to the Following tab and taps a fan, then
 * checks that SFProfileActivity starts for that user. The tabs are added only after the backend
 * answers, so the test waits for two tabs before touching them.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFLeader;

import com.google.gson.Gson;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFFansActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void followersAndFollowingTabsOpenAFansProfile() throws Exception {
        Backend.reset();
        Backend.logInFan();
        final SFFansActivity activity = Robolectric.buildActivity(SFFansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFFansActivity.class)).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.filterTabs);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("Following", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        ListView list = activity.findViewById(android.R.id.list);
        // Three rows are expected under Following for the backend's fan.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 2, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(SFProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The tapped row's user travels as JSON in EXTRA_OTHER_USER; decoding it as SFLeader gives
        // uid 3 for the third row.
        assertEquals("3", new Gson().fromJson(profile.getStringExtra("EXTRA_OTHER_USER"), SFLeader.class).getUid());
    }
}
