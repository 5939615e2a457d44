/*
 * Drives the ad modules through their public entry points against StubServer. It checks the order
 * of listener callbacks and the log types the collect endpoint records. init starts the server and
 * runs BaseAuthTask until its listener reports true. It then turns off interstitial and reward
 * auto-reload and clears the server's records, so each test sees only its own traffic. waitFor
 * idles the main looper while it polls, because SDK callbacks are posted there; logs and fetch are
 * built on it. All listener factories write to one events list, so a single string shows which
 * callbacks came and in what order.
 */
package com.prilatec.sdk;

import static com.prilatec.sdk.adapter.NetworkAdsTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.interstitial.BaseInterstitial;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BaseReward;
import ad.helper.openbidding.reward.BidmadRewardAd;

import com.gomfactory.adpie.sdk.AdView;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.prilatec.sdk.adapter.admob.AdMobAdapter;
import com.prilatec.sdk.adapter.adpie.AdViewAdpieAdapter;
import com.prilatec.sdk.adapter.adpie.AdpieAdapter;
import com.prilatec.sdk.adapter.adpopcorn.AdPopcornAdapter;
import com.prilatec.sdk.adapter.criteo.CriteoAdapter;
import com.prilatec.sdk.adapter.fyber.FyberAdapter;
import com.prilatec.sdk.adapter.pubmatic.PubMaticAdapter;
import com.prilatec.sdk.adapter.vungle.VungleAdapter;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.reward.RewardModule;
import com.prilatec.sdk.userinfo.consent.Consent;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StubServer;
import standin.StandInAds;

/** The modules as the app layer drives them, over the zones of stubs/server/data/modules.json ("nofill" units fail). */
@RunWith(RobolectricTestRunner.class)
public class ModuleWaterfallTest {
    /**
     * Zone ids from the stub server's module data. Zones with units that return no fill make the
     * waterfall move on to the next network.
     */
    private static final String BANNER = "4d0d0000-0004-4000-8000-000000000001";
    private static final String BANNER_NOFILL = "4d0d0000-0004-4000-8000-000000000002";
    private static final String INTERSTITIAL = "4d0d0000-0004-4000-8000-000000000003";
    private static final String INTERSTITIAL_ADPIE = "4d0d0000-0004-4000-8000-000000000004";
    private static final String REWARD = "4d0d0000-0004-4000-8000-000000000005";
    private static final String REWARD_ADPIE = "4d0d0000-0004-4000-8000-000000000006";
    private static final String NATIVE = "4d0d0000-0004-4000-8000-000000000007";
    private static final String APPOPEN = "4d0d0000-0004-4000-8000-000000000008";
    /**
     * Each listener adds to this one list, so comparing its string form checks both which
     * callbacks fired and their order.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @AfterClass
    public static void down() {
        StubServer.stop();
        BaseInterstitial.setAutoReload(true);
        BaseReward.setAutoReload(true);
    }

    @Before
    public void init() throws Exception {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAuthTask task = new BaseAuthTask(activity);
        task.setInitializeListener(ok -> events.add("init " + ok));
        // Runs authentication for the site id read from the manifest. The listener above records
        // its boolean result as "init true" or "init false".
        task.execute(task.getManifestSiteId());
        waitFor(() -> events.contains("init true"));
        events.clear();
        // With auto-reload off, closing an ad does not start a new load. Such a load would add
        // events and collect logs that break later assertions.
        BaseInterstitial.setAutoReload(false);
        BaseReward.setAutoReload(false);
        // Clears the requests and logs made during init, so logs() counts only this test's
        // traffic.
        StubServer.clear();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 500 rounds of 20 ms, about 10 s. Each round runs the tasks posted to the main
        // looper, because results from background work only reach listeners when it is idled. The
        // final assertion turns a timeout into a clear failure.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The log types the collect server got for the zone and network, sorted, once there are count of them. */
    private static String logs(String zone, String network, int count) throws Exception {
        List<String> types = new ArrayList<>();
        // collected() returns every body received so far, so the list is rebuilt on each poll
        // rather than added to. Sorting after the wait makes the result independent of the order
        // the posts arrived in.
        waitFor(() -> {
            types.clear();
            for (String body : StubServer.collected()) {
                JSONObject o = new JSONObject(body);
                if (zone.equals(o.optString("zoneid")) && network.equals(o.optString("network")))
                    types.add(o.getString("logtype"));
            }
            return types.size() >= count;
        });
        Collections.sort(types);
        return types.toString();
    }

