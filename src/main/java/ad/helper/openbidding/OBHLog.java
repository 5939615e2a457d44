package ad.helper.openbidding;

import android.util.Log;

import com.prilatec.sdk.Common;

/**
 * Log of the app-facing layer. write() logs only in debug mode; exact() always logs, at level
 * "e" (error) or otherwise debug.
 */
public class OBHLog {
    private static final String LOG_NAME = "OpenBiddingHelper";

    public static void write(String tag, String msg) {
        if (Common.isDEBUG()) {
            Log.d(LOG_NAME, "[" + tag + "] " + msg);
        }
    }

    public static void exact(String tag, String msg, String level) {
        if ("e".equals(level)) {
            Log.e(LOG_NAME, "[" + tag + "] " + msg);
        } else {
            Log.d(LOG_NAME, "[" + tag + "] " + msg);
        }
    }
}
