// Stand-in for the PubMatic OpenWrap SDK's rewarded ad (com.pubmatic.sdk.rewardedad.POBRewardedAd): no screen, it plays for DISPLAY_MS, rewards, then closes.
package com.pubmatic.sdk.rewardedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.core.POBReward;

public class POBRewardedAd {

    /** How long a shown ad plays before its reward and close. */
    public static final long DISPLAY_MS = 1000;

    public static class POBRewardedAdListener {
        public void onAdReceived(POBRewardedAd ad) {
        }

        public void onAdFailedToLoad(POBRewardedAd ad, POBError error) {
        }

        public void onAdFailedToShow(POBRewardedAd ad, POBError error) {
        }

        public void onAdOpened(POBRewardedAd ad) {
        }

        public void onAdClosed(POBRewardedAd ad) {
        }

        public void onAdClicked(POBRewardedAd ad) {
        }

        public void onAdExpired(POBRewardedAd ad) {
        }

        public void onAppLeaving(POBRewardedAd ad) {
        }

        public void onReceiveReward(POBRewardedAd ad, POBReward reward) {
        }
    }

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private POBRewardedAdListener listener;
    private boolean ready;
    private boolean destroyed;

    private POBRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Context, pubId and profileId are ignored, and only the ad unit id decides fill.
     */
    public static POBRewardedAd getRewardedAd(Context context, String pubId, int profileId, String adUnitId) {
        return new POBRewardedAd(adUnitId);
    }

    public void setListener(POBRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed) return;
            ready = !POBError.isNoFill(adUnitId);
            if (listener == null) return;
            if (ready) {
                listener.onAdReceived(this);
            } else {
                listener.onAdFailedToLoad(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            }
        });
    }

    /** Shows a loaded ad once; without one it reports a show failure. */
    public void show() {
        boolean wasReady = ready && !destroyed;
        ready = false;
        handler.post(() -> {
            if (listener == null) return;
            if (wasReady) {
                listener.onAdOpened(this);
            } else {
                listener.onAdFailedToShow(this, new POBError(POBError.AD_NOT_READY, "Ad is not ready"));
            }
        });
        if (!wasReady) return;
        // No screen appears, and every shown ad grants the same reward (1 of "reward") after
        // DISPLAY_MS, then closes.
        handler.postDelayed(() -> {
            if (listener == null) return;
            listener.onReceiveReward(this, new POBReward("reward", 1));
            listener.onAdClosed(this);
        }, DISPLAY_MS);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
