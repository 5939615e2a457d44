// Stand-in for the Criteo SDK's interstitial ad unit (com.criteo.publisher.model.InterstitialAdUnit).
package com.criteo.publisher.model;

public class InterstitialAdUnit extends AdUnit {

    public InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
