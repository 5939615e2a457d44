package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.arpm.model.ARPMEntry;

/**
 * Base for per-network rewarded adapters. RewardModule creates them by reflection through
 * a (RewardModule, AdEntry, ARPMEntry) constructor, so subclasses must keep that signature.
 */
public abstract class RewardBidmad {
    protected Context mContext;
    protected Activity mActivity;
    protected RewardModule mReward;
    protected AdEntry adEntry;
    protected ARPMEntry mLabelEntry;
    protected AdOption mAdOpt;
    /**
     * Set once the user has earned the reward, so the close event can tell a completed view from
     * a skipped one.
     */
    protected boolean isComplete = false;

    abstract public void loadAd();

    abstract public void showAd();

    abstract public boolean isLoaded();

    public RewardBidmad(RewardModule reward, AdEntry adEntry, ARPMEntry labelEntry) {
        this.mReward = reward;
        this.mContext = reward.getContext();
        this.mActivity = reward.getCurrentActivity();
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
