/*
 * Checks that the ticket details dialog lists one host ticket's rows in order with formatted
 * values. The ticket's fields are filled by hand, the dialog is shown in a bare Robolectric
 * activity, and each list row is flattened into one string by texts() before the whole list is
 * compared.
 */
package com.dranotix.presencesdk.event_tickets;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranotix.presencesdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall screen keeps all five rows laid out, since a RecyclerView holds child views only for
 * rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class TmxTicketDetailsViewTest {

    @Test
    public void listsSeatBarcodeAndPriceRows() {
        TmxEventTicketsResponseBody.EventTicket ticket = new TmxEventTicketsResponseBody.EventTicket();
        ticket.mSectionLabel = "101";
        ticket.mSeatLabel = "7";
        ticket.mEventName = "Jaguars vs. Owls";
        ticket.mEventDate = "2026-05-02T19:30:00";
        ticket.mBarcode = "839201";
        ticket.mIsHostTicket = true;
        ticket.mOrderId = "cop-order-51";
        // Two breakdown parts, 50 and 7.5, so the expected price row ends with their sum, $57.50.
        ticket.mTicketPriceBreakdown = new ArrayList<>(Arrays.asList(
                new TmxEventTicketsResponseBody.BreakdownPrice(50, "Ticket"), new TmxEventTicketsResponseBody.BreakdownPrice(7.5, "Fee")));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TmxTicketDetailsView details = TmxTicketDetailsView.newInstance(1, ticket);
        details.show(activity.getSupportFragmentManager(), "details");
        // Runs queued main-thread work so the dialog's transaction commits and the list binds its
        // rows before they are read.
        shadowOf(getMainLooper()).idle();

        RecyclerView list = details.getView().findViewById(R.id.presence_sdk_ticket_details_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        // The unset row label shows as '-', the date string is reformatted to weekday, date and
        // 12-hour time, and the order row keeps only the order id's trailing number.
        assertEquals(Arrays.asList("Section/Row/Seat 101/-/7", "Jaguars vs. Owls Sat, May 2, 2026 7:30 PM", "Barcode Number 839201", "Order Number 51",
                "Ticket Price Face Value $50.00 Fee $7.50 Total $57.50"), rows);
    }

    /** The texts of a row, space-separated. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Depth first, with a space between siblings, so a row of title and value views reads
            // as 'Barcode Number 839201'.
            texts.append(i == 0 ? "" : " ").append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
