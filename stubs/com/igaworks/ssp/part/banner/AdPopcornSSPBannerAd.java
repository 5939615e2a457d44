// Stand-in for the AdPopcorn SSP banner view (com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd): fills from its placement id (see standin.StandInAds) and shows it as a coloured label.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import standin.StandInAds;

public class AdPopcornSSPBannerAd extends TextView {

    private AdSize adSize = AdSize.BANNER_320x50;
    private String placementId;
    private IBannerEventCallbackListener listener;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.OnBannerAdClicked();
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            // Fill is decided locally by StandInAds.fills rather than by a network request as in
            // the AdPopcorn SDK.
            if (!StandInAds.fills(placementId)) {
                listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "No ad"));
                return;
            }
            // adSize only changes the label text here and does not size the view.
            setText("AdPopcorn " + placementId + " " + adSize);
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFFEF6C00);
            listener.OnBannerAdReceiveSuccess();
        });
    }
}
