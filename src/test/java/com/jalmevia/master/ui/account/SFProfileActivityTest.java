/*
 * Tests SFProfileActivity for the logged-in fan. It covers the own profile's name and points,
 * following and unfollowing another user, a follow the server refuses, and the trophy grid's link
 * to SFTrophyDetailsActivity. open() builds the screen with or without another user's JSON in
 * EXTRA_OTHER_USER and waits for the name to show. tapFollow clicks follow and waits until the
 * progress indicator is gone and the button reads the expected text. Follow state is checked on
 * the backend's following array for the fan.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFProfileActivityTest {

    private Application mApp;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        mApp = RuntimeEnvironment.getApplication();
    }

    /** Opens a profile as MainActivity (own) or a user list (another's, as JSON) does, and waits for it. */
    private SFProfileActivity open(String otherUser) throws Exception {
        Intent intent = new Intent(mApp, SFProfileActivity.class);
        if (otherUser != null) {
            intent.putExtra("EXTRA_OTHER_USER", otherUser);
        }
        final SFProfileActivity activity = Robolectric.buildActivity(SFProfileActivity.class, intent).setup().get();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The name is filled only when the profile's answer arrives, so a non-empty name
                // means loading is done.
                return ((TextView) activity.findViewById(R.id.profileUserNameTextView)).length() > 0;
            }
        });
        return activity;
    }

    /** Taps follow and idles until the button, redrawn on the answer, reads the text. */
    private static void tapFollow(final SFProfileActivity activity, final String text) throws Exception {
        activity.findViewById(R.id.profileFollowButton).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waiting for the indicator to hide as well as for the text keeps the check from
                // passing early, when a refused follow leaves the text unchanged while the request
                // is still running.
                return activity.findViewById(R.id.progressIndicatorContainer).getVisibility() != View.VISIBLE
                        && ((TextView) activity.findViewById(R.id.profileFollowButton)).getText().toString().equals(text);
            }
        });
    }

    @Test
    public void ownProfileShowsNameAndPoints() throws Exception {
        SFProfileActivity activity = open(null);
        assertEquals("Frankie Fan", ((TextView) activity.findViewById(R.id.profileUserNameTextView)).getText().toString());
        // Points are shown as the formatted string with a Pts suffix.
        assertEquals("1,250 Pts", ((Button) activity.findViewById(R.id.profilePointsButton)).getText().toString());
    }

    @Test
    public void followThenUnfollowChangesTheFollowState() throws Exception {
        // Another user's profile is opened from their uid and name alone.
        SFProfileActivity activity = open("{\"uid\":\"4\",\"name\":\"Sam Rivera\"}");
        assertEquals("Sam Rivera", ((TextView) activity.findViewById(R.id.profileUserNameTextView)).getText().toString());
        tapFollow(activity, "Following");
        assertTrue(Backend.start().user("fan").getAsJsonArray("following").contains(new JsonPrimitive("4")));
        tapFollow(activity, "Follow");
        assertTrue(!Backend.start().user("fan").getAsJsonArray("following").contains(new JsonPrimitive("4")));
    }

    /** A follow the server refuses (the session ended) leaves the button as it was, and the next tap follows. */
    @Test
    public void refusedFollowIsSentAgainOnTheNextTap() throws Exception {
        SFProfileActivity activity = open("{\"uid\":\"4\",\"name\":\"Sam Rivera\"}");
        // The reset drops the fan's login on the backend. The next follow is refused, and the
        // button stays Follow.
        Backend.reset();
        tapFollow(activity, "Follow");
        // After logging in again, the second tap goes through and the button reads Following.
        Backend.logInFan();
        tapFollow(activity, "Following");
        assertTrue(Backend.start().user("fan").getAsJsonArray("following").contains(new JsonPrimitive("4")));
    }

    @Test
    public void trophyTapShowsAllTrophies() throws Exception {
        SFProfileActivity activity = open(null);
        GridView grid = activity.findViewById(R.id.trophyGridView);
        // Taps the third trophy; the details screen lists all the trophies, not only the tapped
        // one.
        grid.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        SFTrophyDetailsActivity details = Robolectric.buildActivity(SFTrophyDetailsActivity.class, intent).setup().get();
        // The details screen's content view holds the list as its first child.
        ListView list = (ListView) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        // Each row joins the trophy's name, its description and its state with newlines; the third
        // trophy is still locked.
        assertEquals("Leader Trophy\nEarn a spot in the top 10 in leaderboard\nLocked", list.getAdapter().getItem(2));
    }
}
