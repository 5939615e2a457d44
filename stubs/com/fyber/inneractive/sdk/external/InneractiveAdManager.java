// Stand-in for the Fyber Marketplace SDK's manager (com.fyber.inneractive.sdk.external.InneractiveAdManager): keeps the app id and flags only.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveAdManager {

    private static String appId;
    private static boolean child;

    /** An empty app id fails to initialize. */
    public static void initialize(Context context, String appId, OnFyberMarketplaceInitializedListener listener) {
        // Init succeeds on any non-empty app id with no network call here, whereas the Fyber SDK
        // initializes against its servers.
        boolean ok = appId != null && !appId.isEmpty();
        InneractiveAdManager.appId = ok ? appId : null;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFyberMarketplaceInitialized(ok
                ? OnFyberMarketplaceInitializedListener.FyberInitStatus.SUCCESSFULLY
                : OnFyberMarketplaceInitializedListener.FyberInitStatus.FAILED));
    }

    public static boolean wasInitialized() {
        return appId != null;
    }

    public static String getAppId() {
        return appId;
    }

    public static void destroy() {
        appId = null;
    }

    public static void currentAudienceIsAChild() {
        child = true;
    }

    public static boolean isCurrentUserAChild() {
        return child;
    }
}
