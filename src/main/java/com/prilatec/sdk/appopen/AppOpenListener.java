package com.prilatec.sdk.appopen;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

/**
 * AppOpenListener event.<br>
 * __Event__<br>
 * onLoadAd, onLoadFailAd, onShowAd, onShowFailAd, onCloseAd, onExpireAd
 */
public abstract class AppOpenListener {

    public void onLoadAd(@NonNull BMAdInfo adinfo) {
    }

    public void onLoadFailAd(@NonNull BMAdError adError) {
    }

    public void onShowAd(@NonNull BMAdInfo adinfo) {
    }

    public void onShowFailAd(@NonNull BMAdError adError, @NonNull BMAdInfo adinfo) {
    }

    public void onCloseAd(@NonNull BMAdInfo adinfo) {
    }

    /**
     * The loaded ad is older than the refresh time and was not shown.
     */
    public void onExpireAd(@NonNull BMAdInfo adinfo) {
    }

}
