/*
 * Reward test page. onCreateView builds one BidmadRewardAd for zoneId and wires load, show and
 * reset buttons to it. The listener covers eight callbacks, and each appends its name on its own
 * line of the page's callback text, so the text lists the events in the order the ad reported
 * them. Load is refused with a toast when no adapter is registered, while show and reset act
 * directly.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.reward.BidmadRewardAd;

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
import com.prilatec.sdk.reward.RewardListener;

/**
 * Reward test page of one network, with load, show and reset buttons.
 */
public class RewardFragment extends BaseNetworkFragment {
    private BidmadRewardAd bidmadReward;
    private String zoneId = "YOUR_REWARD_ZONE_ID";

    /**
     * The network id is stored in the arguments under "target" and read back by
     * BaseNetworkFragment.onCreate.
     */
    public static RewardFragment newInstance(String target) {
        RewardFragment instance = new RewardFragment();
        Bundle args = new Bundle();
        args.putString("target", target);
        instance.setArguments(args);
        return instance;
    }

    private void initRewardAd() {
        bidmadReward = new BidmadRewardAd(getActivity(), zoneId);
        // Each of the eight callbacks only records its name. Error and info arguments are ignored.
        bidmadReward.setRewardListener(new RewardListener() {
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

            // Among the shown pages, only this one records complete and skip events.
            @Override
            public void onCompleteAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onCompleteAd");
            }

            @Override
            public void onSkipAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onSkipAd");
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onCloseAd");
            }
        });
    }

    private void loadRewardAd() {
        // Needs a non-empty Adapter.adaptedMap and a built ad. Otherwise a toast with the network
        // name of target is shown.
        if (Adapter.adaptedMap.size() != 0) {
            if (bidmadReward != null) {
                bidmadReward.load();

                return;
            }
        }

        Toast.makeText(getContext(), ADS.getNetworkName(target) + " 과 일치하는 네트워크가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reward, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);

        // Set before initRewardAd, so callbacks have a view to append to.
        setCallbackView(view);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardAd();
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Show goes straight to the ad, and the outcome arrives as onShowAd or
                // onShowFailAd.
                bidmadReward.show();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while resetListener is unset.
                if (resetListener != null) {
                    resetListener.onReset(RewardFragment.this);
                }
            }
        });

        // Built after the buttons and the callback view are ready.
        initRewardAd();

        return view;
    }
}
