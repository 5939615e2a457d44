/*
 * Connects an interstitial to Flutter over a method channel. initChannel registers a handler that
 * maps the incoming calls show, load, isLoaded and makeInterstitial onto this object, and every ad
 * event is sent back over the same channel. makeInterstitial must come before isLoaded or show,
 * because it sets the zone, takes or builds the module and installs the listener, and those two
 * methods expect the module to exist. Unlike the Unity and Cocos2d-x classes, this one receives
 * its activity at construction and has no per-zone instance lookup.
 */
package ad.helper.openbidding.interstitial;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.interstitial.InterstitialListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterInterstitial extends BaseInterstitial {

    /**
     * setActivity runs here, so both the manager that load needs and the activity that setObject
     * builds from are ready before any channel call arrives.
     */
    public FlutterInterstitial(Activity activity) {
        super(activity);
    }

    /**
     * Set only by initChannel; every event callback sends through it, so initChannel must run
     * before the first ad event.
     */
    private MethodChannel mChannel;

    private void makeInterstitial(String zoneid) {
        LogUtil.write_Log("FlutterInterstitial", "FlutterInterstitial - OBH ");

        // Replaces the zone, so calling makeInterstitial again with a different zone id moves this
        // object onto a module for that zone.
        this.mZoneid = zoneid;

        setObject();
        // Assigned directly instead of through setListener, so the base relay, and its reload
        // after show, does not apply here; Flutter has to call load itself.
        mListener = new InterstitialListener() {
            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterInterstitial", "onClickAd");

                // Event arguments are a map holding an adInfo map, for example {adInfo:
                // {adNetworkName: ..., adType: ...}}; the click, close, load and show events all
                // use this shape.
                Map<String, Object> adInfo = new HashMap<String, Object>();
                adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfo.put("adType", bmAdInfo.getAdType());

                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adInfo);

                mChannel.invokeMethod("onClickAd", arguments);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterInterstitial", "onCloseAd");

                Map<String, Object> adInfo = new HashMap<String, Object>();
                adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfo.put("adType", bmAdInfo.getAdType());

                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adInfo);

                mChannel.invokeMethod("onCloseAd", arguments);
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterInterstitial", "onLoadAd");

                Map<String, Object> adInfo = new HashMap<String, Object>();
                adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfo.put("adType", bmAdInfo.getAdType());

                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adInfo);

                mChannel.invokeMethod("onLoadAd", arguments);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                LogUtil.write_Log("FlutterInterstitial", "onLoadFailAd");

                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("errorMessage", bmAdError.getMsg());

                // A load failure is sent under the method name onFailAd rather than onLoadFailAd,
                // and carries only errorMessage, with no ad info.
                mChannel.invokeMethod("onFailAd", arguments);
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterInterstitial", "onShowAd");

                Map<String, Object> adInfo = new HashMap<String, Object>();
                adInfo.put("adNetworkName", bmAdInfo.getAdNetworkName());
                adInfo.put("adType", bmAdInfo.getAdType());

                Map<String, Object> arguments = new HashMap<String, Object>();
                arguments.put("adInfo", adInfo);

                mChannel.invokeMethod("onShowAd", arguments);
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                // Show failures are only logged, and nothing is sent to Flutter.
                LogUtil.write_Log("FlutterInterstitial", "onShowFailAd");

            }
        };

        mInterstitial.setInterstitialListener(mListener);
    }

    @Override
    public boolean isLoaded() {
        return mInterstitial.isLoaded();
    }

    @Override
    public void show() {
        // Posted to the activity's UI thread; when the ad is not ready, a load starts instead of a
        // show.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(isLoaded()) {
                    mInterstitial.show();
                } else {
                    load();
                }
            }
        });
    }

    public void initChannel(BinaryMessenger messenger, String channelName) {
		// Only the first call creates the channel; later calls with a different messenger or name
		// have no effect.
		if(mChannel == null) {
			mChannel = new MethodChannel(messenger, channelName);
			mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
				public void onMethodCall(MethodCall call, MethodChannel.Result result) {
					switch (call.method) {
					case "show":
						show();						
						// show and load reply with null right away, before the posted work or any
						// load result; the outcomes arrive later as event calls.
						result.success(null);
						break;
					case "load":
						load();						
						result.success(null);
						break;
					case "isLoaded":
						// Replies with the current boolean right away.
						result.success(isLoaded());
						break;
					case "makeInterstitial":
						String zoneId = call.argument("zoneId");
						makeInterstitial(zoneId);
						result.success(null);
						break;
					default:
						// Any other method name gets notImplemented, which the Dart caller
						// receives as a missing-implementation error.
						result.notImplemented();
						break;
					}					
				}
			});
		}
    } 
}
