/*
 * Round-trips SFEvent and SFNetwork through an Android Parcel using their CREATORs, the way Intent
 * extras travel. The test checks that nested objects set after Gson parsing come back whole, and
 * that unset nested objects come back null.
 */
package com.jalmevia.master.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFModelsParcelTest {

    /** Writes the model into a parcel and reads it back through its CREATOR, as an Intent extra travels. */
    private static <T extends Parcelable> T throughAParcel(T model, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Writing leaves the position at the end; rewinding to 0 lets the creator read from the
        // first field.
        parcel.setDataPosition(0);
        T read = creator.createFromParcel(parcel);
        // The parcel is recycled only after the read, since the creator reads straight from it.
        parcel.recycle();
        return read;
    }

    @Test
    public void eventsAndNetworksComeBackWholeFromAParcel() {
        // Only @Expose fields are parsed, and the nested parts are set directly afterwards.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        SFEvent event = gson.fromJson("{\"eid\":\"1\",\"eventname\":\"Jalmevia vs. Rivertown\"}", SFEvent.class);
        event.social = gson.fromJson("{\"text\":\"Go Jaguars!\"}", SFEventSocial.class);
        SFEvent readEvent = throughAParcel(event, SFEvent.CREATOR);
        assertEquals("Jalmevia vs. Rivertown", readEvent.getEventname());
        assertEquals("Go Jaguars!", readEvent.social.getText());
        // An event without social must not gain one from the parcel.
        assertNull(throughAParcel(new SFEvent(), SFEvent.CREATOR).social);

        SFNetworkInfo info = new SFNetworkInfo();
        info.setDynamicHomeTouchUrl("http://touch");
        SFNetwork network = gson.fromJson("{\"nid\":\"36\"}", SFNetwork.class);
        network.setNetworkInfo(info);
        // The gameday ad travels as its raw JSON string and must come back unchanged.
        network.setGamedayAd("{\"url\":\"http://ad\"}");
        SFNetwork readNetwork = throughAParcel(network, SFNetwork.CREATOR);
        assertEquals("36", readNetwork.getNid());
        assertEquals("http://touch", readNetwork.getNetworkInfo().getDynamicHomeTouchUrl());
        assertEquals("{\"url\":\"http://ad\"}", readNetwork.getGamedayAd());
        assertNull(throughAParcel(new SFNetwork(), SFNetwork.CREATOR).getNetworkInfo());
    }
}
