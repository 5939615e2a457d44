// Stand-in for the Criteo SDK's renderer helper (com.criteo.publisher.advancednative.RendererHelper).
package com.criteo.publisher.advancednative;

public class RendererHelper {

    public void setMediaInView(CriteoMedia media, CriteoMediaView view) {
        view.setMedia(media);
    }
}
