/*
 * Abstract base that every interstitial network adapter extends. The constructor captures the
 * module, its context and current activity, the ad entry, the label entry and the AdOption
 * instance. Subclasses implement loadAd, showAd and isLoaded, and the three lifecycle hooks
 * default to doing nothing.
 */
package com.prilatec.sdk.interstitial;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base for per-network interstitial adapters. InterstitialModule creates them by reflection through
 * a (InterstitialModule, AdEntry, ARPMEntry) constructor, so subclasses must keep that signature.
 */
public abstract class InterstitialBidmad {
    protected Context mContext;
    protected Activity mActivity;
    protected InterstitialModule mInterstitial;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;
    protected AdOption mAdOpt;

    abstract public void loadAd();

    abstract public void showAd();

    abstract public boolean isLoaded();

    /**
     * Context and activity are read from the module once, at construction, so an activity the
     * module switches to later is not seen by this adapter.
     */
    public InterstitialBidmad(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry labelEntry) {
        this.mInterstitial = interstitial;
        this.mContext = interstitial.getContext();
        this.mActivity = interstitial.getCurrentActivity();
        this.adEntry = adEntry;
        this.mLabelEntry = labelEntry;
        this.mAdOpt = AdOption.getInstance();
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }
}
