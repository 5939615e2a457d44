/*
 * Test screen for a rewarded ad on a fixed zone, with load, show and reset buttons. onCreateView
 * hands the history list to the base class, wires the buttons, and then builds the ad object with
 * a listener whose callbacks are all empty. Load restarts the history board and requests an ad,
 * and show asks the same object to display it. Reset erases the history and passes the fragment to
 * the reset listener but keeps the ad object, so load and show still act on it afterward.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.reward.BidmadRewardAd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.reward.RewardListener;

public class RewardMFragment extends BaseMediationFragment {
    /**
     * Set once by initRewardAd at the end of onCreateView; load and show both guard against it
     * being null.
     */
    private BidmadRewardAd bidmadReward;
    private final String zoneId = "YOUR_REWARD_ZONE_ID";

    public static RewardMFragment newInstance() {
        return new RewardMFragment();
    }

    public RewardMFragment() {}

    private void initRewardAd() {
        bidmadReward = new BidmadRewardAd(getActivity(), zoneId);
        // Every callback is empty, so load, show, skip, close and completion events change nothing
        // on this screen.
        bidmadReward.setRewardListener(new RewardListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {

            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onClickAd(@NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onSkipAd(@NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {

            }

            @Override
            public void onCompleteAd(@NonNull BMAdInfo bmAdInfo) {

            }
        });
    }

    /**
     * Does nothing until initRewardAd has set the ad. restartHistoryBoard runs before every
     * load.
     */
    private void loadRewardAd() {
        if(bidmadReward != null) {
            restartHistoryBoard();
            bidmadReward.load();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reward_m, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);

        LinearLayout historyList = view.findViewById(R.id.ll_history_list);
        // Hands the history list to the base class before any button can call restartHistoryBoard
        // or eraseHistoryBoard.
        setHistoryBoard(historyList);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardAd();
            }
        });

        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the native screen, reset keeps bidmadReward, so the same ad object stays
                // usable after a reset.
                eraseHistoryBoard();

                // Skipped when no listener is set, leaving only the erased history.
                if(resetListener != null) {
                    resetListener.onReset(RewardMFragment.this);
                }
            }
        });

        // Builds the ad object last; the null checks in load and show cover the case where it was
        // never built.
        initRewardAd();

        return view;
    }

    /**
     * Public, so code other than the show button can display the ad; does nothing until
     * initRewardAd has run.
     */
    public void showRewardAd() {
        if (bidmadReward != null) {
            bidmadReward.show();

        }
    }
}
