package com.prilatec.sdk.interstitial;

import android.app.Activity;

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

/**
 * Interstitial host that walks the entries of mAdList in order, loading each through a reflected
 * adapter until one loads or the list runs out, and forwards adapter events to the
 * InterstitialListener. Adapters report without an entry, so the module keeps the current one in
 * mAdinfo. AppOpenModule runs the same waterfall for app-open ads.
 */
public class InterstitialModule extends BaseAdLayout {

    private InterstitialBidmad adNetworkAdapter = null;
    private Activity mActivity;
    private DeviceInfo info;
    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;
    protected ARPMEntry labelInfo;
    private int nFailCount = 0;
    public String nSuccesCode = "-1";
    private InterstitialListener mInterstitialListener = null;
    protected String loadStatus = ADS.LOADSTATUS.IDLE.getName();
    private final ADS.ADTYPE adType;
    private final ReflectionFactor.AdTypeName adapterType;
    private final Class<?> moduleClass;

    public InterstitialModule(Activity activity) {
        this(activity, ADS.ADTYPE.TYPE_INTERSTITIAL, ReflectionFactor.AdTypeName.INTERSTITIAL, InterstitialModule.class);
    }

    /**
     * For AppOpenModule: the ad type it logs and weighs, the adapters' class-name stem, and the
     * module class of the adapters' reflected constructor.
     */
    protected InterstitialModule(Activity activity, ADS.ADTYPE adType, ReflectionFactor.AdTypeName adapterType, Class<?> moduleClass) {
        super(activity);
        mActivity = activity;
        this.adType = adType;
        this.adapterType = adapterType;
        this.moduleClass = moduleClass;
        initUI();
    }

    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();
            new ARPMLabel.AdidTask(this).execute();
        } catch (Exception e) {
            LogUtil.write_Log("", "initUI error : " + e.getMessage());
        }
    }

    /**
     * Loads the entry at mAdinfo through its adapter. Weighting runs only on the first attempt;
     * any exception counts as a network failure and moves on to the next entry.
     */
    private void callAdNetwork(String adNetworkKey) {
        try {
            if (nFailCount < 1) {
                AdEntry weightEntry = new AdWeight(mActivity, mAdList, adType.getName()).applyWeight(mAdinfo, 0);

                if (weightEntry == null) {
                    // No weighted entry: the last index makes loadFailed end the waterfall.
                    nFailCount = mAdList.size() - 1;
                    mAdinfo = mAdList.get(nFailCount);
                    new BMAdError(114).printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                    return;
                }
                nFailCount = weightEntry.getWeightorder();
                mAdinfo = weightEntry;
                adNetworkKey = weightEntry.getAdtype();
            } else {
                ConnectionUtil.send_Log(mActivity, adType.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), mAdinfo);
            }

            String adNetworkPath = AdapterUtil.getAdNetworkPath(adapterType.VALUE, adNetworkKey);
            adNetworkAdapter = new Reflection<InterstitialBidmad>().createInstance(
                    Reflection.getConstructor(adNetworkPath, moduleClass, AdEntry.class, ARPMEntry.class),
                    this, mAdinfo, this.labelInfo);

            if (adNetworkAdapter == null) {
                throw new Exception(adNetworkPath + " is not supported!!");
            }

            adNetworkAdapter.loadAd();

        } catch (Exception e) {
            new BMAdError(115).printMsg(null, e.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        }
    }

    private BMAdInfo createBMAdInfo(AdEntry adEntry) {
        BMAdInfo info;
        try {
            info = new BMAdInfo(ADS.getNetworkName(adEntry.getAdtype()), adType.getName(), null);
        } catch (Exception e) {
            info = new BMAdInfo(ADS.getNetworkName(""), adType.getName(), null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());
        }
        return info;
    }

    /**
     * Starts the waterfall from IDLE. When already LOADED, onLoadAd is reported again.
     */
    public void load(AdEntry adEntryInfo, List<AdEntry> entryList) {
        if (loadStatus.equals(ADS.LOADSTATUS.IDLE.getName())) {
            try {
                mAdList = entryList;
                mAdinfo = mAdList.get(nFailCount);
                callAdNetwork(mAdinfo.getAdtype());
            } catch (Exception e) {
                LogUtil.write_Log("", adapterType.VALUE + " load Error : " + e.getMessage());
                if (mInterstitialListener != null)
                    mInterstitialListener.onLoadFailAd(new BMAdError(111).printMsg());
            }
        } else if (isLoaded()) {
            loadAd();
        }
    }

    public void loadAd() {
        if (!isLoaded()) {
            loadStatus = ADS.LOADSTATUS.LOADED.getName();
            nFailCount = 0;
            ConnectionUtil.send_Log(getContext(), adType.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), mAdinfo);
        }

        if (mInterstitialListener != null) {
            mInterstitialListener.onLoadAd(createBMAdInfo(mAdinfo));
        }
    }

    /**
     * Logs the failure of the current entry and tries the next one; when none is left, logs
     * "noshow" and reports error 111.
     */
    public void loadFailed(String adStatus) {
        ConnectionUtil.send_Log(getContext(), adType.getName(), adStatus, mAdinfo);
        nFailCount++;

        if (nFailCount < mAdList.size()) {
            mAdinfo = mAdList.get(nFailCount);
            callAdNetwork(mAdinfo.getAdtype());
        } else {
            nFailCount = 0;
            ConnectionUtil.send_Log(mActivity, adType.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), mAdinfo);
            loadStatus = ADS.LOADSTATUS.IDLE.getName();
            if (mInterstitialListener != null)
                mInterstitialListener.onLoadFailAd(new BMAdError(111).printMsg());
        }
    }

    public void loadClose() {
        if (mInterstitialListener != null)
            mInterstitialListener.onCloseAd(createBMAdInfo(mAdinfo));
    }

    public void loadClicked() {
        ConnectionUtil.send_Log(getContext(), adType.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), mAdinfo);
        if (mInterstitialListener != null)
            mInterstitialListener.onClickAd(createBMAdInfo(mAdinfo));
    }

    /**
     * With no adapter, show() returns without any callback.
     */
    public void show() {
        try {
            if (adNetworkAdapter != null) {
                adNetworkAdapter.showAd();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            showFailed(t.getMessage());
        }
    }

    /**
     * Showing consumes the loaded ad: the next load() makes a new request.
     */
    public void showAd() {
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        ConnectionUtil.send_Log(getContext(), adType.getName(), ADS.LOGTYPE.TYPE_SHOW.getName(), mAdinfo);
        if (mInterstitialListener != null)
            mInterstitialListener.onShowAd(createBMAdInfo(mAdinfo));
    }

    /**
     * Adapters may call this from a timer thread, so the listener is told on the UI thread.
     */
    public void showFailed(final String errMsg) {
        ConnectionUtil.send_Log(mActivity, adType.getName(), ADS.LOGTYPE.TYPE_SHOWFAIL.getName(), mAdinfo);
        loadStatus = ADS.LOADSTATUS.IDLE.getName();
        nSuccesCode = "-1";
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.onShowFailAd(new BMAdError(302).printMsg(mAdinfo.getAdtype(), errMsg), createBMAdInfo(mAdinfo));
                }
            }
        });
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    public boolean isLoaded() {
        return loadStatus.equals(ADS.LOADSTATUS.LOADED.getName());
    }

    public void setInterstitialListener(InterstitialListener adListener) {
        mInterstitialListener = adListener;
    }
}
