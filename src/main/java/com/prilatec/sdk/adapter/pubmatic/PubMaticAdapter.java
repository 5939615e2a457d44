/*
 * Registers this network with the adapter framework. init stores an AdapterEntry holding the
 * network name, a lower-cased package name and a version under TAG in adaptedMap, and
 * getSdkVersion reads that version back. requireNonNull throws if init has not stored the entry
 * first.
 */
package com.prilatec.sdk.adapter.pubmatic;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Locale;
import java.util.Objects;

public class PubMaticAdapter extends Adapter {
    /**
     * This is the key in adaptedMap, and the banner, interstitial and reward adapters also use it
     * as their log tag and as the success code.
     */
    public static final String TAG = "ec4a2c71-58c8-11ed-a117-026864a21938";

    public PubMaticAdapter(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        AdapterEntry entry = new AdapterEntry();
        entry.setName(ReflectionFactor.ClassNameNetwork.PUBMATIC.VALUE);
        entry.setPackages(ReflectionFactor.ClassNameNetwork.PUBMATIC.name().toLowerCase(Locale.ROOT));
        entry.setVersion("2.7.1.4");
        adaptedMap.put(TAG, entry);
    }

    @Override
    protected String getSdkVersion() {
        return Objects.requireNonNull(adaptedMap.get(TAG)).getVersion();
    }
}
