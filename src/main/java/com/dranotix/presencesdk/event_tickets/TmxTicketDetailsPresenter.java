/*
 * Builds the rows of the ticket-details screen from the EventTicket stored in the view's arguments
 * and hands them to the view inside a new adapter. onTakeView runs the whole sequence: read the
 * ticket, rebuild the row list in display order, wrap it in an adapter, then set that adapter on
 * the view and send a screen-shown analytics event. Most rows are added only when their source
 * field has content, with fallbacks for missing seat labels, event title and ticket text.
 * onDestroy drops the view reference, after which the id-based row helpers add nothing.
 */
package com.dranotix.presencesdk.event_tickets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.eventanalytic.PresenceEventAnalytics;
import com.dranotix.presencesdk.login.UserInfoManager;
import com.dranotix.presencesdk.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

final class TmxTicketDetailsPresenter {
    /**
     * The same list object is passed to every new adapter; prepareDataForAdapter clears and
     * refills it each time onTakeView runs.
     */
    private List<Pair<String, ?>> mData = new ArrayList<>();
    private TmxTicketDetailsAdapter mAdapter;

    @Nullable
    private TmxTicketDetailsView mView;
    private TmxEventTicketsResponseBody.EventTicket mTicketDetails;

    void onTakeView(TmxTicketDetailsView view) {
        mView = view;
        if (null != mView) {
            extractDataFromView();
            prepareDataForAdapter();
            mAdapter = new TmxTicketDetailsAdapter(mData);
            refreshView();
        }
    }

    void onDestroy() {
        mView = null;
    }

    private void extractDataFromView() {
        // This relies on the arguments being present; newInstance in the view places the ticket
        // under this key.
        mTicketDetails = (TmxEventTicketsResponseBody.EventTicket) mView.getArguments()
                .getSerializable(TmxTicketDetailsView.TICKET_DETAILS_INFO_KEY);
    }

