package ad.helper.openbidding.appopen;

import android.app.Application;

import androidx.annotation.NonNull;

public class BidmadAppOpenAd extends BaseAppOpen {

    /**
     * The module is built on the first foreground start after start().
     */
    public BidmadAppOpenAd(Application application, @NonNull String zoneId) {
        super(application, zoneId);
    }
}
