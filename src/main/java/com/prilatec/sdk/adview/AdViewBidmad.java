/*
 * Base class for banner network adapters that AdViewModule creates by reflection. The constructor
 * copies the module's current context and activity and the AdOption singleton, subclasses
 * implement loadAd, and the lifecycle hooks default to no-ops.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;

public abstract class AdViewBidmad {
    protected Context mContext;
    protected Activity mActivity;
    protected AdViewModule mAdview;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;
    protected AdOption mAdOpt;

    abstract public void loadAd();

    /**
     * Context and activity are read from the module once here, so later changes in the module are
     * not seen.
     */
    public AdViewBidmad(AdViewModule adview, AdEntry adEntry, ARPMEntry labelEntry){
        this.mAdview = adview;
        this.mContext = adview.getCurrentContext();
        this.mActivity = adview.getCurrentActivity();
        this.adEntry = adEntry;
        this.mLabelEntry = labelEntry;
        this.mAdOpt = AdOption.getInstance();
    }
    public void onResume(){

    }
    public void onPause(){

    }
    public void onDestroy(){

    }
    public void hideView(){

    }
    public void showView(){

    }
}
