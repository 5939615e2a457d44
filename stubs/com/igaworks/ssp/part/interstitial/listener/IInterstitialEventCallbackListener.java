// Stand-in for the AdPopcorn SSP interstitial callbacks (com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener).
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialEventCallbackListener {
    void OnInterstitialLoaded();

    void OnInterstitialReceiveFailed(SSPErrorCode errorCode);

    void OnInterstitialOpened();

    void OnInterstitialOpenFailed(SSPErrorCode errorCode);

    void OnInterstitialClicked();

    void OnInterstitialClosed(int closeEvent);
}
