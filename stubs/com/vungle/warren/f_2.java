// Stand-in for the Vungle SDK's banner entry points (obfuscated name as the adapters call it): g loads, c checks, e builds the view
package com.vungle.warren;

import java.util.HashMap;
import java.util.Map;

public class f_2 {
    private static final Map<String, AdConfig.AdSize> sizes = new HashMap<>();

    public static void g(String placementId, e_2 config, q_2 callback) {
        sizes.put(placementId, config.a());
        Vungle.loadAd(placementId, callback);
    }

    public static boolean c(String placementId, AdConfig.AdSize adSize) {
        return Vungle.canPlay(placementId) && sizes.get(placementId) == adSize;
    }

    public static j0_2 e(String placementId, e_2 config, z_2 callback) {
        if (!Vungle.take(placementId)) {
            return null;
        }
        return new j0_2(Vungle.appContext, placementId, callback);
    }
}
