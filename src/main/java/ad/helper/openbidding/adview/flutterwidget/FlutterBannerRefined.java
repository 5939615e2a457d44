/*
 * Wraps one banner ad view for a Flutter platform view and tracks its load lifecycle in a small
 * state enum. makeAdView must run first: it sets the zone and prepares a centering RelativeLayout.
 * After that, setListener, load or onceLoad can be called. Load results arrive through the
 * listener installed by setListener, which updates the state and forwards them to the outer
 * listener. attachView places the ad inside the widget's layout once both exist, while release,
 * removeBanner and dispose detach it; a release during loading is deferred until the load callback
 * arrives.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.FlutterCommon;
import ad.helper.openbidding.adview.BaseAdView;
import ad.helper.openbidding.initialize.BaseAuthTask;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdExtraEventListner;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewListener;

public class FlutterBannerRefined extends BaseAdView {

    private FlutterBannerRefinedWidget widget;
    private RelativeLayout relativeLayout;
    /**
     * Goes from IDLE to READY in makeAdView and to LOADING when a load is posted. The ad callbacks
     * set LOAD or FAIL, removeBanner returns it to READY, and release sets IDLE. release reads it
     * to decide whether to defer.
     */
    private FlutterBannerRefinedState loadState  = FlutterBannerRefinedState.IDLE;
    /**
     * Set only by release while LOADING; the next onLoadAd or onLoadFailAd then performs the full
     * release.
     */
    private boolean isWaitRelease = false;
    /**
     * Chooses what dispose does: true pauses and detaches through removeBanner, false only
     * detaches. The controller sets it to false for banners loaded with onceLoad.
     */
    private boolean isRemoveDispose = true;

    protected enum FlutterBannerRefinedState {
        IDLE,
        READY,
        LOADING,
        LOAD,
        FAIL
    }

    public FlutterBannerRefined(Activity act) {
        super(act);
    }

    /**
     * Detaches through removeBanner, which posts its work to the UI thread, then clears mAdView on
     * the calling thread.
     */
    private void releaseBanner() {

        removeBanner();

        mAdView = null;
    }

    /**
     * Acts only when a widget has been set, the ad view exists and the ad view has no parent yet.
     * It can therefore be called from both the load callback and the platform-view attach
     * callback, and the attach happens in whichever call finds both ready. The ad view goes into
     * relativeLayout first, then relativeLayout into the widget's container, on the UI thread;
     * failures are logged and swallowed.
     */
    public void attachView() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter attachView Widget : " + widget);
        if (widget != null && mAdView != null && mAdView.getParent() == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ViewGroup layout = widget.getLayout();
                        relativeLayout.addView(mAdView);
                        layout.addView(relativeLayout);
                    } catch (Exception e) {
                        LogUtil.write_Log("FlutterBannerRefined", "An error occurred while attaching the adView." + " [" + e.getMessage() + "]");
                    }
                }
            });
        }
    }

    /**
     * Called when Flutter disposes the platform view; isRemoveDispose decides whether the ad is
     * also paused.
     */
    public void dispose() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter dispose remove : " + isRemoveDispose);
        if (isRemoveDispose)
            removeBanner();
        else
            removeView();
    }

    // Measures the ad view, lays it out and returns its size in dp
    public Size getBannerSize() {
        Size realSize = new Size(0, 0);
        if (mAdView != null) {
            DisplayMetrics metrics = mAdView.getResources().getDisplayMetrics();
            int screenWidth = metrics.widthPixels;
            // Both specs are UNSPECIFIED so the view reports its natural size rather than one
            // bounded by a parent.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            mAdView.measure(widthMeasureSpec, heightMeasureSpec);

            int adViewWidth = mAdView.getMeasuredWidth();
            int adViewHeight = mAdView.getMeasuredHeight();
            // A zero width, or one wider than the screen, is replaced by the screen width in
            // pixels.
            if (adViewWidth == 0 || adViewWidth > screenWidth) {
                adViewWidth = screenWidth;
            }
            float density = metrics.density;
            // When FlutterCommon.isFlutterJS is true, the density comes from getJSDpi divided by
            // the 160 dpi baseline instead of from the display metrics.
            if (FlutterCommon.isFlutterJS()) {
                density = FlutterCommon.getJSDpi() / 160f;
            }

            int originalWidth = Math.round(adViewWidth / density);
            int originalHeight = Math.round(adViewHeight / density);
            // Integer division gives a whole scale factor. For example, a 1080 px screen at
            // density 2.75 with an 880 x 138 px ad gives 320 x 50 dp and a factor of 1080 / 320 =
            // 3, so the view is laid out at 960 x 150 px and 320 x 50 is returned.
            int boundWidth = metrics.widthPixels / originalWidth;
            adViewWidth = Math.round(originalWidth * boundWidth);
            adViewHeight = Math.round(originalHeight * boundWidth);

            mAdView.layout(mAdView.getLeft(), mAdView.getTop(), mAdView.getLeft() + adViewWidth, mAdView.getTop() + adViewHeight);
            mAdView.requestLayout();

            // The returned size is in dp, not the scaled pixel size used for layout; it stays 0 x
            // 0 when there is no ad view.
            realSize = new Size(originalWidth, originalHeight);
        }
        return realSize;
    }

    /**
     * Hides both the ad view and its wrapper on the UI thread without detaching them, so
     * showBannerView can restore them.
     */
    public void hideBannerView() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter hideBannerView : ");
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

    @Override
    public void load() {
        LogUtil.write_Log("FlutterBannerRefined", "FlutterBannerWidget - OBH ");
        LogUtil.write_Log("FlutterBannerRefined", "Flutter addView for Widget ");
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError adError = new BMAdError(100).printMsg();
            if(mListener != null)
                mListener.onLoadFailAd(adError);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.setFlutter(true);
                    mAdView.load();
                    loadState = FlutterBannerRefinedState.LOADING;
                }
            }
        });
    }

    /**
     * Banner 객체를 생성하는 메소드
     *
     * @param zoneid 배너 ZoneId
     */
    public void makeAdView(String zoneid) {
        LogUtil.write_Log("FlutterBanner", "FlutterBanner - OBH ");
        // mAdView is dereferenced right after setObject, so setObject must leave it set.
        super.mZoneid = zoneid;
        setObject();
        // The wrapper sizes itself to its content and centers the ad view; attachView later
        // inserts it into the widget's container.
        relativeLayout = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        mAdView.setLayoutParams(rlp);
        loadState = FlutterBannerRefinedState.READY;
    }

    /**
     * Same initialization check and threading as load, but calls onceLoad on the ad view.
     */
    public void onceLoad() {
        if (!BaseAuthTask.getInitStatus()) {
            BMAdError adError = new BMAdError(100).printMsg();
            if(mListener != null)
                mListener.onLoadFailAd(adError);
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    LogUtil.write_Log("sok", "call onceLoad");
                    mAdView.setFlutter(true);
                    mAdView.onceLoad();
                    loadState = FlutterBannerRefinedState.LOADING;
                }
            }
        });
    }

    /**
     * Clears the outer listener first so no later callback reaches it. During LOADING only the
     * views are detached, and the real release waits for the load callback; otherwise the banner
     * is released now. The state is reset to IDLE either way.
     */
    public void release() {
        mListener = null;
        LogUtil.write_Log("release", "status : " + loadState.name());
        if (loadState == FlutterBannerRefinedState.LOADING) {
            isWaitRelease = true;
            removeView();
        } else {
            releaseBanner();
        }
        loadState = FlutterBannerRefinedState.IDLE;
    }

    /**
     * On the UI thread, pauses the ad, detaches it and returns the state to READY, keeping the ad
     * view so it can be attached again.
     */
    public void removeBanner() {
        LogUtil.write_Log("FlutterBannerRefined", "Flutter removeBanner : ");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdView != null) {
                    mAdView.onPause();
                    removeView();
                    loadState = FlutterBannerRefinedState.READY;
                }
            }
        });

    }

    /**
     * Runs on the caller's thread and skips views that have no parent, so repeated calls do
     * nothing extra.
     */
    protected void removeView() {
        if (mAdView != null && mAdView.getParent() != null) {
            LogUtil.write_Log("FlutterBannerRefined", "Flutter banner AD remove : ");
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }

        if (relativeLayout != null && relativeLayout.getParent() != null) {
            LogUtil.write_Log("FlutterBannerRefined", "Flutter banner AD remove Layout : ");
            ((ViewGroup) relativeLayout.getParent()).removeView(relativeLayout);
        }

    }

    /**
     * 배너 전용
     */
    @Override
    public void setListener(final AdViewListener listener) {
        // Must follow makeAdView because mAdView is used directly. Every callback checks mListener
        // because release sets it to null while this inner listener stays installed.
        mListener = listener;
        mAdView.setAdViewListener(new AdViewListener() {
            @Override
            public void onClickAd(@NonNull BMAdInfo adInfo) {
                if (mListener != null) {
                    mListener.onClickAd(adInfo);
                }
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                // Records the result first; a release deferred by release completes here before
                // the outer listener is told.
                loadState = FlutterBannerRefinedState.LOAD;
                if (isWaitRelease) {
                    releaseBanner();
                }
                if (mListener != null) {
                    mListener.onLoadAd(adInfo);
                }
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmError) {
                loadState = FlutterBannerRefinedState.FAIL;
                if (isWaitRelease) {
                    releaseBanner();
                }
                if (mListener != null) {
                    mListener.onLoadFailAd(bmError);
                }
            }
        });
    }

    public void showBannerView() {
        LogUtil.write_Log("", "Flutter showBannerView : ");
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
     * Passes the listener straight to the ad view; like setListener, it needs makeAdView to have
     * run.
     */
    public void setExtraEventListener(final AdExtraEventListner listener) {
        mAdView.setExtarEvenListener(listener);
    }

    public void setRemoveDispose(boolean removeDispose) {
        isRemoveDispose = removeDispose;
    }

    public void setWidget(FlutterBannerRefinedWidget widget) {
        this.widget = widget;
    }
}
