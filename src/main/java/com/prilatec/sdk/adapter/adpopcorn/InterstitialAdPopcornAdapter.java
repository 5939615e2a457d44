/*
 * Loads and shows an AdPopcorn interstitial for an interstitial module. loadAd() parses the adcode
 * into an app id and a placement id and passes GDPR consent on. It starts SDK initialization once
 * through the shared doInit flag before loadAdPopcornInterstitialAd() builds the ad, wires its
 * callbacks and requests it. SDK callbacks then drive the module through loaded, no-fill or fail,
 * opened, open failure, closed and clicked, and showAd() later displays the ad object created by
 * the last load.
 */
package com.prilatec.sdk.adapter.adpopcorn;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

public class InterstitialAdPopcornAdapter extends InterstitialBidmad {

    private AdPopcornSSPInterstitialAd adPopcornInterstitialAd;
    private String pubId;

    public InterstitialAdPopcornAdapter(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(interstitial, adEntry, arpmEntry);
    }

    @Override
    public boolean isLoaded() {
        // Returns the module's load state. It does not query adPopcornInterstitialAd.
        return mInterstitial.isLoaded();
    }

    @Override
    public void loadAd() {

        try {
            // Same appId|pubId format as the other AdPopcorn adapters; "app1|" and "|place9" are
            // both rejected below with code 104.
            String[] adcode = adEntry.getAdcode().split("\\|");
            if (adcode.length < 2) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode Data").getMsg());
            }
            String appId = adcode[0];
            pubId = adcode[1];
            if (appId.isEmpty() || pubId.isEmpty()) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode incorrect").getMsg());
            }

            if (adEntry.getAdcode().equals("")) {
                new BMAdError(121).printMsg(AdPopcornAdapter.TAG, "AppId is Empty");
                mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }

            Consent consent = new Consent(mContext);
            if (consent.isConsentObtain() && consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                AdPopcornSSP.gdprConsentAvailable(true);
            }

            // Only the first adapter to find doInit false and the SDK uninitialized starts init
            // and loads from its callback; all later loads go straight to
            // loadAdPopcornInterstitialAd().
            if (!AdPopcornAdapter.doInit && !AdPopcornSSP.isInitialized(mContext)) {
                AdPopcornAdapter.doInit = true;
                AdPopcornSSP.init(mContext, appId, new SdkInitListener() {
                    @Override
                    public void onInitializationFinished() {
                        loadAdPopcornInterstitialAd();
                    }
                });
            } else {
                loadAdPopcornInterstitialAd();
            }
        } catch (Exception e) {
            // Every exception in loadAd(), including the adcode errors above, is logged as code
            // 121 with the same message and reported as a fail.
            new BMAdError(121).printMsg(AdPopcornAdapter.TAG, "AppId is Empty");
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }


    private void loadAdPopcornInterstitialAd(){
        try {
            // Each load replaces any earlier ad object, so showAd() acts on the one from the
            // latest load.
            adPopcornInterstitialAd = new AdPopcornSSPInterstitialAd(mContext);
            adPopcornInterstitialAd.setPlacementId(pubId);
            adPopcornInterstitialAd.setCurrentActivity(mActivity);
            adPopcornInterstitialAd.setInterstitialEventCallbackListener(new IInterstitialEventCallbackListener() {

                @Override
                public void OnInterstitialLoaded() {
                    LogUtil.write_Log(AdPopcornAdapter.TAG, "interstitial AD loaded");
                    // The module's loadAd() is called here as the success signal, after
                    // nSuccesCode is set to TAG so the value is in place during that call.
                    mInterstitial.nSuccesCode = AdPopcornAdapter.TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void OnInterstitialReceiveFailed(SSPErrorCode errorCode) {
                    LogUtil.write_Log(AdPopcornAdapter.TAG, "OnInterstitialReceiveFailed[" + errorCode.getErrorCode() + "] Message : " + errorCode.getErrorMessage());
                    new BMAdError(301).printMsg(AdPopcornAdapter.TAG, errorCode.getErrorMessage());
                    // NO_AD becomes a no-fill; any other error code is a fail.
                    if (errorCode.getErrorCode() == SSPErrorCode.NO_AD) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void OnInterstitialOpenFailed(SSPErrorCode errorCode) {
                    LogUtil.write_Log(AdPopcornAdapter.TAG, "OnInterstitialOpenFailed[" + errorCode.getErrorCode() + "] Message : " + errorCode.getErrorMessage());
                    try {
                        // Open failures go to showFailed with the code-140 message; a
                        // NoSuchMethodError from that call is printed instead of escaping the
                        // callback.
                        BMAdError bmAdError = new BMAdError(140).printMsg(AdPopcornAdapter.TAG, errorCode.getErrorMessage());
                        mInterstitial.showFailed(bmAdError.getMsg());
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnInterstitialOpened() {
                    mInterstitial.showAd(); // interstitial 표시
                }

                @Override
                public void OnInterstitialClosed(int i) {
                    // The close value passed by the SDK is not used.
                    mInterstitial.loadClose();
                }

                @Override
                public void OnInterstitialClicked() {
                    try {
                        // A NoSuchMethodError from loadClicked is caught and ignored.
                        mInterstitial.loadClicked();
                    } catch (NoSuchMethodError e) {
                        
                    }
                }

            });
            adPopcornInterstitialAd.loadAd();
        } catch (Exception e) {
            // Exceptions while building or requesting the ad are logged as code 301 and reported
            // as a fail.
            new BMAdError(301).printMsg(AdPopcornAdapter.TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        } 
    }

    @Override
    public void showAd() {
        // Does nothing if no load has reached loadAdPopcornInterstitialAd() yet.
        if(adPopcornInterstitialAd != null) {
            adPopcornInterstitialAd.showAd();
        }
    }

}
