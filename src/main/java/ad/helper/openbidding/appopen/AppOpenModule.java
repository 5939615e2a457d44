/*
 * Loads and shows app-open ads through the library class of the same name, kept in mBidmadAppopen.
 * load() moves a string status from IDLE to LOADING and starts a DataParsingTask for the zone. On
 * complete, callBidmadAd builds a fresh library module. Its listener updates the status, load
 * time, cached ad info and showing flag, then forwards each event to the outer listener; on fail,
 * loadFailed resets to IDLE. show() refuses while an ad is showing or once the load is more than
 * adRefreshHour hours old. setAdInfo must run before load or setObhVersion, since both dereference
 * mAdinfo.
 */
package ad.helper.openbidding.appopen;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.Date;
import java.util.List;

public class AppOpenModule {

    /**
     * Created anew for each serving response in callBidmadAd; it stays null until the first
     * response arrives, which show checks.
     */
    private com.prilatec.sdk.appopen.AppOpenModule mBidmadAppopen;

    /**
     * 광고 설정 정보
     */
    protected AdEntry mAdinfo;
    /**
     * 기기정보
     */
    private DeviceInfo info;
    /**
     * 서빙정보 파싱 성공 코드
     */
    protected String nSuccesCode = "-1";
    /**
     * 컨텍스트 객체
     **/
    private Context mContext;
    /**
     * Activity 객체.
     */
    private Activity mActivity;

    /**
     * The timestamp for when the ad was loaded.
     */
    private long loadTime = 0;

    /**
     * The maximum number of hours that an ad is considered eligible for being shown.
     */
    private int adRefreshHour = 3;

    /**
     * 로드 상태값
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * true if the ad is currently showing, false otherwise.
     */
    protected boolean isShowingAd = false;

    /**
     * 광고에 대한 결과 처리
     **/
    private AppOpenListener mAppOpenListener = null;


    /**
     * Kept from onLoadAd so a repeated load() can replay it without a new request; cleared once
     * the ad is shown.
     */
    private BMAdInfo loadedAdInfo;

    /**
     * OpenBiddingHelper AD 설정(set OpenBiddingHelper AD config)
     */
    public AppOpenModule(Activity activity) {
        // setActivity must come before init, because init builds DeviceInfo from the context that
        // setActivity assigns.
        setActivity(activity);
        init();
    }

