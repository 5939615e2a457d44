/*
 * Loads and shows one OpenWrap rewarded ad for one ad entry on behalf of a reward module. loadAd
 * parses the four-part adcode, applies OpenWrapSDK settings for debug logging, store URL and
 * COPPA, gets a POBRewardedAd from the factory, attaches a listener and starts the load. The
 * listener reports load, show, click, reward and close events to the module, passing adEntry with
 * each. isComplete is set when a reward arrives and decides at close whether the view counts as
 * skipped. The module answers isLoaded, showAd shows the stored ad and onDestroy destroys it.
 */
package com.prilatec.sdk.adapter.pubmatic;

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
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.core.POBReward;
import com.pubmatic.sdk.rewardedad.POBRewardedAd;

import java.net.MalformedURLException;
import java.net.URL;

public class RewardPubMaticAdapter extends RewardBidmad {

    private String storeUrl = null;
    private String publisherId  = null;
    private String appId  = null;
    private String zoneId  = null;
    /**
     * Set to true only by onReceiveReward and read by onAdClosed; nothing in this class sets it
     * back to false.
     */
    private boolean isComplete = false;
    /**
     * Replaced by each loadAd and by the instance passed to onAdReceived; showAd and onDestroy use
     * it.
     */
    private POBRewardedAd mRewardPubMatic;

    public RewardPubMaticAdapter(RewardModule reward, AdEntry adEntry, ARPMEntry entry) {
        super(reward, adEntry, entry);
    }

    @Override
    public void loadAd() {
        try{
            // Same adcode rule as the other adapters: exactly four pipe-separated parts set the
            // fields, and any other count keeps the earlier values.
            String[] param = this.adEntry.getAdcode().split("\\|");
            if (param.length == 4) {
                storeUrl = param[0];
                publisherId = param[1];
                appId = param[2];
                zoneId = param[3];
            }

            if(Common.isDEBUG()) {
                OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug);
            }

            // Static OpenWrapSDK settings are applied before the ad is requested, and a malformed
            // store URL is only printed.
            POBApplicationInfo appInfo = new POBApplicationInfo();
            try {
                appInfo.setStoreURL(new URL(storeUrl));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            OpenWrapSDK.setApplicationInfo(appInfo);

            if(AdOption.getInstance().isChildDirected()) {
                OpenWrapSDK.setCoppa(true); // for child-directed app
            } else {
                OpenWrapSDK.setCoppa(false); // for app not child-directed
            }

            // An appId that is not an int throws here and is reported as TYPE_FAIL; the result is
            // checked for null before the listener is attached.
            mRewardPubMatic = POBRewardedAd.getRewardedAd(mReward.getContext(), publisherId, Integer.parseInt(appId), zoneId);

            if (mRewardPubMatic != null) {
                mRewardPubMatic.setListener(new POBRewardedAd.POBRewardedAdListener() {
                    @Override
                    public void onAdReceived(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdReceived(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdReceived");
                        // Keeps the received instance for showAd, then stores the adapter's TAG as
                        // nSuccesCode before handing adEntry to the module's loadAd.
                        mRewardPubMatic = pobRewardedAd;
                        mReward.nSuccesCode = PubMaticAdapter.TAG;
                        mReward.loadAd(adEntry);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                        super.onAdFailedToLoad(pobRewardedAd, pobError);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdFailedToLoad : " +pobError.toString());
                        // Code 301 is logged for failures the SDK reports, while code 300 in the
                        // outer catch is for exceptions during setup.
                        new BMAdError(301).printMsg(PubMaticAdapter.TAG, pobError.toString());

                        // 1002: no ads available
                        if (pobError.getErrorCode() == POBError.NO_ADS_AVAILABLE) {
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                        } else {
                            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                        }
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBError pobError) {
                        super.onAdFailedToShow(pobRewardedAd, pobError);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdFailedToShow");
                        // NoSuchMethodError is caught so a module without this showFailed
                        // signature does not end the callback; the error is only printed.
                        try {
                            mReward.showFailed(pobError.getErrorMessage(), adEntry);
                        }catch (NoSuchMethodError e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAdOpened(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdOpened(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdOpened");
                        // The show is reported to the module here, when the ad opens, and not in
                        // showAd.
                        mReward.showAd(adEntry);
                    }

                    @Override
                    public void onAdClosed(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdClosed(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClosed");
                        // Closing before onReceiveReward fires sends loadSkipped and then
                        // loadClosed. After a reward only loadClosed is sent, since loadCompleted
                        // already went out from onReceiveReward.
                        if(!isComplete) {
                            mReward.loadSkipped(adEntry);
                        }
                        mReward.loadClosed(adEntry);
                    }

                    @Override
                    public void onAdClicked(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdClicked(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClicked");
                        mReward.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdExpired(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAdExpired(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAdExpired");
                    }

                    @Override
                    public void onAppLeaving(@NonNull POBRewardedAd pobRewardedAd) {
                        super.onAppLeaving(pobRewardedAd);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onAppLeaving");
                    }

                    @Override
                    public void onReceiveReward(@NonNull POBRewardedAd pobRewardedAd, @NonNull POBReward reward) {
                        super.onReceiveReward(pobRewardedAd, reward);
                        LogUtil.write_Log(PubMaticAdapter.TAG,"onReceiveReward");
                        isComplete = true;
                        mReward.loadCompleted(adEntry);
                    }
                });
            }
            // If getRewardedAd returned null, this call throws NullPointerException, which the
            // outer catch reports as TYPE_FAIL.
            mRewardPubMatic.loadAd();

        } catch (Exception e) {
            new BMAdError(300).printMsg(PubMaticAdapter.TAG, e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void onDestroy() {
        // Skips destroy when no load has created a rewarded ad.
        if(mRewardPubMatic != null){
            mRewardPubMatic.destroy();
        }
    }

    @Override
    public void showAd() {
        // Nothing happens when no ad object exists, and the show is reported to the module only
        // from onAdOpened.
        if(mRewardPubMatic != null){
            LogUtil.write_Log(PubMaticAdapter.TAG,"pubmatic reward show");
            mRewardPubMatic.show();
        }
    }

    @Override
    public boolean isLoaded() {
        // Answered by the module, not by the OpenWrap rewarded ad.
        return mReward.isLoaded();
    }
}
