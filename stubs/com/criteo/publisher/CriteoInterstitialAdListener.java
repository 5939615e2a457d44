// Stand-in for the Criteo SDK's interstitial listener (com.criteo.publisher.CriteoInterstitialAdListener).
package com.criteo.publisher;

public interface CriteoInterstitialAdListener {
    void onAdReceived(CriteoInterstitial interstitial);
    void onAdFailedToReceive(CriteoErrorCode code);
    void onAdOpened();
    void onAdClosed();
    void onAdClicked();
    void onAdLeftApplication();
}
