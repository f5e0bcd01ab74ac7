/*
 * Robolectric test that starts the web screen with a module JSON in the EXTRA_MODULE extra. It
 * checks that both the URL loaded into the WebView and the action bar title come from that JSON.
 * No backend is started, because the shadow WebView only records the URL and never fetches it.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFWebActivityTest {

    @Test
    public void showsTheModulesUrl() throws Exception {
        SFWebActivity web = open(SFWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), SFWebActivity.class)
                .putExtra("EXTRA_MODULE", "{\"module_name\":\"external_link\",\"display_name\":\"Website\",\"url\":\"http://app.example\"}"));
        // The WebView is taken as the first child of the content frame, so the screen is expected
        // to use it as its whole content view.
        WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://app.example", shadowOf(page).getLastLoadedUrl());
        assertEquals("Website", web.getSupportActionBar().getTitle().toString());
    }
}
