/*
 * Base for native ads. It holds the ad module, its zone id and a manager for floating views;
 * setObject builds the module from the activity when there is one, otherwise from the plain
 * context. The module stays null until a subclass calls setObject, so onPause, setAdInfo,
 * setViewForInteraction and getNativeLayout users fail before that, and setListener only records
 * the listener. load checks the SDK init status first and reports error 100 to the stored listener
 * instead of loading.
 */
package ad.helper.openbidding.nativead;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.nativead.NativeAdModule;
import com.prilatec.sdk.nativead.NativeListener;

import java.util.HashMap;
import java.util.Map;

public class BaseNativeAd {
    protected Activity mActivity;
    protected Context mContext;
    protected NativeAdModule mNativeAd;
    protected String mZoneId;
    protected NativeListener mListener;
    protected static Map<String, BaseNativeAd> mInstanceMap = new HashMap<String, BaseNativeAd>();
    protected BidmadManager mBidmadMgr;

    public BaseNativeAd(Activity activity, String zoneid){
        this(activity);
        mZoneId = zoneid;
    }

    public BaseNativeAd(Context context, String zoneid){
        this(context);
        mZoneId = zoneid;
    }

    public BaseNativeAd(Activity activity){
        mActivity = activity;
        // Keeps the application context rather than the activity itself, so mContext is not tied
        // to the activity's lifetime.
        mContext = activity.getApplicationContext();

        mBidmadMgr = new BidmadManager(mActivity);
    }

    public BaseNativeAd(Context context){
        mContext = context;
        // A Context that is an Activity also fills mActivity, which decides how setObject builds
        // the module and registers the floating view.
        if(context instanceof Activity){
            mActivity = (Activity)context;
        }

        mBidmadMgr = new BidmadManager(mContext);
    }

    public FrameLayout getNativeLayout(){
        // The module itself is returned as the layout, so callers attach and detach this same
        // view.
        return mNativeAd;
    }

    public void onPause(){
        mNativeAd.onPause();
    }

    // 광고 로딩에 필요한 존 아이디를 전달.
    public void setAdInfo(String zoneid){
        mNativeAd.setAdInfo(zoneid);
    }

    // 광고를 표현할 항목들에 대한 수동설정.
    public void setViewForInteraction(int nativeAdLayout, int mainMediaViewId, int iconViewId, int primaryViewId, int titleViewId, int callToActionButtonId){
        mNativeAd.setViewForInteraction(nativeAdLayout, mainMediaViewId, iconViewId, primaryViewId, titleViewId, callToActionButtonId);
    }

    public void load(){
        if(BaseAuthTask.getInitStatus()){
            mNativeAd.load();
        } else {
            // Error code 100 is reported through the stored listener without touching the module;
            // with no listener set the failure goes unreported.
            BMAdError err = new BMAdError(100).printMsg();
            if(mListener != null) {
                mListener.onLoadFailAd(err);
            }
        }
    }

    // 광고가 표현된 layout을 제거한다. remove뿐만 아니라 다른곳에 부착용으로 사용할때도.
    public void removeNativeAdView(){
        if (mNativeAd != null && mNativeAd.getParent() != null) {
            ((ViewGroup) mNativeAd.getParent()).removeView(mNativeAd);
        }
    }

    public void setListener(final NativeListener listener){
        mListener = listener;
        // With no module yet the listener is only stored, so setObject has to run first for load,
        // fail and click events from the module to arrive.
        if(mNativeAd != null){
            mNativeAd.setNativeListener(new NativeListener() {
                @Override
                public void onLoadAd(BMAdInfo bmAdInfo) {
                    listener.onLoadAd(bmAdInfo);
                }

                @Override
                public void onLoadFailAd(BMAdError error) {
                    listener.onLoadFailAd(error);
                }

                @Override
                public void onClickAd(BMAdInfo bmAdInfo) {
                    listener.onClickAd(bmAdInfo);
                }
            });
        }
    }

    protected void setObject(){
        // Without an activity the floating view is registered only once the module is attached to
        // a window, passing that view; with an activity it is registered at once.
        if (mActivity == null){
            mNativeAd = new NativeAdModule(mContext);
            mNativeAd.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    mBidmadMgr.addFloatingView(view);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {

                }
            });
        } else {
            mNativeAd = new NativeAdModule(mActivity);
            mBidmadMgr.addFloatingView();
        }
        // The zone id must already be set when setObject runs, because it is passed to the module
        // here.
        mNativeAd.setAdInfo(mZoneId);
        mNativeAd.setObhVersion(Constant.getSDKVersion());
    }
}
