/*
 * Public banner wrapper that holds an AdViewModule, gates its lifecycle calls on SDK
 * initialization, and relays its events to one listener. A context or activity must be supplied,
 * through a constructor or a setter, before setObject builds the module, since the floating-view
 * manager is created there. Calls to load, onPause, onResume and the listener setup all do nothing
 * when mAdView is still null.
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;

import java.util.HashMap;
import java.util.Map;

public class BaseAdView {
    protected Activity mActivity;
    protected Context mContext;
    protected String mZoneid;
    protected AdViewModule mAdView;
    protected BidmadManager mBidmadMgr;
	protected AdViewListener mListener;
	protected static Map<String, BaseAdView> mInstanceMap = new HashMap<>();

	protected BaseAdView(Activity activity, String zoneid) {
		this(activity);
		this.mZoneid = zoneid;
	}
	protected BaseAdView(Context context, String zoneid) {
		setContext(context);
		this.mZoneid = zoneid;
	}

	protected BaseAdView(Activity activity) {
		setActivity(activity);
	}

	protected BaseAdView(String zoneid) {
		this.mZoneid = zoneid;
	}

    /**
     * When the SDK is not initialized, error 100 goes straight to the listener and the module is
     * never touched; with initialization done but no module, the call has no effect and nothing is
     * reported.
     */
    public void load() {
		if(BaseAuthTask.getInitStatus()){
			if(mAdView != null) {
				mAdView.load();
			}
		}else{
			BMAdError error = new BMAdError(100).printMsg();
			if(mListener!=null){
				mListener.onLoadFailAd(error);
			}
		}


    }

    /**
     * Unlike load, this and onResume drop the call silently when the SDK is not initialized.
     */
    public void onPause() {
		if(BaseAuthTask.getInitStatus()){
			if(mAdView != null) {
				mAdView.onPause();
			}
		}

    }

    public void onResume() {
		if(BaseAuthTask.getInitStatus()){
			if(mAdView != null) {
				mAdView.onResume();
			}
		}

    }

    public void onceload() {
		if(BaseAuthTask.getInitStatus()){
			if(mAdView != null) {
				mAdView.onceLoad();
			}
		}
		else{
			BMAdError error = new BMAdError(100).printMsg();
			if(mListener!=null){
				mListener.onLoadFailAd(error);
			}
		}
    }

    public void setActivity(Activity activity) {
		this.mActivity = activity;
		this.mContext = activity;
		// Each call replaces the manager, so the floating-view helper always follows the latest
		// activity.
		mBidmadMgr = new BidmadManager(activity);
	}

	public void setContext(Context context) {
		this.mContext = context;
		if(context instanceof Activity){
			// A non-activity context leaves any earlier mActivity in place, which setObject then
			// uses.
			this.mActivity = (Activity) context;
		}
		mBidmadMgr = new BidmadManager(context);
	}

	/**
     * Ad 갱신 간격설정(최소 30초 이상, 최대 120초 이하 설정)
     *
     * @param second  초 단위
     */

    public void setInterval(int second) {
		if (mAdView != null){
			mAdView.setInterval(second);
		}
    }

    public void setListener(AdViewListener adListener) {
		mListener = adListener;
		// The listener reaches the module only if setObject already ran; otherwise it is stored
		// and used only for the error 100 path.
		if (mAdView != null){
	        mAdView.setAdViewListener(new AdViewListener() {
				@Override
				public void onClickAd(@NonNull BMAdInfo info) {
					if(mListener!=null){
						mListener.onClickAd(info);
					}
				}

				@Override
				public void onLoadAd(@NonNull BMAdInfo info) {
					if(mListener!=null){
						mListener.onLoadAd(info);
					}
				}

				@Override
				public void onLoadFailAd(@NonNull BMAdError adError) {
					if(mListener!=null){
						mListener.onLoadFailAd(adError);
					}
				}

			});
		}
	}

	protected void setObject() {
		if (mActivity == null) {
            mAdView = new AdViewModule(mContext);

            mAdView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                	// Waits for the first layout pass where both the right and bottom edges
                	// change, passes them to the manager, then unregisters so this runs once.
                	if (r != oldR && b != oldB) {
                	    mBidmadMgr.addFloatingView(v, r, b);
                		v.removeOnLayoutChangeListener(this);
                	}
                }
            });
		}
		else {
            mAdView = new AdViewModule(mActivity);
            // With an activity available the floating view is registered at once, without waiting
            // for layout.
            mBidmadMgr.addFloatingView();
        }

        // Uses the stored zone id, so zoneid must be set before this call.
        mAdView.setAdInfo(mZoneid);
        mAdView.setObhVersion(Constant.getSDKVersion());
	}

	public View getView() {
    	return mAdView;
	}
}
