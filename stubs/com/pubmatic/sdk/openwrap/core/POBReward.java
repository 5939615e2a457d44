// Stand-in for the PubMatic OpenWrap SDK's reward (com.pubmatic.sdk.openwrap.core.POBReward).
package com.pubmatic.sdk.openwrap.core;

public class POBReward {

    private final String currencyType;
    private final int amount;

    public POBReward(String currencyType, int amount) {
        this.currencyType = currencyType;
        this.amount = amount;
    }
}
