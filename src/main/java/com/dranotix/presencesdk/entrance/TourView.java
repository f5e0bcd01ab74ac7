package com.dranotix.presencesdk.entrance;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of the tour; its arguments carry the page's TourData under "Data".
 */
public class TourView extends Fragment {

    static TourView getInstance(Bundle data) {
        TourView view = new TourView();
        view.setArguments(data);
        return view;
    }
}