    /**
     * Loads the waterfall list for a zone with country KR and waits until the callback fills it.
     * fail is ignored, so a failed fetch shows up as waitFor's assertion error.
     */
    private List<AdEntry> fetch(String zone, ADS.ADTYPE type) throws Exception {
        List<AdEntry> out = new ArrayList<>();
        AdEntry request = new AdEntry(zone);
        request.setCountry("KR");
        new DataParsingTask(type.getName(), request, activity, new DataParsingTask.DataParsingTaskCallback() {
            public void complete(List<AdEntry> list) { out.addAll(list); }
            public void fail() { }
        }).start();
        waitFor(() -> !out.isEmpty());
        return out;
    }

    /** Taps the stand-in full-screen ad's "ad" or "close" view. */
    private static void tap(String tag) {
        // Finds the tagged view inside the latest dialog's window and clicks it. Idling the looper
        // afterwards delivers the callbacks the click posts.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the listener factories used below. Load events carry the network name and failures
     * carry the error code, so traces name who filled and why a load failed.
     */
    private AdViewListener bannerEvents() {
        return new AdViewListener() {
            public void onLoadAd(BMAdInfo i) { events.add("load " + i.getAdNetworkName()); }
            public void onLoadFailAd(BMAdError e) { events.add("fail " + e.getErrorcode()); }
            public void onClickAd(BMAdInfo i) { events.add("click"); }
        };
    }

    private InterstitialListener interstitialEvents() {
        return new InterstitialListener() {
            public void onLoadAd(BMAdInfo i) { events.add("load " + i.getAdNetworkName()); }
            public void onLoadFailAd(BMAdError e) { events.add("fail " + e.getErrorcode()); }
            public void onShowAd(BMAdInfo i) { events.add("show"); }
            public void onShowFailAd(BMAdError e, BMAdInfo i) { events.add("showfail " + e.getErrorcode()); }
            public void onClickAd(BMAdInfo i) { events.add("click"); }
            public void onCloseAd(BMAdInfo i) { events.add("close"); }
        };
    }

    private RewardListener rewardEvents() {
        return new RewardListener() {
            public void onLoadAd(BMAdInfo i) { events.add("load " + i.getAdNetworkName()); }
            public void onLoadFailAd(BMAdError e) { events.add("fail " + e.getErrorcode()); }
            public void onShowAd(BMAdInfo i) { events.add("show"); }
            public void onShowFailAd(BMAdError e, BMAdInfo i) { events.add("showfail " + e.getErrorcode()); }
            public void onCompleteAd(BMAdInfo i) { events.add("complete"); }
            public void onSkipAd(BMAdInfo i) { events.add("skip"); }
            public void onCloseAd(BMAdInfo i) { events.add("close"); }
        };
    }

    @Test
    public void discoveryFindsEachNetworkClassAndInitRegistersIt() {
        List<String> found = new ArrayList<>();
        // blockingGet waits until adapter discovery completes, then collects each adapter's class
        // name.
        for (Adapter a : AdapterUtil.checkAdapter(activity).toList().blockingGet())
            found.add(a.getClass().getSimpleName());
        Collections.sort(found);
        assertEquals("[AdMobAdapter, AdPopcornAdapter, AdpieAdapter, CriteoAdapter, FyberAdapter, PubMaticAdapter, VungleAdapter]", found.toString());
        // The keys of adaptedMap must be exactly the TAGs of the seven discovered adapters, which
        // shows that each discovered class was registered.
        assertEquals(new HashSet<>(Arrays.asList(AdMobAdapter.TAG, AdpieAdapter.TAG, AdPopcornAdapter.TAG, CriteoAdapter.TAG,
                FyberAdapter.TAG, PubMaticAdapter.TAG, VungleAdapter.TAG)), Adapter.adaptedMap.keySet());
        // A Turkish default locale must not change the package the type adapters are looked up in.
        Locale saved = Locale.getDefault();
        // init runs under a Turkish default locale, where lower-casing "I" gives a dotless i. The
        // lookup after the locale is restored checks that the banner type still maps to
        // AdViewAdpieAdapter.
        Locale.setDefault(new Locale("tr"));
        try {
            new AdpieAdapter(activity).init();
        } finally {
            // The locale is restored in finally, so a failing init cannot leave Turkish in place
            // for other tests.
            Locale.setDefault(saved);
        }
        assertEquals(AdViewAdpieAdapter.class.getName(), AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.BANNER.VALUE, AdpieAdapter.TAG));
    }

