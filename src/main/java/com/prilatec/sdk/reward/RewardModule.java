package com.prilatec.sdk.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.BaseAdLayout;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import java.util.List;

public class RewardModule extends BaseAdLayout {

    /**
     * Adapter for the entry currently being tried; each callAdNetwork attempt replaces it, and
     * show, pause, resume and destroy act on whichever one was set last.
     */
    private RewardBidmad adNetworkAdapter = null;
    private Context mContext;
    private Activity mActivity;
    private DeviceInfo info;
    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;
    protected ARPMEntry labelInfo;
    /**
     * Used as the index into mAdList of the current entry, not only as a failure tally; it goes
     * back to 0 after a successful load or once the list is used up.
     */
    private int nFailCount = 0;
    /**
     * This class only ever resets it to "-1", in showAd and showFailed.
     */
    public String nSuccesCode = "-1";
    private RewardListener mRewardListener = null;
    /**
     * load starts a new chain only while this is IDLE; loadAd sets LOADED, and showAd, showFailed
     * and a final loadFailed return it to IDLE.
     */
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    /**
     * Static, so one showing ad blocks show() on every RewardModule instance; showAd sets it and
     * only loadClosed clears it.
     */
    private static boolean isShowing = false;

    /**
     * On the first attempt (nFailCount 0) the weighted pick overrides adNetworkKey and the current
     * entry; on later attempts the entry chosen by loadFailed is used and a request log is sent
     * instead.
     */
    private void callAdNetwork(String adNetworkKey) {
        RewardBidmad newAdapter = null;

        try {

            LogUtil.write_Log("", "callAdNetwork");

            if (nFailCount < 1) {//AdWeight 로직 적용

                AdWeight adWeight = new AdWeight(mActivity, mAdList, ADS.ADTYPE.TYPE_REWARD.getName());
                AdEntry weightEntry = adWeight.applyWeight(mAdinfo, 0);//첫번째부터 가중치 적용

                LogUtil.write_Log("AdWeight", "getOrder : "+mAdinfo.getOrder());

                if (weightEntry == null) {//가중치로 선별된 광고가 없을 경우

                    // Jumps to the last entry so loadFailed ends the chain: with 3 entries
                    // nFailCount becomes 2, loadFailed raises it to 3, 3 < 3 fails, and the
                    // no-show log and onLoadFailAd follow.
                    nFailCount = mAdList.size() - 1;
                    mAdinfo = mAdList.get(nFailCount);
                    new BMAdError(114).printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);
                    return;

                } else {//선별된 광고 값으로 로드 진행

                    LogUtil.write_Log("AdWeight", "weightEntry getOrder : "+weightEntry.getOrder());

                    // The chosen entry's weight order becomes the list position, so a failure
                    // resumes at the next position and entries before it are not tried.
                    nFailCount = weightEntry.getWeightorder();
                    mAdinfo = weightEntry;
                    adNetworkKey = weightEntry.getAdtype();

                }

            } else {//Fallback 로직으로 다른 광고 발견 시 RequestLog 만 추가로 쌓이도록 한다.

                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);

            }

