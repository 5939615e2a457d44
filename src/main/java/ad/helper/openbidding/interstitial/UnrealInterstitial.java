/*
 * Wraps an interstitial ad for native-code callers. Instances are cached per unreal id, and the ad
 * module and its listener are built only once an activity is supplied. The listener forwards load,
 * load-failure, show and close events from the SDK to native callbacks, passing the zone id and
 * unreal id with each one. show() runs on the UI thread and loads when no ad is ready, so callers
 * go through getInstance, setActivity, then show.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class UnrealInterstitial extends BaseInterstitial {
    private static String LOG_TAG = UnrealInterstitial.class.getSimpleName();
    private String mUnrealId;
    public UnrealInterstitial(String zoneid, String unrealId){
        super(zoneid);
        mUnrealId = unrealId;
    }

    /**
     * The module and its listener need the activity, so they are made once it is set.
     */
    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // The null check keeps repeated setActivity calls on a cached instance from building a
        // second module and listener.
        if(mInterstitial == null)
            makeInterstitial();
    }

    public static UnrealInterstitial getInstance(String zoneid, String unrealId){
        OBHLog.write(LOG_TAG, "UnrealInterstitial getInstance : "+unrealId);
        // The cache key is the unreal id alone, so a later call with the same unreal id but
        // another zone id returns the first instance with its original zone id.
        if(mInstanceMap.containsKey(unrealId)){
            return (UnrealInterstitial) mInstanceMap.get(unrealId);
        } else {
            UnrealInterstitial instance = new UnrealInterstitial(zoneid, unrealId);
            mInstanceMap.put(unrealId, instance);
            return instance;
        }
    }

    private void makeInterstitial() {
        OBHLog.write(LOG_TAG, "UnrealInterstitial - makeInterstitial Start ");
        setObject();
        mListener = new InterstitialListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                onLoadAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                onLoadFailAdCb(mZoneid, mUnrealId, "["+bmAdError.getErrorcode()+" : "+bmAdError.getMsg()+"]");
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                onShowAdCb(mZoneid, mUnrealId);
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                onCloseAdCb(mZoneid, mUnrealId);
            }
        };
        mInterstitial.setInterstitialListener(mListener);
    }

    @Override
    public void show() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When no ad is loaded, a load starts and nothing is shown in this call, so
                // showing needs another show call after the load callback.
                if (isLoaded()) {
                    mInterstitial.show();
                } else {
                    load();
                }
            }
        });
    }


    /**
     * Implemented in native code through JNI; the listener above calls them to hand SDK events to
     * the native side.
     */
    private native void onCloseAdCb(String zoneid, String unrealid);
    private native void onLoadAdCb(String zoneid, String unrealid);
    private native void onLoadFailAdCb(String zoneid, String unrealid, String msg);
    private native void onShowAdCb(String zoneid, String unrealid);
}
