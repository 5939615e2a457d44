/*
 * Runs the serving request, event-log and auth calls against StubServer. The server runs for the
 * whole class. setUp points ApiUrl at the stub domain and clears its records before each test.
 * fetch starts a DataParsingTask and polls until the callback sets result or failed, idling the
 * main looper between checks. await returns silently when time runs out, so each test asserts the
 * outcome itself.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.defined.ApiUrl;
import com.prilatec.sdk.userinfo.DeviceInfo;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The serving, event-log and auth calls against the server stand-in (data: stubs/server/data/sites.json). */
@RunWith(RobolectricTestRunner.class)
public class ServingTest {
    private static final String BANNER_ZONE = "7d3f6a3e-0000-4000-8000-000000000001";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit 4 makes a new instance for each test method, so result and failed start as null and
     * false in every test.
     */
    private List<AdEntry> result;
    private boolean failed;

    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    @Before
    public void setUp() {
        ApiUrl.setDomain(StubServer.DOMAIN);
        StubServer.clear();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, with no assertion when time runs out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void fetch(String zone) throws InterruptedException {
        AdEntry request = new AdEntry(zone);
        request.setCountry("KR");
        request.setObhversion("9.9");
        new DataParsingTask(ADS.ADTYPE.TYPE_BANNER.getName(), request, context, new DataParsingTask.DataParsingTaskCallback() {
            @Override
            public void complete(List<AdEntry> list) {
                result = list;
            }

            @Override
            public void fail() {
                failed = true;
            }
        }).start();
        await(() -> result != null || failed);
    }

    @Test
    public void knownZoneGivesItsListByPriceThenOrder() throws Exception {
        fetch(BANNER_ZONE);

        List<String> networks = new ArrayList<>();
        for (AdEntry e : result) {
            networks.add(e.getAdtype());
            // order counts up from 1 in list position. zone, country and obh version are copied
            // from the request, adid is the stored UUID, and every entry shares the first entry's
            // ssid.
            assertEquals(networks.size(), e.getOrder());
            assertEquals(BANNER_ZONE, e.getZoneid());
            assertEquals("KR", e.getCountry());
            assertEquals("9.9", e.getObhversion());
            assertEquals(Common.getUUID(context), e.getAdid());
            assertEquals(result.get(0).getSsid(), e.getSsid());
        }
        // 2.5 (order 2), 2.5 (order 3), then 1.0
        assertEquals(Arrays.asList(ADS.AD_PUBMATIC, ADS.AD_CRITEO, ADS.AD_ADPIE), networks);
        assertFalse(result.get(0).getSsid().isEmpty());
        // The first request the stub received must carry the zone, the stored UUID as id, the
        // country and ai=N, in exactly this form.
        assertEquals("/serving/ms3.php?area_idx=" + BANNER_ZONE + "&id=" + Common.getUUID(context) + "&ct=KR&ai=N",
                StubServer.requests().get(0));
    }

    @Test
    public void unknownZoneFails() throws Exception {
        fetch("no-such-zone");
        // An unknown zone goes to the fail callback and never sets result.
        assertTrue(failed);
        assertNull(result);
    }

    @Test
    public void unreachableServerFails() throws Exception {
        StubServer.stop();
        try {
            fetch(BANNER_ZONE);
            assertTrue(failed);
        } finally {
            // The server is restarted in finally, so the rest of the class still has it when this
            // test fails.
            StubServer.start();
        }
    }

    @Test
    public void sendLogReachesCollectAndListenerUntilCleared() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        // The listener gets the network's display name, the log type and the ssid, joined here
        // with slashes.
        DeviceInfo.setLogListener((network, logType, ssid) -> heard.add(network + "/" + logType + "/" + ssid));
        AdEntry entry = new AdEntry(BANNER_ZONE);
        entry.setAdtype(ADS.AD_ADPIE);
        entry.setSsid("ss-1");

        ConnectionUtil.send_Log(context, ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_LOAD.getName(), entry);
        await(() -> !StubServer.collected().isEmpty());
        // With the listener cleared, the click still reaches the collect server but is not heard,
        // so heard holds only the load.
        DeviceInfo.setLogListener(null);
        ConnectionUtil.send_Log(context, ADS.ADTYPE.TYPE_BANNER.getName(), ADS.LOGTYPE.TYPE_CLICK.getName(), entry);
        await(() -> StubServer.collected().size() > 1);

        // The collected bodies are in the order they arrived: the load first, then the click.
        JSONObject load = new JSONObject(StubServer.collected().get(0));
        assertEquals("banner", load.getString("adtype"));
        assertEquals("load", load.getString("logtype"));
        assertEquals(BANNER_ZONE, load.getString("zoneid"));
        assertEquals(ADS.AD_ADPIE, load.getString("network"));
        assertEquals("click", new JSONObject(StubServer.collected().get(1)).getString("logtype"));
        assertEquals(Collections.singletonList(ADS.getNetworkName(ADS.AD_ADPIE) + "/load/ss-1"), heard);
    }

    @Test
    public void authAnswersAKnownSiteAndRefusesAnUnknownOne() throws Exception {
        String url = ApiUrl.getUrl(ApiUrl.AUTH_URL);
        // Only the site id differs between the two calls: "demo" is in the stub data and "nosuch"
        // is not.
        JSONObject known = ConnectionUtil.getJSONFromUrl(ConnectionUtil.makeUrl(url, "demo", "u1", "android"));
        JSONObject unknown = ConnectionUtil.getJSONFromUrl(ConnectionUtil.makeUrl(url, "nosuch", "u1", "android"));

        // status comes back as the string "200", and the result object carries the site's boolean
        // flags.
        assertEquals("200", known.getString("status"));
        JSONObject flags = known.getJSONObject("result");
        assertFalse(flags.getBoolean("preload"));
        assertTrue(flags.getBoolean("arpm"));
        assertTrue(flags.getBoolean("testtool"));
        // An unknown site gets a status other than "200" instead of an exception.
        assertNotEquals("200", unknown.getString("status"));
    }
}
