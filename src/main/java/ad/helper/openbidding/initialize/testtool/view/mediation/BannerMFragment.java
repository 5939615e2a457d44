/*
 * Tests banner ads of three sizes. The spinner choice sets the zone id, and each load press tears
 * down the previous banner, restarts the history board, builds a new ad for the current zone and
 * loads it. The listener puts the banner view into the container only on a successful load. The
 * remove button pauses the ad and empties the container, and reset does the same while also
 * clearing the board and asking the host for a fresh fragment. onResume and onDestroy pass resume
 * and pause to the current ad.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.adview.BidmadBannerAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.adview.AdViewListener;

public class BannerMFragment extends BaseMediationFragment {
    private BidmadBannerAd bidmadBanner;

    private Spinner spinner;

    /**
     * Set only by the spinner callback; a label outside the switch leaves the previous value in
     * place.
     */
    private String zoneId;

    private ConstraintLayout bannerLayout;

    private final String ZONE_ID_320X50 = "b292c554-2d14-4450-8be1-d7310b328ed4";
    private final String ZONE_ID_320X100 = "32640f66-9bd0-49d0-8d47-3350bf6320df";
    private final String ZONE_ID_300X250 = "196342d8-4dff-4b1f-85ad-11d5f4907318";

    private void initBannerAd() {
        // A new ad object replaces the field on every load, so the earlier one has already been
        // paused by removeBannerAd.
        bidmadBanner = new BidmadBannerAd(getContext(), zoneId);
        bidmadBanner.setAdViewListener(new AdViewListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                // The view is attached only after a successful load, so a failed load leaves the
                // container empty. A refresh loads into the same view, so it is detached first.
                bannerLayout.removeAllViews();
                bannerLayout.addView(bidmadBanner.getView());
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError adError) {
            }

            @Override
            public void onClickAd(@NonNull BMAdInfo adInfo) {
            }
        });
    }

    private void loadBannerAd() {
        //중복 load 예외처리
        removeBannerAd();
        restartHistoryBoard();
        initBannerAd();
        bidmadBanner.load();
    }

    private void removeBannerAd() {
        // 배너광고 제거
        if (bidmadBanner != null) {
            // Only the ad is paused here; the field keeps its reference until the next load
            // replaces it.
            bidmadBanner.onPause();
        }
        bannerLayout.removeAllViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_banner_m, container, false);

        spinner = rootView.findViewById(R.id.spinner_banner);
        bannerLayout = rootView.findViewById(R.id.bannerLayout);

        Button btnAdLoad = rootView.findViewById(R.id.btn_common_load);
        LinearLayout historyBoard = rootView.findViewById(R.id.ll_history_list);
        Button btnAdShow = rootView.findViewById(R.id.btn_common_show);

        setHistoryBoard(historyBoard);
        btnAdShow.setVisibility(View.GONE);

        // Spinner setting
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.banner_item_list, R.layout.spinner_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // The switch matches the displayed label, so the strings in
                // R.array.banner_item_list must equal these cases exactly. Picking "320X100", for
                // example, sets ZONE_ID_320X100 for the next load, while any other label shows a
                // toast.
                String size = spinner.getItemAtPosition(position).toString();
                switch (size) {
                    case "320X50":
                        zoneId = ZONE_ID_320X50;
                        break;
                    case "320X100":
                        zoneId = ZONE_ID_320X100;
                        break;
                    case "300X250":
                        zoneId = ZONE_ID_300X250;
                        break;
                    default:
                        Toast.makeText(getContext(), "사이즈를 선택해주세요.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnAdLoad.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadBannerAd();
            }
        });


        rootView.findViewById(R.id.btn_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal does not notify the host or clear the history board, unlike reset.
                removeBannerAd();
            }
        });

        rootView.findViewById(R.id.btn_common_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBannerAd();
                eraseHistoryBoard();

                if (resetListener != null) {
                    resetListener.onReset(BannerMFragment.this);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bidmadBanner != null) {
            bidmadBanner.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bidmadBanner != null) {
            // Only the banner made by the latest load is resumed.
            bidmadBanner.onResume();
        }
    }

    public static BannerMFragment newInstance() {
        return new BannerMFragment();
    }
}
