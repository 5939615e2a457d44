/*
 * Connects one interstitial zone to Cocos2d-x native code. getInstance hands out one shared
 * instance per zone id, and setActivity builds the module and its listener the first time it is
 * called. Each ad event is logged and passed to a native callback along with the zone id. load and
 * show post their work to the activity's UI thread, so setActivity must run before either of them.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class Cocos2dxInterstitial extends BaseInterstitial {
	
  private final static String LOG_TAG = "Cocos2dxInterstitial";
  
  public Cocos2dxInterstitial(String zoneid) {
      super(zoneid);    
  }

  /**
   * The module and its listener need the activity, so they are made once it is set.
   */
  @Override
  public void setActivity(Activity activity) {
      super.setActivity(activity);
      // A second setActivity call keeps the existing module and listener instead of rebuilding
      // them.
      if(mInterstitial == null)
          makeInterstitial();
  }

  public static Cocos2dxInterstitial getInstance(String zoneid) {
  	OBHLog.write(LOG_TAG, "cocos2dx call getInstance");
  	if(mInstanceMap.containsKey(zoneid)) {
  		return (Cocos2dxInterstitial)mInstanceMap.get(zoneid);
  	}
  	
  	Cocos2dxInterstitial instance = new Cocos2dxInterstitial(zoneid);
  	mInstanceMap.put(zoneid, instance);
  	
  	return instance;
  }
  
  private void makeInterstitial() {
      OBHLog.write(LOG_TAG, "cocos2dx call makeInterstitial");
      setObject();
      OBHLog.write(LOG_TAG, "InterstitialListener");
      // Assigned directly instead of through setListener, so the base relay is skipped and events
      // go straight to the native callbacks.
      mListener = new InterstitialListener() {

          @Override
          public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
              Log.e("bidmad", "onCloseAd");

              onCloseAdCb(mZoneid);
          }

          @Override
          public void onLoadAd(@NonNull BMAdInfo adInfo) {
              Log.e("bidmad", "onLoadAd");

              onLoadAdCb(mZoneid);
          }

          @Override
          public void onLoadFailAd(@NonNull BMAdError bmAdError) {
              Log.e("bidmad", "onLoadFailAd");

              // The error is formatted as "[code] message"; for example, code 5 with message
              // "timeout" becomes "[5] timeout".
              onLoadFailAdCb(mZoneid, "["+bmAdError.getErrorcode()+"] "+bmAdError.getMsg());
          }

          @Override
          public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
              Log.e("bidmad", "onShowAd");

              onShowAdCb(mZoneid);
              // Reads the shared static flag at the moment of the show; because the module is idle
              // by then, this load starts a new request.
              if(BaseInterstitial.sAutoReload)
                  load();
          }

          @Override
          public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
              // Show failures are only logged and produce no native callback.
              Log.e("bidmad", "onShowFailAd");
          }
      };
      mInterstitial.setInterstitialListener(mListener);
  }

  @Override
  public void load() {
		OBHLog.write(LOG_TAG, "cocos2dx call load");
		OBHLog.write(LOG_TAG, "mInterstitial null check : " + (mInterstitial == null));
		if(!BaseAuthTask.getInitStatus())
		{
			// Same init check as the base class, but this override never calls addFloatingView.
			BMAdError error = new BMAdError(100).printMsg();
			if(mListener != null)
				mListener.onLoadFailAd(error);

			return;
		}

	    // Posts the module load to the UI thread, whatever thread the native side called from.
	    mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mInterstitial.load();
			}
		});
  }
  
  @Override
  public void show() {
		OBHLog.write(LOG_TAG, "cocos2dx call show");
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Checked inside the posted task, so the state read is the state when the task
				// runs, not when show was called.
				if(isLoaded()) {
					mInterstitial.show();					
				} else {
					load();
				}			
			}
	     });
	
  }
  
  /**
   * Implemented in native code; each callback receives the zone id, so one native handler can
   * serve several zones.
   */
  private native void onLoadAdCb(String zoneId);  
  private native void onShowAdCb(String zoneId);  
  private native void onCloseAdCb(String zoneId);
  private native void onLoadFailAdCb(String zoneId, String errorMsg);
}
