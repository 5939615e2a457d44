// Stand-in for the AdPopcorn SSP SDK entry point (com.igaworks.ssp.AdPopcornSSP): init reports back on the main looper and marks the SDK initialized.
package com.igaworks.ssp;

import android.content.Context;

import standin.StandInAds;

public class AdPopcornSSP {

    private static boolean initialized = false;
    private static boolean gdprConsentAvailable = true;

    public static void gdprConsentAvailable(boolean available) {
        gdprConsentAvailable = available;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void init(Context context, String appKey, SdkInitListener listener) {
        StandInAds.post(() -> {
            initialized = true;
            listener.onInitializationFinished();
        });
    }
}
