package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalmevia.master.models.SFArt;

/**
 * Sticker layer: shows the chosen art half as wide as the view, centred at first; a touch moves it.
 */
public class SFArtView extends View {

    private Bitmap mArtBitmap;
    private float mArtX;
    private float mArtY;

    public SFArtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the art's image and places it in the middle.
     */
    public void setArt(SFArt art) {
        mArtBitmap = null;
        mArtX = getWidth() / 2f;
        mArtY = getHeight() / 2f;
        invalidate();
        Glide.with(getContext()).asBitmap().load(art.getMedia()).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                mArtBitmap = resource;
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mArtBitmap != null) {
            float half = getWidth() / 4f;
            canvas.drawBitmap(mArtBitmap, null, new RectF(mArtX - half, mArtY - half, mArtX + half, mArtY + half), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mArtX = event.getX();
        mArtY = event.getY();
        invalidate();
        return true;
    }

    /**
     * The layer as a bitmap of the view's size.
     */
    public Bitmap getCanvasBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
