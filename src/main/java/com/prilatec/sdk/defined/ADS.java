/*
 * Collects the SDK's fixed identifiers: string ids for ad networks, a lookup from an id to a
 * readable network name, and enums that pair each constant with a fixed string, and for ADTYPE and
 * PLATFORM also a number. getNetworkName is the only method with logic; the enums only store the
 * values given at construction and return them.
 */
package com.prilatec.sdk.defined;

public class ADS {

    /**
     * Each network id is a compile-time constant string, which lets getNetworkName use them as
     * switch case labels; AD_HOUSE and AD_TEADS are short words rather than the long id form.
     */
    public static final String AD_ADPIE         = "c7923801-a94e-11ea-8e02-021baddf8c08";
    public static final String AD_ADOP          = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    public static final String AD_ADFIT         = "5e0ce4ec-57ec-4dbd-9703-dc330d027c40";
    public static final String AD_APPLOVIN      = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    public static final String AD_COVI          = "2057ac18-0841-11eb-8e02-021baddf8c08";
    public static final String AD_FYBER         = "b0745bea-6069-11eb-8e02-021baddf8c08";
    public static final String AD_GOOGLE_ADMANAGER  = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";    // Google Ad Manager
    public static final String AD_GOOGLE_ADMOB  = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    public static final String AD_GOOGLE_ADMOB_OB = "e2678be7-2fbf-11ec-8e02-021baddf8c08";       // Google AdMob OB
    public static final String AD_HOUSE         = "HOUSE";
    public static final String AD_MOBON         = "259737b6-b23d-11e7-8214-02c31b446301";
    public static final String AD_PANGLE        = "640ab9f2-d8b8-11eb-8e02-021baddf8c08";
    public static final String AD_ALLIANCEINTERNET = "d798f4b6-1e28-11ef-8e98-026864a21938";
    public static final String AD_CRITEO        = "b07341be-50ba-4710-975c-af033f0abf51";           // 크리테오
    public static final String AD_TEADS         = "Teads";
    public static final String AD_UNITYADS      = "2e88609b-d916-11e9-9e1d-02c31b446301";
    public static final String AD_VUNGLE        = "1e1947d2-eff2-11e9-9e1d-02c31b446301";
    public static final String AD_IRONSOURCE    = "defa83bc-d2e0-11ea-8e02-021baddf8c08";
    public static final String AD_ADOP_REWARD_NEW   = "ee5efa3b-6dd9-11ec-8e02-021baddf8c08";
    public static final String AD_APPLOVIN_MAX  = "31534d43-944a-11ec-8e02-021baddf8c08";
    public static final String AD_COUPANG       = "d34710de-0e82-11ee-bb90-026864a21938";
    public static final String AD_ADPOPCORN     = "ccde2ee6-1e2d-11ef-8e98-026864a21938";
    public static final String AD_MOBWITH       = "5becd78a-55f7-11ef-8e98-026864a21938";
    public static final String AD_PUBMATIC      = "ec4a2c71-58c8-11ed-a117-026864a21938";

    /**
     * Cases compare by String.equals, so an id must match a constant exactly, including letter
     * case; an upper-case copy of one of these lowercase ids falls through to default.
     */
    public static String getNetworkName(String netIdx) {
        // Starting from the input means any id with no case below, including AD_HOUSE, comes back
        // unchanged: getNetworkName("HOUSE") returns "HOUSE".
        String netNm = netIdx;

        // A switch on a String calls hashCode on it, so a null netIdx throws NullPointerException
        // here rather than reaching the default branch.
        switch (netIdx) {
            case AD_ADFIT:
                netNm = "Adfit";
                break;
            case AD_ADOP:
                netNm = "ADOP";
                break;
            case AD_ADOP_REWARD_NEW:
                netNm = "ADOP REWARD NEW";
                break;
            case AD_ADPIE:
                netNm = "Adpie";
                break;
            case AD_APPLOVIN:
                netNm = "AppLovin";
                break;
            case AD_APPLOVIN_MAX:
                netNm = "AppLovin MAX";
                break;
            case AD_COVI:
                netNm = "Covi";
                break;
            case AD_ADPOPCORN:
                netNm = "AdPopcorn";
                break;
            case AD_CRITEO:
                netNm = "Criteo";
                break;
            case AD_FYBER:
                netNm = "Fyber";
                break;
            case AD_GOOGLE_ADMANAGER:
                netNm = "Google Ad Manager";
                break;
            case AD_GOOGLE_ADMOB:
                netNm = "Google AdMob";
                break;
            case AD_GOOGLE_ADMOB_OB:
                netNm = "Google AdMob OB";
                break;
            case AD_MOBON:
                netNm = "Mobon";
                break;
            case AD_PANGLE:
                netNm = "Pangle";
                break;
            case AD_TEADS:
                netNm = "Teads";
                break;
            case AD_UNITYADS:
                netNm = "UnityAds";
                break;
            case AD_VUNGLE:
                netNm = "Vungle";
                break;
            case AD_IRONSOURCE:
                netNm = "Ironsource";
                break;
            case AD_COUPANG:
                netNm = "Coupang";
                break;
            case AD_ALLIANCEINTERNET:
                netNm = "AllianceInternet";
                break;
            case AD_MOBWITH:
                netNm = "Mobwith";
                break;
            case AD_PUBMATIC:
                netNm = "PubMatic";
                break;
            default:
                // Only the empty string becomes "none"; any other unmatched value keeps the input
                // assigned before the switch.
                if(netIdx.isEmpty()) {
                    netNm = "none";
                }
                break;
        }

        return netNm;
    }

