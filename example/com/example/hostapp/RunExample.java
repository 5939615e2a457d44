package com.example.hostapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.StubServer;

/**
 * Runs the example host app under Robolectric against the serving server stand-in:
 * mvn -o test -Dtest=RunExample (not part of the normal test suite; prints each callback).
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            ActivityController<ExampleActivity> app = Robolectric.buildActivity(ExampleActivity.class).create();
            waitFor("init onInitialized");
            app.start().resume().visible();
            waitFor("banner on", "interstitial onShowAd", "reward onCloseAd", "native on", "appopen onShowAd");
            ExampleActivity.print("-- the app goes to the background and comes back --");
            app.pause().stop();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            int shown = count("appopen onShowAd");
            app.restart().start().resume();
            for (int i = 0; i < 200 && count("appopen onShowAd") == shown; i++) step();
        } finally {
            StubServer.stop();
        }
    }

    private static int count(String prefix) {
        int n = 0;
        synchronized (ExampleActivity.events) {
            for (String e : ExampleActivity.events) if (e.startsWith(prefix)) n++;
        }
        return n;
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
