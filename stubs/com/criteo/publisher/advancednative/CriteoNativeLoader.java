// Stand-in for the Criteo SDK's native loader (com.criteo.publisher.advancednative.CriteoNativeLoader).
package com.criteo.publisher.advancednative;

import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.model.NativeAdUnit;

public class CriteoNativeLoader {

    private final NativeAdUnit adUnit;
    private final CriteoNativeAdListener listener;
    private final CriteoNativeRenderer renderer;

    public CriteoNativeLoader(NativeAdUnit adUnit, CriteoNativeAdListener listener, CriteoNativeRenderer renderer) {
        this.adUnit = adUnit;
        this.listener = listener;
        this.renderer = renderer;
    }

    /**
     * Fill is decided from the ad unit id alone, without any bid request, unlike the Criteo SDK.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (CriteoErrorCode.isNoFill(adUnit.getAdUnitId())) {
                listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
            } else {
                listener.onAdReceived(new CriteoNativeAd(adUnit.getAdUnitId(), listener, renderer));
            }
        });
    }
}
