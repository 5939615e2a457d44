/*
 * Banner test page. onCreateView builds one BidmadBannerAd for zoneId, the load button asks it to
 * load, and every listener callback appends its name to the callback text. A successful load swaps
 * the banner's view into bannerLayout. The banner is resumed in onResume and paused both on reset
 * and in onDestroy. initBannerAd runs in onCreateView after bannerLayout is found, so onLoadAd
 * always has a container to add to.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BidmadBannerAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.adview.AdViewListener;
import com.prilatec.sdk.defined.ADS;

/**
 * Banner test page of one network. A loaded banner is shown in layout_banner_ad, so there is no
 * show button.
 */
public class BannerFragment extends BaseNetworkFragment {
    private BidmadBannerAd bidmadBanner;
    private FrameLayout bannerLayout;
    private String zoneId = "YOUR_BANNER_ZONE_ID";

    /**
     * The network id is stored in the arguments under "target" and read back by
     * BaseNetworkFragment.onCreate, so the system restores it if it recreates the fragment.
     */
    public static BannerFragment newInstance(String target) {
        BannerFragment instance = new BannerFragment();
        Bundle args = new Bundle();
        args.putString("target", target);
        instance.setArguments(args);
        return instance;
    }

    private void initBannerAd() {
        bidmadBanner = new BidmadBannerAd(getActivity(), zoneId);
        bidmadBanner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onLoadAd");
                // Cleared first, so a second successful load still leaves a single banner in the
                // layout.
                bannerLayout.removeAllViews();
                bannerLayout.addView(bidmadBanner.getView());
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError adError) {
                setCallbackValue("onLoadFailAd");
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onClickAd");
            }
        });
    }

    private void loadBannerAd() {
        // Loading needs at least one adapter registered in Adapter.adaptedMap and a banner already
        // built. If either is missing, nothing is requested and a short toast names the target
        // network instead.
        if (Adapter.adaptedMap.size() != 0) {
            if (bidmadBanner != null) {
                bidmadBanner.load();

                return;
            }
        }

        Toast.makeText(getContext(), ADS.getNetworkName(target) + " 과 일치하는 네트워크가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_banner, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);
        bannerLayout = view.findViewById(R.id.layout_banner_ad);

        // Hidden because a loaded banner appears by itself in bannerLayout.
        showButton.setVisibility(View.GONE);
        // Must run before the ad exists, because setCallbackValue appends to the view found here.
        setCallbackView(view);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadBannerAd();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is paused and taken off the screen before the page is replaced.
                bidmadBanner.onPause();
                bannerLayout.removeAllViews();
                if (resetListener != null) {
                    resetListener.onReset(BannerFragment.this);
                }
            }
        });

        // Called after bannerLayout is set, because onLoadAd adds the banner's view to it.
        initBannerAd();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // bidmadBanner is built in onCreateView, which runs before onResume.
        bidmadBanner.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bidmadBanner.onPause();
    }
}
