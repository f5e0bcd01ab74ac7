/*
 * Keeps the app's login session: it turns server login responses into a user, a network with its
 * modules, and a login key, stores them through SFPreferences, and tells registered
 * SFSessionListener objects about changes. handleLogin is the central path. checkLogInAction calls
 * it, and so does the startup check's callback, which then fetches the profile and the beacon
 * list. Logged-in state is worked out from the stored login key, not held on its own. Network
 * calls use Retrofit enqueue, so their results and the listener events they trigger arrive later,
 * from the callbacks.
 */
package com.jalmevia.master.transport;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.jalmevia.master.R;
import com.jalmevia.master.models.SFBeacon;
import com.jalmevia.master.models.SFModule;
import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFNetworkInfo;
import com.jalmevia.master.models.SFTicketmasterModule;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.models.SFUserMeta;
import com.jalmevia.master.models.SFUserStats;
import com.jalmevia.master.util.SFPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance keeps its own listener list, beacon list and last login payload, so components
 * that share session events must share one instance.
 */
public class SFSessionManager {

    /**
     * Last raw object passed to handleLogin; logOut sets it back to null.
     */
    private JSONObject mLoginJsonObj;

    private SFUser mCurrentUser;
    /**
     * Cached result of the last isLoggedIn call; logOut sets it to false directly.
     */
    private boolean mUserIsLoggedIn;

    /**
     * Listeners are notified in the order they were registered, and registerListener keeps
     * duplicates out.
     */
    private List<SFSessionListener> listeners;

    private Context mContext;
    //Model Beacon
    private List<SFBeacon> mBeacons = null;

    public SFSessionManager(Context context) {
        // Only the application context is kept, so the manager does not hold on to an Activity
        // that created it.
        mContext = context.getApplicationContext();

        listeners = new ArrayList<>();
    }

