package ad.helper.openbidding.initialize.testtool;

import com.prilatec.sdk.ConnectionUtil;

import org.json.JSONObject;

/**
 * Requests of the test tool's ARPM screen, made with the SDK's ConnectionUtil.
 */
public class ConnectionManager {

    public static String arpmRequestUrl(String url, String sid) {
        return ConnectionUtil.makeUrl(url, sid);
    }

    public static String arpmZoneUrl(String url, String zoneId) {
        return ConnectionUtil.makeUrl(url, zoneId);
    }

    /**
     * Null when the request fails or the answer is not HTTP 200.
     */
    public static JSONObject getJSONFromUrl(String url) {
        return ConnectionUtil.getJSONFromUrl(url);
    }
}
