/*
 * Tests the find-friends search. Text typed into the action bar's search field makes the screen
 * query the backend and fill its list, in which position 0 is a section header. One test opens the
 * single match and checks that the profile screen starts with that user as JSON. The other follows
 * a matching search with one that matches nobody and checks that only the header is left. The
 * shared open() helper resets the backend, logs in and idles the main looper before any typing.
 */
package com.jalmevia.master.ui.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFLeader;
import com.jalmevia.master.ui.account.SFProfileActivity;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFFindFriendsActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Opens find friends for the logged-in fan, as the menu does. */
    private static SFFindFriendsActivity open() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFFindFriendsActivity activity = Robolectric.buildActivity(SFFindFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFFindFriendsActivity.class)).setup().get();
        // Runs whatever setup posted to the main looper before the test touches the screen's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void searchFindsAUserByNameAndOpensTheProfile() throws Exception {
        SFFindFriendsActivity activity = open();
        // Typing into the search field of the action bar's search view.
        ((EditText) activity.findViewById(android.support.v7.appcompat.R.id.search_src_text)).setText("jordan");
        final ListView list = activity.findViewById(android.R.id.list);
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends as soon as any adapter is set; the row count is checked
                // afterwards.
                return list.getAdapter() != null;
            }
        });
        // 2 is the section header plus the one user matching jordan.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the first user after the header; the click handler is given a null view
        // here.
        list.performItemClick(null, 1, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(SFProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", new Gson().fromJson(profile.getStringExtra("EXTRA_OTHER_USER"), SFLeader.class).getUid());
    }

    @Test
    public void aSearchThatMatchesNoOneEmptiesTheList() throws Exception {
        SFFindFriendsActivity activity = open();
        EditText search = activity.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        final ListView list = activity.findViewById(android.R.id.list);
        final View spinner = activity.findViewById(R.id.progressIndicatorContainer);
        search.setText("jordan");
        // The first search must finish before the second, so the empty result replaces a filled
        // list instead of racing it.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        search.setText("nobody");
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait treats the progress indicator hiding as the end of the second search,
                // after which the count can be read.
                return spinner.getVisibility() != View.VISIBLE;
            }
        });
        assertEquals("only the section header", 1, list.getAdapter().getCount());
    }
}
