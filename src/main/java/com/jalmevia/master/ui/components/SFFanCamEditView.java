/*
 * Edits a captured photo in a square area by layering drawing, art and text overlays over it, with
 * one editing mode active at a time. mCurrentCanvasState holds the mode, and setCurrentCanvasState
 * shows the matching overlay and enables text entry only in type mode. Each public action, such as
 * setArt, handleColorPick or startTyping, switches mode before acting. finishedEditing flattens
 * the active drawing or art overlay into the image view. Text stays a separate layer that
 * getEditedBitmap merges only at export.
 */
package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalmevia.master.R;
import com.jalmevia.master.models.SFArt;

public class SFFanCamEditView extends LinearLayout{

    /**
     * Mode values; DEFAULT, TYPE, DRAW and ART are set by this class's methods, while UPLOAD is
     * reached only through a direct setCurrentCanvasState call.
     */
    private final static int CANVAS_STATE_DEFAULT = 0;
    private final static int CANVAS_STATE_TYPE = 1;
    private final static int CANVAS_STATE_DRAW = 2;
    private final static int CANVAS_STATE_ART = 3;
    private final static int CANVAS_STATE_UPLOAD = 4;

    private Context mContext;
    private LayoutInflater mInflater;
    private int mCurrentCanvasState = CANVAS_STATE_DEFAULT;

    @BindView(R.id.capturedImageView)
    SFSquareImageView mCapturedImageView;

    @BindView(R.id.artView)
    SFArtView mArtView;

    @BindView(R.id.typeView)
    SFFanCamTypeView mTypeView;

    @BindView(R.id.drawingView)
    SFDrawingView mDrawingView;

    private Bitmap mCapturedBitmap;

    public SFFanCamEditView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFFanCamEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public SFFanCamEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        mInflater.inflate(R.layout.container_fan_cam_edit, this, true);

        ButterKnife.bind(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call runs first so the measured width is known; the height is then forced to
        // equal it, e.g. a width of 1080 measures 1080x1080.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = width;

        setMeasuredDimension(width, height);

        // Giving all four layers the same square height as the photo keeps the overlays aligned
        // pixel for pixel when overlay draws them at the origin.
        mCapturedImageView.getLayoutParams().height = width;
        mDrawingView.getLayoutParams().height = width;
        mArtView.getLayoutParams().height = width;
        mTypeView.getLayoutParams().height = width;
    }

    public void setImageBitmap(Bitmap bitmap) {

        mCapturedBitmap = bitmap;
        mCapturedImageView.setImageBitmap(mCapturedBitmap);
    }

    public void setArt(SFArt art) {

        setCurrentCanvasState(CANVAS_STATE_ART);

        // The mode switch comes first so the art view is visible when the art is applied.
        mArtView.setArt(art);
    }

    public void handleColorPick(String colorString) {

        setCurrentCanvasState(CANVAS_STATE_DRAW);

        mDrawingView.setErase(false);
        // Color.parseColor accepts hex strings such as "#FF0000" and a few names such as "red";
        // anything else throws IllegalArgumentException after the mode has already switched to
        // drawing.
        mDrawingView.setColor(Color.parseColor(colorString));
    }

    public void handleEraseButton() {

        setCurrentCanvasState(CANVAS_STATE_DRAW);

        // Erase stays on until handleColorPick turns it off.
        mDrawingView.setErase(true);
    }

    public void startNewDrawing() {

        setCurrentCanvasState(CANVAS_STATE_DRAW);

        mDrawingView.startNew();
    }

