/*
 * Loads and plays a full-screen Vungle ad for the interstitial module. loadAd starts Vungle.init
 * with mContext and sends the consent status. Init success calls interstitialLoad, which requests
 * the placement only if the SDK reports it is initialized. A successful load records
 * VungleAdapter.TAG in mInterstitial and calls its loadAd. showAd plays the placement through
 * vunglePlayAdCallback, which forwards start, close, click and error to mInterstitial. So loadAd
 * must succeed before showAd is called.
 */
package com.prilatec.sdk.adapter.vungle;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.o_2;
import com.vungle.warren.q_2;
import com.vungle.warren.z_2;

public class InterstitialVungleAdapter extends InterstitialBidmad {

    public InterstitialVungleAdapter(InterstitialModule adapterModule, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(adapterModule, adEntry, arpmEntry);
    }

    private void interstitialLoad() {
        try{
            // Guards the request against an SDK that is not initialized, and reports it as error
            // 301 "unInitialized".
            if(Vungle.isInitialized()){
                Vungle.loadAd(adEntry.getPubid(), loadAdCallback);
            }else{
                new BMAdError(301).printMsg(VungleAdapter.TAG,"unInitialized");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        }catch (Exception e){
            // Any exception from the request is also logged as error 301 and a plain failure.
            new BMAdError(301).printMsg(VungleAdapter.TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void loadAd() {
        // Uses mContext directly and needs no Activity. The request happens only in onSuccess.
        Vungle.init(adEntry.getAdcode(), mContext, new o_2() {
            @Override
            public void onSuccess() {
                LogUtil.write_Log(VungleAdapter.TAG, "Vungle init onSuccess");
                interstitialLoad();
            }

            @Override
            public void onError(VungleException exception) {
                new BMAdError(300).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                LogUtil.write_Log(VungleAdapter.TAG, "Vungle init onAutoCacheAdAvailable : " + s);
            }
        });

        // Runs right after init is started. Without obtained consent, no status is sent.
        Consent consent = new Consent(mContext);
        if (consent.isConsentObtain()) {
            if (consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            } else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }
        }
    }

    private final q_2 loadAdCallback = new q_2() {
        @Override
        public void onAdLoad(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLoad : " + s);
            // Set before mInterstitial.loadAd() so that the value is already in place when the
            // module handles the load.
            mInterstitial.nSuccesCode = VungleAdapter.TAG;
            mInterstitial.loadAd();
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            new BMAdError(301).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
            // Every load error is reported as TYPE_FAIL, with no no-fill split.
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    };

    @Override
    public void showAd() {
        final AdConfig config = new AdConfig();
        config.i(2);
        // Results of playback arrive only on vunglePlayAdCallback.
        Vungle.playAd(adEntry.getPubid(), config, vunglePlayAdCallback);
    }

    private final z_2 vunglePlayAdCallback = new z_2() {
        @Override
        public void onAdStart(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdStart : " + s);
            // The module's show event fires when playback starts, not when the ad is viewed.
            mInterstitial.showAd();
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            // Only logs. The close is reported by the one-argument onAdEnd.
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + placementId + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
        }

        @Override
        public void onAdEnd(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + s);
            // Every end of playback counts as a close, whether or not the ad was completed.
            mInterstitial.loadClose();
        }

        @Override
        public void onAdClick(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdClick : " + s);
            try {
                // If mInterstitial's class has no loadClicked at run time, the click is silently
                // dropped and playback goes on.
                mInterstitial.loadClicked();
            }catch (NoSuchMethodError e) {
                //for old version support
            }
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            try {
                // If showFailed is missing at run time, the error is only printed and the module
                // is not told.
                mInterstitial.showFailed(exception.getLocalizedMessage());
            }catch (NoSuchMethodError e) {
                //for old version support
                e.printStackTrace();
            }

        }

        @Override
        public void creativeId(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "creativeId : " + s);
        }

        @Override
        public void onAdViewed(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdViewed : " + s);
        }

        @Override
        public void onAdLeftApplication(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLeftApplication : " + s);
        }

        @Override
        public void onAdRewarded(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdRewarded : " + s);
        }
    };

    @Override
    public boolean isLoaded() {
        // Load state is kept by mInterstitial, not by this adapter.
        return mInterstitial.isLoaded();
    }
}
