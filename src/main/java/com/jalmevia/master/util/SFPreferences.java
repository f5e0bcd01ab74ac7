/*
 * Keeps the app's lasting state in one private SharedPreferences file: network and user as Gson
 * JSON, the login key, a per-install UUID, the app type and two flags. Every accessor opens the
 * file by name, and every write uses apply(), which updates memory at once and saves to disk in
 * the background. Reading the network uses a deserializer that picks each module's class from its
 * name, while writing uses plain Gson.
 */
package com.jalmevia.master.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.models.SFUser;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * The app's stored state in one SharedPreferences file. The current network and user are kept as
 * plain Gson JSON, so fields that are not @Expose (network info, stats, meta) are kept too.
 */
public class SFPreferences {

    /**
     * Renaming the file or any key below orphans values already saved on devices, which then read
     * as absent.
     */
    private static final String PREFERENCES_NAME = "com.jalmevia.master.preferences";
    private static final String KEY_CURRENT_NETWORK = "current_network";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final String KEY_LOGIN_KEY = "login_key";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_SHOULD_INSTALL_NETWORK = "should_install_network";
    private static final String KEY_TUTORIAL_COMPLETE = "tutorial_complete";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null until a network has been stored. The tickets module is read back as an
     * SFTicketmasterModule, so its SDK settings are kept.
     */
    public static SFNetwork getCurrentNetwork(final Context context) {
        String json = getPreferences(context).getString(KEY_CURRENT_NETWORK, null);
        // Gson calls this adapter for every value whose declared type is SFModule inside the
        // network JSON.
        Gson gson = new GsonBuilder().registerTypeAdapter(SFModule.class, new JsonDeserializer<SFModule>() {
            @Override
            public SFModule deserialize(JsonElement module, Type type, JsonDeserializationContext deserializationContext) {
                // A module without a module_name member falls back to plain SFModule; the name is
                // compared to the string resource ignoring case.
                JsonElement name = module.getAsJsonObject().get("module_name");
                boolean isTicketmaster = name != null && name.getAsString().equalsIgnoreCase(context.getString(R.string.module_name_tm_presence));
                // A fresh Gson without the adapter does the parsing; using the outer one for
                // SFModule.class would call this deserializer again without end.
                return new Gson().fromJson(module, isTicketmaster ? SFTicketmasterModule.class : SFModule.class);
            }
        }).create();
        // When nothing is stored, this returns null without parsing anything.
        return json != null ? gson.fromJson(json, SFNetwork.class) : null;
    }

    public static void setCurrentNetwork(Context context, SFNetwork network) {
        // Gson writes each value with its runtime class's fields, so a tickets module's SDK
        // settings are saved and the deserializer above can restore them.
        getPreferences(context).edit().putString(KEY_CURRENT_NETWORK, new Gson().toJson(network)).apply();
    }

    /**
     * Null when no user is stored, that is before login and after logout.
     */
    public static SFUser getCurrentUser(Context context) {
        String json = getPreferences(context).getString(KEY_CURRENT_USER, null);
        return json != null ? new Gson().fromJson(json, SFUser.class) : null;
    }

    public static void setCurrentUser(Context context, SFUser user) {
        getPreferences(context).edit().putString(KEY_CURRENT_USER, new Gson().toJson(user)).apply();
    }

    /**
     * Forgets the user and the login key that belongs to their session.
     */
    public static void clearCurrentUser(Context context) {
        // Both removals go in one edit, so the saved file never keeps a login key without its
        // user.
        getPreferences(context).edit().remove(KEY_CURRENT_USER).remove(KEY_LOGIN_KEY).apply();
    }

    public static String getLoginKey(Context context) {
        // Gives an empty string, not null, when no key has been saved or after clearCurrentUser.
        return getPreferences(context).getString(KEY_LOGIN_KEY, "");
    }

    public static void setLoginKey(Context context, String loginKey) {
        getPreferences(context).edit().putString(KEY_LOGIN_KEY, loginKey).apply();
    }

    /**
     * This install's device id: made once, then kept.
     */
    public static String getUUID(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String uuid = preferences.getString(KEY_UUID, null);
        // The first call on an install makes a random UUID and saves it; later calls return the
        // saved one until app data is cleared.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static int getAppType(Context context) {
        // Reads 0 when no type was ever set.
        return getPreferences(context).getInt(KEY_APP_TYPE, 0);
    }

    public static void setAppType(Context context, int appType) {
        getPreferences(context).edit().putInt(KEY_APP_TYPE, appType).apply();
    }

    public static void setShouldInstallNetwork(Context context, boolean shouldInstallNetwork) {
        getPreferences(context).edit().putBoolean(KEY_SHOULD_INSTALL_NETWORK, shouldInstallNetwork).apply();
    }

    public static boolean isTutorialComplete(Context context) {
        // False until setTutorialComplete(true) is called.
        return getPreferences(context).getBoolean(KEY_TUTORIAL_COMPLETE, false);
    }

    public static void setTutorialComplete(Context context, boolean tutorialComplete) {
        getPreferences(context).edit().putBoolean(KEY_TUTORIAL_COMPLETE, tutorialComplete).apply();
    }
}
