// Stand-in for the Vungle SDK's banner view (obfuscated name as the adapters call it): a solid placeholder that reports view, click and end
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class j0_2 extends View {
    private final String placementId;
    private final z_2 callback;

    j0_2(Context context, final String placementId, final z_2 callback) {
        super(context);
        this.placementId = placementId;
        this.callback = callback;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onAdClick(placementId);
                callback.onAdLeftApplication(placementId);
            }
        });
    }

    public void m(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Paints a solid colour and posts the start and view callbacks, instead of rendering an ad
     * creative.
     */
    public void p() {
        setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        Vungle.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
            }
        });
    }

    public void l() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        callback.onAdEnd(placementId);
    }
}
