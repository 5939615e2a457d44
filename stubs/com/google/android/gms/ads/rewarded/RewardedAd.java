// Stand-in for the Google Mobile Ads rewarded ad (com.google.android.gms.ads.rewarded.RewardedAd): loads from the ad unit id (see standin.StandInAds; no fill is code 3); show plays the stand-in video, earns the reward when it runs to the end and fails when the ad was already shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import standin.StandInAds;

public class RewardedAd {

    private final String adUnitId;
    private ServerSideVerificationOptions options;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {
    };
    private boolean shown = false;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        StandInAds.post(() -> {
            // Fill is decided locally from the ad unit id by StandInAds.fills, where Google Mobile
            // Ads requests the ad over the network.
            if (!StandInAds.fills(adUnitId)) {
                loadCallback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
                return;
            }
            loadCallback.onAdLoaded(new RewardedAd(adUnitId));
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final boolean again = shown;
        shown = true;
        StandInAds.post(() -> {
            if (again) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            StandInAds.showScreen(activity, "AdMob video " + adUnitId, true, new StandInAds.ScreenEvents() {
                @Override
                public void onClick() {
                    callback.onAdClicked();
                }

                @Override
                public void onReward() {
                    // The reward item carries no type or amount here, unlike the Google Mobile Ads
                    // RewardItem.
                    rewardListener.onUserEarnedReward(new RewardItem());
                }

                @Override
                public void onClose(boolean rewarded) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
            callback.onAdShowedFullScreenContent();
        });
    }
}
