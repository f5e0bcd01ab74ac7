/*
 * Checks that tapping a fan cam in the logged-in fan's own gallery starts the viewer with that fan
 * cam as JSON, and that the viewer shows it as an image. The gallery fills from the local backend,
 * so the test waits for rows before tapping, then hands the captured Intent straight to the
 * viewer.
 */
package com.jalmevia.master.ui.fancam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserFanCam;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFFanCamUserActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void ownFanCamsOpenInTheUserViewer() throws Exception {
        Backend.reset();
        Backend.logInFan();
        // setup() takes the activity through create, start and resume, so the list exists when it
        // is looked up.
        SFFanCamUserActivity gallery = Robolectric.buildActivity(SFFanCamUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFFanCamUserActivity.class)).setup().get();
        final ListView list = gallery.findViewById(android.R.id.list);
        // A second child is needed because child 1 is the row tapped below.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() > 1;
            }
        });
        ((ViewGroup) list.getChildAt(1)).getChildAt(0).performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        // The extra is parsed back with Gson so the test compares a model field, not raw JSON
        // text.
        SFUserFanCam shown = new Gson().fromJson(intent.getStringExtra("EXTRA_FAN_CAM"), SFUserFanCam.class);
        // The expected url is built from the server's own base url, so the check holds whatever
        // address the server runs on.
        assertEquals(Backend.start().url() + "/img/f3.png", shown.getOrig());
        // Building the viewer from the captured Intent runs it with exactly what the gallery sent.
        SFUserFanCamViewerActivity viewer = Robolectric.buildActivity(SFUserFanCamViewerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.galleryImageView).getVisibility());
        // An image fan cam keeps the video view invisible rather than gone.
        assertEquals(View.INVISIBLE, viewer.findViewById(R.id.fanCamVideoView).getVisibility());
    }
}
