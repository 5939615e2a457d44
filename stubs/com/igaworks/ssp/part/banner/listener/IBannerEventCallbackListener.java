// Stand-in for the AdPopcorn SSP banner callbacks (com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener).
package com.igaworks.ssp.part.banner.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IBannerEventCallbackListener {
    void OnBannerAdReceiveSuccess();

    void OnBannerAdReceiveFailed(SSPErrorCode errorCode);

    void OnBannerAdClicked();
}
