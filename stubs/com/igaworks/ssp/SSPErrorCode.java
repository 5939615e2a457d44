// Stand-in for the AdPopcorn SSP error (com.igaworks.ssp.SSPErrorCode): code 5002 is no fill, 5003 a show with no ad loaded.
package com.igaworks.ssp;

public class SSPErrorCode {

    public static final int NO_AD = 5002;
    public static final int NOT_LOADED = 5003;

    private final int errorCode;
    private final String errorMessage;

    public SSPErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
