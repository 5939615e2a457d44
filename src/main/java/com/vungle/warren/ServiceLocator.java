/*
 * Acts as a process-wide dependency container: getInstance creates one locator bound to the
 * application context, and its constructor registers one provider per service type. get maps a
 * requested class to a registered key, returns the cached instance for that key or asks its
 * provider to create one, and stores the result unless the provider opts out. Providers call get
 * from inside create, so asking for one service builds its dependencies first, depth first.
 * resolve and isCreated hold the locator's lock, and reset drops the singleton so the next
 * getInstance starts with empty caches.
 */
package com.vungle.warren;

import android.content.Context;

import ads.AdController;
import ads.AdRequestManager;
import ads.ConfigCallbacks;
import analytics.EventTracker;
import com.google.gson.Gson;
import com.vungle.warren.downloader.DownloadStore;
import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import com.vungle.warren.utility.Scheduler;
import crypto.Cryptor;
import jobs.JobRunner;
import prefs.PreferenceHelper;
import prefs.PreferenceStore;
import storage.AssetStore;
import storage.FileStorage;
import storage.StorageConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ServiceLocator {

    /**
     * Guarded by the class lock in getInstance and reset.
     */
    private static ServiceLocator instance;
    final Context appContext;
    /**
     * Maps registered type to Provider; filled only by registerProviders and read afterwards.
     */
    private Map providers = new HashMap();
    /**
     * Maps registered type to created service, keyed by the registered type rather than the class
     * the caller asked for.
     */
    private Map instances = new HashMap();

    static final PlacementSource placementSource = new PlacementSourceImpl();

    static final ConfigCallbacks.ConfigCallback reconfigureCallback =
            new ConfigCallbacks.ConfigCallback() {
                @Override
                public void reconfigure() {
                    Vungle.reConfigure();
                }
            };

    private ServiceLocator(Context context)
    {
        // Keeps the application context rather than the caller's, so a short-lived context such as
        // an activity is not held.
        appContext = context.getApplicationContext();
        registerProviders();
    }

    /**
     * Keys are what findKey matches against; if two keys were both supertypes of a requested
     * class, the one chosen would depend on HashMap iteration order.
     */
    private void registerProviders() {
        providers.put(AdRequestManager.class, new AdRequestManagerProvider(this));
        providers.put(AdController.class, new AdControllerProvider(this));
        providers.put(AdLifecycleManager.class, new AdLifecycleProvider(this));
        providers.put(Downloader.class, new DownloaderProvider(this));
        providers.put(VungleApiClient.class, new ApiClientProvider(this));
        providers.put(Database.class, new DatabaseProvider(this));
        providers.put(JobRunner.class, new JobRunnerProvider(this));
        providers.put(AssetStore.class, new DatabaseStorageProvider(this));
        providers.put(FileStorage.class, new StorageProvider(this));
        providers.put(EventTracker.class, new AnalyticsProvider(this));
        providers.put(AppUtilities.class, new UtilityProvider(this));
        providers.put(ConfigStore.class, new ConfigProvider(this));
        providers.put(PlacementSource.class, new PlacementsProvider(this));
        providers.put(AdRequestRunner.class, new AdRequestRunnerProvider(this));
        providers.put(DownloadStore.class, new DownloadQueueProvider(this));
        providers.put(SessionTracker.class, new AdRequestTrackerProvider(this));
        providers.put(Scheduler.class, new ClockProvider(this));
        providers.put(ResourceLoader.class, new ResourceProvider(this));
        providers.put(PreferenceStore.class, new PreferencesProvider(this));
        providers.put(PreferenceHelper.PreferenceEditor.class, new PreferencesEditorProvider(this));
        providers.put(AdListenerRegistry.class, new ListenerProvider(this));
        providers.put(StorageConfig.class, new ConfigStoreProvider(this));
        providers.put(Gson.class, new GsonProvider(this));
        providers.put(Cryptor.class, new AdMetadataProvider(this));
        providers.put(AdManager.class, new AdManagerProvider(this));
    }

    /**
     * Only clears the singleton: the old locator and its cached services live on for whoever still
     * references them.
     */
    static synchronized void reset() {
        instance = null;
    }

    /**
     * The context matters only on the first call after creation or reset; later calls return the
     * existing locator and ignore it.
     */
    static synchronized ServiceLocator getInstance(final Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    /**
     * Not synchronized itself; resolve wraps it in the lock, and because Java monitors are
     * reentrant, nested get calls made by providers inside create run under that same lock.
     */
    final Object get(Class type) {
        Class key = findKey(type);
        Object result = instances.get(key);
        Provider provider;
        // For example get(Database.class) misses the cache, so DatabaseProvider first gets
        // AppUtilities and AssetStore, and AssetStore in turn needs FileStorage and StorageConfig,
        // before the Database is built and stored.
        if (result == null) {
            provider = (Provider) providers.get(key);
            if (provider == null)
                throw new IllegalArgumentException("Unknown class");
        } else {
            return result;
        }
        result = provider.create();
        // A provider returning null would be asked again on every get, since a stored null reads
        // as absent above.
        if (provider.isCacheable()) {
            instances.put(key, result);
        }
        return result;
    }

    // Returns the first registered type that the requested type can be assigned to.
    private Class findKey(Class type) {
        Iterator iterator = providers.keySet().iterator();
        while (iterator.hasNext()) {
            Class candidate = (Class) iterator.next();
            if (candidate.isAssignableFrom(type))
                return candidate;
        }
        // Reached when no registered type is the requested class or a supertype of it, e.g.
        // get(Object.class).
        throw new IllegalArgumentException("Unknown dependency for " + type);
    }

    synchronized Object resolve(Class type) {
        return get(type);
    }

    /**
     * True only once a cacheable provider has stored its result; unknown types throw from findKey
     * rather than returning false.
     */
    synchronized boolean isCreated(Class type) {
        return instances.containsKey(findKey(type));
    }

    /**
     * Inner class, so subclasses pass the enclosing locator with locator.super(); create builds
     * one service and may call get for its dependencies.
     */
    abstract class Provider {
        abstract Object create();

        /**
         * Default true makes get store and reuse the result; overriding with false yields a new
         * object per request.
         */
        boolean isCacheable() {
            return true;
        }
    }

}
