/*
 * Drives the SDK's public ad classes from one activity. onCreate sets up and starts the app-open
 * ad, builds a vertical layout, then runs the auth task. That task's listener calls loadAds on the
 * main thread, and only when initialisation completes. loadAds creates each ad, sets its listener
 * and calls load. The listeners then show the full-screen ads or add views to the shared layout,
 * and every callback goes through print into the static events list.
 */
package com.example.hostapp;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BidmadBannerAd;
import ad.helper.openbidding.appopen.BidmadAppOpenAd;
import ad.helper.openbidding.initialize.BaseAuthTask;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;
import ad.helper.openbidding.nativead.BidmadNativeAd;
import ad.helper.openbidding.reward.BidmadRewardAd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.interstitial.InterstitialListener;
import com.prilatec.sdk.nativead.NativeListener;
import com.prilatec.sdk.reward.RewardListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Example host app. It initialises the SDK with the manifest's APP_DOMAIN, then loads a banner, an
 * interstitial, a reward and a native ad through the public classes (showing each full-screen ad
 * once it has loaded), and keeps an app-open ad that is shown whenever the app comes to the
 * foreground. Every callback is printed.
 */
public class ExampleActivity extends Activity {
    /**
     * Zone ids handed to each ad class's constructor, one per ad type.
     */
    public static final String BANNER_ZONE = "app-banner";
    public static final String INTERSTITIAL_ZONE = "app-interstitial";
    public static final String REWARD_ZONE = "app-reward";
    public static final String NATIVE_ZONE = "app-native";
    public static final String APPOPEN_ZONE = "app-appopen";

    /** Every printed callback, in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set as the content view in onCreate; the banner and native listeners append their views to
     * it, stacked top to bottom.
     */
    private LinearLayout layout;
    private BidmadBannerAd banner;
    private BidmadInterstitialAd interstitial;
    private BidmadRewardAd reward;
    private BidmadNativeAd nativeAd;
    private BidmadAppOpenAd appOpen;
    /**
     * These flags are set before show is called, so each full-screen ad is shown at most once even
     * if its onLoadAd fires again.
     */
    private boolean interstitialShown = false;
    private boolean rewardShown = false;

    /**
     * Adds to events before printing, so anyone polling events sees callbacks in call order. The
     * list is synchronized, so adds from any thread go through its lock.
     */
    static void print(String line) {
        events.add(line);
        System.out.println("[example] " + line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The app-open ad follows the app's activities from their creation, so it is started
        // before this activity is created (a larger app would do this in its Application).
        appOpen = new BidmadAppOpenAd(getApplication(), APPOPEN_ZONE);
        appOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                print("appopen onLoadAd " + info.getAdNetworkName());
                // Shows the ad as soon as it loads. appOpen was assigned before this listener was
                // set, so it is not null here.
                appOpen.adShow();
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                print("appopen onLoadFailAd " + error.getErrorcode());
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                print("appopen onShowAd " + info.getAdNetworkName());
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                print("appopen onCloseAd");
            }

            @Override
            public void onExpireAd(BMAdInfo info) {
                print("appopen onExpireAd");
            }
        });
        // Called after setAppOpenListener, so the listener is already in place for whatever start
        // sets off.
        appOpen.start();

        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        BaseAuthTask auth = new BaseAuthTask(this);
        // runOnUiThread moves loadAds onto the main thread whatever thread reports, since loadAds
        // creates views and adds them to layout. On false only the print happens and no ad is
        // loaded.
        auth.setInitializeListener(isComplete -> {
            print("init onInitialized " + isComplete);
            if (isComplete) runOnUiThread(this::loadAds);
        });
        // The listener is set before execute so that the result has somewhere to go.
        auth.execute(auth.getManifestSiteId());
    }

    private void loadAds() {
        banner = new BidmadBannerAd(this, BANNER_ZONE);
        banner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                print("banner onLoadAd " + info.getAdNetworkName());
                // The parent check stops a repeated onLoadAd from adding the same view twice.
                // Android rejects adding a view that already has a parent with an
                // IllegalStateException.
                if (banner.getView().getParent() == null) layout.addView(banner.getView());
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                print("banner onLoadFailAd " + error.getErrorcode());
            }

            @Override
            public void onClickAd(BMAdInfo info) {
                print("banner onClickAd");
            }
        });
        banner.load();

        interstitial = new BidmadInterstitialAd(this, INTERSTITIAL_ZONE);
        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                print("interstitial onLoadAd " + info.getAdNetworkName());
                // Flag first, then show, so a nested or repeated onLoadAd sees it already set.
                if (!interstitialShown) {
                    interstitialShown = true;
                    interstitial.show();
                }
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                print("interstitial onLoadFailAd " + error.getErrorcode());
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                print("interstitial onShowAd");
            }

            @Override
            public void onShowFailAd(BMAdError error, BMAdInfo info) {
                print("interstitial onShowFailAd " + error.getErrorcode());
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                print("interstitial onCloseAd");
            }
        });
        interstitial.load();

        reward = new BidmadRewardAd(this, REWARD_ZONE);
        reward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                print("reward onLoadAd " + info.getAdNetworkName());
                if (!rewardShown) {
                    rewardShown = true;
                    reward.show();
                }
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                print("reward onLoadFailAd " + error.getErrorcode());
            }

            @Override
            public void onShowAd(BMAdInfo info) {
                print("reward onShowAd");
            }

            @Override
            public void onCompleteAd(BMAdInfo info) {
                print("reward onCompleteAd");
            }

            @Override
            public void onCloseAd(BMAdInfo info) {
                print("reward onCloseAd");
            }
        });
        reward.load();

        nativeAd = new BidmadNativeAd(this, NATIVE_ZONE);
        // Passes a layout id and five view ids to the native ad before load, so they are set
        // before any onLoadAd can run.
        nativeAd.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        nativeAd.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(BMAdInfo info) {
                print("native onLoadAd " + info.getAdNetworkName());
                // Adds the native ad's layout below whatever views the layout already holds.
                layout.addView(nativeAd.getNativeLayout());
            }

            @Override
            public void onLoadFailAd(BMAdError error) {
                print("native onLoadFailAd " + error.getErrorcode());
            }
        });
        nativeAd.load();
    }
}
