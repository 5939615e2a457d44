/*
 * Supplies request URLs: full format templates with %s slots for callers to fill with
 * String.format, and a keyed set of path templates that getUrl prefixes with the protocol and a
 * domain set at runtime. setDomain must run before getUrl, because the domain is one static value
 * shared by every call.
 */
package com.prilatec.sdk.defined;

import java.util.HashMap;
import java.util.Map;

public class ApiUrl {

    public static final String ADOP_URL = "https://vendor.example";
    public static final String INSIGHT_URL = "https://insight.vendor.example/label";
    public static final String PRIVACY_URL = "https://mediation.example/privacy_policy.html";

    public static final String ATOMV_IMPV = "https://atomvideolog.vendor.example/imp_v?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&rg=%s&ty=%s";
    public static final String DSP_C = "https://dsp.vendor.example/serving/c?u=%s&g=%s&c=%s&cm=%s&ta=%s&i=%s&ig=%s&ar=%s&tp=%s&pa=%s&pf=%s&pp=%s&adt=video&rg=%s&r=%s";
    /**
     * These two templates begin with %s, so the caller supplies the scheme and host as the first
     * format argument.
     */
    public static final String COVI_URL = "%s/vast/vast.covi?type=%s&pcode=%s&category=%s&dty=a&browser=2&adid=%s";
    public static final String COUPANG_PASS_URL = "https://coupang-api.vendor.example/ad?adid=%s&subId=%s";
    public static final String APPINFO_AC = "https://appinfo.vendor.example/app_collect.php";
    public static final String MOBWITH_URL = "%s/api/banner/app/%s/v1/%s?zone=%s&adid=%s&output=json";
    public static final String LOG2_IMP = "https://log2.vendor.example/compass/imp?z=%s&a=%s&adver_type=compass";
    public static final String LOG2_RES = "https://log2.vendor.example/compass/res?z=%s&a=%s&adver_type=compass";

    // All the mediation API URLs we will use
    public static final String AUTH_URL = "authUrl";
    public static final String COMPASS_MS = "compassServing";
    public static final String ARPM_AREA = "arpmArea";
    public static final String ARPM_DATA = "arpmData";
    public static final String SITE_URL = "siteUrl";
    /**
     * The double-brace initializer builds an anonymous HashMap subclass and fills it once, when
     * the class loads.
     */
    public static final Map<String, String> URLs = new HashMap<String, String>()
    {{
        put(AUTH_URL,       "/api/bidmadAuthCheck.php?sid=%s&uid=%s&platform=%s");
        put(COMPASS_MS,     "/serving/ms3.php?area_idx=%s&id=%s&ct=%s&ai=%s");
        put(ARPM_AREA,      "/api/bidmadArpmArea.php?sid=%s");
        put(ARPM_DATA,      "/api/bidmadArpmInfo.php?aidx=%s");
        put(SITE_URL,       "/api/bidmadPriorityInfo.php?sid=%s");
    }};

    // defaults to https
    private static String protocol = "https://";
    // the actual domain of the api
    private static String domain;

    public static void setDomain(String d) {
        // Replaces the domain for all later getUrl calls, including those made by other callers.
        domain = d;
    }

    /*
        Based on the ID of the Api you are using, attach the corresponding URL
        path to the domain and protocol then return the resulting full URL
     */
    public static String getUrl(String api) {
        return protocol + domain + URLs.get(api);
    }
}
