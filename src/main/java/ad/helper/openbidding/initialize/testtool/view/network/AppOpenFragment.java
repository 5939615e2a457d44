/*
 * Test screen for an app-open ad on a fixed zone. onCreateView builds the ad object on the
 * application, registers a listener that records each callback name through setCallbackValue,
 * starts it, and requests a first load. A loaded ad is shown at once from onLoadAd, an expired ad
 * triggers a new load, and onDestroy ends the ad object. The load button is relabelled to open the
 * home screen and send the app to the background, and reset passes this fragment to the reset
 * listener.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.appopen.BidmadAppOpenAd;

import android.content.Intent;
import android.content.res.Configuration;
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
import com.prilatec.sdk.appopen.AppOpenListener;
import com.prilatec.sdk.defined.ADS;

public class AppOpenFragment extends BaseNetworkFragment {
    /**
     * Created in initAppOpenAd and ended in onDestroy.
     */
    private BidmadAppOpenAd bidmadAppOpen;
    private String zoneId = "YOUR_APP_OPEN_ZONE_ID";
    
    public static AppOpenFragment newInstance(String target) {
        AppOpenFragment instance = new AppOpenFragment();
        Bundle args = new Bundle();
        // Stores the network key under "target" in the fragment arguments.
        args.putString("target", target);
        instance.setArguments(args);
        return instance;
    }

    private void initAppOpenAd() {
        // Built on the Application rather than on the activity.
        bidmadAppOpen = new BidmadAppOpenAd(getActivity().getApplication(), zoneId);
        bidmadAppOpen.setAppOpenListener(new AppOpenListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo bmAdInfo) {
                setCallbackValue("onLoadAd");
                // Shows the ad as soon as a load finishes, which is why the show button is hidden.
                bidmadAppOpen.adShow();
            }

            @Override
            public void onLoadFailAd(@NonNull BMAdError bmAdError) {
                setCallbackValue("onLoadFailAd");
            }

            @Override
            public void onShowAd(@NonNull BMAdInfo bmAdInfo) {
                setCallbackValue("onShowAd");
            }

            @Override
            public void onCloseAd(@NonNull BMAdInfo bmAdInfo) {
                setCallbackValue("onCloseAd");
            }

            // Show failures are not recorded on the callback view.
            @Override
            public void onShowFailAd(@NonNull BMAdError bmAdError, @NonNull BMAdInfo bmAdInfo) {
            }

            @Override
            public void onExpireAd(@NonNull BMAdInfo bmAdInfo) {
                setCallbackValue("onExpireAd");
                // An expired ad is reloaded right away, so a fresh one can be ready.
                bidmadAppOpen.adLoad();
            }
        });
        // start runs right after the listener is set and before the first load; end in onDestroy
        // is its counterpart.
        bidmadAppOpen.start();
    }

    private void loadAppOpenAd() {
        // Loads only when the adapter map has at least one entry and the ad object exists;
        // otherwise control falls through to a toast naming the target network.
        if(Adapter.adaptedMap.size() != 0) {
            if (bidmadAppOpen != null) {
                bidmadAppOpen.adLoad();

                // Returning here skips the toast.
                return;
            }
        }

        Toast.makeText(getContext(), ADS.getNetworkName(target) + " 과 일치하는 네트워크가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_app_open, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);

        // Hidden because onLoadAd shows the ad by itself.
        showButton.setVisibility(View.GONE);
        loadButton.setText("GO BACKGROUND");

        setCallbackView(view);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                resetListener.onReset(AppOpenFragment.this);
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the home screen, which sends this app to the background.
                Intent homeIntent = new Intent();
                homeIntent.setAction(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                startActivity(homeIntent);
            }
        });

        // initAppOpenAd must run before loadAppOpenAd, because the load needs bidmadAppOpen to be
        // set.
        initAppOpenAd();
        loadAppOpenAd();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bidmadAppOpen.end();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
