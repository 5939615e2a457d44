package com.prilatec.sdk.appopen;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.interstitial.InterstitialBidmad;

/**
 * Base for per-network app-open adapters. AppOpenModule creates them by reflection through
 * a (AppOpenModule, AdEntry, ARPMEntry) constructor, so subclasses must keep that signature.
 */
public abstract class AppOpenBidmad extends InterstitialBidmad {
    protected AppOpenModule mAppOpen;

    public AppOpenBidmad(AppOpenModule appOpen, AdEntry adEntry, ARPMEntry labelEntry) {
        super(appOpen, adEntry, labelEntry);
        this.mAppOpen = appOpen;
    }

    @Override
    public boolean isLoaded() {
        return mAppOpen.isLoaded();
    }
}
