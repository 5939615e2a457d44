/*
 * Loads a Criteo advanced native ad and renders it into views the native module already owns.
 * loadAd initialises the SDK with one native unit and builds a loader with two callbacks: a
 * listener that reports received, failed and clicked events to the module, and a renderer. The
 * renderer returns the frame it is given unchanged. It fills the title, body and call-to-action
 * views, and swaps the custom media view and the icon image for SDK media views at the same
 * positions in their parents. Setup exceptions are reported as error 300 with TYPE_FAIL.
 */
package com.prilatec.sdk.adapter.criteo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeAdBidmad;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.advancednative.CriteoMediaView;
import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeAdListener;
import com.criteo.publisher.advancednative.CriteoNativeLoader;
import com.criteo.publisher.advancednative.CriteoNativeRenderer;
import com.criteo.publisher.advancednative.RendererHelper;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.NativeAdUnit;

import java.util.ArrayList;
import java.util.List;

public class NativeCriteoAdapter extends NativeAdBidmad {

    private static final String TAG = CriteoAdapter.TAG;

    public NativeCriteoAdapter(NativeAdModule nativeAd, AdEntry adEntry, ViewGroup adContainer, ImageView imageIcon, TextView titleText, TextView descText, ImageView imageMedia, Button callToAction, ARPMEntry arpmEntry) {
        super(nativeAd, adEntry, adContainer, imageIcon, titleText, descText, imageMedia, callToAction, arpmEntry);
    }

