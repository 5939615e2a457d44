// Stand-in for the PubMatic OpenWrap SDK's global settings (com.pubmatic.sdk.common.OpenWrapSDK): it only keeps them.
package com.pubmatic.sdk.common;

import com.pubmatic.sdk.common.models.POBApplicationInfo;

/**
 * The settings are stored but never read, unlike OpenWrap, which applies them.
 */
public class OpenWrapSDK {

    public enum LogLevel {
        Debug,
        Error
    }

    private static LogLevel logLevel = LogLevel.Error;
    private static POBApplicationInfo applicationInfo;
    private static boolean coppa;

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    public static void setApplicationInfo(POBApplicationInfo info) {
        applicationInfo = info;
    }

    public static void setCoppa(boolean enabled) {
        coppa = enabled;
    }
}
