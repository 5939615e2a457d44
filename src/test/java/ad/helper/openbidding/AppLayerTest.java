/*
 * Robolectric tests that drive the public ad classes end to end against a local server run by
 * StubServer. They cover SDK initialisation, preloading, banners, interstitials, rewarded, native
 * and app-open ads, and load errors. Listener callbacks append short strings to a shared events
 * list, and the helpers pump the main looper until an expected string appears. Several tests read
 * or reset private static state by reflection: the init flag, the adapter map, the auth data and
 * the preload maps. Tests therefore share process-wide state, and ensureInit initialises only when
 * no earlier test already has.
 */
package ad.helper.openbidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.appopen.AppOpenModule;
import ad.helper.openbidding.appopen.BidmadAppOpenAd;
import ad.helper.openbidding.initialize.AuthData;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.interstitial.InterstitialModule;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BidmadRewardAd;
import ad.helper.openbidding.reward.RewardModule;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.RewardListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The app-facing layer as an app uses it, against the server stand-in (zones: stubs/server/data/app.json). */
@RunWith(RobolectricTestRunner.class)
public class AppLayerTest {
    /**
     * CopyOnWriteArrayList, so callbacks can append while the polling loop reads the list without
     * a concurrent-modification failure.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Started inside the test: a server started in @BeforeClass refuses the sandbox's TLS.
        StubServer.start();
        // Each test gets a fresh activity that has been through create, start and resume. Its
        // empty LinearLayout content view gives ads somewhere to attach.
        controller = Robolectric.buildActivity(Activity.class);
        activity = controller.setup().get();
        activity.setContentView(new LinearLayout(activity));
        // The preload maps are static. Clearing them keeps a loaded ad left by the preload test
        // from being picked up by ad objects in later tests.
        AdPrecedency.preloadedInterstitial.clear();
        AdPrecedency.preloadedReward.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times with 20 ms sleeps, about ten seconds in all, running pending
        // main-looper work each round. It returns quietly on timeout, so callers must assert
        // afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void awaitEvent(String event) throws InterruptedException {
        await(() -> events.contains(event));
        // On failure, the message lists every event that did arrive.
        assertTrue(event + " in " + events, events.contains(event));
    }

    /**
     * Reads a declared field even when it is private. Pass null as the target for a static field.
     */
    private static Object field(Class<?> c, Object target, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static void setField(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    /**
     * Waits for a successful report, then clears events so the calling test sees only its own
     * callbacks.
     */
    private void init(String domain) throws InterruptedException {
        BaseAuthTask auth = new BaseAuthTask(activity);
        auth.setInitializeListener(ok -> events.add("init " + ok));
        auth.execute(domain);
        awaitEvent("init true");
        events.clear();
    }

    private void ensureInit() throws Exception {
        // Initialisation state is static, so only the first test that needs it pays the cost. The
        // domain is the site id read from the manifest.
        if (!BaseAuthTask.getInitStatus()) init(new BaseAuthTask(activity).getManifestSiteId());
    }

    /** Clicks the close button of the stand-in's full-screen ad. */
    private static void closeFullScreenAd() {
        // Full-screen ads appear here as dialogs whose close control is the view tagged "close".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getWindow().getDecorView().findViewWithTag("close").performClick();
        // Idling runs the work the click posted, so the close callback can fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initRegistersAdaptersFetchesAuthAndReportsOnce() throws Exception {
        // Resets the static init flag, the adapter registry and the auth data, so this test sees a
        // first initialisation even after other tests have run.
        setField(BaseAuthTask.class, null, "isInit", false);
        Adapter.adaptedMap.clear();
        setField(BidmadManager.class, null, "authData", null);

        BaseAuthTask bad = new BaseAuthTask(activity);
        bad.setInitializeListener(ok -> events.add("init " + ok));
        // An unknown domain fails synchronously: the listener has already reported false when
        // execute returns.
        bad.execute("demo.example");
        assertEquals("[init false]", events.toString());
        assertFalse(BaseAuthTask.getInitStatus());

        // Surrounding blanks are dropped from the domain the API calls use.
        init(" " + new BaseAuthTask(activity).getManifestSiteId() + " ");
        assertTrue(BaseAuthTask.getInitStatus());
        // A successful initialisation registers adapters, checked here for three network ids.
        assertTrue(Adapter.adaptedMap.containsKey(ADS.AD_ADPIE));
        assertTrue(Adapter.adaptedMap.containsKey(ADS.AD_ADPOPCORN));
        assertTrue(Adapter.adaptedMap.containsKey(ADS.AD_GOOGLE_ADMOB));
        // Auth data is stored after init reports, so it needs its own wait.
        await(() -> {
            try {
                return field(BidmadManager.class, null, "authData") != null;
            } catch (Exception e) {
                return false;
            }
        });
        AuthData auth = (AuthData) field(BidmadManager.class, null, "authData");
        assertEquals("demo", auth.getSiteId());
        assertTrue(auth.isTools());
        assertTrue(auth.isArpm());
        assertFalse(auth.isPreload());

        // Once initialised, a further execute reports true at once, even for the domain that
        // failed before, and registers no adapter twice.
        int adapters = Adapter.adaptedMap.size();
        BaseAuthTask again = new BaseAuthTask(activity);
        again.setInitializeListener(ok -> events.add("init " + ok));
        again.execute("demo.example");
        assertEquals("[init true]", events.toString());
        assertEquals(adapters, Adapter.adaptedMap.size());
    }

    @Test
    public void preloadLoadsPriorityZonesAheadAndAdsTakeThem() throws Exception {
        ensureInit();
        // BaseAuthTask runs this when the site's preload flag is set.
        new AdPrecedency(activity, "demo") {}.submit();
        // Waits until both zones are present and loaded, not merely requested.
        await(() -> AdPrecedency.preloadedInterstitial.containsKey("app-interstitial")
                && AdPrecedency.preloadedInterstitial.get("app-interstitial").isLoaded()
                && AdPrecedency.preloadedReward.containsKey("app-reward")
                && AdPrecedency.preloadedReward.get("app-reward").isLoaded());

        // Building ads for preloaded zones hands them the loaded modules. They report loaded at
        // once, and the entries leave the maps, so each preloaded ad is taken once.
        BidmadInterstitialAd interstitial = new BidmadInterstitialAd(activity, "app-interstitial");
        BidmadRewardAd reward = new BidmadRewardAd(activity, "app-reward");
        assertTrue(interstitial.isLoaded());
        assertTrue(reward.isLoaded());
        assertFalse(AdPrecedency.preloadedInterstitial.containsKey("app-interstitial"));
        assertFalse(AdPrecedency.preloadedReward.containsKey("app-reward"));
    }

    @Test
    public void bannerLoadsRefreshesAndClicks() throws Exception {
        ensureInit();
        BidmadBannerAd banner = new BidmadBannerAd(activity, "app-banner");
        banner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("load " + info.getAdNetworkName());
            }

            @Override
            public void onClickAd(BMAdInfo info) {
                events.add("click");
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner.getView());
        // A second request starts before the first one has loaded.
        banner.load();
        // Both calls start a request, so both must report a load before events reaches size 2.
        banner.onceload();
        await(() -> events.size() == 2);
        assertEquals("[load Adpie, load Adpie]", events.toString());
        // The banner on screen is one that loaded and is still live.
        findText((ViewGroup) banner.getView(), "AdPie app-banner-slot").performClick();
        awaitEvent("click");
        events.clear();

        // Sixty-one seconds of looper time must bring exactly one refresh load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> events.size() == 1);
        assertEquals("[load Adpie]", events.toString());
        // The refreshed banner replaced the first one.
        assertEquals(1, ((ViewGroup) banner.getView()).getChildCount());

        findText((ViewGroup) banner.getView(), "AdPie app-banner-slot").performClick();
        awaitEvent("click");
    }

    /**
     * Depth-first search for a TextView with exactly this text. Returns the first match, or null
     * when none is found.
     */
    private static View findText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
            if (v instanceof ViewGroup) {
                View found = findText((ViewGroup) v, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        ensureInit();
        // Covers the full interstitial cycle: load, show, then a user close.
        BidmadInterstitialAd interstitial = new BidmadInterstitialAd(activity, "app-interstitial");
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("load");
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                events.add("show");
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                events.add("close");
            }
        });
        interstitial.load();
        awaitEvent("load");
        interstitial.show();
        awaitEvent("show");
        // Closing goes through the dialog's close view, as a user would close the ad.
        closeFullScreenAd();
        awaitEvent("close");
    }

    @Test
    public void rewardLoadsShowsAndCompletes() throws Exception {
        ensureInit();
        // Covers the rewarded cycle: load, show, completion, then close.
        BidmadRewardAd reward = new BidmadRewardAd(activity, "app-reward");
        reward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("load");
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                events.add("show");
            }

            @Override
            public void onCompleteAd(BMAdInfo info) {
                events.add("complete");
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                events.add("close");
            }
        });
        reward.load();
        awaitEvent("load");
        reward.show();
        awaitEvent("show");
        // Six seconds of looper time let the rewarded ad reach completion before it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        closeFullScreenAd();
        awaitEvent("close");
        // indexOf gives -1 for a missing event. Since show is known to be present, a missing
        // complete fails this check, and so does a complete reported before show.
        assertTrue(events.toString(), events.indexOf("complete") > events.indexOf("show"));
    }

    @Test
    public void nativeAdFillsTheAppLayout() throws Exception {
        ensureInit();
        BidmadNativeAd nativeAd = new BidmadNativeAd(activity, "app-native");
        // The layout and view ids come from the test's resources; the network adapter fills these
        // views.
        nativeAd.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        nativeAd.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("load " + info.getAdNetworkName());
            }
        });
        nativeAd.load();
        // The native load is expected from the second network, whose ad view is then looked up
        // inside the layout.
        awaitEvent("load AdPopcorn");
        // The layout set by setViewForInteraction now holds the network's ad view.
        assertNotNull(nativeAd.getNativeLayout().findViewById(com.prilatec.sdk.adapter.adpopcorn.R.id.gfp_native_simple_ad));
    }

    @Test
    public void appOpenShowsOnReturnToForegroundAndExpires() throws Exception {
        ensureInit();
        // The setUp activity is destroyed before the app-open ad starts, so the foreground changes
        // come only from the second activity.
        controller.pause().stop().destroy();
        // What Android does at process start: the provider that starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "ad.helper.openbidding.lifecycle-process");
        // The app-open ad is built on the Application rather than on an activity.
        Application app = RuntimeEnvironment.getApplication();
        BidmadAppOpenAd appOpen = new BidmadAppOpenAd(app, "app-appopen");
        appOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("load");
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                events.add("show");
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                events.add("fail " + error.getErrorcode());
            }

            @Override
            public void onExpireAd(BMAdInfo info) {
                events.add("expire");
            }
        });
        appOpen.start();
        shadowOf(Looper.getMainLooper()).idle();
        // Creating and resuming an activity after start() brings the app to the foreground, which
        // leads to the first load.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        awaitEvent("load");
        // Pausing and stopping the only activity sends the app to the background. One second of
        // looper time lets the lifecycle events be delivered.
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        events.clear();
        // Back in the foreground: the loaded ad is reported again, and the app shows it.
        second.restart().resume();
        awaitEvent("load");
        // Shows the ad already loaded, so no new request is needed before the show.
        appOpen.adShow();
        awaitEvent("show");
        closeFullScreenAd();

        // Loads again, so a loaded ad is in place for the expiry check.
        appOpen.adLoad();
        await(() -> appOpen.isAdLoaded());
        AppOpenModule module = (AppOpenModule) field(ad.helper.openbidding.appopen.BaseAppOpen.class, appOpen, "mAppOpenModule");
        // Backdates the private loadTime: 3 * 3600000 ms is three hours, and the extra 1000 ms
        // puts the ad one second past that. adShow is then expected to report expire instead of
        // showing the ad.
        setField(AppOpenModule.class, module, "loadTime", System.currentTimeMillis() - 3 * 3600000L - 1000);
        appOpen.adShow();
        // Expiry is reported synchronously by adShow, with no looper pumping.
        assertTrue(events.toString(), events.contains("expire"));
        // The expired ad is dropped: the next load requests a fresh one, which shows.
        events.clear();
        // Loading after expiry requests a fresh ad, which must report load and then show.
        appOpen.adLoad();
        awaitEvent("load");
        appOpen.adShow();
        awaitEvent("show");
        closeFullScreenAd();
        // end() stops the app-open handling before the activity is torn down, and the idle flushes
        // any remaining callbacks.
        appOpen.end();
        second.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A module whose request can't be built (no zone set yet) reports it and can load later. */
    @Test
    public void moduleLoadThatThrowsFailsAndCanLoadAgain() throws Exception {
        // Uses the modules directly, without the app-facing wrappers that set a zone.
        ensureInit();
        RewardModule reward = new RewardModule(activity);
        reward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("reward load");
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                events.add("reward " + error.getErrorcode());
            }
        });
        InterstitialModule interstitial = new InterstitialModule(activity);
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("interstitial load");
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                events.add("interstitial " + error.getErrorcode());
            }
        });
        AppOpenModule appOpen = new AppOpenModule(activity);
        appOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                events.add("appopen load");
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                events.add("appopen " + error.getErrorcode());
            }
        });
        // With no zone set, each load fails synchronously with 103, reported in call order.
        reward.load();
        interstitial.load();
        appOpen.load();
        assertEquals("[reward 103, interstitial 103, appopen 103]", events.toString());

        // The same module instances load successfully once a zone is set, showing the earlier
        // failure left them able to retry.
        reward.setAdInfo("app-reward");
        reward.load();
        interstitial.setAdInfo("app-interstitial");
        interstitial.load();
        appOpen.setAdInfo("app-appopen");
        appOpen.load();
        awaitEvent("reward load");
        awaitEvent("interstitial load");
        awaitEvent("appopen load");
    }

    @Test
    public void loadBeforeInitGivesError100() throws Exception {
        // Saves the static init flag so the finally block can restore it for the other tests.
        boolean wasInit = BaseAuthTask.getInitStatus();
        setField(BaseAuthTask.class, null, "isInit", false);
        try {
            BidmadBannerAd banner = new BidmadBannerAd(activity, "app-banner");
            banner.setAdViewListener(new AdViewListener() {
                @Override
                public void onLoadFailAd(BMAdError error) {
                    events.add("banner " + error.getErrorcode());
                }
            });
            banner.load();
            BidmadInterstitialAd interstitial = new BidmadInterstitialAd(activity, "app-interstitial");
            interstitial.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onLoadFailAd(BMAdError error) {
                    events.add("interstitial " + error.getErrorcode());
                }
            });
            interstitial.load();
            BidmadRewardAd reward = new BidmadRewardAd(activity, "app-reward");
            reward.setRewardListener(new RewardListener() {
                @Override
                public void onLoadFailAd(BMAdError error) {
                    events.add("reward " + error.getErrorcode());
                }
            });
            reward.load();
            BidmadNativeAd nativeAd = new BidmadNativeAd(activity, "app-native");
            nativeAd.setNativeListener(new NativeListener() {
                @Override
                public void onLoadFailAd(BMAdError error) {
                    events.add("native " + error.getErrorcode());
                }
            });
            nativeAd.load();
            // With the flag cleared, every ad type reports 100 synchronously, in call order.
            assertEquals("[banner 100, interstitial 100, reward 100, native 100]", events.toString());
        } finally {
            setField(BaseAuthTask.class, null, "isInit", wasInit);
        }
    }
}
