// Stand-in for the Criteo SDK's banner ad unit (com.criteo.publisher.model.BannerAdUnit).
package com.criteo.publisher.model;

public class BannerAdUnit extends AdUnit {

    public BannerAdUnit(String adUnitId, AdSize size) {
        super(adUnitId);
    }
}
