/*
 * Holds the entrance screen's tour data and sends login taps back to the view. The view hands
 * itself in through onTakeView, which builds a TourModel from its context; until that happens,
 * getCount answers 0 and getNextItem answers null.
 */
package com.dranotix.presencesdk.entrance;

import android.support.annotation.Nullable;

class EntrancePresenter {

    @Nullable
    private EntranceView mView;
    @Nullable
    private TourModel mTourModel;

    void onTakeView(EntranceView view) {
        mView = view;
        refreshView();
    }

    private void refreshView() {
        if (mView != null) {
            mTourModel = new TourModel(mView.getContext());
        }
    }

    int getCount() {
        if (mTourModel != null) {
            return mTourModel.getCount();
        }
        return 0;
    }

    @Nullable
    TourData getNextItem(int index) {
        if (mTourModel != null) {
            return mTourModel.getNextItem(index);
        }
        return null;
    }

    void login() {
        if (mView != null) {
            mView.showLoginOption();
        }
    }
}
