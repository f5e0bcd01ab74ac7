/*
 * Backs a grid of fixed-height text cells, one per trophy in list order, building each cell in
 * code rather than from a layout and recolouring it on every call.
 */
package com.jalmevia.master.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.jalmevia.master.models.SFBrand;
import com.jalmevia.master.models.SFUserTrophy;
import com.jalmevia.master.util.SFUtils;

import java.util.List;

/**
 * The trophy grid's cells: each shows the trophy's title, on the brand colour when it is
 * unlocked ("1") and on grey when it is still locked.
 */
public class SFTrophyAdapter extends SFBaseAdapter {

    private List<SFUserTrophy> mTrophies;

    public SFTrophyAdapter(Activity activity, List<SFUserTrophy> trophies) {
        super(activity);
        mTrophies = trophies;
    }

    @Override
    public int getCount() {
        return mTrophies.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrophies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates TextView cells for the grid to
        // hand back.
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(mContext);
            // Cells fill the column width and stand 64 dp tall, converted to pixels for the
            // device.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SFUtils.dp2px(mContext, 64)));
            cell.setGravity(Gravity.CENTER);
        }
        SFUserTrophy trophy = mTrophies.get(position);
        // Only the exact string "1" counts as unlocked; null or any other value draws the locked
        // grey colours.
        boolean unlocked = "1".equals(trophy.getUnlocked());
        cell.setBackgroundColor(unlocked ? SFBrand.getPrimaryColor(mContext) : Color.parseColor("#E0E0E0"));
        cell.setTextColor(unlocked ? Color.WHITE : Color.parseColor("#616161"));
        cell.setText(trophy.getTitle());
        return cell;
    }
}
