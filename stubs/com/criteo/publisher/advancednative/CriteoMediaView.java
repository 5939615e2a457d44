// Stand-in for the Criteo SDK's media view (com.criteo.publisher.advancednative.CriteoMediaView): a plain placeholder, nothing is fetched.
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class CriteoMediaView extends View {

    public CriteoMediaView(Context context) {
        super(context);
    }

    void setMedia(CriteoMedia media) {
        setContentDescription(media.getImageUrl().toString());
        setBackgroundColor(Color.rgb(0, 140, 200));
    }
}
