/*
 * Binds a list of event summaries to RecyclerView rows, filling each row's image, name, ticket,
 * transfer and resale counts, date and venue, and a status label, and hiding any of these that
 * have nothing to show. onCreateViewHolder inflates a row, and its ViewHolder finds the child
 * views once and sets their typeface. onBindViewHolder then fills those views from the EventInfo
 * at that position and hands the label to handleStatus, which chooses its text and colour and
 * passes them to showStatusLabel. swapList refills the held list in place and redraws every row.
 * Taps on rows are sent to the listener with that row's EventInfo.
 */
package com.dranotix.presencesdk.eventlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.util.DateUtil;
import com.dranotix.presencesdk.util.TypeFaceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter which is used to render a list.
 */
final class TmxEventListRecyclerViewAdapter extends RecyclerView.Adapter<TmxEventListRecyclerViewAdapter.ViewHolder> {

    /**
     * swapList clears and refills this same list object, so it must support clear and addAll, and
     * the list given to the constructor changes with it.
     */
    private List<TmxEventListModel.EventInfo> mValues;
    private final TmxEventListView.OnListFragmentInteractionListener mListener;
    private GradientDrawable mGradientDrawable;
    private Picasso mPicasso;
    private Context mContext;

    /**
     * Set event data information to cells
     *
     * @param context  A {@link Context}
     * @param items    Event data list.
     * @param listener a {@link TmxEventListView.OnListFragmentInteractionListener} to communicate between view and model
     */
    TmxEventListRecyclerViewAdapter(final Context context, final List<TmxEventListModel.EventInfo> items,
                                    final TmxEventListView.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        mContext = context;
        // Every adapter shares the one Picasso instance, with its threads and cache.
        mPicasso = Picasso.get();

        mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.RECTANGLE);
        mGradientDrawable.setColor(Color.rgb(47, 50, 58));
    }

    /**
     * Swaps adapter data
     *
     * @param newList new event data for {@link #mValues}
     */
    void swapList(final List<TmxEventListModel.EventInfo> newList) {
        // A null list leaves the current data and the display untouched; no refresh is requested.
        if (newList == null) {
            return;
        }

        // When the held list itself is passed in, clearing it would empty the source before addAll
        // copies it, so the copy is skipped and only the refresh runs.
        if (mValues != newList) {
            this.mValues.clear();
            this.mValues.addAll(newList);
        }

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.presence_sdk_fragment_events, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Kept final so the click listener below reports the item bound at this moment, not
        // whatever the recycled holder shows later.
        final TmxEventListModel.EventInfo eventInfo = mValues.get(position);

        // If loading fails, the placeholder drawable is shown; fit() scales the image to the
        // view's measured size.
        mPicasso.load(eventInfo.mEventImageLink)
                .error(R.drawable.presence_sdk_placeholder_event_image)
                .fit()
                .into(viewHolder.mEventImageView);
        viewHolder.mEventNameView.setText(eventInfo.mEventName);

        // Any non-zero count, negatives included, shows the ticket line; zero hides it.
        if (eventInfo.mTicketCount != 0) {
            viewHolder.mEventTickets.setVisibility(View.VISIBLE);
            viewHolder.mEventTickets.setText(String.format(mContext.getString(R.string.presence_sdk_event_tickets),
                    eventInfo.mTicketCount));
        } else {
            viewHolder.mEventTickets.setVisibility(View.GONE);
        }

        if (eventInfo.mTransferCount > 0) {
            viewHolder.mSentTickets.setVisibility(View.VISIBLE);

            // With 4 transfers: 4 complete gives the claimed text with 4, 1 complete gives
            // sent-and-claimed with 4 and 1, and 0 complete gives the sent text with 4.
            if (eventInfo.mTransferCount == eventInfo.mTransferCompleteCount) {
                viewHolder.mSentTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_claimed),
                        eventInfo.mTransferCount));
            } else if (eventInfo.mTransferCompleteCount > 0) {
                viewHolder.mSentTickets.setText(mContext.getString(R.string.presence_sdk_tickets_sent_and_claimed,
                        eventInfo.mTransferCount, eventInfo.mTransferCompleteCount));
            } else {
                viewHolder.mSentTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_sent),
                        eventInfo.mTransferCount));
            }
        } else {
            viewHolder.mSentTickets.setVisibility(View.GONE);
        }

        if (eventInfo.mResaleCount > 0) {
            viewHolder.mSoldTickets.setVisibility(View.VISIBLE);

            // With 3 listed: 3 sold gives the sold text with 3, 2 sold gives sold-and-listed with
            // 3 and 2, and 0 sold gives the listed text with 3.
            if (eventInfo.mResaleSoldCount == eventInfo.mResaleCount) {
                viewHolder.mSoldTickets.setText(
                        String.format(mContext.getString(R.string.presence_sdk_tickets_sold), eventInfo.mResaleCount));
            } else if (eventInfo.mResaleSoldCount > 0) {
                viewHolder.mSoldTickets.setText(mContext.getString(R.string.presence_sdk_tickets_sold_and_listed,
                        eventInfo.mResaleCount, eventInfo.mResaleSoldCount));
            } else {
                viewHolder.mSoldTickets.setText(String.format(mContext.getString(R.string.presence_sdk_tickets_listed),
                        eventInfo.mResaleCount));
            }

        } else {
            viewHolder.mSoldTickets.setVisibility(View.GONE);
        }

        final String formattedDate = DateUtil.getFormattedDate(eventInfo.mEventDate);
        // A missing date or venue falls back to whichever value is present; with neither the row
        // is hidden.
        if (!TextUtils.isEmpty(formattedDate) && !TextUtils.isEmpty(eventInfo.mEventVenue)) {
            viewHolder.mEventDateTimeView.setVisibility(View.VISIBLE);
            viewHolder.mEventDateTimeView.setText(mContext.getString(R.string.presence_sdk_event_date_venue,
                    formattedDate,
                    eventInfo.mEventVenue));
        } else if (!TextUtils.isEmpty(eventInfo.mEventVenue)) {
            viewHolder.mEventDateTimeView.setVisibility(View.VISIBLE);
            viewHolder.mEventDateTimeView.setText(eventInfo.mEventVenue);
        } else if (!TextUtils.isEmpty(formattedDate)) {
            viewHolder.mEventDateTimeView.setVisibility(View.VISIBLE);
            viewHolder.mEventDateTimeView.setText(formattedDate);
        } else {
            viewHolder.mEventDateTimeView.setVisibility(View.GONE);
        }

        // Past events get the overlay, the past-event label from handleStatus, and a disabled root
        // view, so taps on them do not fire the click listener.
        viewHolder.enablePastEventOverlay(eventInfo.mIsPastEvent);
        handleStatus(viewHolder, eventInfo);
        viewHolder.mView.setEnabled(!eventInfo.mIsPastEvent);
        // A new listener is set on every bind and replaces the one left from the holder's previous
        // item.
        viewHolder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing.
                if (null != mListener) {
                    mListener.onListFragmentInteraction(eventInfo);
                }
            }
        });
    }

    /**
     * Collects distinct order statuses; the list's order follows the HashSet and is unspecified,
     * so callers only use its size or its single entry. For example CONFIRMED, CONFIRMED,
     * CONFIRMED yields one entry.
     */
    private List<String> getOrderStatuses(List<TmxEventListResponseBody.HostOrder> orders) {
        Set<String> orderStatusSet = new HashSet<>();
        for (TmxEventListResponseBody.HostOrder order : orders) {
            orderStatusSet.add(order.mOrderStatus);
        }
        return new ArrayList<>(orderStatusSet);
    }

    /**
     * Checks run in priority order: past event first, then the event status POSTPONED, CANCELLED
     * or RESCHEDULED, matched ignoring case, and only after that third-party order statuses. Every
     * branch either shows or hides the label, so a recycled row never keeps a stale label.
     */
    private void handleStatus(final ViewHolder viewHolder, final TmxEventListModel.EventInfo eventInfo) {
        if (eventInfo.mIsPastEvent) {
            showStatusLabel(viewHolder, R.string.presence_sdk_past_event, R.color.presence_sdk_past_event_background);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) &&
                eventInfo.eventStatus.equalsIgnoreCase("POSTPONED")) {
            showStatusLabel(viewHolder, R.string.presence_sdk_event_status_postponed, R.color.presence_sdk_tm_red);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) &&
                eventInfo.eventStatus.equalsIgnoreCase("CANCELLED")) {
            showStatusLabel(viewHolder, R.string.presence_sdk_event_status_canceled, R.color.presence_sdk_tm_red);
        } else if (!TextUtils.isEmpty(eventInfo.eventStatus) &&
                eventInfo.eventStatus.equalsIgnoreCase("RESCHEDULED")) {
            showStatusLabel(viewHolder, R.string.presence_sdk_event_status_rescheduled,
                    R.color.presence_sdk_event_status_rescheduled_color);
        } else if (!eventInfo.mThirdPartyResale || eventInfo.mHostOrders == null || eventInfo.mHostOrders.isEmpty()) {
            viewHolder.statusLabel.setVisibility(View.GONE);
        } else {
            List<String> orderStatuses = getOrderStatuses(eventInfo.mHostOrders);
            // More than one distinct status shows the multiple-status text. A single CONFIRMED or
            // TICKET_NOTIFICATION has its own text, and any other single status hides the label.
            if (orderStatuses.size() > 1) {
                showStatusLabel(viewHolder, R.string.presence_sdk_order_status_ticket_multiple,
                        R.color.presence_sdk_order_status_background);
            } else if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("CONFIRMED")) {
                showStatusLabel(viewHolder, R.string.presence_sdk_order_status_confirmed,
                        R.color.presence_sdk_order_status_background);
            } else if (!orderStatuses.isEmpty() && orderStatuses.get(0).equalsIgnoreCase("TICKET_NOTIFICATION")) {
                showStatusLabel(viewHolder, R.string.presence_sdk_order_delayed,
                        R.color.presence_sdk_order_status_background);
            } else {
                viewHolder.statusLabel.setVisibility(View.GONE);
            }
        }
    }

    private void showStatusLabel(final ViewHolder viewHolder,
                                 @StringRes int statusTextId, @ColorRes int backgroundColorRes) {
        // Sets visibility, text, background and text colour each time, because the label may hold
        // values from a previously bound row.
        viewHolder.statusLabel.setVisibility(View.VISIBLE);
        viewHolder.statusLabel.setText(statusTextId);
        viewHolder.statusLabel.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColorRes));
        int textColorRes = android.R.color.white;
        // Compares resource ids, not colour values: only this exact background resource gets the
        // third-party text colour, and every other background gets white text.
        if (backgroundColorRes == R.color.presence_sdk_order_status_background) {
            textColorRes = R.color.presence_sdk_third_party_order_status_text_color;
        }
        viewHolder.statusLabel.setTextColor(ContextCompat.getColor(mContext, textColorRes));
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows.
        return mValues != null && mValues.size() > 0 ? mValues.size() : 0;
    }

    /**
     * Holds one row's child views, looked up once when the row is inflated, so that binding does
     * not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final AppCompatTextView mEventNameView;
        final AppCompatTextView mEventDateTimeView;
        final ImageView mEventImageView;
        final AppCompatTextView mEventTickets;
        final AppCompatTextView mSentTickets;
        final AppCompatTextView mSoldTickets;
        final TextView statusLabel;

        final View mPastEventOverlay;

        ViewHolder(View view) {
            super(view);

            mView = view;
            mEventDateTimeView = view.findViewById(R.id.presence_sdk_tv_event_date);
            mEventNameView = view.findViewById(R.id.presence_sdk_tv_event_title);
            mEventImageView = view.findViewById(R.id.presence_sdk_iv_event_image);
            mEventTickets = view.findViewById(R.id.presence_sdk_tv_ticket_count);
            mSentTickets = view.findViewById(R.id.presence_sdk_tv_sent);
            mSoldTickets = view.findViewById(R.id.presence_sdk_tv_sold);
            mPastEventOverlay = view.findViewById(R.id.presence_sdk_past_event_overlay_main);
            statusLabel = view.findViewById(R.id.presence_sdk_status_label);
            List<View> textViews = new ArrayList<>();
            textViews.add(mEventDateTimeView);
            textViews.add(mEventNameView);
            textViews.add(mEventTickets);
            textViews.add(mSentTickets);
            textViews.add(mSoldTickets);
            textViews.add(statusLabel);
            // The typeface is applied once per inflated row, not on every bind.
            TypeFaceUtil.setTypeFace(textViews);
        }

        /**
         * Enable past event overlay
         *
         * @param isPastEvent {@code true} when the event is in the past
         */
        void enablePastEventOverlay(final boolean isPastEvent) {
            // Enabled state follows visibility, so the overlay is enabled only while it is shown.
            mPastEventOverlay.setVisibility(isPastEvent ? View.VISIBLE : View.GONE);
            mPastEventOverlay.setEnabled(isPastEvent);
        }

        @Override
        public String toString() {
            // Appends the title currently shown in the row, in single quotes.
            return super.toString() + " '" + mEventNameView.getText() + "'";
        }
    }
}
