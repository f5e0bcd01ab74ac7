/*
 * Robolectric test for picking a network. Typing a search term fills the list from the backend,
 * and tapping the single match finishes the screen with RESULT_OK. The chosen network is then read
 * back through SFPreferences, with its id and module list. Backend.idleUntil handles both waits,
 * because each result arrives only after a request is answered.
 */
package com.jalmevia.master.ui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.util.SFPreferences;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFNetworksActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** With no network stored, MainActivity opens this screen; the picked network is stored with its menu. */
    @Test
    public void choosingANetworkStoresIt() throws Exception {
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create through resume and makes the activity visible, so the search field's
        // listeners are active before the text is set.
        final SFNetworksActivity activity = Robolectric.buildActivity(SFNetworksActivity.class, new Intent(app, SFNetworksActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.networkSearchEditText)).setText("jalm");
        final ListView list = activity.findViewById(android.R.id.list);
        // Waits for the filtered list to hold exactly one row; an unfiltered or still-empty list
        // does not satisfy it.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        assertEquals("Jalmevia Fans", list.getAdapter().getItem(0));
        // A null view is accepted here; position 0 and id 0 pick the only row.
        list.performItemClick(null, 0, 0);
        // The screen finishing is taken as the sign that the pick, and the network load it
        // triggers, are done.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SFNetwork network = SFPreferences.getCurrentNetwork(app);
        assertEquals("36", network.getNid());
        // More than ten modules shows that the full network info was stored, not just the search
        // entry.
        assertTrue(network.getNetworkInfo().getModules().size() > 10);
    }
}
