// Stand-in for the Criteo SDK's banner listener (com.criteo.publisher.CriteoBannerAdListener).
package com.criteo.publisher;

public interface CriteoBannerAdListener {
    void onAdReceived(CriteoBannerView view);
    void onAdFailedToReceive(CriteoErrorCode code);
    void onAdClicked();
    void onAdLeftApplication();
}
