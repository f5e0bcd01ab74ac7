package com.jalmevia.master.ui.misc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.models.SFModule;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Opens this area's screens as their callers do and drives their lists. */
public final class MiscScreens {

    private MiscScreens() {
    }

    /** The Intent the menu builds for a module: EXTRA_MODULE is the SFModule as JSON. */
    public static Intent module(Class<? extends Activity> screen, String name, String displayName) {
        SFModule module = new Gson().fromJson("{\"module_name\":\"" + name + "\",\"display_name\":\"" + displayName + "\"}", SFModule.class);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("EXTRA_MODULE", new Gson().toJson(module));
    }

    /** Starts the screen with the Intent its caller builds. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the list has an adapter with rows, then returns it. */
    public static ListView loaded(Activity activity) throws Exception {
        final ListView list = activity.findViewById(android.R.id.list);
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 1;
            }
        });
        return list;
    }

    /** Taps the row at a raw list position (0 is the first section's header); returns the Intent it started. */
    public static Intent tapRow(Activity activity, int rawPosition) throws Exception {
        ListView list = loaded(activity);
        list.performItemClick(list.getAdapter().getView(rawPosition, null, list), rawPosition, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until a shown text of the screen contains the text. */
    public static void await(final Activity activity, final String text) throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shows(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Whether a visible TextView under the view contains the text. */
    public static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a shown AlertDialog, closes it and returns its message. */
    public static String dialogMessage() throws Exception {
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
