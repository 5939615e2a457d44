/*
 * Builds adapter class names from network enum constants and loads those classes by reflection.
 * checkAdapter tries to create an adapter for each network on the IO scheduler, resetAdapter
 * creates one adapter and calls its reset, and getAdNetworkPath derives per-ad-type class names
 * from Adapter.adaptedMap. Class names are the adapter package, the lower-cased enum name as a
 * subpackage, then the enum's VALUE plus the "Adapter" suffix.
 */
package com.prilatec.sdk.adapters;

import android.content.Context;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.Reflection;
import com.prilatec.sdk.ReflectionFactor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import io.reactivex.rxjava3.functions.Function;

import java.lang.reflect.Constructor;
import java.util.EnumSet;
import java.util.Locale;

import io.reactivex.rxjava3.schedulers.Schedulers;

public class AdapterUtil {

    public static final String ADAPTER_END_NAME = "Adapter";

    /**
     * Static and unsynchronized; getVersions returns null until setVersions has been called.
     */
    private static String adaptersVersion;
    public static Observable<Adapter> checkAdapter(Context context) {
        // Starts from every network constant, then drops three that are not probed here.
        EnumSet<ReflectionFactor.ClassNameNetwork> items = EnumSet.allOf(ReflectionFactor.ClassNameNetwork.class);
        items.remove(ReflectionFactor.ClassNameNetwork.ADMANAGER);
        items.remove(ReflectionFactor.ClassNameNetwork.APPLOVINMAX);
        items.remove(ReflectionFactor.ClassNameNetwork.ADOP);
        
        return Observable.fromIterable(items)
                .flatMap(new Function<ReflectionFactor.ClassNameNetwork, ObservableSource<Adapter>>() {
                    @Override
                    public ObservableSource<Adapter> apply(ReflectionFactor.ClassNameNetwork item) throws Exception {
                        // For a constant named FOO whose VALUE is "Foo", this yields the adapter
                        // package followed by ".foo.FooAdapter".
                        StringBuffer adapterClassName = new StringBuffer()
                                .append(ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE)
                                .append(".")
                                .append(item.name().toLowerCase(Locale.ROOT))
                                .append(".")
                                .append(item.VALUE)
                                .append(ADAPTER_END_NAME);

                        // defer delays the reflective lookup until subscription, so class loading
                        // runs on the IO scheduler. A class with no (Context) constructor gives an
                        // empty source and is skipped, while a failed instantiation errors the
                        // whole merged stream.
                        return Observable.defer(() -> {
                                    Constructor<?> adapterConstructor  = Reflection.getConstructor(adapterClassName.toString(), Context.class);
                                    if(adapterConstructor  != null) {
                                        try {
                                            Adapter adapter = new Reflection<Adapter>().createInstance(adapterConstructor, context);
                                            return Observable.just(adapter);
                                        } catch (Exception ex) {
                                            return Observable.error(ex);
                                        }
                                    } else {
                                        return Observable.empty();
                                    }
                                }
                        ).subscribeOn(Schedulers.io());
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * The ad type is prepended to the entry's name inside the class name rather than added as a
     * package, so the result is the adapter package, the entry's packages, then adType + name +
     * "Adapter".
     */
    public static String getAdNetworkPath(String adType, String network){
        AdapterEntry adapterEntry = Adapter.adaptedMap.get(network);
        return ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE + "." + adapterEntry.getPackages() + "." + adType + adapterEntry.getName() + ADAPTER_END_NAME;
    }

    /**
     * Runs off the caller's thread and returns at once; the outcome is only logged on failure.
     */
    public static void resetAdapter(Context context, ReflectionFactor.ClassNameNetwork classname){
        Observable.fromCallable(() -> {
            StringBuffer classNameBuffer = new StringBuffer()
                    .append(ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE)
                    .append(".")
                    .append(classname.name().toLowerCase(Locale.ROOT))
                    .append(".")
                    .append(classname.VALUE)
                    .append(ADAPTER_END_NAME);

            // If this is null, RxJava 3 turns the null callable result into a
            // NullPointerException, which reaches the error consumer below and is only logged.
            return Reflection.getConstructor(classNameBuffer.toString(), Context.class);
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe((adapterConstructor) -> {
                    Adapter adapter = new Reflection<Adapter>().createInstance(adapterConstructor, context);
                    adapter.reset();
                }, error -> LogUtil.write_Log(AdapterUtil.class.getName(), "Adapter Reset Failed : " + error.getMessage()));
    }

    public static String getVersions() {
        return AdapterUtil.adaptersVersion;
    }

    public static void setVersions(String versions) {
        AdapterUtil.adaptersVersion = versions;
    }
}
