/*
 * Walks the list once and skips entries that are not TextViews; Button and EditText are TextView
 * subclasses, so they change too.
 */
package com.dranotix.presencesdk.util;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Gives the SDK's text views its typeface, sans serif, keeping each view's style.
 */
public final class TypeFaceUtil {

    private TypeFaceUtil() {
    }

    public static void setTypeFace(List<View> views) {
        for (View view : views) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // A view with no typeface yet gets NORMAL; otherwise its style, e.g. BOLD_ITALIC,
                // carries over.
                int style = textView.getTypeface() == null ? Typeface.NORMAL : textView.getTypeface().getStyle();
                textView.setTypeface(Typeface.create(Typeface.SANS_SERIF, style));
            }
        }
    }
}