    /**
     * Register new session listener
     */
    public void registerListener (SFSessionListener listener) {
        // contains uses equals, so registering the same listener twice leaves one entry, and it is
        // notified once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Unregister session listener
     */
    public void unregisterListener (SFSessionListener listener) {
        // A null listener is ignored, and removing one that was never registered does nothing.
        if (null != listener) {
            if (listeners.contains(listener)) {
                int index = listeners.indexOf(listener);
                listeners.remove(index);
            }
        }
    }

    /**
     * Expects top-level keys such as profile, config and login_key. The steps run in a fixed
     * order: build and store the user, store the network if its config chain is complete, clear
     * the install-network flag, then store the key and notify listeners. Putting the key last
     * means listeners see the new user and network when they react to onUserLogIn.
     */
    public void handleLogin(JSONObject loginObj) {
        Logger.d(loginObj);
        int status = loginObj.optInt("status");
        String message = loginObj.optString("message");
        String gotoLogin = loginObj.optString("goto");
        String gotoType = loginObj.optString("goto_type");

        mLoginJsonObj = loginObj;

        // Gson only fills fields marked @Expose, so model fields without that annotation keep
        // their defaults.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

        // Store user
        SFUser sfUser = gson.fromJson(loginObj.optString("profile"), SFUser.class);

        // Stats are parsed from the whole login object, not from profile, so their fields are read
        // from the top level.
        SFUserStats userStats = gson.fromJson(loginObj.toString(), SFUserStats.class);
        sfUser.setStats(userStats);

        JSONObject profileObj = loginObj.optJSONObject("profile");
        if (!profileObj.isNull("meta")) {

            List<SFUserMeta> filteredUserMeta = new ArrayList<>();
            JSONObject metaObj = profileObj.optJSONObject("meta");
            if (null != metaObj) {
                for (Iterator<String> iter = metaObj.keys(); iter.hasNext(); ) {
                    String key = iter.next();

                    try {

                        // Only the keys "Class" and "Student ID#" are kept, in any letter case.
                        // For example, meta {"Class":"A","Team":"B"} gives a single SFUserMeta
                        // with name and label "Class" and value "A".
                        if (key.equalsIgnoreCase("Class") || key.equalsIgnoreCase("Student ID#"))
                        {
                            SFUserMeta sfUserMeta = new SFUserMeta();
                            sfUserMeta.setValue(metaObj.getString(key));
                            sfUserMeta.setName(key);
                            sfUserMeta.setLabel(key);

                            filteredUserMeta.add(sfUserMeta);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Set only when meta is not null. If meta is present but is not an object, the user
            // gets an empty list.
            sfUser.setUserMeta(filteredUserMeta);
        }

        SFPreferences.setCurrentUser(mContext, sfUser);

        boolean userHasConfig = false;
        JSONObject configJsonObj = null;

        // optJSONObject returns null for a value that is not an object, and instanceof on null is
        // false. A config given as a string or an array therefore counts as absent.
        if (!loginObj.isNull("config") && loginObj.optJSONObject("config") instanceof JSONObject) {

            configJsonObj = loginObj.optJSONObject("config");
            userHasConfig = true;
        }

        boolean userHasNetworkConfig = false;
        JSONObject networkConfigJsonObj = null;

        if (userHasConfig && !configJsonObj.isNull("network") && configJsonObj.optJSONObject("network") instanceof JSONObject) {

            networkConfigJsonObj = configJsonObj.optJSONObject("network");
            userHasNetworkConfig = true;
        }


        JSONObject uiConfigJsonObj = null;
        String uiConfig = "";

        // The UI config is read from config.network.config, and uiConfig holds the same object as
        // text for Gson. For {"config":{"network":{"config":{...}}}} the flag stays true. If any
        // link in that chain is missing, the flag is false and no network is stored.
        if (userHasNetworkConfig && !networkConfigJsonObj.isNull("config") && networkConfigJsonObj.optJSONObject("config") instanceof JSONObject) {

            uiConfigJsonObj = networkConfigJsonObj.optJSONObject("config");
            uiConfig = networkConfigJsonObj.optString("config");
            userHasNetworkConfig = true;
        } else {

            userHasNetworkConfig = false;
        }

        if (userHasNetworkConfig) {

            // Store network
            SFNetwork sfNetwork;
            SFNetworkInfo sfNetworkInfo;

            // With menu_config present, SFNetwork and SFNetworkInfo are both parsed from the same
            // UI config text, and the module list is rebuilt from the array.
            if (!uiConfigJsonObj.isNull("menu_config")) {

                sfNetwork = gson.fromJson(uiConfig, SFNetwork.class);
                sfNetworkInfo = gson.fromJson(uiConfig, SFNetworkInfo.class);


                List<SFModule> modules = new ArrayList<>();

                // Modules
                JSONArray modulesJsonArray = uiConfigJsonObj.optJSONArray("menu_config");

                for (int i = 0; modulesJsonArray != null && i < modulesJsonArray.length(); i++) {

                    JSONObject moduleJsonObj = modulesJsonArray.optJSONObject(i);
                    // Each entry is read twice: as a JSONObject to get api_params, and as text for
                    // Gson to map.
                    SFModule sfModule = gson.fromJson(modulesJsonArray.optString(i), SFModule.class);

                    // Set module param
                    if (!moduleJsonObj.isNull("api_params") && moduleJsonObj.optJSONObject("api_params") instanceof JSONObject) {

                        // api_params is kept as its JSON text, and only when it is an object.
                        sfModule.setApiParams(moduleJsonObj.optJSONObject("api_params").toString());
                    }

                    // A module whose name matches the module_name_tm_presence string, ignoring
                    // case, is parsed again from the raw entry as SFTicketmasterModule so the
                    // subtype's fields are filled. That new object is added instead of sfModule.
                    if (sfModule.getModuleName().equalsIgnoreCase(mContext.getString(R.string.module_name_tm_presence))) {

                        SFTicketmasterModule sfTmModule = gson.fromJson(modulesJsonArray.optString(i), SFTicketmasterModule.class);

                        modules.add(sfTmModule);

                    } else {

                        modules.add(sfModule);
                    }
                }

                sfNetworkInfo.setModules(modules);

            } else {

                // Without menu_config, SFNetwork is built from a fixed JSON whose menu_config is
                // empty, and SFNetworkInfo starts empty with no modules.
                String fakeJsonStr = "{\"config\":{\"menu_config\":\"\"}}";
                sfNetwork = gson.fromJson(fakeJsonStr, SFNetwork.class);

                sfNetworkInfo = new SFNetworkInfo();
            }

            // get the dynamic custom info
           if (configJsonObj != null && !configJsonObj.isNull("dynamic")) {

                // dynamic is read from the top-level config, not from the network config.
                // homescreen and home_touch are each set only when their key exists.
                JSONObject dynamic = configJsonObj.optJSONObject("dynamic");
                if (dynamic != null) {

                    if (dynamic.has("homescreen")) {

                        sfNetworkInfo.setDynamicHomescreenImage(dynamic.optString("homescreen"));
                    }

                    if (dynamic.has("home_touch")) {

                        sfNetworkInfo.setDynamicHomeTouchUrl(dynamic.optString("home_touch"));
                    }
                }
            }

            // Attached after the dynamic fields are set, so the stored network carries them.
            sfNetwork.setNetworkInfo(sfNetworkInfo);

            // get the gameday module
            if (sfNetwork.getNid().equalsIgnoreCase("259") && uiConfigJsonObj.has("gameday_array") && !uiConfigJsonObj.isNull("gameday_array")) {

                // Applies only when the network nid equals "259" and gameday_array exists. The
                // first entry of gameday_array.meta.ads becomes the gameday ad. A missing object
                // or an empty ads array leaves the ad unset.
                JSONObject gamedayMetaJsonObj = uiConfigJsonObj.optJSONObject("gameday_array") == null ? null : uiConfigJsonObj.optJSONObject("gameday_array").optJSONObject("meta");

                JSONArray adsJsonArray = gamedayMetaJsonObj == null ? null : gamedayMetaJsonObj.optJSONArray("ads");
                if (adsJsonArray != null && adsJsonArray.length() > 0) {

                    sfNetwork.setGamedayAd(adsJsonArray.optString(0));
                }


            }


            // Reached only when the full config chain exists; otherwise no network is written in
            // this call.
            SFPreferences.setCurrentNetwork(mContext, sfNetwork);
        }

        // Cleared on every handleLogin, whether or not a login key follows.
        SFPreferences.setShouldInstallNetwork(mContext, false);

        // Update session
        String loginKey = loginObj.optString("login_key");
        // A non-empty key is stored, and isLoggedIn then reads it back so mUserIsLoggedIn is true
        // before onUserLogIn fires. An empty or missing key sends onUserLogOut, and the user
        // stored above is left in place.
        if (loginKey.length() > 0) {

            SFPreferences.setLoginKey(mContext, loginKey);

            isLoggedIn(true);

            sendUserLogInEvent();

        } else {

            sendUserLogOutEvent();
        }
    }

    /**
     * Stores no key, so isLoggedIn reflects whatever key is already saved, yet listeners hear
     * onUserLogIn either way.
     */
    public void handleFacebookLogin () {
        isLoggedIn(true);
        sendUserLogInEvent();
    }

    public void handleSSOLogin(JSONObject ssoObj) {
        // An empty SFUser replaces the stored user before the key is checked, so even the log-out
        // branch leaves a blank user stored.
        SFUser ssoUser = new SFUser();
        SFPreferences.setCurrentUser(mContext, ssoUser);

        // Reads the key stored before this call; the second isLoggedIn below runs after the new
        // key is saved.
        isLoggedIn(true);

        // Update session
        String loginKey = ssoObj.optString("login_key");
        if (loginKey.length() > 0) {

            SFPreferences.setLoginKey(mContext, loginKey);

            isLoggedIn(true);

            sendUserLogInEvent();

        } else {

            sendUserLogOutEvent();
        }

    }

    /**
     * forceCheck does not change the result. A null or empty stored key gives false, and any other
     * key gives true.
     */
    public boolean isLoggedIn (boolean forceCheck) {
        String loginKey = SFPreferences.getLoginKey(mContext);

        mUserIsLoggedIn = (null != loginKey && loginKey.length() > 0) ? true : false;

        return mUserIsLoggedIn;
    }

    /**
     * Ends the session at the server with the login key, clears the in-memory state and the stored
     * user, and also ends any Facebook session.
     */
    public void logOut () {

        // The key is read before local state is cleared. The response is only logged, and the
        // local log-out goes ahead without waiting for it.
        SFApiUtils.getSecureService(mContext).logout(SFPreferences.getLoginKey(mContext)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse response", response.toString());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logger.d("onFailure response", t.toString());
            }
        });

        mUserIsLoggedIn = false;
        mLoginJsonObj = null;

        SFPreferences.clearCurrentUser(mContext);

        // Ends the Facebook SDK session as well, so a later handleFacebookLogin needs a fresh SDK
        // login.
        LoginManager.getInstance().logOut();

        sendUserLogOutEvent();
    }

    /**
     * Forwards to handleLogin unchanged.
     */
    public void checkLogInAction(JSONObject loginObj) {
        handleLogin(loginObj);
    }

    /**
     * Asks the server whether the session is still valid and refreshes local data from the answer.
     * Nothing happens locally on failure or on a non-success status.
     */
    public void checkLogInOnStartup()
    {
        SFApiUtils.getSecureService(mContext).checkLogin().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {

                    try {

                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String res = response.body().string();
                        JSONObject json = new JSONObject(res);

                        JSONArray jsonArray = json.optJSONArray("data");
                        // Only the first entry is used. Login handling runs first, so the user and
                        // key are stored before the profile and beacon requests are sent. Any
                        // exception on the way stops the later steps and is only printed.
                        if (jsonArray.length() > 0) {

                            JSONObject loginObj = jsonArray.optJSONObject(0);
                            // Handle login for updating current user info
                            handleLogin(loginObj);
                            getUserProfile();
                            //fetch beacons
                            getBeaconList();
                        }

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

    /**
     * Fetches the full profile and replaces the stored user with it. Failures leave the stored
     * user as it was.
     */
    private void getUserProfile() {
        SFApiUtils.getSecureService(mContext).getUserProfile().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseJSON = new JSONObject(responseString);
                        JSONArray dataArray = responseJSON.optJSONArray("data");
                        if (dataArray.length() > 0) {
                            JSONObject loginObj = dataArray.optJSONObject(0);
                            // Modify loginObject to fit data model
                            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                            SFUser ssoUser = gson.fromJson(loginObj.optString("profile"), SFUser.class);
                            SFUserStats userStats = gson.fromJson(loginObj.toString(), SFUserStats.class);
                            ssoUser.setStats(userStats);
                            // Unlike handleLogin, userMeta here is an array of objects, and every
                            // entry is copied with no key filter.
                            if (!loginObj.isNull("userMeta")) {
                                List<SFUserMeta> filteredUserMeta = new ArrayList<>();

                                JSONArray userMetaArray = loginObj.optJSONArray("userMeta");
                                for (int i = 0; i < userMetaArray.length(); i++) {
                                    JSONObject jsonObject = userMetaArray.optJSONObject(i);
                                    SFUserMeta userMeta = new SFUserMeta();
                                    userMeta.setName(jsonObject.optString("name"));
                                    userMeta.setLabel(jsonObject.optString("label"));
                                    // options is JSON array text parsed into a List<String>; an
                                    // empty or missing value leaves options unset.
                                    if (jsonObject.optString("options").length() > 0) {
                                        userMeta.setOptions(gson.fromJson(jsonObject.optString("options"), new TypeToken<List<String>>() {
                                        }.getType()));
                                    }
                                    userMeta.setPlaceholder(jsonObject.optString("placeholder"));
                                    userMeta.setValue(jsonObject.optString("value"));
                                    filteredUserMeta.add(userMeta);
                                }
                                ssoUser.setUserMeta(filteredUserMeta);
                            }
                            // If following team/user
                            if (!loginObj.isNull("follow")) {
                                // isFollowing is compared as text ignoring case, so both a boolean
                                // true and "TRUE" give true.
                                ssoUser.setFollowing(loginObj.optJSONObject("follow").optString("isFollowing").equalsIgnoreCase("true"));
                            }

                            // Update user data
                            SFPreferences.setCurrentUser(SFSessionManager.this.mContext, ssoUser);
                            // Sends onUserSessionUpdated rather than onUserLogIn, because the
                            // login key has not changed.
                            sendUserSessionUpdatedEvent();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Each call is wrapped so a listener that throws cannot stop later listeners. The error is
     * dropped, and the four senders below follow the same pattern.
     */
    private void sendUserLogInEvent () {
        for (SFSessionListener listener : listeners) {
            try {
                listener.onUserLogIn();
            } catch (Throwable ignore) {}
        }
    }

    private void sendUserLogOutEvent () {
        for (SFSessionListener listener : listeners) {
            try {
                listener.onUserLogOut();
            } catch (Throwable ignore) {}
        }
    }

    private void sendUserSessionUpdatedEvent () {
        for (SFSessionListener listener : listeners) {
            try {
                listener.onUserSessionUpdated();
            } catch (Throwable ignore) {}
        }
    }


    /**
     * Passes on the count as received, including 0.
     */
    private void sendNotificationBadgeUpdatedEvent (int unreadNumber) {
        for (SFSessionListener listener : listeners) {
            try {
                listener.onNotificationBadgeUpdated(unreadNumber);
            } catch (Throwable ignore) {}
        }
    }

    private void sendBeaconListUpdatedEvent() {

        for (SFSessionListener listener : listeners) {
            try {
                listener.onBeaconListUpdated();
            } catch (Throwable ignore) {}
        }
    }

    /**
     * The unread count is the first element of data. optInt gives 0 when that element is not a
     * number.
     */
    public void updateUnreadNotificationNumber() {

        SFApiUtils.getSecureService(mContext).getNotificationsUnreadNumber().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseJSON = new JSONObject(responseString);
                        JSONArray dataArray = responseJSON.optJSONArray("data");

                        if (dataArray.length() > 0) {
                            int unreadNumber = dataArray.optInt(0);
                            // Update notification badge count
                            sendNotificationBadgeUpdatedEvent(unreadNumber);
                        }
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

    //Method for GET Beacons list
    private void getBeaconList(){
        SFApiUtils.getSecureService(mContext).getBeaconList().enqueue(new Callback<ResponseBody>() {


            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Logger.d("onResponse call", call.toString());
                Logger.d("onResponse response", response.toString());

                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        JSONObject responseJSON = new JSONObject(responseString);
                        JSONArray dataArray = responseJSON.optJSONArray("data");

                        // An empty data array keeps the previous mBeacons, yet listeners still get
                        // onBeaconListUpdated. A plain Gson is used here, so fields map without
                        // @Expose.
                        if (dataArray.length() > 0){
                            Gson gson = new Gson();
                            mBeacons = gson.fromJson(dataArray.toString(), new TypeToken<List<SFBeacon>>() {}.getType());
                        }

                        //sending session event.
                        sendBeaconListUpdatedEvent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Logger.d("onFailure call", call.toString());
                Logger.d("onFailure response", t.toString());
            }
        });
    }

    /**
     * Returns the held list itself, so callers that modify it change the manager's list.
     */
    public List<SFBeacon> getBeacons() {
        return mBeacons;
    }

    /**
     * Replaces the list without notifying listeners.
     */
    public void setBeacons(List<SFBeacon> beacons) {
        this.mBeacons = beacons;
    }

}
