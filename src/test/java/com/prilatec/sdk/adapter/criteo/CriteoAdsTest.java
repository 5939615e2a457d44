/*
 * Runs the Criteo adapter through the shared harness: banner on ZONE + 1, interstitial on ZONE + 2
 * and native on ZONE + 3, each falling back past a no-fill entry. A last test checks that the
 * adapter class paths built by AdapterUtil resolve under a Turkish default locale, for Criteo
 * native and PubMatic reward.
 */
package com.prilatec.sdk.adapter.criteo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import ad.helper.openbidding.R;
import ad.helper.openbidding.nativead.BidmadNativeAd;

import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.advancednative.CriteoMediaView;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapter.NetworkAdsTestBase;
import com.prilatec.sdk.adapter.pubmatic.PubMaticAdapter;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.nativead.NativeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CriteoAdsTest extends NetworkAdsTestBase {

    @Test
    public void bannerSkipsTheNofillUnitShowsTheNextAndCountsTheClick() throws Exception {
        View root = banner(ZONE + 1, "Criteo").getView();
        // Clicks the first CriteoBannerView in the banner's tree. Its click listener fires
        // onAdClicked and onAdLeftApplication.
        find(root, CriteoBannerView.class).performClick();
        waitFor(() -> events.contains("click"));
        // The click adds a "click" log to the load flow's four.
        awaitLogs(ZONE + 1, CriteoAdapter.TAG, "[click, load, nofill, req, req]");
    }

    @Test
    public void interstitialFallsBackThenShowsAndCloses() throws Exception {
        interstitial(ZONE + 2, CriteoAdapter.TAG, "Criteo");
    }

    @Test
    public void nativeFillsTheAppLayoutWithMediaViews() throws Exception {
        BidmadNativeAd ad = new BidmadNativeAd(activity, ZONE + 3);
        // Gives the layout and the ids of the media, icon, body, title and call-to-action views
        // that the native ad fills.
        ad.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        ad.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(BMAdInfo info) { events.add("load " + info.getAdNetworkName()); }
            @Override
            public void onLoadFailAd(BMAdError error) { events.add("fail"); }
            @Override
            public void onClickAd(BMAdInfo info) { events.add("click"); }
        });
        // Attaches the native layout before load, so it sits in the activity when the ad renders
        // into it.
        activity.setContentView(ad.getNativeLayout());
        ad.load();
        waitFor(() -> events.contains("load Criteo"));
        View layout = ad.getNativeLayout();
        // The title is "Criteo " followed by the filling ad unit's id.
        assertEquals("Criteo criteo-native", ((TextView) layout.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Open", ((TextView) layout.findViewById(R.id.adCallToActionButton)).getText().toString());
        // After rendering, the mediaView id is no longer found. A CriteoMediaView with a content
        // description, which setMedia sets to the image URL, is in the tree instead.
        assertNull(layout.findViewById(R.id.mediaView));
        assertNotNull(find(layout, CriteoMediaView.class).getContentDescription());
        ((View) layout.findViewById(R.id.txt_title).getParent().getParent().getParent()).performClick();
        // The click goes to the view three parents above the title. A click there must reach the
        // listener as "click".
        waitFor(() -> events.contains("click"));
        awaitLogs(ZONE + 3, CriteoAdapter.TAG, "[click, load, nofill, req, req]");
    }

    /** The registered package must match AdapterUtil's lower-casing, also where "I" lower-cases to a dotless i. */
    @Test
    public void adapterClassesResolveInATurkishLocale() throws Exception {
        // The default locale is saved and restored in finally, because it is JVM-wide and would
        // leak into later tests.
        Locale saved = Locale.getDefault();
        // In Turkish, "I".toLowerCase() gives a dotless ı, so a locale-dependent lower-casing
        // would yield a different package name.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            new CriteoAdapter(activity).init();
            new PubMaticAdapter(activity).init();
            // Class.forName throws ClassNotFoundException if the built path names no loadable
            // class, which fails the test.
            Class.forName(AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.NATIVEAD.VALUE, CriteoAdapter.TAG));
            Class.forName(AdapterUtil.getAdNetworkPath(ReflectionFactor.AdTypeName.REWARD.VALUE, PubMaticAdapter.TAG));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
