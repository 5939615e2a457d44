/*
 * Runs one reward-ad request cycle, with loadStatus going IDLE, LOADING, LOADED and back to IDLE.
 * load fetches serving data with DataParsingTask. callBidmadAd then creates an SDK reward module,
 * loads it with that data, and maps its events onto loadStatus. Each event is forwarded to the
 * listener current at that moment. setAdInfo must be called before load, because the request reads
 * the ad entry and its country. show acts only when the inner module exists and reports itself
 * loaded.
 */
package ad.helper.openbidding.reward;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.RewardListener;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

/**
 * 리워드(동영상) 광고의 표출을 위한 클래스 입니다.
 */
public class RewardModule extends BaseAdLayout {


    // 광고의 정보를 담고 있는 객체입니다.
    protected AdEntry mAdinfo;

    //서버응답 성공
    protected String nSuccesCode = "-1";


    // 광고 노출 상태 Type
    //IDLE, LOADING, LOADED
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();

    private Activity mActivity;
    private Context mContext;
    private RewardListener mRewardListener = null;
    /**
     * Filled in initUI; reqServingData reads the device country from it.
     */
    private DeviceInfo info;

    /**
     * Cached by the inner module's onLoadAd, so a load while LOADED can replay onLoadAd at once.
     */
    private BMAdInfo loadedAdInfo;
    /**
     * Recreated on each successful data fetch and cleared after the ad is shown.
     */
    private com.prilatec.sdk.reward.RewardModule mBidmadReward;

    public RewardModule(Activity activity) {
        super(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;

        // initUI only logs failures, so construction does not throw from this step.
        initUI();
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            OBHLog.write("AdmobOpenBiddingHeler", "OpenBiddingHelper Reward");

        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler", "initUI error : " + e.getMessage());
        }
    }

