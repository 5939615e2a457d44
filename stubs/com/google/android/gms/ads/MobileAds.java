// Stand-in for the Google Mobile Ads entry point (com.google.android.gms.ads.MobileAds): keeps the settings and reports initialization on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import standin.StandInAds;

public class MobileAds {

    private static boolean appMuted = false;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandInAds.post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }
}
