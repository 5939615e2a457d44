// Stand-in for the Vungle SDK's internal com.vungle.warren.utility.AppUtilities, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.utility;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public interface AppUtilities {
    ExecutorService getExecutorService();

    ExecutorService getExecutor();

    ExecutorService getNetworkExecutor();

    ExecutorService getJobExecutor();

    Map getSessionStore();

    String getUserAgent();

    File getAppDir();
}
