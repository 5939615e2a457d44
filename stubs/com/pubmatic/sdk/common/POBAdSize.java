// Stand-in for the PubMatic OpenWrap SDK's ad sizes (com.pubmatic.sdk.common.POBAdSize).
package com.pubmatic.sdk.common;

public class POBAdSize {

    public static final POBAdSize BANNER_SIZE_320x50 = new POBAdSize(320, 50);
    public static final POBAdSize BANNER_SIZE_320x100 = new POBAdSize(320, 100);
    public static final POBAdSize BANNER_SIZE_300x250 = new POBAdSize(300, 250);

    /**
     * The size is kept but, unlike OpenWrap's, it cannot be read back.
     */
    private final int width;
    private final int height;

    private POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
