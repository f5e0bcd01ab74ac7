/*
 * Builds the tour page list once, at construction. It pairs each of the three drawables with the
 * string at the same index of the tour text array, and getCount and getNextItem then read that
 * list.
 */
package com.dranotix.presencesdk.entrance;

import android.content.Context;

import com.dranotix.presencesdk.R;

import java.util.ArrayList;
import java.util.List;

class TourModel {

    private final static int[] TOUR_ITEMS = {
            R.drawable.presence_sdk_tour_1,
            R.drawable.presence_sdk_tour_2,
            R.drawable.presence_sdk_tour_3
    };
    private final String[] TOUR_TEXT;
    private List<TourData> mItems;

    TourModel(Context context) {
        TOUR_TEXT = context.getResources().getStringArray(R.array.presence_sdk_tour_text);
        mItems = createTourItems(TOUR_ITEMS.length);
    }

    int getCount() {
        return mItems.size();
    }

    TourData getNextItem(int index) {
        // An index outside 0 to getCount minus one throws, because the list does no bounds
        // handling of its own.
        return mItems.get(index);
    }

    /**
     * Precondition: the text array needs at least as many entries as there are images, or the
     * indexing throws; any extra strings are ignored.
     */
    private List<TourData> createTourItems(int size) {
        List<TourData> result = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            TourData data = new TourData();
            data.description = TOUR_TEXT[i];
            data.imageResId = TOUR_ITEMS[i];
            result.add(data);
        }
        return result;
    }
}
