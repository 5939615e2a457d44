/*
 * Robolectric tests for the test tool's network and ARPM screens, run against StubServer, which is
 * started before each test and stopped after it. The first test runs the auth task and checks the
 * attached and detached network lists. It then follows a row tap into the per-network ad-type
 * screen and loads the banner, interstitial and native pages through that screen's tab pager. The
 * second test reads the area list grouped by ad type and taps a banner zone to check its detail
 * text. The idle and waitFor helpers come from TestToolTest and pump the main looper.
 */
package ad.helper.openbidding.initialize.testtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ad.helper.openbidding.initialize.testtool.TestToolTest.idle;
import static ad.helper.openbidding.initialize.testtool.TestToolTest.waitFor;

import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmAreaAdapter;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmAreaItemData;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmZoneItemData;
import ad.helper.openbidding.initialize.testtool.model.network.AdListItem;
import ad.helper.openbidding.initialize.testtool.view.arpm.ArpmAreaActivity;
import ad.helper.openbidding.initialize.testtool.view.network.AdNetworkActivity;
import ad.helper.openbidding.initialize.testtool.view.network.AdTypeActivity;
import ad.helper.openbidding.initialize.testtool.view.network.NativeAdFragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.defined.ApiUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkArpmTest {

    @Before
    public void up() throws Exception {
        // Paired with stop in down, so the server is up for the whole of every test.
        StubServer.start();
    }

    @After
    public void down() {
        StubServer.stop();
    }

    /**
     * Reads names from the adapter rather than from child views, so rows that were never laid out
     * still count; the cast requires every item to be an AdListItem.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AdListItem) adapter.getItem(i)).getName());
        }
        return names;
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if no view has the id.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Opens the pager page of a tab and returns its view.
    private static View page(AdTypeActivity activity, int tab) {
        ((ViewGroup) activity.findViewById(R.id.layout_tt_tab)).getChildAt(tab).performClick();
        // The idle lets the tab click's page change and fragment attach run before the lookup
        // below.
        idle();
        // Finds the page fragment by the tag "f" followed by the tab index, so tab 0 gives "f0";
        // getView is null if that page has not been created.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab).getView();
    }

    private static AdTypeActivity openNetwork(Intent intent) {
        // setup runs create, start and resume, and the idle lets posted work, such as building the
        // tabs, finish.
        AdTypeActivity activity = Robolectric.buildActivity(AdTypeActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Each tab child is a ViewGroup whose first child is its label TextView; the list keeps the
     * tab strip's order.
     */
    private static List<String> tabs(Activity activity) {
        ViewGroup tabs = activity.findViewById(R.id.layout_tt_tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            names.add(((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return names;
    }

    @Test
    public void networkTestListsAttachedNetworksApartAndTheirPagesLoad() throws Exception {
        // A bare activity is enough context for BaseAuthTask; waitFor polls getInitStatus and
        // fails the test if it never turns true.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseAuthTask auth = new BaseAuthTask(host);
        auth.execute(auth.getManifestSiteId());
        waitFor(BaseAuthTask::getInitStatus);

        AdNetworkActivity networks = Robolectric.buildActivity(AdNetworkActivity.class).setup().get();
        ListView attached = networks.findViewById(R.id.lv_attach_ad_networks);
        ListView detached = networks.findViewById(R.id.lv_dettach_ad_networks);
        // The lists get their adapters asynchronously, so the test waits before reading names.
        waitFor(() -> attached.getAdapter() != null);
        assertEquals(Arrays.asList("AdMob", "Adpie", "AdPopcorn", "Criteo", "Fyber", "PubMatic", "Vungle"), names(attached));
        assertEquals(Arrays.asList("AdManager", "AppLovinMax", "Adop"), names(detached));
        assertEquals("Network Test", ((androidx.appcompat.widget.Toolbar) networks.findViewById(R.id.tb_title)).getTitle());

        // A tap on the Adpie row opens its ad types.
        View row = attached.getChildAt(1);
        // Index 1 of the attached list is the second name asserted above, which the click below
        // opens.
        assertEquals("Adpie", text(row, R.id.tv_ad_name));
        row.performClick();
        // getNextStartedActivity only returns the recorded intent without launching it, so the
        // test builds the activity itself from that intent.
        Intent adpieIntent = shadowOf(networks).getNextStartedActivity();
        assertEquals(AdTypeActivity.class.getName(), adpieIntent.getComponent().getClassName());
        assertEquals(ADS.AD_ADPIE, adpieIntent.getStringExtra("ad_network_key"));

        AdTypeActivity adpie = openNetwork(adpieIntent);
        // subList(0, 3) checks only the first three tabs; more tabs may follow.
        assertEquals(Arrays.asList("banner", "interstitial", "reward"), tabs(adpie).subList(0, 3));

        // The banner page puts the loaded banner on itself.
        View banner = page(adpie, 0);
        banner.findViewById(R.id.btn_common_load).performClick();
        waitFor(() -> text(banner, R.id.tv_callback).contains("onLoadAd"));
        assertEquals(1, ((ViewGroup) banner.findViewById(R.id.layout_banner_ad)).getChildCount());

        // The interstitial page loads, then shows.
        View interstitial = page(adpie, 1);
        interstitial.findViewById(R.id.btn_common_load).performClick();
        // The exact match with one trailing newline means the callback log holds exactly one load
        // line before show is pressed.
        waitFor(() -> text(interstitial, R.id.tv_callback).equals("onLoadAd\n"));
        interstitial.findViewById(R.id.btn_common_show).performClick();
        // startsWith is used because further callback lines may follow the show.
        waitFor(() -> text(interstitial, R.id.tv_callback).startsWith("onLoadAd\nonShowAd\n"));
        // The dialog's close control is found by its "close" tag, and the idle lets the dismissal
        // run.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("close").performClick();
        idle();

        // AdPopcorn has banner, native and interstitial adapters: the tabs keep that order and each
        // tab opens its own type's page.
        Intent popcornIntent = new Intent().putExtra("ad_network_key", ADS.AD_ADPOPCORN);
        AdTypeActivity popcorn = openNetwork(popcornIntent);
        assertEquals(Arrays.asList("banner", "nativead", "interstitial"), tabs(popcorn));
        View nativePage = page(popcorn, 1);
        // Tag "f1" is the second tab, which must hold a NativeAdFragment.
        Fragment nativeFragment = popcorn.getSupportFragmentManager().findFragmentByTag("f1");
        assertTrue(nativeFragment instanceof NativeAdFragment);
        nativePage.findViewById(R.id.btn_common_load).performClick();
        waitFor(() -> text(nativePage, R.id.tv_callback).contains("onLoadAd"));
        assertEquals(1, ((ViewGroup) nativePage.findViewById(R.id.layout_native_ad)).getChildCount());
    }

    @Test
    public void arpmListsTheSiteAreasByTypeAndAZoneShowsItsDetail() throws Exception {
        StubServer.clear();
        // The cleared server and this domain are what the area list loads from; the "sid" extra
        // selects site "demo", which shows up later in the detail text.
        ApiUrl.setDomain("demo-serving-bidmad.example");
        Intent intent = new Intent().putExtra("sid", "demo");
        ArpmAreaActivity activity = Robolectric.buildActivity(ArpmAreaActivity.class, intent).setup().get();
        RecyclerView areas = activity.findViewById(R.id.rv_arpm_area);
        ArpmAreaAdapter adapter = (ArpmAreaAdapter) areas.getAdapter();
        waitFor(() -> adapter.getItemCount() > 0);

        // One area per ad type, each holding only its type's zones.
        List<String> types = new ArrayList<>();
        // Stays -1 unless a banner area is found; the later scroll and view-holder lookup rely on
        // one being present.
        int bannerArea = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ArpmAreaItemData area = adapter.getItem(i);
            types.add(area.getAdtype());
            List<String> zones = new ArrayList<>();
            for (ArpmZoneItemData zone : area.getZoneitemlist()) {
                zones.add(zone.getZoneid());
            }
            // The expected zone id is built from the type, so "banner" gives YOUR_BANNER_ZONE_ID,
            // while "appopen" is mapped on its own because upper-casing it would give
            // YOUR_APPOPEN_ZONE_ID.
            assertTrue(zones.contains(area.getAdtype().equals("appopen") ? "YOUR_APP_OPEN_ZONE_ID" : "YOUR_" + area.getAdtype().toUpperCase() + "_ZONE_ID"));
            if (area.getAdtype().equals("banner")) {
                bannerArea = i;
                // Guards against zones of one type leaking into another type's area.
                assertTrue(!zones.contains("YOUR_INTERSTITIAL_ZONE_ID"));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("banner", "interstitial", "reward", "native", "appopen")), new HashSet<>(types));
        // The set comparison checks which types appear, and the size of 5 rules out any type
        // appearing twice.
        assertEquals(5, types.size());

        // The banner area's row names its type and lists its zones; a tap on one shows its detail.
        ((LinearLayoutManager) areas.getLayoutManager()).scrollToPositionWithOffset(bannerArea, 0);
        idle();
        View area = areas.findViewHolderForAdapterPosition(bannerArea).itemView;
        assertEquals("banner", text(area, R.id.tv_type));
        RecyclerView zones = area.findViewById(R.id.rv_area);
        // Stays null if no row has that name, and the text lookup below would then throw.
        View zoneRow = null;
        for (int i = 0; i < zones.getChildCount(); i++) {
            if (text(zones.getChildAt(i), R.id.tv_area_name).equals("Network test banner")) {
                zoneRow = zones.getChildAt(i);
            }
        }
        assertEquals("YOUR_BANNER_ZONE_ID", text(zoneRow, R.id.tv_area_zone_id));
        zoneRow.findViewById(R.id.zone_item_layout).performClick();
        waitFor(() -> text(activity, R.id.tv_zone_detail).startsWith("Network test banner"));
        // The period line is computed from today's date, so a run expects the date seven days
        // back, then " ~ ", then today.
        assertEquals("Network test banner (YOUR_BANNER_ZONE_ID)\n"
                + "Site : demo   Type : banner   waterfall\n"
                + "7days eCPM ₩-   Feb. Rev. ₩-\n"
                + "1. Adpie   eCPM 1.0   fill 0%\n"
                + "Period : " + LocalDate.now().minusDays(7) + " ~ " + LocalDate.now(), text(activity, R.id.tv_zone_detail));
    }

    /**
     * Overload of text that searches the whole activity instead of a single view.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
