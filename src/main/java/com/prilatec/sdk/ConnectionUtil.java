/*
 * Wraps HttpsURLConnection for the SDK's network calls: String.format URL building, GET requests
 * parsed into JSONObject, and bare GET or JSON POST calls that report only the status code. Each
 * method catches its own exceptions, logs them through LogUtil and returns "" or null instead of
 * throwing. Because these calls block, they must run off the main thread. AdidLogApiTask performs
 * its POST through DeviceInfo on an RxJava io thread, and send_Log creates and starts one such
 * task per call.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ApiUrl;
import com.prilatec.sdk.userinfo.DeviceInfo;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Http 통신을 위한 유틸 클래스
 */
public class ConnectionUtil {

    /**
     * Url 생성 유틸리티
     */
    public static String makeUrl(String URL, Object... param){
        // Stays "" when formatting fails; for example, a pattern with more %s than arguments
        // throws and "" is returned.
        String makeURL = "";
        LogUtil.write_Log("", "Bidmad makeUrl : " + URL);

        try{
            makeURL = String.format(URL, param);
        }catch (Exception e) {
            LogUtil.write_Log("", "Bidmad makeUrl error : " + e.toString());
        }

        return makeURL;
    }

    public static String makeUrl(AdEntry data, String countryCode){
        String makeURL = "";
        LogUtil.write_Log("", "Bidmad makeUrl countryCode : " + countryCode);

        try{
            // Fills the "compassServing" template in order with zone ID, ad ID, country code and
            // the current isGetAdid flag; a null data throws, which is caught, and "" is returned.
            makeURL = String.format(ApiUrl.getUrl("compassServing"), data.getZoneid(), data.getAdid(), countryCode, Common.isGetAdid());
        }catch (Exception e) {
            LogUtil.write_Log("", "Bidmad makeUrl error : " + e.toString());
        }

        return makeURL;
    }


    /**
     * getting APIs using url
     */
    public static JSONObject getJSONDataFromUrl(String urlAddr, Map<String, String> header) {

        // Stays null for any exception, such as a bad URL, a timeout or invalid JSON; only a 200
        // response with a parseable body yields an object.
        JSONObject result = null;
        HttpsURLConnection conn = null;
        InputStream is = null;
        BufferedReader reader = null;

        try {
            // Only spaces are rewritten, so "a b" is sent as "a+b"; no other character is encoded.
            urlAddr = urlAddr.replace(" ", "+");
            URL url = new URL(urlAddr);
            // The cast fails for a plain http URL, because its connection is not an
            // HttpsURLConnection; the catch logs the failure and null is returned.
            conn = (HttpsURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            // Headers must be set before getResponseCode, which sends the request; a null map
            // sends no extra headers.
            if(header != null){
                Iterator<String> iterator = header.keySet().iterator();
                while(iterator.hasNext())
                {
                    String key = iterator.next();
                    conn.setRequestProperty(key, header.get(key));
                }
            }

            // Exactly 200 is accepted, so a 201 or 204 response also returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                is = conn.getInputStream();

                // Lines are joined with no separator between them; the buffer size of 8 chars only
                // limits how much is read per fill.
                reader = new BufferedReader(new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sBuffer = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sBuffer.append(line);
                }

                String jsonString = sBuffer.toString();
                result = new JSONObject(jsonString);
            }else{
                // Returning from inside try still runs finally, so the connection is disconnected
                // here too.
                return null;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "JSONObject error : " + e.toString());
        } finally {
            try {
                if(is != null)
                    is.close();
            } catch (Exception e) {
                LogUtil.write_Log("", "JSONObject error : " + e.toString());
            }
            try {
                if(conn != null)
                    conn.disconnect();
            } catch (Exception e) {
                // Nothing to do
            }
        }
        return result;
    }

    public static JSONObject getJSONDataFromUrl(String urlAddr) {
        return getJSONDataFromUrl(urlAddr, null);
    }

    /**
     * Unlike getJSONDataFromUrl, this method takes no headers, decodes the body as EUC-KR and
     * keeps a newline after each line.
     */
    public static JSONObject getJSONFromUrl(String urlAddr) {

        JSONObject result = null;
        HttpsURLConnection conn = null;
        InputStream is = null;

        try {
            urlAddr = urlAddr.replace(" ", "+");
            URL url = new URL(urlAddr);
            conn = (HttpsURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                is = conn.getInputStream();

                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "EUC-KR"), 8);
                StringBuilder sBuffer = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sBuffer.append(line + "\n");
                }