    @Test
    public void bannerSkipsTheNofillNetworkAndLoadsTheNext() throws Exception {
        BidmadBannerAd banner = new BidmadBannerAd(activity, BANNER);
        banner.setAdViewListener(bannerEvents());
        // The banner view is attached first, so find can later reach the network's AdView inside
        // it and click it.
        activity.setContentView(banner.getView());
        banner.load();
        waitFor(() -> !events.isEmpty());
        find(banner.getView(), AdView.class).performClick();
        assertEquals("[load Adpie, click]", events.toString());
        // AdPopcorn was asked first and returned no fill. The waterfall then moved to Adpie, which
        // logged req, load and the click from the tap.
        assertEquals("[nofill, req]", logs(BANNER, AdPopcornAdapter.TAG, 2));
        assertEquals("[click, load, req]", logs(BANNER, AdpieAdapter.TAG, 3));
    }

    @Test
    public void bannerWithNoFillAnywhereFailsWith111OrShowsTheHouseImage() throws Exception {
        BidmadBannerAd banner = new BidmadBannerAd(activity, BANNER_NOFILL);
        banner.setAdViewListener(bannerEvents());
        banner.load();
        waitFor(() -> !events.isEmpty());
        // No network fills this zone, so the load ends with error 111 only.
        assertEquals("[fail 111]", events.toString());

        AdViewModule module = new AdViewModule(activity);
        // With a house image set, the same empty waterfall ends in a load event, and an ImageView
        // showing that drawable, instead of 111.
        module.setHouseImg(android.R.drawable.ic_dialog_info);
        module.setAdViewListener(bannerEvents());
        module.load(new AdEntry(BANNER_NOFILL), fetch(BANNER_NOFILL, ADS.ADTYPE.TYPE_BANNER));
        waitFor(() -> events.size() == 2);
        assertTrue(events.get(1).startsWith("load"));
        assertNotNull(find(module, ImageView.class).getDrawable());
        // A count of 0 makes logs return whatever has arrived so far. The outer waitFor retries
        // until a "house" entry shows up for the zone.
        waitFor(() -> logs(BANNER_NOFILL, AdPopcornAdapter.TAG, 0).contains("house"));
    }

