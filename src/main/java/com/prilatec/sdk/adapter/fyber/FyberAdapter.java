/*
 * Registers Fyber's adapter metadata (network name, package name, SDK version) in the shared
 * Adapter.adaptedMap under TAG when init runs, and getSdkVersion reads the version back from that
 * entry.
 */
package com.prilatec.sdk.adapter.fyber;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Objects;

public class FyberAdapter extends Adapter {

    /**
     * Keys the map entry and also serves as the log tag and success code for the banner and
     * interstitial adapters.
     */
    public static final String TAG = "b0745bea-6069-11eb-8e02-021baddf8c08";

    @Override
    public void init() {
        super.init();
        AdapterEntry entry = new AdapterEntry();
        entry.setName(ReflectionFactor.ClassNameNetwork.FYBER.VALUE);
        entry.setPackages(ReflectionFactor.ClassNameNetwork.FYBER.name().toLowerCase());
        entry.setVersion("8.2.3.4");
        Adapter.adaptedMap.put(TAG, entry);
    }

    public FyberAdapter(Context context) { super(context); }


    @Override
    protected String getSdkVersion() {
        AdapterEntry entry = Adapter.adaptedMap.get(TAG);
        // Throws NullPointerException if init has not yet put an entry under TAG.
        return Objects.requireNonNull(entry).getVersion();
    }
}
