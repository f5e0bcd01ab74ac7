/*
 * Robolectric test that opens the social feed module as the logged-in fan and uses await to wait
 * until both posts from the backend's reset data appear on the screen.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.await;
import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;

import com.jalmevia.master.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFSocialFeedActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void theFeedShowsTheStandInsPosts() throws Exception {
        // Reset and login happen inside the test, since the class has a single test and no
        // @Before.
        Backend.reset();
        Backend.logInFan();
        SFSocialFeedActivity social = open(SFSocialFeedActivity.class, module(SFSocialFeedActivity.class, "social_feed", "Social"));
        await(social, "Homecoming tonight! Be loud.");
        await(social, "Practice is in the books.");
    }
}
