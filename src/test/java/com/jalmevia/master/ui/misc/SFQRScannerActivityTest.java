/*
 * Robolectric test that feeds decoded QR results straight into the scanner screen's handleResult,
 * so no camera is involved. It checks the dialog showing the backend's answer, first for a known
 * code and then for an unknown one.
 */
package com.jalmevia.master.ui.misc;

import static com.jalmevia.master.ui.misc.MiscScreens.module;
import static com.jalmevia.master.ui.misc.MiscScreens.open;
import static org.junit.Assert.assertEquals;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalmevia.master.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SFQRScannerActivityTest {

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Test
    public void aScanReachesTheStandInAndItsAnswerShows() throws Exception {
        Backend.reset();
        Backend.logInFan();
        SFQRScannerActivity scanner = open(SFQRScannerActivity.class, module(SFQRScannerActivity.class, "qr_reader", "QR Reader"));
        // A zxing Result takes the text, raw bytes, result points and format; only the text and
        // format matter here, so the rest stay null.
        scanner.handleResult(new Result("JAL-GATE-A", null, null, BarcodeFormat.QR_CODE));
        assertEquals("Gate A\nWelcome to Jalmevia Stadium!", MiscScreens.dialogMessage());
        // The second scan goes to the same open screen, and dialogMessage reads the newest dialog,
        // so it sees only this answer.
        scanner.handleResult(new Result("NO-SUCH-CODE", null, null, BarcodeFormat.QR_CODE));
        assertEquals("an unknown code gets the stand-in's refusal", "Not found.", MiscScreens.dialogMessage());
    }
}
