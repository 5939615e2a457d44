// Stand-in for the PubMatic OpenWrap SDK's interstitial (com.pubmatic.sdk.openwrap.interstitial.POBInterstitial): no screen, it "shows" for DISPLAY_MS then closes.
package com.pubmatic.sdk.openwrap.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pubmatic.sdk.common.POBError;

public class POBInterstitial {

    /** How long a shown ad stays open before it closes itself. */
    public static final long DISPLAY_MS = 1000;

    public static class POBInterstitialListener {
        public void onAdReceived(POBInterstitial ad) {
        }

        public void onAdFailedToLoad(POBInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(POBInterstitial ad, POBError error) {
        }

        public void onAdOpened(POBInterstitial ad) {
        }

        public void onAdClosed(POBInterstitial ad) {
        }

        public void onAdClicked(POBInterstitial ad) {
        }

        public void onAdExpired(POBInterstitial ad) {
        }

        public void onAppLeaving(POBInterstitial ad) {
        }
    }

    public static class POBVideoListener {
        public void onVideoPlaybackCompleted(POBInterstitial ad) {
        }
    }

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private POBInterstitialListener listener;
    private POBVideoListener videoListener;
    private boolean ready;

    /**
     * Only the ad unit id is kept, and the other arguments are ignored.
     */
    public POBInterstitial(Context context, String pubId, int profileId, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(POBInterstitialListener listener) {
        this.listener = listener;
    }

    public void setVideoListener(POBVideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void loadAd() {
        handler.post(() -> {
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
        // Unlike OpenWrap, no ad screen is launched: a ready ad counts as open for DISPLAY_MS and
        // then closes itself.
        boolean wasReady = ready;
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
        handler.postDelayed(() -> {
            // Playback completion is reported for every shown ad, video or not.
            if (videoListener != null) videoListener.onVideoPlaybackCompleted(this);
            if (listener != null) listener.onAdClosed(this);
        }, DISPLAY_MS);
    }
}
