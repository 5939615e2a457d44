/*
 * Rewarded-video adapter: loadAd initializes the AdPie SDK if needed, creates a RewardedVideoAd
 * for the pubid placement and forwards its events to RewardModule together with adEntry. showAd
 * starts a three-second timer and then plays the video; onRewardedVideoStarted cancels the timer
 * and reports the show, otherwise the timer reports a show failure. The finish callback turns the
 * end state into completed or skipped before reporting the close.
 */
package com.prilatec.sdk.adapter.adpie;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardBidmad;
import com.prilatec.sdk.reward.RewardModule;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.RewardedVideoAd;
import com.gomfactory.adpie.sdk.videoads.FinishState;

import java.util.Timer;
import java.util.TimerTask;

 public class RewardAdpieAdapter extends RewardBidmad {
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Volatile because the Timer thread clears it while showAd reads it on the caller's thread.
     */
    private volatile boolean isRunningShowTimer = false;
    /**
     * Replaced on every show attempt; cancel ends that timer's thread.
     */
    private Timer showTimer;
    public RewardAdpieAdapter(RewardModule reward, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(reward, adEntry, arpmEntry);
    }

    // Reports a show failure if the video does not start within three seconds.
    private void startShowTimer() {
        showTimer = new Timer();
        showTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread. Stopping the timer first ends that
                // thread and clears the flag, so showAd can be tried again after a timeout.
                stopShowTimer();
                try {
                    mReward.showFailed(new BMAdError(140).getMsg(), adEntry);
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
        // Set after scheduling; while true, showAd ignores further calls.
        isRunningShowTimer = true;
    }

    private void stopShowTimer() {
        // With no timer created yet, nothing is cancelled and the flag is left as it is.
        if (showTimer != null) {
            showTimer.cancel();
            isRunningShowTimer = false;
        }
    }

    @Override
    public void loadAd() {
        try {

            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mReward.getContext(), adEntry.getAdcode());
            }
            // The SDK is initialized with the adcode, while the placement passed here is the
            // pubid.
            rewardedVideoAd = new RewardedVideoAd(mReward.getContext(), adEntry.getPubid());

            rewardedVideoAd.setAdListener(new RewardedVideoAd.RewardedVideoAdListener() {

                @Override
                public void onRewardedVideoClicked() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onRewardedVideoClicked");
                    mReward.loadClicked(adEntry);
                }

                @Override
                public void onRewardedVideoFailedToLoad(int errorCode) {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onRewardedVideoFailedToLoad : " + errorCode);
                    new BMAdError(301).printMsg(AdpieAdapter.TAG, String.valueOf(errorCode));
                    // Code 100 is reported as no-fill and every other code as a generic failure.
                    if (errorCode == 100) {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    } else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onRewardedVideoFinished(FinishState state) {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onRewardedVideoFinished");
                    // COMPLETED reports completion, ERROR and SKIPPED both report a skip, and any
                    // other state reports neither; the close below is reported in every case,
                    // after the state.
                    switch(state) {
                        case COMPLETED:
                            mReward.loadCompleted(adEntry);
                            break;
                        case ERROR:
                        case SKIPPED:
                            mReward.loadSkipped(adEntry);
                            break;
                        default:
                            break;
                    }
                    mReward.loadClosed(adEntry);
                }

                @Override
                public void onRewardedVideoLoaded() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onRewardedVideoLoaded");
                    // The tag is recorded as the succeeding source before the module learns of the
                    // load.
                    mReward.nSuccesCode = AdpieAdapter.TAG;
                    mReward.loadAd(adEntry);
                }

                @Override
                public void onRewardedVideoStarted() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onRewardedVideoStarted");
                    // Cancelling the pending timeout here stops the timer from also reporting a
                    // show failure later.
                    stopShowTimer();
                    mReward.showAd(adEntry);
                }
            });

            rewardedVideoAd.load();

        } catch (Exception ex) {
            new BMAdError(300).printMsg(AdpieAdapter.TAG, ex.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void showAd() {
        // Ignored when no video exists or a show is already pending, so repeated taps within three
        // seconds start only one show.
        if (rewardedVideoAd != null && !isRunningShowTimer) {
            // Starting the timer first means a video that never starts still ends in a reported
            // failure.
            startShowTimer();
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return mReward.isLoaded();
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            // Releases the SDK video; the field keeps its reference.
            rewardedVideoAd.destroy();
        }
    }
}
