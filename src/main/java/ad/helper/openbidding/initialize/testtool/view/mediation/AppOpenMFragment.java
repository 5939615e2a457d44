/*
 * Runs an app-open ad test screen: creating the view builds the ad and starts it, and every
 * completed load is shown from the load callback. The load button is relabelled to send the app to
 * the home screen, and it restarts the history board first so the log lines of leaving and
 * returning are recorded. Reset ends the ad, clears the field and the board, then asks the host to
 * rebuild the fragment. onDestroy ends whatever ad is still held.
 */
package ad.helper.openbidding.initialize.testtool.view.mediation;

import ad.helper.openbidding.R;
import ad.helper.openbidding.appopen.BidmadAppOpenAd;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.BMAdInfo;
import com.prilatec.sdk.appopen.AppOpenListener;

public class AppOpenMFragment extends BaseMediationFragment {
    private final String zoneId = "b7b8b42f-6540-4d71-a374-f032c8396064";
    private BidmadAppOpenAd bidmadAppOpen;

    private void initAppOpenAd() {
        // The ad is bound to the Application rather than the activity, and a new one is built on
        // every onCreateView.
        bidmadAppOpen = new BidmadAppOpenAd(getActivity().getApplication(), zoneId);
        bidmadAppOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                // Every completed load is shown at once. This is the only place the ad is shown,
                // because the show button is hidden in onCreateView. A reset while the load was
                // pending has dropped the ad.
                if (bidmadAppOpen != null) {
                    bidmadAppOpen.adShow();
                }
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

            @Override
            public void onExpireAd(@NonNull BMAdInfo adInfo) {
                // An expired ad is loaded again in place; that fresh load then reaches onLoadAd
                // and is shown.
                bidmadAppOpen.adLoad();
            }
        });
        // The listener is attached before start() so it is in place for every callback that
        // start() leads to.
        bidmadAppOpen.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_app_open_m, container, false);

        Button btnAppOpenLoad = rootView.findViewById(R.id.btn_common_load);
        Button btnAppOpenShow = rootView.findViewById(R.id.btn_common_show);
        LinearLayout historyBoard = rootView.findViewById(R.id.ll_history_list);

        setHistoryBoard(historyBoard);
        btnAppOpenLoad.setText("GO BACKGROUND");
        btnAppOpenShow.setVisibility(View.GONE);

        btnAppOpenLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restartHistoryBoard();
                Intent intent = new Intent();
                // ACTION_MAIN with CATEGORY_HOME opens the home screen, which puts this app in the
                // background.
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        });

        rootView.findViewById(R.id.btn_common_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eraseHistoryBoard();

                if (bidmadAppOpen != null) {
                    bidmadAppOpen.end();
                    // Clearing the field makes the onLoadAd guard and onDestroy skip the ended ad,
                    // so it is not ended twice.
                    bidmadAppOpen = null;
                }

                if (resetListener != null) {
                    resetListener.onReset(AppOpenMFragment.this);
                }
            }
        });

        initAppOpenAd();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bidmadAppOpen != null) {
            bidmadAppOpen.end();
        }
    }

    public static AppOpenMFragment newInstance() {
        return new AppOpenMFragment();
    }
}
