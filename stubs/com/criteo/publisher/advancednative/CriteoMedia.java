// Stand-in for the Criteo SDK's native media reference (com.criteo.publisher.advancednative.CriteoMedia).
package com.criteo.publisher.advancednative;

import java.net.URL;

public class CriteoMedia {

    private final URL imageUrl;

    CriteoMedia(URL imageUrl) {
        this.imageUrl = imageUrl;
    }

    public URL getImageUrl() {
        return imageUrl;
    }
}
