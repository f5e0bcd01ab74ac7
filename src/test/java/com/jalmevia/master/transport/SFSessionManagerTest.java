/*
 * Drives SFSessionManager.handleLogin and logOut with a login answer built from LOGIN, then reads
 * back what SFPreferences stored and which SFSessionListener callbacks fired. The listener
 * registered in setUp appends one short tag per callback to mEvents, so each test can assert the
 * exact order of session events as a list string. The tests cover a full login, a config whose
 * menu and gameday fields are not the usual shapes, a login without a key, and a login followed by
 * log-out.
 */
package com.jalmevia.master.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.jalmevia.master.models.SFNetwork;
import com.jalmevia.master.models.SFUser;
import com.jalmevia.master.util.SFPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SFSessionManagerTest {

    /**
     * A login answer in the server's shape: a status, the login key, formatted points, a profile
     * with three meta entries, and a network config whose menu has two modules, the first with
     * api_params. The single quotes are accepted by org.json's lenient parser.
     */
    private static final String LOGIN = "{'status':1,'login_key':'key-1','points_formatted':'1,200',"
            + "'profile':{'uid':'7','name':'Ada Lovelace','username':'ada',"
            + "'meta':{'Class':'2026','Student ID#':'w123','Shoe size':'9'}},"
            + "'config':{'network':{'config':{'nid':'36','sso':'0',"
            + "'menu_config':[{'module_name':'events','api_params':{'list':'athletics'}},{'module_name':'offers'}]}},"
            + "'dynamic':{'homescreen':'http://img/home.png','home_touch':'http://touch'}}}";

    private Context mContext;
    private SFSessionManager mSessionManager;
    /**
     * Filled by the listener with one tag per callback, in call order. It starts empty for each
     * test because JUnit creates a new test instance per test method.
     */
    private final List<String> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mSessionManager = new SFSessionManager(mContext);
        mSessionManager.registerListener(new SFSessionListener() {
            public void onUserLogIn() { mEvents.add("login"); }
            public void onUserLogOut() { mEvents.add("logout"); }
            public void onUserSessionUpdated() { mEvents.add("updated"); }
            public void onNotificationBadgeUpdated(int unreadNumber) { mEvents.add("badge"); }
            public void onBeaconListUpdated() { mEvents.add("beacons"); }
        });
    }

    @Test
    public void handleLoginStoresUserNetworkAndKey() throws Exception {
        mSessionManager.handleLogin(new JSONObject(LOGIN));

        SFUser user = SFPreferences.getCurrentUser(mContext);
        assertEquals("Ada Lovelace", user.getName());
        assertEquals("1,200", user.getStats().getPointsFormatted());
        // The profile carries three meta entries, but the stored user keeps two of them.
        assertEquals(2, user.getUserMeta().size());
        SFNetwork network = SFPreferences.getCurrentNetwork(mContext);
        assertEquals("36", network.getNid());
        assertEquals(2, network.getNetworkInfo().getModules().size());
        // api_params arrives as a JSON object and is kept as its compact JSON text, so a module
        // gets its parameters back as a string.
        assertEquals("{\"list\":\"athletics\"}", network.getNetworkInfo().getModules().get(0).getApiParams());
        assertEquals("http://touch", network.getNetworkInfo().getDynamicHomeTouchUrl());
        assertEquals("key-1", SFPreferences.getLoginKey(mContext));
        assertEquals("[login]", mEvents.toString());
    }

    @Test
    public void aConfigWithoutAMenuArrayOrGamedayMetaStillStoresItsNetwork() throws Exception {
        JSONObject login = new JSONObject(LOGIN);
        // Replaces the menu array with an empty string and adds an empty gameday_array.
        // handleLogin must still store nid 259 with no modules and still report a login.
        login.getJSONObject("config").getJSONObject("network").getJSONObject("config")
                .put("nid", "259").put("menu_config", "").put("gameday_array", new JSONArray());
        mSessionManager.handleLogin(login);

        SFNetwork network = SFPreferences.getCurrentNetwork(mContext);
        assertEquals("259", network.getNid());
        assertEquals(0, network.getNetworkInfo().getModules().size());
        assertEquals("[login]", mEvents.toString());
    }

    @Test
    public void loginWithoutKeyTellsLogOut() throws Exception {
        JSONObject login = new JSONObject(LOGIN);
        login.remove("login_key");
        // Without login_key, handleLogin treats the answer as a failed login: the stored key reads
        // as an empty string and the listeners hear a logout, not a login.
        mSessionManager.handleLogin(login);

        assertEquals("", SFPreferences.getLoginKey(mContext));
        assertEquals("[logout]", mEvents.toString());
    }

    @Test
    public void logOutClearsUserAndKey() throws Exception {
        mSessionManager.handleLogin(new JSONObject(LOGIN));
        mSessionManager.logOut();

        assertNull(SFPreferences.getCurrentUser(mContext));
        assertEquals("", SFPreferences.getLoginKey(mContext));
        assertEquals(false, mSessionManager.isLoggedIn(true));
        // Both callbacks fired, in order: login from handleLogin, then logout from logOut.
        assertEquals("[login, logout]", mEvents.toString());
    }
}
