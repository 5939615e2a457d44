/*
 * Holds the SDK's process-wide settings in static fields (debug flag, running platform, ad test
 * device ID, an SDK key, version string) and resolves a device identifier. getADID asks Google
 * Play services for the advertising ID. When that ID cannot be used, it falls back to a random
 * UUID that getUUID persists through SPUtil. Each call records the outcome in the isGetAdid flag,
 * which ConnectionUtil puts into serving URLs. The flag reflects only the most recent getADID
 * call.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.userinfo.SPUtil;
import com.prilatec.sdk.userinfo.consent.Consent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class Common {


    /**
     * Defaults to Android until either setRunningPlatform overload replaces it.
     */
    private static ADS.PLATFORM runningPlatform = ADS.PLATFORM.Android;

    private static boolean DEBUG = false;
    public static final String LOG_NAME = "Bidmad";  // 로그에 기입되는 SDK명
    private static final String API_VERSION = "3.18.0-androidx";

    private static String GG_TEST_DEVICEID = "";  // 구글 애드몹 테스트 deviceID
    private static String APPLOVIN_SDK_KEY = "";  // 애드혼 어플러빈 SDK Key
    /**
     * Holds "Y" or "N" and is written only by getADID; it reads "Y" before the first call.
     */
    private static String isGetAdid = "Y";    // ADID 가져오기 가능 유무

    public static void setApplovinSDKKey(String sdkKey){
        APPLOVIN_SDK_KEY = sdkKey;
    }
    public static String getApplovinSDKKey(){
        return APPLOVIN_SDK_KEY;
    }

    public static void setGgTestDeviceid(String testDeviceId) {
        GG_TEST_DEVICEID = testDeviceId;
    }

    public static String getGgTestDeviceid() {
        return GG_TEST_DEVICEID;
    }

    public static void setDebugging(boolean debugMode){
        DEBUG = debugMode;
    }

    public static boolean isDEBUG(){
        return DEBUG;
    }

    public static void setRunningPlatform(ADS.PLATFORM platform){
        runningPlatform = platform;
    }

    /**
     * Compares the number with getNumber of each of the six listed platforms in turn; a number
     * matching none leaves runningPlatform at its previous value.
     */
    public static void setRunningPlatform(int platform) {
        if (ADS.PLATFORM.Android.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Android;
        } else if (ADS.PLATFORM.Flutter.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Flutter;
        } else if (ADS.PLATFORM.ReactNative.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.ReactNative;
        } else if (ADS.PLATFORM.Unity.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Unity;
        } else if (ADS.PLATFORM.Unreal.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Unreal;
        } else if (ADS.PLATFORM.Cocos2dx.getNumber() == platform) {
            runningPlatform = ADS.PLATFORM.Cocos2dx;
        }
    }

    public static ADS.PLATFORM getRunningPlatform(){
        return runningPlatform;
    }

    public static String getSDKVersion(){
        return API_VERSION;
    }

    /**
     * ADID 나 UUID 정보를 가져오는 API
     * ADID를 사용할 수 없으면 UUID를 반환하고 isGetAdid 를 "N"으로 설정
     */
    public static String getADID(Context context){
        String adid = null;

        try{
            // Fetching the UUID first means every fallback branch and catch block returns it; it
            // also creates and stores one on the first call even when the ADID ends up being used.
            adid = getUUID(context);
            // This call blocks on Play services, so it must run off the main thread; any exception
            // from it falls into the catch blocks below.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String ads = adInfo.getId();
            // Consent is read only after the ADID lookup succeeds, and only a NO status forces the
            // UUID.
            Consent consent = new Consent(context);

            if(ads == null){
                // isGetAdid is "N" while the UUID stands in, and "Y" again once the ADID is used.
                isGetAdid = "N";
                return adid;
            }
            else if(consent.getGdprConsent() == Consent.GDPRConsentStatus.NO) {
                // GDPR 미동의시는 UUID 값을 전송
                isGetAdid = "N";
                return adid;
            }
            else if("00000000-0000-0000-0000-000000000000".equals(ads)){
                // Adid 오류시는 UUID 값을 전송
                isGetAdid = "N";
                return adid;
            }
            else{
                adid = ads;
                isGetAdid = "Y";
                return adid;
            }
        }catch (IOException e){
            // Unrecoverable error connecting to Google Play services
            isGetAdid = "N";
            e.printStackTrace();
        }catch (GooglePlayServicesNotAvailableException e){
            // Google Play services is not available entirely.
            isGetAdid = "N";
            e.printStackTrace();
        }catch (GooglePlayServicesRepairableException e){
            // Google Play Services is not available.
            isGetAdid = "N";
            e.printStackTrace();
        }catch (Exception e){
            isGetAdid = "N";
            e.printStackTrace();
        }

        // Reached only after an exception; this returns the UUID, or null when getUUID itself
        // threw before assigning it.
        return adid;
    }

    public static String isGetAdid(){
        return isGetAdid;
    }

    /**
     * "None" is the default that SPUtil returns when no value is stored. The first call stores a
     * random UUID under "BidmadUUID", so later calls return that same value while the stored data
     * lasts.
     */
    public static String getUUID(Context context) {
        SPUtil spUtil = new SPUtil(context);
        String uuid = spUtil.getData("BidmadUUID", "None");
        if ( "None".equals( uuid ) ){
            uuid = UUID.randomUUID().toString();
            spUtil.setData("BidmadUUID", uuid);
        }
        return uuid;
    }
}
