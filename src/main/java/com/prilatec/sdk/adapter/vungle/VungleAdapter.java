/*
 * Describes the Vungle network to the adapter registry. init stores a name, package and version
 * entry under TAG in adaptedMap, and getSdkVersion reads that entry back. So init must run before
 * getSdkVersion, or the lookup returns null and the call throws.
 */
package com.prilatec.sdk.adapter.vungle;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

public class VungleAdapter extends Adapter {

    public static final String TAG = "1e1947d2-eff2-11e9-9e1d-02c31b446301";

    @Override
    public void init() {
        super.init();
        AdapterEntry entry = new AdapterEntry();
        entry.setName(ReflectionFactor.ClassNameNetwork.VUNGLE.VALUE);
        // The package is the VUNGLE constant's name in lower case.
        entry.setPackages(ReflectionFactor.ClassNameNetwork.VUNGLE.name().toLowerCase());
        entry.setVersion("6.12.1.3");
        adaptedMap.put(TAG, entry);
    }

    public VungleAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSdkVersion() {
        return adaptedMap.get(TAG).getVersion();
    }
}
