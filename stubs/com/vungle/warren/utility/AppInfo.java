// Stand-in for the Vungle SDK's internal com.vungle.warren.utility.AppInfo, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.utility;

import android.content.Context;

public class AppInfo {
    private static AppInfo instance;

    public static synchronized AppInfo getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfo();
        }
        return instance;
    }
}
