/*
 * Loads a Fyber banner into an ad view module and reports the result back to it. loadAd makes sure
 * the Inneractive SDK is set up with the entry's adcode, replaces any existing spot with a new one
 * that carries a view unit controller, and sends a request built from the entry's pubid. The
 * shared listener field receives the request result. On a failed request it reports no-fill or a
 * general failure. On success it attaches an events listener to the controller and binds the
 * controller to mAdview, and success is reported to the module only when an impression with
 * impression data arrives. mBannerSpot is the one piece of state: loadAd replaces it, onDestroy
 * clears it, and the listener checks incoming spots against it.
 */
package com.prilatec.sdk.adapter.fyber;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.fyber.inneractive.sdk.external.ImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData;
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class AdViewFyberAdapter extends AdViewBidmad
{
    /**
     * The spot from the latest loadAd. It is null before the first load and after onDestroy, and
     * the success callback accepts only a spot identical to it.
     */
    private InneractiveAdSpot mBannerSpot;

    public AdViewFyberAdapter(AdViewModule adview, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(adview, adEntry, arpmEntry);
    }

    @Override
    public void loadAd()
    {
        try {
            // Throwing here lands in the catch below, which logs error 300 and reports TYPE_FAIL,
            // so no SDK call is made without an Activity.
            if (mAdview.getCurrentActivity() == null) {
                throw new Exception("Fyber SDK requires an Activity context to load");
            }
            // Only ever marks the audience as a child and never clears the flag, so the logged
            // status can reflect an earlier call.
            if(AdOption.getInstance().isChildDirected()) {
                InneractiveAdManager.currentAudienceIsAChild();
            }
            LogUtil.write_Log(FyberAdapter.TAG, "currentAudienceIsChild status : "+InneractiveAdManager.isCurrentUserAChild());

            //Initialize if not yet initialized or initialized with another app id
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())) {
                //Make sure we are not using wrong app id
                if (InneractiveAdManager.wasInitialized()) {
                    // The SDK is process-wide, so a different adcode forces a reset: already set
                    // up with "A" but given "B", wasInitialized is true and getAppId differs, so
                    // it is destroyed and then initialized with "B"; given "A" again, both steps
                    // are skipped.
                    InneractiveAdManager.destroy();
                }
                // The callback only logs the status, and the code goes straight on to create the
                // spot and send the request without waiting on it.
                InneractiveAdManager.initialize(mAdview.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        LogUtil.write_Log(FyberAdapter.TAG,"Initialise status: " + status.toString());
                    }
                });
            }

            //Destroy the old spot
            if (mBannerSpot != null) {
                // Releases the previous spot so repeated loads do not leave old spots alive; the
                // field is overwritten on the next statement.
                mBannerSpot.destroy();
            }
            // Create a new banner spot
            mBannerSpot = InneractiveAdSpotManager.get().createSpot();
            //New controller for the spot
            InneractiveAdViewUnitController controller = new InneractiveAdViewUnitController();
            // The success callback casts the selected unit controller to
            // InneractiveAdViewUnitController, which holds because this is the only controller
            // added to the spot.
            mBannerSpot.addUnitController(controller);

            //Create the request object
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());
            //Register to the listener and send the request
            mBannerSpot.setRequestListener(listener);
            // The outcome arrives only through listener; nothing is reported to mAdview from here
            // on success.
            mBannerSpot.requestAd(request);

        } catch (Exception e) {
            // Code 300 marks exceptions thrown during setup, while 301 is used for failures
            // reported by the SDK.
            new BMAdError(300).printMsg(FyberAdapter.TAG, e.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void onDestroy() {
        if(mBannerSpot != null){
            // Destroy the spot
            mBannerSpot.destroy();
            // Nulling the field makes a late result from the destroyed spot fail the identity
            // check in the success callback.
            mBannerSpot = null;
        }
    }

    /**
     * One listener instance is shared by every spot this adapter creates, and it reads mBannerSpot
     * at callback time rather than at creation.
     */
    InneractiveAdSpot.RequestListener listener = new InneractiveAdSpot.RequestListener() {

        @Override
        public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
            LogUtil.write_Log(FyberAdapter.TAG, "onInneractiveFailedAdRequest error : " + inneractiveErrorCode);
            new BMAdError(301).printMsg(FyberAdapter.TAG, String.valueOf(inneractiveErrorCode));
            // Only NO_FILL maps to TYPE_NOFILL; every other code, including null, is reported as
            // TYPE_FAIL.
            if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
            } else {
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

        @Override
        public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
            LogUtil.write_Log(FyberAdapter.TAG, "onInneractiveSuccessfulAdRequest");

            //Validate
            if (inneractiveAdSpot == mBannerSpot) {
                // Reached only when the reporting spot is the current one, so a result from a spot
                // replaced by a later loadAd or cleared by onDestroy goes to the else branch.
                InneractiveAdViewUnitController controller = (InneractiveAdViewUnitController) mBannerSpot.getSelectedUnitController();

                controller.setEventsListener(new InneractiveAdViewEventsListenerWithImpressionData() {
                    @Override
                    public void onAdImpression(InneractiveAdSpot adSpot, ImpressionData impressionData) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdImpressionWithImpressionData");
                        // Success is reported on this impression variant rather than on request
                        // success; the plain onAdImpression below only logs.
                        mAdview.loadSuccess(adEntry);
                    }

                    @Override
                    public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdImpression");
                    }

                    @Override
                    public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdClicked");
                        mAdview.loadClicked(adEntry);
                    }

                    @Override
                    public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdWillOpenExternalApp");
                    }

                    @Override
                    public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdEnteredErrorState");
                    }

                    @Override
                    public void onAdExpanded(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdExpanded");
                    }

                    @Override
                    public void onAdResized(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdResized");
                    }

                    @Override
                    public void onAdCollapsed(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdCollapsed");
                    }

                    @Override
                    public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
                        LogUtil.write_Log(FyberAdapter.TAG, "onAdWillCloseInternalBrowser");
                    }
                });

                // The events listener is set before binding so impression and click callbacks from
                // the bound view are not missed.
                controller.bindView(mAdview);
            } else {
                // A result for a spot that is no longer current is treated as a failed load with
                // code 301.
                new BMAdError(301).printMsg(FyberAdapter.TAG, "Wrong Banner Spot : Recevied - " + inneractiveAdSpot + ", Actual -" + String.valueOf(mBannerSpot));
                mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            }
        }

    };
}
