/*
 * Tests the action bar that feed cells use, built directly in a bare Activity and configured with
 * JSON action descriptions. One test taps the multiple-like button and checks that the heart state
 * and count change at once and the listener fires once, then waits until Backend records the like
 * for the fan. The other builds two bars with differently written ticket colours and checks that
 * each large button keeps its own colour.
 */
package com.jalmevia.master.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFCellActionBarTest {

    @Test
    public void likeTurnsTheHeartOnCountsItAndSendsIt() throws Exception {
        Backend.reset();
        Backend.logInFan();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFCellActionBar actionBar = new SFCellActionBar(activity);
        activity.setContentView(actionBar);
        // A one-element array lets the anonymous listener raise a count that the test can read,
        // because a captured local must be effectively final.
        final int[] likes = {0};
        // org.json accepts single quotes, so the JSON needs no escaping; the heart count is given
        // as the string "3", and one click must raise getHeartCount to 4.
        actionBar.setupActionBar("fancam", "fancam-f1", new JSONObject("{'like_multiple':{'heart_count':'3'},'share':{}}"));
        actionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                likes[0]++;
            }
        });

        actionBar.findViewById(R.id.actionBarLikeMultipleButton).performClick();

        assertTrue(actionBar.isHearted());
        assertEquals(4, actionBar.getHeartCount());
        assertEquals(1, likes[0]);
        // The configuration has no tickets entry, and the large button must stay hidden.
        assertEquals(View.GONE, actionBar.findViewById(R.id.actionBarLargeButton).getVisibility());
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The fan's whole record is turned into a string and searched for the cell's id,
                // so the wait ends once the like is stored anywhere in it.
                return Backend.start().user("fan").toString().contains("fancam-f1");
            }
        });
    }

    @Test
    public void ticketButtonsOfTwoCellsKeepTheirOwnColours() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFCellActionBar red = new SFCellActionBar(activity);
        // One colour is written without '#' and one with it; both must end as opaque colours
        // (0xFFFF0000 and 0xFF00FF00), and building the second bar must not change the first bar's
        // drawable.
        red.setupActionBar("event", "event-1", new JSONObject("{'tickets':{'ticket_label_color':'FF0000'}}"));
        SFCellActionBar green = new SFCellActionBar(activity);
        green.setupActionBar("event", "event-2", new JSONObject("{'tickets':{'ticket_label_color':'#00FF00'}}"));
        assertEquals(0xFFFF0000, ((GradientDrawable) red.findViewById(R.id.actionBarLargeButton).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF00FF00, ((GradientDrawable) green.findViewById(R.id.actionBarLargeButton).getBackground()).getColor().getDefaultColor());
    }
}
