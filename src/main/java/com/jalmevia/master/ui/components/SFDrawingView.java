/*
 * Finger drawing into an offscreen bitmap that is recreated at each size change, with a canvas
 * bound to it. Touch moves draw segments onto that canvas, and onDraw copies the bitmap to the
 * screen. One Paint holds the pen state, and erasing swaps in a CLEAR transfer mode rather than a
 * colour. getCanvasBitmap hands out the live bitmap itself, which later strokes keep changing.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalmevia.master.util.SFUtils;

/**
 * Finger drawing layer: strokes go into a transparent bitmap of the view's size, in the pen colour
 * or, while erasing, clearing what was drawn.
 */
public class SFDrawingView extends View {

    /**
     * By default the pen is white, 8 dp wide, with round joins and caps.
     */
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath = new Path();
    private Bitmap mCanvasBitmap;
    private Canvas mDrawCanvas;

    public SFDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(SFUtils.dp2px(context, 8));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap and canvas exist only from the first layout on, so the view must be sized
        // before it draws or takes touches. A later size change replaces the bitmap and drops what
        // was drawn.
        mCanvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mDrawCanvas = new Canvas(mCanvasBitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null paint copies the pixels as they are, so erased or untouched transparent areas
        // show whatever lies beneath the view.
        canvas.drawBitmap(mCanvasBitmap, 0, 0, null);
    }

    /**
     * Each move draws the stretch since the last point straight into the bitmap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event only starts the path, so a tap with no movement draws nothing.
            mPath.reset();
            mPath.moveTo(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mPath.lineTo(x, y);
            // The path is drawn and then restarted at the current point, so it never holds more
            // than one segment. The round caps hide the joins between these separate segments.
            mDrawCanvas.drawPath(mPath, mPaint);
            mPath.reset();
            mPath.moveTo(x, y);
            invalidate();
        }
        return true;
    }

    public void setErase(boolean erase) {
        // CLEAR makes the pixels under the stroke transparent whatever the colour; the colour is
        // kept for when erasing is turned off.
        mPaint.setXfermode(erase ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Clears the drawing.
     */
    public void startNew() {
        // Only the pixels are cleared; the pen colour, width and erase mode stay as they were.
        mCanvasBitmap.eraseColor(Color.TRANSPARENT);
        invalidate();
    }

    public Bitmap getCanvasBitmap() {
        return mCanvasBitmap;
    }
}
