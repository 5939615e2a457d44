/*
 * Shows a banner that refreshes itself by wrapping an inner SDK ad view inside this layout. load()
 * starts a repeating timer and makes one request at once; each timer tick, if the view is on
 * screen (or no request has been made since the last pause), fetches slot data through
 * DataParsingTask and hands the resulting entries to callBidmadAd. The new inner view replaces the
 * old one only once it reports a successful load, so the previous banner stays visible while a
 * refresh is pending. onPause stops the timer and pauses both inner views, and onResume rebuilds
 * the timer through onPause and load().
 */
package ad.helper.openbidding.adview;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdExtraEventListner;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.BidmadTimer;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

public class AdViewModule extends BaseAdLayout {
    /**
     * Slot entry created by setAdInfo; it must be set before any request, because reqServingData
     * and setObhVersion use it without a null check.
     */
    protected AdEntry mAdinfo;
    private Context mContext;
    private RelativeLayout mLoadLayout;
    private View mLoadView;
    private Activity mActivity;
    private AdViewListener adViewListener = null;
    /**
     * Refresh period in milliseconds, read only when load() builds a new timer, so changes through
     * setInterval apply from the next timer onward.
     */
    private long nIntervalTime = 60000L;
    private boolean restartOnResume = false;
    private boolean isFullBanner = true;
    /**
     * When true, the next requestBannerAd skips the visibility check; the first request and the
     * first request after a pause or a data failure are therefore always sent.
     */
    private boolean isFirstShown = true;
    /**
     * Newest inner view whose load is in flight; it may differ from loadedAdview, which is the one
     * currently attached to this layout.
     */
    private com.prilatec.sdk.adview.AdViewModule requestAdview = null;
    private com.prilatec.sdk.adview.AdViewModule loadedAdview = null;
    private boolean isFlutter = false;
    private DeviceInfo info;
    private AdExtraEventListner extraEventListner;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    BidmadTimer refreshTimer;
    private int bidmadAdViewId;
    private int mLoadViewId;
    private int mLoadLayoutId;

