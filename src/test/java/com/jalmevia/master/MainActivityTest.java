package com.jalmevia.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.jalmevia.master.adapters.PinnedHeaderListView;
import com.jalmevia.master.adapters.SFHomeAdapter;
import com.jalmevia.master.models.SFEvent;
import com.jalmevia.master.models.SFHome;
import com.jalmevia.master.receivers.ShareReceiver;
import com.jalmevia.master.ui.account.SFLoginActivity;
import com.jalmevia.master.ui.components.SFCellActionBar;
import com.jalmevia.master.ui.events.SFEventDetailsActivity;
import com.jalmevia.master.ui.fancam.SFFanCamActivity;
import com.jalmevia.master.ui.misc.MiscScreens;
import com.jalmevia.master.ui.misc.SFOfferDetailsActivity;
import com.jalmevia.master.ui.misc.SFRewardAwardDetailsActivity;
import com.jalmevia.master.ui.misc.SFRewardPrizeDetailsActivity;
import com.jalmevia.master.util.RegistrationIntentService;
import com.jalmevia.master.util.SFPreferences;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The activity under test, set by openHome or, when no login is stored, straight from open().
     */
    private MainActivity mMain;
    /**
     * The feed's list, found as android.R.id.list; its adapter stays null until the home answer
     * arrives.
     */
    private PinnedHeaderListView mList;

    @BeforeClass
    public static void serve() {
        Backend.start();
    }

    @Before
    public void setUp() {
        // Restores the seed and reopens ButterKnife's click gate before each test, so votes,
        // hearts and shares of one test do not carry into the next.
        Backend.reset();
    }

    /** Opens the app from its launcher: the splash installs the bundled network and hands over. */
    private MainActivity open() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // MainActivity is built from the very intent the splash started, with whatever that intent
        // carries.
        Intent main = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Opens the app for the logged-in fan and waits for the home feed. */
    private void openHome() throws Exception {
        // A first splash runs before the login. The stored login and the tutorial flag are then in
        // place when open() runs the splash again, so MainActivity takes the logged-in path
        // instead of the login screen that withoutLoginTheLoginScreenOpens expects.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Backend.logInFan();
        SFPreferences.setTutorialComplete(RuntimeEnvironment.getApplication(), true);
        mMain = open();
        // Drains every screen started so far, so that tap() and later reads of the shadow see only
        // what the test itself starts.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
        }
        mList = mMain.findViewById(android.R.id.list);
        // The feed's adapter is set only once the backend's answer is handled on the main looper,
        // so the looper is run until it appears.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return mList.getAdapter() != null;
            }
        });
    }

    private SFHomeAdapter adapter() {
        // The list's adapter is a HeaderViewListAdapter, so it is unwrapped to reach
        // SFHomeAdapter's section calls. Its getView takes the flat position, where 0 is section
        // 0's header, so flat position n is feed row n - 1. For example, getView(4) is the poll in
        // row 3 and getView(5) is the offer in row 4.
        return (SFHomeAdapter) ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter();
    }

    /** Taps the feed's row and returns the screen it starts. */
    private Intent tap(int row) {
        // The list's own header view and section 0's header come before row 0, so feed row r sits
        // at list position r + 2. Row 0, for example, is clicked at position 2.
        mList.performItemClick(null, row + 2, 0);
        // Null when the tap starts nothing, as row 3's poll does.
        return shadowOf(mMain).getNextStartedActivity();
    }

    @Test
    public void aStoredLoginOpensTheHomeFeed() throws Exception {
        openHome();

        // The seed feed has eight rows, which feedTapsOpenTheirDetails taps one by one as rows 0
        // to 7.
        assertEquals(8, adapter().getCountForSection(0));
        SFHome first = (SFHome) adapter().getItem(0, 0);
        assertEquals("Jalmevia vs. Rivertown", ((SFEvent) first.getModuleObject()).getEventname());
    }

    @Test
    public void anOfferWithoutExpiryShowsNoDate() throws Exception {
        // Edits the live server state before the feed loads; setUp's reset puts the field back for
        // the next test.
        Backend.start().state().getAsJsonArray("offers").get(0).getAsJsonObject().remove("expires_formatted");
        openHome();

        // Row 4's offer, built at flat position 5, must show an empty expiry text when the field
        // is absent.
        assertEquals("", ((TextView) adapter().getView(5, null, mList).findViewById(R.id.offerExpirationTextView)).getText().toString());
    }

    @Test
    public void withoutLoginTheLoginScreenOpens() {
        mMain = open();

        Intent next = shadowOf(mMain).getNextStartedActivity();
        // With no stored login, a screen without a component, such as the system's permission
        // request, may start first; it is skipped once before the login screen is expected.
        if (next.getComponent() == null) {
            next = shadowOf(mMain).getNextStartedActivity();
        }
        assertEquals(SFLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void feedTapsOpenTheirDetails() throws Exception {
        openHome();

        // Row 0's event travels as JSON in EXTRA_EVENT, so its eid is checked inside the string.
        // Row 3 starts nothing, and row 7 opens a link by ACTION_VIEW.
        assertTrue(tap(0).getStringExtra("EXTRA_EVENT").contains("\"eid\":\"1\""));
        assertEquals(SFEventDetailsActivity.class.getName(), tap(1).getComponent().getClassName());
        assertEquals(SFFanCamActivity.class.getName(), tap(2).getComponent().getClassName());
        assertEquals(null, tap(3));
        assertEquals(SFOfferDetailsActivity.class.getName(), tap(4).getComponent().getClassName());
        assertEquals(SFRewardAwardDetailsActivity.class.getName(), tap(5).getComponent().getClassName());
        assertEquals(SFRewardPrizeDetailsActivity.class.getName(), tap(6).getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, tap(7).getAction());
    }

    @Test
    public void aHomePollVoteReachesTheBackendAndItsResultsCountIt() throws Exception {
        openHome();
        // Flat position 4 is the poll row. The first view in its answers container is the answer
        // the server must count for Rivers.
        View poll = adapter().getView(4, null, mList);
        ViewGroup answers = poll.findViewById(R.id.fanPollAnswersContainer);

        answers.getChildAt(0).performClick();

        // The server's count for Rivers must go from the seed's one vote to two. A freshly built
        // poll row must then show Rivers at 2 of 4 responses, which is 50%.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().pollResults("1").toString().contains("\"Rivers\":2")
                        && MiscScreens.shows(adapter().getView(4, null, mList), "Rivers  50%");
            }
        });
    }

    /** Rows 2 and 3 are event 2 and fan cam 1, both of which the fan had liked. */
    @Test
    public void aHeartTapTurnsOverTheHeartItsRowShows() throws Exception {
        openHome();
        SFCellActionBar event = actionBar(2);
        SFCellActionBar fanCam = actionBar(3);
        assertTrue(event.isHearted() && fanCam.isHearted());

        fanCam.findViewById(R.id.actionBarLikeMultipleButton).performClick();
        // ButterKnife takes one click until a detached row's post runs, so the second goes to the click method.
        event.likeButtonClicked(event.findViewById(R.id.actionBarLikeButton));

        // The first tap takes the fan cam's heart count down to 1. Rows rebuilt from scratch at
        // flat positions 2 and 3 must both show the heart cleared, so the change is held outside
        // the old views.
        assertEquals(1, fanCam.getHeartCount());
        assertFalse(actionBar(2).isHearted() || actionBar(3).isHearted());
        // The server must drop both hearts, leaving the fan's stored hearts an empty array.
        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().user("fan").get("hearts").toString().equals("[]");
            }
        });
    }

    @Test
    public void aFanCamPhotoSharesItsMessage() throws Exception {
        openHome();
        // Flat position 3 is the fan cam row. Its share button starts a chooser whose wrapped
        // EXTRA_INTENT carries the share text.
        actionBar(3).findViewById(R.id.actionBarShareButton).performClick();
        Intent chooser = shadowOf(mMain).getNextStartedActivity();
        assertEquals("Check out this fan cam!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    private SFCellActionBar actionBar(int row) {
        return adapter().getView(row, null, mList).findViewById(R.id.actionBarView);
    }

    @Test
    public void aChosenShareTargetIsReported() throws Exception {
        openHome();
        // Flat position 1 is row 0, the event with eid 1 that the stored share must name.
        View event = adapter().getView(1, null, mList);

        event.findViewById(R.id.actionBarShareButton).performClick();
        Intent chooser = shadowOf(mMain).getNextStartedActivity();
        // Other screens may start before the chooser, so starts are skipped until one has
        // ACTION_CHOOSER.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(mMain).getNextStartedActivity();
        }
        IntentSender callback = null;
        // The chooser's result callback is taken as whichever extra is an IntentSender; if several
        // were, the last one found would be used.
        for (String key : chooser.getExtras().keySet()) {
            if (chooser.getExtras().get(key) instanceof IntentSender) {
                callback = (IntentSender) chooser.getExtras().get(key);
            }
        }
        // Sending the callback with EXTRA_CHOSEN_COMPONENT plays the user's pick of that app's
        // component in the chooser.
        callback.sendIntent(mMain, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT,
                new ComponentName("com.facebook.katana", "ShareActivity")), null, null);
        // The chooser's callback goes to the manifest's ShareReceiver, which Robolectric does not
        // route explicit broadcasts to; it is handed the broadcast as the system would.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The callback's broadcast is the latest one recorded, so the last element is the one
        // handed to the receiver.
        new ShareReceiver().onReceive(mMain, broadcasts.get(broadcasts.size() - 1));

        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the server's stored shares hold the sharedTo name for the chosen
                // package; the event's eid is then checked in the same stored list.
                return Backend.start().stored("shares").toString().contains("\"sharedTo\":\"Facebook\"");
            }
        });
        assertTrue(Backend.start().stored("shares").toString().contains("\"eid\":\"1\""));
    }

    @Test
    public void thePushTokenReachesTheBackend() throws Exception {
        openHome();

        // Runs the registration service's handleIntent directly; the fan's user record on the
        // server must then gain device_token_id.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();

        Backend.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return Backend.start().user("fan").has("device_token_id");
            }
        });
    }
}
