/*
 * Hosts the mediation test screens: a ViewPager2 with five ad-type fragments and a tab strip built
 * in code above it. The tab names and the order of fragments added in setPage are both Banner,
 * Interstitial, Reward, NativeAd, AppOpen, so a tab index is also a page index. Swiping is
 * disabled, so pages change only through tab taps, which move the pager and repaint the highlight.
 * Each page carries a reset listener that puts a brand-new fragment of its type into a
 * type-specific container and tracks it in a field, removing the previously tracked one first.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.testtool.model.network.PagerAdapter;
import ad.helper.openbidding.initialize.testtool.model.network.ResetListener;
import ad.helper.openbidding.initialize.testtool.view.BaseFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

public class MediationActivity extends FragmentActivity {

    private ImageView closeButton;
    private LinearLayout customTabLayout;
    private ViewPager2 viewPager;
    private PagerAdapter pagerAdapter;
    private String[] tabNames;

    private BannerMFragment bannerMFragment = null;
    private InterstitialMFragment interstitialMFragment = null;
    private RewardMFragment rewardMFragment = null;
    private AppOpenMFragment appOpenMFragment = null;
    private NativeAdMFragment nativeAdMFragment = null;

    /**
     * Builds one tab as a wrapper holding a centred label and appends it to the strip, so calls
     * must come in index order for the child position to equal tabPosition.
     */
    private void setCustomTabLayout(String tabName, int tabPosition) {
        LinearLayout layoutWrapper = new LinearLayout(this);
        LinearLayout.LayoutParams wrapperParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutWrapper.setLayoutParams(wrapperParam);
        layoutWrapper.setOrientation(LinearLayout.HORIZONTAL);
        // Tab 0 starts highlighted because the pager opens on page 0.
        if (tabPosition == 0) {
            layoutWrapper.setBackgroundResource(R.drawable.shape_testtools_tab_gray_fill_color);
        } else {
            layoutWrapper.setBackgroundResource(R.drawable.shape_testtools_tab_white_fill_color);
        }

        TextView text = new TextView(this);

        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are raw pixels, while the text size below is 16sp converted to pixels with the
        // display metrics.
        textParam.setMargins(25, 0, 25, 0);
        text.setLayoutParams(textParam);
        text.setText(tabName);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        text.setTextColor(Color.parseColor("#555555"));
        text.setGravity(Gravity.CENTER);
        layoutWrapper.addView(text);
        customTabLayout.addView(layoutWrapper);

        layoutWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing false jumps to the page without the smooth-scroll animation.
                viewPager.setCurrentItem(tabPosition, false);
                setRadioView(layoutWrapper, tabPosition);
            }
        });
    }

    // MediationFragment를 생성해주는 메소드
    private void setPage() {

        // newInstance builds a fresh fragment each time; these first instances go to the pager,
        // while the fields only ever hold fragments created by a reset.
        BaseFragment bannerPage = BannerMFragment.newInstance();
        bannerPage.setResetListener(new ResetListener() {
            @Override
            public void onReset(BaseFragment fragment) {
                // On the first reset the field is null and only a new fragment is added; later
                // resets remove the one from the previous reset.
                if (bannerMFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(bannerMFragment).commit();
                    // After the remove transaction is committed, onDetach and onDestroy are called
                    // directly: onDetach clears its history board and the global log listener, and
                    // the banner's onDestroy pauses its ad.
                    bannerMFragment.onDetach();
                    bannerMFragment.onDestroy();
                    bannerMFragment = null;
                }

                bannerMFragment = BannerMFragment.newInstance();
                // The method reference points back at this same listener, so resetting the
                // replacement repeats this whole block.
                bannerMFragment.setResetListener(this::onReset);
                // replace swaps whatever is in the banner container for the new fragment.
                getSupportFragmentManager().beginTransaction().replace(R.id.banner_m_container, bannerMFragment).commit();

            }
        });
        pagerAdapter.addFrag(bannerPage);

        BaseFragment interstitialPage = InterstitialMFragment.newInstance();
        interstitialPage.setResetListener(new ResetListener() {
            @Override
            public void onReset(BaseFragment fragment) {
                if (interstitialMFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(interstitialMFragment).commit();
                    interstitialMFragment.onDetach();
                    interstitialMFragment.onDestroy();
                    interstitialMFragment = null;
                }

                interstitialMFragment = InterstitialMFragment.newInstance();
                interstitialMFragment.setResetListener(this::onReset);
                getSupportFragmentManager().beginTransaction().replace(R.id.interstitial_m_container, interstitialMFragment).commit();

            }
        });
        pagerAdapter.addFrag(interstitialPage);

        BaseFragment rewardPage = RewardMFragment.newInstance();
        rewardPage.setResetListener(new ResetListener() {
            @Override
            public void onReset(BaseFragment fragment) {
                if (rewardMFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(rewardMFragment).commit();
                    rewardMFragment.onDetach();
                    rewardMFragment.onDestroy();
                    rewardMFragment = null;
                }

                rewardMFragment = RewardMFragment.newInstance();
                rewardMFragment.setResetListener(this::onReset);
                getSupportFragmentManager().beginTransaction().replace(R.id.reward_m_container, rewardMFragment).commit();

            }
        });
        pagerAdapter.addFrag(rewardPage);

        BaseFragment nativeAdPage = NativeAdMFragment.newInstance();
        nativeAdPage.setResetListener(new ResetListener() {
            @Override
            public void onReset(BaseFragment fragment) {
                if (nativeAdMFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(nativeAdMFragment).commit();
                    nativeAdMFragment.onDetach();
                    nativeAdMFragment.onDestroy();
                    nativeAdMFragment = null;
                }

                nativeAdMFragment = NativeAdMFragment.newInstance();
                nativeAdMFragment.setResetListener(this::onReset);
                getSupportFragmentManager().beginTransaction().replace(R.id.nativead_m_container, nativeAdMFragment).commit();

            }
        });
        pagerAdapter.addFrag(nativeAdPage);

        BaseFragment appOpenPage = AppOpenMFragment.newInstance();
        appOpenPage.setResetListener(new ResetListener() {
            @Override
            public void onReset(BaseFragment fragment) {
                if (appOpenMFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(appOpenMFragment).commit();
                    appOpenMFragment.onDetach();
                    appOpenMFragment.onDestroy();
                    appOpenMFragment = null;
                }

                appOpenMFragment = AppOpenMFragment.newInstance();
                appOpenMFragment.setResetListener(this::onReset);
                getSupportFragmentManager().beginTransaction().replace(R.id.appopen_m_container, appOpenMFragment).commit();

            }
        });
        pagerAdapter.addFrag(appOpenPage);
    }

    /**
     * Highlights the tapped tab and whitens the rest by walking the strip's children by index.
     * Tapping tab 2, for instance, greys that wrapper and whitens children 0, 1, 3 and 4. This
     * relies on the strip holding exactly the tab wrappers, one per name.
     */
    private void setRadioView(LinearLayout view, int pos) {
        for (int i = 0; i < tabNames.length; i++) {
            if (pos == i) {
                view.setBackgroundResource(R.drawable.shape_testtools_tab_gray_fill_color);
            } else {
                View other = ((ViewGroup) view.getParent()).getChildAt(i);
                other.setBackgroundResource(R.drawable.shape_testtools_tab_white_fill_color);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testtools_mediation);

        closeButton = findViewById(R.id.iv_mediation_back);
        customTabLayout = findViewById(R.id.layout_tt_tab);

        viewPager = findViewById(R.id.vp_mediation_adtype);
        tabNames = new String[]{"Banner", "Interstitial", "Reward", "NativeAd", "AppOpen"};

        // setPage fills the adapter before it is attached to the pager, and the tab strip is built
        // afterwards from the same name list.
        pagerAdapter = new PagerAdapter(getSupportFragmentManager(), getLifecycle());
        setPage();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Disabling swipes keeps the page and the tab highlight in step, since only tab taps
        // repaint the highlight.
        viewPager.setUserInputEnabled(false);

        for (int i = 0; i < tabNames.length; i++) {
            setCustomTabLayout(tabNames[i], i);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
