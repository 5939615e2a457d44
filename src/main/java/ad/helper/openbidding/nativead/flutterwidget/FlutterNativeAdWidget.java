/*
 * Shows a native ad as a Flutter platform view driven over a method channel. Flutter calls
 * makeNativeAd to build the module with a named app layout, loadWidget to load it and removeWidget
 * to detach it. Results go back as onLoadAd, onFailAd, onClickAd and onResize calls on the same
 * channel. The outer view is inflated when the widget is created, but the inner container, view
 * ids and module exist only after makeNativeAd, so removeWidget and dispose depend on it having
 * run.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import ad.helper.openbidding.FlutterCommon;
import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.nativead.BaseNativeAd;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.nativead.NativeListener;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class FlutterNativeAdWidget extends BaseNativeAd implements PlatformView, MethodChannel.MethodCallHandler {

    private MethodChannel mChannel;
    private FrameLayout containerLayout;

    private int nativeContainerId;
    private int mainMediaId;
    private int iconId;
    private int bodyId;
    private int titleId;
    private int actionButtonId;
    /**
     * Library layout holding the native_ad_container frame that loaded ads are placed in.
     */
    private int containerLayoutId = R.layout.flutter_nativead_container_widget;

    /**
     * Field initializers run after super(activity), so mActivity is already set when this
     * inflation happens.
     */
    private View nativeContainerLayout = View.inflate(mActivity, containerLayoutId, null);

    // 레이아웃의 넓이/높이를 외부에서 전달받음.
    private double receivedWidth;
    private double receivedHeight;

    /**
     * This field hides the listener inherited from BaseNativeAd, so makeNativeAd and loadWidget
     * here use this one.
     */
    private NativeListener mListener = new NativeListener() {

        @Override
        public void onLoadAd(BMAdInfo bmAdInfo) {
            // For networks that load with a delay, Flutter first gets an onResize with the size it
            // passed in, so the widget has room before the ad view is attached 100 ms later.
            if(mNativeAd.isDelayedLoadAdNetwork()){
                Map<String, Object> params = new HashMap<>();

                params.put("width", receivedWidth);
                params.put("height", receivedHeight);
                mChannel.invokeMethod("onResize", params);


                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Detaches the module from any earlier parent and clears the container
                        // first, since an Android view can have only one parent.
                        removeView();
                        containerLayout.addView(mNativeAd);
                        OBHLog.write("FlutterNativeAdWidget", "Google Ad onLoadAd");

                        // adInfo is sent as a null value when the SDK supplies no info.
                        Map<String, Object> ad = null;
                        if (bmAdInfo != null) {
                            ad = new HashMap<>();
                            ad.put("adNetworkName", bmAdInfo.getAdNetworkName());
                            ad.put("adType", bmAdInfo.getAdType());
                        }

                        Map<String,Object> results = new HashMap<>();
                        results.put("adInfo", ad);

                        mChannel.invokeMethod("onLoadAd", results);
                    }
                }, 100);
            } else {
                removeView();
                containerLayout.addView(mNativeAd);
                OBHLog.write("FlutterNativeAdWidget", "Ad Network onLoadAd");

                Map<String, Object> ad = null;
                if (bmAdInfo != null) {
                    ad = new HashMap<>();
                    ad.put("adNetworkName", bmAdInfo.getAdNetworkName());
                    ad.put("adType", bmAdInfo.getAdType());
                }

                Map<String, Object> results = new HashMap<>();
                results.put("adInfo", ad);

                mChannel.invokeMethod("onLoadAd", results);

                // The listener removes itself on the first layout pass, so onResize is sent once
                // per load, with the measured size in dp rather than the size Flutter passed in.
                containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        Size adSize;
                        int width = 0;
                        int height = 0;

                        OBHLog.write("AdmobOpenBiddingHeler", "mListener mNativeAd : " + mNativeAd);
                        if (mNativeAd != null) {
                            adSize = getNativeAdViewSize();
                            width = adSize.getWidth();
                            height = adSize.getHeight();
                        }

                        // Map to send data
                        Map<String, Object> ad = new HashMap<>();

                        ad.put("width", (double) width);
                        ad.put("height", (double) height);


                        OBHLog.write("FlutterNativeAdWidget", "onGlobalLayout NativeAd Impression");
                        mChannel.invokeMethod("onResize", ad);
                    }
                });
            }
        }

        @Override
        public void onLoadFailAd(BMAdError bmAdError) {
            OBHLog.write("FlutterNativeAdWidget", "onLoadFailAd");
            Map<String, Object> params = new HashMap<>();
            params.put("errorMessage", bmAdError.getMsg());
            mChannel.invokeMethod("onFailAd", params);
        }

        @Override
        public void onClickAd(BMAdInfo bmAdInfo) {
            OBHLog.write("FlutterNativeAdWidget", "onClickAd");
            Map<String, Object> ad = null;
            if (bmAdInfo != null) {
                ad = new HashMap<>();
                ad.put("adNetworkName", bmAdInfo.getAdNetworkName());
                ad.put("adType", bmAdInfo.getAdType());
            }

            Map<String, Object> params = new HashMap<>();
            params.put("adInfo", ad);
            mChannel.invokeMethod("onClickAd", params);
        }
    };

    public FlutterNativeAdWidget(Activity activity, BinaryMessenger messenger, String channelKey, Object arguments) {
        super(activity);
        initChannel(messenger, channelKey);

        // The creation arguments must be a map with width and height as Double values; a missing
        // key or another type throws while unboxing.
        Map<String, Object> params = (Map<String, Object>)arguments;


        receivedWidth = (double)params.get("width");
        receivedHeight = (double)params.get("height");
    }

    private void initChannel(BinaryMessenger messenger, String channelKey) {
        if (mChannel == null) {
            mChannel = new MethodChannel(messenger, channelKey);

            mChannel.setMethodCallHandler(this);
        }
    }

    private void makeNativeAd(String zoneid, String layout){
        // The zone id is set first because setObject passes mZoneId to the module.
        mZoneId = zoneid;
        setObject();
        containerLayout = nativeContainerLayout.findViewById(R.id.native_ad_container);

        setNativeAdView(layout);

        super.setViewForInteraction(nativeContainerId, mainMediaId, iconId, bodyId, titleId, actionButtonId);
        mNativeAd.setNativeListener(mListener);
    }

    private void setNativeAdView(String layoutName){
        // getIdentifier returns 0 when no layout with this name exists in the app package.
        nativeContainerId = mActivity.getResources().getIdentifier(layoutName, "layout", mActivity.getPackageName());
        View.inflate(mActivity, nativeContainerId, null);

        // Each of the five ad view ids is looked up by its full resource name against the app
        // package before being handed to setViewForInteraction.
        mainMediaId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_MAIN), "id", mActivity.getPackageName());
        iconId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_ICON), "id", mActivity.getPackageName());
        bodyId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BODY), "id", mActivity.getPackageName());
        titleId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_TITLE), "id", mActivity.getPackageName());
        actionButtonId = mActivity.getResources().getIdentifier(mActivity.getResources().getResourceName(R.id.AD_BUTTON), "id", mActivity.getPackageName());
    }

    /**
     * android.util.Size needs API level 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Size getNativeAdViewSize() {

        // With no module the result stays 0 by 0.
        Size customSize = new Size(0,0);

        if (mNativeAd != null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();

            //Measure with unspecified size
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mNativeAd.measure(widthMeasureSpec, heightMeasureSpec);


            int measuredWidth = mNativeAd.getMeasuredWidth();
            int measuredHeight = mNativeAd.getMeasuredHeight();

            //Get real size
            int realWidth = mNativeAd.getWidth();
            int realHeight = mNativeAd.getHeight();
            //Use the laid-out size when the measured size is not larger
            if (measuredWidth <= realWidth){
                measuredWidth = realWidth;
            }
            if (measuredHeight <= realHeight){
                measuredHeight = realHeight;
            }

            float density = metrics.density;
            // When isFlutterJS() is true, density comes from the dpi FlutterCommon reports, e.g.
            // 320 dpi gives 2.0 instead of the device density.
            if(FlutterCommon.isFlutterJS()){
                density = FlutterCommon.getJSDpi()/160f;
            }

            customSize = new Size(Math.round(measuredWidth/density), Math.round(measuredHeight/density));
        }

        return customSize;
    }


    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method){
            case "makeNativeAd":
                makeNativeAd(methodCall.argument("zoneId"), methodCall.argument("layoutName"));
                result.success(null);
                break;
            case "loadWidget":
                loadWidget();
                result.success(null);
                break;
            case "removeWidget":
                removeView();
                result.success(null);
                break;
        }
    }

    public void removeView() {
        super.removeNativeAdView();
        containerLayout.removeAllViews();
    }

    @Override
    public View getView() {
        return nativeContainerLayout;
    }

    @Override
    public void dispose() {
        removeView();
        // Clearing the handler stops further Flutter calls from reaching this disposed widget.
        mChannel.setMethodCallHandler(null);
    }

    public void loadWidget() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(BaseAuthTask.getInitStatus()){
                    // Before makeNativeAd there is no module, so the call does nothing and Flutter
                    // gets no event.
                    if(mNativeAd != null){
                        mNativeAd.load();
                    }
                } else {
                    // When the SDK is not initialized, error 100 goes through this class's
                    // listener and so reaches Flutter as onFailAd.
                    BMAdError err = new BMAdError(100).printMsg();
                    if(mListener != null) {
                        mListener.onLoadFailAd(err);
                    }
                }
            }
        });
    }
}
