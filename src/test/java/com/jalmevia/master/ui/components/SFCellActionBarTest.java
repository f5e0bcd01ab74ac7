package com.jalmevia.master.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.jalmevia.master.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFCellActionBarTest {

    @Test
    public void likeTurnsTheHeartOnAndCountsIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SFCellActionBar actionBar = new SFCellActionBar(activity);
        final int[] likes = {0};
        actionBar.setupActionBar(null, null, new JSONObject("{'like_multiple':{'heart_count':'3'},'share':{}}"));
        actionBar.setOnLikeClickListener(new SFCellActionBarListener() {
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                likes[0]++;
            }
        });

        actionBar.findViewById(R.id.actionBarLikeMultipleButton).performClick();

        assertTrue(actionBar.isHearted());
        assertEquals(4, actionBar.getHeartCount());
        assertEquals(1, likes[0]);
        assertEquals(View.GONE, actionBar.findViewById(R.id.actionBarLargeButton).getVisibility());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again in later tests
    }
}
