// Stand-in for the AdPopcorn SSP banner sizes (com.igaworks.ssp.AdSize).
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50,
    BANNER_320x100,
    BANNER_300x250,
    BANNER_ADAPTIVE_SIZE
}
