package com.prilatec.sdk.adapter.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.interstitial.BaseInterstitial;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;
import com.vungle.warren.j0_2;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import server.StubServer;

/** Each zone (stubs/server/data/vungle.json) lists a "nofill" Vungle placement first, then one that fills. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdsTest {
    private static final String BANNER = "6f7a1c00-0006-4000-8000-000000000001";
    private static final String INTERSTITIAL = "6f7a1c00-0006-4000-8000-000000000002";
    private static final String REWARD = "6f7a1c00-0006-4000-8000-000000000003";
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Before
    public void init() throws Exception {
        // started here, not in @BeforeClass: the first test class's security providers are not set up yet there
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAuthTask task = new BaseAuthTask(activity);
        task.setInitializeListener(ok -> events.add("init " + ok));
        task.execute(task.getManifestSiteId());
        waitFor(() -> events.contains("init true"));
        StubServer.clear();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** The Vungle log types the collect server got for the zone, in a stable order. */
    private static String logs(String zone, int count) throws Exception {
        List<String> types = new ArrayList<>();
        waitFor(() -> {
            types.clear();
            for (String body : StubServer.collected()) {
                JSONObject o = new JSONObject(body);
                if (zone.equals(o.optString("zoneid")) && VungleAdapter.TAG.equals(o.optString("network")))
                    types.add(o.getString("logtype"));
            }
            return types.size() >= count;
        });
        types.sort(null);
        return types.toString();
    }

    @Test
    public void bannerSkipsTheNofillPlacementAndShowsTheNext() throws Exception {
        BidmadBannerAd banner = new BidmadBannerAd(activity, BANNER);
        banner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onClickAd(BMAdInfo info) { events.add("click"); }
        });
        activity.setContentView(banner.getView());
        banner.load();
        waitFor(() -> events.contains("load Vungle"));
        View vungleView = find(banner.getView());
        vungleView.performClick();
        waitFor(() -> events.contains("click"));
        assertEquals("[click, load, nofill, req, req]", logs(BANNER, 5));
        assertFalse(events.contains("fail"));
    }

    private static View find(View v) {
        if (v instanceof j0_2) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    private BidmadInterstitialAd interstitial(String name) {
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, INTERSTITIAL);
        ad.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add(name + "load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add(name + "fail"); }
            @Override
            public void onShowAd(BMAdInfo info) { events.add(name + "show"); }
            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo info) { events.add(name + "showfail " + error.getMsg()); }
            @Override
            public void onCloseAd(BMAdInfo info) { events.add(name + "close"); }
        });
        return ad;
    }

    @Test
    public void interstitialFallsBackShowsClosesAndPassesOnAShowError() throws Exception {
        BaseInterstitial.setAutoReload(false);
        try {
            BidmadInterstitialAd first = interstitial("1 "), second = interstitial("2 ");
            first.load();
            waitFor(() -> events.contains("1 load Vungle"));
            assertEquals("[fail, load, req, req]", logs(INTERSTITIAL, 4));
            second.load();
            waitFor(() -> events.contains("2 load Vungle"));
            first.show();
            waitFor(() -> events.contains("1 close"));
            assertTrue(events.contains("1 show"));
            // the stand-in holds one ad per placement, which the first show used up
            second.show();
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("2 showfail") && e.contains("No loaded ad for INTER-1")));
        } finally {
            BaseInterstitial.setAutoReload(true);
        }
    }

    @Test
    public void rewardFallsBackThenCompletesBeforeClosing() throws Exception {
        BidmadRewardAd ad = new BidmadRewardAd(activity, REWARD);
        ad.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onShowAd(BMAdInfo info) { events.add("show"); }
            @Override
            public void onCompleteAd(BMAdInfo info) { events.add("complete"); }
            @Override
            public void onSkipAd(BMAdInfo info) { events.add("skip"); }
            @Override
            public void onCloseAd(BMAdInfo info) { events.add("close"); }
        });
        ad.load();
        waitFor(() -> events.contains("load Vungle"));
        assertEquals("[fail, load, req, req]", logs(REWARD, 4));
        ad.show();
        waitFor(() -> events.contains("close"));
        assertEquals("[show, complete, close]", events.subList(events.indexOf("show"), events.indexOf("close") + 1).toString());
    }
}