                String jsonString = sBuffer.toString();
                result = new JSONObject(jsonString);
            }else{
                return null;
            }
        } catch (Exception e) {
            LogUtil.write_Log("", "JSONObject error : " + e.toString());
        } finally {
            try {
                if(is != null)
                    is.close();
            } catch (Exception e) {
                LogUtil.write_Log("", "JSONObject error : " + e.toString());
            }
            try {
                if(conn != null)
                    conn.disconnect();
            } catch (Exception e) {
                // Nothing to do
            }
        }
        return result;
    }


    /**
     * post&get API
     */
    public static String callApi(String serverUrl){

        HttpsURLConnection conn = null;
        // Returns the status code as text, such as "200", or "" when the request failed before a
        // code arrived; the body is never read.
        String resultCode = "";

        try {
            URL url = new URL(serverUrl);
            conn = (HttpsURLConnection) url.openConnection();
            // Each timeout is 3000 ms, shorter than the 5000 ms used by the JSON fetches.
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            resultCode = String.valueOf(conn.getResponseCode());

        } catch(Exception e){
            LogUtil.write_Log("", "callApi error : " + e.toString());

        } finally {
            try{
                if(conn != null){
                    conn.disconnect();
                }
            }catch(Exception e){
                //Do Nothing
            }
        }
        return resultCode;
    }

    public static String callApi(String serverUrl, JSONObject paramJson){

        HttpsURLConnection conn = null;
        OutputStream os = null;
        String responseCode = "";

        try {
            /* URL 설정하고 접속하기 */
            URL url = new URL(serverUrl);        // URL 설정
            conn = (HttpsURLConnection) url.openConnection();   // 접속
            // The method and headers have to be set before getOutputStream connects, because they
            // cannot change after that.
            conn.setRequestMethod("POST");

            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept","application/json");
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            // Without setDoOutput(true), getOutputStream would throw instead of opening a request
            // body.
            conn.setDoOutput(true);

            String resultCode = "";
            os = conn.getOutputStream();
            os.flush();
            // The JSON is sent as UTF-8 bytes; a null paramJson throws here, the catch logs it and
            // "" is returned.
            os.write(paramJson.toString().getBytes(Charset.forName("UTF-8")));
            resultCode = String.valueOf(conn.getResponseCode());
            // responseCode is set before any stream is opened, so the status code is still returned if
            // reading below throws.
            responseCode = resultCode;

            BufferedReader br = null;
            // The 2xx range selects the normal stream and anything else selects the error stream.
            // Either stream is only closed, never read. If getErrorStream returns null, the outer
            // catch logs it and responseCode keeps the code.
            if (Integer.parseInt(resultCode) >= 200 && Integer.parseInt(resultCode) <= 299){
                br = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
            } else {
                br = new BufferedReader(new InputStreamReader(
                        conn.getErrorStream()));
            }

            try{
                br.close();
            }catch(Exception e){
                //Do Nothing
            }


        } catch (Exception e) {
            LogUtil.write_Log("", "Bidmad userinfo callApi error : " + e.toString());

        } finally{
            try{
                if(os != null){
                    os.close();
                }
            }catch(Exception e){
                //Do Nothing
            }
            try{
                if(conn != null){
                    conn.disconnect();
                }
            }catch(Exception e){
                //Do Nothing
            }
        }

        return responseCode;
    }

    /**
     * 광고 로그 데이터를 백그라운드에서 수집 API로 전송
     */
    public static class AdidLogApiTask {
        /**
         * These fields are captured on the caller's thread and read later by the background
         * callable.
         */
        Context mContext;
        String adType;
        String logType;
        AdEntry adInfo;
        DeviceInfo deviceInfo;
        /**
         * Keeps the subscription so that the success callback can dispose of it; it is assigned
         * from the value returned by subscribe.
         */
        Disposable backgroundTask;

        public AdidLogApiTask(Context context, String type, String logType, AdEntry adInfo){
            // DeviceInfo is built on the caller's thread, before any background work starts.
            this.deviceInfo = new DeviceInfo(context);
            this.mContext = context;
            this.adType = type;
            this.logType = logType;
            this.adInfo = adInfo;
        }

        protected void execute(){

            // fromCallable defers the POST until subscribe runs; it executes on an io thread, and
            // the result is delivered on the main thread.
            backgroundTask = io.reactivex.rxjava3.core.Observable.fromCallable(() -> {
                String resultCode = deviceInfo.callApiForPost("https://appinfo.example/app_collect.php", deviceInfo.getAdidLogData(adType, logType, adInfo));
                LogUtil.write_Log("", "AdidLogApiTask sendLog api resultCode : " + resultCode);
                return resultCode;
            }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // Only the success path disposes the subscription; the error path just logs.
                backgroundTask.dispose();
            }, error -> {
                LogUtil.write_Log("", "AdidLogApiTask subscribe onError : " + error.toString());
            });
        }
    } // end of AdidLogApiTask

    /**
     * send Logs
     */
    public static void send_Log(Context context, String adType, String logType, AdEntry adInfo) {
        // Fire and forget: the method returns immediately, and the caller keeps no handle to
        // cancel the task or read its result.
        new AdidLogApiTask(context, adType, logType, adInfo).execute();
    }
}
