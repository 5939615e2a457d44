/*
 * Runs the PubMatic adapter through the shared harness: banner on ZONE + 6 with a click,
 * interstitial on ZONE + 7 and reward on ZONE + 8. Each falls back past a no-fill entry.
 */
package com.prilatec.sdk.adapter.pubmatic;

import com.prilatec.sdk.adapter.NetworkAdsTestBase;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubMaticAdsTest extends NetworkAdsTestBase {

    @Test
    public void bannerSkipsTheNofillUnitShowsTheNextAndCountsTheClick() throws Exception {
        // Clicks the first POBBannerView in the loaded banner's tree. The click must reach the
        // listener and add a "click" log.
        find(banner(ZONE + 6, "PubMatic").getView(), POBBannerView.class).performClick();
        waitFor(() -> events.contains("click"));
        awaitLogs(ZONE + 6, PubMaticAdapter.TAG, "[click, load, nofill, req, req]");
    }

    @Test
    public void interstitialFallsBackThenShowsAndCloses() throws Exception {
        interstitial(ZONE + 7, PubMaticAdapter.TAG, "PubMatic");
    }

    @Test
    public void rewardFallsBackThenCompletesBeforeClosing() throws Exception {
        reward(ZONE + 8, PubMaticAdapter.TAG, "PubMatic", "[load, nofill, req, req]");
    }
}
