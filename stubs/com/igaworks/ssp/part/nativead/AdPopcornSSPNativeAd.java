// Stand-in for the AdPopcorn SSP native ad view (com.igaworks.ssp.part.nativead.AdPopcornSSPNativeAd): a FrameLayout inflated from the app's layout; fills from its placement id (see standin.StandInAds) by drawing a placeholder into the bound image view, which is then the clickable ad.
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.nativead.binder.NAMViewBinder;
import com.igaworks.ssp.part.nativead.listener.INativeAdEventCallbackListener;

import standin.StandInAds;

public class AdPopcornSSPNativeAd extends FrameLayout {

    private String placementId;
    private NAMViewBinder binder;
    private INativeAdEventCallbackListener listener;

    public AdPopcornSSPNativeAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setNamViewBinder(NAMViewBinder binder) {
        this.binder = binder;
    }

    public void setNativeAdEventCallbackListener(INativeAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!StandInAds.fills(placementId)) {
                listener.onNativeAdLoadFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                return;
            }
            ImageView adView = findViewById(binder.adViewId);
            adView.setImageDrawable(new ColorDrawable(0xFF6A1B9A));
            adView.setContentDescription("AdPopcorn " + placementId);
            adView.setOnClickListener(v -> listener.onClicked());
            listener.onNativeAdLoadSuccess();
        });
    }

    public void destroy() {
        listener = null;
    }
}
