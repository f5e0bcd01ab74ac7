/*
 * Checks SFForgotPasswordActivity's email check and its request to the test Backend. send() types
 * an address, taps the button and idles the main looper. A malformed address must be refused with
 * a toast and leave no reset on the backend. A valid one must reach the backend, which records one
 * password reset, and its answer is shown in an alert dialog.
 */
package com.jalmevia.master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.jalmevia.master.Backend;
import com.jalmevia.master.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SFForgotPasswordActivityTest {

    private SFForgotPasswordActivity mActivity;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Before
    public void setUp() {
        Backend.reset();
        mActivity = Robolectric.buildActivity(SFForgotPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SFForgotPasswordActivity.class)).setup().get();
    }

    private void send(String email) {
        ((EditText) mActivity.findViewById(R.id.forgotPasswordEditText)).setText(email);
        mActivity.findViewById(R.id.forgotPasswordButton).performClick();
        // Idling runs the click's handlers, so a refusal toast is already shown when send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void malformedEmailIsRefusedAndAGoodOneGetsTheServersAnswer() throws Exception {
        send("fan.example.com");
        assertEquals("Please provide a valid email address.", ShadowToast.getTextOfLatestToast());
        // The backend's password_resets list stays empty, so the malformed address never reached
        // the server.
        assertEquals(0, Backend.start().stored("password_resets").size());

        send("fan@example.com");
        // The reset request is answered asynchronously, so the test idles until a dialog appears.
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestDialog() != null;
            }
        });
        assertEquals("We have sent a link to reset your password to fan@example.com.",
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals(1, Backend.start().stored("password_resets").size());
    }
}
