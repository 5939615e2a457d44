package com.prilatec.sdk.nativead;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base for per-network native adapters. NativeAdModule creates them by reflection, off the main
 * thread, with the container and the views of the app's detail layout, so the constructor only
 * keeps them.
 */
public abstract class NativeAdBidmad {
    protected Context mContext;
    protected NativeAdModule mNativeAd;
    protected AdEntry mAdEntry;
    protected ViewGroup mLayout;
    protected ImageView mIconImage;
    protected TextView mTitleText;
    protected TextView mBodyText;
    protected ImageView mCustomView;
    protected Button mAdCallToAction;
    protected ARPMEntry mArpmEntry;

    abstract public void loadAd();

    public NativeAdBidmad(NativeAdModule nativeAd, AdEntry adEntry, ViewGroup layout, ImageView iconImage, TextView titleText,
                          TextView bodyText, ImageView mainImage, Button callToAction, ARPMEntry arpmEntry) {
        this.mNativeAd = nativeAd;
        this.mContext = nativeAd.getContext();
        this.mAdEntry = adEntry;
        this.mLayout = layout;
        this.mIconImage = iconImage;
        this.mTitleText = titleText;
        this.mBodyText = bodyText;
        this.mCustomView = mainImage;
        this.mAdCallToAction = callToAction;
        this.mArpmEntry = arpmEntry;
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
