package com.prilatec.sdk;

import android.util.Size;

/**
 * What a listener is told about the ad it hears of: the network, the ad type and, for banners,
 * the requested size (null otherwise).
 */
public class BMAdInfo {
    private final String adNetworkName;
    private final String adType;
    private final Size bannerAdSize;

    public BMAdInfo(String adNetworkName, String adType, Size bannerAdSize) {
        this.adNetworkName = adNetworkName;
        this.adType = adType;
        this.bannerAdSize = bannerAdSize;
    }

    public String getAdNetworkName() {
        return adNetworkName;
    }

    public String getAdType() {
        return adType;
    }

    public Size getBannerAdSize() {
        return bannerAdSize;
    }

    @Override
    public String toString() {
        return "BMAdInfo{adNetworkName=" + adNetworkName + ", adType=" + adType + ", bannerAdSize=" + bannerAdSize + "}";
    }
}
