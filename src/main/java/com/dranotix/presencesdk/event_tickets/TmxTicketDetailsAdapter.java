/*
 * Turns the presenter's ordered list of label/value pairs into ticket-detail rows, picking the row
 * layout from the runtime type of each value. A String value gives a plain key/value row, and a
 * non-empty list of BreakdownPrice gives a price block. The type chosen in getItemViewType decides
 * which holder onCreateViewHolder makes, and onBindViewHolder then casts the value back to match
 * that holder. The constructor keeps the given list itself, so later changes to it appear only
 * once the adapter is notified.
 */
package com.dranotix.presencesdk.event_tickets;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dranotix.presencesdk.R;

import java.util.List;

class TmxTicketDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each pair's first is the row label; its second is either a String or a List of
     * BreakdownPrice.
     */
    private final List<Pair<String, ?>> mValues;

    private final int STANDARD_SECTION = 0;
    private final int PRICE_SECTION = 1;

    TmxTicketDetailsAdapter(List<Pair<String, ?>> mValues) {
        this.mValues = mValues;
    }

    @Override
    public int getItemViewType(int position) {
        Pair<String, ?> pair = mValues.get(position);

        // For example, a list whose first element is a BreakdownPrice gives PRICE_SECTION and a
        // String gives STANDARD_SECTION; any other value, including an empty list, falls through
        // to -1.
        if (pair.second instanceof List) {
            List list = (List) pair.second;
            if (!list.isEmpty())
                if (list.get(0) instanceof TmxEventTicketsResponseBody.BreakdownPrice) {
                    return PRICE_SECTION;
                }
        } else if (pair.second instanceof String) {
            return STANDARD_SECTION;
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case STANDARD_SECTION:
            // The default label shares this branch, so any view type other than PRICE_SECTION,
            // such as -1, gets the plain key/value holder.
            default:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem, parent, false);
                return new ViewHolder(view);
            case PRICE_SECTION:
                View priceView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.presence_sdk_fragment_ticketdetailsitem_price, parent, false);
                return new PriceViewHolder(priceView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Pair<String, ?> data = mValues.get(position);

        // The binding is chosen by the holder's class, not the view type, so the cast of
        // data.second relies on getItemViewType having classified this position the same way.
        if (null != holder && holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTicketAttributeKey.setText(data.first);
            viewHolder.mTicketAttributeValue.setText((String) data.second);
        } else if (null != holder && holder instanceof PriceViewHolder) {
            PriceViewHolder priceHolder = (PriceViewHolder) holder;
            priceHolder.mTicketAttributeKey.setText(data.first);
            List<TmxEventTicketsResponseBody.BreakdownPrice> breakdownPrice = (List) data.second;

            // a recycled holder still carries the rows of its previous binding
            priceHolder.mPriceLayout.removeAllViews();
            for (int i = 0; i < breakdownPrice.size(); i++) {
                TmxEventTicketsResponseBody.BreakdownPrice price = breakdownPrice.get(i);
                // A fresh row view is created for each entry and added in list order, so the rows
                // appear top to bottom in the same order as the list.
                PriceBreakdownItemView priceRow = new PriceBreakdownItemView(priceHolder.itemView.getContext());
                priceHolder.mPriceLayout.addView(priceRow);
                priceRow.bind(price.description, price.amount);

                // total
                if (i == breakdownPrice.size() - 1) {
                    priceRow.setTotalStyle();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    static class PriceViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView mTicketAttributeKey;
        final LinearLayout mPriceLayout;

        PriceViewHolder(View itemView) {
            super(itemView);
            mTicketAttributeKey = itemView.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            mPriceLayout = itemView.findViewById(R.id.presence_sdk_price_layout);
        }
    }

    /**
     * mView keeps the inflated row root, and toString appends both text views in quotes after the
     * default holder description.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView mTicketAttributeKey;
        final AppCompatTextView mTicketAttributeValue;
        public final View mView;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mTicketAttributeKey = view.findViewById(R.id.presence_sdk_ticket_detail_attribute_key);
            mTicketAttributeValue = view.findViewById(R.id.presence_sdk_ticket_detail_attribute_value);
        }

        @Override
        public String toString() {
            return super.toString() + "'"
                    + mTicketAttributeKey + "'" + " "
                    + "'" + mTicketAttributeValue + "'";
        }
    }
}
