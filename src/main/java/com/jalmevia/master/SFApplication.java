/*
 * Sets up app-wide services at start and turns beacon region entries into in-app messages or
 * system notifications. onCreate builds the static session and data managers, and
 * startScanningForBeacons needs the session manager to read the beacon list before it registers
 * one monitored region per beacon UUID through a RegionBootstrap. When the session manager reports
 * a new beacon list, the UUID-to-beacon map is rebuilt and scanning restarts. On a region entry,
 * postNotificationIfNeeded checks the beacon's time window and a per-UUID log kept in
 * SharedPreferences. It then either broadcasts the beacon locally while the app is in the
 * foreground, or posts a notification and reports it to the server.
 */
package com.jalmevia.master;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.arch.lifecycle.DefaultLifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.google.gson.Gson;
import com.kontakt.sdk.android.common.KontaktSDK;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFBeaconNotificationLog;
import com.jalmevia.master.transport.SFApiUtils;
import com.jalmevia.master.transport.SFDataManager;
import com.jalmevia.master.transport.SFSessionListener;
import com.jalmevia.master.transport.SFSessionManager;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import net.danlew.android.joda.JodaTimeAndroid;

import okhttp3.ResponseBody;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SFApplication extends Application implements BootstrapNotifier, SFSessionListener, DefaultLifecycleObserver {
    private static final String TAG = SFApplication.class.getSimpleName();
    public static final int NOTIF_ID_NEARBY_BEACON = 827618;
    public static final String IBEACON_LAYOUT = "m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24";
    /**
     * Maps upper-cased UUIDs to beacons and is filled only by onBeaconListUpdated. Until that
     * runs, didEnterRegion finds no beacon and posts nothing.
     */
    private HashMap<String, SFBeacon> beaconsMap;
    private static SFSessionManager mSessionManager;
    /**
     * Static and written by the process lifecycle callbacks. It decides between an in-app
     * broadcast and a system notification.
     */
    private static boolean isInForeground;
    private static SFDataManager mDataManager;
    /**
     * Non-null only while monitoring is active; stopScanningForBeacons disables it and sets it
     * back to null.
     */
    private RegionBootstrap mRegionBootstrap;
    private BackgroundPowerSaver mBackgroundPowerSaver;
    private boolean mHaveDetectedBeaconsSinceBoot = false;

    public SFApplication() {
        beaconsMap = new HashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Observing the process lifecycle makes onResume and onPause below track the app as a
        // whole rather than one activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppEventsLogger.activateApp(this);
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Every priority and tag passes, so Logger output is never filtered.
                return true;
            }
        });
        Fabric.with(this, new Crashlytics());
        JodaTimeAndroid.init(this);
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));
        KontaktSDK.initialize(getResources().getString(R.string.kontakt_io_api_key));
        // The session manager has to exist before startScanningForBeacons, which reads the beacon
        // list through getSessionManager(). Registering this object as a listener routes
        // onBeaconListUpdated here.
        mSessionManager = new SFSessionManager(getApplicationContext());
        mSessionManager.registerListener(this);
        mDataManager = new SFDataManager(getApplicationContext());

        startScanningForBeacons();
        mBackgroundPowerSaver = new BackgroundPowerSaver(this);
    }

    /**
     * Returns the instance built in onCreate, or null before onCreate has run.
     */
    public static SFSessionManager getSessionManager() {
        return mSessionManager;
    }

    public static SFDataManager getDataManager() {
        return mDataManager;
    }

    public void stopScanningForBeacons() {
        Log.d(TAG, "Stopping beacon listener");
        // A repeated call finds the field already null and does nothing.
        if (mRegionBootstrap != null) {
            mRegionBootstrap.disable();
            mRegionBootstrap = null;
        }
    }

    public void startScanningForBeacons() {
        Log.d(TAG, "Starting beacon listener");
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);

        // Parsers and monitored regions are cleared first so repeated starts do not stack
        // duplicates on the shared BeaconManager; nothing here ranges, so there are no ranged
        // regions to clear.
        beaconManager.getBeaconParsers().clear();
        beaconManager.getMonitoredRegions().clear();
        // Detect iBeacon frames
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout(IBEACON_LAYOUT));

        // Turns on the library's verbose debug logging for all beacon work.
        BeaconManager.setDebug(true);

        Log.d(TAG, "setting up background monitoring for beacons and power saving");
        // wake up the app when a beacon is seen, set up region
        List<SFBeacon> beaconsList = getSessionManager().getBeacons();
        // A null list stops any running bootstrap. An empty list still creates a bootstrap, just
        // with no regions.
        if (beaconsList != null) {
            List<Region> regions = new ArrayList<>();
            for (SFBeacon beacon : beaconsList) {
                String beaconUUID = beacon.getBuuid().toUpperCase();
                // The upper-cased UUID is both the region's unique id and its first identifier.
                // The null second and third identifiers match any value, so every beacon with this
                // UUID falls inside the region.
                Region beaconRegion = new Region(beaconUUID, Identifier.parse(beaconUUID), null, null);
                regions.add(beaconRegion);
            }

            // The bootstrap reports region entries, exits and state changes back to this object's
            // BootstrapNotifier callbacks.
            mRegionBootstrap = new RegionBootstrap(this, regions);
        } else {
            stopScanningForBeacons();
        }
    }

    @Override
    public void didEnterRegion(Region region) {
        Log.d(TAG, "did enter region.");

        // Upper-cases the region's first identifier the same way the map keys were, so the letter
        // case of the UUID does not affect the match.
        String regionId = region.getId1().toString().toUpperCase();
        SFBeacon beacon = beaconsMap.get(regionId);
        if (beacon != null) {
            postNotificationIfNeeded(beacon);
        }


    }

    @Override
    public void didExitRegion(Region region) {
        Log.d(TAG, "I no longer see a beacon.");

    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {

        Log.d(TAG, "Current region state is: "
                + (state == MonitorNotifier.INSIDE ? "INSIDE" : "OUTSIDE (" + state + ")"));
    }

    @Override
    public void onNotificationBadgeUpdated(int count) {

    }

    @Override
    public void onUserLogIn() {

    }

    @Override
    public void onUserLogOut() {

    }

    @Override
    public void onUserSessionUpdated() {

    }

    @Override
    public void onBeaconListUpdated() {
        // Monitoring stops before the map is rebuilt and restarts afterwards, so regions are built
        // from the new list and entries are matched against it.
        stopScanningForBeacons();
        if (beaconsMap == null) {
            beaconsMap = new HashMap<>();
        }
        beaconsMap.clear();
        // Beacons whose UUIDs differ only in letter case collapse into one entry, keeping the last
        // one in list order.
        for (SFBeacon beacon : SFApplication.getSessionManager().getBeacons()) {
            beaconsMap.put((beacon.getBuuid().toUpperCase()), beacon);
        }
        startScanningForBeacons();
    }

    /*
     * Shows the beacon's message if it is within its time window and the
     * stored show count and repeat delay allow it.
     */
    private void postNotificationIfNeeded(final SFBeacon beacon) {
        Log.i("Sample", "SFBeacon ranged: " + beacon.getBId());
        // Check to see if we should display local notification
        boolean postNotification = false;
        // Start, end, repeat delay and last post date are all compared in whole seconds since the
        // epoch. Start and end are numeric strings, and a non-numeric value makes Long.parseLong
        // throw.
        long currentTimeInSeconds = new Date().getTime() / 1000;
        long messageStartDate = (beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0)
                ? Long.parseLong(beacon.getMessageStart()) : 0;
        long messageEndDate = (beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0)
                ? Long.parseLong(beacon.getMessageEnd()) : 0;
        // Both bounds are exclusive: with start 100 and end 200, now = 150 posts, but now = 100 or
        // 200 does not. With only one bound set, only that side is checked; with neither set,
        // nothing is posted.
        if (beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0 && beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0) {
            if (currentTimeInSeconds > messageStartDate && currentTimeInSeconds < messageEndDate) {
                postNotification = true;
            }
        } else if (beacon.getMessageStart() != null && beacon.getMessageStart().length() > 0) {
            if (currentTimeInSeconds > messageStartDate) {
                postNotification = true;
            }
        } else if (beacon.getMessageEnd() != null && beacon.getMessageEnd().length() > 0) {
            if (currentTimeInSeconds < messageEndDate) {
                postNotification = true;
            }
        }
        if (postNotification) {
            boolean showNotification = false;
            boolean showCount = false;
            boolean beaconDelay = false;
            SFBeaconNotificationLog storedBeacon = getStoredBeacon(getApplicationContext(), beacon.getBuuid());
            // A stored log without a message counts as matching; otherwise the texts are compared
            // ignoring case. A changed message resets the limits as if no log existed.
            boolean compatibleBeaconsMessages = (storedBeacon == null || storedBeacon.getBeaconMessage() == null) ? true : storedBeacon.getBeaconMessage().equalsIgnoreCase(beacon.getBmessage());
            if (storedBeacon == null || !compatibleBeaconsMessages) {
                showCount = true;
                beaconDelay = true;
            } else {
                if (beacon.getMessageShowTotalTimes() != null && beacon.getMessageShowTotalTimes().length() > 0) {
                    long maximumRepeats = Integer.parseInt(beacon.getMessageShowTotalTimes());
                    // With a show total of 3, a post is allowed while the stored count is 0, 1 or
                    // 2.
                    if (storedBeacon.getPostCount() < maximumRepeats) {
                        showCount = true;
                    }
                } else {
                    showCount = true;
                }
                if (beacon.getMessageRepeatDelay() != null && beacon.getMessageRepeatDelay().length() > 0) {
                    // What's the delay between repeats
                    long delayBetweenRepeat = Long.parseLong(beacon.getMessageRepeatDelay());
                    // The gap must be strictly larger than the delay. With the last post at 1000
                    // and a delay of 60, a post is allowed at 1061 but not at 1060.
                    if (currentTimeInSeconds - storedBeacon.getLastPostDate() > delayBetweenRepeat) {
                        beaconDelay = true;
                    }
                } else {
                    beaconDelay = true;
                }
            }
            // A post needs both the count limit and the repeat delay to allow it.
            showNotification = showCount && beaconDelay;

            if (showNotification) {
                // The log is updated and stored before display, so the count grows even when shown
                // in the foreground; a new message starts a new log.
                if (storedBeacon != null && compatibleBeaconsMessages) {
                    int postNotificationCount = storedBeacon.getPostCount();
                    ++postNotificationCount;
                    storedBeacon.setBeaconUUID(beacon.getBuuid());
                    storedBeacon.setBeaconMessage(beacon.getBmessage());
                    storedBeacon.setLastPostDate(currentTimeInSeconds);
                    storedBeacon.setPostCount(postNotificationCount);
                } else {
                    // A new log starts at count 1, with this second as its last post date.
                    storedBeacon = new SFBeaconNotificationLog(beacon.getBuuid(), beacon.getBmessage(), currentTimeInSeconds, 1);
                }
                storeBeaconLog(getApplicationContext(), storedBeacon);
                // In the foreground the beacon goes to in-app receivers as a local broadcast, and
                // the server tracking call below is not made.
                if (isInForeground) {
                    broadcastShowBeaconMessage(beacon);
                } else {
                    Intent intent = new Intent(getBaseContext(), MainActivity.class);
                    intent.putExtra("buuid", beacon.getBuuid());
                    PendingIntent resultPendingIntent;
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent, whose buuid extra is replaced each time. Tapping an older
                    // notification therefore opens MainActivity with the newest beacon's UUID.
                    resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    String title = getApplicationContext().getString(R.string.app_name);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    String notificationContent = beacon.getBmessage();
                    Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    String notificationChannelId = "com.jalmevia.orangecountyfootballcluborangecountysoccerclub.BEACON";
                    // From Android 8 a notification shows only on a channel that exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel again with the same id leaves a single channel, so
                        // this call runs on every post.
                        notificationManager.createNotificationChannel(new NotificationChannel(notificationChannelId, title, NotificationManager.IMPORTANCE_HIGH));
                    }
                    // The priority set below applies before Android 8; from Android 8 onward, the
                    // channel's importance governs instead.
                    Notification n = new NotificationCompat.Builder(getApplicationContext(), notificationChannelId)
                            .setContentTitle(title)
                            .setContentIntent(resultPendingIntent)
                            .setContentText(notificationContent)
                            .setLargeIcon(icon)
                            .setSmallIcon(R.drawable.android_transparent_notification)
                            .setPriority(Notification.PRIORITY_MAX)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setChannelId(notificationChannelId)
                            .build();

                    Random generator = new Random();

                    // The id is random in the range 0 to 999, so posts usually show as separate
                    // notifications. A post that draws the id of one still shown replaces it.
                    notificationManager.notify(generator.nextInt(1000), n);
                    // A beacon without a show-total keeps it missing.
                    if (beacon.getMessageShowTotalTimes() != null && beacon.getMessageShowTotalTimes().length() > 0) {
                        beacon.setMessageShowTotalTimes(Integer.toString(Integer.parseInt(beacon.getMessageShowTotalTimes()) + 1));
                    }
                    // Sets this beacon object's end to the current second, so later entries
                    // handled through the same map entry fail the end-bound check.
                    beacon.setMessageEnd(Long.toString(System.currentTimeMillis() / 1000));

                    // Tracking Beacon Notifications
                    trackBeaconMessage(beacon.getBId(), beacon.getBmessage());
                }
            }
        }
    }

    /*
     * Beacon notification logs, stored as JSON in SharedPreferences keyed by beacon UUID
     */
    public void storeBeaconLog(Context context, SFBeaconNotificationLog beaconLog) {
        Gson gson = new Gson();
        String jsonLog = gson.toJson(beaconLog);
        // Logs are keyed by the UUID exactly as given, with no case change. Reads and removals
        // must use the same letter case, and commit writes synchronously on the calling thread.
        final SharedPreferences prefs = context.getSharedPreferences("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.beacon_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(beaconLog.getBeaconUUID(), jsonLog);
        editor.commit();
    }

    public SFBeaconNotificationLog getStoredBeacon(Context context, String beaconUUID) {
        final SharedPreferences prefs = context.getSharedPreferences("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.beacon_preferences",
                Context.MODE_PRIVATE);
        String restoredLog = prefs.getString(beaconUUID, null);

        Gson gson = new Gson();

        // Gson returns null for a null string, so a UUID with no stored log gives null, which
        // postNotificationIfNeeded treats as a first post.
        return gson.fromJson(restoredLog, SFBeaconNotificationLog.class);
    }

    public void removeStoredBeaconLog(Context context, String beaconUUID) {
        final SharedPreferences prefs = context.getSharedPreferences("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.beacon_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Once the log is removed, the next entry for this UUID posts as if it had never been
        // shown.
        editor.remove(beaconUUID);
        editor.commit();
    }

    public void removeAllStoredBeaconLogs(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.beacon_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears every key in this preferences file, which removes all beacon logs at once.
        editor.clear();
        editor.commit();
    }

    public void broadcastShowBeaconMessage(SFBeacon beacon) {
        Gson gson = new Gson();
        // Receivers get the whole beacon as JSON in the EXTRA_BEACON extra and must parse it back
        // using the same field names.
        String jsonBeacon = gson.toJson(beacon);
        Intent intent = new Intent("com.jalmevia.orangecountyfootballcluborangecountysoccerclub.SHOW_BEACON_MESSAGE");
        intent.putExtra("EXTRA_BEACON", jsonBeacon);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /*
     * Beacon notification tracking
     */
    private void trackBeaconMessage(String beaconId, String message) {
        // The request runs asynchronously through Retrofit, and its result does not affect the
        // notification already posted.
        Call<ResponseBody> call = SFApiUtils.getSecureService(getApplicationContext()).trackBeaconMessage(beaconId, message);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());
                if (response.isSuccessful()) {
                    try {
                        String strBody = response.body().string();
                        // A successful body is only checked to parse as a JSON object; the parsed
                        // result is not kept. A read or parse error is printed, with no retry.
                        new JSONObject(strBody);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    public static void clearNotification(Context ctx, int notifId) {
        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification with the given id, which has to match the id used when it was
        // posted.
        notificationManager.cancel(notifId);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // ProcessLifecycleOwner sends onResume when the app's first activity resumes and onPause
        // shortly after its last activity pauses.
        isInForeground = true;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        isInForeground = false;
    }

    public static boolean isInForeground() {
        return isInForeground;
    }
}
