/*
 * Registers the AdPopcorn network: init() stores an AdapterEntry with name, package and version in
 * the inherited adaptedMap under TAG, and getSdkVersion() reads that version back. The banner,
 * interstitial and native adapters share the static doInit flag.
 */
package com.prilatec.sdk.adapter.adpopcorn;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Objects;

public class AdPopcornAdapter extends Adapter {

    public static final String TAG = "ccde2ee6-1e2d-11ef-8e98-026864a21938";
    protected static boolean doInit = false;

    @Override
    public void init() {
        super.init();
        AdapterEntry adapterEntry = new AdapterEntry();
        adapterEntry.setName(ReflectionFactor.ClassNameNetwork.ADPOPCORN.VALUE);
        adapterEntry.setPackages(ReflectionFactor.ClassNameNetwork.ADPOPCORN.name().toLowerCase());
        adapterEntry.setVersion("3.6.3.0");
        adaptedMap.put(TAG, adapterEntry);
    }

    public AdPopcornAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSdkVersion() {
        // If nothing is stored under TAG, as before init() runs, this throws NullPointerException.
        return Objects.requireNonNull(adaptedMap.get(TAG)).getVersion();
    }
}
