/*
 * Runs a single interstitial through three states held in loadStatus. load moves IDLE to LOADING
 * and starts a DataParsingTask for the zone; when the task completes, callBidmadAd creates the SDK
 * interstitial and loads it with the parsed entries. The SDK callbacks set LOADED on a successful
 * load and IDLE on a load failure, a show or a show failure, and pass each event to the one
 * listener stored here. setAdInfo must run before load, because the request reads and updates the
 * AdEntry that setAdInfo creates.
 */
package ad.helper.openbidding.interstitial;

import ad.helper.openbidding.Constant;
import ad.helper.openbidding.OBHLog;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

/**
 *  BidMad SDK 전면 광고 개체
 */
public class InterstitialModule extends BaseAdLayout {
    private DeviceInfo info;
    protected AdEntry mAdinfo;

    /**
     * Created anew for each serving response and set to null once its ad has been shown, so show
     * cannot present the same ad twice.
     */
    private com.prilatec.sdk.interstitial.InterstitialModule mBidmadInterstitial;
    private InterstitialListener interstitialListener = null;
    protected String nSuccesCode = "-1";
    /**
     * Starts as IDLE; holds the name string of an ADS.LOADSTATUS value and is always compared with
     * equals.
     */
    private String loadStatus = ADS.LOADSTATUS.IDLE.getName();

    private Activity mActivity;

    /**
     * Kept so that a repeated load on an already loaded ad can answer with the same info; it is
     * cleared on show.
     */
    private BMAdInfo loadedAdInfo;

    public InterstitialModule(Activity activity) {
        // The base layout receives the application context, while the activity is kept for
        // building the SDK object in callBidmadAd.
        super(activity.getApplicationContext());
        mActivity = activity;

        initUI();
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * 전면 광고 지면 설정
     *
     * @param zoneid 발급받은 광고 지면키
     */
    public void setAdInfo(String zoneid) {
        this.mAdinfo = new AdEntry(zoneid);
    }


    public void setObhVersion(String OBHVersion){
        this.mAdinfo.setObhversion(OBHVersion);
    }

    /**
     * 기기 정보 초기화
     *
     * @return void
     */
    protected void initUI() {
        try {
            // Gathers the device info that reqServingData later reads the country from; a failure
            // here is only logged, so construction still completes.
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial Interstitial");
        } catch (Exception ex) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial initUI error : " + ex.toString());
        }
    }

    /**
     * 지면 광고 데이터 로드
     *
     * @return void
     */
    public void load() {
        try {
            // Only an idle module starts a request. A load while LOADING is ignored, and a load
            // while LOADED replays onLoadAd with the stored info; for example, two load calls
            // before the response arrives send one request.
            if(loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
                loadStatus = ADS.LOADSTATUS.LOADING.getName();
                reqServingData(getContext());
            }
            else {
                if(isLoaded()) {
                    if(interstitialListener != null)
                        interstitialListener.onLoadAd(loadedAdInfo);
                }
            }
        } catch (Exception ex) {
            OBHLog.write("AdmobOpenBiddingHeler", "BaseInterstitial load error : " + ex.toString());
            // If starting the request throws, the state goes back to IDLE so a later load can
            // retry, and the listener gets error code 103 with the exception text.
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if(interstitialListener != null)
                interstitialListener.onLoadFailAd(new BMAdError(103).printMsg(null, ex.toString()));
        }
    }

    /**
     * 전면 광고 게재 요청
     *
     * @return void
     */
    public void show() {
        // Does nothing when no ad is ready; the state change comes later from the SDK's onShowAd
        // callback, not from here.
        if (mBidmadInterstitial != null && mBidmadInterstitial.isLoaded()) {
            mBidmadInterstitial.show();
        }
    }

    /**
     * 리스너 할당
     *
     * @param listener InterstitialListener 전면광고 상태 리스너 개체
     * @return void
     */
    public void setInterstitialListener(InterstitialListener listener) {
        this.interstitialListener = listener;
    }

