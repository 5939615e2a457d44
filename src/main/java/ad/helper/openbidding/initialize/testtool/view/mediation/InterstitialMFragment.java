/*
 * Tests an interstitial ad: creating the view builds the ad object, the load button restarts the
 * history board and loads, and the show button displays the ad. All listener callbacks are empty,
 * so load and show progress appears only as history board lines. Reset clears the board and asks
 * the host for a new fragment, but it leaves this ad object untouched.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.interstitial.BidmadInterstitialAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class InterstitialMFragment extends BaseMediationFragment {
    private final String zoneId = "066e8e7c-c72f-4a00-8e27-4135314bf0fe";
    private BidmadInterstitialAd bidmadInterstitial;

    private void initInterstitialAd() {
        // Built once per onCreateView and bound to the hosting activity.
        bidmadInterstitial = new BidmadInterstitialAd(getActivity(), zoneId);
        bidmadInterstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo adInfo) {

            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError adError) {
            }

            @Override
            public void onShowFailAd(@NonNull BMAdError adError, @NonNull BMAdInfo adInfo) {
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo adInfo) {
            }
        });
    }

    private void loadInterstitialAd() {
        // Before onCreateView the field is null, so load and show are then silent no-ops.
        if (bidmadInterstitial != null) {
            // The board is restarted before load so only lines from this attempt are shown.
            restartHistoryBoard();
            bidmadInterstitial.load();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interstitial_m, container, false);

        Button btnAdLoad = rootView.findViewById(R.id.btn_common_load);
        Button btnAdShow = rootView.findViewById(R.id.btn_common_show);
        Button btnAdReset = rootView.findViewById(R.id.btn_common_reset);
        LinearLayout historyBoard = rootView.findViewById(R.id.ll_history_list);

        setHistoryBoard(historyBoard);

        btnAdLoad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadInterstitialAd();
            }
        });

        btnAdShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAd();
            }
        });


        btnAdReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the banner and app-open resets, the ad object is not ended or paused
                // here.
                eraseHistoryBoard();
                if (resetListener != null) {
                    resetListener.onReset(InterstitialMFragment.this);
                }
            }
        });

        initInterstitialAd();

        return rootView;
    }

    /**
     * Show does not wait for onLoadAd here; the call goes straight to the ad object.
     */
    public void showInterstitialAd() {
        if (bidmadInterstitial != null) {
            bidmadInterstitial.show();
        }
    }

    public static InterstitialMFragment newInstance() {
        return new InterstitialMFragment();
    }
}
