package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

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

    /** Play services' advertising id lookup, answering with the id set here. */
    @Implements(AdvertisingIdClient.class)
    public static class ShadowAdvertisingIdClient {
        static String id;

        @Implementation
        protected static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return new AdvertisingIdClient.Info(id, false);
        }
    }

    @Test
    @Config(shadows = ShadowAdvertisingIdClient.class)
    public void aValidAdidAfterAFallbackIsFlaggedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        // An all-zero id, as a device gives when the user has opted out, falls back to the UUID.
        ShadowAdvertisingIdClient.id = "00000000-0000-0000-0000-000000000000";
        assertEquals(Common.getUUID(context), Common.getADID(context));
        assertEquals("N", Common.isGetAdid());

        ShadowAdvertisingIdClient.id = "38400000-8cf0-11bd-b23e-10b96e40000d";
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", Common.getADID(context));
        assertEquals("Y", Common.isGetAdid());
    }
}
