/*
 * Starts the ad SDK once per process. It validates the app domain, points the API URLs at it,
 * checks consent and initializes every installed adapter. On the first successful run, the adapter
 * stream's completion sets the static isInit flag, records adapter versions, calls adApiCall and
 * notifies the listener. Later calls on any instance see isInit and only reset an adapter before
 * notifying. adApiCall fetches auth settings on an IO thread and hands the result to the main
 * thread, where preloading starts only when an Activity was supplied and preload is enabled. Set
 * the listener before execute, since the failure and already-initialized paths call it
 * synchronously.
 */
package ad.helper.openbidding.initialize;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.initialize.preload.AdPrecedency;
import ad.helper.openbidding.initialize.testtool.BidmadManager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.defined.ApiUrl;
import com.prilatec.sdk.userinfo.consent.Consent;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAuthTask {
    /**
     * Static, so it is shared by every instance: once it is set, any later execute takes the reset
     * path.
     */
    private static boolean isInit = false;
    private Context mContext;
    /**
     * Non-null only when the constructor received an Activity; adApiCall skips preloading without
     * it.
     */
    private Activity mActivity = null;
    /**
     * Site id cut from the app domain by checkDomain, then reused for the auth request and the
     * preload.
     */
    private String validationKey = null;
    private BidmadInitializeListener initializeListener = null;

    public BaseAuthTask(Context mContext) {
        this.mContext = mContext;
        if (mContext instanceof Activity) {
            mActivity = (Activity) mContext;
        }
    }

    public void execute(final String mAppDomain) {
        // Adapter init 안되있을 경우 SDK초기화 시작한다.
        if (!isInit) {
            // siteId Validation 체크 빈값이면 에러를 뿌려주고 프로세스 멈춘다.
            if ((validationKey = checkDomain(mAppDomain)) == null) {
                // Validation failed: the listener receives isInit, which is false on this branch,
                // and nothing else runs.
                if (initializeListener != null) initializeListener.onInitialized(isInit);
                return;
            }

            // Api조회에 필요한 Document Url 세팅
            ApiUrl.setDomain(mAppDomain.trim());

            // With a null context no adapter check runs, and the listener is not called on this
            // path.
            if (mContext != null) {
                // iab 체크
                new Consent(mContext).checkIABConsent();

                // 설치되있는 Adapter 체크
                AdapterUtil.checkAdapter(mContext)
                    .filter(adapter -> (adapter != null))
                    .subscribe(adapter -> {
                        // Called once for each non-null adapter the check emits, before the
                        // completion step counts them.
                        adapter.init();
                    }, throwable -> {
                        new BMAdError(102).printMsg();
                        OBHLog.exact("", "Bidmad Adapter Check Error : " + throwable.getMessage(), "e");
                    }, () -> {
                        // adaptedMap is read only after every adapter has been emitted; an empty
                        // map aborts here, before isInit is set to true.
                        if (Adapter.adaptedMap.size() <= 0) {
                            isInit = false;
                            throw new IllegalStateException("\n*************************************  WARING  **************************************\n"
                                    + "* The initialization of the BidmadSDK has failed.                                   *\n"
                                    + "* This is because BidmadSDK does not have any compatible ad adapters to rely on.    *\n"
                                    + "* Please configure the ad adapter dependencies and try initializing again.          *\n"
                                    + "*************************************************************************************") {
                                // Returning this skips stack capture, so the warning box is
                                // reported without a trace.
                                @Override
                                public synchronized Throwable fillInStackTrace() {
                                    return this;
                                }
                            };
                        }
                        isInit = true;
                        // Runs after isInit is true and before the auth call, so the version JSON
                        // reflects every adapter registered by now.
                        setAdaptersVersion();

                        // API를 한번 호출해서 AdPreload, TestTool 기능을 제공한다.
                        adApiCall();

                        // 리스너 콜백
                        if (initializeListener != null) initializeListener.onInitialized(isInit);
                    });
            }

        } else {
            // 이미 Adapter 초기화 되있을 경우 adapter reset만 실행한다.
            resetAdapter();
            // isInit is true here, so the listener reports success without running adapter init
            // again.
            if (initializeListener != null) initializeListener.onInitialized(isInit);
        }
    }

    /**
     * Fetches auth flags for validationKey along with the device ad id and platform name, and
     * caches them in BidmadManager before any preload starts.
     */
    private void adApiCall() {
        Observable.fromCallable(() -> {
                    AuthData authData = null;
                    try {
                        String appUrl = ConnectionUtil.makeUrl(ApiUrl.getUrl("authUrl"), validationKey, Common.getADID(mContext), Common.getRunningPlatform().getName());
                        JSONObject jsonObject = ConnectionUtil.getJSONFromUrl(appUrl);

                        // Any failed check below jumps to the catch, which leaves authData null.
                        if (jsonObject == null)
                            throw new Exception("BaseAuthTask jsonObject null");

                        if (!jsonObject.getString("status").equals("200"))
                            throw new Exception("server status not 200");

                        JSONObject result = jsonObject.getJSONObject("result");
                        if (result == null)
                            throw new Exception("result value none");

                        // getBoolean throws JSONException if a flag is absent, which also ends in
                        // the catch.
                        boolean preload = result.getBoolean("preload");
                        boolean arpm = result.getBoolean("arpm");
                        boolean testtool = result.getBoolean("testtool");

                        // authData 저장
                        authData = new AuthData();
                        authData.setSiteId(validationKey);
                        authData.setPreload(preload);
                        authData.setArpm(arpm);
                        authData.setTools(testtool);

                        // 메모리에 저장
                        BidmadManager.setAuthData(authData);
                    } catch (Exception e) {
                        OBHLog.write("", "BaseAuthTask parsing error : " + e.getMessage());
                    }
                    // A null return makes RxJava 3's fromCallable signal a NullPointerException,
                    // so a failed request lands in the error consumer rather than the success one.
                    return authData;
                }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(OBHInstance -> {
                            // Preloading needs both an Activity and the preload flag; arpm and
                            // testtool are only stored.
                            if (mActivity != null && OBHInstance != null && OBHInstance.isPreload()) new AdPreload(mActivity, validationKey).submit();
                        }, throwable -> {
                            OBHLog.write("", "BaseAuthTask error : " + throwable.toString());
                        });
    }

    /**
     * Returns the text before the first hyphen of the trimmed domain as the site id. It returns
     * null when that part is empty, when the required serving marker is absent, or when the domain
     * is null. Example: " abc-x " trims to "abc-x" and yields "abc", but it still returns null
     * because it lacks the marker; a domain starting with "-" gives an empty first part.
     */
    private String checkDomain(String mAppDomain) {
        String mValidationKey;
        try {
            mAppDomain = mAppDomain.trim();
            mValidationKey = mAppDomain.split("-")[0];


            if (mValidationKey.isEmpty() || !mAppDomain.contains("serving-bidmad")) {
                throw new Exception("Invalid Bidmad App Domain!!");
            }

        } catch (Exception e) {
            // Every rejection, including the NullPointerException from a null domain, reports
            // error 102 and logs the message.
            new BMAdError(102).printMsg();
            OBHLog.exact("", "Bidmad AppDomain Error : " + e.getMessage(), "e");
            return null;
        }
        OBHLog.exact("", "Bidmad AppDomain : " + mValidationKey, "d");
        return mValidationKey;
    }

    /**
     * Resets one fixed network's adapter through AdapterUtil; any exception is logged and
     * swallowed, so execute still notifies the listener.
     */
    private void resetAdapter() {
        try {
            AdapterUtil.resetAdapter(mContext, ReflectionFactor.ClassNameNetwork.ADMOB);
        } catch (Exception e) {
            LogUtil.write_Log(AdapterUtil.class.getName(), "do not reset action");
        }
    }

    /**
     * Builds a JSON object mapping network name to adapter version from adaptedMap. Keys are
     * visited in sorted order and three fixed keys are skipped; the resulting string goes to
     * AdapterUtil and to the log.
     */
    private void setAdaptersVersion() {
        try {
            JSONObject versionMap = new JSONObject();
            List<String> keySet = new ArrayList<>(Adapter.adaptedMap.keySet());
            Collections.sort(keySet);
            for (String key : keySet) {
                if ("e2678be7-2fbf-11ec-8e02-021baddf8c08".equals(key) || "41350b05-4415-44b2-8e17-b5fe52d1bd6e".equals(key) || "31534d43-944a-11ec-8e02-021baddf8c08".equals(key)) {
                    continue;
                }
                // If two keys map to the same network name, the key that comes later in sorted
                // order overwrites the earlier entry.
                versionMap.put(ADS.getNetworkName(key), Adapter.adaptedMap.get(key).getVersion());
            }
            AdapterUtil.setVersions(versionMap.toString());
            OBHLog.exact("", "[Bidmad Adapter Version Info]\n"
                    + versionMap.toString(), "d");
        } catch (JSONException e) {
            // A JSONException from put abandons the loop, so setVersions is not called.
            OBHLog.exact("", "Bidmad Adapter Version Info Error : " + e.getMessage(), "d");
        }

    }

    /**
     * Reads the meta-data entry com.prilatec.sdk.APP_DOMAIN. It gives "" rather than null when the
     * entry or the package info is missing.
     */
    public String getManifestSiteId() {
        String appDomain = "";
        ApplicationInfo appInfo;

        try {
            // A NameNotFoundException from this lookup leaves the empty default in place.
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                Bundle metaData = appInfo.metaData;
                // metaData is null when the manifest declares no meta-data
                String value = metaData != null ? metaData.getString("com.prilatec.sdk.APP_DOMAIN") : null;
                if (value != null) {
                    appDomain = value;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            OBHLog.exact("", "Manifest empty AppDomain Info", "e");
        }
        return appDomain;
    }

    /**
     * Static view of the shared flag; it stays false until an execute finishes adapter init with
     * at least one adapter.
     */
    public static boolean getInitStatus() {
        return isInit;
    }

    public void setInitializeListener(BidmadInitializeListener initializeListener) {
        this.initializeListener = initializeListener;
    }

    /**
     * Subclass that lets this package create an AdPrecedency, whose constructor is protected and
     * lives in another package.
     */
    private class AdPreload extends AdPrecedency {
        public AdPreload(Activity mActivity, String mSiteId) {
            super(mActivity, mSiteId);
        }
    }

}
