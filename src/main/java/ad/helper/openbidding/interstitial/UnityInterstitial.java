/*
 * Connects one interstitial zone to Unity. getInstance reuses one instance per zone id from the
 * shared map, and setActivity builds the module and its listener the first time it is called. Each
 * ad event becomes a UnityPlayer.UnitySendMessage call whose payload starts with the zone id. show
 * runs on the activity's UI thread.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.OBHLog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.unity3d.player.UnityPlayer;

public class UnityInterstitial extends BaseInterstitial {
	
	private static String LOG_TAG = "UnityInterstitial";
	
	public static UnityInterstitial getInstance(String zoneid) {
		OBHLog.write(LOG_TAG, "UnityAdView getInstance : " + zoneid);
		if(mInstanceMap.containsKey(zoneid)) {
			return (UnityInterstitial)mInstanceMap.get(zoneid);
		}		
		UnityInterstitial instance = new UnityInterstitial(zoneid);
		mInstanceMap.put(zoneid, instance);
		
		return instance;
	}

	private void makeInterstitial() {
		OBHLog.write(LOG_TAG, "UnityInterstitial - makeInterstitial Start ");
		setObject();
		// Assigned directly instead of through setListener, so the base relay is skipped and the
		// reload after show is handled in onShowAd below.
		mListener = new InterstitialListener() {

			@Override
			public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                // The zone and error are joined into one string; for example, zone "z1", code 7
                // and message "none" give "z1+[code: 7][message: none]".
                String msg = "[code: "+bmAdError.getErrorcode()+"]"
                        + "[message: "+bmAdError.getMsg()+"]";
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoadFail", mZoneid + "+" + msg);
			}

			@Override
			public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialShow", mZoneid);

                // Reads the shared flag when the show happens; because the module is idle by then,
                // this load starts a new request.
                if(BaseInterstitial.sAutoReload)
					load();
			}

			@Override
			public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {

			}

			@Override
			public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialClose", mZoneid);
			}

			@Override
			public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
				UnityPlayer.UnitySendMessage("BidmadManager", "OnInterstitialLoad", mZoneid);
			}

		};
		mInterstitial.setInterstitialListener(mListener);
	}

	public UnityInterstitial(String zoneid) {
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

	/**
	 * Runs on the UI thread of the activity given through setActivity.
	 */
	@Override
	public void show() {
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				OBHLog.write(LOG_TAG, "runOnUiThread");
				// When the ad is not ready, a load starts instead of a show.
				if(isLoaded()) {
					mInterstitial.show();										
				} else {
					load();
				} 				
			}
		});
	}
}
