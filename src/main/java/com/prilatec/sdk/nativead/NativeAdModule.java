/*
 * Loads a native ad by trying a waterfall of ad networks in turn, and shows it inside this
 * FrameLayout. load() reads the advertising ID on an IO thread, then on the main thread sets the
 * country and starts DataParsingTask, whose entry list becomes mAdList. callAdNetwork picks an
 * entry (by weight on the first attempt), inflates the layout whose IDs were given to
 * setViewForInteraction, and builds a NativeAdBidmad adapter by reflection. The adapter receives
 * this module as its first constructor argument, and loadSuccess, loadFailed and onClicked are
 * where results come back. nFailCount is the shared index into mAdList that loadFailed advances.
 * setAdInfo must come before load, because every step dereferences mAdinfo.
 */
package com.prilatec.sdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdWeight;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.DataParsingTask;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.arpm.ARPMLabel;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;

public class NativeAdModule extends FrameLayout {
    private Context mContext;
    private Activity mActivity;
    /**
     * The entry being tried now; it is replaced as the waterfall moves through mAdList or when
     * weighting picks another entry.
     */
    protected AdEntry mAdinfo;
    protected List<AdEntry> mAdList;
    protected String directNo;
    /**
     * Starts invisible and is handed to the adapter as the ad container. It is added to this view
     * only in loadSuccess.
     */
    private FrameLayout mContainerLayout;
    private View mDetailLayout;

    private NativeAdBidmad adNetworkAdapter = null;
    /**
     * Works as the index into mAdList of the entry being tried, not only as a tally. loadSuccess
     * resets it to 0, and so does loadFailed once the list is exhausted.
     */
    private int nFailCount = 0;
    private NativeListener mNativeListener = null;
    private Button mAdCallToAction;
    private ImageView mIconView;
    private TextView mBodyView;
    private TextView mTitleView;
    private ImageView mMainImage;
    /**
     * Set by onEnded; it makes the next onPause reload instead of pausing and destroying the
     * adapter.
     */
    private boolean isEnded = false;
    public ARPMLabel mArpmLabel;
    /**
     * These resource IDs come from setViewForInteraction and are resolved against the inflated
     * layout in createDetailView.
     */
    private int mDetailLayoutID;
    private int mMainImageID;
    private int mIconID;
    private int mTextID;
    private int mTitleID;
    private int mActionID;
    private DeviceInfo info;
    private LayoutInflater mLayoutInflater;
    protected ARPMEntry labelInfo;
    /**
     * House-ad values, read only by loadHouseAd.
     */
    private String sHouseButtonText;
    private String sHouseBodyText;
    private String sHouseTitleText;
    private int iHouseMainImage;
    private int iHouseIconImage;

    private int getActionID() {
        return mActionID;
    }

    private void setActionID(int mActionID) {
        this.mActionID = mActionID;
    }

    private int getIconID() {
        return mIconID;
    }

    private void setIconID(int mIconID) {
        this.mIconID = mIconID;
    }

    private int getMainImageID() {
        return mMainImageID;
    }

    private void setMainImageID(int mMainImageID) {
        this.mMainImageID = mMainImageID;
    }

    private int getTextID() {
        return mTextID;
    }

    private void setTextID(int mTextID) {
        this.mTextID = mTextID;
    }

    private int getTitleID() {
        return mTitleID;
    }

    private void setTitleID(int mTitleID) {
        this.mTitleID = mTitleID;
    }