    /**
     * 리스너 반환
     *
     * @return InterstitialListener
     */
    public InterstitialListener getInterstitialListener() {
        return interstitialListener;
    }

    /**
     * Ad view 로드 여부 반환
     *
     * @return true or false
     */
    public boolean isLoaded() {
        // Only LOADED counts, so during LOADING a wrapper's show falls through to a load, which
        // this class then ignores.
        if(loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    /**
     * Bidmad SDK Interstitial 객체 생성
     *
     * @param baseOBInterstitial 이벤트를 전달받을 전면광고 개체
     * @param adEntities bidmad SDK의 전면 광고 데이터
     */
    private void callBidmadAd(InterstitialModule baseOBInterstitial, List<AdEntry> adEntities) {
        mBidmadInterstitial = new com.prilatec.sdk.interstitial.InterstitialModule(getCurrentActivity());
        // baseOBInterstitial is always this module, and its listener is read when each event
        // fires, so a listener set after the load started still receives the events.
        mBidmadInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {
                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onClickAd(bmAdInfo);
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onCloseAd(bmAdInfo);
            }

            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                // State and stored info are updated before the listener runs, so a listener that
                // calls isLoaded or load sees LOADED.
                InterstitialModule.this.loadStatus = ADS.LOADSTATUS.LOADED.getName();
                InterstitialModule.this.loadedAdInfo = bmAdInfo;

                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onLoadAd(bmAdInfo);
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                InterstitialModule.this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onLoadFailAd(bmAdError);
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                // Reset before the listener is told, so a listener that reloads, as the wrappers
                // do while auto-reload is on, finds IDLE and starts a new request.
                InterstitialModule.this.mBidmadInterstitial  = null;
                InterstitialModule.this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
                InterstitialModule.this.loadedAdInfo = null;
                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onShowAd(bmAdInfo);
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
                // After a show failure the state goes back to IDLE while the SDK object and stored
                // info are kept, so the next load starts a new request.
                InterstitialModule.this.loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (baseOBInterstitial.getInterstitialListener() != null)
                    baseOBInterstitial.getInterstitialListener().onShowFailAd(bmAdError, bmAdInfo);
            }
        });

        // Re-applied on every request from Constant.getSDKVersion(), replacing any value set
        // through setObhVersion.
        mAdinfo.setObhversion(Constant.getSDKVersion());
        mBidmadInterstitial.load(mAdinfo, adEntities);
    }

    /**
     * Bidmad SDK 전면 광고 서빙 요청
     *
     * @param context
     * @return void
     */
    private void reqServingData(Context context) {
        // Upper-cases the country from DeviceInfo before each request; for example, "kr" becomes
        // "KR".
        mAdinfo.setCountry(info.getCountry().toUpperCase());

        nSuccesCode = "-1";
        DataParsingTask task = new DataParsingTask(ADS.ADTYPE.TYPE_INTERSTITIAL.getName(), mAdinfo, context,
                new DataParsingTask.DataParsingTaskCallback() {
                    @Override
                    public void fail() {
                        OBHLog.write("AdmobOpenBiddingHeler", "Interstitial Ad Data Parsing Failed");
                        // A parsing failure returns the state to IDLE and reports error code 113,
                        // and no SDK object is created.
                        BMAdError error = new BMAdError(113).printMsg(null, "Interstitial Ad Data Parsing Failed");
                        loadStatus = ADS.LOADSTATUS.IDLE.getName();
                        if(interstitialListener != null) {
                            interstitialListener.onLoadFailAd(error);
                        }
                    }

                    @Override
                    public void complete(List<AdEntry> allAds) {
                        // On success the parsed entry list goes straight to callBidmadAd, and the
                        // state stays LOADING until the SDK calls back.
                        callBidmadAd(InterstitialModule.this, allAds);
                    }
                });

        task.start();
    }
}
