/*
 * Checks the ad-blocking window kept by AdFrequency. Calling start sets a blocked state, and that
 * state is still read as blocked after the shared instance is dropped, so it must come back from
 * storage. The state clears itself after the block time, and the change listener hears each step.
 * A zero block time leaves start without effect. setUp drops the static instance before every
 * test, so each getInstance call builds a new object.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // A new process starts without the shared instance.
    private static void dropInstance() throws Exception {
        Field f = AdFrequency.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        dropInstance();
    }

    @Test
    public void startBlocksPersistsTellsListenerAndClearsAfterTheTime() throws Exception {
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        AdFrequency frequency = AdFrequency.getInstance(context);
        // This block time has to end inside the 5-second poll below; otherwise the third listener
        // call never arrives and the assertions fail.
        frequency.setAdBlockTime(600);
        frequency.setChangeListener(heard::add);

        frequency.start();
        assertTrue(frequency.isAdBlock());

        dropInstance();
        assertTrue(AdFrequency.getInstance(context).isAdBlock());

        long until = System.currentTimeMillis() + 5000;
        // The clearing runs off this thread on its own timer, so the test polls every 50 ms for up
        // to 5 s until the listener has been called three times.
        while (heard.size() < 3 && System.currentTimeMillis() < until) {
            Thread.sleep(50);
        }
        // The listener must have heard false, then true, then false. The list is copy-on-write
        // because these calls may come from another thread.
        assertEquals(Arrays.asList(false, true, false), heard);
        assertFalse(AdFrequency.getInstance(context).isAdBlock());
    }

    @Test
    public void zeroBlockTimeMakesStartDoNothing() {
        AdFrequency frequency = AdFrequency.getInstance(context);
        frequency.setAdBlockTime(0);
        frequency.start();
        assertFalse(frequency.isAdBlock());
    }
}
