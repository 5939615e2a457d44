/*
 * Loads an AdPopcorn banner for an ad view module. loadAd() splits the adcode into an app id and a
 * placement id, passes GDPR consent to AdPopcornSSP and starts SDK initialization if needed. It
 * then calls bannerLoad(), which sizes the banner, wires its callbacks and requests an ad, using
 * the pubId set by loadAd(). Results go back to mAdview as success, click, no-fill or fail.
 */
package com.prilatec.sdk.adapter.adpopcorn;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class AdViewAdPopcornAdapter extends AdViewBidmad {

    private AdPopcornSSPBannerAd adPopcornBanner;
    private String pubId;

    @Override
    public void loadAd() {
        try {
            // Adcode format is appId|pubId, split on a literal pipe: "app1|place9" gives appId
            // "app1" and pubId "place9". "app1|" loses its trailing empty part and fails the
            // length check, while "|place9" fails the empty check below.
            String[] adcode = adEntry.getAdcode().split("\\|");
            if (adcode.length < 2) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode Data").getMsg());
            }
            String appId = adcode[0];
            pubId = adcode[1];
            if (appId.isEmpty() || pubId.isEmpty()) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode incorrect").getMsg());
            }

            Consent consent = new Consent(mContext);
            // Consent is only ever switched on here, and only when consent was obtained and
            // answered YES; otherwise the SDK setting is left as it is.
            if (consent.isConsentObtain() && consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                AdPopcornSSP.gdprConsentAvailable(true);
            }

            // Only the first adapter of any format that finds doInit false and the SDK
            // uninitialized starts init, and its banner loads from the completion callback; every
            // other call loads directly.
            if (!AdPopcornAdapter.doInit && !AdPopcornSSP.isInitialized(mContext)) {
                AdPopcornAdapter.doInit = true;
                AdPopcornSSP.init(mContext, appId, new SdkInitListener() {
                    @Override
                    public void onInitializationFinished() {
                        bannerLoad();
                    }
                });


            } else {
                bannerLoad();
            }
        } catch (Exception e) {
            // Adcode errors and other exceptions in loadAd() are logged with code 300 and reported
            // to the view as a fail.
            new BMAdError(300).printMsg(AdPopcornAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private void bannerLoad() {
        try {
            adPopcornBanner = new AdPopcornSSPBannerAd(mContext);

            // AdSize 설정
            if (adEntry.getbSize().equals("0x0")) {
                adPopcornBanner.setAdSize(AdSize.BANNER_ADAPTIVE_SIZE);
            } else if (adEntry.getbSize().equals("300x250")) {
                adPopcornBanner.setAdSize(AdSize.BANNER_300x250);
            } else if (adEntry.getbSize().equals("320x100")) {
                adPopcornBanner.setAdSize(AdSize.BANNER_320x100);
            } else {
                // Any size not matched above, such as "728x90", falls back to 320x50, while "0x0"
                // selects the adaptive size.
                adPopcornBanner.setAdSize(AdSize.BANNER_320x50);
            }

            adPopcornBanner.setPlacementId(pubId);
            adPopcornBanner.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
                @Override
                public void OnBannerAdReceiveFailed(SSPErrorCode errorCode) {
                    LogUtil.write_Log(AdPopcornAdapter.TAG, "OnBannerAdReceiveFailed[" + errorCode.getErrorCode() + "] Message : " + errorCode.getErrorMessage());
                    new BMAdError(301).printMsg(AdPopcornAdapter.TAG, errorCode.getErrorMessage());
                    // NO_AD is reported as a no-fill so the view can tell it apart from an error;
                    // every other code is a fail.
                    if (errorCode.getErrorCode() == SSPErrorCode.NO_AD) {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    } else {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void OnBannerAdReceiveSuccess() {
                    LogUtil.write_Log(AdPopcornAdapter.TAG, "onAdLoad : ");
                    // The banner is centered and attached to mAdview before loadSuccess is
                    // reported.
                    mAdview.addView(mAdview.setPlaceCenter(adPopcornBanner, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void OnBannerAdClicked() {
                    mAdview.loadClicked(adEntry);
                }
            });
            adPopcornBanner.loadAd();

        } catch (Exception e) {
            // Failures while building or requesting the banner use code 102, distinct from the 300
            // used in loadAd().
            new BMAdError(102).printMsg(AdPopcornAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    public AdViewAdPopcornAdapter(AdViewModule module, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(module, adEntry, arpmEntry);
    }
}
