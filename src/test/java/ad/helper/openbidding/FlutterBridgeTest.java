/*
 * Exercises the Flutter bridges by giving each one the Dart class as its BinaryMessenger: the test
 * invokes the handler a bridge registered, as Dart would, and collects every method the bridge
 * sends back. Interstitial and reward bridges are driven by method calls alone, while banner and
 * native widgets also go through their PlatformView factories, and the test checks the views
 * placed into their layouts. Before each test StubServer starts, an activity opens and SDK init is
 * awaited, and BridgeHost plays and closes full-screen ads. Methods a bridge does not handle come
 * back as NOT_IMPLEMENTED.
 */
package ad.helper.openbidding;

import static ad.helper.openbidding.BridgeHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.helper.openbidding.adview.flutterwidget.FlutterBannerRefinedWidgetController;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerRefinedWidgetFactory;
import ad.helper.openbidding.adview.flutterwidget.FlutterBannerWidget;
import ad.helper.openbidding.interstitial.FlutterInterstitial;
import ad.helper.openbidding.nativead.flutterwidget.FlutterNativeAdWidgetFactory;
import ad.helper.openbidding.reward.FlutterReward;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import server.StubServer;

/** The Flutter bridges, with the test playing the Flutter plugin and the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {
    static final String BANNER = "b7d6e000-0000-4000-8000-000000000001";
    static final String INTERSTITIAL = "b7d6e000-0000-4000-8000-000000000002";
    static final String REWARD = "b7d6e000-0000-4000-8000-000000000005";
    static final String NATIVE = "b7d6e000-0000-4000-8000-000000000006";
    static final String UNKNOWN_ZONE = "b7d6e000-0000-4000-8000-0000000000ff";
    /**
     * Dart.call stores this when the handler answers notImplemented, and the tests compare it with
     * assertSame.
     */
    static final Object NOT_IMPLEMENTED = "notImplemented";

    /** The Dart side: each channel's handler, and every call Java invoked, in order. */
    static class Dart implements BinaryMessenger {
        /**
         * Keyed by channel name, so a later handler on the same channel replaces the earlier one;
         * calling a channel nobody registered throws NullPointerException in call.
         */
        final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
        /**
         * Holds sends from every channel together, so find can tell calls apart only by method
         * name and, in the refined banner test, by the key argument.
         */
        final List<MethodCall> received = new ArrayList<>();

        @Override
        public void send(String channel, MethodCall call) {
            received.add(call);
        }

        @Override
        public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
            handlers.put(channel, handler);
        }

        /** Calls method with the given key/value arguments; returns the answer. */
        Object call(String channel, String method, Object... keyValues) {
            Map<String, Object> args = new HashMap<>();
            // Arguments alternate key and value, e.g. ("zoneId", BANNER) gives {zoneId=BANNER};
            // with none the map is empty rather than null, and an odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
            // A one-element array lets the anonymous Result write the answer; it is read right
            // after onMethodCall returns, so a handler that answers later leaves "no answer".
            Object[] answer = {"no answer"};
            handlers.get(channel).onMethodCall(new MethodCall(method, args), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    answer[0] = result;
                }

                @Override
                public void notImplemented() {
                    answer[0] = NOT_IMPLEMENTED;
                }
            });
            return answer[0];
        }

        /** Waits for Java's call of method and returns its arguments. */
        Map<String, Object> awaitCall(String method) {
            // The polled result is discarded, so the call is looked up again; the first matching
            // call is returned even if the method was sent more than once.
            await(() -> find(method) != null);
            return find(method);
        }

        @SuppressWarnings("unchecked")
        Map<String, Object> find(String method) {
            // Assumes every sent call's arguments are a string-keyed map.
            for (MethodCall c : received) if (c.method.equals(method)) return (Map<String, Object>) c.arguments;
            return null;
        }
    }

    /**
     * JUnit makes a new test object per test method, so each test starts with empty handlers and
     * received lists.
     */
    Dart dart = new Dart();
    Activity activity;

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        activity = BridgeHost.startActivity();
        BridgeHost.init();
    }

    /**
     * Ad details travel nested under adInfo inside a callback's arguments.
     */
    static Map<?, ?> adInfo(Map<String, Object> args) {
        return (Map<?, ?>) args.get("adInfo");
    }

    @Test
    public void interstitialAnswersItsMethodsAndSendsLoadShowClose() {
        new FlutterInterstitial(activity).initChannel(dart, "interstitial");

        assertNull(dart.call("interstitial", "makeInterstitial", "zoneId", INTERSTITIAL));
        // isLoaded answers synchronously and is false until a load has completed.
        assertEquals(false, dart.call("interstitial", "isLoaded"));
        assertNull(dart.call("interstitial", "load"));
        // load answers null at once, while onLoadAd arrives asynchronously, so it is polled for.
        assertEquals("Adpie", adInfo(dart.awaitCall("onLoadAd")).get("adNetworkName"));
        assertEquals("interstitial", adInfo(dart.find("onLoadAd")).get("adType"));
        assertEquals(true, dart.call("interstitial", "isLoaded"));

        assertNull(dart.call("interstitial", "show"));
        assertEquals("Adpie", adInfo(dart.awaitCall("onShowAd")).get("adNetworkName"));
        BridgeHost.watchAndCloseAd();
        assertEquals("interstitial", adInfo(dart.awaitCall("onCloseAd")).get("adType"));
        // destroy is not among the methods this channel answers.
        assertSame(NOT_IMPLEMENTED, dart.call("interstitial", "destroy"));
    }

    @Test
    public void interstitialLoadFailureReachesDartAsOnFailAd() {
        new FlutterInterstitial(activity).initChannel(dart, "interstitial");
        dart.call("interstitial", "makeInterstitial", "zoneId", UNKNOWN_ZONE);
        dart.call("interstitial", "load");

        // The failure reaches Dart as onFailAd with a non-empty message, and no onLoadAd is sent.
        assertTrue(((String) dart.awaitCall("onFailAd").get("errorMessage")).length() > 0);
        assertNull(dart.find("onLoadAd"));
    }

    @Test
    public void rewardAnswersItsMethodsAndSendsLoadShowCompleteClose() {
        new FlutterReward(activity).initChannel(dart, "reward");

        assertNull(dart.call("reward", "makeReward", "zoneId", REWARD));
        assertNull(dart.call("reward", "load"));
        assertEquals("reward", adInfo(dart.awaitCall("onLoadAd")).get("adType"));
        assertEquals(true, dart.call("reward", "isLoaded"));
        assertNull(dart.call("reward", "show"));
        dart.awaitCall("onShowAd");
        BridgeHost.watchAndCloseAd();
        assertEquals("Adpie", adInfo(dart.awaitCall("onCompleteAd")).get("adNetworkName"));
        dart.awaitCall("onCloseAd");
        // A channel answers only its own ad type's methods; makeInterstitial on the reward channel
        // is rejected.
        assertSame(NOT_IMPLEMENTED, dart.call("reward", "makeInterstitial"));
    }

    @Test
    public void refinedBannerByKeyLoadsIntoTheFactoryWidgetAndIsShownHiddenRemovedReleased() {
        FlutterBannerRefinedWidgetController controller = FlutterBannerRefinedWidgetController.getInstance(activity);
        try {
            String ch = controller.getChannelName();
            controller.initChannel(dart, ch);
            // The ad is made under key k1 first, and the widget below is created with the same key
            // so the two are tied together.
            assertNull(dart.call(ch, "makeAdView", "key", "k1", "zoneId", BANNER));
            PlatformView widget = new FlutterBannerRefinedWidgetFactory(activity).create(activity, 1, Map.of("key", "k1"));
            // The widget is attached to a view before any load is asked for.
            widget.onFlutterViewAttached(activity.getWindow().getDecorView());
            ViewGroup layout = (ViewGroup) widget.getView();

            assertNull(dart.call(ch, "setInterval", "key", "k1", "sec", 30));
            assertNull(dart.call(ch, "load", "key", "k1"));
            Map<String, Object> loaded = dart.awaitCall("onLoadAd");
            assertEquals("k1", loaded.get("key"));
            // The requested width comes back as the double 320.0, while the loaded width is
            // checked only for its type.
            assertEquals(320.0, adInfo(loaded).get("requestedBannerAdWidth"));
            assertTrue(adInfo(loaded).get("loadedBannerAdWidth") instanceof Double);
            // The banner view can be added after onLoadAd is sent, so the layout's child count is
            // polled.
            await(() -> layout.getChildCount() == 1);
            View banner = layout.getChildAt(0);

            dart.call(ch, "hideBanner", "key", "k1");
            // hideBanner and showBanner toggle the visibility of the same child view rather than
            // removing it.
            assertEquals(View.GONE, banner.getVisibility());
            dart.call(ch, "showBanner", "key", "k1");
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertNull(dart.call(ch, "removeBanner", "key", "k1"));
            assertEquals(0, layout.getChildCount());
            // After release, load still answers null without an error.
            assertNull(dart.call(ch, "release", "key", "k1"));
            assertNull(dart.call(ch, "load", "key", "k1"));
            assertSame(NOT_IMPLEMENTED, dart.call(ch, "makeBanner", "key", "k1"));

            dart.call(ch, "makeAdView", "key", "k2", "zoneId", UNKNOWN_ZONE);
            dart.call(ch, "onceLoad", "key", "k2");
            assertEquals("k2", dart.awaitCall("onFailAd").get("key"));
            // Counted after k2's failure: the load that followed release had sent no second
            // onLoadAd by then.
            assertEquals(1, dart.received.stream().filter(c -> c.method.equals("onLoadAd")).count());
        } finally {
            // In finally so the controller is released even when an assertion fails.
            controller.release();
        }
    }

    @Test
    public void legacyBannerWidgetLoadsIntoItsViewAndReportsFailureAsOnLoadFailAd() {
        // This widget takes the messenger and channel name in its constructor and registers its
        // handler there.
        FlutterBannerWidget widget = new FlutterBannerWidget(activity, dart, "banner");
        assertNull(dart.call("banner", "makeAdView", "zoneId", BANNER));
        assertNull(dart.call("banner", "loadWidget"));

        assertEquals("banner", adInfo(dart.awaitCall("onLoadAd")).get("adType"));
        assertEquals(1, ((ViewGroup) widget.getView()).getChildCount());
        assertNull(dart.call("banner", "removeBanner"));
        assertEquals(0, ((ViewGroup) widget.getView()).getChildCount());
        // The legacy channel loads through loadWidget and rejects load.
        assertSame(NOT_IMPLEMENTED, dart.call("banner", "load"));

        // A separate messenger keeps this widget's calls out of the first one's received list,
        // although both use the channel name banner.
        Dart other = new Dart();
        new FlutterBannerWidget(activity, other, "banner");
        other.call("banner", "makeAdView", "zoneId", UNKNOWN_ZONE);
        other.call("banner", "loadWidget");
        // The legacy widget reports failure as onLoadFailAd, not onFailAd as the refined banner
        // does.
        assertTrue(other.awaitCall("onLoadFailAd").containsKey("errorMessage"));
    }

    @Test
    public void nativeWidgetOnItsOwnChannelLoadsResizesAndRemoves() {
        PlatformView widget = new FlutterNativeAdWidgetFactory(activity, dart)
                .create(activity, 7, Map.of("width", 320.0, "height", 250.0));
        activity.setContentView(widget.getView());
        // The channel name ends in the view id passed to create, here 7.
        String ch = "com.bidmad.sdk.nativead/Widget_7";

        assertNull(dart.call(ch, "makeNativeAd", "zoneId", NATIVE, "layoutName", "flutter_nativead_container_widget"));
        assertNull(dart.call(ch, "loadWidget"));
        Map<String, Object> loaded = dart.awaitCall("onLoadAd");
        assertEquals("AdPopcorn", adInfo(loaded).get("adNetworkName"));
        assertEquals("native", adInfo(loaded).get("adType"));
        // After load the widget reports its size through onResize, with the width as a double.
        assertTrue(dart.awaitCall("onResize").get("width") instanceof Double);
        ViewGroup container = (ViewGroup) widget.getView();
        assertEquals(1, container.getChildCount());

        assertNull(dart.call(ch, "removeWidget"));
        assertEquals(0, container.getChildCount());
    }
}
