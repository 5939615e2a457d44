package com.prilatec.sdk.adapter.adpie;

import com.gomfactory.adpie.sdk.InterstitialAd;
import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.appopen.AppOpenBidmad;
import com.prilatec.sdk.appopen.AppOpenModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;

/** Test plug-in: the tree ships no app-open adapter, so this one (found by the module's class-name rule) plays one through the AdPie stand-in. */
public class AppOpenAdpieAdapter extends AppOpenBidmad {
    private InterstitialAd ad;

    public AppOpenAdpieAdapter(AppOpenModule module, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(module, adEntry, arpmEntry);
    }

    @Override
    public void loadAd() {
        ad = new InterstitialAd(mAppOpen.getContext(), adEntry.getPubid());
        ad.setAdListener(new InterstitialAd.InterstitialAdListener() {
            public void onAdLoaded() { mAppOpen.loadAd(); }
            public void onAdFailedToLoad(int code) { mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName()); }
            public void onAdShown() { mAppOpen.showAd(); }
            public void onAdClicked() { mAppOpen.loadClicked(); }
            public void onAdDismissed() { mAppOpen.loadClose(); }
        });
        ad.load();
    }

    @Override
    public void showAd() {
        ad.show();
    }
}
