/*
 * Loads an AdPopcorn native ad into a native ad module's layout. loadAd() parses the adcode into
 * an app id and a placement id, passes GDPR consent on and starts SDK initialization once through
 * the shared doInit flag. loadAdPopcornNativeAd() then inflates the SDK's native view, binds it
 * and requests an ad. On success the view is placed in the module's inner container inside
 * mLayout. Clicks and load results go back to mNativeAd, and onDestroy() releases the ad view.
 */
package com.prilatec.sdk.adapter.adpopcorn;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeAdBidmad;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.igaworks.ssp.AdPopcornSSP;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.SdkInitListener;
import com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

public class NativeAdPopcornAdapter extends NativeAdBidmad {

    private AdPopcornSSPNativeAd adPopcornNativeAd;

    private String pubId;

    public NativeAdPopcornAdapter(NativeAdModule nativeAdModule, AdEntry adEntry, ViewGroup nativeAdLayout, ImageView iconImageView, TextView titleTextView,
                                  TextView bodyTextView, ImageView mainImageView, Button callToActionButton, ARPMEntry arpmEntry) {
        super(nativeAdModule, adEntry, nativeAdLayout, iconImageView, titleTextView, bodyTextView,
                mainImageView, callToActionButton, arpmEntry);
    }

    @Override
    public void loadAd() {
        try {
            LogUtil.write_Log(AdPopcornAdapter.TAG, "loadAd");
            // Adcode must be appId|pubId: "app1|" has one part after the split and "|place9" has
            // an empty app id, so both fail with code 104.
            String[] adcode = mAdEntry.getAdcode().split("\\|");
            if (adcode.length < 2) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode Data").getMsg());
            }
            String appId = adcode[0];
            pubId = adcode[1];
            if (appId.isEmpty() || pubId.isEmpty()) {
                throw new Exception(new BMAdError(104).printMsg(AdPopcornAdapter.TAG, "Adcode incorrect").getMsg());
            }

            Consent consent = new Consent(mContext);
            if (consent.isConsentObtain() && consent.getGdprConsent() == Consent.GDPRConsentStatus.YES) {
                AdPopcornSSP.gdprConsentAvailable(true);
            }
            // Only the first adapter that finds doInit false and the SDK uninitialized starts
            // init, and its load runs from the completion callback; every other call loads
            // directly.
            if (!AdPopcornAdapter.doInit && !AdPopcornSSP.isInitialized(mContext)) {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "doInit : " + AdPopcornAdapter.doInit);
                AdPopcornAdapter.doInit = true;
                AdPopcornSSP.init(mContext, appId, new SdkInitListener() {
                    @Override
                    public void onInitializationFinished() {
                        LogUtil.write_Log(AdPopcornAdapter.TAG, "onInitializationFinished");
                        loadAdPopcornNativeAd();
                    }

                });
            } else {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "isInitialized");
                loadAdPopcornNativeAd();
            }
        } catch (Exception e) {
            LogUtil.write_Log(AdPopcornAdapter.TAG, "Exception loadNativeAd : " + e.getMessage());
            // Adcode and init errors are logged with code 300 and reported to the module as a
            // fail.
            new BMAdError(300).printMsg(AdPopcornAdapter.TAG, e.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    /**
     * This method has no try/catch of its own. On the direct path its exceptions reach loadAd()'s
     * handler; on the init-callback path they propagate to whatever invokes
     * onInitializationFinished().
     */
    private void loadAdPopcornNativeAd(){
        // The layout's root view must be an AdPopcornSSPNativeAd or the cast throws
        // ClassCastException; it is inflated with no parent and attached only on success.
        adPopcornNativeAd = (AdPopcornSSPNativeAd) LayoutInflater.from(mContext).inflate(R.layout.adpopcorn_native_layout, null);
        adPopcornNativeAd.setPlacementId(pubId);
        View mainImageView = adPopcornNativeAd.findViewById(R.id.gfp_native_simple_ad);
        // The binder gets the id of the view found in the inflated layout; if findViewById returns
        // null, getId() throws NullPointerException.
        NAMViewBinder viewBinder = new NAMViewBinder.Builder(mainImageView.getId(), 0).build();
        adPopcornNativeAd.setNamViewBinder(viewBinder);
        adPopcornNativeAd.setNativeAdEventCallbackListener(new INativeAdEventCallbackListener() {
            /**
             * 해당 콜백은 ad가 화면에 노출되었을 때 호출됨
             */
            @Override
            public void onImpression() {
                // Impressions and hides are only logged; nothing is reported to the module.
                LogUtil.write_Log(AdPopcornAdapter.TAG, "onImpression");
            }

            @Override
            public void onAdHidden() {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "onAdHidden");
            }

            /**
             * ad AD_Click시 호출
             */
            @Override
            public void onClicked() {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "onClicked");
                // Clicks are forwarded to the module tagged with this network's TAG.
                mNativeAd.onClicked(AdPopcornAdapter.TAG);
            }

            @Override
            public void onNativeAdLoadFailed(SSPErrorCode errorCode) {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "onNativeAdLoadFailed : [" + errorCode.getErrorCode() + "] " + errorCode.getErrorMessage());
                new BMAdError(301).printMsg(AdPopcornAdapter.TAG, errorCode.getErrorMessage());
                // NO_AD becomes a no-fill; any other error code is a fail.
                if (SSPErrorCode.NO_AD == errorCode.getErrorCode()) {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                } else {
                    mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                }
            }

            @Override
            public void onNativeAdLoadSuccess() {
                LogUtil.write_Log(AdPopcornAdapter.TAG, "onNativeAdLoadSuccess");
                ViewGroup container = (ViewGroup) mNativeAd.getNativeAdInnerContainer();
                // The inner container is cleared first so it holds only this ad view, and it is
                // attached to mLayout before loadSuccess is reported.
                container.removeAllViews();
                container.addView(adPopcornNativeAd);
                mLayout.addView(container);
                mNativeAd.loadSuccess();
            }
        });
        adPopcornNativeAd.loadAd();
    }

    @Override
    public void onDestroy() {
        // super.onDestroy() runs first. The ad is destroyed only if one was created, and the field
        // is then nulled so a second onDestroy() skips destroy().
        super.onDestroy();
        if(this.adPopcornNativeAd != null){
            this.adPopcornNativeAd.destroy();
        }
        this.adPopcornNativeAd = null;
    }

}
