/*
 * Banner adapter: loadAd initializes the AdPie SDK when needed, builds an AdView for the slot in
 * pubid and loads it. Listener events go to AdViewModule: a successful load centers the view with
 * setPlaceCenter and adds it before loadSuccess, while failures are split into no-fill for code
 * 100 and a generic failure otherwise. onDestroy releases the view.
 */
package com.prilatec.sdk.adapter.adpie;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.gomfactory.adpie.sdk.AdPieSDK;
import com.gomfactory.adpie.sdk.AdView;

public class AdViewAdpieAdapter extends AdViewBidmad {
    private AdView adView;

    public AdViewAdpieAdapter(AdViewModule adview, AdEntry adEntry, ARPMEntry arpmEntry) {
        super(adview, adEntry, arpmEntry);
    }

    @Override
    public void loadAd() {
        try {
            // The SDK is initialized only once, with the adcode; the slot id used below comes from
            // pubid instead.
            if (!AdPieSDK.getInstance().isInitialized()) {
                AdPieSDK.getInstance().initialize(mAdview.getContext(), adEntry.getAdcode());
            }
            adView = new AdView(mAdview.getContext());
            // The listener is attached before load, so no load result can be missed.
            adView.setAdListener(new AdView.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdFailedToLoad : " + errorCode);
                    new BMAdError(301).printMsg(AdpieAdapter.TAG, String.valueOf(errorCode));
                    if (errorCode == 100) {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
                    } else {
                        mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
                    }
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.write_Log(AdpieAdapter.TAG, "onAdLoaded");
                    // The view is added to the module before loadSuccess, so the banner is already
                    // in place when success is reported.
                    mAdview.addView(mAdview.setPlaceCenter(adView, adEntry));
                    mAdview.loadSuccess(adEntry);
                }

                @Override
                public void onAdClicked() {
                    mAdview.loadClicked(adEntry);
                }
            });
            // The slot must be set before load; load reports its result only through the listener.
            adView.setSlotId(adEntry.getPubid());
            adView.load();
        } catch (Exception ex) {
            // Any exception during setup is logged as error 300 and reported as a generic load
            // failure.
            new BMAdError(300).printMsg(AdpieAdapter.TAG, ex.getMessage());
            mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
            // Nulling the view makes a repeated onDestroy a no-op.
            adView = null;
        }
    }
}
