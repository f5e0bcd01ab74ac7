package com.jalmevia.master.transport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.jalmevia.master.Backend;
import com.jalmevia.master.models.SFFanPoll;
import com.jalmevia.master.util.SFPreferences;

import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.ResponseBody;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class SFApiServiceTest {

    private Context mContext;
    private BackendServer mServer;

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        // Kept so that tests can read server-side results, such as poll counts, directly.
        mServer = Backend.reset();
    }

    @Test
    public void loginChecksPasswordAndItsKeyNamesTheUser() throws Exception {
        // A wrong password gets 401 from the unsecure login.
        Response<ResponseBody> wrong = SFApiUtils.getUnsecureService(null).login("fan", "fan124", "36", "Android", "uuid").execute();
        assertEquals(401, wrong.code());

        Backend.logInFan();
        // Once logInFan has stored the login key, the secure checkLogin names the fan and returns
        // the same key that preferences hold.
        Response<ResponseBody> check = SFApiUtils.getSecureService(mContext).checkLogin().execute();
        JSONObject login = new JSONObject(check.body().string()).getJSONArray("data").getJSONObject(0);
        assertEquals("fan", login.getJSONObject("profile").getString("username"));
        assertEquals(SFPreferences.getLoginKey(mContext), login.getString("login_key"));
    }

    @Test
    public void secureServiceSendsTheLoginKeyAndUnsecureDoesNot() throws Exception {
        Backend.logInFan();
        assertEquals(200, SFApiUtils.getSecureService(mContext).checkLogin().execute().code());
        // createOldService with its last argument true is also accepted, while the unsecure
        // service, which sends no key, gets 401.
        assertEquals(200, SFClient.createOldService(null, mContext, SFApiService.class, true).checkLogin().execute().code());
        assertEquals(401, SFApiUtils.getUnsecureService(null).checkLogin().execute().code());
    }

    @Test
    public void voteCountsInThePollResults() throws Exception {
        Backend.logInFan();
        final boolean[] voted = new boolean[1];
        // Gson accepts the single-quoted JSON; poll 1 is the seed poll, and Rivers is the chosen
        // answer.
        SFFanPoll poll = new Gson().fromJson("{'pid':'1','vote':'Rivers'}", SFFanPoll.class);
        // The vote answers asynchronously; this listener being called is the sign that the vote's
        // answer has been handled.
        poll.setOnVoteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voted[0] = true;
            }
        });
        poll.vote(Robolectric.buildActivity(Activity.class).setup().get());
        Backend.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return voted[0];
            }
        });

        // The seed's three responses gain this vote, giving 4 in all with Rivers up to 2.
        assertEquals("{\"responses\":4,\"answers\":{\"Okafor\":2,\"Rivers\":2}}", mServer.pollResults("1").toString());
    }

    @Test
    public void secondRedeemOfAnAwardIsRefused() throws Exception {
        Backend.logInFan();
        SFApiService service = SFApiUtils.getSecureService(mContext);
        assertEquals("ok", new JSONObject(service.redeemAward("1").execute().body().string()).getString("message"));

        // A second redeem of the same award is refused with 409. The message then sits in
        // errorBody, since the response is not successful.
        Response<ResponseBody> again = service.redeemAward("1").execute();
        assertEquals(409, again.code());
        assertEquals("You've already redeemed this award!", new JSONObject(again.errorBody().string()).getString("message"));
    }
}
