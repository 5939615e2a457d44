// Stand-in for the AdPie SDK entry point (com.gomfactory.adpie.sdk.AdPieSDK): keeps the media id it is initialized with.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class AdPieSDK {

    private static final AdPieSDK INSTANCE = new AdPieSDK();

    private String mediaId;

    public static AdPieSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return mediaId != null;
    }

    public void initialize(Context context, String mediaId) {
        this.mediaId = mediaId;
    }
}
