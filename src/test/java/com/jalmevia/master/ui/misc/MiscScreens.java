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
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmevia.master.Backend;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.transport.SFClient;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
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
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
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

    /**
     * Until closed, the stand-in's successful answers to the endpoint (a path such as "/8.0/offers")
     * lack a member (a dotted path such as "meta.toggle.display"), as a server that leaves it out
     * sends them. Services made after this call see it.
     */
    public static Closeable leaveOut(final String endpoint, final String member) throws Exception {
        Field field = SFClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        final List<Interceptor> interceptors = ((OkHttpClient.Builder) field.get(null)).networkInterceptors();
        final Interceptor cut = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                okhttp3.Response response = chain.proceed(chain.request());
                if (!response.isSuccessful() || !chain.request().url().encodedPath().equals(endpoint)) {
                    return response;
                }
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                JsonObject parent = body;
                String[] names = member.split("\\.");
                for (int i = 0; i < names.length - 1; i++) {
                    parent = parent.getAsJsonObject(names[i]);
                }
                parent.remove(names[names.length - 1]);
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), body.toString())).build();
            }
        };
        interceptors.add(cut);
        return new Closeable() {
            @Override
            public void close() {
                interceptors.remove(cut);
            }
        };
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
