/*
 * Robolectric round-trip test for SFPreferences. It builds a network info with one module and a
 * touch URL, plus a user parsed from JSON with stats and a following flag. It stores both, reads
 * them back, and checks that each field survived.
 */
package com.jalmevia.master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFNetworkInfo;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.models.SFUserStats;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFPreferencesTest {

    @Test
    public void networkInfoAndUserStatsSurviveStoring() {
        Context context = RuntimeEnvironment.getApplication();
        SFModule module = new SFModule();
        // apiParams is a JSON string, and it must come back as exactly the same text.
        module.setApiParams("{\"list\":\"athletics\"}");
        SFNetworkInfo info = new SFNetworkInfo();
        info.setModules(Collections.singletonList(module));
        info.setDynamicHomeTouchUrl("http://touch");
        // The second argument is the gameday ad JSON, read back later with getGamedayAd.
        SFPreferences.setCurrentNetwork(context, new SFNetwork(info, "{\"url\":\"http://ad\"}"));

        // This Gson reads only fields marked @Expose, so the name check later relies on SFUser
        // exposing name.
        SFUser user = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson("{\"name\":\"Ada\"}", SFUser.class);
        user.setStats(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
                .fromJson("{\"points_formatted\":\"1,200\"}", SFUserStats.class));
        // Following is set through the setter rather than JSON, so the check also covers a field
        // set outside parsing.
        user.setFollowing(true);
        SFPreferences.setCurrentUser(context, user);

        // Reading back with the same context checks the stored form, not the objects built above.
        SFNetwork network = SFPreferences.getCurrentNetwork(context);
        assertEquals("http://touch", network.getNetworkInfo().getDynamicHomeTouchUrl());
        assertEquals("{\"list\":\"athletics\"}", network.getNetworkInfo().getModules().get(0).getApiParams());
        assertEquals("{\"url\":\"http://ad\"}", network.getGamedayAd());
        SFUser stored = SFPreferences.getCurrentUser(context);
        assertEquals("Ada", stored.getName());
        assertEquals("1,200", stored.getStats().getPointsFormatted());
        assertTrue(stored.isFollowing());
    }
}
