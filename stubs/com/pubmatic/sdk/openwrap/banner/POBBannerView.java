// Stand-in for the PubMatic OpenWrap SDK's banner view (com.pubmatic.sdk.openwrap.banner.POBBannerView): a plain coloured view.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;

public class POBBannerView extends View {

    public static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }

        public void onAppLeaving(POBBannerView view) {
        }
    }

    private String adUnitId;
    private POBBannerViewListener listener;
    private boolean destroyed;

    public POBBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(60, 80, 200));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
                listener.onAppLeaving(this);
            }
        });
    }

    /**
     * pubId, profileId and size are ignored, and only the ad unit id decides fill.
     */
    public void init(String pubId, int profileId, String adUnitId, POBAdSize size) {
        this.adUnitId = adUnitId;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made: fill follows POBError.isNoFill, posted to the main looper.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (POBError.isNoFill(adUnitId)) {
                listener.onAdFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            } else {
                listener.onAdReceived(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
