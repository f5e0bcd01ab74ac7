/*
 * Full-screen dialog fragment that lists the details of one ticket. newInstance stores the column
 * count and the ticket in the arguments. onCreate reads the column count and creates the
 * presenter. onCreateView builds the branded toolbar and the list, then hands itself to the
 * presenter, which calls populateEventList back with the adapter. onDestroyView detaches the
 * presenter, so the list must exist before onTakeView runs.
 */
package com.dranotix.presencesdk.event_tickets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.PresenceSdkBrandingColor;
import com.dranotix.presencesdk.util.PresenceSdkTheme;
import com.dranotix.presencesdk.util.PresenceSdkThemeUtil;

public class TmxTicketDetailsView extends DialogFragment {

    static final String TICKET_DETAILS_INFO_KEY = "ticket_details_info_key";
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1 when no arguments are set, which gives a single-column linear list.
     */
    private int mColumnCount = 1;

    private RecyclerView mRvTicketDetails;
    private TmxTicketDetailsPresenter mPresenter;

    /**
     * An empty public constructor lets the framework recreate the fragment; its state travels only
     * through the arguments set in newInstance.
     */
    public TmxTicketDetailsView() {
    }

    public static TmxTicketDetailsView newInstance(int columnCount, TmxEventTicketsResponseBody.EventTicket eventTickets) {
        TmxTicketDetailsView fragment = new TmxTicketDetailsView();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        // The presenter reads the ticket back from this key in its extractDataFromView step.
        args.putSerializable(TICKET_DETAILS_INFO_KEY, eventTickets);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
        mPresenter = new TmxTicketDetailsPresenter();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        // The title feature is requested before setContentView, as a window requires, and the
        // white match-parent window makes the fragment's view fill the screen.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_list, container, false);

        Toolbar toolbar = view.findViewById(R.id.presence_sdk_tb_ticket_details);
        toolbar.setBackgroundColor(PresenceSdkBrandingColor.getBrandingColor(getContext()));
        toolbar.setTitleTextColor(PresenceSdkThemeUtil.getTheme(getContext()).getColor());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The dark theme gets the black cancel icon, and any other theme gets the white one.
        toolbar.setNavigationIcon(PresenceSdkThemeUtil.getTheme(getActivity()) == PresenceSdkTheme.DARK ?
                ContextCompat.getDrawable(getActivity(), R.drawable.presence_sdk_ic_cancel_black) :
                ContextCompat.getDrawable(getActivity(), R.drawable.presence_sdk_ic_cancel_white));

        Context context = view.getContext();
        mRvTicketDetails = view.findViewById(R.id.presence_sdk_ticket_details_list);
        // A column count of 1 or less gives a linear list; 2 or more gives a grid with that many
        // spans.
        if (mColumnCount <= 1) {
            mRvTicketDetails.setLayoutManager(new LinearLayoutManager(context));
        } else {
            mRvTicketDetails.setLayoutManager(new GridLayoutManager(context, mColumnCount));
        }
        mRvTicketDetails.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRvTicketDetails.setHasFixedSize(true);

        // Called last so that mRvTicketDetails is already set when the presenter calls
        // populateEventList during onTakeView.
        mPresenter.onTakeView(this);
        return view;
    }

    void populateEventList(TmxTicketDetailsAdapter adapter) {
        mRvTicketDetails.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view reference is dropped; the presenter made in onCreate lives on and is
        // reused if the view is created again.
        mPresenter.onDestroy();
    }
}
