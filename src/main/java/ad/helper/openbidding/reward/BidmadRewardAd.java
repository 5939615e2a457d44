package ad.helper.openbidding.reward;

import android.app.Activity;

import com.prilatec.sdk.reward.RewardListener;

public class BidmadRewardAd extends BaseReward {

    /**
     * setObject takes the zone's preloaded module if there is one, else builds a new one.
     */
    public BidmadRewardAd(Activity activity, String zoneid) {
        super(activity, zoneid);
        setObject();
    }

    public void setRewardListener(final RewardListener listener) {
        super.setListener(listener);
    }
}
