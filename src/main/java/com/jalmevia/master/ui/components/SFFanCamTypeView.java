package com.jalmevia.master.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.jalmevia.master.R;

/**
 * Caption layer: large white text across the middle of the photo. The text field covers the whole
 * layer, so a tap anywhere on the photo while typing puts the cursor in it.
 */
public class SFFanCamTypeView extends FrameLayout {

    EditText mTypeEditText;

    public SFFanCamTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypeEditText = new EditText(context);
        mTypeEditText.setBackground(null);
        mTypeEditText.setGravity(Gravity.CENTER);
        mTypeEditText.setTextColor(Color.WHITE);
        mTypeEditText.setShadowLayer(4, 0, 0, Color.BLACK);
        mTypeEditText.setTextSize(28);
        mTypeEditText.setHint(R.string.fancam_type_hint);
        mTypeEditText.setHintTextColor(Color.LTGRAY);
        addView(mTypeEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The layer as a bitmap of the view's size, without the cursor.
     */
    public Bitmap getCanvasBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mTypeEditText.setCursorVisible(false);
        draw(new Canvas(bitmap));
        mTypeEditText.setCursorVisible(true);
        return bitmap;
    }
}
