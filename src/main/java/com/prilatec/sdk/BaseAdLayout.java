/*
 * A RelativeLayout exposing the three standard view constructors, so it can be created in code or
 * inflated from XML with attributes and a default style.
 */
package com.prilatec.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The layout that the ad modules are built on.
 */
public class BaseAdLayout extends RelativeLayout {

    public BaseAdLayout(Context context) {
        super(context);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
