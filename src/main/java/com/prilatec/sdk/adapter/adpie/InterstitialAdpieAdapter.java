/*
 * Interstitial adapter: loadAd initializes the AdPie SDK if needed, creates an InterstitialAd for
 * the pubid placement and forwards its listener events to InterstitialModule. showAd starts a
 * three-second timer and then shows the ad; onAdShown cancels the timer and reports the show,
 * otherwise the timer reports a show failure. isRunningShowTimer is shared between showAd and the
 * Timer thread, and while it is set further showAd calls are ignored.
 */
package com.prilatec.sdk.adapter.adpie;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdpieAdapter extends InterstitialBidmad {
    private InterstitialAd interstitialAd;
    /**
     * Volatile because it is written on the Timer thread and read by showAd on the caller's
     * thread.
     */
    private volatile boolean isRunningShowTimer = false;
    /**
     * A new Timer is created for each show attempt; cancel stops its thread.
     */
    private Timer showTimer;

    public InterstitialAdpieAdapter(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(interstitial, adEntry, arpmEntry);
    }

    // Reports a show failure if the ad is not shown within three seconds.
    private void startShowTimer() {
        showTimer = new Timer();
        showTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread. Stopping the timer first ends that
                // thread and clears the flag, so showAd can be tried again after a timeout.
                stopShowTimer();
                try {
                    mInterstitial.showFailed(new BMAdError(140).getMsg());
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
        // Set after scheduling; together with the check in showAd it blocks a second show while
        // one is pending.
        isRunningShowTimer = true;
    }

    private void stopShowTimer() {
        // Before the first show no timer exists, so there is nothing to cancel and the flag stays
        // as it is.
        if (showTimer != null) {
            showTimer.cancel();
            isRunningShowTimer = false;
        }
    }

    @Override
    public void loadAd() {
        try {
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mInterstitial.getContext(), adEntry.getAdcode());
            }
            interstitialAd = new InterstitialAd(mInterstitial.getContext(), adEntry.getPubid());

            interstitialAd.setAdListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdClicked");
                    // A NoSuchMethodError from the module is dropped silently so the click
                    // callback does not throw.
                    try {
                        mInterstitial.loadClicked();
                    } catch (NoSuchMethodError e) {

                    }
                }

                @Override
                public void onAdDismissed() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdDismissed");
                    mInterstitial.loadClose();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdFailedToLoad : " + errorCode);
                    new BMAdError(301).printMsg(AdpieAdapter.TAG, String.valueOf(errorCode));
                    // Code 100 is reported as no-fill and any other code as a generic failure.
                    if (errorCode == 100) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdLoaded");
                    // The tag is recorded as the succeeding source before the module is notified.
                    mInterstitial.nSuccesCode = AdpieAdapter.TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void onAdShown() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdShown");
                    // Cancelling here removes the pending timeout task before the show is
                    // reported.
                    stopShowTimer();
                    mInterstitial.showAd();
                }
            });

            interstitialAd.load();

        } catch (Exception ex) {
            new BMAdError(300).printMsg(AdpieAdapter.TAG, ex.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void showAd() {
        // Ignored when nothing is loaded or a show is pending; for example, a second call within
        // three seconds of the first does nothing.
        if (interstitialAd != null && !isRunningShowTimer) {
            // The timer starts before show, so a show that never calls back still ends in a
            // reported failure.
            startShowTimer();
            interstitialAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            // Releases the SDK ad; the field keeps its reference.
            interstitialAd.destroy();
        }
    }
}
