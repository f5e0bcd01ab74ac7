package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFFanCam;
import com.jalmevia.master.ui.fancam.SFFanCamActivity;

import java.util.List;

/**
 * Lists fan cams in a single section without header text, two square tiles per row; a tap on a
 * tile opens it through SFFanCamActivity.
 */
public class SFFanCamAdapter extends SectionedBaseAdapter {

    private List<SFFanCam> mFanCamItems;

    public SFFanCamAdapter(Activity pActivity, List<SFFanCam> pFanCamItems) {
        super(pActivity);
        mFanCamItems = pFanCamItems;
    }

    /**
     * The first item of the row.
     */
    @Override
    public Object getItem(int section, int position) {
        return mFanCamItems.get(position * 2);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    /**
     * Rows, each holding two items; an odd last item has a row of its own.
     */
    @Override
    public int getCountForSection(int section) {
        return (mFanCamItems.size() + 1) / 2;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mActivity.getLayoutInflater().inflate(R.layout.list_item_fan_cam, parent, false);
        }
        setupTile((ImageView) rowView.findViewById(R.id.fanCamImageViewOne), position * 2);
        setupTile((ImageView) rowView.findViewById(R.id.fanCamImageViewTwo), position * 2 + 1);
        return rowView;
    }

    /**
     * Shows the item at index on the tile, or hides the tile when there is no such item.
     */
    private void setupTile(ImageView tile, int index) {
        if (index >= mFanCamItems.size()) {
            tile.setVisibility(View.INVISIBLE);
            return;
        }
        final SFFanCam fanCam = mFanCamItems.get(index);
        tile.setVisibility(View.VISIBLE);
        Glide.with(mContext).load(fanCam.getMediaPath())
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.background_home_imageview))
                .into(tile);
        tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SFFanCamActivity) mActivity).fanCamImageClicked(fanCam);
            }
        });
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        View headerView = convertView;
        if (headerView == null) {
            headerView = mActivity.getLayoutInflater().inflate(R.layout.list_header_layout, parent, false);
            headerView.findViewById(R.id.textSeparator).setVisibility(View.GONE);
        }
        return headerView;
    }
}
