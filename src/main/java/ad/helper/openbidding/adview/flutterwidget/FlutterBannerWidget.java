/*
 * Hosts a banner ad inside a Flutter platform view and lets Dart drive it over a MethodChannel.
 * Calls that arrive in onMethodCall go to makeAdView, setInterval, show, hide, remove and load.
 * The listener installed by makeAdView sends load results back over the same channel as onLoadAd
 * and onLoadFailAd. View changes are posted to the activity's UI thread. Every load detaches the
 * previous ad and wrapper, then nests a fresh centred wrapper into the inflated container that
 * getView hands to Flutter.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BaseAdView;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class FlutterBannerWidget extends BaseAdView implements PlatformView, MethodChannel.MethodCallHandler {
    /**
     * Root of the inflated layout; getView returns it, and it holds each wrapper that load adds.
     */
    private View mBannerView;
    /**
     * Wrapper around the ad view; each load replaces it after removeView has detached the old one.
     */
    private RelativeLayout relativeLayout;
    /**
     * Carries both Dart's commands and the outgoing ad events; created once in initChannel and
     * unhooked in dispose.
     */
    private MethodChannel mChannel;


    public FlutterBannerWidget(Activity activity, BinaryMessenger messenger, String channelName) {
        super(activity);
        // Inflated without a parent, so the root is attached only where Flutter places the
        // platform view.
        mBannerView = LayoutInflater.from(activity).inflate(R.layout.flutter_banner_widget, null);
        initChannel(messenger, channelName);
    }

    private void makeAdView(String zoneId) {
        mZoneid = zoneId;
        setObject();



        /***********************************************************************************
         * 배너광고 리스너 설정(Set banner ad listener)
         ***********************************************************************************/
        relativeLayout = new RelativeLayout(mActivity);
        // Replacing mListener means load reports init failures to the listener from the most
        // recent makeAdView call.
        mListener = new AdViewListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                LogUtil.write_Log("FlutterBanner", "onLoadAd");

                Map adInfoMap = new HashMap<String, Object>();
                adInfoMap.put("adNetworkName", adInfo.getAdNetworkName());
                adInfoMap.put("adType", adInfo.getAdType());

                // Cast to double so Dart receives a double rather than an int through the standard
                // message codec.
                adInfoMap.put("requestedBannerAdWidth", (double)adInfo.getBannerAdSize().getWidth());
                adInfoMap.put("requestedBannerAdHeight", (double)adInfo.getBannerAdSize().getHeight());

                Map params = new HashMap<String, Object>();
                // Dart finds the network, type and requested size under the "adInfo" key, not at
                // the top level.
                params.put("adInfo", adInfoMap);
                // Invoke a method to Flutter
                mChannel.invokeMethod("onLoadAd", params);
            }
            @Override
            public void onLoadFailAd(@NonNull BMAdError error) {
                LogUtil.write_Log("FlutterBanner", "onLoadFailAd");
                mAdView.onPause();

                // Invoke a method to Flutter
                Map params = new HashMap<String, Object>();
                // Only the error message crosses the channel; the error code is not sent.
                params.put("errorMessage", error.getMsg());

                mChannel.invokeMethod("onLoadFailAd", params);

            }
            @Override
            public void onClickAd(@NonNull BMAdInfo adInfo) {
                // Clicks are only logged; nothing is sent to Dart.
                LogUtil.write_Log("FlutterBanner", "onClickAd");
            }
        };
        mAdView.setAdViewListener(mListener);
    }


    /**
     * GONE removes both views from layout space, but they stay attached, so showBannerView can
     * make them visible again.
     */
    public void hideBannerView() {
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.GONE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A second call keeps the existing channel and ignores the new name, but still turns SDK
     * debugging on.
     */
    public void initChannel(BinaryMessenger messenger, String channelName) {
        Log.d("bidmad", "initChannel : "+channelName);
        Common.setDebugging(true);

        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelName);
            mChannel.setMethodCallHandler(this);

        }

    }

    @Override
    public void load() {
        LogUtil.write_Log("FlutterBanner", "FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBanner", " Flutter addView for Widget ");

        // Without SDK initialisation, error 100 goes synchronously through mListener and no view
        // is touched; it reaches Dart only if makeAdView installed that listener.
        if (!BaseAuthTask.getInitStatus()) {
            final BMAdError error = new BMAdError(100).printMsg();
            if (mListener != null) {
                mListener.onLoadFailAd(error);
            }

        }else{

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An Android view that already has a parent cannot be added to another, so the
                    // ad and the old wrapper are detached first.
                    removeView();
                    if (mAdView != null) {

                        mAdView.load();
                        relativeLayout = new RelativeLayout(mActivity);
                        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Because the ad uses WRAP_CONTENT, this rule centres it inside the
                        // wrapper whatever the banner's size.
                        layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                        mAdView.setLayoutParams(layoutParam);

                        relativeLayout.addView(mAdView);

                        // The container comes from the inflated layout, which Flutter displays
                        // through getView.
                        ConstraintLayout bannerContainer = mBannerView.findViewById(R.id.flutterBannerWidgetLayout);
                        bannerContainer.addView(relativeLayout);
                    }
                }
            });

        }

    }


    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        LogUtil.write_Log("FlutterBanner", "call.method = "+call.method);
        // Every known method replies success(null) right after dispatch. Show, hide, remove and
        // load only post their work to the UI thread, so success does not mean the view has
        // changed yet. Unknown names get notImplemented.
        switch (call.method){
            case "makeAdView":
                String zoneId = call.argument("zoneId");
                makeAdView(zoneId);
                result.success(null);
                break;
            case "setInterval":
                Integer sec = call.argument("sec");
                setInterval(sec);
                result.success(null);
                break;
            case "showBanner":
                showBannerView();
                result.success(null);
                break;
            case "hideBanner":
                hideBannerView();
                result.success(null);
                break;
            case "removeBanner":
                removeBanner();
                result.success(null);
                break;
            case "loadWidget":
                load();
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /**
     * Pauses the ad before detaching it; mAdView itself is kept, so a later loadWidget can attach
     * it again.
     */
    public void removeBanner() {
        LogUtil.write_Log("", "Flutter AdView Hide : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeView();
                }
            }
        });
    }

    /**
     * Changes the view tree, so it must run on the UI thread; both callers, load and removeBanner,
     * call it from runOnUiThread. Each view is detached from whatever parent it has, and null or
     * unattached views are skipped.
     */
    public void removeView() {
        if (mAdView != null) {
            if(mAdView.getParent() != null){
                LogUtil.write_Log("", "Flutter banner AD remove : ");
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            }
        }
        if (relativeLayout != null) {
            if(relativeLayout.getParent() != null){
                LogUtil.write_Log("", "Flutter banner AD remove Layout : ");
                ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
            }
        }
    }

    public void showBannerView() {
        LogUtil.write_Log("", "Flutter AdView Show : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setVisibility(View.VISIBLE);
                }
                if (relativeLayout != null) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The removal is posted to the UI thread, but the handler is cleared at once, so later Dart
     * calls no longer reach this widget.
     */
    @Override
    public void dispose() {
        removeBanner();
        mChannel.setMethodCallHandler(null);
    }


    @NonNull
    @Override
    public View getView() {
        // Returns the same inflated root on every call.
        return mBannerView;
    }
}
