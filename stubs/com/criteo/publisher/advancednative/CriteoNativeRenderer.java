// Stand-in for the Criteo SDK's native renderer type (com.criteo.publisher.advancednative.CriteoNativeRenderer).
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CriteoNativeRenderer {
    View createNativeView(Context context, ViewGroup parent);
    void renderNativeView(RendererHelper helper, View nativeView, CriteoNativeAd nativeAd);
}
