package com.prilatec.sdk.appopen;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base for per-network app-open adapters. AppOpenModule creates them by reflection through
 * a (AppOpenModule, AdEntry, ARPMEntry) constructor, so subclasses must keep that signature.
 */
public abstract class AppOpenBidmad {
    protected Context mContext;
    protected Activity mActivity;
    protected AppOpenModule mAppOpen;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;
    protected AdOption mAdOpt;

    abstract public void loadAd();

    abstract public void showAd();

    public AppOpenBidmad(AppOpenModule appOpen, AdEntry adEntry, ARPMEntry _labelEntry) {
        this.mAppOpen = appOpen;
        this.mContext = appOpen.getContext();
        this.mActivity = appOpen.getCurrentActivity();
        this.adEntry = adEntry;
        this.mLabelEntry = _labelEntry;
        this.mAdOpt = AdOption.getInstance();
    }

}
