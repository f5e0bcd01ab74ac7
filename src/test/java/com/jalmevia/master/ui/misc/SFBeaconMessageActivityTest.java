/*
 * Hands the beacon screen the first stored beacon as JSON, the way its caller passes it. It then
 * checks the short message in the text view and the longer details loaded as HTML into the WebView
 * in the details container. No login or reset is done; the test only reads stored data from the
 * backend.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBeacon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFBeaconMessageActivityTest {

    @Test
    public void showsTheMessageItIsHanded() throws Exception {
        // start() is used here to reach the stored beacons, and the first one is round-tripped
        // through SFBeacon so the extra matches what the model serializes to.
        SFBeacon beacon = new Gson().fromJson(Backend.start().stored("beacons").get(0), SFBeacon.class);
        SFBeaconMessageActivity screen = open(SFBeaconMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SFBeaconMessageActivity.class).putExtra("EXTRA_BEACON", new Gson().toJson(beacon)));
        assertEquals("Welcome to Gate A!", ((TextView) screen.findViewById(R.id.beaconMessageTextView)).getText().toString());
        // The details WebView is found as the container's first child rather than by an id.
        WebView full = (WebView) ((ViewGroup) screen.findViewById(R.id.beaconDetailsViewContainer)).getChildAt(0);
        // Robolectric records the last loadDataWithBaseURL call, so this reads the HTML the screen
        // actually passed in.
        assertTrue(shadowOf(full).getLastLoadDataWithBaseURL().data.contains("Show your app at the gate for 10 bonus points."));
    }
}
