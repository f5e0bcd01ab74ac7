/*
 * Runs ExperienceService against the backend started by Backend.start(): event infos for two known
 * codes must come back as two results, and a list with an unknown code must give an error naming
 * that code. Listener answers go into a blocking queue so the test thread can wait for each one.
 */
package com.dranotix.presencesdk.sal;

import static org.junit.Assert.assertEquals;

import com.experience.android.model.TicketSystem;
import com.experience.android.model.api.EventInfoResponse;
import com.jalmevia.master.Backend;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperienceServiceTest {

    @Test
    public void eventInfosComeFromTheStandInAndAnUnknownCodeIsAnError() throws Exception {
        Backend.start();
        // Capacity two, one slot per call; poll returns null after five seconds without an answer,
        // and the assertEquals then fails.
        final BlockingQueue<String> answers = new ArrayBlockingQueue<>(2);
        ExperienceService service = new ExperienceService(null, "fan@jalmevia.example", "4411-0917");
        service.setListener(new ExperienceService.ExperienceServiceListener() {
            public void onEventInfosResult(List<EventInfoResponse> eventInfosResponse) {
                answers.add(eventInfosResponse.size() + " event infos");
            }

            public void onExperienceError(String message) {
                answers.add(message);
            }
        });
        service.getEventInfos(Arrays.asList("EV-7", "EV-9"), TicketSystem.ARCHTICS);
        assertEquals("2 event infos", answers.poll(5, TimeUnit.SECONDS));
        service.getEventInfos(Arrays.asList("EV-7", "EV-404"), TicketSystem.ARCHTICS);
        assertEquals("Unknown event code EV-404", answers.poll(5, TimeUnit.SECONDS));
    }
}
