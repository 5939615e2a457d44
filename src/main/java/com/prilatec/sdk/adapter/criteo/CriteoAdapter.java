/*
 * Registers the Criteo network with the adapter framework. init stores an entry with the network's
 * reflection name, its lowercased enum name as the package and a fixed SDK version under TAG, and
 * getSdkVersion reads that entry back.
 */
package com.prilatec.sdk.adapter.criteo;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Locale;
import java.util.Objects;

public class CriteoAdapter extends Adapter {

    public static final String TAG = "b07341be-50ba-4710-975c-af033f0abf51";

    @Override
    public void init() {
        super.init();

        AdapterEntry adapterEntry = new AdapterEntry();
        adapterEntry.setName(ReflectionFactor.ClassNameNetwork.CRITEO.VALUE);
        adapterEntry.setPackages(ReflectionFactor.ClassNameNetwork.CRITEO.name().toLowerCase(Locale.ROOT));
        adapterEntry.setVersion("6.0.0.2");
        adaptedMap.put(TAG, adapterEntry);
    }

    public CriteoAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSdkVersion() {
        AdapterEntry adapterEntry = adaptedMap.get(TAG);
        // Throws NullPointerException if init has not yet stored an entry under TAG.
        return Objects.requireNonNull(adapterEntry).getVersion();
    }

}
