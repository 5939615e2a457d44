// Stand-in for the AdPie interstitial (com.gomfactory.adpie.sdk.InterstitialAd): fills from its slot id (see standin.StandInAds); show opens the stand-in full-screen ad and does nothing when no ad is loaded.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import standin.StandInAds;

public class InterstitialAd {

    public interface InterstitialAdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdShown();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Context context;
    private final String slotId;
    private InterstitialAdListener listener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(() -> {
            // Fill is decided locally from the slot id by StandInAds.fills, not by a network
            // request as in the AdPie SDK.
            if (!StandInAds.fills(slotId)) {
                listener.onAdFailedToLoad(AdView.NO_FILL);
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        StandInAds.post(() -> {
            StandInAds.showScreen(context, "AdPie " + slotId, false, new StandInAds.ScreenEvents() {
                @Override
                public void onClick() {
                    listener.onAdClicked();
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onClose(boolean rewarded) {
                    listener.onAdDismissed();
                }
            });
            listener.onAdShown();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
