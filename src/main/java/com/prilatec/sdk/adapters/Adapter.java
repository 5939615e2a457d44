package com.prilatec.sdk.adapters;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A network adapter found by AdapterUtil. init() registers its AdapterEntry in adaptedMap under
 * the network's id.
 */
public abstract class Adapter {

    public static Map<String, AdapterEntry> adaptedMap = new HashMap<>();

    protected Context mContext;

    public Adapter(Context context) {
        this.mContext = context;
    }

    public void init() {
    }

    public void reset() {
    }

    protected abstract String getSdkVersion();
}
