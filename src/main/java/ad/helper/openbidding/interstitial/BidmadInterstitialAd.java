package ad.helper.openbidding.interstitial;

import android.app.Activity;

import com.prilatec.sdk.interstitial.InterstitialListener;

public class BidmadInterstitialAd extends BaseInterstitial {

    /**
     * setObject takes the zone's preloaded module if there is one, else builds a new one.
     */
    public BidmadInterstitialAd(Activity activity, String zoneid) {
        super(activity, zoneid);
        setObject();
    }

    public void setInterstitialListener(final InterstitialListener listener) {
        super.setListener(listener);
    }
}
