package com.prilatec.sdk.adapter.admob;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Objects;

/**
 * Registers the AdMob adapter entry under TAG so its ad-type adapters can be found and its version
 * looked up later.
 */
public class AdMobAdapter extends Adapter {
    public static final String TAG = "ce56da00-1a18-11e9-9ed2-02c31b446301";

    @Override
    public void init() {
        super.init();

        AdapterEntry entry = new AdapterEntry();

        entry.setName(ReflectionFactor.ClassNameNetwork.ADMOB.VALUE);
        entry.setPackages(ReflectionFactor.ClassNameNetwork.ADMOB.name().toLowerCase());
        entry.setVersion("22.6.0.0");

        adaptedMap.put(TAG, entry);
    }

    public AdMobAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSdkVersion() {
        return Objects.requireNonNull(adaptedMap.get(TAG)).getVersion();
    }
}
