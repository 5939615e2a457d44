/*
 * Drives the engine-facing interstitial and reward bridges end to end under Robolectric. Each test
 * gets a bridge instance for one zone, loads, shows, lets BridgeHost play and close the ad, and
 * waits for the matching callback. Results are read two ways: from UnityPlayer.sentMessages for
 * message-style callbacks, and from a log file whose path is handed to the loaded native library
 * through the engine.stub.log property. startEngine runs once before any test, and setUp starts
 * StubServer, opens a fresh activity and waits for SDK init before each test.
 */
package ad.helper.openbidding;

import static ad.helper.openbidding.BridgeHost.await;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import ad.helper.openbidding.interstitial.Cocos2dxInterstitial;
import ad.helper.openbidding.interstitial.UnityInterstitial;
import ad.helper.openbidding.interstitial.UnrealInterstitial;
import ad.helper.openbidding.reward.Cocos2dxReward;
import server.StubServer;

/**
 * The Unity, Cocos2d-x and Unreal bridges, with the test playing the engine: it calls in as the
 * engine does (JNI finds the private make... methods by name) and reads what came back, from
 * UnitySendMessage or from the native side's stand-in (stubs/native, loaded as the engine's library).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineBridgeTest {
    static final String INTERSTITIAL = "b7d6e000-0000-4000-8000-000000000002";
    static final String UNITY_ZONE = "b7d6e000-0000-4000-8000-000000000003";
    static final String COCOS_ZONE = "b7d6e000-0000-4000-8000-000000000004";
    static final String REWARD = "b7d6e000-0000-4000-8000-000000000005";
    static final String NO_FILL_ZONE = "b7d6e000-0000-4000-8000-000000000007";
    static final String UNKNOWN_ZONE = "b7d6e000-0000-4000-8000-0000000000ff";
    /**
     * Created once per class and deleted only in stopEngine; nothing here clears it between tests,
     * so each test's awaited prefixes carry their own class name and zone to avoid matching an
     * earlier test's line.
     */
    static File nativeLog;

    Activity activity;

    @BeforeClass
    public static void startEngine() throws Exception {
        // System.load needs an absolute path, so the relative build path is resolved against the
        // working directory, which must be the module root once the library is built into
        // target/native.
        System.load(new File("target/native/libenginestub.so").getAbsolutePath());
        nativeLog = File.createTempFile("engine", ".log");
        System.setProperty("engine.stub.log", nativeLog.getPath());
    }

    @AfterClass
    public static void stopEngine() {
        // setUp calls StubServer.start before every test, but stop runs only once, after the last
        // test.
        StubServer.stop();
        System.clearProperty("engine.stub.log");
        nativeLog.delete();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = BridgeHost.startActivity();
        BridgeHost.init();
    }

    /** Waits for the native side to record a call line that starts with the given text. */
    static void awaitNative(String line) {
        // Rereads the whole file on every poll of await, so lines appended since the last poll are
        // seen; an IOException fails the test instead of being retried.
        await(() -> {
            try {
                return Files.readAllLines(nativeLog.toPath()).stream().anyMatch(l -> l.startsWith(line));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Joins each recorded UnitySendMessage triple with spaces, e.g. {"BidmadManager",
     * "OnInterstitialLoad", zone} becomes "BidmadManager OnInterstitialLoad " + zone, the form the
     * tests compare against.
     */
    static List<String> unityMessages() {
        List<String> sent = new ArrayList<>();
        for (String[] m : UnityPlayer.sentMessages) sent.add(m[0] + " " + m[1] + " " + m[2]);
        return sent;
    }

    static void awaitUnity(String message) {
        // Exact match on the whole message, unlike awaitNative, which matches a prefix.
        await(() -> unityMessages().contains(message));
    }

    @Test
    public void unityInterstitialSendsLoadShowCloseWithTheZone() throws Exception {
        UnityInterstitial unity = UnityInterstitial.getInstance(UNITY_ZONE);
        unity.setActivity(activity);

        unity.load();
        awaitUnity("BidmadManager OnInterstitialLoad " + UNITY_ZONE);
        unity.show();
        awaitUnity("BidmadManager OnInterstitialShow " + UNITY_ZONE);
        BridgeHost.watchAndCloseAd();
        awaitUnity("BidmadManager OnInterstitialClose " + UNITY_ZONE);
        // getInstance keeps one bridge per zone, so asking again for the same zone returns the
        // very object used above.
        assertSame(unity, UnityInterstitial.getInstance(UNITY_ZONE));
    }

    @Test
    public void unityLoadFailureCarriesZoneCodeAndMessage() throws Exception {
        UnityInterstitial unity = UnityInterstitial.getInstance(NO_FILL_ZONE);
        unity.setActivity(activity);

        unity.load();
        // The failure message joins the zone directly to "+[code: " followed by the code and
        // message text, so only that prefix is fixed.
        await(() -> unityMessages().stream().anyMatch(m -> m.startsWith("BidmadManager OnInterstitialLoadFail " + NO_FILL_ZONE + "+[code: ")));
        // The trailing space keeps "OnInterstitialLoadFail" from counting as a match; only a plain
        // load message for this zone would fail this check.
        assertTrue(unityMessages().stream().noneMatch(m -> m.contains("OnInterstitialLoad " + NO_FILL_ZONE)));
    }

    @Test
    public void cocosInterstitialCallsBackLoadShowCloseWithTheZone() throws Exception {
        Cocos2dxInterstitial cocos = Cocos2dxInterstitial.getInstance(COCOS_ZONE);
        cocos.setActivity(activity);

        cocos.load();
        awaitNative("Cocos2dxInterstitial.onLoadAdCb(" + COCOS_ZONE + ")");
        // By the time the native load callback is logged, the Java side already reports the ad as
        // loaded.
        assertTrue(cocos.isLoaded());
        cocos.show();
        awaitNative("Cocos2dxInterstitial.onShowAdCb(" + COCOS_ZONE + ")");
        BridgeHost.watchAndCloseAd();
        awaitNative("Cocos2dxInterstitial.onCloseAdCb(" + COCOS_ZONE + ")");
    }

    @Test
    public void cocosRewardCallsBackLoadShowCompleteCloseWithTheZone() throws Exception {
        Cocos2dxReward cocos = Cocos2dxReward.getInstance(REWARD);
        cocos.setActivity(activity);

        cocos.load();
        awaitNative("Cocos2dxReward.onLoadAdCb(" + REWARD + ")");
        cocos.show();
        awaitNative("Cocos2dxReward.onShowAdCb(" + REWARD + ")");
        BridgeHost.watchAndCloseAd();
        // The reward bridge adds a complete callback once the video has played out, before close.
        awaitNative("Cocos2dxReward.onCompleteAdCb(" + REWARD + ")");
        awaitNative("Cocos2dxReward.onCloseAdCb(" + REWARD + ")");
    }

    @Test
    public void unrealInterstitialCallsBackWithZoneAndUnrealId() throws Exception {
        // Unreal instances carry a second id, which every callback echoes after the zone.
        UnrealInterstitial unreal = UnrealInterstitial.getInstance(INTERSTITIAL, "unreal-1");
        unreal.setActivity(activity);

        unreal.load();
        awaitNative("UnrealInterstitial.onLoadAdCb(" + INTERSTITIAL + ", unreal-1)");
        unreal.show();
        awaitNative("UnrealInterstitial.onShowAdCb(" + INTERSTITIAL + ", unreal-1)");
        BridgeHost.watchAndCloseAd();
        awaitNative("UnrealInterstitial.onCloseAdCb(" + INTERSTITIAL + ", unreal-1)");

        UnrealInterstitial failing = UnrealInterstitial.getInstance(UNKNOWN_ZONE, "unreal-2");
        failing.setActivity(activity);
        failing.load();
        // Only the text up to the start of the code is fixed, so the rest of the failure message
        // may vary.
        awaitNative("UnrealInterstitial.onLoadFailAdCb(" + UNKNOWN_ZONE + ", unreal-2, [113 : ");
    }
}
