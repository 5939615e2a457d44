package com.prilatec.sdk;

/**
 * The parts of an adapter class name: package, ad-type prefix and network stem.
 */
public class ReflectionFactor {

    public enum PackageName {
        NETWORK_ADAPTER("com.prilatec.sdk.adapter");

        public final String VALUE;

        PackageName(String value) {
            VALUE = value;
        }
    }

    public enum AdTypeName {
        BANNER("AdView"),
        NATIVEAD("Native"),
        INTERSTITIAL("Interstitial"),
        REWARD("Reward"),
        APPOPEN("AppOpen");

        public final String VALUE;

        AdTypeName(String value) {
            VALUE = value;
        }
    }

    /**
     * name() lower-cased is the adapter's package, VALUE its class-name stem.
     */
    public enum ClassNameNetwork {
        ADMOB("AdMob"),
        ADPIE("Adpie"),
        ADPOPCORN("AdPopcorn"),
        CRITEO("Criteo"),
        FYBER("Fyber"),
        PUBMATIC("PubMatic"),
        VUNGLE("Vungle"),
        ADMANAGER("AdManager"),
        APPLOVINMAX("AppLovinMax"),
        ADOP("Adop");

        public final String VALUE;

        ClassNameNetwork(String value) {
            VALUE = value;
        }
    }
}
