/*
 * Interstitial test page. onCreateView builds one BidmadInterstitialAd for zoneId and wires three
 * buttons to it: load asks the ad to load, show asks it to show, and reset hands the page to
 * resetListener. Each of the six listener callbacks appends its name to the page's callback text,
 * so the text records load, show, click and close events in the order the ad reported them. Unlike
 * the banner and native pages, nothing is placed in this fragment's layout.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adapters.Adapter;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialListener;

/**
 * Interstitial test page of one network, with load, show and reset buttons.
 */
public class InterstitialFragment extends BaseNetworkFragment {
    private BidmadInterstitialAd bidmadInterstitial;
    private String zoneId = "YOUR_INTERSTITIAL_ZONE_ID";

    /**
     * The network id is stored in the arguments under "target" and read back by
     * BaseNetworkFragment.onCreate.
     */
    public static InterstitialFragment newInstance(String target) {
        InterstitialFragment instance = new InterstitialFragment();
        Bundle args = new Bundle();
        args.putString("target", target);
        instance.setArguments(args);
        return instance;
    }

    private void initInterstitialAd() {
        bidmadInterstitial = new BidmadInterstitialAd(getActivity(), zoneId);
        // Each callback only writes its name. The BMAdInfo and BMAdError arguments are not
        // displayed.
        bidmadInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onLoadAd");
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError adError) {
                setCallbackValue("onLoadFailAd");
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onShowAd");
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError adError, @NonNull BMAdInfo adInfo) {
                setCallbackValue("onShowFailAd");
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onClickAd");
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onCloseAd");
            }
        });
    }

    private void loadInterstitialAd() {
        // Same precondition as the other pages: a non-empty Adapter.adaptedMap and a built ad.
        // Otherwise a short toast with the network name of target is shown.
        if (Adapter.adaptedMap.size() != 0) {
            if (bidmadInterstitial != null) {
                bidmadInterstitial.load();

                return;
            }
        }

        Toast.makeText(getContext(), ADS.getNetworkName(target) + " 과 일치하는 네트워크가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_interstitial, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);

        // Set before the ad and its listener are created, so callbacks have a view to write to.
        setCallbackView(view);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show is sent straight to the ad. Whether it appears is reported through onShowAd
                // or onShowFailAd.
                bidmadInterstitial.show();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // resetListener may be unset, in which case the button does nothing.
                if (resetListener != null) {
                    resetListener.onReset(InterstitialFragment.this);
                }
            }
        });

        // Built last, once the callback view is in place.
        initInterstitialAd();

        return view;
    }
}
