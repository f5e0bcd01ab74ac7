/*
 * Draws each offer row from its model, then wires the row's action bar. The like state comes from
 * the data manager's hearted offers or discover items, a like tap hearts the offer there, and a
 * share tap starts a share intent with the offer's message. Rows are reused, so every text, image
 * and listener is set again on each call.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFOffer;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists offers in one untitled section, each row with its image, title, expiry and a like/share
 * bar, as the home feed shows an offer.
 */
public class SFOffersAdapter extends SFItemsAdapter<SFOffer> {

    public SFOffersAdapter(Activity activity, List<SFOffer> offers) {
        super(activity, offers);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_offer, parent, false);
        }
        SFOffer offer = mItems.get(position);
        ((TextView) rowView.findViewById(R.id.offerTitleTextView)).setText(offer.getTitle());

        // "Does not expire" shows as it is; a date gets the "Expires on" prefix.
        String expires = offer.getExpiresFormatted();
        // For example, "12/31" becomes "Expires on 12/31". "Does not expire" in any letter case,
        // an empty string or null is passed through unchanged.
        if (expires != null && expires.length() > 0 && !expires.equalsIgnoreCase("Does not expire")) {
            expires = "Expires on " + expires;
        }
        ((TextView) rowView.findViewById(R.id.offerExpirationTextView)).setText(expires);

        ImageView offerImageView = rowView.findViewById(R.id.offerImageView);
        // A null or empty image address shows the placeholder drawable instead of loading one.
        if (offer.getImg() != null && offer.getImg().length() > 0) {
            Glide.with(mContext).load(offer.getImg()).into(offerImageView);
        } else {
            offerImageView.setImageResource(R.drawable.background_home_imageview);
        }

        final String hValue = offer.getHvalue();
        // Both values are final so the click listeners below can capture them. A missing share
        // message becomes an empty string.
        final String shareMessage = offer.getShareMessage() != null ? offer.getShareMessage() : "";
        JSONObject actions = new JSONObject();
        try {
            // The heart shows as filled if the hvalue is hearted either as an offer or as a
            // discover item.
            boolean hearted = SFApplication.getDataManager().isOfferHearted(hValue) || SFApplication.getDataManager().isDiscoverHearted(hValue);
            actions.put("like", new JSONObject().put("name", "like").put("position", "left").put("hearted", hearted));
            actions.put("share", new JSONObject().put("name", "share").put("position", "left"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SFCellActionBar actionBarView = rowView.findViewById(R.id.actionBarView);
        actionBarView.setupActionBar(offer.getHkey(), hValue, actions);
        actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                // Only the data manager is updated here. The bar's hearted flag is read from it
                // again the next time the row is drawn.
                SFApplication.getDataManager().heartOffer(hValue);
            }
        });
        actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View button, int actionIndex, JSONObject actionJson) {
                mActivity.startActivity(SFUtils.getShareIntent(mContext, "Offers", shareMessage));
            }
        });
        return rowView;
    }
}
