package com.jalmevia.master.ui.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the tutorial: its image, filling the page.
 */
public class SFTutorialPageFragment extends Fragment {

    private static final String ARG_DRAWABLE_ID = "drawableId";

    /**
     * A page showing the drawable; the position, title and text are not shown (the tutorial passes
     * empty texts).
     */
    public static Fragment create(int position, int drawableId, String title, String text) {
        Bundle args = new Bundle();
        args.putInt(ARG_DRAWABLE_ID, drawableId);
        SFTutorialPageFragment fragment = new SFTutorialPageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getArguments().getInt(ARG_DRAWABLE_ID));
        return imageView;
    }
}
