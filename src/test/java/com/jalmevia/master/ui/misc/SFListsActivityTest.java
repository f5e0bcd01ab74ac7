/*
 * Opens the lists screen from a lists module Intent as the menu builds it, taps the row at raw
 * position 2 and checks that the row starts a view action on its url.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static com.jalmevia.master.ui.misc.MiscScreens.tapRow;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jalmevia.master.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFListsActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void aListRowOpensItsUrl() throws Exception {
        Backend.reset();
        Backend.logInFan();
        // tapRow waits for the list to load before clicking, so the test needs no separate wait.
        Intent opened = tapRow(open(SFListsActivity.class, module(SFListsActivity.class, "lists", "Lists")), 2);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The whole data string is compared, so scheme, host and path must all match.
        assertEquals("http://127.0.0.1/parking", opened.getDataString());
    }
}