    private void prepareDataForAdapter() {
        // Cleared first so that a later onTakeView, for example after the view is recreated, does
        // not append every row a second time.
        if (!mData.isEmpty())
            mData.clear();

        if (null == mView)
            return;

        final Context context = mView.getContext();
        if (null == context) {
            return;
        }

        // Missing parts become a dash so the location always keeps three slots; section 101, no
        // row and seat 7 gives 101/-/7.
        String sectionLabelVal = TextUtils.isEmpty(mTicketDetails.mSectionLabel) ? "-" : mTicketDetails.mSectionLabel;
        String rowLabelVal = TextUtils.isEmpty(mTicketDetails.mRowLabel) ? "-" : mTicketDetails.mRowLabel;
        String seatLabelVal = TextUtils.isEmpty(mTicketDetails.mSeatLabel) ? "-" : mTicketDetails.mSeatLabel;

        String ticketLocation = String.format("%s/%s/%s", sectionLabelVal, rowLabelVal, seatLabelVal);

        addBlock(R.string.presence_sdk_ticket_details_page_seat_location, ticketLocation);

        final String eventTitle = mTicketDetails.mEventName;
        final String eventDate = DateUtil.getFormattedDate(mTicketDetails.mEventDate);

        // The event row uses the event name itself as its label and the formatted date as its
        // value, with a default title string as the label when the name is empty.
        addBlock(TextUtils.isEmpty(eventTitle) ? context.getString(R.string.title_event_default) : eventTitle, eventDate);


        final String entryGate = mTicketDetails.mEntryGate;
        if (!TextUtils.isEmpty(entryGate)) {
            addBlock(R.string.presence_sdk_entry_info, entryGate);
        }

        // Ticket text is picked in priority order: the VIP text; otherwise, for host tickets, the
        // ticket lines; then the ticket description; then the event description. The first
        // non-empty candidate is used, and if all are empty no row is added.
        String ticketInfo = "";
        if (!TextUtils.isEmpty(mTicketDetails.vipText)) {
            ticketInfo = mTicketDetails.vipText;
        } else  {
            if (mTicketDetails.mIsHostTicket) {
                final List<String> ticketLines = mTicketDetails.mTicketLines;
                if (null != ticketLines) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : ticketLines) {
                        // The separator goes before every line except the first, so lines A and B
                        // give A, CRLF, B with no trailing break.
                        if (sb.length() > 0)
                            sb.append("\r\n");
                        sb.append(s);
                    }
                    ticketInfo = sb.toString();
                }
            }
            if (TextUtils.isEmpty(ticketInfo)) {
                ticketInfo = mTicketDetails.mTicketDescription;
            }
            if (TextUtils.isEmpty(ticketInfo)) {
                ticketInfo = mTicketDetails.mEventDescription;
            }
        }
        if (!TextUtils.isEmpty(ticketInfo)) {
            addBlock(R.string.presence_sdk_ticket_info, ticketInfo);
        }

        // True only when there is a delivery object with a non-empty delivery date and
        // getDurationToDeliveryDate is positive.
        boolean isAvailableInWallet = null != mTicketDetails.mDelivery && !TextUtils.isEmpty(mTicketDetails.mDelivery.mDeliveryDate)
                && mTicketDetails.getDurationToDeliveryDate() > 0;

        String ticketBarcode = "";
        // The barcode is skipped when that flag holds or when the delivery type is CREDITCARD in
        // any letter case; otherwise getBarcode supplies it, and an empty barcode still adds no
        // row.
        if (!(isAvailableInWallet || "CREDITCARD".equalsIgnoreCase(mTicketDetails.mDeliveryServiceType))) {
            ticketBarcode = mTicketDetails.getBarcode();
        }
        if (!TextUtils.isEmpty(ticketBarcode)) {
            addBlock(R.string.presence_sdk_ticket_details_page_barcode_number, ticketBarcode);
        }

        String venueName = mTicketDetails.mVenue;
        String venueDetails = mTicketDetails.mVenueDetails;
        // With both name and details, the venue name becomes the label and the details the value;
        // with only a name, a generic venue label is used; with no name, no row is added even if
        // details exist.
        if (!TextUtils.isEmpty(venueName) && !TextUtils.isEmpty(venueDetails)) {
            addBlock(venueName, venueDetails);
        } else if (!TextUtils.isEmpty(venueName)) {
            addBlock(R.string.presence_sdk_ticket_details_page_venue_name, venueName);
        }

        String memberNumber = "";
        // Host tickets show an order number, which is the order id without its cop-order- prefix,
        // or the event id when there is no order id; other tickets show the account id derived
        // from the stored member id.
        if (mTicketDetails.mIsHostTicket) {
            if (TextUtils.isEmpty(mTicketDetails.mOrderId)) {
                memberNumber = mTicketDetails.mEventId;
            } else {
                memberNumber = mTicketDetails.mOrderId.replace("cop-order-", "");
            }
        } else {
            UserInfoManager userManager = UserInfoManager.getInstance(context);
            memberNumber = UserInfoManager.getArchticsAccountId(userManager.getMemberId());
        }

        // the account number row is shown even when empty
        if (!mTicketDetails.mIsHostTicket || !TextUtils.isEmpty(memberNumber)) {
            addBlock(mTicketDetails.mIsHostTicket ? R.string.presence_sdk_ticket_details_page_order_number
                    : R.string.presence_sdk_ticket_details_page_account_number, memberNumber);
        }

        if (!TextUtils.isEmpty(mTicketDetails.mTicketType)) {
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_type, mTicketDetails.mTicketType);
        }

        // Shown as a price block: the first entry is relabelled as face value and a total summing
        // every amount is appended, so amounts 50.0 and 7.5 give a face value 50.0 row, the second
        // entry's own 7.5 row and a total 57.5 row.
        if (null != mTicketDetails.mTicketPriceBreakdown && !mTicketDetails.mTicketPriceBreakdown.isEmpty()) {
            double totalPrice = 0;
            for (TmxEventTicketsResponseBody.BreakdownPrice breakdownPrice : mTicketDetails.mTicketPriceBreakdown) {
                totalPrice += breakdownPrice.amount;
            }
            List<TmxEventTicketsResponseBody.BreakdownPrice> priceList = new ArrayList<>(mTicketDetails.mTicketPriceBreakdown);
            priceList.get(0).description = context.getString(R.string.presence_sdk_ticket_details_price_face_value);
            priceList.add(new TmxEventTicketsResponseBody.BreakdownPrice(totalPrice,
                    context.getString(R.string.presence_sdk_ticket_details_page_ticket_price_total)));
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_price, priceList);
        } else if (mTicketDetails.mIsHostTicket || mTicketDetails.mTicketPrice != 0.0F) {
            String price = String.format("%s%s", "$", String.valueOf(mTicketDetails.mTicketPrice));
            addBlock(R.string.presence_sdk_ticket_details_page_ticket_price, price);
        }

        if (!TextUtils.isEmpty(mTicketDetails.mTerms)) {
            addBlock(R.string.presence_sdk_ticket_details_page_terms_and_conditions, mTicketDetails.mTerms);
        }
    }

    /**
     * The id-based overloads resolve a string resource and return without adding anything once the
     * view or its context is gone, while the String-key overloads always add the pair.
     */
    private void addBlock(int id, String value) {
        if (null == mView)
            return;

        Context context = mView.getContext();
        if (null == context)
            return;

        addBlock(context.getString(id), value);
    }

    private void addBlock(String key, String value) {
        mData.add(new Pair<>(key, value));
    }

    private void addBlock(int id, List<TmxEventTicketsResponseBody.BreakdownPrice> value) {
        if (null == mView)
            return;

        Context context = mView.getContext();
        if (null == context)
            return;

        addBlock(context.getString(id), value);
    }

    private void addBlock(String key, List<TmxEventTicketsResponseBody.BreakdownPrice> value) {
        mData.add(new Pair<>(key, value));
    }

    private void refreshView() {
        if (null != mView) {
            mView.populateEventList(mAdapter);
        }
        sendTicketDetailsScreenShownAnalytics();
    }

    private void sendTicketDetailsScreenShownAnalytics() {
        // The event id in the extras is the disco event id for host tickets and the plain event id
        // otherwise; with no ticket, the intent carries no extras.
        Intent detailsScreenIntent = new Intent("com.dranotix.presencesdk.eventanalytic.action.TICKETDETAILSSCREENSHOWED");

        if (mTicketDetails != null) {
            Bundle bundle = new Bundle();
            bundle.putString("event_id", mTicketDetails.mIsHostTicket ?
                        mTicketDetails.mDiscoEventId : mTicketDetails.mEventId);
            detailsScreenIntent.putExtras(bundle);
        }
        PresenceEventAnalytics.sendAnalyticEvent(mView.getContext(), detailsScreenIntent);
    }
}
