/*
 * Bridges a Flutter method channel to native banners, keeping one FlutterBannerRefined per string
 * key supplied by Dart. Dart first calls makeAdView with a key and zone id, then load or onceLoad,
 * showBanner, hideBanner, removeBanner and release with the same key. Keys with no stored banner
 * are ignored but still answered with success. Load, failure, click and some extra events flow
 * back to Dart on the same channel with the key attached. Platform views created by the factory
 * reach the same map through the shared instance to attach or dispose the banner view.
 */
package ad.helper.openbidding.adview.flutterwidget;

import android.app.Activity;
import android.util.Size;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdExtraEventListner;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterBannerRefinedWidgetController {

    private final Activity mActivity;
    /**
     * Keyed by the Dart-side key; makeAdView with an existing key replaces the entry without
     * releasing the previous banner.
     */
    private final Map<String, FlutterBannerRefined> adViewMap = new HashMap<>();
    private MethodChannel mChannel;
    /**
     * Hash code of the messenger the current channel was built on; starts at 0.
     */
    private int binaryMessengerId;
    /**
     * Shared through getInstance and cleared by release, so the next getInstance builds a fresh
     * controller.
     */
    private static FlutterBannerRefinedWidgetController instance;

    public FlutterBannerRefinedWidgetController(Activity act) {
        mActivity = act;
    }

    /**
     * The activity is used only on first creation; later calls return the existing instance
     * whatever activity they pass.
     */
    public static FlutterBannerRefinedWidgetController getInstance(Activity activity) {
        if (instance == null) {
            instance = new FlutterBannerRefinedWidgetController(activity);
        }
        return instance;
    }

    /**
     * Called by a widget when Flutter attaches it. The banner keeps the widget so that a later
     * load callback can also attach the view.
     */
    public void attachView(String key, FlutterBannerRefinedWidget widget) {
        FlutterBannerRefined adView = adViewMap.get(key);
        if (adView != null) {
            if(widget != null)
                adView.setWidget(widget);
            adView.attachView();
        }
    }

    /**
     * Not used by initChannel, which takes its id as a parameter; it is only returned by
     * getChannelName.
     */
    private final String channelName = "BannerRefinedWidgetChannel";

    public void initChannel(BinaryMessenger binaryMessenger, String channelId) {
        // A new channel and handler are installed only when the messenger's hash code differs from
        // the stored one, so repeated calls with the same messenger keep the existing channel.
        if (binaryMessengerId != binaryMessenger.hashCode()) {
            binaryMessengerId = binaryMessenger.hashCode();
            mChannel = new MethodChannel(binaryMessenger, channelId);
            mChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                @Override
                public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                    LogUtil.write_Log("FlutterBannerAdWidgetView", "call.method = " + call.method);
                    switch (call.method) {
                        case "makeAdView": {
                            String key = call.argument("key");
                            String zoneId = call.argument("zoneId");
                            // Order matters: makeAdView prepares the inner ad view that
                            // setListener and setExtraEventListener dereference.
                            FlutterBannerRefined adView = new FlutterBannerRefined(mActivity);
                            adView.makeAdView(zoneId);
                            adView.setListener(getAdViewListener(key));
                            adView.setExtraEventListener(getExtraEventListener(key));
                            adViewMap.put(key, adView);
                            LogUtil.write_Log("FlutterBannerAdWidgetView", "Native Side key / zoneid : " + key + "/" + zoneId);
                            result.success(null);
                            break;
                        }
                        case "setInterval": {
                            String key = call.argument("key");
                            Integer sec = call.argument("sec");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.setInterval(sec);
                            result.success(null);
                            break;
                        }
                        case "load": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.load();
                            result.success(null);
                            break;
                        }
                        case "onceLoad": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null) {
                                // Banners loaded with onceLoad are only detached, not paused, when
                                // their platform view is disposed.
                                adView.setRemoveDispose(false);
                                adView.onceLoad();
                            }
                            result.success(null);
                            break;
                        }
                        case "removeBanner": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.removeBanner();
                            result.success(null);
                            break;
                        }
                        case "showBanner": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.showBannerView();
                            result.success(null);
                            break;
                        }
                        case "hideBanner": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.hideBannerView();
                            result.success(null);
                            break;
                        }
                        case "release": {
                            String key = call.argument("key");
                            FlutterBannerRefined adView = adViewMap.get(key);
                            if (adView != null)
                                adView.release();
                            // The key is removed even when no banner was stored under it.
                            adViewMap.remove(key);
                            result.success(null);
                            break;
                        }
                        default:
                            result.notImplemented();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Releases every stored banner, empties the map, and drops the channel and the singleton.
     */
    public void release() {
        LogUtil.write_Log("FlutterBannerAdWidgetView", "Controller Release");
        mChannel = null;
        for (String key : adViewMap.keySet()) {
            FlutterBannerRefined adView = adViewMap.get(key);
            if (adView != null) {
                adView.release();
            }
        }
        adViewMap.clear();
        instance = null;
    }

    /**
     * Called from widget dispose; the banner stays in the map, so it can be attached again until
     * release removes it.
     */
    public void removeView(String key) {
        LogUtil.write_Log("FlutterBannerAdWidgetView", " Flutter removeView");
        FlutterBannerRefined adView = adViewMap.get(key);
        if (adView != null) {
            adView.dispose();
        }
    }

    private AdViewListener getAdViewListener(final String key) {
        return new AdViewListener() {

            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                LogUtil.write_Log("FlutterBannerAdWidgetView", "onLoadAd : "+ key);
                FlutterBannerRefined adView = adViewMap.get(key);
                // The sizes stay 0 when the key is no longer in the map, for example after release
                // removed it.
                double width = 0;
                double height = 0;
                if (adView != null) {
                    // getBannerSize lays out the view at its scaled pixel size and returns dp
                    // values. attachView then posts the insertion, which only proceeds if a widget
                    // has already attached.
                    Size adSize  = adView.getBannerSize();
                    width = adSize.getWidth();
                    height = adSize.getHeight();
                    adView.attachView();
                }

                Map<String, Object> info = new HashMap<>();
                info.put("adNetworkName", adInfo.getAdNetworkName());
                info.put("adType", adInfo.getAdType());
                // Sizes are boxed as doubles, so every size entry in the map has the same type.
                info.put("requestedBannerAdWidth", (double)adInfo.getBannerAdSize().getWidth());
                info.put("requestedBannerAdHeight", (double)adInfo.getBannerAdSize().getHeight());
                info.put("loadedBannerAdWidth", width);
                info.put("loadedBannerAdHeight", height);
                HashMap<String, Object> param = new HashMap<>();
                param.put("key", key);
                param.put("adInfo", info);
                LogUtil.write_Log("FlutterBannerAdWidgetView", "param + " + param.toString());
                mChannel.invokeMethod("onLoadAd", param);
            }

            @Override
            public void onClickAd(BMAdInfo adInfo) {
                LogUtil.write_Log("FlutterBannerAdWidgetView", "onClickAd");
                Map<String, Object> info = new HashMap<>();
                info.put("adNetworkName", adInfo.getAdNetworkName());
                info.put("adType", adInfo.getAdType());
                info.put("requestedBannerAdWidth", (double)adInfo.getBannerAdSize().getWidth());
                info.put("requestedBannerAdHeight",(double)adInfo.getBannerAdSize().getHeight());
                HashMap<String, Object> param = new HashMap<>();
                param.put("key", key);
                param.put("adInfo", info);
                mChannel.invokeMethod("onClickAd", param);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmError) {
                LogUtil.write_Log("FlutterBannerAdWidgetView", "onLoadFailAd: "+ key);
                HashMap<String, Object> errInfo = new HashMap<>();
                errInfo.put("key", key);
                errInfo.put("errorMessage", bmError.getMsg());
                // Dart receives this as onFailAd with only the key and the error message.
                mChannel.invokeMethod("onFailAd", errInfo);
            }
        };
    }

    private AdExtraEventListner getExtraEventListener(final String key) {
        return new AdExtraEventListner() {
            @Override
            public void onExtraEvent(ExtarEventType type, BMAdInfo bmAdInfo) {

                // Only COMPLETE events from the network named Covi are forwarded, as
                // onChangePlatformView; all other extra events are dropped.
                if ("Covi".equals(bmAdInfo.getAdNetworkName())) {
                    if(type == ExtarEventType.COMPLETE) {
                        Map<String, Object> info = new HashMap<>();
                        info.put("adNetworkName", bmAdInfo.getAdNetworkName());
                        info.put("adType", bmAdInfo.getAdType());
                        info.put("requestedBannerAdWidth", (double)bmAdInfo.getBannerAdSize().getWidth());
                        info.put("requestedBannerAdHeight",(double)bmAdInfo.getBannerAdSize().getHeight());
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("key", key);
                        param.put("adInfo", info);
                        mChannel.invokeMethod("onChangePlatformView", param);
                    }
                }

            }
        };
    }

    public String getChannelName() {
        return channelName;
    }

}
