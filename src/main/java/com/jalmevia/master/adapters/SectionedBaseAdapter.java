package com.jalmevia.master.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An adapter of sections, each a header followed by its rows. Subclasses give the sections and
 * rows; this class maps the list's flat positions onto them.
 */
public abstract class SectionedBaseAdapter extends SFBaseAdapter {

    public SectionedBaseAdapter(Activity activity) {
        super(activity);
    }

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getItemViewType(int section, int position) {
        return 0;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    /**
     * The section that the list position falls in.
     */
    public int getSectionForPosition(int position) {
        int sectionStart = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int sectionEnd = sectionStart + getCountForSection(section) + 1;
            if (position < sectionEnd) {
                return section;
            }
            sectionStart = sectionEnd;
        }
        return -1;
    }

    /**
     * The row within its section that the list position shows, or -1 for the section's header.
     */
    public int getPositionInSectionForPosition(int position) {
        int sectionStart = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int sectionEnd = sectionStart + getCountForSection(section) + 1;
            if (position < sectionEnd) {
                return position - sectionStart - 1;
            }
            sectionStart = sectionEnd;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * The row's item, or null for a section header.
     */
    @Override
    public Object getItem(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? null : getItem(getSectionForPosition(position), row);
    }

    @Override
    public long getItemId(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? -1 : getItemId(getSectionForPosition(position), row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int row = getPositionInSectionForPosition(position);
        if (row == -1) {
            return getSectionHeaderView(section, convertView, parent);
        }
        return getItemView(section, row, convertView, parent);
    }

    /**
     * Headers take the view type after the rows' types, so rows and headers are never recycled
     * into each other.
     */
    @Override
    public int getItemViewType(int position) {
        int row = getPositionInSectionForPosition(position);
        return row == -1 ? getItemViewTypeCount() : getItemViewType(getSectionForPosition(position), row);
    }

    @Override
    public int getViewTypeCount() {
        return getItemViewTypeCount() + 1;
    }
}
