/*
 * Collects the device's locale, model, OS release and package name, and combines them with an
 * AdEntry's identifiers into the JSON payload of one event log. getAdidLogData refreshes the
 * device fields on every call, then tells the static LogListener about the event. Because the
 * listener is static, setLogListener replaces it for every DeviceInfo at once.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.os.Build;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.Common;
import com.prilatec.sdk.ConnectionUtil;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The device's details, and the event log payload built from them. Every event log also goes to
 * the listener set with setLogListener.
 */
public class DeviceInfo {

    /**
     * One listener for the whole process; null means no one is told of events.
     */
    private static LogListener logListener;

    private final Context mContext;
    /**
     * These stay empty strings until getDeviceInfo runs, so getCountry returns the empty string
     * before that.
     */
    private String country = "";
    private String language = "";
    private String model = "";
    private String osVersion = "";
    private String packageName = "";

    public DeviceInfo(Context context) {
        mContext = context;
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public void getDeviceInfo() {
        // Only the first locale of the configuration is used. Configuration.getLocales requires
        // API level 24 or higher.
        Locale locale = mContext.getResources().getConfiguration().getLocales().get(0);
        country = locale.getCountry();
        language = locale.getLanguage();
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        packageName = mContext.getPackageName();
    }

    public String getCountry() {
        return country;
    }

    /**
     * The collect payload of one event. The log listener is told of the event here.
     */
    public JSONObject getAdidLogData(String adType, String logType, AdEntry adInfo) {
        // Refreshed on every call, so the payload carries current values rather than the empty
        // defaults.
        getDeviceInfo();
        JSONObject data = new JSONObject();
        try {
            data.put("adtype", adType);
            data.put("logtype", logType);
            data.put("zoneid", adInfo.getZoneid());
            data.put("network", adInfo.getAdtype());
            data.put("ssid", adInfo.getSsid());
            data.put("adid", adInfo.getAdid());
            data.put("uuid", adInfo.getUuid());
            data.put("obhversion", adInfo.getObhversion());
            data.put("sdkversion", Common.getSDKVersion());
            data.put("platform", Common.getRunningPlatform().getName());
            data.put("country", country);
            data.put("language", language);
            data.put("model", model);
            data.put("os", osVersion);
            data.put("package", packageName);
        } catch (Exception e) {
            LogUtil.write_Log("", "getAdidLogData error : " + e.toString());
        }

        // Copied to a local first, so a concurrent setLogListener(null) between the check and the
        // call cannot cause a null dereference.
        LogListener listener = logListener;
        if (listener != null) {
            listener.onRead(ADS.getNetworkName(adInfo.getAdtype()), logType, adInfo.getSsid());
        }
        return data;
    }

    public String callApiForPost(String url, JSONObject data) {
        return ConnectionUtil.callApi(url, data);
    }
}
