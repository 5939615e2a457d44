/*
 * Exposes a reward ad to Dart through a Flutter MethodChannel. Dart calls load, show, isLoaded and
 * makeReward, and ad events come back through invokeMethod. The expected order is constructor,
 * then initChannel, then makeReward with a zone id, and only then load or show, because makeReward
 * sets the zone and the module. Most events send {"adInfo": {"adNetworkName", "adType"}}. A load
 * failure sends {"errorMessage"} under the method name "onFailAd", and a show failure is only
 * logged.
 */
package ad.helper.openbidding.reward;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.reward.RewardListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterReward extends BaseReward {

    /**
     * Created once per instance by initChannel.
     */
    private MethodChannel mChannel;

    public FlutterReward(Activity activity) {
        super(activity);
    }

    public void initChannel(BinaryMessenger messenger, String channelName) {
        // Later calls are ignored, even with a different messenger or channel name.
        if(mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterReward", "call.method = " + call.method);
                    switch(call.method) {
                        case "load":
                            // Success is returned right away, before any ad loads; the outcome
                            // arrives later as onLoadAd or onFailAd.
                            load();
                            result.success(null);
                            break;
                        case "show":
                            show();
                            result.success(null);
                            break;
                        case "isLoaded":
                            // The Boolean goes back to Dart as the call's result.
                            result.success(isLoaded());
                            break;
                        case "makeReward":
                            // Read from the call's argument map; it is null when Dart omits
                            // "zoneId".
                            String zoneId = call.argument("zoneId");
                            makeReward(zoneId);
                            result.success(null);
                            break;
                        default:
                            // Any other method name gets the standard not-implemented reply.
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    /**
     * The zone must be set before setObject, because setObject looks up the preloaded map by
     * mZoneid. Each call installs a new module and listener, and the old module no longer reports
     * to Dart.
     */
    public void makeReward(String zoneId) {
        LogUtil.write_Log("FlutterReward", "FlutterReward - makeReward Start ");

        mZoneid = zoneId;
        setObject();

        RewardListener rewardListener = new RewardListener() {

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward", "onShowFailAd");
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward", "onShowAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName", bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo", map);
                mChannel.invokeMethod("onShowAd", data);
            }

            @Override
            public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward","onCompleteAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName", bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo", map);
                mChannel.invokeMethod("onCompleteAd", data);
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward","onClickAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName",bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo",map);
                mChannel.invokeMethod("onClickAd", data);
            }

            @Override
            public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward","onSkipAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName", bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo", map);
                mChannel.invokeMethod("onSkipAd", data);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward","onCloseAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName", bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo", map);
                mChannel.invokeMethod("onCloseAd", data);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                LogUtil.write_Log("FlutterReward","onLoadFailAd");
                Map<String, String> map = new HashMap<>();
                // Only the message is sent; the error code is not passed to Dart.
                map.put("errorMessage",bmAdError.getMsg());
                mChannel.invokeMethod("onFailAd", map);
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                LogUtil.write_Log("FlutterReward","onLoadAd");
                Map<String, String> map = new HashMap<>();
                map.put("adNetworkName", bmAdInfo.getAdNetworkName());
                map.put("adType", bmAdInfo.getAdType());
                Map<String, Object> data = new HashMap<>();
                data.put("adInfo", map);
                mChannel.invokeMethod("onLoadAd", data);
            }
        };

        // mListener is the same object, so BaseReward.load's init-failure path also reaches Dart
        // as onFailAd.
        mListener = rewardListener;
        mReward.setRewardListener(rewardListener);
    }
}