    @Override
    public void loadAd() {
        try {
            // The Activity is fetched from the module at load time; only its Application is passed
            // to the SDK builder.
            Activity activity = mNativeAd.getCurrentActivity();

            if (activity == null) {
                throw new Exception("Criteo SDK requires an Activity context to load");
            }

            NativeAdUnit nativeAdUnit = new NativeAdUnit(mAdEntry.getPubid());
            List<AdUnit> adUnits = new ArrayList<AdUnit>();
            adUnits.add(nativeAdUnit);

            new Criteo.Builder(activity.getApplication(), mAdEntry.getAdcode())
                    .adUnits(adUnits)
                    .debugLogsEnabled(true)
                    .init();

            CriteoNativeLoader nativeLoader = new CriteoNativeLoader(
                    nativeAdUnit, new CriteoNativeAdListener() {
                @Override
                public void onAdReceived(CriteoNativeAd criteoNativeAd) {
                    LogUtil.write_Log(TAG, "onAdReceived");

                    // createNativeView below returns whatever ViewGroup it receives, so this
                    // FrameLayout becomes the rendered view instead of a newly inflated layout.
                    ViewGroup viewGroup = new FrameLayout(mContext);
                    View nativeView = criteoNativeAd.createNativeRenderedView(mContext, viewGroup);

                    // The module's inner container is added to the frame, the frame goes into the
                    // module's outer container, and only then is loadSuccess reported.
                    viewGroup.addView(mNativeAd.getNativeAdInnerContainer());
                    mNativeAd.getNativeAdContainer().addView(nativeView);
                    mNativeAd.loadSuccess();
                }

                @Override
                public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
                    // Logs the enum's own name. The switch below maps the code to text for the
                    // error message and leaves it empty for any code not listed.
                    LogUtil.write_Log(TAG, "onAdFailedToReceive : " + criteoErrorCode);
                    String strErrorCode = "";

                    switch (criteoErrorCode) {
                        case ERROR_CODE_INTERNAL_ERROR:
                            strErrorCode = "Internal error ";
                            break;
                        case ERROR_CODE_INVALID_REQUEST:
                            strErrorCode = "Invalid request ";
                            break;
                        case ERROR_CODE_NETWORK_ERROR:
                            strErrorCode = "Network Error ";
                            break;
                        case ERROR_CODE_NO_FILL:
                            strErrorCode = "No fill ";
                            break;
                    }

                    new BMAdError(301).printMsg(TAG, strErrorCode);

                    // No-fill is reported as TYPE_NOFILL, and every other error code as TYPE_FAIL.
                    if (CriteoErrorCode.ERROR_CODE_NO_FILL == criteoErrorCode){
                        mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }

                @Override
                public void onAdImpression() {
                    LogUtil.write_Log(TAG, "onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    LogUtil.write_Log(TAG, "onAdClicked");
                    // Clicks are reported to the module with this adapter's TAG; impressions,
                    // leaving the app and closing are only logged.
                    mNativeAd.onClicked(TAG);
                }

                @Override
                public void onAdLeftApplication() {
                    LogUtil.write_Log(TAG, "onAdLeftApplication");
                }

                @Override
                public void onAdClosed() {
                    LogUtil.write_Log(TAG, "onAdClosed");
                }
            }, new CriteoNativeRenderer() {
                @Override
                public View createNativeView(Context context, ViewGroup viewGroup) {
                    LogUtil.write_Log(TAG, "createNativeView");
                    // No layout is inflated and the view argument of renderNativeView is not used;
                    // the ad content goes into the module's existing views instead.
                    return viewGroup;
                }

                @Override
                public void renderNativeView(RendererHelper rendererHelper, View view, CriteoNativeAd criteoNativeAd) {
                    LogUtil.write_Log(TAG, "renderNativeView");

                    // Assign native ad content to the view.
                    if (mCustomView != null) {
                        LogUtil.write_Log(TAG, "set MediaView");

                        CriteoMediaView criteoMediaView = new CriteoMediaView(mContext);
                        // mCustomView must already sit in a ViewGroup. It is removed and a
                        // CriteoMediaView is inserted at its old index, e.g. child 2 of 4, so
                        // sibling order is kept; the new view gets the parent's default layout
                        // params, not the removed view's.
                        ViewGroup mediaViewParent = (ViewGroup) mCustomView.getParent();
                        int mediaViewIndex = mediaViewParent.indexOfChild(mCustomView);
                        mediaViewParent.removeView(mCustomView);
                        mediaViewParent.addView(criteoMediaView, mediaViewIndex);

                        rendererHelper.setMediaInView(
                                criteoNativeAd.getProductMedia(), criteoMediaView);
                    }

                    // Each optional text view is written only when the module reports having one.
                    // The check goes through the module's getter, while setText uses the adapter's
                    // own field.
                    if (mNativeAd.getTitleText() != null) {
                        LogUtil.write_Log(TAG, "set TitleTextView : " + criteoNativeAd.getTitle());
                        mTitleText.setText(criteoNativeAd.getTitle());
                    }

                    if (mNativeAd.getBodyText() != null) {
                        LogUtil.write_Log(TAG, "set BodyTextView : " + criteoNativeAd.getAdvertiserDescription());
                        mBodyText.setText(criteoNativeAd.getAdvertiserDescription());
                    }

                    if (mNativeAd.getAdCallToAction() != null) {
                        LogUtil.write_Log(TAG, "set CallToAction");
                        mAdCallToAction.setText(criteoNativeAd.getCallToAction());
                    }

                    if (mNativeAd.getIconImage() != null) {
                        LogUtil.write_Log(TAG, "set IconView : " + criteoNativeAd.getAdvertiserLogoMedia().getImageUrl().toString());

                        try {
                            // The same in-place swap as for the media view. It is wrapped in a try
                            // so that a failure to replace the icon is printed, and the fields
                            // already rendered above stay in place.
                            CriteoMediaView criteoMediaView = new CriteoMediaView(mContext);
                            ViewGroup mediaViewParent = (ViewGroup) mIconImage.getParent();
                            int mediaViewIndex = mediaViewParent.indexOfChild(mIconImage);
                            mediaViewParent.removeView(mIconImage);
                            mediaViewParent.addView(criteoMediaView, mediaViewIndex);

                            rendererHelper.setMediaInView(
                                    criteoNativeAd.getAdvertiserLogoMedia(), criteoMediaView);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            });

            // Returns without waiting; results arrive later through the listener, outside this
            // method's try/catch.
            nativeLoader.loadAd();
        } catch(Exception exception){
            LogUtil.write_Log(TAG, "Exception loadNativeAd : " + exception.getMessage());
            // Error 300 marks a setup failure here; failures the SDK reports use 301.
            new BMAdError(300).printMsg(TAG, exception.getMessage());
            mNativeAd.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void onDestroy() {
        // Only the base class cleanup runs; the loader is a local in loadAd, so no Criteo object
        // is held here to release.
        super.onDestroy();
    }

}
