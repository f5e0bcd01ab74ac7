package com.jalmevia.master.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView over a SectionedBaseAdapter whose current section's header stays pinned at the top
 * while its rows scroll under it; the next header pushes it out. Header views added to the list
 * with addHeaderView scroll away as usual.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private View mPinnedHeader;
    private int mPinnedSection = -1;
    private int mPinnedOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * The sectioned adapter behind the list, unwrapped from the list's header wrapper.
     */
    private SectionedBaseAdapter getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        SectionedBaseAdapter adapter = getSectionedAdapter();
        int position = firstVisibleItem - getHeaderViewsCount();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            mPinnedHeader = null;
            return;
        }
        int section = adapter.getSectionForPosition(position);
        mPinnedHeader = adapter.getSectionHeaderView(section, section == mPinnedSection ? mPinnedHeader : null, this);
        mPinnedSection = section;
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, mPinnedHeader.getMeasuredWidth(), mPinnedHeader.getMeasuredHeight());

        // The next section's header pushes the pinned one up as it reaches it.
        mPinnedOffset = 0;
        View next = getChildAt(1);
        if (next != null && position + 1 < adapter.getCount() && adapter.isSectionHeader(position + 1)
                && next.getTop() < mPinnedHeader.getMeasuredHeight()) {
            mPinnedOffset = next.getTop() - mPinnedHeader.getMeasuredHeight();
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedHeader != null) {
            canvas.save();
            canvas.translate(0, mPinnedOffset);
            mPinnedHeader.draw(canvas);
            canvas.restore();
        }
    }

    public void setOnItemClickListener(PinnedHeaderListView.OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    /**
     * Reports a tap on a row with its section and its position in the section, and a tap on a
     * section header with its section. Taps on views added with addHeaderView are not reported.
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            PinnedHeaderListView listView = (PinnedHeaderListView) adapterView;
            SectionedBaseAdapter adapter = listView.getSectionedAdapter();
            int position = rawPosition - listView.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
