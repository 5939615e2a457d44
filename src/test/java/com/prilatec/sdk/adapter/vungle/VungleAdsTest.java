/*
 * Runs the Vungle adapter on fixed zone ids. The tests cover a banner with a click, a direct
 * AdViewVungleAdapter load that must report success once, two interstitials on one placement with
 * auto reload off, where the second show must fail, and a reward through the shared helper. Unlike
 * the other networks, Vungle's failing first entry is logged as "fail" for the interstitial and
 * the reward.
 */
package com.prilatec.sdk.adapter.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.helper.openbidding.interstitial.BaseInterstitial;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adapter.NetworkAdsTestBase;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.vungle.warren.j0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Each zone (stubs/server/data/vungle.json) lists a "nofill" Vungle placement first, then one that fills. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdsTest extends NetworkAdsTestBase {
    private static final String BANNER = "6f7a1c00-0006-4000-8000-000000000001";
    private static final String INTERSTITIAL = "6f7a1c00-0006-4000-8000-000000000002";
    private static final String REWARD = "6f7a1c00-0006-4000-8000-000000000003";

    @Test
    public void bannerSkipsTheNofillPlacementAndShowsTheNext() throws Exception {
        // Clicks the first j0_2 view in the banner's tree.
        find(banner(BANNER, "Vungle").getView(), j0_2.class).performClick();
        waitFor(() -> events.contains("click"));
        awaitLogs(BANNER, VungleAdapter.TAG, "[click, load, nofill, req, req]");
        // The failing first placement must not reach the app listener as a load failure.
        assertFalse(events.contains("fail"));
    }

    @Test
    public void bannerReportsItsLoadOnceThoughTheViewIsThenSeen() throws Exception {
        // Overrides loadSuccess to only record "success", so each success report is counted.
        AdViewModule module = new AdViewModule(activity) {
            @Override
            public void loadSuccess(AdEntry entry) { events.add("success"); }
        };
        AdEntry entry = new AdEntry(BANNER);
        entry.setAdcode("vungle-app");
        entry.setPubid("BANNER-1");
        // Drops "init true" from setup, so the exact comparison below sees only this adapter's
        // reports.
        events.clear();
        new AdViewVungleAdapter(module, entry, null).loadAd();
        waitFor(() -> events.contains("success"));
        // Runs the looper one more second, so a second success report posted later would be
        // recorded before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one entry means the load was reported once.
        assertEquals("[success]", events.toString());
    }

    /**
     * Each event gets the name as a prefix, so the two ads on the same zone can be told apart.
     * Show failures keep the error message for the check below.
     */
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
        // Auto reload is static, so it is switched off to keep a show from starting a new load,
        // and switched back on in finally for other tests.
        BaseInterstitial.setAutoReload(false);
        try {
            BidmadInterstitialAd first = interstitial("1 "), second = interstitial("2 ");
            first.load();
            waitFor(() -> events.contains("1 load Vungle"));
            // The failing first placement is logged as "fail" here, not "nofill".
            awaitLogs(INTERSTITIAL, VungleAdapter.TAG, "[fail, load, req, req]");
            // Loads only after the first ad is loaded, on the same placement.
            second.load();
            waitFor(() -> events.contains("2 load Vungle"));
            first.show();
            waitFor(() -> events.contains("1 close"));
            assertTrue(events.contains("1 show"));
            // the stand-in holds one ad per placement, which the first show used up
            second.show();
            // The second show must report a failure whose message contains "No loaded ad for
            // INTER-1".
            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("2 showfail") && e.contains("No loaded ad for INTER-1")));
        } finally {
            BaseInterstitial.setAutoReload(true);
        }
    }

    @Test
    public void rewardFallsBackThenCompletesBeforeClosing() throws Exception {
        reward(REWARD, VungleAdapter.TAG, "Vungle", "[fail, load, req, req]");
    }
}
