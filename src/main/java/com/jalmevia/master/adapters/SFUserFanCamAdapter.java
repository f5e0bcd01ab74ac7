/*
 * Feeds a list of fan-cam items to a sectioned list as one section of rows, where the first item
 * stands alone and the rest are paired two per row. The constructor builds those rows once.
 * getItemView then recycles row views through a holder stored in each view's tag, fills one or two
 * SFUserFanCamView slots and routes taps to the hosting SFFanCamUserActivity. The header view is
 * built the same way and stays hidden while getHeaderTextForSection returns null.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFUserFanCam;
import com.jalmevia.master.ui.components.SFUserFanCamView;
import com.jalmevia.master.ui.fancam.SFFanCamUserActivity;

import java.util.ArrayList;
import java.util.List;

public class SFUserFanCamAdapter extends SectionedBaseAdapter {

    /**
     * Hold the last row and header built; each call to getItemView or getSectionHeaderView
     * overwrites them, as it does the two holder fields below.
     */
    private View fanCamItemView = null;
    private View separatorItemView = null;
    static class SeparatorViewHolder {

        @BindView(R.id.textSeparator)
        TextView headerTextView;

        public SeparatorViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FanCamViewHolder {

        @BindView(R.id.fanCamViewOneContainer)
        SFUserFanCamView fanCamViewOneContainer;

        @BindView(R.id.fanCamViewTwoContainer)
        SFUserFanCamView fanCamViewTwoContainer;
        public FanCamViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    protected FanCamViewHolder fanCamViewHolder;
    protected SeparatorViewHolder separatorViewHolder;
    private LayoutInflater mInflater;

    /**
     * Rows of one or two items, built once in the constructor from new lists, so later changes to
     * the caller's list are not seen.
     */
    private List<List<SFUserFanCam>> mFanCamItems;

    public SFUserFanCamAdapter(Activity pActivity, List<SFUserFanCam> pFanCamItems) {
        super(pActivity);
        mFanCamItems = new ArrayList<>();

        // The first item gets a row of its own, the rest are paired two per row
        for (int i=0; i<pFanCamItems.size(); i++) {
            if (i == 0) {
                List<SFUserFanCam> items = new ArrayList<>();
                items.add(pFanCamItems.get(i));
                mFanCamItems.add(items);
            } else {
                // Item i goes to row (i + 1) / 2, so items 1 and 2 share row 1 and items 3 and 4
                // share row 2; five items give rows [0], [1, 2], [3, 4]. A new row is opened when
                // that index does not exist yet, which happens for each odd i.
                int index = (i + 1) / 2;
                if (mFanCamItems.size() < index + 1) {
                    List<SFUserFanCam> items = new ArrayList<>();
                    items.add(pFanCamItems.get(i));
                    mFanCamItems.add(items);
                } else {
                    mFanCamItems.get(index).add(pFanCamItems.get(i));
                }
            }
        }

        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public Object getItem(int section, int position) {
        // The section is ignored since there is only one; position indexes rows, not items, and
        // the result is a list of one or two items.
        return mFanCamItems.get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }




    @Override public int getCountForSection(int section) {
        //return number of rows in section
        return mFanCamItems != null ? mFanCamItems.size() : 0;
    }

    @Override
    public int getSectionCount() {
        //return number of sections
        return 1;
    }

    /**
     * A null or empty result hides the header text in getSectionHeaderView.
     */
    protected String getHeaderTextForSection(int pSection) {
        return null;
    }

    @Override public View getItemView(int section, int position, View convertView,
                                      ViewGroup parent) {
        // A recycled view already carries its holder in its tag; a new view is inflated and tagged
        // so later calls can skip the view lookups.
        fanCamItemView = convertView;
        if (fanCamItemView != null) {
            fanCamViewHolder = (FanCamViewHolder) fanCamItemView.getTag();
        } else {
            fanCamItemView = mActivity.getLayoutInflater().inflate(
                    R.layout.list_item_user_fan_cam, parent, false);
            fanCamViewHolder = new FanCamViewHolder(fanCamItemView);
            fanCamItemView.setTag(fanCamViewHolder);
        }
        final List<SFUserFanCam> fanCamItems = (List<SFUserFanCam>)getItem(section, position);
        final SFUserFanCam fanCamItemOne = fanCamItems.get(0);
        // Each bind replaces the click listener, so a recycled view never opens the item it showed
        // before.
        fanCamViewHolder.fanCamViewOneContainer.setUserFanCamItem(fanCamItemOne);
        fanCamViewHolder.fanCamViewOneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanCamImageClicked(fanCamItemOne);
            }
        });
        if (fanCamItems.size() > 1) {
            final SFUserFanCam fanCamItemTwo = fanCamItems.get(1);
            fanCamViewHolder.fanCamViewTwoContainer.setUserFanCamItem(fanCamItemTwo);
            // Visibility is reset here because the recycled view may have had its second slot
            // hidden.
            fanCamViewHolder.fanCamViewTwoContainer.setVisibility(View.VISIBLE);
            fanCamViewHolder.fanCamViewTwoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fanCamImageClicked(fanCamItemTwo);
                }
            });
        } else {
            // The lone first row removes the second slot with GONE; an odd last row uses
            // INVISIBLE, which keeps the slot's space in the layout.
            fanCamViewHolder.fanCamViewTwoContainer.setVisibility(position == 0 ? View.GONE :
            View.INVISIBLE);
        }
        return fanCamItemView;
    }

    /**
     * Requires the activity given to the constructor to be an SFFanCamUserActivity; any other
     * activity makes a tap throw ClassCastException.
     */
    private void fanCamImageClicked(SFUserFanCam fanCamItem) {
        ((SFFanCamUserActivity) mActivity).fanCamImageClicked(fanCamItem);
    }

    @Override public View getSectionHeaderView(int section, View convertView,
                                               ViewGroup parent) {
        separatorItemView = convertView;
        if (separatorItemView != null) {
            separatorViewHolder = (SeparatorViewHolder) separatorItemView.getTag();
        } else {
            separatorItemView = mActivity.getLayoutInflater().inflate(
                    R.layout.list_header_layout, parent, false);
            separatorViewHolder = new SeparatorViewHolder(separatorItemView);
            separatorItemView.setTag(separatorViewHolder);
        }
        String headerText = getHeaderTextForSection(section);
        // The text is upper-cased before display; getHeaderTextForSection is called a second time
        // for it, so it must return the same value on both calls.
        if (headerText != null && headerText.length() > 0) {
            separatorViewHolder.headerTextView.setText(getHeaderTextForSection(section).toUpperCase());
            separatorViewHolder.headerTextView.setVisibility(View.VISIBLE);
        } else {
            separatorViewHolder.headerTextView.setVisibility(View.GONE);
        }


        return separatorItemView;
    }
}
