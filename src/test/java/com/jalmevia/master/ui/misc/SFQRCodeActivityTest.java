/*
 * Robolectric tests for the QR code screen opened through a module called "Gameday ID". A
 * logged-in fan sees their id as text and a drawn QR image. A user with no such id gets an alert,
 * and its positive button finishes the screen. The local backend server starts once per class and
 * is reset before each test, so logins and data start fresh.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SFQRCodeActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Before
    public void setUp() {
        Backend.reset();
    }

    private SFQRCodeActivity openGamedayId() throws Exception {
        return open(SFQRCodeActivity.class, module(SFQRCodeActivity.class, "external_link", "Gameday ID"));
    }

    @Test
    public void drawsTheStudentIdAsAQrCode() throws Exception {
        Backend.logInFan();
        SFQRCodeActivity qr = openGamedayId();
        // The expected text is the fan's id in the backend's reset data. The image check only
        // needs a drawable to exist; its pixels are not compared.
        assertEquals("100234", ((TextView) qr.findViewById(R.id.qrCodeTextView)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.qrCodeImageView)).getDrawable());
    }

    @Test
    public void aUserWithNoStudentIdIsPromptedAndTheScreenCloses() throws Exception {
        Backend.logIn("sam", "sam123");
        SFQRCodeActivity qr = openGamedayId();
        // The prompt is read as the newest alert dialog that Robolectric recorded, so no other
        // dialog may open after it during this test.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please fill out your profile with a valid W number to use this feature.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so isFinishing only turns true
        // after this step.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qr.isFinishing());
    }
}
