// Stand-in for the Criteo SDK's native ad unit (com.criteo.publisher.model.NativeAdUnit).
package com.criteo.publisher.model;

public class NativeAdUnit extends AdUnit {

    public NativeAdUnit(String adUnitId) {
        super(adUnitId);
    }
}
