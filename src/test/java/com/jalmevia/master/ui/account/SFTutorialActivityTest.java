/*
 * Builds the tutorial screen, checks that its pager has five pages, then taps done and checks that
 * this single click stores the completion flag, sets RESULT_OK and finishes the screen.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.jalmevia.master.R;
import com.jalmevia.master.util.SFPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFTutorialActivityTest {

    @Test
    public void doneMarksTheTutorialComplete() {
        Application app = RuntimeEnvironment.getApplication();
        SFTutorialActivity activity = Robolectric.buildActivity(SFTutorialActivity.class, new Intent(app, SFTutorialActivity.class)).setup().get();
        // The count comes from the pager's adapter; adding or removing a tutorial page changes the
        // expected 5.
        assertEquals(5, ((ViewPager) activity.findViewById(R.id.introViewPager)).getAdapter().getCount());
        activity.findViewById(R.id.introDoneButton).performClick();
        // No looper idling happens between the click and this read, so the flag must be written
        // while the click is handled.
        assertTrue(SFPreferences.isTutorialComplete(app));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
