/*
 * Opens the pages screen from a module Intent and checks which HTML its WebView loads. With meta
 * in the feed, the pages arrive under two tabs, and selecting the second loads that page. Without
 * meta, the screen builds a single tab and the WebView holds the stadium page.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.webkit.WebView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFPagesActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void pagesLoadTheChosenTabsHtml() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFPagesActivity pages = open(SFPagesActivity.class, module(SFPagesActivity.class, "pages", "Fan Guide"));
        final TabLayout tabs = pages.findViewById(R.id.filterTabs);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Tabs appear only once the feed has loaded, so waiting for two also waits for the
                // data.
                return tabs.getTabCount() == 2;
            }
        });
        tabs.getTabAt(1).select();
        // The WebView's last loadDataWithBaseURL call holds the HTML of the selected tab.
        assertEquals("<h2>Stadium</h2><p>Section map, concessions and first aid.</p>",
                shadowOf((WebView) pages.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void pagesWithoutMetaShowUnderOneUntitledTab() throws Exception {
        Backend.reset();
        Backend.logInFan();
        // The meta block is removed before the screen opens, so its first request already lacks
        // it.
        Backend.start().omit("/8.0/pages", "meta");
        SFPagesActivity pages = open(SFPagesActivity.class, module(SFPagesActivity.class, "pages", "Fan Guide"));
        final TabLayout tabs = pages.findViewById(R.id.filterTabs);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // One tab is the expected count once the pages share an untitled group.
                return tabs.getTabCount() == 1;
            }
        });
        assertEquals("pages with the same title share a tab, the later one shown",
                "<h2>Stadium</h2><p>Section map, concessions and first aid.</p>",
                shadowOf((WebView) pages.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
    }
}
