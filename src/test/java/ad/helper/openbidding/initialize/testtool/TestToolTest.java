/*
 * Robolectric tests for the test tool's floating menu, the mediation screen's five tabs, app-open
 * on a return to the foreground, and the mediation list adapter. This file also holds the idle and
 * waitFor helpers that NetworkArpmTest uses. The init helper starts StubServer, runs BaseAuthTask,
 * and waits through reflection for BidmadManager's static authData to be set; the floating-button
 * and mediation tests need that before they act. Results are read from each page's event board
 * (one TextView per event) and from the dialogs and started intents that Robolectric shadows
 * record. The server is stopped, and the DeviceInfo log listener cleared, once after all tests.
 */
package ad.helper.openbidding.initialize.testtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.testtool.view.MovableFloatingButton;
import ad.helper.openbidding.initialize.testtool.view.mediation.BannerMFragment;
import ad.helper.openbidding.initialize.testtool.view.mediation.MediationActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.prilatec.sdk.arpm.adapter.MyAdapterRecyclerView;
import com.prilatec.sdk.arpm.model.Item;
import com.prilatec.sdk.userinfo.DeviceInfo;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TestToolTest {

    @AfterClass
    public static void down() {
        // Runs once after the class, because init starts the server in several tests without
        // stopping it between them.
        StubServer.stop();
        DeviceInfo.setLogListener(null);
    }

    static void idle() {
        // Advances the paused main looper by 500 ms of virtual time, running every task that falls
        // due in that window, such as delayed posts and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 200 rounds, each idling 500 ms of virtual time and then sleeping 50 ms of
        // real time so background threads can progress; that comes to about 10 s real and 100 s
        // virtual.
        for (int i = 0; i < 200 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
        // The final assert makes a timeout fail the test rather than return quietly.
        assertTrue(done.call());
    }

    // Init against the server stand-in: the auth check hands the site's flags to BidmadManager.
    private static void init(Activity activity) throws Exception {
        StubServer.start();
        BaseAuthTask auth = new BaseAuthTask(activity);
        auth.execute(auth.getManifestSiteId());
        // authData is private and static, so it is read through reflection, with null as the
        // receiver.
        Field authData = BidmadManager.class.getDeclaredField("authData");
        authData.setAccessible(true);
        // Waits on both the status and the field, so the test goes on only once the site's flags
        // are stored.
        waitFor(() -> BaseAuthTask.getInitStatus() && authData.get(null) != null);
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant, with metaState 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void floatingButtonOnAnAdScreenOpensEachScreenAndDrags() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(activity);
        // Creating a banner ad is what puts the test-tool overlay on the activity, checked next by
        // fl_testtool.
        new BidmadBannerAd(activity, "b292c554-2d14-4450-8be1-d7310b328ed4");
        idle();
        assertNotNull(activity.findViewById(R.id.fl_testtool));

        MovableFloatingButton fab = activity.findViewById(R.id.fab_dev);
        View network = activity.findViewById(R.id.fl_support_network);
        View mediation = activity.findViewById(R.id.fl_support_mediation);
        View arpm = activity.findViewById(R.id.fl_arpm);

        // A tap spreads the menu (the site has both flags) upward from the button.
        touch(fab, MotionEvent.ACTION_DOWN, 10, 10);
        touch(fab, MotionEvent.ACTION_UP, 10, 10);
        idle();
        // With the menu spread, the ARPM entry sits 200 px and the mediation entry 520 px above
        // the button.
        assertEquals(-200f, arpm.getTranslationY(), 0f);
        assertEquals(-520f, mediation.getTranslationY(), 0f);

        // The class names are relative to the testtool view package, and each entry's click must
        // start its screen with FLAG_ACTIVITY_NEW_TASK.
        String[] screens = {"network.AdNetworkActivity", "mediation.MediationActivity", "arpm.ArpmAreaActivity"};
        View[] entries = {network, mediation, arpm};
        Intent started = null;
        for (int i = 0; i < 3; i++) {
            entries[i].performClick();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals("ad.helper.openbidding.initialize.testtool.view." + screens[i], started.getComponent().getClassName());
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Only the last intent, for the ARPM screen, is checked for the site id extra.
        assertEquals("demo", started.getStringExtra("sid"));

        // A drag moves the button and the menu with it, then collapses the menu onto the button.
        touch(fab, MotionEvent.ACTION_DOWN, 10, 10);
        // Moving from (10, 10) to (-40, -30) is a shift of -50 in x and -40 in y, so the button
        // and the network entry both get translationX -50.
        touch(fab, MotionEvent.ACTION_MOVE, -40, -30);
        touch(fab, MotionEvent.ACTION_UP, -40, -30);
        assertEquals(-50f, fab.getTranslationX(), 0f);
        assertEquals(-50f, network.getTranslationX(), 0f);
        idle();
        assertEquals(View.GONE, network.getVisibility());
        // After collapsing, the entry is hidden and sits on the button at translationY -40, the
        // button's own vertical shift.
        assertEquals(-40f, network.getTranslationY(), 0f);

        // It stays inside its parent.
        touch(fab, MotionEvent.ACTION_DOWN, 0, 0);
        touch(fab, MotionEvent.ACTION_MOVE, -5000, 0);
        touch(fab, MotionEvent.ACTION_UP, -5000, 0);
        // A drag 5000 px to the left is clamped, leaving the button at x 0, its parent's left
        // edge.
        assertEquals(0f, fab.getX(), 0f);

        // Two adds from another thread, both posted before either runs, give one button.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // A separate activity gets its own manager, so this check does not see the button added
        // earlier.
        BidmadManager manager = new BidmadManager(other);
        Thread adds = new Thread(() -> {
            manager.addFloatingView();
            manager.addFloatingView();
        });
        adds.start();
        // join makes sure both calls have queued their work before the idle runs it.
        adds.join();
        idle();
        assertNotNull(other.findViewById(R.id.fl_testtool));
    }

    /** Lets pending loads call back while the main looper runs. */
    private static void settle() throws Exception {
        // Unlike waitFor there is no condition here: it always runs 40 rounds, about 20 s virtual
        // and 2 s real.
        for (int i = 0; i < 40; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    /**
     * Returns the fragment itself, not its view, so callers can check its type.
     */
    private static Fragment page(MediationActivity activity, int tab) {
        ViewGroup tabs = activity.findViewById(R.id.layout_tt_tab);
        tabs.getChildAt(tab).performClick();
        idle();
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab);
    }

    /**
     * Counts the board rows whose text contains the given substring; every board child must be a
     * TextView.
     */
    private static int boardCount(View page, String text) {
        ViewGroup board = page.findViewById(R.id.ll_history_list);
        int count = 0;
        for (int i = 0; i < board.getChildCount(); i++) {
            if (((TextView) board.getChildAt(i)).getText().toString().contains(text)) count++;
        }
        return count;
    }

    private static boolean boardHas(View page, String text) {
        return boardCount(page, text) > 0;
    }

    @Test
    public void mediationTabsLoadShowRemoveResetAndListEventsByNetwork() throws Exception {
        MediationActivity activity = Robolectric.buildActivity(MediationActivity.class).setup().get();
        init(activity);
        idle();
        // Five tabs, used below as 0 banner, 1 interstitial, 2 reward, 3 native and 4 app open.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.layout_tt_tab)).getChildCount());

        // Banner: the first network has no fill, the second one's banner is shown.
        View banner = page(activity, 0).getView();
        banner.findViewById(R.id.btn_common_load).performClick();
        waitFor(() -> boardHas(banner, "[Adpie] load"));
        assertTrue(boardHas(banner, "[AdPopcorn] nofill"));
        ViewGroup bannerLayout = banner.findViewById(R.id.bannerLayout);
        assertEquals(1, bannerLayout.getChildCount());
        // The 60 s refresh loads into the same banner view, which stays the page's one banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A count of 2 means the first load plus one refresh.
        waitFor(() -> boardCount(banner, "[Adpie] load") == 2);
        assertEquals(1, bannerLayout.getChildCount());
        banner.findViewById(R.id.btn_remove).performClick();
        assertEquals(0, bannerLayout.getChildCount());
        banner.findViewById(R.id.btn_common_reset).performClick();
        idle();
        // The reset must leave a new BannerMFragment in banner_m_container, with its view attached
        // directly to the page root.
        Fragment fresh = activity.getSupportFragmentManager().findFragmentById(R.id.banner_m_container);
        assertTrue(fresh instanceof BannerMFragment && fresh.getView().getParent() == banner);

        // Interstitial and reward: load, then show.
        for (int tab = 1; tab <= 2; tab++) {
            // page is effectively final inside each pass, so the waitFor lambdas can capture it.
            View page = page(activity, tab).getView();
            page.findViewById(R.id.btn_common_load).performClick();
            waitFor(() -> boardHas(page, "[Adpie] load"));
            page.findViewById(R.id.btn_common_show).performClick();
            waitFor(() -> boardHas(page, "[Adpie] show"));
            // Closed as a user would: a reward left open blocks every later reward show.
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
            // The idle lets the dismissal finish before the next tab is opened.
            idle();
        }

        // Native: the loaded ad is put on the page.
        View nativePage = page(activity, 3).getView();
        nativePage.findViewById(R.id.btn_common_load).performClick();
        waitFor(() -> boardHas(nativePage, "[AdPopcorn] load"));
        assertEquals(1, ((ViewGroup) nativePage.findViewById(R.id.native_ad_container)).getChildCount());
        // A reset while a load is pending: the load's answer finds no ad and is dropped.
        nativePage.findViewById(R.id.btn_common_load).performClick();
        nativePage.findViewById(R.id.btn_common_reset).performClick();
        // The test passes if the pending answer arriving after the reset throws nothing while
        // settle runs the looper.
        settle();

        // App open: Load sends the app to the home screen.
        View appOpen = page(activity, 4).getView();
        appOpen.findViewById(R.id.btn_common_load).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        // On this screen, Load for app open starts an intent with the HOME category.
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** The AppOpen tab starts the ad from a screen that already exists; the ad shows on the return from the home screen. */
    @Test
    public void appOpenTabShowsAnAdOnTheReturnToTheForeground() throws Exception {
        // Sets up the process lifecycle provider under this authority so that foreground and
        // background changes of the process are tracked.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "ad.helper.openbidding.lifecycle-process");
        // The controller is kept so the test can drive pause, stop, restart and resume itself.
        ActivityController<MediationActivity> controller = Robolectric.buildActivity(MediationActivity.class).setup();
        MediationActivity activity = controller.get();
        init(activity);
        View appOpen = page(activity, 4).getView();
        appOpen.findViewById(R.id.btn_common_load).performClick();
        controller.pause().stop();
        // The process counts as in the background 700 ms after its last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        waitFor(() -> boardHas(appOpen, "[Adpie] show"));
        // On the return the board must hold the request, load and show lines.
        assertTrue(boardHas(appOpen, "[Adpie] req") && boardHas(appOpen, "[Adpie] load"));
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();

        // A reset while the next return's load is pending: the load's answer finds no ad and is dropped.
        appOpen.findViewById(R.id.btn_common_load).performClick();
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.restart().resume();
        // The reset runs right after the resume, before the pending load can answer.
        appOpen.findViewById(R.id.btn_common_reset).performClick();
        settle();
        // Destroying the activity and idling ends its lifecycle inside the test.
        controller.pause().stop().destroy();
        idle();
    }

    @Test
    public void mediationListShowsARowPerItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gson accepts the unquoted keys and single-quoted values here; the second item leaves out
        // fill, currentNetIdx and admin.
        Item[] items = new Gson().fromJson("[{areaNo:'1',netNm:'Adpie',ecpm:'1.5',fill:'80',netIdx:'7',advIdx:'3',"
                + "adState:'on',weight:'100',currentNetIdx:true,admin:true},"
                + "{areaNo:'1',netNm:'Vungle',ecpm:'0.5',netIdx:'8',advIdx:'4',adState:'off',weight:'50'}]", Item[].class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MyAdapterRecyclerView(Arrays.asList(items), "KR"));
        activity.setContentView(list);
        idle();

        // Both rows are laid out, so child indexes 0 and 1 map to the two items.
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Adpie", ((TextView) first.findViewById(com.prilatec.sdk.R.id.netNmText)).getText().toString());
        // An item with fill shows the eCPM and FR parts joined by " | "; the second item, without
        // fill, shows only the eCPM part.
        assertEquals("eCPM : 1.5  |  FR : 80", ((TextView) first.findViewById(com.prilatec.sdk.R.id.msgText)).getText().toString());
        // The first item, which has currentNetIdx and admin set, gets background 0xffffe8bb, while
        // the second, which has neither, gets opaque white.
        assertEquals(0xffffe8bb, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals("eCPM : 0.5", ((TextView) second.findViewById(com.prilatec.sdk.R.id.msgText)).getText().toString());
        assertEquals("50", ((TextView) second.findViewById(com.prilatec.sdk.R.id.weightText)).getText().toString());
        assertEquals(0xffffffff, ((ColorDrawable) second.getBackground()).getColor());
    }
}
