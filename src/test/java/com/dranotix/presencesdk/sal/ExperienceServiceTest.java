package com.dranotix.presencesdk.sal;

import static org.junit.Assert.assertEquals;

import com.experience.android.model.TicketSystem;
import com.experience.android.model.api.EventInfoResponse;

import java.util.Collections;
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
    public void reportsThatNoClientIsConfigured() throws Exception {
        final BlockingQueue<String> errors = new ArrayBlockingQueue<>(1);
        ExperienceService service = new ExperienceService(null, "fan@jalmevia.example", "4411-0917");
        service.setListener(new ExperienceService.ExperienceServiceListener() {
            public void onEventInfosResult(List<EventInfoResponse> eventInfosResponse) {
                errors.add("result");
            }

            public void onExperienceError(String s) {
                errors.add(s);
            }
        });
        service.getEventInfos(Collections.singletonList("EV-7"), TicketSystem.ARCHTICS);
        assertEquals("Experience API client is not configured", errors.poll(5, TimeUnit.SECONDS));
    }
}
