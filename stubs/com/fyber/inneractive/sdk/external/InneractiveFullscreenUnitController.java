// Stand-in for the Fyber Marketplace SDK's fullscreen controller (com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController): no screen, it "shows" for DISPLAY_MS then is dismissed.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {

    /** How long a shown ad stays open before it is dismissed. */
    public static final long DISPLAY_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InneractiveFullscreenAdEventsListener listener;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        this.listener = listener;
    }

    /** Needs a loaded spot and an activity, else the ad enters its error state; a shown ad is used up. */
    public void show(Activity activity) {
        if (activity == null || !spot.isReady()) {
            AdDisplayError error = new AdDisplayError(activity == null ? "No activity to show in" : "No ad ready to show");
            handler.post(() -> {
                if (listener != null) listener.onAdEnteredErrorState(spot, error);
            });
            return;
        }
        spot.consume();
        handler.post(() -> {
            if (listener != null) listener.onAdImpression(spot);
        });
        handler.postDelayed(() -> {
            if (listener != null) listener.onAdDismissed(spot);
        }, DISPLAY_MS);
    }
}
