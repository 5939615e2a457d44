// Stand-in for the PubMatic OpenWrap SDK's application info (com.pubmatic.sdk.common.models.POBApplicationInfo).
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {

    private URL storeURL;

    public void setStoreURL(URL storeURL) {
        this.storeURL = storeURL;
    }
}
