/*
 * Loads and shows a Fyber interstitial for an interstitial module. loadAd sets up the SDK with the
 * entry's adcode the same way the banner adapter does, replaces the spot, attaches a fullscreen
 * controller and sends the request. Its inline request listener either stores TAG as the module's
 * success code and calls the module's loadAd, or reports no-fill or failure. showAd later sets the
 * shared events listener on the selected controller and shows it on the module's current activity.
 * Those events forward dismissal, clicks, display errors and impressions to the module, and
 * onDestroy releases the spot.
 */
package com.prilatec.sdk.adapter.fyber;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener;

public class InterstitialFyberAdapter extends InterstitialBidmad {
    /**
     * The spot from the latest loadAd; it is null before loading and after onDestroy, and showAd
     * does nothing while it is null.
     */
    private InneractiveAdSpot mInterstitialSpot;
    /**
     * Reset to false before each request and set to true only when that request succeeds.
     */
    private boolean mInterstitialAdLoaded = false;

    public InterstitialFyberAdapter(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(interstitial, adEntry, arpmEntry);
    }

    @Override
    public void loadAd() {
        try {
            if (AdOption.getInstance().isChildDirected()) {
                InneractiveAdManager.currentAudienceIsAChild();
            }
            LogUtil.write_Log(FyberAdapter.TAG, "currentAudienceIsChild status : " + InneractiveAdManager.isCurrentUserAChild());

            //Initialize if not yet initialized or initialized with another app id
            if (!InneractiveAdManager.wasInitialized() || !InneractiveAdManager.getAppId().equals(adEntry.getAdcode())) {
                //Make sure we are not using wrong app id
                if (InneractiveAdManager.wasInitialized()) {
                    // Resets the process-wide SDK when it was set up with a different adcode, so
                    // the following initialize uses this entry's adcode.
                    InneractiveAdManager.destroy();
                }

                InneractiveAdManager.initialize(mInterstitial.getContext(), adEntry.getAdcode(), new OnFyberMarketplaceInitializedListener() {
                    @Override
                    public void onFyberMarketplaceInitialized(FyberInitStatus status) {
                        LogUtil.write_Log(FyberAdapter.TAG,"Initialise status: " + status.toString());
                    }
                });
            }

            //Destroy the old spot
            if (mInterstitialSpot != null) {
                mInterstitialSpot.destroy();
                // Nulling before createSpot means that if creating the new spot throws, the field
                // does not keep pointing at a destroyed spot.
                mInterstitialSpot = null;
            }

            //Create the spot
            mInterstitialSpot = InneractiveAdSpotManager.get().createSpot();
            InneractiveFullscreenUnitController fullscreenUnitController = new InneractiveFullscreenUnitController();

            //Create the request object
            InneractiveAdRequest request = new InneractiveAdRequest(adEntry.getPubid());
            // showAd casts the selected controller to InneractiveFullscreenUnitController, which
            // holds because only this controller is added.
            mInterstitialSpot.addUnitController(fullscreenUnitController);

            //Listener for the load result
            mInterstitialAdLoaded = false;
            // A fresh listener is set on each load, so the callbacks always refer to the current
            // module and entry.
            mInterstitialSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
                @Override
                public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                    //Send the callback to Bidmad SDK when loading is finished.
                    LogUtil.write_Log(FyberAdapter.TAG, "Interstitial loaded successfully!");
                    mInterstitialAdLoaded = true;
                    // nSuccesCode is assigned before mInterstitial.loadAd() runs, so that call can
                    // already read TAG.
                    mInterstitial.nSuccesCode = FyberAdapter.TAG;
                    mInterstitial.loadAd();
                }

                @Override
                public void onInneractiveFailedAdRequest(InneractiveAdSpot inneractiveAdSpot, InneractiveErrorCode inneractiveErrorCode) {
                    LogUtil.write_Log(FyberAdapter.TAG, "Failed loading interstitial! with error: " + inneractiveErrorCode);
                    new BMAdError(301).printMsg(FyberAdapter.TAG, String.valueOf(inneractiveErrorCode));
                    // Only NO_FILL maps to TYPE_NOFILL; any other code is reported as TYPE_FAIL.
                    if(inneractiveErrorCode == InneractiveErrorCode.NO_FILL) {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
                    } else {
                        mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    }
                }
            });

            // Sent only after the listener is set, so the result cannot arrive before anything is
            // listening.
            mInterstitialSpot.requestAd(request);
        } catch (Exception e) {
            // Setup exceptions are logged with code 300 and reported as TYPE_FAIL, unlike SDK
            // request failures, which use 301.
            new BMAdError(300).printMsg(FyberAdapter.TAG, e.getMessage());
            mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    @Override
    public void onDestroy() {
        if (mInterstitialSpot != null) {
            mInterstitialSpot.destroy();
            // After this, showAd becomes a no-op until the next loadAd.
            mInterstitialSpot = null;
        }
    }

    @Override
    public void showAd() {
        if (mInterstitialSpot != null) {
            //Show the ad
            InneractiveFullscreenUnitController fullscreenUnitController = (InneractiveFullscreenUnitController)mInterstitialSpot.getSelectedUnitController();
            // The events listener is attached at show time, not load time, so display events only
            // reach the module for ads that were actually shown.
            fullscreenUnitController.setEventsListener(listener);
            fullscreenUnitController.show(mInterstitial.getCurrentActivity());
        }
    }

    @Override
    public boolean isLoaded() {
        // Answers from the module's own state rather than from mInterstitialAdLoaded.
        return mInterstitial.isLoaded();
    }

    /**
     * Shared by every show; it forwards display events to the module, which mInterstitial refers
     * to at callback time.
     */
    InneractiveFullscreenAdEventsListener listener = new InneractiveFullscreenAdEventsListener() {

        @Override
        public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
            //This is called once the interstitial is closed
            LogUtil.write_Log(FyberAdapter.TAG, "onAdDismissed");
            mInterstitial.loadClose();
        }

        @Override
        public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            LogUtil.write_Log(FyberAdapter.TAG, "onAdWillOpenExternalApp");
        }

        @Override
        public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            LogUtil.write_Log(FyberAdapter.TAG, "onAdWillCloseInternalBrowser");
        }

        @Override
        public void onAdEnteredErrorState(InneractiveAdSpot inneractiveAdSpot, InneractiveUnitController.AdDisplayError adDisplayError) {
            //interstitial reported error
            LogUtil.write_Log(FyberAdapter.TAG, "onAdEnteredErrorState");
            try {

                // With a null error, the message falls back to the text of BMAdError(140).
                String msg = (adDisplayError != null) ? adDisplayError.getMessage() : new BMAdError(140).getMsg();
                mInterstitial.showFailed(msg);
            } catch (NoSuchMethodError e) {
                // If showFailed is absent at run time, the error is printed and the callback
                // returns without rethrowing.
                e.printStackTrace();
            }
        }

        @Override
        public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
            LogUtil.write_Log(FyberAdapter.TAG, "onAdClicked");
            try {
                // A NoSuchMethodError from loadClicked is caught so the SDK callback does not
                // fail.
                mInterstitial.loadClicked();
            } catch (NoSuchMethodError e) {
            }
        }

        @Override
        public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
            LogUtil.write_Log(FyberAdapter.TAG, "onAdImpression");
            // The module hears that the ad was displayed only when the SDK reports the impression,
            // not when showAd above is called.
            mInterstitial.showAd();
        }
    };
}
