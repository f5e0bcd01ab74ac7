/*
 * Checks that the ticket stub share intent carries an image of the stub. A blue 200 by 100 ticket
 * holding a state view is laid out, the util writes the bitmap first, then the intent is built and
 * its image is decoded through the content resolver.
 */
package com.dranotix.presencesdk.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.dranotix.presencesdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes bitmaps hold really drawn pixels, which the colour check needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTicketStubImageUtilTest {

    @Test
    public void shareIntentCarriesTheWrittenStub() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout ticket = new FrameLayout(app);
        ticket.setBackgroundColor(Color.BLUE);
        View state = new View(app);
        state.setId(R.id.presence_sdk_fl_ticket_state);
        ticket.addView(state);
        // Exact measure and layout give the view its size without any window to attach to.
        ticket.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ticket.layout(0, 0, 200, 100);

        ShareTicketStubImageUtil.generateBitmap(app, ticket);
        Intent share = ShareTicketStubImageUtil.generateTicketStubShareImageIntent(app);

        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stub = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.jalmevia.master.fileprovider", stub.getAuthority());
        Bitmap image = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(stub));
        // 60% of the 100-pixel height is 60, and (100, 30) lies inside that strip on the blue
        // background.
        assertEquals("the top 60% of the ticket", 60, image.getHeight());
        assertEquals(Color.BLUE, image.getPixel(100, 30));
        assertEquals(View.VISIBLE, state.getVisibility());
    }
}