    public void startTyping() {
        setCurrentCanvasState(CANVAS_STATE_TYPE);

        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's state, so calling startTyping while the keyboard is
        // already up can hide it rather than show it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }

    public int getCurrentCanvasState() {
        return mCurrentCanvasState;
    }

    public void setCurrentCanvasState(int state) {

        mCurrentCanvasState = state;

        // Checked once before the switch; in every mode except type, the text layer stays visible
        // only when it holds text, so typed text remains on screen while drawing or placing art.
        boolean textExists = (mTypeView.mTypeEditText.getText().length() > 0);

        switch(state) {
            case CANVAS_STATE_TYPE: {

                mTypeView.setVisibility(View.VISIBLE);
                // Type mode is the only case that enables the text field; every other branch
                // disables it so touches go to the visible overlay instead.
                mTypeView.mTypeEditText.setEnabled(true);
                mDrawingView.setVisibility(View.INVISIBLE);
                mArtView.setVisibility(View.INVISIBLE);

                break;
            }
            case CANVAS_STATE_DRAW: {

                if (textExists) {
                    mTypeView.setVisibility(View.VISIBLE);
                }
                else {
                    mTypeView.setVisibility(View.INVISIBLE);
                }
                mTypeView.mTypeEditText.setEnabled(false);
                mDrawingView.setVisibility(View.VISIBLE);
                mArtView.setVisibility(View.INVISIBLE);

                break;
            }
            case CANVAS_STATE_ART: {

                if (textExists) {
                    mTypeView.setVisibility(View.VISIBLE);
                }
                else {
                    mTypeView.setVisibility(View.INVISIBLE);
                }
                mTypeView.mTypeEditText.setEnabled(false);
                mDrawingView.setVisibility(View.INVISIBLE);
                mArtView.setVisibility(View.VISIBLE);

                break;
            }
            // Upload hides the drawing and art layers exactly like the default branch.
            case CANVAS_STATE_UPLOAD: {

                if (textExists) {
                    mTypeView.setVisibility(View.VISIBLE);
                }
                else {
                    mTypeView.setVisibility(View.INVISIBLE);
                }
                mTypeView.mTypeEditText.setEnabled(false);
                mDrawingView.setVisibility(View.INVISIBLE);
                mArtView.setVisibility(View.INVISIBLE);

                break;
            }
            default: {

                if (textExists) {
                    mTypeView.setVisibility(View.VISIBLE);
                }
                else {
                    mTypeView.setVisibility(View.INVISIBLE);
                }
                mTypeView.mTypeEditText.setEnabled(false);
                mDrawingView.setVisibility(View.INVISIBLE);
                mArtView.setVisibility(View.INVISIBLE);

                break;
            }
        }
    }

    public void finishedEditing() {

        // Captures what the image view currently shows through its drawing cache; the copy is
        // taken before destroyDrawingCache so the captured pixels outlive the cache.
        mCapturedImageView.setDrawingCacheEnabled(true);
        mCapturedImageView.buildDrawingCache();
        Bitmap canvasBitmap = mCapturedImageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        mCapturedImageView.destroyDrawingCache();

        // Only the overlay of the current mode is merged, and the result replaces the image, so
        // repeated edit rounds accumulate: a drawing finished first is already part of the capture
        // when art is finished later.
        if (mCurrentCanvasState == CANVAS_STATE_ART) {

            Bitmap newBitmap = overlay(canvasBitmap, mArtView.getCanvasBitmap());
            mCapturedImageView.setImageBitmap(newBitmap);
        }
        else if (mCurrentCanvasState == CANVAS_STATE_DRAW) {

            Bitmap newBitmap = overlay(canvasBitmap, mDrawingView.getCanvasBitmap());
            mCapturedImageView.setImageBitmap(newBitmap);
        }
        else if (mCurrentCanvasState == CANVAS_STATE_TYPE) {

            // hide the keyboard
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // In type mode nothing is merged; the text stays in the type view and is combined only
            // by getEditedBitmap.
            imm.hideSoftInputFromWindow(mTypeView.mTypeEditText.getWindowToken(), 0);
        }

        // Returning to default hides the drawing and art layers, whose content now lives in the
        // image when it was merged above.
        setCurrentCanvasState(CANVAS_STATE_DEFAULT);
    }

    /**
     * Draws overlayBitmap over baseBitmap at the origin on a new bitmap sized to baseBitmap;
     * overlayBitmap parts beyond that size are cut off.
     */
    private Bitmap overlay(Bitmap baseBitmap, Bitmap overlayBitmap) {
        // The result takes the base bitmap's width, height and config, so the base size decides
        // the output size.
        Bitmap bmOverlay = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        if (baseBitmap != null) {
            // An identity matrix draws the base unscaled at the origin, under the overlay drawn
            // next.
            canvas.drawBitmap(baseBitmap, new Matrix(), null);
        }
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
        return bmOverlay;
    }

    public Bitmap getEditedBitmap() {

        mCapturedImageView.setDrawingCacheEnabled(true);
        mCapturedImageView.buildDrawingCache();
        // The same capture as finishedEditing, so a drawing or art overlay that was never finished
        // is not part of the returned bitmap.
        Bitmap canvasBitmap = mCapturedImageView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        mCapturedImageView.destroyDrawingCache();

        // Text is merged only when the field is non-empty; otherwise the capture is returned as
        // is.
        if (mTypeView.mTypeEditText.getText().length() > 0) {

            return overlay(canvasBitmap, mTypeView.getCanvasBitmap());
        }
        else {
            return canvasBitmap;
        }
    }
}
