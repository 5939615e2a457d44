/*
 * Loads one OpenWrap banner for one ad entry and reports the outcome to the owning ad view module.
 * loadAd parses the entry's pipe-separated adcode into four fields and applies OpenWrapSDK
 * settings for debug logging, store URL and COPPA. It then picks a banner size and creates, wires
 * and loads a POBBannerView. The listener adds the view to the module and signals success, failure
 * or click. Any exception thrown during setup is reported as TYPE_FAIL instead, and onDestroy
 * releases the banner from the latest load.
 */
package com.prilatec.sdk.adapter.pubmatic;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import java.net.MalformedURLException;
import java.net.URL;

public class AdViewPubMaticAdapter extends AdViewBidmad {

    private String storeUrl = null;
    private String publisherId  = null;
    private String appId  = null;
    private String zoneId  = null;

    /**
     * Replaced on each loadAd that gets as far as the constructor, then read by the listener and
     * onDestroy; it stays null until then.
     */
    private POBBannerView mAdViewPubmatic;

    public AdViewPubMaticAdapter(AdViewModule adview, AdEntry adEntry, ARPMEntry entry) {
        super(adview, adEntry, entry);
    }

    @Override
    public void loadAd() {
        try {
            // The pipe is escaped because split takes a regular expression, in which a bare pipe
            // is an empty alternation and would split between every character.
            String[] param = adEntry.getAdcode().split("\\|");
            // Any other part count leaves the fields as they were, null on the first load. This
            // includes a trailing empty part, which split drops. A null appId then makes parseInt
            // throw below.
            if (param.length == 4) {
                storeUrl = param[0];
                publisherId = param[1];
                appId = param[2];
                zoneId = param[3];
            }

            if(Common.isDEBUG()) {
                OpenWrapSDK.setLogLevel(OpenWrapSDK.LogLevel.Debug);
            }

            // These static OpenWrapSDK settings are applied before the banner is built and loaded
            // below.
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

            // The size defaults to 320x50, and only the exact strings "300x250" and "320x100" pick
            // another, so "728x90" stays 320x50. A null size string throws and reaches the outer
            // catch.
            POBAdSize adSize = POBAdSize.BANNER_SIZE_320x50;
            if (adEntry.getbSize().equals("300x250")) {
                adSize = POBAdSize.BANNER_SIZE_300x250;
            } else if (adEntry.getbSize().equals("320x100")) {
                adSize = POBAdSize.BANNER_SIZE_320x100;
            }

            mAdViewPubmatic = new POBBannerView(mAdview.getCurrentContext());
            // appId must parse as an int; "abc" throws NumberFormatException, which the outer
            // catch reports as TYPE_FAIL.
            mAdViewPubmatic.init(publisherId, Integer.parseInt(appId), zoneId, adSize);

            // The listener is attached before loadAd below, so the load's callbacks reach it.
            mAdViewPubmatic.setListener(new POBBannerView.POBBannerViewListener() {
                @Override
                public void onAdReceived(@NonNull POBBannerView pobBannerView) {
                    super.onAdReceived(pobBannerView);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdReceived");
                    // The banner is added to the module's view only once an ad arrives, centred by
                    // setPlaceCenter, and success is reported after that.
                    mAdview.addView(mAdview.setPlaceCenter(mAdViewPubmatic, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdFailed(@NonNull POBBannerView pobBannerView, @NonNull POBError pobError) {
                    super.onAdFailed(pobBannerView, pobError);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdFailed error : " +pobError.toString());
                    // Code 301 is logged for failures the SDK reports, while code 300 in the outer
                    // catch is for exceptions during setup.
                    new BMAdError(301).printMsg(PubMaticAdapter.TAG, pobError.toString());

                    // 1002: no ads available
                    if (pobError.getErrorCode() == POBError.NO_ADS_AVAILABLE) {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    } else {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdOpened(@NonNull POBBannerView pobBannerView) {
                    super.onAdOpened(pobBannerView);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdOpened");
                }

                @Override
                public void onAdClosed(@NonNull POBBannerView pobBannerView) {
                    super.onAdClosed(pobBannerView);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClosed");
                }

                @Override
                public void onAdClicked(@NonNull POBBannerView pobBannerView) {
                    super.onAdClicked(pobBannerView);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAdClicked");
                    // Of the interaction events, only the click reaches the module; open, close
                    // and app-leaving are only logged.
                    mAdview.loadClicked(adEntry);
                }

                @Override
                public void onAppLeaving(@NonNull POBBannerView pobBannerView) {
                    super.onAppLeaving(pobBannerView);
                    LogUtil.write_Log(PubMaticAdapter.TAG,"onAppLeaving");
                }
            });

            mAdViewPubmatic.loadAd();

        } catch (Exception e) {
            new BMAdError(300).printMsg(PubMaticAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void onDestroy() {
        // Skips destroy when no load has created a banner, for example when the first load threw
        // before the constructor.
        if(mAdViewPubmatic != null){
            mAdViewPubmatic.destroy();
        }
    }
}