            // The adapter class must have a constructor taking (RewardModule, AdEntry, ARPMEntry)
            // in that order, or the lookup yields no instance.
            String adNetworkPath = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.REWARD.VALUE, adNetworkKey);
            newAdapter = (RewardBidmad) new Reflection<>().createInstance(
                    Reflection.getConstructor(adNetworkPath, RewardModule.class, AdEntry.class, ARPMEntry.class),
                    this, mAdinfo, this.labelInfo);

            // Assigned before the null check, so a failed lookup leaves adNetworkAdapter null and
            // show() then does nothing.
            adNetworkAdapter = newAdapter;

            if (newAdapter == null) {
                throw new Exception(adNetworkPath + " is not supported!!");
            }

            adNetworkAdapter.loadAd();

        } catch (Exception e) {
            // Any exception, whether an unsupported path or one thrown by the adapter's loadAd,
            // counts as a failure of the current entry and moves on through loadFailed.
            new BMAdError(115).printMsg(null, e.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), mAdinfo);

        }
    }

    /**
     * A null entry, as sent by load when already loaded, makes getAdtype throw; the catch then
     * builds the info with the network name looked up from "".
     */
    private BMAdInfo createBMAdInfo(AdEntry adEntry) {
        BMAdInfo info;
        try {
            info = new BMAdInfo(ADS.getNetworkName(adEntry.getAdtype()), ADS.ADTYPE.TYPE_REWARD.getName(), null);
        } catch (Exception e) {
            info = new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_REWARD.getName(), null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());
        }
        return info;
    }

    /**
     * The context-only constructors leave mActivity null until setActivity is called; showFailed's
     * runOnUiThread and the pause/resume forwarding rely on it.
     */
    @Deprecated
    public RewardModule(Context context) {
        super(context);
        mContext = context;
        initUI();
    }

    /**
     * Neither this constructor nor the next one sets mContext.
     */
    @Deprecated
    public RewardModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    @Deprecated
    public RewardModule(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI();
    }

    /**
     * Stores the application context rather than the activity as mContext, while keeping the
     * activity for UI-thread work and lifecycle forwarding.
     */
    public RewardModule(Activity activity) {
        super(activity);
        mContext = activity.getApplicationContext();
        mActivity = activity;
        initUI();
    }

    /**
     * Collects device info and starts the ADID task.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            new ARPMLabel.AdidTask(this).execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "initUI error : " + e.getMessage());
        }
    }

    public void load(AdEntry adEntryInfo, List<AdEntry> entryList) {
        if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            setAdInfo(adEntryInfo.getZoneid());
            mAdinfo.setAdid(adEntryInfo.getAdid());
            mAdinfo.setSsid(adEntryInfo.getSsid());
            mAdinfo.setObhversion(adEntryInfo.getObhversion());
            try {

                mAdList = entryList;
                // nFailCount is normally 0 here; an empty list throws IndexOutOfBoundsException,
                // caught below, which ends in loadFailed(null) and onLoadFailAd.
                mAdinfo = mAdList.get(nFailCount);

                String networkKey = mAdinfo.getAdtype();
                LogUtil.write_Log(networkKey, "Adcode : " + (mAdinfo != null ? mAdinfo.getAdcode() : mAdinfo));
                callAdNetwork(networkKey);

            } catch (Exception e) {
                LogUtil.write_Log("", "RewardTask onPostExecute Error");
                e.printStackTrace();
                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), null);
            }
        } else if (isLoaded()) {
            loadAd(null);
        }
    }

    /**
     * Only the first success of a chain flips the state, resets the position and sends the load
     * log; later calls just notify the listener again.
     */
    public void loadAd(AdEntry adEntryInfo) {
        if (!isLoaded()) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            nFailCount = 0;
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), adEntryInfo);
        }

        if (mRewardListener != null) {
            mRewardListener.onLoadAd(createBMAdInfo(adEntryInfo));
        }
    }

    /**
     * A null entry ends the chain at once with no log; otherwise the failure is logged and the
     * next list position is tried.
     */
    public void loadFailed(String adStatus, AdEntry adEntryInfo) {
        if (adEntryInfo == null) {
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (mRewardListener != null)
                mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
        } else {
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), adStatus, adEntryInfo);
            LogUtil.write_Log("", "loadFailed adEntryInfo : " + adEntryInfo.toString());
            nFailCount++;

            // With 3 entries and a weighted start at index 1: first failure gives 2, so index 2 is
            // tried; the next failure gives 3, so the chain ends.
            if (nFailCount < mAdList.size()) {
                mAdinfo = mAdList.get(nFailCount);
                callAdNetwork(mAdinfo.getAdtype());

            } else {
                nFailCount = 0;
                ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), adEntryInfo);
                loadStatus = ADS.LOADSTATUS.IDLE.getName();
                if (mRewardListener != null)
                    mRewardListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        }
    }

    /**
     * Clearing the static flag lets any module call show() again.
     */
    public void loadClosed(AdEntry adEntryInfo) {
        isShowing = false;
        if (mRewardListener != null)
            mRewardListener.onCloseAd(createBMAdInfo(adEntryInfo));
    }

    public void loadCompleted(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_COMPLETE.getName(), adEntryInfo);
        if (mRewardListener != null)
            mRewardListener.onCompleteAd(createBMAdInfo(adEntryInfo));
    }

    public void loadSkipped(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SKIP.getName(), adEntryInfo);
        if (mRewardListener != null)
            mRewardListener.onSkipAd(createBMAdInfo(adEntryInfo));
    }

    public void loadClicked(AdEntry adEntryInfo) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), adEntryInfo);
        if (mRewardListener != null)
            mRewardListener.onClickAd(createBMAdInfo(adEntryInfo));
    }

    /**
     * Refused while any module is showing; with no adapter nothing happens and no callback fires.
     * Whatever the adapter throws, even an Error, is routed to showFailed.
     */
    public void show() {

        try{
            if(isShowing){
                showFailed("You have already showing the ad. Please wait until close the ad", mAdinfo);
                return;
            }
            if (adNetworkAdapter != null) {
                adNetworkAdapter.showAd();
            }
        }catch (Throwable t){
            t.printStackTrace();
            showFailed(t.getMessage(), mAdinfo);
        }
    }

    /**
     * Going back to IDLE here lets the next load() start a fresh chain while this ad is on screen.
     */
    public void showAd(AdEntry adEntryInfo) {
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        isShowing = true;
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), adEntryInfo);
        if (mRewardListener != null)
            mRewardListener.onShowAd(createBMAdInfo(adEntryInfo));
    }

    /**
     * The show-fail log is sent only when an entry is known; isShowing is not changed here. The
     * listener is called on the UI thread through mActivity.
     */
    public void showFailed(final String errMsg, final AdEntry adEntryInfo) {
        if (adEntryInfo != null)
            ConnectionUtil.send_Log(mActivity, ADS.ADTYPE.TYPE_REWARD.getName(), ADS.LOGTYPE.TYPE_SHOWFAIL.getName(), adEntryInfo);
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BMAdInfo adInfo = createBMAdInfo(adEntryInfo);
                try {
                    if (mRewardListener != null) {
                        mRewardListener.onShowFailAd(new BMAdError(302).printMsg(adEntryInfo != null ? adEntryInfo.getAdtype() : null, errMsg), adInfo);
                    }
                } catch (AbstractMethodError e) {
                    e.printStackTrace();
                    if (mRewardListener != null) {
                        mRewardListener.onShowAd(adInfo);
                    }
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public boolean isLoaded() {
        if (loadStatus.equals(ADS.LOADSTATUS.LOADED.getName()))
            return true;
        else
            return false;
    }

    /**
     * Pausing keeps the loaded ad, so it can still be shown after onResume. onDestroy releases it.
     */
    public void onPause() {
        // Pause and resume are forwarded only when an activity is set; onDestroy below forwards
        // without that check and keeps the adapter reference.
        if (mActivity != null) {
            if (adNetworkAdapter != null) {
                adNetworkAdapter.onPause();
            }
        }
    }

    public void onDestroy() {
        if (adNetworkAdapter != null) {
            adNetworkAdapter.onDestroy();
        }
    }

    public void onResume() {
        if (mActivity != null) {
            if (adNetworkAdapter != null) {
                adNetworkAdapter.onResume();
            }
        }
    }

    /**
     * Returns null when no current entry is set.
     */
    private String getZoneId() {
        String zoneid = null;
        if (mAdinfo != null) {
            zoneid = mAdinfo.getZoneid();
        }
        return zoneid;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Replaces the current entry with a new one holding just the zone id; load then copies the
     * remaining ids onto it.
     */
    public void setAdInfo(String zoneId) {
        mAdinfo = new AdEntry(zoneId);
    }

    public void setRewardListener(RewardListener adListener) {
        mRewardListener = adListener;
    }

    public RewardListener getRewardListener() {
        return mRewardListener;
    }
}
