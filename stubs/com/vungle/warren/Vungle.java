// Stand-in for the Vungle SDK's com.vungle.warren.Vungle: init builds the SDK's services through ServiceLocator;
// a placement id starting with "nofill" fails to load with code 1 (no ad), any other loads; play runs the callbacks.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Set<String> validPlacements = new HashSet<>();
    private static final Set<String> readyPlacements = new HashSet<>();
    private static boolean initialized;
    static Context appContext;

    public enum Consent {
        OPTED_IN, OPTED_OUT
    }

    public static void init(String appId, Context context, final o_2 callback) {
        ServiceLocator locator = ServiceLocator.getInstance(context);
        locator.resolve(AdRequestRunner.class);
        locator.resolve(AdListenerRegistry.class);
        locator.resolve(AdManager.class);
        appContext = locator.appContext;
        initialized = true;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Kept by nobody here: the stand-in serves the same ads whatever the consent. */
    public static void updateConsentStatus(Consent status, String version) {
    }

    /** The stand-in shows no close dialog, so the texts are not kept. */
    public static void setIncentivizedFields(String userId, String title, String body, String keepWatching, String close) {
    }

    public static Collection getValidPlacements() {
        return new HashSet<>(validPlacements);
    }

    /** Forgets the placements learnt so far; the next loads learn them again. */
    static void reConfigure() {
        validPlacements.clear();
    }

    public static void loadAd(final String placementId, final q_2 callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (placementId.startsWith("nofill")) {
                    callback.onError(placementId, new VungleException(1, "No ad to serve for " + placementId));
                    return;
                }
                validPlacements.add(placementId);
                readyPlacements.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    /** Takes the loaded ad of the placement, false if none is loaded. */
    static boolean take(String placementId) {
        return readyPlacements.remove(placementId);
    }

    static boolean canPlay(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void playAd(final String placementId, AdConfig config, final z_2 callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!take(placementId)) {
                    callback.onError(placementId, new VungleException(10, "No loaded ad for " + placementId));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdViewed(placementId);
                callback.onAdRewarded(placementId);
                callback.onAdEnd(placementId, true, false);
                callback.onAdEnd(placementId);
            }
        });
    }
}
