package com.prilatec.sdk.nativead;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

/**
 * Every callback has an empty default body, so a subclass overrides only the events it needs and
 * may ignore the others.
 */
public abstract class NativeListener {
    /**
     * 광고가 로드되었을 때 호출
     * Called when an ad is loaded. The BMAdInfo parameter can be used to identify the ad..
     */
    public void onLoadAd(@NonNull BMAdInfo adInfo) {}

    /**
     * 광고 로드에 실패 했을 때 호출
     * Called when an ad load attempt has failed. The BMAdError parameter contains information about the failure..
     */
    public void onLoadFailAd(@NonNull BMAdError bmError) {}

    /**
     * 광고가 클릭되었을 때 호출
     * Called when a click is registered by the ad.
     */
    public void onClickAd(@NonNull BMAdInfo adInfo) {}

}
