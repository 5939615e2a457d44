/*
 * Runs the interstitial waterfall of InterstitialModule for app-open ads. The constructor passes
 * the app-open ad type, the adapter class-name stem and its own class to the base.
 * setAppOpenListener adapts an AppOpenListener into the InterstitialListener the base calls,
 * forwarding load, load-fail, show, show-fail and close one to one. onClickAd is not overridden,
 * so the base's click reports reach no app listener.
 */
package com.prilatec.sdk.appopen;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.interstitial.InterstitialModule;

/**
 * App-open host: the interstitial waterfall with the app-open ad type, AppOpenBidmad adapters and
 * an AppOpenListener, which is not told of clicks.
 */
public class AppOpenModule extends InterstitialModule {

    /**
     * Passing AppOpenModule.class means each reflected adapter must have a constructor whose first
     * parameter is AppOpenModule, as AppOpenBidmad declares.
     */
    public AppOpenModule(Activity activity) {
        super(activity, ADS.ADTYPE.TYPE_APPOPEN, ReflectionFactor.AdTypeName.APPOPEN, AppOpenModule.class);
    }

    public void setAppOpenListener(final AppOpenListener adListener) {
        // A null listener clears the base listener instead of wrapping null, so the base's null
        // checks skip every event.
        setInterstitialListener(adListener == null ? null : new InterstitialListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adinfo) {
                adListener.onLoadAd(adinfo);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError adError) {
                adListener.onLoadFailAd(adError);
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo adinfo) {
                adListener.onShowAd(adinfo);
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError adError, @NonNull BMAdInfo adinfo) {
                adListener.onShowFailAd(adError, adinfo);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo adinfo) {
                adListener.onCloseAd(adinfo);
            }
        });
    }
}
