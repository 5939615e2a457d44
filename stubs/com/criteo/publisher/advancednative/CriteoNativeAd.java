// Stand-in for the Criteo SDK's native ad (com.criteo.publisher.advancednative.CriteoNativeAd): texts and media named after its ad unit.
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.net.MalformedURLException;
import java.net.URL;

public class CriteoNativeAd {

    private final String adUnitId;
    private final CriteoNativeAdListener listener;
    private final CriteoNativeRenderer renderer;

    CriteoNativeAd(String adUnitId, CriteoNativeAdListener listener, CriteoNativeRenderer renderer) {
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.renderer = renderer;
    }

    /** Builds the renderer's view, lets it render, makes it clickable and reports the impression. */
    public View createNativeRenderedView(Context context, ViewGroup parent) {
        View view = renderer.createNativeView(context, parent);
        renderer.renderNativeView(new RendererHelper(), view, this);
        view.setOnClickListener(v -> {
            listener.onAdClicked();
            listener.onAdLeftApplication();
        });
        // Reports the impression right after building the view, whether or not it is shown; the
        // Criteo SDK reports it once the view is visible.
        new Handler(Looper.getMainLooper()).post(listener::onAdImpression);
        return view;
    }

    /**
     * Texts are built from the ad unit id, not from a served ad.
     */
    public String getTitle() {
        return "Criteo " + adUnitId;
    }

    public String getAdvertiserDescription() {
        return "Advertiser of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public CriteoMedia getProductMedia() {
        return media("product");
    }

    public CriteoMedia getAdvertiserLogoMedia() {
        return media("logo");
    }

    private CriteoMedia media(String kind) {
        try {
            return new CriteoMedia(new URL("https://criteo.invalid/" + adUnitId + "/" + kind + ".png"));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
