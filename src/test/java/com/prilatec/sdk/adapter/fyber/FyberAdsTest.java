/*
 * Runs the Fyber adapter through the shared harness, a banner on ZONE + 4 and an interstitial on
 * ZONE + 5. Each falls back past a no-fill entry.
 */
package com.prilatec.sdk.adapter.fyber;

import com.prilatec.sdk.adapter.NetworkAdsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FyberAdsTest extends NetworkAdsTestBase {

    /** The banner counts as loaded only on the bound ad's impression. */
    @Test
    public void bannerSkipsTheNofillSpotAndLoadsOnTheImpression() throws Exception {
        banner(ZONE + 4, "Fyber");
        // The banner gives no click check here; only the load logs are checked.
        awaitLogs(ZONE + 4, FyberAdapter.TAG, "[load, nofill, req, req]");
    }

    @Test
    public void interstitialFallsBackThenShowsAndCloses() throws Exception {
        interstitial(ZONE + 5, FyberAdapter.TAG, "Fyber");
    }
}
