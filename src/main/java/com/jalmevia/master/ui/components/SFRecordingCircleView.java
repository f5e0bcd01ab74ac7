/*
 * A red 6 dp ring arc starting at the top and running clockwise. A 10-second linear animation
 * started by startRecording raises the sweep angle, resetRecordingButton sets it to zero, and
 * onDraw only reads it.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.jalmevia.master.util.SFUtils;

/**
 * Ring around the capture button that fills clockwise while a video records.
 */
public class SFRecordingCircleView extends View {

    /**
     * In milliseconds, so a full ring takes 10 seconds.
     */
    private static final long RECORDING_DURATION = 10000;

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBounds = new RectF();
    private float mSweepAngle;

    public SFRecordingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(SFUtils.dp2px(context, 6));
        mPaint.setColor(Color.RED);
    }

    /**
     * Fills the ring over the recording time.
     */
    public void startRecording() {
        Animation fill = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, 2.5 s in, interpolatedTime is 0.25 and the sweep is 90°, a quarter
                // ring.
                mSweepAngle = 360 * interpolatedTime;
                invalidate();
            }
        };
        fill.setDuration(RECORDING_DURATION);
        fill.setInterpolator(new LinearInterpolator());
        startAnimation(fill);
    }

    /**
     * Empties the ring.
     */
    public void resetRecordingButton() {
        // A running fill animation is not cancelled here, so its next frame sets the angle again.
        mSweepAngle = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view; e.g. 6 dp at density 2 is 12 px, an inset of 6 px.
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90° is the top of the circle, and positive sweeps run clockwise.
        canvas.drawArc(mBounds, -90, mSweepAngle, false, mPaint);
    }
}
