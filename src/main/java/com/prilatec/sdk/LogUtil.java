package com.prilatec.sdk;

import android.util.Log;

/**
 * Debug log of the SDK core, written only while Common.isDEBUG() is set.
 */
public class LogUtil {

    public static void write_Log(String tag, String msg) {
        if (Common.isDEBUG()) {
            Log.d(Common.LOG_NAME, "[" + tag + "] " + msg);
        }
    }
}
