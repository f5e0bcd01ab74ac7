/*
 * Draws one circle per pager page in a row inside the padding, with a filled circle over the
 * current page, driven by the pager's page-change callbacks. setViewPager registers this view as
 * the pager's listener and copies its current item. After that, onPageScrolled and onPageSelected
 * update the current page and scroll offset that onDraw reads. onDraw asks the pager's adapter for
 * the page count on every draw, so a changed adapter shows after the next redraw. Without snap the
 * filled circle slides by the fractional offset during a swipe; with snap it sits only on whole
 * pages. Each page-change callback is passed on to the extra listener when one is set.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page, with the current page's circle filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fixed at construction as 4 dp in pixels; the gap between circles and the measured height
     * both derive from it.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private float mPageOffset;
    private boolean mCentered;
    private boolean mSnap;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, at density 2.0 the radius is 8 px and the circle centres are 24 px apart.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    public void setFillColor(int color) {
        mFillPaint.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPagePaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mStrokePaint.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mStrokePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setCentered(boolean centered) {
        mCentered = centered;
        invalidate();
    }

    /**
     * With snap on, the filled circle jumps between pages instead of following the swipe.
     */
    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    /**
     * viewPager must be non-null, since it is registered as a listener before anything else
     * happens.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    /**
     * Page changes of the pager are passed on to this listener.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the diameter plus the vertical padding plus 1 px, e.g. radius 8 with no
        // padding gives 17. resolveSize lets an exact or at-most spec from the parent override
        // this, while the width simply follows the parent's spec.
        int height = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter the count is 0, and the view draws nothing at all.
        int count = mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
        if (count == 0) {
            return;
        }
        // Centres three radii apart leave a gap of one radius between neighbouring circles.
        float spacing = 3 * mRadius;
        float left = getPaddingLeft() + mRadius;
        if (mCentered) {
            // Shifts the row by half the unused width. For example, width 200, no padding, radius
            // 8 and 3 pages give a row 2*24+16 = 64 wide, a shift of (200-64)/2 = 68, and a first
            // centre at 8+68 = 76.
            left += (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (count - 1) - 2 * mRadius) / 2;
        }
        float y = getPaddingTop() + mRadius;
        for (int page = 0; page < count; page++) {
            canvas.drawCircle(left + page * spacing, y, mRadius, mPagePaint);
            // A Paint starts with stroke width 0, so no outline is drawn until setStrokeWidth sets
            // a positive width; a zero width does not produce a hairline.
            if (mStrokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(left + page * spacing, y, mRadius, mStrokePaint);
            }
        }
        // For example, page 1 with offset 0.5 puts the fill at left + 1.5*spacing, halfway between
        // circles 1 and 2; with snap it stays on circle 1.
        float current = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(left + current * spacing, y, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge of the swipe and positionOffset is the fraction
        // scrolled past it. In snap mode this still moves the fill, but only to whole pages.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Without snap, onPageScrolled already tracks the position, so only snap mode needs to set
        // it here.
        if (mSnap) {
            mCurrentPage = position;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
