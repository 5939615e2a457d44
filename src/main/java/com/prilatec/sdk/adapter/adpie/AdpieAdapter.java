/*
 * Registers the AdPie network's adapter entry, with its name, package and version, in adaptedMap
 * under TAG; getSdkVersion reads the version back from that entry.
 */
package com.prilatec.sdk.adapter.adpie;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;

import java.util.Locale;
import java.util.Objects;

public class AdpieAdapter extends Adapter {
    public static final String TAG = "c7923801-a94e-11ea-8e02-021baddf8c08";

    @Override
    public void init() {
        super.init();

        AdapterEntry entry = new AdapterEntry();

        entry.setName(ReflectionFactor.ClassNameNetwork.ADPIE.VALUE);
        // The package string is the lowercased enum constant name; Locale.ROOT keeps the result
        // the same on every device locale.
        entry.setPackages(ReflectionFactor.ClassNameNetwork.ADPIE.name().toLowerCase(Locale.ROOT));
        entry.setVersion("1.13.6.0");

        adaptedMap.put(TAG, entry);
    }

    public AdpieAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getSdkVersion() {
        // requireNonNull throws if init has not yet put the entry under TAG.
        return Objects.requireNonNull(adaptedMap.get(TAG)).getVersion();
    }
}
