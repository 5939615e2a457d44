/*
 * Banner container that runs a waterfall over a list of ad entries. load flags the request's ssid
 * in statusAdCall and calls callAdNetwork, which picks the first entry via AdWeight, builds that
 * network's banner adapter by reflection and calls its loadAd. The adapter reports back through
 * loadSuccess, loadFailed or loadClicked. Each failure advances nFailCount to the next entry. Once
 * the list is used up, a configured house image is shown; otherwise the listener gets error 111.
 * setPlaceCenter wraps a network's view for display, and onPause tears the adapter and timer down.
 */
package com.prilatec.sdk.adview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdExtraEventListner;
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

import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AdViewModule extends BaseAdLayout {

    protected ARPMEntry labelInfo;
    public ARPMLabel mArpmLabel;
    private DeviceInfo info;

    protected List<AdEntry> mAdList;
    protected AdEntry mAdinfo;
    private AdViewBidmad adNetworkAdapter = null;

    private Activity mActivity;
    private Context mContext;

    private String originalZoneId;

    private View mLoadView;
    private RelativeLayout mLoadLayout;
    private RelativeLayout mLoadHouseLayout;

    private int houseImgResId;
    /**
     * Raw image set by setHouseImg(byte[]); when the waterfall is used up, these bytes are decoded
     * instead of using houseImgResId.
     */
    private byte[] houseImgBytes;
    private ImageView mHouseAd;
    private AdExtraEventListner extraEventListner;

    private AdViewListener mAdViewListener = null;

    private boolean bPreloadHouseBanner;

    /**
     * Index into mAdList of the entry being tried; reset to 0 after a success or after the whole
     * list has failed.
     */
    private int nFailCount = 0;
    /**
     * Milliseconds, kept by setInterval between 60,000 and 120,000.
     */
    private long nIntervalTime = 60000;
    /**
     * Cleared by onPause, which also nulls mHouseAd, so the house-ad loaders check it before
     * touching mHouseAd.
     */
    private boolean bHouseAd = true;

    private boolean isUnity = false;
    private boolean isFlutter = false;

    private boolean isFirst = false;
    private boolean isFullBanner = true;

    private boolean isFirstAdRequest = true;
    Timer mTimer;
    TimerTask mTimerTask;
    /**
     * Keyed by ssid; true while a request for that ssid is in flight, so callbacks that arrive
     * after the flag is removed are ignored.
     */
    private Map<String, Boolean> statusAdCall = new HashMap<>();

    public AdViewModule(Activity activity) {
        super(activity);
        this.mActivity = activity;
        this.mContext = activity;

        initUI();
    }

    /**
     * Flutter-hosted constructor: the view is built on the given context, the activity is kept
     * separately, and isFlutter is set.
     */
    public AdViewModule(Activity activity, Context context) {
        super(context);
        this.mActivity = activity;
        this.mContext = context;
        isFlutter = true;
        initUI();
    }

    public AdViewModule(Context context) {
        super(context);
        this.mContext = context;
        // Hosts that pass a plain context get no activity, so getCurrentActivity returns null for
        // them.
        this.mActivity = context instanceof Activity ? (Activity) context : null;

        initUI();
    }

    /**
     * Collects device information and prepares the reusable house ImageView; a failure is only
     * logged, which can leave info or mHouseAd unset.
     */
    protected void initUI() {
        try {
            info = new DeviceInfo(getContext());
            info.getDeviceInfo();

            mHouseAd = new ImageView(getContext());
            removeAllViews();

        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad BaseAdView initUI error : " + e.toString());
        }
    }

    public boolean isFullBanner() {
        return isFullBanner;
    }

    public void setFullBanner(boolean fullBanner) {
        isFullBanner = fullBanner;
    }

    public boolean isFlutter() {
        return isFlutter;
    }

    public void setFlutter(boolean flutter) {
        isFlutter = flutter;
    }

    private void setKeyword(String strKeyword) {
        mAdinfo.setKeyword(strKeyword);
    }

    private void setGender(String gender) {
        mAdinfo.setGender(gender);
    }

    private void setHouseAd(boolean bUse) {
        bHouseAd = bUse;
    }

    private void setAge(int age) {
        mAdinfo.setAge(age);
    }

    /**
     * Replaces the current entry with a fresh one for the zone and remembers the zone id.
     */
    public void setAdInfo(String zoneId) {
        mAdinfo = new AdEntry(zoneId);
        originalZoneId = zoneId;
    }

    public void setAdViewListener(AdViewListener listener) {
        mAdViewListener = listener;
    }

    public void setHouseImg(int houseImg) {
        houseImgResId = houseImg;
    }

    /**
     * Marks the view as Unity-hosted, so a fully failed waterfall uses loadHouseAdInUnity with
     * these bytes.
     */
    public void setHouseImg(byte[] houseimg) {
        houseImgBytes = houseimg;
        isUnity = true;
    }

    public void setExtraEventListner(AdExtraEventListner extraEventListner) {
        this.extraEventListner = extraEventListner;
    }

    public void onExtraEvent(final AdExtraEventListner.ExtarEventType type, final AdEntry entry) {
        if(extraEventListner!=null){
            extraEventListner.onExtraEvent(type, createBMAdInfo(entry));
        }
    }

    /**
     * Only a resource image can be preloaded; byte images set through setHouseImg(byte[]) are not
     * shown here.
     */
    public void setHouseImgPreload(boolean use) {
        bPreloadHouseBanner = use;
        if (use && houseImgResId > 0)
            loadHouseAd();
    }

    /**
     * Clamps to 60–120 seconds and converts to milliseconds: 30 gives 60,000, 90 gives 90,000 and
     * 200 gives 120,000.
     */
    public void setInterval(int intervalSeconds) {
        if (intervalSeconds > 120)
            nIntervalTime = 120 * 1000;
        else if (intervalSeconds < 60)
            nIntervalTime = 60 * 1000;
        else
            nIntervalTime = intervalSeconds * 1000;
    }

    public void loadClose() {
    }

    /**
     * Returns true when more than numHours hours have passed since timeinterVal, in epoch
     * milliseconds; with numHours 1 the threshold is 3,600,000 ms.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours , long timeinterVal) {
        if((new Date().getTime() - timeinterVal) > (numHours * 60 * 60 * 1000)){
            return true;
        }
        return false;
    }

    public boolean isFirstAdRequest() {
        return isFirstAdRequest;
    }

    public void setFirstAdRequest(boolean firstAdRequest) {
        this.isFirstAdRequest = firstAdRequest;
    }

    /**
     * entryList must be non-empty and nFailCount must be a valid index into it. The entry at
     * nFailCount (0 for a fresh request) becomes mAdinfo, and its ssid is flagged so loadSuccess
     * and loadFailed act on callbacks for it.
     */
    public void load(AdEntry entry, List<AdEntry> entryList) {
        this.setAdInfo(entry.getZoneid());
        this.mAdinfo.setAdid(entry.getAdid());
        this.mAdinfo.setUuid(entry.getUuid());
        this.mAdinfo.setObhversion(entry.getObhversion());

        mAdList = entryList;

        mAdinfo = mAdList.get(nFailCount);
        statusAdCall.put(mAdinfo.getSsid(), true);
        callAdNetwork(mAdinfo.getAdtype(), mAdinfo);
    }

    private void callAdNetwork(String networkKey, AdEntry pEntry) {
        try {
            // A nonzero nFailCount means this is a fallback called from loadFailed: the given
            // entry is used as-is and only a request log is sent.
            if(nFailCount >= 1){  //weightAd fail일 경우

                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_REQ.getName(), pEntry);
            }else{

                // First attempt: AdWeight may choose a different entry, and nFailCount jumps to
                // that entry's weightorder so later failures continue from its position in the
                // list.
                AdWeight adWeight = new AdWeight(mContext, mAdList, ADS.ADTYPE.TYPE_BANNER.getName());
                AdEntry weightEntry = adWeight.applyWeight(pEntry, 0);
                LogUtil.write_Log("AdWeight", "getOrder : " + pEntry.getOrder());

                if (weightEntry != null) {
                    LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                    nFailCount = weightEntry.getWeightorder();
                    pEntry = weightEntry;
                    networkKey = pEntry.getAdtype();
                }else{
                    // With no weighted entry, nFailCount is set to the last index so the increment
                    // in loadFailed reaches mAdList.size() and ends the waterfall; with 3 entries
                    // it becomes 2, then 3.
                    nFailCount = mAdList.size() - 1;
                    pEntry = mAdList.get(nFailCount);
                    new BMAdError(114).printMsg();
                    loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), pEntry);
                    return;
                }
            }
            // Resolves the banner adapter class for the entry's adtype, which must have a
            // constructor taking (AdViewModule, AdEntry, ARPMEntry).
            String adClassPath = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.BANNER.VALUE, networkKey);
            Constructor<?> adapterConstructor = Reflection.getConstructor(adClassPath, new Class[]{AdViewModule.class, AdEntry.class, ARPMEntry.class});
            adNetworkAdapter = new Reflection<AdViewBidmad>().createInstance(adapterConstructor, this, pEntry, labelInfo);

            // A null instance, or an exception thrown at once by loadAd, lands in the catch below,
            // which prints error 115 and moves to the next entry through loadFailed.
            if (adNetworkAdapter == null) {
                throw new Exception(adClassPath + " is not supported!!");
            }

            adNetworkAdapter.loadAd();
        } catch (Exception ex) {
            new BMAdError(115).printMsg(null, ex.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), pEntry);
        }
    }

    public void loadSuccess(AdEntry entry) {
        // Acts only while the ssid is flagged; removing the flag turns repeated success reports
        // into no-ops.
        if(statusAdCall.get(entry.getSsid()) != null && statusAdCall.get(entry.getSsid())){
            statusAdCall.remove(entry.getSsid());
            // Resetting here lets the next load start again with weighted selection.
            nFailCount = 0;
            if (houseImgResId > 0 && bPreloadHouseBanner)
                removeHouseView();

            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
            if (mAdViewListener != null) {
                mAdViewListener.onLoadAd(createBMAdInfo(entry));
            }
        }// 먼저 성공한 광고가 있는지 체크합니다.
    }

    public void loadFailed(String logType, AdEntry pEntry) {
        // callAdNetwork can call loadFailed before it returns, so a run of immediate failures
        // recurses once per remaining entry.
        if(statusAdCall.get(pEntry.getSsid()) != null && statusAdCall.get(pEntry.getSsid())){
            ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), logType, pEntry);
            nFailCount++;
            // Example with 3 entries: a failure on entry 0 tries entry 1, a failure there tries
            // entry 2, and a failure on entry 2 makes the count 3 and enters the branch for a
            // used-up list.
            if (nFailCount < mAdList.size()) {
                pEntry = mAdList.get(nFailCount);
                callAdNetwork(pEntry.getAdtype(), pEntry);
            } else {
                statusAdCall.remove(pEntry.getSsid());
                ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_NOSHOW.getName(), pEntry);

                BMAdInfo adInfo = this.createBMAdInfo(pEntry);
                // Without a house image the listener receives error 111. With one, the house ad is
                // shown and the listener receives onLoadAd, so a house fallback looks like a
                // successful load.
                if (houseImgBytes == null && houseImgResId == 0) {
                    if (mAdViewListener != null) {
                        mAdViewListener.onLoadFailAd(new BMAdError(111).printMsg());
                    }
                } else {
                    if (isUnity)
                        loadHouseAdInUnity();
                    else
                        loadHouseAd();

                    ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_HOUSE.getName(), pEntry);
                    if (mAdViewListener != null) {
                        mAdViewListener.onLoadAd(adInfo);
                    }
                }
                nFailCount = 0;
            }
        }
    }

    public void loadClicked(AdEntry entry) {
        ConnectionUtil.send_Log(getContext(), ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entry);
        if (mAdViewListener != null) {
            mAdViewListener.onClickAd(createBMAdInfo(entry));
        }
    }

    /**
     * Does nothing after onPause has cleared bHouseAd. When the current entry has a width, the
     * image is sized from the entry's dp values times screen density; for example, 320 by 50 at
     * density 2.0 gives 640 by 100 pixels.
     */
    private void loadHouseAd() {
        if (bHouseAd) {
            RelativeLayout.LayoutParams params;
            removeAllViews();
            RelativeLayout adLayout = new RelativeLayout(getContext());
            adLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adLayout.setGravity(Gravity.CENTER);

            if(mAdinfo!= null && !mAdinfo.getWidth().isEmpty()) {
                int width = (int)(Integer.parseInt(mAdinfo.getWidth()) * getContext().getResources().getDisplayMetrics().density);
                int height = (int)(Integer.parseInt(mAdinfo.getHeight()) * getContext().getResources().getDisplayMetrics().density);

                params = new RelativeLayout.LayoutParams(width, height);
                mHouseAd.setLayoutParams(params);
                mHouseAd.setAdjustViewBounds(true);
                mHouseAd.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            mHouseAd.setImageResource(houseImgResId);
            if (getChildCount() == 0) {
                removeHouseView();
                mLoadHouseLayout = adLayout;
                adLayout.addView(mHouseAd);
                addView(adLayout);
            }
        }
    }

    /**
     * Decodes houseImgBytes and scales the image to a fixed 320 by 50 dp banner, centered in this
     * layout.
     */
    private void loadHouseAdInUnity() {
        if (bHouseAd && getResources() != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            mHouseAd.setLayoutParams(params);
            mHouseAd.setAdjustViewBounds(true);

            int bannerWidth = (int) ARPMLabel.dp2pixel(getResources(), 320);
            int bannerHeight = (int) ARPMLabel.dp2pixel(getResources(), 50);
            Bitmap bitmap = BitmapFactory.decodeByteArray(houseImgBytes, 0, houseImgBytes.length);
            Bitmap adImage = Bitmap.createScaledBitmap(bitmap, bannerWidth, bannerHeight, true);

            mHouseAd.setImageBitmap(adImage);
            if (getChildCount() == 0) {
                removeHouseView();
                addView(mHouseAd);
            }
        }
    }

    /**
     * Either view may be absent; each is removed only if it currently has a parent, whichever
     * layout that is.
     */
    private void removeHouseView() {
        if (mHouseAd != null && mHouseAd.getParent() != null) {
            LogUtil.write_Log("", "mHouseAd remove : ");
            ((ViewGroup) mHouseAd.getParent()).removeView(mHouseAd);
        }
        if (mLoadHouseLayout != null && mLoadHouseLayout.getParent() != null) {
            LogUtil.write_Log("", "banner AD remove Layout : ");
            ((ViewGroup) mLoadHouseLayout.getParent()).removeView(mLoadHouseLayout);
        }
    }

    /**
     * Tears down rather than pauses. The adapter gets onPause followed by onDestroy and the timer
     * is cancelled. House ads are disabled and mHouseAd is released, so this view shows no further
     * house image.
     */
    public void onPause() {
        LogUtil.write_Log("", "onPause : " + (getContext() != null));
        if (getContext() != null) {
            isFirst = true;
            if (adNetworkAdapter != null) {
                adNetworkAdapter.onPause();
                adNetworkAdapter.onDestroy();
            }
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.cancel();
                mTimer.purge();
                mTimer = null;
            }
            bHouseAd = false;
            mHouseAd = null;
        }
    }

    /**
     * Falls back to an empty network name and a 0 by 0 size when width or height can't be parsed
     * as integers, so the result is never null.
     */
    private BMAdInfo createBMAdInfo(AdEntry entry) {

        BMAdInfo adInfo = null;
        try{
            adInfo = new BMAdInfo(ADS.getNetworkName(entry.getAdtype()), ADS.ADTYPE.TYPE_BANNER.getName(), new Size(Integer.parseInt(entry.getWidth()), Integer.parseInt(entry.getHeight())));
        }catch (Exception e){
            adInfo = new BMAdInfo(ADS.getNetworkName(""), ADS.ADTYPE.TYPE_BANNER.getName(), new Size(0, 0));
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());
        }
        return adInfo;

    }

    public Context getCurrentContext() {
        return mContext;
    }

    public Activity getCurrentActivity() {
        return mActivity;
    }

    /**
     * Keeps one network view at a time: the previous view and its wrapper are detached before the
     * new view is wrapped. The wrapper is returned, not added to this layout.
     */
    public View setPlaceCenter(View view, AdEntry adinfo) {
        if (bHouseAd)
            removeHouseView();

        if (mLoadView != null) {
            ViewGroup parent = (ViewGroup) mLoadView.getParent();
            if (parent != null) {
                LogUtil.write_Log("", "banner AD removeView.");
                parent.removeView(mLoadView);
            }
        }

        if (mLoadLayout != null) {
            ViewGroup pParent = (ViewGroup) mLoadLayout.getParent();
            if (pParent != null) {
                LogUtil.write_Log("", "banner AD remove Layout.");
                pParent.removeView(mLoadLayout);
            }
        }

        RelativeLayout adLoadLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params;
        // Full banners span the parent width with wrapped height. Otherwise the entry's dp size is
        // scaled by density, and a width of 0 is replaced by 320 dp.
        if(isFullBanner()) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }else{
            int width = 320;
            if(Integer.parseInt(adinfo.getWidth())!=0)
                width = Integer.parseInt(adinfo.getWidth());

            width = (int)(width * getContext().getResources().getDisplayMetrics().density);
            int height = (int)(Integer.parseInt(adinfo.getHeight()) * getContext().getResources().getDisplayMetrics().density);

            params = new RelativeLayout.LayoutParams(width, height);
        }
        adLoadLayout.setGravity(Gravity.CENTER);
        adLoadLayout.setLayoutParams(params);

        adLoadLayout.addView(view);

        mLoadView = view;
        mLoadLayout = adLoadLayout;
        return adLoadLayout;
    }
}
