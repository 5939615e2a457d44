/*
 * Wraps the MobileAds rewarded format behind RewardBidmad and forwards each SDK event to the
 * RewardModule held in mReward. loadAd starts MobileAds initialization, and its completion
 * callback runs loadAdMob, which applies mute, test-device and child-directed settings before
 * requesting the ad with adLoadCallback. A loaded RewardedAd is kept in mRewardedAd and wired to
 * rewardListener. showAd plays it with a listener that sets isComplete, and on dismissal that flag
 * decides whether a skip is reported before the close.
 */
package com.prilatec.sdk.adapter.admob;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardBidmad;
import com.prilatec.sdk.reward.RewardModule;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

import java.util.Arrays;
import java.util.List;

public class RewardAdMobAdapter extends RewardBidmad {

    /**
     * Set in onAdLoaded and cleared on load failure and again once the ad is showing, so showAd
     * does nothing until another load completes.
     */
    private RewardedAd mRewardedAd;
    private String adTag = "";
    /**
     * Set by the earned-reward listener in showAd and read on dismissal to decide between
     * skip-then-close and close only.
     */
    private boolean isComplete = false;

    public RewardAdMobAdapter(RewardModule reward, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(reward, adEntry, arpmEntry);

        // adTag falls back to a fixed tag when the ad type is empty or reading it throws, so
        // logging and error reports always get a non-empty tag.
        try {
            if (adEntry.getAdtype().isEmpty()) {
                adTag = AdMobAdapter.TAG;
            } else {
                adTag = adEntry.getAdtype();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            adTag = AdMobAdapter.TAG;
        }
    }


    private OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
            LogUtil.write_Log(adTag, "reward initializeSDK onInitializationComplete");
        }
    };

    /**
     * Runs only from the initialization callback in loadAd. Each option rebuilds the configuration
     * through toBuilder, so settings combine: with a test device id and child-directed both on,
     * the final configuration carries the one-id list and the child-directed tag.
     * setRequestConfiguration is applied before load so this request uses it.
     */
    private void loadAdMob() {
        if (AdOption.getInstance().isUseMute()) {
            MobileAds.setAppMuted(true);
        }

        RequestConfiguration requestConfiguration =
                new RequestConfiguration.Builder().build();
        if (!Common.getGgTestDeviceid().isEmpty()) {
            // Arrays.asList on a single String gives a one-element list.
            List<String> testDeviceIds = Arrays.asList(Common.getGgTestDeviceid());
            requestConfiguration =
                    requestConfiguration.toBuilder().setTestDeviceIds(testDeviceIds).build();
        }
        if (AdOption.getInstance().isChildDirected()) {
            requestConfiguration = requestConfiguration.toBuilder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .build();
        }
        MobileAds.setRequestConfiguration(requestConfiguration);

        AdRequest request = new AdRequest.Builder().build();
        // The ad unit is adEntry.getAdcode(); the result arrives in adLoadCallback, not as a
        // return value.
        RewardedAd.load(mReward.getCurrentActivity(), adEntry.getAdcode(), request, adLoadCallback);
    }

    @Override
    public void loadAd() {
        try {
            LogUtil.write_Log(adEntry.getAdtype(), "Adcode : " + adEntry.getAdcode());
            // Initialization is asynchronous and the actual load happens in the callback, so the
            // catch below only covers exceptions thrown while starting initialization.
            MobileAds.initialize(mReward.getContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

                    loadAdMob();
                }
            });
        } catch (Exception ex) {

            // A synchronous failure is logged as error 102 and reported to the module as a generic
            // load failure.
            new BMAdError(102).printMsg(adTag, ex.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void showAd() {
        // A fresh listener is made for each show; it sets isComplete before calling loadCompleted
        // so the later dismissal sees the reward.
        final OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                LogUtil.write_Log(adTag, "onRewardedVideoCompleted");
                isComplete = true;
                mReward.loadCompleted(adEntry);
            }
        };
        // Without a loaded ad the call does nothing and reports nothing to the module.
        if (this.mRewardedAd != null) {
            this.mRewardedAd.show(mActivity, onUserEarnedRewardListener);
        }
    }

    @Override
    public boolean isLoaded() {
        // The loaded state comes from the reward module, not from whether mRewardedAd is set.
        return mReward.isLoaded();
    }

    protected RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            LogUtil.write_Log(adTag, "onRewardedVideoAdFailedToLoad error : " + loadAdError.getCode());
            mRewardedAd = null;

            new BMAdError(301).printMsg(adTag, loadAdError.getMessage());
            // Error code 3 is reported as no-fill and every other code as a generic failure; for
            // example code 0 goes to TYPE_FAIL.
            if (3 == loadAdError.getCode()) {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            LogUtil.write_Log(adTag, "onRewardedVideoAdLoaded");
            mRewardedAd = rewardedAd;

            // When server-side callbacks are enabled, the user id from AdOption is attached to the
            // ad before it can be shown.
            if (AdOption.getInstance().getUseServerSideCallback()) {
                ServerSideVerificationOptions options =
                        new ServerSideVerificationOptions.Builder()
                                .setUserId(AdOption.getInstance().getCuid())
                                .build();

                mRewardedAd.setServerSideVerificationOptions(options);

            }
            // The content callback must be attached before show so click, dismiss, show and
            // show-failure events reach rewardListener.
            mRewardedAd.setFullScreenContentCallback(rewardListener);

            // The adapter tag is recorded as the succeeding source before the module is told the
            // load finished.
            mReward.nSuccesCode = adTag;
            mReward.loadAd(adEntry);
        }
    };
    private FullScreenContentCallback rewardListener = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            LogUtil.write_Log(adTag, "onAdClicked");
            mReward.loadClicked(adEntry);
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            LogUtil.write_Log(adTag, "onAdDismissedFullScreenContent");
            // Dismissal without the reward callback reports skip and then close; after a reward
            // only close is reported. Skip always comes before close.
            if (!isComplete) {
                LogUtil.write_Log(adTag, "Skip");
                mReward.loadSkipped(adEntry);
            }

            LogUtil.write_Log(adTag, "onRewardedVideoClosed");
            mReward.loadClosed(adEntry);

        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            LogUtil.write_Log(adTag, "onAdFailedToShowFullScreenContent");
            try {
                // The message and code are joined, e.g. a message "X" with code 1 becomes "X[1]".
                String errorMsg = adError.getMessage() + "[" + adError.getCode() + "]";
                mReward.showFailed(errorMsg, adEntry);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            LogUtil.write_Log(adTag, "onAdShowedFullScreenContent");
            // Cleared once the ad is on screen, so the same ad cannot be shown twice and the next
            // show needs a new load.
            mRewardedAd = null;
            mReward.showAd(adEntry);
        }
    };
}
