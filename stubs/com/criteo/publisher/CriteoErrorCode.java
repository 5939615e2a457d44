// Stand-in for the Criteo SDK's error codes (com.criteo.publisher.CriteoErrorCode).
package com.criteo.publisher;

public enum CriteoErrorCode {
    ERROR_CODE_INTERNAL_ERROR,
    ERROR_CODE_NETWORK_ERROR,
    ERROR_CODE_INVALID_REQUEST,
    ERROR_CODE_NO_FILL;

    /** Stand-in rule: an ad unit id that is null, empty or starts with "nofill" gets no fill. */
    public static boolean isNoFill(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() || adUnitId.startsWith("nofill");
    }
}
