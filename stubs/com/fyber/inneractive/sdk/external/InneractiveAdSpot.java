// Stand-in for the Fyber Marketplace SDK's ad spot (com.fyber.inneractive.sdk.external.InneractiveAdSpot).
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {

    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);
        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController controller;
    private RequestListener listener;
    private boolean ready;
    private boolean destroyed;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        this.controller = controller;
        controller.spot = this;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return controller;
    }

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    /** Fails with SDK_NOT_INITIALIZED before init, and with NO_FILL for a spot id that is empty or starts with "nofill". */
    public void requestAd(InneractiveAdRequest request) {
        String spotId = request.getSpotId();
        // Fill comes only from the init state and the spot id, with no network request as the
        // Fyber SDK makes; if the spot was destroyed or no listener is set, the result is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (!InneractiveAdManager.wasInitialized()) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.SDK_NOT_INITIALIZED);
            } else if (spotId == null || spotId.isEmpty() || spotId.startsWith("nofill")) {
                listener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            } else {
                ready = true;
                listener.onInneractiveSuccessfulAdRequest(this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    boolean isReady() {
        return ready && !destroyed;
    }

    void consume() {
        ready = false;
    }
}
