/*
 * Callback base for banner load, failure and click events; every method is an empty default, so
 * subclasses override only what they need.
 */
package com.prilatec.sdk.adview;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;

public abstract class AdViewListener {

    public  void onLoadAd(@NonNull BMAdInfo info) {

    }

    public  void onLoadFailAd(@NonNull BMAdError error) {

    }

    public  void onClickAd(@NonNull BMAdInfo info) {

    }
}
