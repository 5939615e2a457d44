/*
 * Checks that a repeating BidmadTimer starts again after each finish, with time moved forward on
 * Robolectric's main looper. Once repeat is turned off, the round already running ends and no new
 * round follows.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BidmadTimerTest {
    private int finished;

    @Test
    public void aRepeatingTimerStartsAgainAfterEachFinish() {
        BidmadTimer timer = new BidmadTimer(1000, 500) {
            @Override
            public void onTimerTick(long millisUntilFinished) {
            }

            @Override
            public void onTimerFinish() {
                finished++;
            }
        };
        timer.setRepeat(true);
        timer.start();

        // With a 1000 ms timer, 2600 ms of looper time covers finishes at about 1000 and 2000 ms,
        // while the third round is still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(2, finished);

        timer.setRepeat(false);
        // The round already started finishes once more, which makes the count 3. With repeat off
        // it does not start again, even with 3000 ms more of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(3, finished);
    }
}
