/*
 * Wraps an AdPie InterstitialAd as an app-open ad for AppOpenModule. loadAd initialises the AdPie
 * SDK if needed with the entry's adcode, creates the ad for the entry's pubid, and maps each AdPie
 * listener event to a module call: loaded, shown, clicked, dismissed or failed. showAd and
 * onDestroy act only once loadAd has created the ad. An exception during setup is reported as a
 * FAIL load.
 */
package com.prilatec.sdk.adapter.adpie;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.appopen.AppOpenBidmad;
import com.prilatec.sdk.appopen.AppOpenModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.InterstitialAd;

/**
 * AdPie app-open adapter: an AdPie full-screen ad, which AppOpenModule finds by its class name.
 */
public class AppOpenAdpieAdapter extends AppOpenBidmad {
    private InterstitialAd appOpenAd;

    public AppOpenAdpieAdapter(AppOpenModule appOpen, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(appOpen, adEntry, arpmEntry);
    }

    @Override
    public void loadAd() {
        try {
            // Initialises only when the shared AdPie SDK is not initialised yet, so the adcode of
            // the first entry to get here is the one used.
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mAppOpen.getContext(), adEntry.getAdcode());
            }
            // Each load creates a new ad object for the entry's pubid.
            appOpenAd = new InterstitialAd(mAppOpen.getContext(), adEntry.getPubid());

            appOpenAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdClicked");
                    mAppOpen.loadClicked();
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdDismissed");
                    mAppOpen.loadClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdFailedToLoad : " + errorCode);
                    // A listener failure is logged as error 301, and a setup exception below as
                    // error 300.
                    new BMAdError(301).printMsg(AdpieAdapter.TAG, String.valueOf(errorCode));
                    // AdPie error code 100 is reported as NOFILL. Every other code is reported as
                    // FAIL.
                    if (errorCode == 100) {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdLoaded");
                    // Set before mAppOpen.loadAd, so that call already sees AdpieAdapter.TAG as
                    // nSuccesCode.
                    mAppOpen.nSuccesCode = AdpieAdapter.TAG;
                    mAppOpen.loadAd();
                }

                @Override
                public void onAdShown() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdShown");
                    mAppOpen.showAd();
                }
            });

            appOpenAd.load();

        } catch (Exception ex) {
            // An exception while initialising, creating or loading is reported as FAIL, so the
            // module hears of it just as it would through onAdFailedToLoad.
            new BMAdError(300).printMsg(AdpieAdapter.TAG, ex.getMessage());
            mAppOpen.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void showAd() {
        // Does nothing until a loadAd has created the ad.
        if (appOpenAd != null) {
            appOpenAd.show();
        }
    }

    @Override
    public void onDestroy() {
        // Skipped when no ad was ever created.
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
    }
}