    /**
     * baseOBAppOpen is this module. Its listener is read at each callback, so a listener set after
     * a load has started still receives the results.
     */
    private void callBidmadAd(AppOpenModule baseOBAppOpen, List<AdEntry> adEntries) {
        mBidmadAppopen = new com.prilatec.sdk.appopen.AppOpenModule(getCurrentActivity());
        mBidmadAppopen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                // Starts the expiry window that isRefreshAD checks.
                loadTime = (new Date()).getTime();
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                loadedAdInfo = bmAdInfo;

                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onLoadAd(bmAdInfo);
                }
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onLoadFailAd(bmAdError);
                }
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                // After a show the module is IDLE again, so the next load() requests fresh serving
                // data.
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                isShowingAd = true;
                loadedAdInfo = null;
                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onShowAd(bmAdInfo);
                }
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onShowFailAd(bmAdError, bmAdInfo);
                }
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                // Clearing the flag lets setActivity accept a new activity and lets show() run
                // again; loadStatus stays as the earlier callback left it.
                isShowingAd = false;
                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onCloseAd(bmAdInfo);
                }
            }

            @Override
            public void onExpireAd(@NonNull BMAdInfo bmAdInfo) {
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                AppOpenListener listener = baseOBAppOpen.getAppOpenListener();
                if(listener != null){
                    listener.onExpireAd(bmAdInfo);
                }
            }
        });

        // Replaces any version given through setObhVersion before every inner load.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadAppopen.load(mAdinfo, adEntries);
    }

    /**
     * Call Serving Data
     *
     * @param context
     */
    private void reqServingData(final Context context) {
        // Throws if DeviceInfo failed in init and left info null; load() catches it, returns to
        // IDLE and reports error 103.
        mAdinfo.setCountry(info.getCountry().toUpperCase());
        /**
         * 기본설정 서빙 응답값 확인
         */
        nSuccesCode = "-1";

        /**
         * Data Parsing Task 설정
         */
        DataParsingTask dataParsingTask = new DataParsingTask(ADS.ADTYPE.TYPE_APPOPEN.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            /**
             * 서빙 응답값 파싱 완료 시 결과값
             *
             * @param data Server Response
             */
            @Override
            public void complete(List<AdEntry> data) {
                /**
                 * 서빙 응답값 결과 처리
                 */
                callBidmadAd(AppOpenModule.this, data);
            }

            @Override
            public void fail() {
                // A parsing failure is printed as error 113, but loadFailed reports it to the
                // listener as 111.
                new BMAdError(113).printMsg(null, "Appopen Ad Data Parsing Failed");
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
            }
        });
        dataParsingTask.start();
    }


    /**
     * Exceptions are logged and swallowed, leaving info null, so the failure only surfaces later
     * in reqServingData.
     */
    protected void init() {
        try {
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen initUI error : " + e.toString());
        }
    }

    public void load() {
        try {

            // Only IDLE starts a request. While LOADING, neither branch runs, so repeated calls
            // during a load are ignored. When the status is LOADED, the cached loadedAdInfo is
            // replayed to the listener.
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(mContext);
            }else if(isLoaded()){
                AppOpenListener listener = getAppOpenListener();
                if(listener != null){
                    listener.onLoadAd(loadedAdInfo);
                }
            }

        } catch (Exception e) {
            // Any failure while starting the request, such as mAdinfo still being null because
            // setAdInfo was not called, returns the module to IDLE and reports error 103.
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen load error : " + e.toString());
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if(mAppOpenListener != null){
                mAppOpenListener.onLoadFailAd(new BMAdError(103).printMsg(null, e.toString()));
            }
        }
    }

    /** load Fail Response Call */
    protected void loadFailed(String logType){
        // Sends two logs for each failure: the given type and a no-show entry.
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), logType, mAdinfo);
        ConnectionUtil.send_Log(mContext, ADS.ADTYPE.TYPE_APPOPEN.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        if (mAppOpenListener != null){
            mAppOpenListener.onLoadFailAd(new BMAdError(111).printMsg());
        }
    }



    public void setActivity(Activity activity) {
        try{
            // Ignored while an ad is showing, so the module keeps the activity that is displaying
            // it.
            if (!isShowingAd) {
                mActivity = activity;
                mContext = activity;
            }
        }
        catch (Exception e){
            OBHLog.write("AdmobOpenBiddingHeler", "setActivity Exception : " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 앱오픈 광고를 노출시킨다.
     */
    public void show() {

        if (isShowingAd) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen already AD Showing ");
            return;
        }

        // Expiry resets the status to IDLE and reports onExpireAd with the cached info, which is
        // null if a show already cleared it. The caller has to load again.
        if (isRefreshAD()) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseAppOpen AD Expired");
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            /**
             * 광고에 대한 결과 처리
             **/
            if (mAppOpenListener != null) mAppOpenListener.onExpireAd(loadedAdInfo);
            return;
        }
        // Relies on the library module's own loaded state, not on loadStatus.
        if (mBidmadAppopen != null && mBidmadAppopen.isLoaded()) {
            mBidmadAppopen.show();
        }
    }

    /** Utility method to check if ad was loaded more than n hours ago. */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // Returns true when more than numHours have passed. With 3 hours the limit is 10,800,000
        // ms, so a load 3 h 1 min ago (10,860,000 ms) gives true, and exactly 3 h gives false.
        // Before any load, loadTime is 0, the difference is the whole epoch time, and the result
        // is true.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference > (numMilliSecondsPerHour * numHours));
    }

    public AppOpenListener getAppOpenListener() {
        return mAppOpenListener;
    }

    public Activity getCurrentActivity(){
        return mActivity;
    }

    /**
     * Reflects loadStatus only: it becomes LOADED in onLoadAd and leaves that state on show, show
     * failure or expiry.
     */
    public boolean isLoaded(){
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName())) {
            return true;
        }
        else
            return false;
    }

    /**
     * True means the load is older than adRefreshHour hours, that is, expired.
     */
    public boolean isRefreshAD(){
        return wasLoadTimeLessThanNHoursAgo(adRefreshHour);
    }

    public void setAdInfo(String zoneId){
        mAdinfo = new AdEntry(zoneId);
    }

    public void setAppOpenListener(AppOpenListener listener) {
        mAppOpenListener = listener;
    }

    /**
     * Requires setAdInfo first, since mAdinfo is null until then.
     */
    public void setObhVersion(String ver){
        mAdinfo.setObhversion(ver);
    }

}
