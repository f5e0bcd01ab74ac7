/*
 * Runs the home screen against the test Backend, taps each module in the menu dialog and checks
 * which screen each tap starts. home() resets and seeds the backend, runs the launcher, logs the
 * fan in and marks the tutorial done before building MainActivity. tapModule opens SFMenuFragment
 * from the menu button and clicks one grid position. SCREENS pairs each grid position with the
 * expected class, written relative to the ui package, or with an intent action for a module that
 * names no component.
 */
package com.jalmevia.master.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;

import com.jalmevia.master.Backend;
import com.jalmevia.master.MainActivity;
import com.jalmevia.master.R;
import com.jalmevia.master.SplashActivity;
import com.jalmevia.master.util.SFPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFMenuFragmentTest {

    /** The screens of the bundled config.json's modules, in menu order. */
    private static final String[] SCREENS = {"events.SFEventsActivity", "misc.SFRewardsActivity", "fancam.SFFanCamActivity",
            "misc.SFLeadersActivity", "misc.SFOffersActivity", "misc.SFSocialFeedActivity", "fanpoll.SFFanPollActivity",
            "account.SFProfileActivity", "misc.SFPagesActivity", "misc.SFListsActivity", "misc.SFRostersActivity",
            Intent.ACTION_VIEW, "settings.SFFaqActivity", "ticketmaster.SFTicketMasterActivity", "misc.SFQRScannerActivity"};

    @BeforeClass
    public static void serve() {
        // Starts the shared test backend once for the class; each home() call then resets its
        // state.
        Backend.start();
    }

    /** The home of the logged-in fan, as the launcher leads to it. */
    private static MainActivity home() throws Exception {
        // The reset comes first so that the menu edit below applies to fresh state rather than to
        // changes left by an earlier test.
        Backend.reset();
        // A module whose icon is a drawable's name without an extension.
        Backend.start().state().getAsJsonObject("network").getAsJsonArray("menu_config").get(0).getAsJsonObject().addProperty("imagepath", "events");
        // The launcher runs first so that the bundled network is stored before the fan logs in.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Backend.logInFan();
        SFPreferences.setTutorialComplete(RuntimeEnvironment.getApplication(), true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the menu from the home's menu button and taps the module at that position. */
    private static void tapModule(MainActivity main, int module) {
        main.findViewById(R.id.menuView).performClick();
        // Idles the main looper so that the menu's DialogFragment is committed and can be found by
        // its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SFMenuFragment");
        ((GridView) menu.getDialog().findViewById(R.id.menuGridView)).performItemClick(null, module, module);
    }

    @Test
    public void eachModuleOpensItsScreen() throws Exception {
        // Camera and storage are granted up front, so no permission request stands between a
        // module tap and the screen it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = home();

        for (int module = 0; module < SCREENS.length; module++) {
            // Drains the activities started earlier, so the next one read after the tap is the one
            // this module started.
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            tapModule(main, module);

            Intent opened = shadowOf(main).getNextStartedActivity();
            // A module that opens a link starts an implicit intent with no component, so its
            // action is compared instead of a class name.
            assertEquals(SCREENS[module], opened.getComponent() == null ? opened.getAction()
                    : opened.getComponent().getClassName().replace("com.jalmevia.master.ui.", ""));
        }
    }

    /** The user denied the camera once, so a rationale is due; the QR reader asks for it again. */
    @Test
    public void qrReaderAsksForTheCameraAgainAfterADenial() throws Exception {
        MainActivity main = home();
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // The last menu position is the QR reader. No permission was granted in this test, so the
        // tap goes through the CAMERA request.
        tapModule(main, SCREENS.length - 1);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}
