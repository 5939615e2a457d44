// Stand-in for the Criteo SDK's banner view (com.criteo.publisher.CriteoBannerView): a plain coloured view.
package com.criteo.publisher;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.criteo.publisher.model.BannerAdUnit;

public class CriteoBannerView extends View {

    private final BannerAdUnit adUnit;
    private CriteoBannerAdListener listener;
    private boolean destroyed;

    public CriteoBannerView(Context context, BannerAdUnit adUnit) {
        super(context);
        this.adUnit = adUnit;
        setBackgroundColor(Color.rgb(255, 120, 0));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked();
                listener.onAdLeftApplication();
            }
        });
    }

    public void setCriteoBannerAdListener(CriteoBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fill is decided here from the ad unit id alone, without a bid request, unlike the Criteo
     * SDK, which fetches its ad over the network.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (CriteoErrorCode.isNoFill(adUnit.getAdUnitId())) {
                listener.onAdFailedToReceive(CriteoErrorCode.ERROR_CODE_NO_FILL);
            } else {
                listener.onAdReceived(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
