// Stand-in for the Fyber Marketplace SDK's banner controller (com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController): binds a plain coloured view.
package com.fyber.inneractive.sdk.external;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAdViewUnitController extends InneractiveUnitController {

    private InneractiveAdViewEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveAdViewEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    /** Puts the loaded ad into the group; the impression follows on the main looper. */
    public void bindView(ViewGroup group) {
        if (!spot.isReady()) {
            if (listener != null) listener.onAdEnteredErrorState(spot, new AdDisplayError("No ad ready to bind"));
            return;
        }
        View ad = new View(group.getContext());
        ad.setBackgroundColor(Color.rgb(0, 170, 90));
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(spot);
        });
        group.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdImpression(spot, new ImpressionData());
        });
    }
}
