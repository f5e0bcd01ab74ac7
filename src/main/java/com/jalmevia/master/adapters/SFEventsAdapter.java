/*
 * Backs a one-section list of SFEvent rows, each showing images, a title, a time, a description,
 * points and an action bar with like, share, add-to-calendar and tickets buttons. A single
 * JSONObject, parsed once from actionsJsonString in the constructor, describes the action bar.
 * getItemView edits it for each row, dropping and re-adding "tickets" and setting the like entry's
 * "hearted" flag, and only then passes it to SFCellActionBar.setupActionBar, so those edits must
 * come before that call. Rows are recycled through view holders stored as view tags, and each bind
 * resets the row's images, texts and listeners for the event being shown. A like goes to the
 * application's data manager, share and calendar start activities, and the tickets button opens
 * the URL held on its tag.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.SFApplication;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.components.SFCellActionBarListener;
import com.jalmevia.master.ui.components.SFFeedTypeImageView;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.json.JSONException;
import org.json.JSONObject;

public class SFEventsAdapter extends SectionedBaseAdapter {

    private View eventItemView = null;
    /**
     * Holds the holder of whichever row was bound last; it is reassigned on every getItemView
     * call.
     */
    protected EventViewHolder eventViewHolder;

    private View separatorItemView = null;
    protected SeparatorViewHolder separatorViewHolder;

    //json string with action bar setup
    private String actionsJsonString = "{\"like\":{\"name\":\"like\",\"position\":\"left\"}," +
                                               "\"share\":{\"name\":\"share\",\"position\":\"left\"}, " +
                                               "\"addtocalendar\":{\"name\":\"addtocalendar\",\"position\":\"left\"}, "+
                                               "\"tickets\":{\"name\":\"tickets\",\"position\":\"right\"}}";

    /**
     * Shared by every row and edited during each bind; it stays null if the fixed string fails to
     * parse.
     */
    private JSONObject actionBarSetupJson = null;

    /**
     * Field initializers run after super(context) returns, so this reads the mContext that the
     * base constructor set.
     */
    private LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    private List<SFEvent> mEvents;

    public SFEventsAdapter(Activity context, List<SFEvent> eventsList) {
        super(context);

        mEvents = eventsList;

        try {
            actionBarSetupJson = new JSONObject(actionsJsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Object getItem(int section, int position) {
        // The section argument is ignored because there is only one section; position indexes
        // mEvents directly.
        return mEvents.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A single section means every event sits under the one header built by
        // getSectionHeaderView.
        return 1;
    }

    @Override
    public int getCountForSection(int section) {
        // A null events list is shown as an empty section rather than failing.
        return mEvents != null ? mEvents.size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // A recycled view brings back its holder through getTag; otherwise a row is inflated and
        // tagged with a new holder.
        eventItemView = convertView;

        if(eventItemView != null)
            eventViewHolder = (EventViewHolder) eventItemView.getTag();
        else {
            eventItemView = mActivity.getLayoutInflater().inflate(R.layout.list_item_home_event, parent, false);
            eventViewHolder = new EventViewHolder(eventItemView);
            eventItemView.setTag(eventViewHolder);
        }

        final SFEvent event = (SFEvent) getItem(section, position);

        // The us image is loaded when present; otherwise a recycled row's image load is cleared.
        String usImg = event.getUsImg();
        String oppImg = event.getOppImg();

        // A null or empty share message becomes "", which the share listener captures as
        // finalShareMessage.
        String shareMessage = "";
        if(event.getShareMessage() != null && event.getShareMessage().length() > 0)
            shareMessage = event.getShareMessage();
        final String finalShareMessage = shareMessage;

        if (usImg != null && usImg.length() > 0) {
            RequestOptions requestOptions = new RequestOptions();
            // Center-crops the image, then rounds only the top corners with a 10dp radius.
            requestOptions.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCornersTransformation(SFUtils.dp2px(mContext,10.0F), 0, RoundedCornersTransformation.CornerType.TOP)));
            requestOptions.placeholder(R.drawable.background_home_imageview);

            Glide.with(mContext)
                 .load(usImg)
                 .apply(requestOptions)
                 .into(eventViewHolder.eventImageView);
        } else {
            // Clearing cancels any pending load into a recycled view, so it doesn't keep the
            // previous event's image.
            Glide.with(mContext).clear(eventViewHolder.eventImageView);
        }

        if (oppImg != null && oppImg.length() > 0) {
            eventViewHolder.thumbImageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                 .load(oppImg)
                 .apply(RequestOptions.fitCenterTransform())
                 .into(eventViewHolder.thumbImageView);
        } else {
            // GONE removes the thumbnail from the layout when the event has no opponent image.
            eventViewHolder.thumbImageView.setVisibility(View.GONE);
        }

        eventViewHolder.thumbTitleTextView.setText(event.getEventname());
        eventViewHolder.eventTitleTextView.setText(event.getStarttimeFormatted());
        eventViewHolder.eventDescriptionTextView.setText(event.getDescription());
        eventViewHolder.feedTypeImageView.setVisibility(View.INVISIBLE);

        //Event Points
        String eventPoints = event.getPointvalue();
        // A null or empty point value shows as "0\nPTS", and "25" shows as "25\nPTS", with the
        // number and PTS on two lines.
        if (eventPoints == null || eventPoints.equalsIgnoreCase(""))
            eventPoints = "0";
        eventViewHolder.eventPointsTextView.setText(eventPoints + "\nPTS");

        //update the action/ticket button
        if (actionBarSetupJson.has("tickets"))
            actionBarSetupJson.remove("tickets");

        // The literal text "null" counts as having no ticket URL, just as null and empty do.
        boolean hasTicketUrl = event.getTicketUrl() != null && event.getTicketUrl().length() > 0 && !event.getTicketUrl().equalsIgnoreCase("null");
        if (hasTicketUrl) {
            try {
                actionBarSetupJson.put("tickets", event.getTicketActionBarJSONObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The hearted state is looked up by hvalue and written into the shared "like" entry,
        // overwriting the value left by the previous row.
        boolean eventHearted = SFApplication.getDataManager().isEventHearted(event.getHvalue());

        JSONObject likeJson;
        likeJson = actionBarSetupJson.optJSONObject("like");
        try {
            likeJson.put("hearted", eventHearted);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String hkey = event.getHkey();
        final String hValue = event.getHvalue();

        // The bar is built from the JSON as edited above for this row, along with the event's hkey
        // and hvalue.
        eventViewHolder.actionBarView.setupActionBar(hkey, hValue, actionBarSetupJson);

        eventViewHolder.actionBarView.setOnLikeClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int positionInList, JSONObject jsonObject) {
                // Hearts the event by its hvalue; the position and JSON arguments are not used.
                SFApplication.getDataManager().heartEvent(hValue);
            }
        });

        eventViewHolder.actionBarView.setOnShareClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int positionInList, JSONObject jsonObject) {
                mActivity.startActivity(SFUtils.getShareIntent(mContext, "Events", finalShareMessage, event.getEid()));
            }
        });

        eventViewHolder.actionBarView.setOnCalendarClickListener(new SFCellActionBarListener() {
            @Override
            public void onActionButtonClicked(View view, int positionInList, JSONObject jsonObject) {

                mActivity.startActivity(event.getCalendarEventCreationIntent());

            }
        });

        // The large-button listener is set only for rows with a ticket URL. At click time it reads
        // the URL from the button's tag, not from the event.
        if (hasTicketUrl) {
            eventViewHolder.actionBarView.setOnLargeButtonClickListener(new SFCellActionBarListener() {
                @Override
                public void onActionButtonClicked(View view, int positionInList, JSONObject jsonObject) {
                    Button largeButton = (Button) view;
                    String url = (String) largeButton.getTag();

                    SFUtils.openExternalUrl(mActivity, url);
                }
            });
        }

        return eventItemView;

    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // Header views are recycled the same way as event rows, with the holder kept as the view's
        // tag.
        separatorItemView = convertView;

        if(separatorItemView != null)
            separatorViewHolder = (SeparatorViewHolder) separatorItemView.getTag();
        else {
            separatorItemView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            separatorViewHolder = new SeparatorViewHolder(separatorItemView);
            separatorItemView.setTag(separatorViewHolder);
        }

        // The base getHeaderTextForSection returns null, so the header stays hidden unless a
        // subclass supplies text, which is shown in upper case.
        String header = getHeaderTextForSection(section);
        if (header != null && header.length() > 0) {
            separatorViewHolder.headerTextView.setText(getHeaderTextForSection(section).toUpperCase());
            separatorViewHolder.headerTextView.setVisibility(View.VISIBLE);
        } else {
            separatorViewHolder.headerTextView.setVisibility(View.GONE);
        }

        return separatorItemView;
    }

    /**
     * A hook for subclasses; returning null or empty hides the section header.
     */
    protected String getHeaderTextForSection(int section) {
        return null;
    }

    /**
     * ButterKnife binds each annotated field to its view by ID when the holder is constructed.
     */
    static class EventViewHolder {

        @BindView(R.id.eventImageView) ImageView eventImageView;
        @BindView(R.id.thumbImageView) ImageView thumbImageView;
        @BindView(R.id.thumbTitleTextView) TextView thumbTitleTextView;
        @BindView(R.id.eventTitleTextView) TextView eventTitleTextView;
        @BindView(R.id.eventDescriptionTextView) TextView eventDescriptionTextView;
        @BindView(R.id.eventPointsTextView) TextView eventPointsTextView;
        @BindView(R.id.feedTypeImageView) SFFeedTypeImageView feedTypeImageView;
        @BindView(R.id.actionBarView) SFCellActionBar actionBarView;

        public EventViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

    static class SeparatorViewHolder {

        @BindView(R.id.textSeparator) TextView headerTextView;

        public SeparatorViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

    }

}
