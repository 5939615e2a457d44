/*
 * Native test page. onCreateView builds one BidmadNativeAd for zoneId and gives it the
 * native_large_ad layout with the ids of its views. It then wires load and reset buttons. On a
 * successful load, the ad's layout replaces whatever nativeLayout held. Load, fail and click
 * callbacks append their names to the page's callback text.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.nativead.BidmadNativeAd;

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
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.nativead.NativeListener;

/**
 * Native test page of one network. A loaded ad is drawn in the native_large_ad layout inside
 * layout_native_ad, so there is no show button.
 */
public class NativeAdFragment extends BaseNetworkFragment {
    private BidmadNativeAd bidmadNative;
    private FrameLayout nativeLayout;
    private String zoneId = "YOUR_NATIVE_ZONE_ID";

    public static NativeAdFragment newInstance(String target) {
        NativeAdFragment instance = new NativeAdFragment();
        Bundle args = new Bundle();
        args.putString("target", target);
        instance.setArguments(args);
        return instance;
    }

    private void initNativeAd() {
        bidmadNative = new BidmadNativeAd(getActivity(), zoneId);
        // Passes the layout resource followed by the media, icon, body, title and call-to-action
        // view ids, in that order.
        bidmadNative.setViewForInteraction(R.layout.native_large_ad, R.id.mediaView, R.id.img_icon, R.id.txt_body, R.id.txt_title, R.id.adCallToActionButton);
        bidmadNative.setNativeListener(new NativeListener() {
            @Override
            public void onLoadAd(@NonNull BMAdInfo adInfo) {
                setCallbackValue("onLoadAd");
                // Cleared first, so repeated loads leave only one native layout on screen.
                nativeLayout.removeAllViews();
                nativeLayout.addView(bidmadNative.getNativeLayout());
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

    private void loadNativeAd() {
        // Loading needs at least one registered adapter and a built ad. Otherwise only a toast
        // naming the target network is shown.
        if (Adapter.adaptedMap.size() != 0) {
            if (bidmadNative != null) {
                bidmadNative.load();

                return;
            }
        }

        Toast.makeText(getContext(), ADS.getNetworkName(target) + " 과 일치하는 네트워크가 없습니다.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_native_ad, container, false);
        Button loadButton = view.findViewById(R.id.btn_common_load);
        Button showButton = view.findViewById(R.id.btn_common_show);
        Button resetButton = view.findViewById(R.id.btn_common_reset);
        // Found before initNativeAd runs, so onLoadAd has a container to add the ad to.
        nativeLayout = view.findViewById(R.id.layout_native_ad);

        // Hidden because a loaded ad is added to nativeLayout by itself.
        showButton.setVisibility(View.GONE);
        setCallbackView(view);

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNativeAd();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a resetListener, the button does nothing.
                if (resetListener != null) {
                    resetListener.onReset(NativeAdFragment.this);
                }
            }
        });

        initNativeAd();

        return view;
    }
}