    public AdViewModule(Context context) {
        super(context);
        mContext = context;
        // A plain context leaves mActivity null, which later makes callBidmadAd use the
        // context-only inner constructor.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = null;
        }
        initUI();
    }

    public AdViewModule(Activity activity) {
        super(activity);
        mActivity = activity;
        mContext = activity;

        initUI();
    }

    private void callBidmadAd(final AdViewModule baseOBAdView, List<AdEntry> adEntries) {
        com.prilatec.sdk.adview.AdViewModule bidmadAd;
        // Chooses the inner view's constructor: the Flutter case passes the activity and its
        // application context, other activity cases pass only the activity, and no activity falls
        // back to the stored context.
        if (getCurrentActivity() != null) {
            if (isFlutter()) {
                bidmadAd = new com.prilatec.sdk.adview.AdViewModule(getCurrentActivity(), getCurrentActivity().getApplicationContext());
            } else {
                bidmadAd = new com.prilatec.sdk.adview.AdViewModule(getCurrentActivity());
            }
        } else {
            bidmadAd = new com.prilatec.sdk.adview.AdViewModule(getCurrentContext());
        }

        bidmadAd.setFullBanner(isFullBanner());
        bidmadAd.setFlutter(isFlutter());
        // Marks the request as the first one only while nothing has been attached yet, meaning no
        // earlier request has reached onLoadAd.
        bidmadAd.setFirstAdRequest(loadedAdview == null);
        bidmadAd.setExtraEventListner(extraEventListner);
        bidmadAd.setAdViewListener(new AdViewListener() {
            @Override
            public void onClickAd(@NonNull BMAdInfo info) {
                AdViewListener adviewListener = baseOBAdView.getAdViewListener();
                if (adviewListener != null) {
                    adviewListener.onClickAd(info);
                }
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo info) {
                // Swaps views before notifying the outer listener, so the listener sees the new
                // banner already attached.
                replaceAdView(bidmadAd);

                AdViewListener adviewListener = baseOBAdView.getAdViewListener();
                if (adviewListener != null) {
                    adviewListener.onLoadAd(info);
                }
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError error) {
                AdViewListener adviewListener = baseOBAdView.getAdViewListener();
                if (adviewListener != null) {
                    adviewListener.onLoadFailAd(error);
                }
            }
        });
        mAdinfo.setObhversion(Constant.getSDKVersion());
        // Stored before load() so that onPause can pause the request in flight.
        requestAdview = bidmadAd;
        bidmadAd.load(mAdinfo, adEntries);
    }


    /**
     * 광고 뷰가 보여지고 있는지를 체크하여 boolean으로 반환합니다.
     *
     * @return 화면에 보여지고 있다면 true , 보여지고 있지 않다면 false 를 반환합니다.
     */
    private boolean isAdVisibility() {
        // A view with no parent is reported as invisible without measuring.
        ViewParent parent = getParent();
        if (parent != null) {
            Rect rect = new Rect();
            boolean hasVisibleRect = getLocalVisibleRect(rect);

            // Needs both a non-empty visible rectangle on screen and VISIBLE on this view itself;
            // a banner scrolled fully off screen therefore skips timer-driven refreshes.
            if (!(hasVisibleRect && getVisibility() == VISIBLE)) {
                OBHLog.write("AdmobOpenBiddingHeler", "AD INVISIBLE");
                return false;
            }
            OBHLog.write("AdmobOpenBiddingHeler", "AD VISIBLE");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 기존에 로드된 Banner 에 대한 View들을 제거합니다.
     */
    private void removeAdView() {
        if (loadedAdview != null) {
            // The old inner view is paused before detaching so it stops its own work once it is
            // off screen.
            loadedAdview.onPause();
            removeView(loadedAdview);
        }

        if (mLoadView != null) {
            // The view and the layout set by setPlaceCenter are each detached from whatever parent
            // they currently have, not only from this layout.
            ViewGroup viewGroup = (ViewGroup) mLoadView.getParent();
            if (viewGroup != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "banner AD removeView.");
                viewGroup.removeView(mLoadView);
            }
        }

        if (mLoadLayout != null) {
            ViewGroup viewGroup = (ViewGroup) mLoadLayout.getParent();
            if (viewGroup != null) {
                OBHLog.write("AdmobOpenBiddingHeler", "banner AD remove Layout.");
                viewGroup.removeView(mLoadLayout);
            }
        }
    }

    /**
     * 갱신되는 배너에 대한 기존에 로드된 배너를 교체합니다.
     */
    private void replaceAdView(com.prilatec.sdk.adview.AdViewModule bidmadAd) {
        removeAdView();

        loadedAdview = bidmadAd;
        // A fresh id is generated for each replacement so isAdViewEmpty can find the current inner
        // view.
        bidmadAdViewId = View.generateViewId();
        loadedAdview.setId(bidmadAdViewId);
        addView(loadedAdview);
    }

    /**
     * 슬롯정보 요청
     */
    private void reqServingData(Context context) {

        // Reads info from initUI; if DeviceInfo failed to build there, this throws, and
        // requestBannerAd or onceLoad log the exception.
        mAdinfo.setCountry(info.getCountry().toUpperCase());

        DataParsingTask dataTask = new DataParsingTask(ADS.ADTYPE.TYPE_BANNER.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void fail() {
                BMAdError error = new BMAdError(113).printMsg(null, "Banner Ad Data Parsing Failed");
                if (adViewListener != null) {
                    OBHLog.write("AdmobOpenBiddingHeler", "AdViewListener.onFailedAd : ");
                    // These flags are reset only when a listener is registered, so with no
                    // listener a parsing failure leaves the next timer tick subject to the
                    // visibility check.
                    restartOnResume = true;
                    isFirstShown = true;
                    adViewListener.onLoadFailAd(error);
                }
            }

            @Override
            public void complete(List<AdEntry> adEntries) {
                callBidmadAd(AdViewModule.this, adEntries);
            }
        });
        dataTask.start();
    }

    private void removeVisibilityObserver() {
        getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    private void requestBannerAd() {
        try {
            // Visibility is measured once for the log and again in the condition below, so each
            // call writes two log lines.
            OBHLog.write("AdmobOpenBiddingHeler", "Ad Visible Status load() : " + isAdVisibility());
            if (isFirstShown || isAdVisibility()) {
                // Cleared before the request so later ticks are gated by visibility until onPause
                // or a data failure sets it again.
                isFirstShown = false;
                reqServingData(getContext());
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView requestBannerAd error : " + e.toString());

        }
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "OBH BaseAdView initUI error : " + e.toString());
        }
    }

    /**
     * Ad 를 로드합니다.
     */
    public void load() {
        try {
            // A second load() while a timer exists does nothing, so repeated calls do not stack
            // timers or send extra requests.
            if (refreshTimer == null) {
                refreshTimer = new BidmadTimer(nIntervalTime, 1000L) {
                    @Override
                    public void onTimerFinish() {
                        requestBannerAd();
                    }

                    @Override
                    public void onTimerTick(long millisUntilFinished) {

                    }
                };
                refreshTimer.setRepeat(true);
                refreshTimer.start();
                // Requests immediately instead of waiting one full interval for the first tick.
                requestBannerAd();
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView load error : " + e.toString());
        }
    }

    /**
     * Ad View 의 onPause. 갱신을 멈추는 기능도 가지고 있습니다.
     */
    public void onPause() {
        OBHLog.write("AdmobOpenBiddingHeler", "onPause : " + (getContext() != null));
        if (getContext() != null) {
            // Once set here, restartOnResume is never cleared, so after the first pause every
            // onResume rebuilds the timer.
            restartOnResume = true;
            isFirstShown = true;
            removeVisibilityObserver();

            if (requestAdview != null) {
                requestAdview.onPause();
            }

            if (loadedAdview != null) {
                loadedAdview.onPause();
            }

            if (refreshTimer != null) {
                refreshTimer.cancel();
                // Nulling the timer is what lets the next load() create a new one.
                refreshTimer = null;
            }
        }

    }

    public AdViewListener getAdViewListener() {
        return adViewListener;
    }

    /**
     * Ad View 의 onResume.
     */
    public void onResume() {
        if (getContext() != null && restartOnResume) {
            // Calling onPause first cancels any timer still running, so load() is never blocked by
            // an old timer.
            onPause();
            load();
        }
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }


    public boolean isAdViewEmpty() {
        // True only when none of the three generated ids is found among this layout's descendants.
        return findViewById(bidmadAdViewId) == null && findViewById(mLoadViewId) == null && findViewById(mLoadLayoutId) == null;
    }

    public Context getCurrentContext() {
        return mContext;
    }

    public boolean isFlutter() {
        return isFlutter;
    }

    /**
     * 슬롯 정보에 대한 설정
     */
    public void setAdInfo(String mZoneid) {
        mAdinfo = new AdEntry(mZoneid);
    }

    /**
     * Ad 에 대한 이벤트 수신을 위해 리스너를 등록합니다.
     */
    public void setAdViewListener(AdViewListener adListener) {
        adViewListener = adListener;
    }

    /**
     * 추가 이벤트 수신을 위한 리스너를 등록합니다.
     */
    public void setExtarEvenListener(AdExtraEventListner extraEventListner) {
        this.extraEventListner = extraEventListner;
    }

    /**
     * 현재 flutter 프로젝트인지 아닌지에 대한 정보 설정.
     */
    public void setFlutter(boolean isFlutter) {
        this.isFlutter = isFlutter;
    }

    public boolean isFullBanner() {
        return isFullBanner;
    }

    /**
     * 전체 폭 Banner 인지 아닌지에 대한 여부. false 이면 슬롯 정보의 크기로 배너를 표시합니다.
     */
    public void setFullBanner(boolean full) {
        isFullBanner = full;
    }

    /**
     * 배너 뷰를 가운데 정렬된 레이아웃에 배치합니다.
     */
    protected View setPlaceCenter(View view, AdEntry adInfo) {
        removeAdView();
        RelativeLayout relativeLayout = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams layoutParams;
        // Full banners take the parent's width and wrap their height with centered content;
        // otherwise the slot's size in dp is converted to pixels.
        if (isFullBanner()) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            relativeLayout.setGravity(Gravity.CENTER);
        } else {
            // Width and height come as strings and are parsed, so a non-numeric value throws
            // NumberFormatException; for example "320" at density 2.0 gives 640 px.
            int scaleWidth = (int) (Integer.parseInt(adInfo.getWidth()) * getContext().getResources().getDisplayMetrics().density);
            int scaleHeight = (int) (Integer.parseInt(adInfo.getHeight()) * getContext().getResources().getDisplayMetrics().density);
            layoutParams = new RelativeLayout.LayoutParams(scaleWidth, scaleHeight);
        }

        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.addView(view);
        // Ids are recorded so removeAdView and isAdViewEmpty can later find this view and its
        // wrapper.
        mLoadView = view;
        mLoadViewId = View.generateViewId();
        mLoadView.setId(mLoadViewId);
        mLoadLayout = relativeLayout;
        mLoadLayoutId = View.generateViewId();
        mLoadLayout.setId(mLoadLayoutId);
        return relativeLayout;
    }

    /**
     * 슬롯 정보 버전에 대한 설정
     */
    public void setObhVersion(String version) {
        mAdinfo.setObhversion(version);
    }

    /**
     * Ad 갱신 간격 설정
     *
     * @param second 초 단위 (30초 미만은 30초, 120초 초과는 120초로 설정)
     */

    public void setInterval(int second) {
        // Clamps to the 30–120 second range and stores milliseconds: 10 gives 30000, 200 gives
        // 120000, 45 gives 45000.
        if (second > 120)
            nIntervalTime = 120 * 1000;
        else if (second < 30)
            nIntervalTime = 30 * 1000;
        else
            nIntervalTime = second * 1000;
    }

    /**
     * Ad 를 한 번만 로드합니다.
     */
    public void onceLoad() {
        try {
            // Skips both the timer and the visibility check, so the request is sent even when the
            // view is off screen.
            reqServingData(getContext());
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAdView onceLoad error : " + e.toString());
        }

    }

    public void setIntervalCancel() {
        // Stops refresh without setting restartOnResume, so onResume does not restart it unless
        // onPause ran as well.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }


}
