package ad.helper.openbidding.adview;

import android.content.Context;

import com.prilatec.sdk.adview.AdViewListener;

public class BidmadBannerAd extends BaseAdView {

    /**
     * Calls setObject, so the view exists before setAdViewListener or load is used. An Activity
     * context is kept as the activity too.
     */
    public BidmadBannerAd(Context context, String zoneid) {
        super(context, zoneid);
        setObject();
    }

    public void setAdViewListener(final AdViewListener listener) {
        super.setListener(listener);
    }
}
