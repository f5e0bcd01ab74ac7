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
        Backend.start();
    }

    @Test
    public void eachModuleOpensItsScreen() throws Exception {
        Backend.reset();
        // A module whose icon is a drawable's name without an extension.
        Backend.start().state().getAsJsonObject("network").getAsJsonArray("menu_config").get(0).getAsJsonObject().addProperty("imagepath", "events");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Backend.logInFan();
        SFPreferences.setTutorialComplete(RuntimeEnvironment.getApplication(), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (int module = 0; module < SCREENS.length; module++) {
            while (shadowOf(main).getNextStartedActivity() != null) {
            }
            main.findViewById(R.id.menuView).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SFMenuFragment");
            GridView grid = (GridView) menu.getDialog().findViewById(R.id.menuGridView);

            grid.performItemClick(null, module, module);

            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[module], opened.getComponent() == null ? opened.getAction()
                    : opened.getComponent().getClassName().replace("com.jalmevia.master.ui.", ""));
        }
    }
}
