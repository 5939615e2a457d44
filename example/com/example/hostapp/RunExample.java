package com.example.hostapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/**
 * Runs the example host app under Robolectric against the serving server stand-in and plays the
 * user: it watches the reward video to its end, closes each full-screen ad, then sends the app to
 * the background and back. Run: mvn -o test -Dtest=RunExample (not part of the normal suite).
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            // What Android does at process start: the provider that starts ProcessLifecycleOwner.
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "ad.helper.openbidding.lifecycle-process");
            ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).create();
            waitFor("init onInitialized");
            app.start().resume().visible();
            waitFor("banner on", "interstitial onShowAd", "reward onShowAd", "native on", "appopen onShowAd");

            ExampleActivity.print("-- the user watches the video to its end, then closes each full-screen ad --");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            closeAll();
            waitFor("interstitial onCloseAd", "reward onCloseAd", "appopen onCloseAd");

            ExampleActivity.print("-- the app goes to the background and comes back --");
            app.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.restart().resume();
            waitFor("appopen onShowAd", 2);
        } finally {
            StubServer.stop();
        }
    }

    /** Clicks the close button of every full-screen ad that is showing. */
    private static void closeAll() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) d.getWindow().getDecorView().findViewWithTag("close").performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String prefix) {
        int n = 0;
        synchronized (ExampleActivity.events) {
            for (String e : ExampleActivity.events) if (e.startsWith(prefix)) n++;
        }
        return n;
    }

    private static void waitFor(String prefix, int times) throws InterruptedException {
        for (int i = 0; i < 200 && count(prefix) < times; i++) step();
    }

    private static void waitFor(String... prefixes) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            boolean all = true;
            for (String p : prefixes) all &= count(p) > 0;
            if (all) return;
            step();
        }
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }
}
