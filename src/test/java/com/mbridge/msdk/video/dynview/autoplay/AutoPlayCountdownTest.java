/*
 * Robolectric tests for AutoPlayCountdown: the countdown label's text in each locale, and the
 * timing of ticks before the callback receives the map passed to start. Both tests read the label
 * from a TextView that start updates on the main looper.
 */
package com.mbridge.msdk.video.dynview.autoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AutoPlayCountdownTest {

    private static String labelAfterFirstTick(String qualifiers) {
        // The qualifiers switch the resource locale before the view is created.
        RuntimeEnvironment.setQualifiers(qualifiers);
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        // With 2500 ms the first label reads 2 seconds in every locale checked below; the callback
        // does nothing and the map is null.
        new AutoPlayCountdown(map -> { }).start(tv, 2500, null);
        // idle runs only the tasks already due, so only the first tick's label is set.
        shadowOf(Looper.getMainLooper()).idle();
        return tv.getText().toString();
    }

    @Test
    public void labelFollowsDeviceLanguage() {
        // The expected strings must match exactly, including the trailing space in the "ko" form.
        assertEquals("2 \ucd08 \ud6c4 \uc790\ub3d9 \uc7ac\uc0dd ", labelAfterFirstTick("ko"));
        assertEquals("Automatische Wiedergabe nach 2 Sekunden", labelAfterFirstTick("de"));
        assertEquals("2 \u79d2\u5f8c\u81ea\u52d5\u64ad\u653e", labelAfterFirstTick("zh-rTW"));
        assertEquals("2 \u79d2\u540e\u81ea\u52a8\u64ad\u653e", labelAfterFirstTick("zh-rCN"));
        assertEquals("Auto play after 2 s", labelAfterFirstTick("en"));
    }

    @Test
    public void countsDownThenHandsTheMapOn() {
        TextView tv = new TextView(RuntimeEnvironment.getApplication());
        Map extra = Collections.singletonMap("k", "v");
        Map[] handed = new Map[1];
        AutoPlayCountdown countdown = new AutoPlayCountdown(map -> handed[0] = map);
        countdown.start(tv, 3000, extra);
        // 1500 ms into a 3000 ms countdown the label reads 2 s and the callback has not yet run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("Auto play after 2 s", tv.getText().toString());
        assertEquals(null, handed[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSame(extra, handed[0]);
        // Three more seconds pass the end: the callback gets the same map instance, and tickCount
        // shows three ticks in all.
        assertEquals(3, countdown.tickCount);
    }
}
