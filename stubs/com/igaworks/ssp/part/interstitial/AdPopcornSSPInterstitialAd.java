// Stand-in for the AdPopcorn SSP interstitial (com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd): fills from its placement id (see standin.StandInAds); showAd opens the stand-in full-screen ad, or reports an open failure when no ad is loaded.
package com.igaworks.ssp.part.interstitial;

import android.app.Activity;
import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import standin.StandInAds;

public class AdPopcornSSPInterstitialAd {

    private final Context context;
    private Activity activity;
    private String placementId;
    private IInterstitialEventCallbackListener listener;
    private boolean loaded = false;

    public AdPopcornSSPInterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
    }

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            // Fill is decided locally from the placement id by StandInAds.fills, not by a network
            // request as in the AdPopcorn SDK.
            if (!StandInAds.fills(placementId)) {
                listener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                return;
            }
            loaded = true;
            listener.OnInterstitialLoaded();
        });
    }

    public void showAd() {
        final boolean wasLoaded = loaded;
        loaded = false;
        StandInAds.post(() -> {
            if (!wasLoaded) {
                listener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NOT_LOADED, "No ad loaded"));
                return;
            }
            StandInAds.showScreen(activity != null ? activity : context, "AdPopcorn " + placementId, false, new StandInAds.ScreenEvents() {
                @Override
                public void onClick() {
                    listener.OnInterstitialClicked();
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onClose(boolean rewarded) {
                    listener.OnInterstitialClosed(0);
                }
            });
            listener.OnInterstitialOpened();
        });
    }
}
