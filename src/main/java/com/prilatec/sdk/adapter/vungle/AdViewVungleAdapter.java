/*
 * Shows a banner or MREC ad from Vungle inside the host ad view. loadAd starts Vungle.init with
 * the Activity's application context and sends the consent status, and the placement is requested
 * only from the init onSuccess callback, through bannerLoad. The load callback then builds
 * vungleAdView with the play callback, adds it centered to mAdview and reports success. Every
 * failure stage calls mAdview.loadFailed instead. recvResponse is shared by both callbacks so that
 * the play callback's viewed and error events report to mAdview only while nothing has been
 * reported since the last loadAd.
 */
package com.prilatec.sdk.adapter.vungle;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.e_2;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.f_2;
import com.vungle.warren.j0_2;
import com.vungle.warren.o_2;
import com.vungle.warren.q_2;
import com.vungle.warren.z_2;

public class AdViewVungleAdapter extends AdViewBidmad {

    /**
     * Set once the load callback or the first viewed or error event from the play callback has
     * reported, and cleared on each loadAd. After that, later play events only log and send
     * nothing to mAdview.
     */
    private boolean recvResponse = false;

    public AdViewVungleAdapter(AdViewModule adapterModule, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(adapterModule, adEntry, arpmEntry);
    }

    /**
     * Stays null until onAdLoad passes its check, and onDestroy relies on that null to skip
     * cleanup.
     */
    private j0_2 vungleAdView;
    /**
     * Rebuilt on every bannerLoad and read again in onAdLoad, so the load callback depends on
     * bannerLoad having run first.
     */
    private e_2 bannerAdConfig;

    private void bannerLoad() {
        try {
            bannerAdConfig = new e_2();
            // Only the exact string "300x250" selects VUNGLE_MREC. Any other size, such as
            // "320x50", falls back to BANNER. A null size throws, which the catch reports as a
            // failure.
            if (adEntry.getbSize().equals("300x250")) {
                bannerAdConfig.c(AdConfig.AdSize.VUNGLE_MREC);
            } else {
                bannerAdConfig.c(AdConfig.AdSize.BANNER);
            }
            f_2.g(adEntry.getPubid(), bannerAdConfig, vungleLoadAdCallback);
        } catch (Exception e) {
            // Any exception while building the config or starting the request becomes error 102
            // and a plain load failure.
            new BMAdError(102).printMsg(VungleAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void loadAd() {
        try {
            // With no Activity, the SDK is never initialized. The catch below logs error 300 and
            // reports the failure.
            if (mActivity == null)
                throw new Exception("The Vungle banner must have the application Context of the Activity.");

            // Cleared before init so that the play callback of the new load can report again.
            recvResponse = false;
            // Init completes asynchronously, so the banner request waits for onSuccess rather than
            // following this call directly.
            Vungle.init(adEntry.getAdcode(), mActivity.getApplicationContext(), new o_2() {
                @Override
                public void onSuccess() {
                    LogUtil.write_Log(VungleAdapter.TAG, "init onSuccess");
                    bannerLoad();
                }

                @Override
                public void onError(VungleException exception) {
                    LogUtil.write_Log(VungleAdapter.TAG, "init onError : " + exception.getLocalizedMessage());
                    new BMAdError(300).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }

                @Override
                public void onAutoCacheAdAvailable(String s) {
                    LogUtil.write_Log(VungleAdapter.TAG, "init onAutoCacheAdAvailable : " + s);
                }
            });

            // Runs right after init is started, not inside its callback. If no consent has been
            // obtained, no status is sent at all.
            Consent consent = new Consent(mContext);
            if (consent.isConsentObtain()) {
                if (consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
                } else {
                    Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
                }
            }
        } catch (Exception e) {
            new BMAdError(300).printMsg(VungleAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    private q_2 vungleLoadAdCallback = new q_2() {
        @Override
        public void onAdLoad(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLoad : " + s);
            // If this check returns false, the load is reported as a failure.
            if (f_2.c(adEntry.getPubid(), bannerAdConfig.a())) {
                vungleAdView = f_2.e(adEntry.getPubid(), bannerAdConfig, vunglePlayAdCallback);
                vungleAdView.m(true);
                vungleAdView.p();
                // The view is added centered before success is reported, so the ad is already in
                // the layout when loadSuccess runs.
                mAdview.addView(mAdview.setPlaceCenter(vungleAdView, adEntry));
                mAdview.loadSuccess(adEntry);
                // Marks the load as answered, so the later onAdViewed or onError from the play
                // callback does not report a second time.
                recvResponse = true;
            } else {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "LoadAdCallback onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            new BMAdError(301).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
            // When exception.b() returns 1, the failure is logged as no-fill, and any other value
            // is logged as a plain failure. Load errors leave recvResponse unchanged.
            if (exception.b() == 1) {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }
    };

    private z_2 vunglePlayAdCallback = new z_2() {
        @Override
        public void onAdEnd(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + s);
        }

        @Override
        public void onAdStart(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdStart : " + s);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + placementId + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
        }

        @Override
        public void onAdRewarded(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdRewarded : " + s);
        }

        @Override
        public void onAdClick(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdClick : " + s);
            // Clicks are forwarded every time, whatever recvResponse holds.
            mAdview.loadClicked(adEntry);
        }

        @Override
        public void onAdLeftApplication(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLeftApplication : " + s);
        }

        @Override
        public void creativeId(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "creativeId : " + s);
        }

        @Override
        public void onAdViewed(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdViewed : " + s);
            // Reports only if nothing has been reported to mAdview since loadAd.
            if (!recvResponse)
                mAdview.loadSuccess(adEntry);

            // Set even when success was already reported, so that it blocks reports from any later
            // error.
            recvResponse = true;
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "PlayAdCallback onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            // SDK 미동작 예외처리
            if (!recvResponse) {
                // Reached only for the first outcome after loadAd. The no-fill split here matches
                // the one in the load callback.
                new BMAdError(301).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
                if (exception.b() == 1) {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                } else {
                    mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                }
            }

            recvResponse = true;
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.write_Log(VungleAdapter.TAG, "onDestroy");
        // Null when no ad was built, for example when the load failed or the check in onAdLoad
        // returned false.
        if (vungleAdView != null) {
            vungleAdView.l();
        }
    }
}
