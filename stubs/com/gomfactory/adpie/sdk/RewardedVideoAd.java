// Stand-in for the AdPie rewarded video (com.gomfactory.adpie.sdk.RewardedVideoAd): fills from its slot id (see standin.StandInAds); show plays the stand-in video, which finishes COMPLETED when closed after it ran to the end and SKIPPED before; nothing happens when no ad is loaded.
package com.gomfactory.adpie.sdk;

import android.content.Context;

import com.gomfactory.adpie.sdk.videoads.FinishState;

import standin.StandInAds;

public class RewardedVideoAd {

    public interface RewardedVideoAdListener {
        void onRewardedVideoLoaded();

        void onRewardedVideoFailedToLoad(int errorCode);

        void onRewardedVideoStarted();

        void onRewardedVideoClicked();

        void onRewardedVideoFinished(FinishState finishState);
    }

    private final Context context;
    private final String slotId;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.post(() -> {
            if (!StandInAds.fills(slotId)) {
                listener.onRewardedVideoFailedToLoad(AdView.NO_FILL);
                return;
            }
            loaded = true;
            listener.onRewardedVideoLoaded();
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        StandInAds.post(() -> {
            StandInAds.showScreen(context, "AdPie video " + slotId, true, new StandInAds.ScreenEvents() {
                @Override
                public void onClick() {
                    listener.onRewardedVideoClicked();
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onClose(boolean rewarded) {
                    // This stub only ever reports COMPLETED or SKIPPED, never the ERROR state the
                    // enum offers; since onReward is empty, the outcome rests only on the rewarded
                    // flag at close.
                    listener.onRewardedVideoFinished(rewarded ? FinishState.COMPLETED : FinishState.SKIPPED);
                }
            });
            listener.onRewardedVideoStarted();
        });
    }

    public void destroy() {
        loaded = false;
    }
}
