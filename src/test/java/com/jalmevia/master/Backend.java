package com.jalmevia.master;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.transport.SFClient;
import com.jalmevia.master.transport.SFSessionManager;
import com.jalmevia.master.util.SFPreferences;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The backend stand-in (stubs/server) for tests: one server on a free port, which the app's
 * SFClient is pointed at through the "sf.api.base.url" property, and the ticketing SDK through
 * "presence.sdk.base.url". SFClient reads that property
 * once, so call start() from a @BeforeClass method, before any app class loads.
 */
public final class Backend {

    private static BackendServer sServer;

    private Backend() {
    }

    /**
     * Starts the server the first time and points the app at it each time. It also lets Retrofit
     * take the Android platform it takes on a device, so that answers arrive through the main looper.
     */
    public static synchronized BackendServer start() {
        if (sServer == null) {
            try {
                sServer = new BackendServer(0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
        }
        // Robolectric keeps one server per sandbox; the SDK reads its host on each request.
        System.setProperty("sf.api.base.url", sServer.url());
        System.setProperty("presence.sdk.base.url", sServer.url());
        return sServer;
    }

    /**
     * Restores the server's seed state. It also lets ButterKnife take clicks again: after a click
     * it ignores clicks until a runnable it posts has run, which a click on a detached view or at
     * the end of an earlier test never lets happen.
     */
    public static BackendServer reset() {
        start().reset();
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return sServer;
    }

    /**
     * Logs a user in as the login screen does: the unsecure service's login, whose data[0] goes
     * to SFSessionManager.handleLogin, which stores the user, network and login key.
     */
    public static void logIn(String username, String password) throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Response<?>[] answer = new Response<?>[1];
        SFApiUtils.getUnsecureService(null).login(username, password, "36", "Android", SFPreferences.getUUID(context))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            if (response.isSuccessful()) {
                                JSONObject json = new JSONObject(response.body().string());
                                new SFSessionManager(context).handleLogin(json.optJSONArray("data").optJSONObject(0));
                            }
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        throw new AssertionError(t);
                    }
                });
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        if (!answer[0].isSuccessful()) {
            throw new AssertionError("Login of " + username + " failed: " + answer[0].code());
        }
    }

    /**
     * The builder of every service that the app's SFClient makes: an interceptor added to it
     * reaches the services made afterwards, and its dispatcher runs all their calls.
     */
    public static OkHttpClient.Builder httpClient() throws ReflectiveOperationException {
        Field field = SFClient.class.getDeclaredField("httpClient");
        field.setAccessible(true);
        return (OkHttpClient.Builder) field.get(null);
    }

    /** Logs in the well-known user "fan". */
    public static void logInFan() throws Exception {
        logIn("fan", "fan123");
    }

    /** Runs the main looper, where Retrofit answers arrive, until the condition holds; fails after 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("The backend's answer did not arrive within 10 s");
    }
}
