/*
 * Gives Robolectric adapter tests a shared harness that starts StubServer once per class and runs
 * BaseAuthTask before each test. Listener callbacks are recorded as short strings in events, and
 * the network's logs are read back from the bodies the server collected, filtered by zone and
 * network. The banner, interstitial and reward helpers follow the same order: load, wait for the
 * named network's load, check the load logs, clear the server, show, wait for the close, then
 * check the callbacks and the show logs. Waiting runs the main looper, which queued callbacks need
 * before they arrive.
 */
package com.prilatec.sdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.reward.RewardListener;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


import server.StubServer;

/** Shared steps of the network adapter tests; each of their zones (stubs/server/data/cfp.json, vungle.json) lists a failing entry first. */
public abstract class NetworkAdsTestBase {
    /**
     * Tests append one digit, so ZONE + 1 ends in "...000000000001" and completes the last group
     * of the id.
     */
    protected static final String ZONE = "cf900000-0005-4000-8000-00000000000";
    /**
     * Callbacks are stored in arrival order as strings such as "load Criteo", "fail", "show" or
     * "close". The list belongs to the test instance, and JUnit makes a new instance for each test
     * method.
     */
    protected final List<String> events = new ArrayList<>();
    protected Activity activity;

    /**
     * Starts once before any test in the class, so the server is up before init runs the auth
     * task.
     */
    @BeforeClass
    public static void up() throws Exception {
        StubServer.start();
    }

    @AfterClass
    public static void down() {
        StubServer.stop();
    }

    /**
     * Every test starts with a fresh activity and a finished auth task. A result other than "init
     * true" makes waitFor's final assert fail.
     */
    @Before
    public void init() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAuthTask task = new BaseAuthTask(activity);
        // Records "init true" or "init false". Only the true form ends the wait below.
        task.setInitializeListener(ok -> events.add("init " + ok));
        task.execute(task.getManifestSiteId());
        waitFor(() -> events.contains("init true"));
        // Drops what the auth run sent, so later logs and awaitLogs see only the test's own
        // traffic.
        StubServer.clear();
    }

    /** Runs the main looper (its clock too, so the stand-ins' timed closes come) until done. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Runs up to 300 rounds, each moving the looper clock 50 ms and sleeping 20 ms of real
        // time. The limit is therefore 15 s of looper time and about 6 s of wall time. The sleep
        // gives work on other threads real time to progress.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // Checks the condition once more after the loop, so a condition that never turned true
        // fails here instead of passing silently.
        assertTrue(done.call());
    }

    /** The network's log types the collect server got for the zone, sorted. */
    protected static String logs(String zone, String network) throws Exception {
        // A body without "zoneid" or "network" gives "" from optString and is skipped. A matching
        // body without "logtype" makes getString throw JSONException.
        List<String> types = new ArrayList<>();
        for (String body : StubServer.collected()) {
            JSONObject o = new JSONObject(body);
            if (zone.equals(o.optString("zoneid")) && network.equals(o.optString("network")))
                types.add(o.getString("logtype"));
        }
        // Sorting with natural order makes the result independent of arrival order. For example,
        // req, nofill, req, load become "[load, nofill, req, req]".
        types.sort(null);
        return types.toString();
    }

    /** Waits until the zone's logs are the given ones, and checks they are. */
    protected static void awaitLogs(String zone, String network, String expected) throws Exception {
        // Polls up to 200 times at 20 ms, about 4 s. Unlike waitFor, it only sleeps and never
        // idles the main looper.
        for (int i = 0; i < 200 && !logs(zone, network).equals(expected); i++)
            Thread.sleep(20);
        assertEquals(expected, logs(zone, network));
    }

    /** The listener events from the show on, without the reload that the ad layer starts after a show. */
    protected List<String> shown() {
        // The copy matters: subList is a view, so removeIf on it would delete from events itself.
        // If no "show" was recorded, indexOf gives -1 and subList throws
        // IndexOutOfBoundsException.
        List<String> list = new ArrayList<>(events.subList(events.indexOf("show"), events.size()));
        // Removes every "load ..." entry, including ones from before the show.
        list.removeIf(e -> e.startsWith("load"));
        return list;
    }

    /**
     * Depth-first, pre-order search that checks v itself first and returns the first instance of
     * type. It descends only into ViewGroups and returns null when nothing matches.
     */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Loads the banner zone into the activity and waits for the network's load. */
    protected BidmadBannerAd banner(String zone, String networkName) throws Exception {
        BidmadBannerAd banner = new BidmadBannerAd(activity, zone);
        banner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onClickAd(BMAdInfo info) { events.add("click"); }
        });
        // Puts the banner view in the activity before load, so it is in the view tree when tests
        // search it with find.
        activity.setContentView(banner.getView());
        banner.load();
        // Only a load from the named network ends the wait. A "fail" or a load from another
        // network does not.
        waitFor(() -> events.contains("load " + networkName));
        return banner;
    }

    /** Loads the interstitial zone past its nofill entry, shows it and waits for the close. */
    protected void interstitial(String zone, String network, String networkName) throws Exception {
        BidmadInterstitialAd ad = new BidmadInterstitialAd(activity, zone);
        ad.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onShowAd(BMAdInfo info) { events.add("show"); }
            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo info) { events.add("showfail"); }
            @Override
            public void onCloseAd(BMAdInfo info) { events.add("close"); }
        });
        ad.load();
        waitFor(() -> events.contains("load " + networkName));
        // These logs fit a zone whose first entry gets no fill and whose second fills: two
        // requests, one nofill and one load.
        awaitLogs(zone, network, "[load, nofill, req, req]");
        // Clears the load traffic, so the check below sees only logs sent from the show on.
        StubServer.clear();
        ad.show();
        waitFor(() -> events.contains("close"));
        // Requires exactly show then close; a showfail or a second show would break the match.
        assertEquals("[show, close]", shown().toString());
        // "\bshow\b" needs "show" as a whole word. "[show]" matches, while "[showfail]" does not,
        // because there is no word boundary between "show" and "f".
        waitFor(() -> logs(zone, network).matches(".*\\bshow\\b.*"));
    }

    /** Loads the reward zone past its failing entry (the network's logs are then loadLogs), shows it and waits for the close. */
    protected void reward(String zone, String network, String networkName, String loadLogs) throws Exception {
        BidmadRewardAd ad = new BidmadRewardAd(activity, zone);
        ad.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onShowAd(BMAdInfo info) { events.add("show"); }
            @Override
            public void onCompleteAd(BMAdInfo info) { events.add("complete"); }
            @Override
            public void onSkipAd(BMAdInfo info) { events.add("skip"); }
            @Override
            public void onCloseAd(BMAdInfo info) { events.add("close"); }
        });
        ad.load();
        waitFor(() -> events.contains("load " + networkName));
        // Networks log the failing first entry differently, so the caller passes the expected load
        // logs, e.g. "[fail, load, req, req]" or "[load, nofill, req, req]".
        awaitLogs(zone, network, loadLogs);
        StubServer.clear();
        ad.show();
        waitFor(() -> events.contains("close"));
        // The reward must complete between show and close, and a skip would appear in the list.
        assertEquals("[show, complete, close]", shown().toString());
        // In the sorted string "complete" always comes before "show", so the pattern holds
        // whenever both were logged, e.g. "[complete, show]".
        waitFor(() -> logs(zone, network).matches(".*complete.*\\bshow\\b.*"));
    }
}
