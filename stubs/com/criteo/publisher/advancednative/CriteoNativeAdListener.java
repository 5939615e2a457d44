// Stand-in for the Criteo SDK's native listener (com.criteo.publisher.advancednative.CriteoNativeAdListener).
package com.criteo.publisher.advancednative;

import com.criteo.publisher.CriteoErrorCode;

public interface CriteoNativeAdListener {
    void onAdReceived(CriteoNativeAd nativeAd);
    void onAdFailedToReceive(CriteoErrorCode code);
    void onAdImpression();
    void onAdClicked();
    void onAdLeftApplication();
    void onAdClosed();
}
