// Stand-in for the Mintegral SDK's DeviceUtils: getLanguage gives the device locale as language_COUNTRY (e.g. zh_TW)
package com.mbridge.msdk.foundation.tools;

import android.content.Context;

public class DeviceUtils {
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toString();
    }
}
