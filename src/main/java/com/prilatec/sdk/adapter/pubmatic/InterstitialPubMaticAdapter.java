/*
 * Loads and shows one OpenWrap interstitial for one ad entry on behalf of an interstitial module.
 * loadAd parses the four-part adcode, applies OpenWrapSDK settings for debug logging, store URL
 * and COPPA, and builds a POBInterstitial with a load listener and a video listener before
 * starting the load. On success the adapter's TAG is stored as nSuccesCode before the module's
 * loadAd runs, and failures are split into no-fill and fail. The module answers isLoaded, while
 * showAd shows the stored interstitial, whose open, close and click callbacks then notify the
 * module.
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
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.interstitial.POBInterstitial;

import java.net.MalformedURLException;
import java.net.URL;

public class InterstitialPubMaticAdapter extends InterstitialBidmad {

    private String storeUrl = null;
    private String publisherId  = null;
    private String appId  = null;
    private String zoneId  = null;

    /**
     * Replaced on each loadAd and again by the instance handed to onAdReceived; showAd reads it.
     */
    private POBInterstitial mInterstitialPubmatic;

    public InterstitialPubMaticAdapter(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry entry) {
        super(interstitial, adEntry, entry);
    }

    @Override
    public void loadAd() {
        try{
            // The adcode rule matches the banner: split on an escaped pipe, and set the fields
            // only when there are exactly four parts. Otherwise a null appId makes parseInt
            // throw, and the outer catch reports TYPE_FAIL.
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

            // These static OpenWrapSDK settings are applied before the interstitial is built, and
            // a malformed store URL is only printed, so the load still goes ahead.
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

            // The context comes from the module. An appId that is not an int throws here, before
            // any listener is attached, and the outer catch reports TYPE_FAIL.
            mInterstitialPubmatic = new POBInterstitial(mInterstitial.getContext(), publisherId, Integer.parseInt(appId), zoneId);

            mInterstitialPubmatic.setListener(new POBInterstitial.POBInterstitialListener() {
                @Override
                public void onAdReceived(@NonNull POBInterstitial pobInterstitial) {
                    super.onAdReceived(pobInterstitial);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdReceived");
                    // Keeps the instance that actually loaded, so showAd shows that one.
                    mInterstitialPubmatic = pobInterstitial;
                    // nSuccesCode is set first and the module's loadAd is called after, so the
                    // module's state already names this adapter's TAG when that call runs.
                    mInterstitial.nSuccesCode = PubMaticAdapter.TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    super.onAdFailedToLoad(pobInterstitial, pobError);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdFailedToLoad : " +pobError.toString());
                    // Code 301 is logged for load failures the SDK reports, while code 300 in the
                    // outer catch is for exceptions during setup.
                    new BMAdError(301).printMsg(PubMaticAdapter.TAG, pobError.toString());

                    // 1002: no ads available
                    if (pobError.getErrorCode() == POBError.NO_ADS_AVAILABLE) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdFailedToShow(@NonNull POBInterstitial pobInterstitial, @NonNull POBError pobError) {
                    super.onAdFailedToShow(pobInterstitial, pobError);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdFailedToShow");
                    // NoSuchMethodError is caught so a module class that lacks showFailed(String)
                    // at run time does not end the callback; the error is then only printed.
                    try {
                        mInterstitial.showFailed(pobError.getErrorMessage());
                    }catch (NoSuchMethodError e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdOpened(@NonNull POBInterstitial pobInterstitial) {
                    super.onAdOpened(pobInterstitial);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdOpened");
                    // The show is reported to the module when the ad opens; showAd itself only
                    // asks the interstitial to show.
                    mInterstitial.showAd();
                }

                @Override
                public void onAdClosed(@NonNull POBInterstitial pobInterstitial) {
                    super.onAdClosed(pobInterstitial);
                    mInterstitial.loadClose();
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClosed");
                }

                @Override
                public void onAdClicked(@NonNull POBInterstitial pobInterstitial) {
                    super.onAdClicked(pobInterstitial);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClicked");
                    try{
                        // Same guard as in onAdFailedToShow, but here a missing loadClicked is
                        // ignored without printing.
                        mInterstitial.loadClicked();
                    }catch (NoSuchMethodError ignored){}
                }

                @Override
                public void onAdExpired(@NonNull POBInterstitial pobInterstitial) {
                    super.onAdExpired(pobInterstitial);
                    // Expiry is only logged, and the module is not told.
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdExpired");
                }

                @Override
                public void onAppLeaving(@NonNull POBInterstitial pobInterstitial) {
                    super.onAppLeaving(pobInterstitial);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAppLeaving");
                }
            });
            // The video listener only logs playback completion and does not notify the module.
            mInterstitialPubmatic.setVideoListener(new POBInterstitial.POBVideoListener() {
                @Override
                public void onVideoPlaybackCompleted(@NonNull POBInterstitial pobInterstitial) {
                    super.onVideoPlaybackCompleted(pobInterstitial);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onVideoPlaybackCompleted");
                }
            });
            mInterstitialPubmatic.loadAd();

        } catch (Exception e) {
            new BMAdError(300).printMsg(PubMaticAdapter.TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public boolean isLoaded() {
        // Answered by the module, not by the OpenWrap interstitial.
        return mInterstitial.isLoaded();
    }

    @Override
    public void showAd() {
        // Does nothing if no load has built an interstitial yet.
        if(mInterstitialPubmatic != null){
            mInterstitialPubmatic.show();
        }
    }
}
