/*
 * Loads one Criteo banner into the host ad view. loadAd picks an ad unit size from the entry's
 * size string, initialises the Criteo SDK with that unit, and builds a banner view whose listener
 * reports received, failed and clicked events back to the owning module. On success the banner is
 * wrapped in a centred container sized from the entry's width and height. An exception thrown
 * while setting up the request is reported as a failure. onDestroy releases the banner made by the
 * last load.
 */
package com.prilatec.sdk.adapter.criteo;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.adview.AdViewBidmad;
import com.prilatec.sdk.adview.AdViewModule;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoBannerAdListener;
import com.criteo.publisher.CriteoBannerView;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.model.AdSize;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.BannerAdUnit;

import java.util.ArrayList;
import java.util.List;

public class AdViewCriteoAdapter extends AdViewBidmad {

	private static final String TAG = CriteoAdapter.TAG;

	/**
	 * Set by loadAd and destroyed in onDestroy; it stays null if loadAd throws before creating it.
	 */
	private CriteoBannerView criteoBanner = null;

	public AdViewCriteoAdapter(AdViewModule adView, AdEntry adEntry, ARPMEntry arpmEntry) {
		super(adView, adEntry, arpmEntry);
	}

	@Override
	public void loadAd() {
		try {
			// The SDK builder needs the Activity's Application, so without an Activity the load
			// goes straight to the catch block as error 300 with TYPE_FAIL.
			if (mActivity == null) {
				throw new Exception("Criteo SDK requires an Activity context to load");
			}

			LogUtil.write_Log(TAG, "Adcode : " + adEntry.getAdcode());

			BannerAdUnit bannerAdUnit = null;
			// Only "320x100" and "300x250" are matched exactly; any other string, such as
			// "728x90", falls back to 320x50.
			if(adEntry.getbSize().equals("320x100")) {
				bannerAdUnit = new BannerAdUnit(adEntry.getPubid(), new AdSize(320, 100));
			}else if(adEntry.getbSize().equals("300x250")) {
				bannerAdUnit = new BannerAdUnit(adEntry.getPubid(), new AdSize(300, 250));
			}else {
				bannerAdUnit = new BannerAdUnit(adEntry.getPubid(), new AdSize(320, 50));
			}
			List<AdUnit> adUnits = new ArrayList<AdUnit>();
			adUnits.add(bannerAdUnit);

			// The builder runs on every load with just this one ad unit and the entry's adcode.
			new Criteo.Builder(mActivity.getApplication(), adEntry.getAdcode())
					.adUnits(adUnits)
					.debugLogsEnabled(true)
					.init();

			criteoBanner = new CriteoBannerView(mContext, bannerAdUnit);
			criteoBanner.setCriteoBannerAdListener(new CriteoBannerAdListener() {
				@Override
				public void onAdReceived(final CriteoBannerView criteoBannerView) {
					RelativeLayout loutAdContainer = new RelativeLayout(mContext);
					// Width and height are dp strings scaled by screen density and truncated, e.g.
					// 320 dp at density 2.75 gives 880 px. This callback runs after loadAd
					// returns, so the try/catch there does not cover it.
					int widthPx = (int) (Integer.parseInt(adEntry.getWidth()) * mContext.getResources().getDisplayMetrics().density);
					int heightPx = (int) (Integer.parseInt(adEntry.getHeight()) * mContext.getResources().getDisplayMetrics().density);
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthPx, heightPx);
					loutAdContainer.setGravity(Gravity.CENTER);
					loutAdContainer.setLayoutParams(layoutParams);
					loutAdContainer.addView(criteoBannerView);
					// The container is positioned by the module and attached before loadSuccess is
					// reported.
					mAdview.addView(mAdview.setPlaceCenter(loutAdContainer, adEntry));
					mAdview.setBackgroundColor(Color.TRANSPARENT);
					mAdview.loadSuccess(adEntry);
				}

				@Override
				public void onAdFailedToReceive(final CriteoErrorCode criteoErrorCode) {
					String strErrorCode = "";

					// A code not listed here leaves strErrorCode empty, so the log carries no
					// reason text.
					switch (criteoErrorCode) {
						case ERROR_CODE_INTERNAL_ERROR:
							strErrorCode = "Internal error ";
							break;
						case ERROR_CODE_INVALID_REQUEST:
							strErrorCode = "Invalid request ";
							break;
						case ERROR_CODE_NETWORK_ERROR:
							strErrorCode = "Network Error ";
							break;
						case ERROR_CODE_NO_FILL:
							strErrorCode = "No fill ";
							break;
					}

					LogUtil.write_Log(TAG, "onAdFailedToReceive : " + strErrorCode);
					new BMAdError(301).printMsg(TAG, strErrorCode);

					// Only no-fill is logged as TYPE_NOFILL; internal, request and network errors
					// all become TYPE_FAIL.
					if (CriteoErrorCode.ERROR_CODE_NO_FILL == criteoErrorCode){
						mAdview.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), adEntry);
					}else {
						mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
					}
				}

				@Override
				public void onAdClicked() {
					LogUtil.write_Log(TAG, "onAdClicked");
					mAdview.loadClicked(adEntry);
				}

				@Override
				public void onAdLeftApplication() {
					LogUtil.write_Log(TAG, "onAdLeftApplication");
				}
			});


			criteoBanner.loadAd();
		} catch (Exception exception) {
			// Code 300 marks a setup failure inside loadAd, apart from the 301 used for failures
			// the SDK reports.
			new BMAdError(300).printMsg(TAG, exception.getMessage());
			mAdview.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(criteoBanner != null) {
			criteoBanner.destroy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
