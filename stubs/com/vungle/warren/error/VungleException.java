// Stand-in for the Vungle SDK's com.vungle.warren.error.VungleException (b() is the error code; 1 = no ad to serve)
package com.vungle.warren.error;

public class VungleException extends Exception {
    private final int code;

    public VungleException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int b() {
        return code;
    }
}
