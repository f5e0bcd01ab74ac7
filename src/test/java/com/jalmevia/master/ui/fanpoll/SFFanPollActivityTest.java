/*
 * Drives the fan poll list against the local backend. One test votes through the first answer of
 * the poll at adapter position 1, then waits for the server's tally and the shown percentage. The
 * other test strips the meta block from the poll feed and checks that a poll still appears. Each
 * test resets the backend and logs in before opening the screen.
 */
package com.jalmevia.master.ui.fanpoll;

import static com.jalmevia.master.ui.misc.MiscScreens.await;
import static com.jalmevia.master.ui.misc.MiscScreens.loaded;
import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import backend.BackendServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFFanPollActivityTest {

    /**
     * Kept from start() so tests can read poll results and reshape responses.
     */
    private static BackendServer sServer;

    @BeforeClass
    public static void serve() {
        sServer = Backend.start();
    }

    @Test
    public void voteOnAPollAndSeeItsResultCountsChange() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFFanPollActivity polls = open(SFFanPollActivity.class, module(SFFanPollActivity.class, "fanpoll", "Fan Poll"));
        ListView list = loaded(polls);
        // The row is built through the adapter, so it exists whether or not the list has laid it
        // out.
        View row = list.getAdapter().getView(1, null, list);
        ((ViewGroup) row.findViewById(R.id.fanPollAnswersContainer)).getChildAt(0).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The whole results JSON is compared as text, so key order and spacing must match
                // the server's output; 2 votes out of 4 responses is the 50% awaited below.
                return sServer.pollResults("1").toString().equals("{\"responses\":4,\"answers\":{\"Okafor\":2,\"Rivers\":2}}");
            }
        });

        await(polls, "Rivers  50%");
    }

    @Test
    public void aFeedWithoutMetaStillListsThePolls() throws Exception {
        Backend.reset();
        Backend.logInFan();
        // Removes the meta field from what the server returns at that path before the screen makes
        // its request.
        sServer.omit("/8.0/fanpolls", "meta");
        SFFanPollActivity polls = open(SFFanPollActivity.class, module(SFFanPollActivity.class, "fanpoll", "Fan Poll"));
        await(polls, "Who scores first tonight?");
    }
}