    public enum COMPASSADTYPE {
        /**
         * The private name field is separate from Enum.name(): WARTERFALL.name() is "WARTERFALL"
         * while getName() is "v".
         */
        WARTERFALL("v"), BIDDING("b");
        private String name;
        COMPASSADTYPE(String str) { this.name = str; }
        public String getName() { return this.name; }
    }

    public enum CLASS {
        /**
         * Values are fully qualified activity class names kept as plain strings, so this enum
         * loads none of those classes.
         */
        GOOGLE("com.google.android.gms.ads.AdActivity"),
        ADOP("com.prilatec.sdk.interstitial.InterstitialAdopActivity"),
        ADOPREWARD("com.prilatec.sdk.reward.atom.RewardAdopActivity"),
        ADOPREWARDNEW("com.prilatec.sdk.reward.adop.RewardAtomActivity"),
        ADPIE_I("com.gomfactory.adpie.sdk.InterstitialActivity"),
        ADPIE_R("com.gomfactory.adpie.sdk.videoads.VideoFullScreenActivity"),
        UNITY("com.unity3d.services.ads.adunit.AdUnitActivity"),
        APPLOVIN("com.applovin.sdk.AppLovinWebViewActivity");

        private String name;
        CLASS(String str) { this.name = str; }
        public String getName() { return this.name; }
    }

    public enum ADTYPE {
        /**
         * Codes are set explicitly and run 1 to 5, one above each ordinal(), so reordering the
         * constants would change ordinal() but not getCode().
         */
        TYPE_BANNER(    "banner",           1),
        TYPE_INTERSTITIAL(    "interstitial",     2),
        TYPE_REWARD(    "reward",           3),
        TYPE_NATIVE(    "native",           4),
        TYPE_APPOPEN(    "appopen",         5);

        private String name;
        private int code;
        ADTYPE(String str, int code) {
            this.name = str;
            this.code = code;
        }
        public int getCode()    { return this.code; }
        public String getName() { return this.name; }
    }

    public enum LOGTYPE {
        /**
         * getName gives the lowercase token for each event, such as "nofill" for TYPE_NOFILL.
         */
        TYPE_REQ("req"),
        TYPE_LOAD("load"),
        TYPE_NOFILL("nofill"),
        TYPE_FAIL("fail"),
        TYPE_NOSHOW("noshow"),
        TYPE_SHOW("show"),
        TYPE_SHOWFAIL("showfail"),
        TYPE_CLICK("click"),
        TYPE_COMPLETE("complete"),
        TYPE_SKIP("skip"),
        TYPE_HOUSE("house");

        private String name;
        LOGTYPE(String name) {
            this.name = name;
        }
        public String getName()    { return this.name; }
    }

    public enum LOADSTATUS {
        /**
         * getName returns the lowercase form of each state, for example "loaded" for LOADED.
         */
        IDLE("idle"),
        LOADING("loading"),
        LOADED("loaded");

        private String name;
        LOADSTATUS(String name) {this.name = name;}
        public String getName() { return this.name; }
    }

    public enum ADIDSTATUS {
        /**
         * Four of the strings are simple exception class names and GDPR carries a marker string
         * instead; all are plain text, so no exception types are referenced here.
         */
        IO("IOException"),
        NOTAVAILABLE("GooglePlayServicesNotAvailableException"),
        REPAIRABLE("GooglePlayServicesRepairableException"),
        EXCEPTION("Exception"),
        GDPR("GDPRNOTCONSENT");

        private String name;
        ADIDSTATUS(String str) { this.name = str; }
        public String getName() { return this.name; }
    }

    public enum PLATFORM {
        /**
         * Numbers run 0 to 6 and match each constant's ordinal(), but getNumber reads the stored
         * value, so it survives a reordering.
         */
        Android("android", 0),
        iOS("ios", 1),
        Flutter("flutter", 2),
        ReactNative("reactnative", 3),
        Unity("unity", 4),
        Unreal("unreal", 5),
        Cocos2dx("cocos2dx", 6);

        private String name;
        private int number;

        PLATFORM(String name, int number){
            this.name = name;
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }

}
