// Stand-in for the PubMatic OpenWrap SDK's error (com.pubmatic.sdk.common.POBError).
package com.pubmatic.sdk.common;

public class POBError {

    /** No ad for the request (the adapters read it as no fill). */
    public static final int NO_ADS_AVAILABLE = 1002;
    /** show() without a loaded ad. */
    public static final int AD_NOT_READY = 1011;

    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Stand-in rule: an ad unit id that is null, empty or starts with "nofill" gets no ad. */
    public static boolean isNoFill(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() || adUnitId.startsWith("nofill");
    }

    @Override
    public String toString() {
        return "POBError{code=" + errorCode + ", message=" + errorMessage + "}";
    }
}
