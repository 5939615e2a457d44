/*
 * Loads and plays a rewarded Vungle ad for the reward module. loadAd starts Vungle.init with
 * mContext and sends the consent status. Init success calls rewardLoad, which requests the
 * placement only if the SDK reports it is initialized. A successful load records VungleAdapter.TAG
 * and calls mReward.loadAd. showAd sets the texts of the early-close dialog and plays the ad. The
 * play callback's onAdRewarded sets isComplete, which onAdEnd reads to report completed or
 * skipped, followed by closed.
 */
package com.prilatec.sdk.adapter.vungle;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardBidmad;
import com.prilatec.sdk.reward.RewardModule;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.o_2;
import com.vungle.warren.q_2;
import com.vungle.warren.z_2;

public class RewardVungleAdapter extends RewardBidmad {

    public RewardVungleAdapter(RewardModule adapterModule, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(adapterModule, adEntry, arpmEntry);
    }

    private void rewardLoad(){
        try{
            // When the SDK is not initialized, the failure is error 301. An exception from the
            // request is error 300 instead.
            if(Vungle.isInitialized()){
                Vungle.loadAd(adEntry.getPubid(), loadAdCallback);
            }else{
                new BMAdError(301).printMsg(VungleAdapter.TAG,"unInitialized");
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
            }
        }catch (Exception e){
            new BMAdError(300).printMsg(VungleAdapter.TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void loadAd() {
        // Only onSuccess leads on to rewardLoad, so the request always follows init.
        Vungle.init(adEntry.getAdcode(), mContext, new o_2() {
            @Override
            public void onSuccess() {
                LogUtil.write_Log(VungleAdapter.TAG, "init onSuccess");
                rewardLoad();
            }

            @Override
            public void onError(VungleException exception) {
                LogUtil.write_Log(VungleAdapter.TAG, "init onError : " + exception.getLocalizedMessage());
                new BMAdError(300).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
                mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                LogUtil.write_Log(VungleAdapter.TAG, "init onAutoCacheAdAvailable : " + s);
            }
        });

        // Runs right after init is started. Without obtained consent, no status is sent.
        Consent consent = new Consent(mContext);
        if(consent.isConsentObtain()){
            if (consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "1.0.0");
            } else {
                Vungle.updateConsentStatus(Vungle.Consent.OPTED_OUT, "1.0.0");
            }
        }
    }

    private final q_2 loadAdCallback = new q_2() {
        @Override
        public void onAdLoad(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLoad : " + s);
            // Set before mReward.loadAd so the value is in place when the module handles the load.
            mReward.nSuccesCode = VungleAdapter.TAG;
            mReward.loadAd(adEntry);
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "LoadAdCallback onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            new BMAdError(301).printMsg(VungleAdapter.TAG, exception.getLocalizedMessage());
            // Every load error is reported as TYPE_FAIL, with no no-fill split.
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(),adEntry);
        }
    };

    // 광고 쇼 콜
    @Override
    public void showAd(){
        final AdConfig config = new AdConfig();
        config.i(2);
        config.j(false);
        // Sets the fixed user id "user_id" and the English texts for the dialog shown when the
        // user tries to close the ad early. They are set globally before each play.
        Vungle.setIncentivizedFields("user_id", "Are your sure close Ad?", "you will be lost reward", "replay", "close");
        Vungle.playAd(adEntry.getPubid(), config, vunglePlayAdCallback);
    }

    // 광고 플래이 콜백
    private final z_2 vunglePlayAdCallback = new z_2() {
        @Override
        public void onAdStart(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdStart : " + s);
            // The module's show event fires at playback start.
            mReward.showAd(adEntry);
        }

        @Override
        public void onAdViewed(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdViewed : " + s);
        }

        @Override
        public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
            // Only logs. Completion is decided from isComplete in the one-argument onAdEnd.
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + placementId + " / complete : " + completed + " / isCTAClicked : " + isCTAClicked);
        }

        @Override
        public void onError(String s, VungleException exception) {
            LogUtil.write_Log(VungleAdapter.TAG, "PlayAdCallback onError : " + s + " / VungleException : " + exception.getLocalizedMessage());
            try {
                // If showFailed is missing at run time, the error is only printed.
                mReward.showFailed(exception.getLocalizedMessage(),adEntry);
            }catch (NoSuchMethodError e) {
                //for old version support
                e.printStackTrace();
            }
        }

        // 광고가 종료될경우 시점 완료 및 닫기 콜
        @Override
        public void onAdEnd(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdEnd : " + s);
            // The reward must arrive before the end. For example, onAdRewarded followed by onAdEnd
            // gives loadCompleted then loadClosed, while an end with no reward gives loadSkipped
            // then loadClosed.
            if (isComplete) {
                mReward.loadCompleted(adEntry);
            } else {
                mReward.loadSkipped(adEntry);
            }
            // Closed is reported after completed or skipped, on every end.
            mReward.loadClosed(adEntry);
        }

        @Override
        public void onAdClick(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdClick : " + s);
            mReward.loadClicked(adEntry);
        }

        @Override
        public void creativeId(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "creativeId : " + s);
        }

        @Override
        public void onAdLeftApplication(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdLeftApplication : " + s);
        }

        // 보상이 있을경우
        @Override
        public void onAdRewarded(String s) {
            LogUtil.write_Log(VungleAdapter.TAG, "onAdRewarded : " + s);
            // Read only at onAdEnd. Nothing in this class sets it back to false.
            isComplete = true;
        }
    };

    @Override
    public boolean isLoaded() {
        // Load state is kept by mReward.
        return mReward.isLoaded();
    }
}
