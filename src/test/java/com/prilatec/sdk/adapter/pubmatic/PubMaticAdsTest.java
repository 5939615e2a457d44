package com.prilatec.sdk.adapter.pubmatic;

import static org.junit.Assert.assertEquals;

import ad.helper.openbidding.reward.BidmadRewardAd;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adapter.CfpAdsBase;
import com.prilatec.sdk.reward.RewardListener;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PubMaticAdsTest extends CfpAdsBase {

    @Test
    public void bannerSkipsTheNofillUnitShowsTheNextAndCountsTheClick() throws Exception {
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
        BidmadRewardAd ad = new BidmadRewardAd(activity, ZONE + 8);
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
        waitFor(() -> events.contains("load PubMatic"));
        awaitLogs(ZONE + 8, PubMaticAdapter.TAG, "[load, nofill, req, req]");
        StubServer.clear();
        ad.show();
        waitFor(() -> events.contains("close"));
        assertEquals("[show, complete, close]", shown().toString());
        waitFor(() -> logs(ZONE + 8, PubMaticAdapter.TAG).matches(".*complete.*\\bshow\\b.*"));
    }
}
