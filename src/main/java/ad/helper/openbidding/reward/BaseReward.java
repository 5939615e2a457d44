/*
 * Wraps one reward-ad module for a zone id and passes its events to a caller's RewardListener.
 * setActivity must run before load, since it creates the manager that load uses. setObject takes a
 * module preloaded for the zone from AdPrecedency.preloadedReward, or builds a new one. load
 * checks SDK init, rebuilds the module when AdOption reports a changed user, starts the module's
 * load and adds the floating view. The auto-reload flag and the zone-to-instance map are static,
 * so every instance and subclass shares them.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

import java.util.HashMap;
import java.util.Map;

public class BaseReward {
    protected String mZoneid;
    protected BidmadManager mBidmadMgr;
    protected Activity mActivity;
    protected Context mContext;
    protected RewardModule mReward;
    protected RewardListener mListener;
    /**
     * Shared by every instance; while true, each onShowAd forwarded by the wrapper in setListener
     * starts the next load.
     */
    protected static boolean sAutoReload = true;
    // key : zoneId, value : Reward Instance
    protected static Map<String, BaseReward> mInstanceMap = new HashMap<String, BaseReward>();

    public static void setAutoReload(boolean autoReload) {sAutoReload = autoReload;}
    /**
     * Leaves activity, context and manager null until setActivity runs.
     */
    protected BaseReward(String zoneId) {this.mZoneid = zoneId;}
    protected BaseReward(@NonNull Activity activity) {setActivity(activity);}
    protected BaseReward(@NonNull Activity activity, String zoneId) {
        this(activity);
        this.mZoneid = zoneId;
    }

    protected RewardModule getBaseReward () {
        return mReward;
    }
    protected void setBaseReward (RewardModule baseReward) {
        mReward = baseReward;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
    /**
     * Keeps the application context rather than the activity, and builds a new manager on every
     * call.
     */
    public void setActivity(@NonNull Activity activity) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mBidmadMgr = new BidmadManager(mActivity);
    }
    /**
     * With no module yet, this reports false rather than failing.
     */
    public boolean isLoaded() {return mReward != null ? mReward.isLoaded() : false;}

    /**
     * The wrapper reads mListener when each event arrives, so a later listener set here is picked
     * up. With no module, only the field is stored, and a wrapper must be installed once a module
     * exists, as load does after setObject.
     */
    public void setListener(RewardListener listener) {
        mListener = listener;
        if (mReward != null)
            mReward.setRewardListener(new RewardListener() {
                @Override
                public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onClickAd(bmAdInfo);
                }

                @Override
                public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onCloseAd(bmAdInfo);
                }

                @Override
                public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onCompleteAd(bmAdInfo);
                }

                @Override
                public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onLoadAd(bmAdInfo);
                }

                @Override
                public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                    if (mListener != null) mListener.onLoadFailAd(bmAdError);
                }

                @Override
                public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onShowAd(bmAdInfo);
                    // RewardModule returns its state to IDLE before it forwards onShowAd, so this
                    // load starts a fresh request instead of replaying the old onLoadAd.
                    if (sAutoReload) {
                        load();
                    }
                }

                @Override
                public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onShowFailAd(bmAdError,bmAdInfo);
                }

                @Override
                public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {
                    if (mListener != null) mListener.onSkipAd(bmAdInfo);
                }
            });
    }

    /**
     * The preloaded module is removed once taken, so a second instance for the same zone builds
     * its own. Either branch replaces mReward without a listener.
     */
    protected void setObject() {
        if(AdPrecedency.preloadedReward.get(mZoneid) != null){
            mReward = AdPrecedency.preloadedReward.get(mZoneid);
            AdPrecedency.preloadedReward.remove(mZoneid);
        }else {
            mReward = new RewardModule(mActivity);
            mReward.setAdInfo(mZoneid);
            mReward.setObhVersion(Constant.getSDKVersion());
        }
    }

    public void load() {
        // Before SDK init, error 100 goes straight to the listener and nothing loads.
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError bmAdError = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(bmAdError);
            return;
        }


        // A fresh or preloaded module has no listener, so the wrapper is installed again right
        // after it.
        if (AdOption.getInstance().isChangedUser()) {
            setObject();
            setListener(mListener);
        }

        if (mReward != null) {
            mReward.load();
        }
        // Runs even when mReward is null, and needs setActivity to have run first, since that is
        // where the manager is created.
        mBidmadMgr.addFloatingView();
    }

    /**
     * If the ad is not ready, this only starts a load; the caller must call show again after
     * onLoadAd.
     */
    public void show() {
        if (mReward != null) {
            if (isLoaded()) {
                mReward.show();
            }else {
                load();
            }
        }
    }
}
