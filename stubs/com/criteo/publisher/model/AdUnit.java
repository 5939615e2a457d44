// Stand-in for the Criteo SDK's ad unit base type (com.criteo.publisher.model.AdUnit).
package com.criteo.publisher.model;

public abstract class AdUnit {

    private final String adUnitId;

    protected AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
