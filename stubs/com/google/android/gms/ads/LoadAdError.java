// Stand-in for the Google Mobile Ads load error (com.google.android.gms.ads.LoadAdError): code 3 is no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
