/*
 * Checks, under Robolectric, how SFDataManager keeps the set of hearted event ids. A feed's array
 * seeds the set, each heartEvent call toggles one id, and a later setEventHearts call replaces the
 * whole set.
 */
package com.jalmevia.master.transport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFDataManagerTest {

    @Test
    public void heartsFollowTheFeedAndTheUsersTaps() throws Exception {
        SFDataManager dataManager = new SFDataManager(RuntimeEnvironment.getApplication());
        dataManager.setEventHearts(new JSONArray("['11','12']"));

        assertTrue(dataManager.isEventHearted("11"));
        assertFalse(dataManager.isEventHearted("13"));
        assertFalse("hearts are kept per feed", dataManager.isOfferHearted("11"));

        // heartEvent toggles the id. 11 was hearted by the feed, so it turns off; 13 was not, so
        // it turns on.
        dataManager.heartEvent("11");
        dataManager.heartEvent("13");
        assertFalse(dataManager.isEventHearted("11"));
        assertTrue(dataManager.isEventHearted("13"));

        dataManager.setEventHearts(new JSONArray("['12']"));
        assertFalse("a new feed replaces the hearts", dataManager.isEventHearted("13"));
        // A null array clears the hearts rather than failing, so 12 from the previous feed is no
        // longer hearted.
        dataManager.setEventHearts(null);
        assertFalse(dataManager.isEventHearted("12"));
    }
}