    /**
     * With a plain Context, mActivity stays null unless that context is an Activity.
     */
    public NativeAdModule(Context context) {
        super(context);
        mContext=context;
        if(context instanceof Activity)
            mActivity = (Activity) context;
        initUI();
    }
    public NativeAdModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
        if(context instanceof Activity)
            mActivity = (Activity) context;
        initUI();
    }
    /**
     * The Activity constructors keep the application context in mContext. The container and
     * DeviceInfo therefore use the app context, while the inflater in initUI uses getContext(),
     * which is the activity.
     */
    public NativeAdModule(Activity context) {
        super(context);
        mActivity= context;
        mContext = mActivity.getApplicationContext();
        initUI();
    }
    public NativeAdModule(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity= context;
        mContext = mActivity.getApplicationContext();
        initUI();
    }

    public Activity getCurrentActivity(){
        return mActivity;
    }

    /**
     * Creates the hidden container and reads device info, whose country AdidTask uses later.
     * Exceptions are only logged.
     */
    protected void initUI(){
        try {
            mContainerLayout = new FrameLayout(mContext);
            mContainerLayout.setVisibility(View.INVISIBLE);
            info = new DeviceInfo(mContext);
            info.getDeviceInfo();
            mLayoutInflater = LayoutInflater.from(getContext());
        }catch(Exception e){
            LogUtil.write_Log("", "Bidmad BaseNativeAd initUI error : "+e.toString());
        }
    }

    /**
     * True for the four ad types listed. mAdinfo must already be set, since its ad type is
     * dereferenced.
     */
    public boolean isDelayedLoadAdNetwork(){
        return ((mAdinfo.getAdtype().equals(ADS.AD_GOOGLE_ADMOB)) ||
                (mAdinfo.getAdtype().equals(ADS.AD_GOOGLE_ADMOB_OB)) ||
                (mAdinfo.getAdtype().equals(ADS.AD_GOOGLE_ADMANAGER))||
                (mAdinfo.getAdtype().equals(ADS.AD_ADFIT)));
    }

    /**
     * Each call starts a new AdidTask, which ends in a fresh parse of the entry list.
     */
    public void load(){
        new AdidTask(this).execute();
    }

    /**
     * Example with three entries, starting at index 0: a failure makes nFailCount 1, and
     * mAdList[1] is called. Because nFailCount is now at least 1, callAdNetwork skips weighting
     * and logs a request. After index 2 fails, nFailCount reaches 3, which equals the size, so
     * NOSHOW is logged, the listener gets error 111, and the counter goes back to 0.
     */
    public void loadFailed(String logType){
        nFailCount++;

        // Clears the failed network's views before the next attempt or the final failure.
        removeNativeAdView();
        ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),logType,mAdinfo);

        if(nFailCount < mAdList.size()){
            mAdinfo = mAdList.get(nFailCount);

            callAdNetwork(mAdinfo.getAdtype());
        }else{
            ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_NOSHOW.getName(),mAdinfo);
            if (mNativeListener != null) {
                BMAdError bmError = new BMAdError(111);
                mNativeListener.onLoadFailAd(bmError.printMsg());
            }
            nFailCount = 0;
        }
    }

    public void loadSuccess(){
        nFailCount = 0;

        // removeNativeAdView runs before every callAdNetwork (from complete() and loadFailed) and
        // detaches the container. Without that, addView would throw, because the container would
        // still have a parent.
        addView(mContainerLayout);
        mContainerLayout.setVisibility(View.VISIBLE);

        ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_LOAD.getName(),mAdinfo);
        if (mNativeListener != null)
            mNativeListener.onLoadAd(createBMAdInfo(mAdinfo));
    }

    /**
     * Logs a click for the current entry and forwards network info to the listener.
     */
    public void onClicked(String tag){
        ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_CLICK.getName(),mAdinfo);

        if (mNativeListener != null)
            mNativeListener.onClickAd(createBMAdInfo(mAdinfo));
    }

    /**
     * If building the info throws, it falls back to the network name looked up for an empty ad
     * type.
     */
    private BMAdInfo createBMAdInfo(@NonNull AdEntry adInfo) {
        try {
            return new BMAdInfo(ADS.getNetworkName(adInfo.getAdtype()),ADS.ADTYPE.TYPE_NATIVE.getName(),null);
        } catch (Exception e) {
            BMAdInfo fallbackInfo = new BMAdInfo(ADS.getNetworkName(""),ADS.ADTYPE.TYPE_NATIVE.getName(),null);
            LogUtil.write_Log("", "createBMAdInfo Exception: " + e.getMessage());

            return fallbackInfo;
        }
    }

    /**
     * Reloads on every resume, so each resume starts a new parse and waterfall.
     */
    public void onResume(){
        if (getContext() == null) return;

        load();
    }

    /**
     * After onEnded, a pause triggers one reload and clears the flag. Otherwise the current
     * adapter is paused and then destroyed.
     */
    public void onPause(){
        if (getContext() == null) return;

        if(isEnded){
            isEnded = false;
            load();
        }else{
            if(adNetworkAdapter!=null){
                adNetworkAdapter.onPause();
                adNetworkAdapter.onDestroy();
            }
        }
    }

    public void onEnded(){
        isEnded = true;
    }

    /**
     * Replaces the whole entry. setObhVersion and load both dereference mAdinfo, so this must come
     * first.
     */
    public void setAdInfo(String zoneId){
        mAdinfo = new AdEntry(zoneId);

        directNo = mAdinfo.getDirectNo();
    }

    public void setObhVersion(String obh){
        mAdinfo.setObhversion(obh);
    }

    /**
     * A no-op hook that subclasses may override.
     */
    protected void loadClose(){}

    /**
     * Reads the advertising ID off the main thread, then starts entry-list parsing back on the
     * main thread.
     */
    private class AdidTask {
        final Object layout;
        io.reactivex.rxjava3.disposables.Disposable backgroundTask;
        public AdidTask(Object layout){
            this.layout = layout;
        }

        protected void execute() {
            backgroundTask =
                Observable.fromCallable(() -> {
                    String adid;
                    try {
                        adid = Common.getADID(NativeAdModule.this.getContext());
                    } catch (Exception e) {
                        LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage());
                        // A failed ID read does not stop the chain; parsing still proceeds.
                        adid = "";
                    }
                    return adid;
                })
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // Stamps the entry with the upper-cased country from DeviceInfo before
                    // parsing, so the parse sees it.
                    mAdinfo.setCountry(info.getCountry().toUpperCase());

                    new DataParsingTask(ADS.ADTYPE.TYPE_NATIVE.getName(), mAdinfo, getContext(), new DataParsingTask.DataParsingTaskCallback() {
                        @Override
                        public void complete(@NonNull List<AdEntry> mAdList) {
                            NativeAdModule.this.mAdList = mAdList;
                            // Begins at index nFailCount, which loadSuccess and an exhausted
                            // loadFailed reset to 0. If the list is empty, get throws here.
                            mAdinfo = mAdList.get(nFailCount);

                            removeNativeAdView();
                            callAdNetwork(mAdinfo.getAdtype());
                        }

                        @Override
                        public void fail() {
                            LogUtil.write_Log("", "Native Ad Data Parsing Failed");
                            if (mNativeListener != null) {
                                // A parse failure reports error 113 and makes no network attempt.
                                BMAdError bmError = new BMAdError(113);
                                mNativeListener.onLoadFailAd(bmError.printMsg(null, "Native Ad Data Parsing Failed"));
                            }
                        }
                    }).start();
                    // fromCallable emits a single value, so the subscription is disposed once
                    // parsing has started.
                    backgroundTask.dispose();
                }, e -> {
                    LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + e.toString());
                    BMAdError bmError = new BMAdError(113);
                    bmError.printMsg(null, e.getMessage());
                });
        }
    }

    /**
     * On the first attempt (nFailCount 0), AdWeight chooses the entry, and its weight order
     * becomes nFailCount so that later failures continue from there. Example: with four entries
     * and a chosen weight order of 2, failures move the index to 3 and then to 4, which ends the
     * waterfall. Entries 0 and 1 are not tried.
     */
    private void callAdNetwork(@NonNull  String networkCode){
        if(nFailCount < 1) {
            AdEntry weightEntry = new AdWeight(mContext,mAdList, ADS.ADTYPE.TYPE_NATIVE.getName()).applyWeight(mAdinfo,0);
            LogUtil.write_Log("AdWeight","getOrder : "+mAdinfo.getOrder());
            if(weightEntry != null) {
                LogUtil.write_Log("AdWeight", "weightEntry getOrder : " + weightEntry.getOrder());
                nFailCount = weightEntry.getWeightorder();
                mAdinfo = weightEntry;
                networkCode = weightEntry.getAdtype();
            }else{
                // No weighted entry: the index points at the last entry, so the loadFailed call
                // below pushes it to the list size and reports failure at once. Example: with
                // three entries, the index goes 2 → 3, and the size check fails.
                nFailCount = mAdList.size()-1;
                mAdinfo = mAdList.get(nFailCount);
                BMAdError bmError = new BMAdError(114);
                bmError.printMsg();

                loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
                return;
            }
        }else{
            // Only retries log a request here; the first attempt goes through weighting instead.
            ConnectionUtil.send_Log(getContext(),ADS.ADTYPE.TYPE_NATIVE.getName(),ADS.LOGTYPE.TYPE_REQ.getName(),mAdinfo);
        }
        LogUtil.write_Log("callAdNetwork","callAdNetwork : "+ADS.getNetworkName(networkCode));

        // The lambda below needs an effectively final copy of the possibly reassigned code.
        final String finalNetworkCode = networkCode;

        // Runs on an IO thread. createDetailView must run first so that the view getters return
        // the freshly inflated views passed to the adapter constructor. The adapter class path
        // comes from the native ad type and the network code.
        Observable.fromCallable(() -> {
                createDetailView();
                final String clsNativeName = AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.NATIVEAD.VALUE, finalNetworkCode);
                adNetworkAdapter = new  Reflection<NativeAdBidmad>()
                        .createInstance(Reflection.getConstructor(clsNativeName,
                                NativeAdModule.class,
                                AdEntry.class,
                                ViewGroup.class,
                                ImageView.class,
                                TextView.class,
                                TextView.class,
                                ImageView.class,
                                Button.class,
                                ARPMEntry.class),
                                NativeAdModule.this,mAdinfo,getNativeAdContainer(),getIconImage(),getTitleText(),getBodyText(),getMainImage(),getAdCallToAction(),labelInfo);

                // A null adapter becomes an exception, so it goes through the error branch and on
                // to the next entry.
                if(adNetworkAdapter != null)
                    return adNetworkAdapter;
                else
                    throw new Exception(clsNativeName + " is not supported!!");
        })
        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete(() -> {
                LogUtil.write_Log("callAdNetwork","complete : "+ADS.getNetworkName(finalNetworkCode));
        }).subscribe(bannerAd -> {
            LogUtil.write_Log("callAdNetwork","next : "+ADS.getNetworkName(finalNetworkCode));

            // The ad load runs on the main thread.
            bannerAd.loadAd();
        }, throwable -> {
            LogUtil.write_Log("callAdNetwork","error : "+ADS.getNetworkName(finalNetworkCode));
            BMAdError bmError = new BMAdError(115);
            bmError.printMsg(null, throwable.getMessage());
            loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
        });
    }

    /**
     * Inflates with a null parent, so the layout is not attached here; it is exposed through
     * getNativeAdInnerContainer. IDs absent from the layout give null views. Exceptions are only
     * printed, and the previously stored views remain.
     */
    private void createDetailView(){
        try {
            View detailLayout = mLayoutInflater.inflate(getDetailLayoutID(), null);

            mDetailLayout = detailLayout;
            ImageView mainImage = detailLayout.findViewById(getMainImageID());
            ImageView iconImage = detailLayout.findViewById(getIconID());
            TextView body = detailLayout.findViewById(getTextID());
            TextView title = detailLayout.findViewById(getTitleID());
            Button callActionButton = detailLayout.findViewById(getActionID());

            setMainImage(mainImage);
            setIconImage(iconImage);
            setBodyText(body);
            setTitleText(title);
            setAdCallToAction(callActionButton);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Clearing this view also detaches mContainerLayout, which loadSuccess later adds back.
     */
    private void removeNativeAdView(){
        removeAllViews();
        mContainerLayout.removeAllViews();
    }

    public void setNativeListener(@NonNull NativeListener nativeListener) {
        mNativeListener = nativeListener;
    }

    public Button getAdCallToAction() {
        return this.mAdCallToAction;
    }
    public void setAdCallToAction(Button adCallToAction) {
        this.mAdCallToAction = adCallToAction;
    }

    public FrameLayout getNativeAdContainer() {
        return this.mContainerLayout;
    }

    public ImageView getIconImage() {
        return this.mIconView;
    }
    public void setIconImage(ImageView iconImageView) {
        this.mIconView = iconImageView;
    }

    public TextView getBodyText() {
        return this.mBodyView;
    }
    public void setBodyText(TextView bodyTextView) {
        this.mBodyView = bodyTextView;
    }

    public TextView getTitleText() {
        return this.mTitleView;
    }
    public void setTitleText(TextView titleTextView) {
        this.mTitleView = titleTextView;
    }

    public ImageView getMainImage() {
        return this.mMainImage;
    }
    public void setMainImage(ImageView mainImageView) {
        this.mMainImage = mainImageView;
    }

    public int getDetailLayoutID() {return this.mDetailLayoutID;}

    public View getNativeAdInnerContainer() {
        return this.mDetailLayout;
    }

    /**
     * Only stores IDs. The views are looked up on the next createDetailView, so changes take
     * effect on the next network attempt.
     */
    public void setViewForInteraction(int detailLayoutID, int mainImageViewID, int iconImageViewID, int bodyTextViewID,int titleTextViewID, int callToActionButtonID) {
        try {
            this.mDetailLayoutID = detailLayoutID;
            setMainImageID(mainImageViewID);
            setIconID(iconImageViewID);
            setTextID(bodyTextViewID);
            setTitleID(titleTextViewID);
            setActionID(callToActionButtonID);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Returns false if the icon, body, title or button view is null, printing the reason. The main
     * image is not checked.
     */
    private boolean checkRequiredView(){
        boolean allSet = true;
        try {
            if (getIconImage() == null)
                throw new Exception("You inputted an invalid IconView ID. Please check setViewForInteraction.");
            if (getBodyText() == null)
                throw new Exception("You inputted an invalid BodyText ID. Please check setViewForInteraction.");
            if (getTitleText() == null)
                throw new Exception("You inputted an invalid TitleText ID. Please check setViewForInteraction.");
            if (getAdCallToAction() == null)
                throw new Exception("You inputted an invalid Action Button ID. Please check setViewForInteraction.");
        } catch(Exception e){
            e.printStackTrace();
            allSet = false;
        }

        return allSet;
    }

    /**
     * Fills the bound views with house values. Title and body change only when both the view and
     * the value are non-null. The images and the button are set whenever their view exists, using
     * whatever values were stored.
     */
    public void loadHouseAd(){
        LogUtil.write_Log("","loadHouseAd : "+getHouseTitleText());
        if (getTitleText() != null && getHouseTitleText() != null) {
            getTitleText().setText(getHouseTitleText());
        }
        if (getBodyText() != null && getHouseBodyText() != null) {
            getBodyText().setText(getHouseBodyText());
        }

        // The house images go into the app's own views, which keep their layout params.
        if (getIconImage() != null) {
            ImageView iconImageView = getIconImage();
            iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            iconImageView.setImageResource(getHouseIconImage());
        }
        if (getMainImage() != null) {
            ImageView materialImageView = getMainImage();
            // With view-bound adjustment off, FIT_XY stretches the house image to the view's
            // existing size.
            materialImageView.setAdjustViewBounds(false);
            materialImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            materialImageView.setImageResource(getHouseMainImage());


        }
        LogUtil.write_Log("","getAdCallToAction() : "+getAdCallToAction());
        // The button is forced visible, because a network may have hidden it.
        if (getAdCallToAction() != null) {
            getAdCallToAction().setText(getHouseAdCallToActionText());
            getAdCallToAction().setVisibility(View.VISIBLE);
        }
    }

    public String getHouseAdCallToActionText() {
        return this.sHouseButtonText;
    }

    public void setHouseAdCallToActionText(String value) {
        this.sHouseButtonText = value;
    }

    public String getHouseBodyText() {
        return this.sHouseBodyText;
    }

    public void setHouseBodyText(String value) {
        this.sHouseBodyText = value;
    }

    public String getHouseTitleText() {
        return this.sHouseTitleText;
    }

    public void setHouseTitleText(String value) {
        this.sHouseTitleText = value;
    }

    public int getHouseMainImage() {
        return this.iHouseMainImage;
    }

    public void setHouseMainImage(int value) {
        this.iHouseMainImage = value;
    }

    public int getHouseIconImage() {
        return this.iHouseIconImage;
    }

    public void setHouseIconImage(int value) {
        this.iHouseIconImage = value;
    }

}
