package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    @Test
    public void getAdidFallsBackToTheStoredUuid() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Called off the main thread, as the SDK does; no Play services here, so no advertising id.
        String first = Executors.newSingleThreadExecutor().submit(() -> Common.getADID(context)).get(20, TimeUnit.SECONDS);
        String second = Executors.newSingleThreadExecutor().submit(() -> Common.getADID(context)).get(20, TimeUnit.SECONDS);

        assertEquals(first, UUID.fromString(first).toString());
        assertEquals(first, second);
        assertEquals(first, Common.getUUID(context));
        assertEquals("N", Common.isGetAdid());
    }
}
