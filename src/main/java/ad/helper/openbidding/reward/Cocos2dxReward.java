/*
 * Connects reward ads to native code: each event calls a native method with the zone id, and load
 * failures arrive as "[code] message" text. getInstance caches one instance per zone id in the
 * shared map. The first setActivity builds the module and its listener. load and show then post
 * their work to the activity's UI thread. Events go to the native callbacks directly, not through
 * BaseReward's forwarding wrapper.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

public class Cocos2dxReward extends BaseReward {

    private static String LOG_TAG = "Cocos2dxReward";

    /**
     * A new instance has no activity, so setActivity must follow before load or show.
     */
    public static Cocos2dxReward getInstance(String zoneId) {
        OBHLog.write(LOG_TAG, "cocos2dx call getInstance");

        if (BaseReward.mInstanceMap.containsKey(zoneId)) {
            return (Cocos2dxReward)mInstanceMap.get(zoneId);
        }
        Cocos2dxReward reward = new Cocos2dxReward(zoneId);
        mInstanceMap.put(zoneId, reward);
        return reward;
    }

    public Cocos2dxReward(String zoneId) {
        super(zoneId);
    }

    /**
     * The module and its listener need the activity, so they are made once it is set.
     */
    @Override
    public void setActivity(@NonNull Activity activity) {
        super.setActivity(activity);
        // Only the first call builds the module; later calls refresh activity, context and manager
        // but keep the module built with the first activity.
        if (mReward == null)
            makeReward();
    }

    private void makeReward() {
        OBHLog.write(LOG_TAG, "cocos2dx call makeReward");

        // setObject passes mActivity to a new module, so it must run after super.setActivity.
        setObject();

        OBHLog.write(LOG_TAG, "rewardListener");
        RewardListener rewardListener = new RewardListener() {

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onShowFailAd");
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onShowAd");

                // This listener calls load itself when sAutoReload is set, because BaseReward's
                // wrapper is not installed here.
                onShowAdCb(mZoneid);
                if (sAutoReload) {
                    load();
                }
            }

            @Override
            public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onCompleteAd");
                onCompleteAdCb(mZoneid);
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onClickAd");
            }

            @Override
            public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onSkippedAd");
                onSkipAdCb(mZoneid);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onCloseAd");
                onCloseAdCb(mZoneid);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                Log.e("bidmad", "onLoadFailAd");
                // For example, code 113 with message m is sent to native code as "[113] m".
                String errorMsg = "[" + bmAdError.getErrorcode() + "] " + bmAdError.getMsg();
                onLoadFailAdCb(mZoneid, errorMsg);
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                Log.e("bidmad", "onLoadAd");
                onLoadAdCb(mZoneid);
            }
        };

        OBHLog.write(LOG_TAG, "set rewardListener");
        // mListener is the same object, so the init-failure path in load also reaches native code
        // through onLoadFailAdCb.
        mListener = rewardListener;
        mReward.setRewardListener(rewardListener);
    }

    @Override
    public void load() {
        OBHLog.write(LOG_TAG, "cocos2dx call load");


        OBHLog.write(LOG_TAG, "mReward null check : "+(mReward == null));
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError bmAdError = new BMAdError(100).printMsg();
            if(mListener != null) mListener.onLoadFailAd(bmAdError);
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                mReward.load();
			}
		});
    }

    @Override
    public void show() {
        OBHLog.write(LOG_TAG, "cocos2dx call show");

        // isLoaded is checked on the UI thread too. If the ad is not ready, load posts one more
        // runnable, and the native side gets onLoadAdCb once the ad is ready.
        mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                if (isLoaded()) {
                    mReward.show();
                }else {
                    load();
                }
			}
		});
    }

    /**
     * Declared native, so these are bound through JNI to a library the app loads. The zone id lets
     * native code tell the cached instances apart.
     */
    private native void onShowAdCb(String zoneId);

    private native void onCompleteAdCb(String zoneId);

    private native void onSkipAdCb(String zoneId);

    private native void onCloseAdCb(String zoneId);

    private native void onLoadFailAdCb(String zoneId, String errorMsg);

    private native void onLoadAdCb(String zoneId);
}
