/*
 * Tests the fan cam gallery and the viewer it opens. setUp resets Backend, logs the fan in and
 * starts the gallery with a hand-written module JSON; open waits for the list's adapter and for
 * rows of tiles. Tiles sit two to a row as children of each row view, and openFirst taps the first
 * tile and builds the viewer from the Intent it left. Tests check the tile count and the fan cam
 * handed to the viewer, the like and flag requests reaching Backend, and a feed without meta.
 */
package com.jalmevia.master.ui.fancam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFFanCam;


import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SFFanCamActivityTest {

    private SFFanCamActivity mGallery;
    private ListView mList;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    /** Opens the fan cam module as the menu does and waits for the feed. */
    @Before
    public void setUp() throws Exception {
        Backend.reset();
        Backend.logInFan();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SFFanCamActivity.class)
                .putExtra("EXTRA_MODULE", "{\"module_name\":\"fancam\",\"display_name\":\"Fan Cam\",\"module_identifier\":2}");
        open(intent);
    }

    /** Starts the gallery with the Intent and waits for its tiles. */
    private void open(Intent intent) throws Exception {
        mGallery = Robolectric.buildActivity(SFFanCamActivity.class, intent).setup().get();
        mList = mGallery.findViewById(android.R.id.list);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Child 0 is not a tile row (the loops start at 1), so more than one child means
                // at least one row of tiles is laid out.
                return mList.getAdapter() != null && mList.getChildCount() > 1;
            }
        });
    }

    /** Taps the first tile and opens the screen it starts. */
    private SFFanCamViewerActivity openFirst() {
        ((ViewGroup) mList.getChildAt(1)).getChildAt(0).performClick();
        Intent viewer = shadowOf(mGallery).getNextStartedActivity();
        return Robolectric.buildActivity(SFFanCamViewerActivity.class, viewer).setup().get();
    }

    @Test
    public void galleryShowsTheFanCamsAndATapOpensTheViewer() {
        assertEquals("Fan Cam", mGallery.getSupportActionBar().getTitle());
        int tiles = 0;
        // Each row has two tile slots, and a slot with no fan cam is not VISIBLE; three tiles fill
        // two rows and leave one slot hidden.
        for (int row = 1; row < mList.getChildCount(); row++) {
            for (int i = 0; i < 2; i++) {
                tiles += ((ViewGroup) mList.getChildAt(row)).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
            }
        }
        assertEquals(3, tiles);
        SFFanCam shown = new Gson().fromJson(openFirst().getIntent().getStringExtra("EXTRA_FAN_CAM"), SFFanCam.class);
        assertEquals("fancam-1", shown.getHvalue());
        // The media path must be absolute, the backend's URL followed by the image path.
        assertEquals(Backend.start().url() + "/img/f1.png", shown.getMediaPath());
    }

    @Test
    public void viewerFlagsAndLikesAtTheBackend() throws Exception {
        SFFanCamViewerActivity viewer = openFirst();
        // The fan had hearted this one, so the like takes the heart back.
        viewer.findViewById(R.id.actionBarLikeMultipleButton).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !Backend.start().user("fan").get("hearts").toString().contains("fancam-1");
            }
        });
        viewer.findViewById(R.id.actionBarFlagButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().stored("flags").size() == 1;
            }
        });
        // The flag names the fan cam by its full media URL.
        assertEquals(Backend.start().url() + "/img/f1.png", Backend.start().stored("flags").get(0).getAsJsonObject().get("media_url").getAsString());
    }

    @Test
    public void aFeedWithoutMetaStillShowsTheFanCams() throws Exception {
        // The feed is answered without its meta key, and the gallery is started again with the
        // first Intent.
        Backend.start().omit("/8.0/fancam/feed", "meta");
        open(mGallery.getIntent());
        assertEquals("fancam-1", new Gson().fromJson(openFirst().getIntent().getStringExtra("EXTRA_FAN_CAM"), SFFanCam.class).getHvalue());
    }
}
