/*
 * Test screen that loads one native ad for a fixed zone and shows it in a frame container.
 * onCreateView wires the load and reset buttons to the history board kept by the base class, finds
 * the container, and then builds the ad object. A load tap restarts the history and requests an
 * ad, and the load callback swaps the ad's layout into the container. Reset erases the history,
 * drops the ad object and passes this fragment to the reset listener, so later load taps do
 * nothing until a new fragment builds a new ad.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.nativead.BidmadNativeAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.nativead.NativeListener;

public class NativeAdMFragment extends BaseMediationFragment {
    /**
     * Null before onCreateView and after a reset; each place that uses it checks for null first.
     */
    private BidmadNativeAd bidmadNative;
    /**
     * Set in onCreateView before initNativeAd runs, because onLoadAd writes the ad view into it.
     */
    private FrameLayout layoutNative;
    private final String zoneId = "YOUR_NATIVE_ZONE_ID";

    
    public static NativeAdMFragment newInstance() {
        return new NativeAdMFragment();
    }

    public NativeAdMFragment() {}
    private void initNativeAd() {
        bidmadNative = new BidmadNativeAd(getActivity(), zoneId);

        // Binds the ad layout resource and the ids of its media, icon, body, title and
        // call-to-action views.
        bidmadNative.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);

        bidmadNative.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(BMAdInfo bmAdInfo) {
                // A reset while the load was pending has dropped the ad.
                if(bidmadNative == null) {
                    return;
                }
                // Clears any earlier ad view, so repeated loads leave only the newest ad in the
                // container.
                layoutNative.removeAllViews();
                layoutNative.addView(bidmadNative.getNativeLayout());
            }

            @Override
            public void onLoadFailAd(BMAdError bmAdError) {

            }

            @Override
            public void onClickAd(BMAdInfo bmAdInfo) {

            }
        });
    }

    private void loadNativeAd() {
        if(bidmadNative != null) {
            // The history board is restarted before each load request.
            restartHistoryBoard();
            bidmadNative.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_native_ad_m, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);

        LinearLayout historyList = view.findViewById(R.id.ll_history_list);
        layoutNative = view.findViewById(R.id.native_ad_container);

        setHistoryBoard(historyList);
        // The ad is placed on screen as soon as it loads, so no show button is needed.
        showButton.setVisibility(View.GONE);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNativeAd();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eraseHistoryBoard();
                if(bidmadNative != null) {
                    // Nulling the field makes later load taps and a still-pending onLoadAd do
                    // nothing.
                    bidmadNative = null;
                }

                // With no listener set, reset only clears the history and the ad object.
                if(resetListener != null) {
                    resetListener.onReset(NativeAdMFragment.this);
                }
            }
        });

        // Runs last, after layoutNative has been found, because the load callback writes into that
        // container.
        initNativeAd();

        return view;
    }
}
