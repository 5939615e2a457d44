/*
 * Builds a tabbed pager of test screens for one ad network, with one tab per ad type that has an
 * adapter class for that network. onCreate reads the network key from the intent and looks it up
 * in Adapter.adaptedMap to get the package suffix and adapter name. It then probes for a class for
 * each ad type by full name. For each class found it adds a custom tab and a matching fragment in
 * the same order, so tab i and page i stay aligned. Each fragment gets a reset listener that
 * builds a fresh fragment of the same type and swaps it into that type's container.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.testtool.model.network.ClassLoadManager;
import ad.helper.openbidding.initialize.testtool.model.network.PagerAdapter;
import ad.helper.openbidding.initialize.testtool.model.network.ResetListener;
import ad.helper.openbidding.initialize.testtool.view.BaseFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adapters.AdapterEntry;
import com.prilatec.sdk.adapters.AdapterUtil;

import java.util.ArrayList;
import java.util.Set;

public class AdTypeActivity extends FragmentActivity {
    private final String TAG = "TestTools AdTypeActivity";

    /**
     * TAB_NAMES and CLASS_NAME_AD_TYPES are parallel arrays: index 0 banner, 1 native, 2
     * interstitial, 3 reward, 4 app open. The switch in onCreate relies on this order.
     */
    private final String[] TAB_NAMES = {ReflectionFactor.AdTypeName.BANNER.name().toLowerCase(), ReflectionFactor.AdTypeName.NATIVEAD.name().toLowerCase(), ReflectionFactor.AdTypeName.INTERSTITIAL.name().toLowerCase(), ReflectionFactor.AdTypeName.REWARD.name().toLowerCase(), ReflectionFactor.AdTypeName.APPOPEN.name().toLowerCase()};
    private final String[] CLASS_NAME_AD_TYPES = {ReflectionFactor.AdTypeName.BANNER.VALUE, ReflectionFactor.AdTypeName.NATIVEAD.VALUE, ReflectionFactor.AdTypeName.INTERSTITIAL.VALUE, ReflectionFactor.AdTypeName.REWARD.VALUE, ReflectionFactor.AdTypeName.APPOPEN.VALUE};

    private String targetNetworkKey;
    private String adNetworkName;
    private PagerAdapter pagerAdapter = null;
    private ViewPager2 viewPager;

    private String searchClassName = null;
    private String packageSuffix = null;

    /**
     * Ad type names in tab order; its size before each add gives the next tab index, and
     * setRadioView loops over it.
     */
    private ArrayList<String> supportType = new ArrayList<String>();
    /**
     * Array indexes of the types whose adapter class was found, in ascending order because the
     * probe loop runs from 0 upward.
     */
    private ArrayList<Integer> foundTypeIndexes = new ArrayList<Integer>();
    /**
     * Row that holds the tabs; setRadioView reaches the other tabs through a tab's parent, which
     * is this row.
     */
    private LinearLayout customTabLayout = null;

    /**
     * Builds one tab as a horizontal layout holding a centered label, appends it to
     * customTabLayout, and makes a tap move the pager to viewIndex and highlight the tab;
     * viewIndex must be the page this tab maps to.
     */
    private void setCustomTabLayout(String tabName, final int viewIndex) {

        final LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT) );
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setBackgroundResource(R.drawable.shape_testtools_tab_white_fill_color);

        final TextView view = new TextView(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(25 , 0, 25 ,0);
        view.setLayoutParams(params);
        view.setText(tabName);
        // Converts 16 sp to pixels with the display metrics and sets that as a pixel size, so the
        // label follows the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        view.setTextColor(Color.parseColor("#555555"));
        view.setGravity(Gravity.CENTER);

        layout.addView(view);
        customTabLayout.addView(layout);

        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewIndex, true);
                setRadioView(layout, viewIndex);
            }
        });
    }

    /**
     * Gives the tapped tab the gray background and every other child of its row the white one.
     * Example: with three tabs and clickIndex 1, child 1 turns gray and children 0 and 2 turn
     * white. Children are found by position, so the row must hold only tabs, in tab-index order.
     */
    private void setRadioView(LinearLayout layout ,int clickIndex) {
        for(int i = 0; i <supportType.size(); i++){
            if(clickIndex == i ) {
                layout.setBackgroundResource(R.drawable.shape_testtools_tab_gray_fill_color);
            }else{
                ViewGroup tabRow = (ViewGroup) layout.getParent();
                View otherTab = tabRow.getChildAt(i);
                otherTab.setBackgroundResource(R.drawable.shape_testtools_tab_white_fill_color);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testtools_ad_type);

        customTabLayout = findViewById(R.id.layout_tt_tab);
        viewPager = findViewById(R.id.vp_type);

        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), getLifecycle());

        String adNetworkKeyValue = getIntent().getStringExtra("ad_network_key");
        // Scans the whole map; a key equal to the intent extra sets the target fields, and entries
        // with a null value are skipped.
        Set<String> keys = Adapter.adaptedMap.keySet();

        // 선택한 네트워크 별로 생성되어야할 광고 클래스를 찾음 .
        for(String key : keys) {
            AdapterEntry entry = Adapter.adaptedMap.get(key);
            if(entry == null) {
                continue;
            }

            if(key.equals(adNetworkKeyValue))
            {
                targetNetworkKey = key;
                packageSuffix = entry.getPackages();
                adNetworkName = entry.getName();
                // The adapter class name is the entry's name followed by
                // AdapterUtil.ADAPTER_END_NAME.
                searchClassName = adNetworkName + AdapterUtil.ADAPTER_END_NAME;
            }
        }

        for(int i = 0; TAB_NAMES.length > i; i++)
        {
            OBHLog.write(TAG, "TestTool find full name to ad network : "+ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE+"." + packageSuffix + "." + CLASS_NAME_AD_TYPES[i] + searchClassName);
            // The full name is the NETWORK_ADAPTER package, the network's package suffix, then the
            // ad type prefix joined to the adapter class name. A non-null result adds index i, so
            // foundTypeIndexes stays in array order.
            Class<?> checkClass = ClassLoadManager.getClass(ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE+"." + packageSuffix + "." + CLASS_NAME_AD_TYPES[i] + searchClassName);

            // A type whose class is not found gets neither a tab nor a page.
            if(checkClass != null) {
                foundTypeIndexes.add(i);
            }
        }

        for(int index : foundTypeIndexes) {
            // Read before supportType grows, so the first found type gets tab 0, the next tab 1,
            // and so on. Example: if only banner and reward are found, reward gets tab 1 and page
            // 1.
            int tabIndex = supportType.size();
            setCustomTabLayout(TAB_NAMES[index], tabIndex);
            supportType.add(CLASS_NAME_AD_TYPES[index]);
            // Maps the array index back to a fragment class; all five indexes have a case, so each
            // tab gets a page.
            switch (index) {
                case 0:
                    BaseFragment bannerFragment = BannerFragment.newInstance(targetNetworkKey);
                    // The listener builds a new banner fragment for the same network, gives it
                    // this same listener, and replaces the content of the banner container, so a
                    // reset can repeat any number of times.
                    bannerFragment.setResetListener(new ResetListener() {
                        @Override
                        public void onReset(BaseFragment callFragment) {
                            BaseFragment reset = BannerFragment.newInstance(targetNetworkKey);
                            // The method reference points at this listener's onReset, so the new
                            // fragment resets the same way as the old one.
                            reset.setResetListener(this::onReset);

                            getSupportFragmentManager().beginTransaction().replace(R.id.banner_container, reset).commit();
                        }
                    });
                    // Pages are added in tab order, so each page index equals its tab index.
                    pagerAdapter.addFrag(bannerFragment);
                    break;
                case 1:
                    BaseFragment nativeFragment = NativeAdFragment.newInstance(targetNetworkKey);
                    // Same reset pattern as the banner case, replacing the native ad container.
                    nativeFragment.setResetListener(new ResetListener() {
                        @Override
                        public void onReset(BaseFragment callFragment) {
                            BaseFragment reset = NativeAdFragment.newInstance(targetNetworkKey);
                            reset.setResetListener(this::onReset);

                            getSupportFragmentManager().beginTransaction().replace(R.id.container_native_ad, reset).commit();
                        }
                    });
                    pagerAdapter.addFrag(nativeFragment);
                    break;
                case 2:
                    BaseFragment interstitialFragment = InterstitialFragment.newInstance(targetNetworkKey);
                    // Same reset pattern as the banner case, replacing the interstitial container.
                    interstitialFragment.setResetListener(new ResetListener() {
                        @Override
                        public void onReset(BaseFragment callFragment) {
                            BaseFragment reset = InterstitialFragment.newInstance(targetNetworkKey);
                            reset.setResetListener(this::onReset);

                            getSupportFragmentManager().beginTransaction().replace(R.id.interstitial_container, reset).commit();
                        }
                    });
                    pagerAdapter.addFrag(interstitialFragment);
                    break;
                case 3:
                    BaseFragment rewardedFragment = RewardFragment.newInstance(targetNetworkKey);
                    // Same reset pattern as the banner case, replacing the reward container.
                    rewardedFragment.setResetListener(new ResetListener() {
                        @Override
                        public void onReset(BaseFragment callFragment) {
                            BaseFragment reset = RewardFragment.newInstance(targetNetworkKey);
                            reset.setResetListener(this::onReset);

                            getSupportFragmentManager().beginTransaction().replace(R.id.reward_container, reset).commit();
                        }
                    });
                    pagerAdapter.addFrag(rewardedFragment);
                    break;
                case 4:
                    BaseFragment appOpenFragment = AppOpenFragment.newInstance(targetNetworkKey);
                    // Same reset pattern as the banner case, replacing the app open container.
                    appOpenFragment.setResetListener(new ResetListener() {
                        @Override
                        public void onReset(BaseFragment callFragment) {
                            BaseFragment reset = AppOpenFragment.newInstance(targetNetworkKey);
                            reset.setResetListener(this::onReset);

                            getSupportFragmentManager().beginTransaction().replace(R.id.appopen_container, reset).commit();
                        }
                    });
                    pagerAdapter.addFrag(appOpenFragment);
                    break;
            }
        }

        // The adapter is set only after every fragment has been added to it.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Swiping is turned off, so tapping a tab is the only way to change pages.
        viewPager.setUserInputEnabled(false);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
