package com.prilatec.sdk;

/**
 * Receives the extra events of a banner, besides load, click and fail.
 */
public interface AdExtraEventListner {

    enum ExtarEventType {
        COMPLETE
    }

    void onExtraEvent(ExtarEventType type, BMAdInfo bmAdInfo);
}