    @Test
    public void interstitialLoadsPastTheNofillNetworkThenShowsClicksAndCloses() throws Exception {
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, INTERSTITIAL);
        ad.setInterstitialListener(interstitialEvents());
        ad.load();
        waitFor(() -> !events.isEmpty());
        ad.show();
        waitFor(() -> events.contains("show"));
        tap("ad");
        tap("close");
        // Adpie returned no fill, so AdPopcorn filled the ad. Tapping "ad" and then "close" adds
        // click and close after show.
        assertEquals("[load AdPopcorn, show, click, close]", events.toString());
        assertEquals("[nofill, req]", logs(INTERSTITIAL, AdpieAdapter.TAG, 2));
        assertEquals("[click, load, req, show]", logs(INTERSTITIAL, AdPopcornAdapter.TAG, 4));
    }

    @Test
    public void interstitialShownBeforeItLoadedFails() throws Exception {
        InterstitialModule module = new InterstitialModule(activity);
        module.setInterstitialListener(interstitialEvents());
        module.load(new AdEntry(INTERSTITIAL_ADPIE), fetch(INTERSTITIAL_ADPIE, ADS.ADTYPE.TYPE_INTERSTITIAL));
        // show is called right after load, without waiting for onLoadAd. The expected trace is the
        // load, then a 302 show failure, and the collect server also records showfail.
        module.show();
        waitFor(() -> events.contains("showfail 302"));
        assertEquals("[load Adpie, showfail 302]", events.toString());
        assertEquals("[load, req, showfail]", logs(INTERSTITIAL_ADPIE, AdpieAdapter.TAG, 3));
    }

    @Test
    public void rewardWatchedToTheEndCompletesThenCloses() throws Exception {
        BidmadRewardAd ad = new BidmadRewardAd(activity, REWARD);
        ad.setRewardListener(rewardEvents());
        ad.load();
        waitFor(() -> !events.isEmpty());
        ad.show();
        waitFor(() -> events.contains("show"));
        // Moving the looper forward by the full video length lets the video play to the end, so
        // complete comes before close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
        tap("close");
        assertEquals("[load Google AdMob, show, complete, close]", events.toString());
        assertEquals("[complete, load, req, show]", logs(REWARD, AdMobAdapter.TAG, 4));
    }

    @Test
    public void rewardClosedBeforeTheEndIsSkipped() throws Exception {
        BidmadRewardAd ad = new BidmadRewardAd(activity, REWARD_ADPIE);
        ad.setRewardListener(rewardEvents());
        ad.load();
        waitFor(() -> !events.isEmpty());
        ad.show();
        waitFor(() -> events.contains("show"));
        // Closing without moving time forward ends the video early, which gives skip instead of
        // complete.
        tap("close");
        assertEquals("[load Adpie, show, skip, close]", events.toString());
        assertEquals("[load, req, show, skip]", logs(REWARD_ADPIE, AdpieAdapter.TAG, 4));
    }

    @Test
    public void nativeAdFillsTheAppLayout() throws Exception {
        BidmadNativeAd ad = new BidmadNativeAd(activity, NATIVE);
        // The app's layout and view ids are given before load, and the filled ad is placed into
        // that layout.
        ad.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        ad.setNativeListener(new NativeListener() {
            public void onLoadAd(BMAdInfo i) { events.add("load " + i.getAdNetworkName()); }
            public void onLoadFailAd(BMAdError e) { events.add("fail " + e.getErrorcode()); }
            public void onClickAd(BMAdInfo i) { events.add("click"); }
        });
        activity.setContentView(ad.getNativeLayout());
        ad.load();
        waitFor(() -> !events.isEmpty());
        NativeAdModule module = (NativeAdModule) ad.getNativeLayout();
        AdPopcornSSPNativeAd view = find(module, AdPopcornSSPNativeAd.class);
        // The AdPopcorn native view must sit directly inside the module's inner container, and its
        // image view must hold a drawable.
        assertEquals(module.getNativeAdInnerContainer(), view.getParent());
        ImageView image = view.findViewById(com.prilatec.sdk.adapter.adpopcorn.R.id.gfp_native_simple_ad);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals("[load AdPopcorn, click]", events.toString());
    }

    @Test
    public void appOpenLoadsShowsAndCloses() throws Exception {
        ad.helper.openbidding.appopen.AppOpenModule module = new ad.helper.openbidding.appopen.AppOpenModule(activity);
        module.setAdInfo(APPOPEN);
        module.setAppOpenListener(new AppOpenListener() {
            public void onLoadAd(BMAdInfo i) { events.add("load " + i.getAdNetworkName()); }
            public void onLoadFailAd(BMAdError e) { events.add("fail " + e.getErrorcode()); }
            public void onShowAd(BMAdInfo i) { events.add("show"); }
            public void onCloseAd(BMAdInfo i) { events.add("close"); }
        });
        module.load();
        waitFor(() -> !events.isEmpty());
        module.show();
        waitFor(() -> events.contains("show"));
        tap("close");
        // The events must be load from Adpie, then show, then close after the "close" tap.
        assertEquals("[load Adpie, show, close]", events.toString());
    }

    @Test
    public void adPopcornIsToldOfAGivenConsentInEachFormat() throws Exception {
        // Stores the IAB TCF keys in default shared preferences: GDPR applies, and purpose 1
        // consent is given. checkIABConsent then reads them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_PurposeConsents", "1").commit();
        new Consent(activity).checkIABConsent();
        // what the SDK stand-in was last told, which it keeps to itself
        Field available = AdPopcornSSP.class.getDeclaredField("gdprConsentAvailable");
        available.setAccessible(true);
        BidmadBannerAd banner = new BidmadBannerAd(activity, BANNER);
        banner.setAdViewListener(bannerEvents());
        BidmadInterstitialAd interstitial = new BidmadInterstitialAd(activity, INTERSTITIAL);
        interstitial.setInterstitialListener(interstitialEvents());
        BidmadNativeAd nativeAd = new BidmadNativeAd(activity, NATIVE);
        nativeAd.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        // The flag is reset to false before each format's load, so each wait passes only if that
        // load set it true again. The banner and interstitial waits also need their load event.
        AdPopcornSSP.gdprConsentAvailable(false);
        banner.load();
        waitFor(() -> available.getBoolean(null) && events.contains("load Adpie"));
        AdPopcornSSP.gdprConsentAvailable(false);
        interstitial.load();
        waitFor(() -> available.getBoolean(null) && events.contains("load AdPopcorn"));
        AdPopcornSSP.gdprConsentAvailable(false);
        nativeAd.load();
        waitFor(() -> available.getBoolean(null));
    }

    @Test
    public void nativeHouseAdPutsItsImagesInTheAppViews() {
        NativeAdModule module = new NativeAdModule(activity);
        ImageView icon = new ImageView(activity), main = new ImageView(activity);
        module.setIconImage(icon);
        module.setMainImage(main);
        module.setHouseIconImage(android.R.drawable.ic_dialog_info);
        module.setHouseMainImage(android.R.drawable.ic_dialog_alert);
        // Loading the house ad sets both app ImageViews at once, with no waiting.
        module.loadHouseAd();
        assertNotNull(icon.getDrawable());
        assertNotNull(main.getDrawable());
    }

    @Test
    public void rewardAndInterstitialLoadsOfAnEmptyListFail() {
        RewardModule reward = new RewardModule(activity);
        reward.setRewardListener(rewardEvents());
        reward.load(new AdEntry(REWARD), new ArrayList<>());
        InterstitialModule interstitial = new InterstitialModule(activity);
        interstitial.setInterstitialListener(interstitialEvents());
        interstitial.load(new AdEntry(INTERSTITIAL), new ArrayList<>());
        // An empty list fails with 111 right away, with no waiting: the reward failure first, then
        // the interstitial one.
        assertEquals("[fail 111, fail 111]", events.toString());
    }

    @Test
    public void rewardLoadedAgainAfterAShowStartsFromTheFirstEntry() throws Exception {
        RewardModule module = new RewardModule(activity);
        module.setRewardListener(rewardEvents());
        List<AdEntry> list = fetch(REWARD, ADS.ADTYPE.TYPE_REWARD);
        for (int i = 0; i < 2; i++) {
            // Both rounds load the same fetched list.
            module.load(new AdEntry(REWARD), list);
            waitFor(() -> events.contains("load Google AdMob"));
            module.show();
            waitFor(() -> events.contains("show"));
            // Events are cleared after each close, so the next round's waits cannot pass on the
            // previous round's load and show.
            tap("close");
            events.clear();
        }
        // Adpie was asked and returned no fill in both rounds, which shows that the second load
        // started again from the first entry.
        assertEquals("[nofill, nofill, req, req]", logs(REWARD, AdpieAdapter.TAG, 4));
    }

    @Test
    public void rewardLoadedBeforeAPauseStillShowsAfterTheResume() throws Exception {
        RewardModule module = new RewardModule(activity);
        module.setRewardListener(rewardEvents());
        module.load(new AdEntry(REWARD_ADPIE), fetch(REWARD_ADPIE, ADS.ADTYPE.TYPE_REWARD));
        waitFor(() -> events.contains("load Adpie"));
        module.onPause();
        // Pause and resume come between load and show, and the loaded ad must still reach show.
        module.onResume();
        module.show();
        waitFor(() -> events.contains("show"));
        tap("close");
    }
}
