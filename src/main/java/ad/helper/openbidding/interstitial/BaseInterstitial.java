/*
 * Wraps one interstitial ad module for a zone id and passes its events on to a listener the caller
 * supplies. A static per-zone instance map and a static auto-reload flag are shared by every
 * subclass. setActivity must run before load or setObject, because it creates the manager that
 * load uses and supplies the activity that a new module is built from. setObject either takes the
 * preloaded module for the zone or builds a new one. While auto-reload is on, the relay installed
 * by setListener calls load after each show.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class BaseInterstitial {
	/**
	 * Keyed by zone id and shared by all subclasses; the Unity and Cocos2d-x getInstance methods
	 * return the stored entry instead of creating a second instance for a zone they already hold.
	 */
	protected static Map<String, BaseInterstitial> mInstanceMap = new HashMap<String, BaseInterstitial>();

	/**
	 * Static, so setAutoReload changes the reload-after-show behaviour of every instance at once,
	 * including instances that already exist.
	 */
	protected static boolean sAutoReload = true;
	
    protected InterstitialModule mInterstitial;
    protected String mZoneid;
    protected InterstitialListener mListener;

    protected Context mContext;
    protected Activity mActivity;

    protected BidmadManager mBidmadMgr;

    /**
     * Leaves the activity, context and manager unset, so setActivity has to follow before load or
     * show.
     */
    protected BaseInterstitial(String zoneid) {
        this.mZoneid = zoneid;
    }

    protected BaseInterstitial(Activity activity) {
        setActivity(activity);
    }

    protected BaseInterstitial(Activity activity, String zoneid)
    {
        this(activity);
        this.mZoneid = zoneid;
    }

    public boolean isLoaded() {
    	if(mInterstitial != null)
    		return mInterstitial.isLoaded();
    	return false;
    }

    public void load() {
        // When BaseAuthTask.getInitStatus() is false, the listener gets a load failure built from
        // error code 100 and no request is made.
        if(!BaseAuthTask.getInitStatus())
        {
            if(mListener != null)
                mListener.onLoadFailAd(new BMAdError(100).printMsg());

            return;
        }

        if(mInterstitial != null)
        	mInterstitial.load();

        // Runs even when no module exists, and relies on mBidmadMgr, which only setActivity
        // creates.
        mBidmadMgr.addFloatingView();
    }

    /**
     * Set the activity instance.
     *
     * 액티비티 인스턴스 지정
     * @param activity the activity instance
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        // mContext holds the application context rather than the activity itself, and the activity
        // passed in must be non-null.
        this.mContext = mActivity.getApplicationContext();

        mBidmadMgr = new BidmadManager(mActivity);
    }

    /**
     * Set the Interstitial listener.
     *
     * 전면광고 리스너 지정
     * @param listener Interstitial listener
     */
    public void setListener(InterstitialListener listener) {
        mListener = listener;

        // The relay is attached only to a module that already exists, so this must be called after
        // setObject has built one.
        if(mInterstitial == null)
            return;

        // Each callback reads mListener when the event fires, so a later replacement takes effect
        // without rewiring, and a null listener simply drops the event.
        mInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                if(mListener != null)
                    mListener.onClickAd(bmAdInfo);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                if(mListener != null)
                    mListener.onCloseAd(bmAdInfo);
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                if(mListener != null)
                    mListener.onLoadAd(bmAdInfo);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                if(mListener != null)
                    mListener.onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                if(mListener != null)
                    mListener.onShowAd(bmAdInfo);

                // The module is already back in IDLE when onShowAd fires, so this load starts a
                // new request instead of being ignored.
                if(sAutoReload)
                    load();
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                if(mListener != null)
                    mListener.onShowFailAd(bmAdError, bmAdInfo);
            }
        });
    }

    /**
     * Set the AutoReload, If it set the false, need to after load call.
     *
     * 전면광고 자동로드 설정 AutoReload를 false로 사용할 경우 show, load의 호출을 개발자가 직접 동일 인스턴스에서 호출해야 함
     * @param reload 자동 로드 여부
     */
    public static void setAutoReload(boolean reload)
    {
        sAutoReload = reload;
    }

    /**
     * 미리 로드된 전면광고가 있으면 사용하고, 없으면 새로 생성
     */
    protected void setObject() {
        // A preloaded module is removed from the shared map as it is taken, so only one wrapper
        // gets it; a later call for the same zone builds a new module.
        if( AdPrecedency.preloadedInterstitial.containsKey(mZoneid)){
            mInterstitial = AdPrecedency.preloadedInterstitial.get(mZoneid);
            AdPrecedency.preloadedInterstitial.remove(mZoneid);
        }else {
            mInterstitial = new InterstitialModule(mActivity);
            mInterstitial.setAdInfo(mZoneid);
            mInterstitial.setObhVersion(Constant.getSDKVersion());
        }
    }

    public void show() {
        if(mInterstitial != null) {
            // An ad that is not ready is not shown; a load is started instead.
            if(isLoaded()) {
                mInterstitial.show();
            } else {
                load();
            }
        }
    }

    public void setContext(Context context) {
        mContext = context;
    }
}
