// Stand-in for the Vungle SDK's com.vungle.warren.AdConfig (the stand-in plays the same whatever is set)
package com.vungle.warren;

public class AdConfig {

    public enum AdSize {
        VUNGLE_MREC, BANNER
    }

    public void i(int orientation) {
    }

    public void j(boolean flag) {
    }
}