    /**
     * <br>광고를 요청합니다.
     */
    public void load() {
        // IDLE moves to LOADING and starts a request. LOADED repeats onLoadAd with the cached
        // info. LOADING does nothing, so repeated calls do not start a second request. An
        // exception returns the state to IDLE and is reported as error 103.
        try {
            OBHLog.write("AdmobOpenBiddingHeler", "loadStatus : " + loadStatus);
            if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            } else if (isLoaded()) {

                if(mRewardListener != null) mRewardListener.onLoadAd(loadedAdInfo);
            }
        } catch (Exception e) {
            OBHLog.write("AdmobOpenBiddingHeler",
                    "BaseReward load error : " + e.toString());
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if(mRewardListener != null) mRewardListener.onLoadFailAd(new BMAdError(103).printMsg(null, e.toString()));
        }
    }

    /**
     * 서빙을 요청합니다. 콜백으로 데이터를 받습니다.
     *
     * @param context
     */
    private void reqServingData(final Context context) {

        // The country is upper-cased before the request, so "kr" from the device becomes "KR".
        mAdinfo.setCountry(info.getCountry().toUpperCase());

        nSuccesCode = "-1";

        // The callbacks end the LOADING state: complete hands the entries to callBidmadAd. fail
        // returns to IDLE with error 113, so a later load can retry.
        DataParsingTask dataParsingTask = new DataParsingTask(ADS.ADTYPE.TYPE_REWARD.getName(), mAdinfo, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(List<AdEntry> result) {
                callBidmadAd(RewardModule.this, result);
            }

            @Override
            public void fail() {
                OBHLog.write("AdmobOpenBiddingHeler", "Reward Ad Data Parsing Failed");
                BMAdError error = new BMAdError(113).printMsg(null, "Reward Ad Data Parsing Failed");
                // 로드 상태를 대기중으로 변경
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mRewardListener != null)
                    mRewardListener.onLoadFailAd(error);
            }
        });
        // load returns after this, and loadStatus stays LOADING until a callback changes it.
        dataParsingTask.start();
    }
    /**
     * baseOBReward is this object. Each event reads the listener through it at call time, so
     * setRewardListener can change the target while an ad is pending.
     */
    private void callBidmadAd(RewardModule baseOBReward, @NonNull List<AdEntry> bodyList) {
        // 리워드 광고 객체를 생성하고 받은 데이터로 로드합니다.
        mBidmadReward = new com.prilatec.sdk.reward.RewardModule(this.getCurrentActivity());
        mBidmadReward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                // Set before forwarding, so isLoaded is already true inside the listener's
                // onLoadAd.
                loadStatus = ADS.LOADSTATUS.LOADED.getName();
                //광고 다운로드 완료 callback
                loadedAdInfo = bmAdInfo;
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onLoadAd(bmAdInfo);
            }
            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                // 로드 상태를 대기중으로 변경
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onLoadFailAd(bmAdError);
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onClickAd(bmAdInfo);
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                // The state is reset before forwarding, so a load triggered from the listener's
                // onShowAd sees IDLE and makes a new request. Clearing the inner module means show
                // does nothing until the next load completes.
                mBidmadReward = null;
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                loadedAdInfo = null;
                // 광고 노출 callback
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onShowAd(bmAdInfo);
            }
            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, BMAdInfo bmAdInfo) {
                // 로드 상태를 대기중으로 변경
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onShowFailAd(bmAdError, bmAdInfo);
            }
            @Override
            public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onCompleteAd(bmAdInfo);
            }
            @Override
            public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onSkipAd(bmAdInfo);
            }
            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                RewardListener listener = baseOBReward.getRewardListener();
                if (null != listener) listener.onCloseAd(bmAdInfo);
            }
        });
        // Set again on the shared entry just before the inner load, alongside the value from
        // setObhVersion.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadReward.load(mAdinfo, bodyList);
    }

    /**
     * 로드 실패 로그를 전송하고 로드 상태를 대기중으로 변경한 뒤 실패를 알립니다.
     *
     * @param type 로그 타입
     */
    protected void loadFailed(String type, AdEntry adinfo) {

        // Two logs are sent only when an entry is given: first the given type, then the no-show
        // type. The state reset and error 111 happen either way.
        if(adinfo != null){
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), type, adinfo);
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adinfo);
        }

        loadStatus = ADS.LOADSTATUS.IDLE.getName();

        if (mRewardListener != null)
            mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
    }

    /**
     * 광고가 로드되어 있으면 광고를 보여줍니다.
     */
    public void show() {
        // The inner module's own loaded flag decides this, not loadStatus. When it is absent or
        // not ready, nothing is shown and no event is reported.
        if (mBidmadReward != null) {
            if (mBidmadReward.isLoaded()) {
                mBidmadReward.show();
            }
        }
    }

    /**
     * <br>존 ID를 반환합니다.
     */
    private String getZoneId() {
        // Null until setAdInfo has run.
        if (mAdinfo != null) {
            return mAdinfo.getZoneid();
        }
        return null;
    }

    /**
     * <br>현재 액티비티를 반환합니다.
     */
    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * <br>광고 이벤트 리스너를 반환합니다.
     */
    public RewardListener getRewardListener() {
        return mRewardListener;
    }

    /**
     * <br>광고 로드 상태를 확인합니다.
     */
    public boolean isLoaded() {
        // Only LOADED counts; both IDLE and LOADING give false.
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    /**
     * <br>로딩에 필요한 기본 정보를 설정합니다.
     */
    public void setAdInfo(String zoneId) {
        // Replaces the whole entry and drops any version set earlier, so setObhVersion must come
        // after it.
        mAdinfo = new AdEntry(zoneId);
    }

    /**
     * <br>활성 Activity를 설정합니다.
     *
     * @param activity
     */
    public void setActivity(Activity activity) {
        // Inner modules created by callBidmadAd use this activity from then on; mContext keeps its
        // old value.
        mActivity = activity;
    }

    public void setObhVersion(String version) {
        // Needs setAdInfo first, because it writes to the current entry.
        mAdinfo.setObhversion(version);
    }

    /**
     * <br>광고 이벤트를 설정합니다.
     *
     * @param listener
     */
    public void setRewardListener(RewardListener listener) {
        // Replaces the single listener; callbacks from an inner module already loading pick up the
        // new one because they read it at event time.
        mRewardListener = listener;
    }
}
