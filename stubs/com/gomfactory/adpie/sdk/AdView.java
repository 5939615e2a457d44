// Stand-in for the AdPie banner view (com.gomfactory.adpie.sdk.AdView): fills from its slot id (see standin.StandInAds) and shows the slot as a coloured label.
package com.gomfactory.adpie.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import standin.StandInAds;

public class AdView extends TextView {

    /**
     * AdPie's no-fill error code.
     */
    static final int NO_FILL = 100;

    public interface AdListener {
        void onAdLoaded();

        void onAdFailedToLoad(int errorCode);

        void onAdClicked();
    }

    private AdListener listener;
    private String slotId;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked();
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void load() {
        // Fill is decided locally by StandInAds.fills instead of by a network request as in the
        // AdPie SDK; with no listener set, the outcome is dropped.
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!StandInAds.fills(slotId)) {
                listener.onAdFailedToLoad(NO_FILL);
                return;
            }
            setText("AdPie " + slotId);
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(0xFF2E7D32);
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        listener = null;
    }
}
