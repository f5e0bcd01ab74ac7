package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of the member's events; a tap on one goes to the host activity, which must implement
 * OnListFragmentInteractionListener.
 */
public class TmxEventListView extends Fragment {

    private OnListFragmentInteractionListener mListener;

    /** Hears the event a member tapped. */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TmxEventListModel.EventInfo item);
    }

    public static TmxEventListView newInstance(ArrayList<TmxEventListModel.EventInfo> events) {
        TmxEventListView view = new TmxEventListView();
        Bundle args = new Bundle();
        args.putSerializable("events", events);
        view.setArguments(args);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnListFragmentInteractionListener) context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new TmxEventListRecyclerViewAdapter(getContext(),
                (List<TmxEventListModel.EventInfo>) getArguments().getSerializable("events"), mListener));
        return list;
    }
}
