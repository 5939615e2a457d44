// Stand-in for the Criteo SDK's interstitial (com.criteo.publisher.CriteoInterstitial): no screen, it "shows" for DISPLAY_MS then closes.
package com.criteo.publisher;

import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.InterstitialAdUnit;

public class CriteoInterstitial {

    /** How long a shown ad stays open before it closes itself. */
    public static final long DISPLAY_MS = 1000;

    private final InterstitialAdUnit adUnit;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CriteoInterstitialAdListener listener;
    private boolean loaded;

    public CriteoInterstitial(InterstitialAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            loaded = !CriteoErrorCode.isNoFill(adUnit.getAdUnitId());
            if (listener == null) return;
            if (loaded) {
                listener.onAdReceived(this);
            } else {
                listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Does nothing unless an ad is loaded; a shown ad is used up. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        handler.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        handler.postDelayed(() -> {
            if (listener != null) listener.onAdClosed();
        }, DISPLAY_MS);
    }
}
