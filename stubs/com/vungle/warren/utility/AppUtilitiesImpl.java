// Stand-in for the Vungle SDK's internal com.vungle.warren.utility.AppUtilitiesImpl, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.utility;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtilitiesImpl implements NetworkMonitor {
    private final File appDir;
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final ExecutorService networkExecutor = Executors.newCachedThreadPool();
    private final ExecutorService jobExecutor = Executors.newSingleThreadExecutor();
    private final Map sessionStore = new HashMap();

    public AppUtilitiesImpl(Context context) {
        appDir = new File(context.getFilesDir(), "vungle");
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ExecutorService getNetworkExecutor() {
        return networkExecutor;
    }

    public ExecutorService getJobExecutor() {
        return jobExecutor;
    }

    public Map getSessionStore() {
        return sessionStore;
    }

    public String getUserAgent() {
        return System.getProperty("http.agent");
    }

    public File getAppDir() {
        return appDir;
    }
}
