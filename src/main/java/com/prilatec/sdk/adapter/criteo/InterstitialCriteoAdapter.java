/*
 * Loads and shows a Criteo interstitial for the interstitial module. loadAd initialises the SDK
 * with one interstitial unit and registers a listener that passes received, failed, opened, closed
 * and clicked events to the module. showAd then displays the loaded ad. It also arms a 3-second
 * timer that onAdOpened cancels, so a show that never opens is reported as failed. The
 * isRunningShowTimer flag keeps overlapping showAd calls from starting a second timer.
 */
package com.prilatec.sdk.adapter.criteo;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.BMAdError;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.InterstitialBidmad;
import com.prilatec.sdk.interstitial.InterstitialModule;
import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialCriteoAdapter extends InterstitialBidmad {

	private static final String TAG = CriteoAdapter.TAG;

	private CriteoInterstitial criteoInterstitial = null;

	/**
	 * Cleared from the timer's own thread inside the task, and read by showAd on the caller's
	 * thread, so volatile makes the change visible across threads.
	 */
	private volatile boolean isRunningShowTimer = false;
	/**
	 * A new Timer is made for each show. The flag is cleared only in stopShowTimer, after cancel,
	 * so the previous timer is always cancelled before it is replaced.
	 */
	private Timer showTimer;

	private void startShowTimer() {
		showTimer = new Timer();
		// If onAdOpened does not cancel this within 3000 ms, the task stops the timer, ending its
		// thread, and clears the flag so a later showAd can retry, then reports error 140. The
		// task runs on the Timer's own thread.
		showTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				stopShowTimer();
				try {
					mInterstitial.showFailed(new BMAdError(140).getMsg());
				} catch (NoSuchMethodError error){
					error.printStackTrace();
				}
			}
		}, 3000);
		isRunningShowTimer = true;
	}

	private void stopShowTimer() {
		// Timer.cancel has no effect on a second call, so both the task and onAdOpened can call
		// this.
		if(showTimer != null) {
			showTimer.cancel();
			isRunningShowTimer = false;
		}
	}

	public InterstitialCriteoAdapter(InterstitialModule interstitial, AdEntry adEntry, ARPMEntry arpmEntry) {
		super(interstitial, adEntry, arpmEntry);
	}

	@Override
	public void loadAd() {
		try {
			LogUtil.write_Log(TAG, "Adcode : " + adEntry.getAdcode());

			InterstitialAdUnit interstitialAdUnit = new InterstitialAdUnit(adEntry.getPubid());
			List<AdUnit> adUnits = new ArrayList<AdUnit>();
			adUnits.add(interstitialAdUnit);

			// Unlike the banner path, mActivity is not checked here; a null Activity ends in the
			// catch block as error 102 with TYPE_FAIL.
			new Criteo.Builder(mActivity.getApplication(), adEntry.getAdcode())
					.adUnits(adUnits)
					.debugLogsEnabled(true)
					.init();

			criteoInterstitial = new CriteoInterstitial(interstitialAdUnit);
			criteoInterstitial.setCriteoInterstitialAdListener(new CriteoInterstitialAdListener() {
				@Override
				public void onAdReceived(CriteoInterstitial criteoInterstitial) {
					LogUtil.write_Log(TAG, "onAdReceived");
					// nSuccesCode is set before the module is called, so the module already knows
					// which adapter loaded when it handles the call.
					mInterstitial.nSuccesCode = TAG;
					mInterstitial.loadAd();
				}

				@Override
				public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
					String strErrorCode = "";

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

					// Only no-fill maps to TYPE_NOFILL; every other code is TYPE_FAIL.
					if (CriteoErrorCode.ERROR_CODE_NO_FILL == criteoErrorCode){
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName());
					} else {
						mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
					}
				}

				@Override
				public void onAdOpened() {
					LogUtil.write_Log(TAG, "onAdOpened");

					// Cancelling here, before the module's showAd, stops the pending task from
					// also reporting error 140 for a show that did open.
					stopShowTimer();

					mInterstitial.showAd();
				}

				@Override
				public void onAdClosed() {
					LogUtil.write_Log(TAG, "onAdClosed");
					mInterstitial.loadClose();
				}

				@Override
				public void onAdClicked() {
					LogUtil.write_Log(TAG, "onAdClicked");
					try {
						// A NoSuchMethodError from loadClicked is swallowed, so the click goes
						// unreported beyond the log line above.
						mInterstitial.loadClicked();
					} catch (NoSuchMethodError error){
					}
				}

				@Override
				public void onAdLeftApplication() {
					LogUtil.write_Log(TAG, "onAdLeftApplication");
				}
			});

			criteoInterstitial.loadAd();
		} catch (Exception exception) {
			new BMAdError(102).printMsg(TAG, exception.getMessage());
			mInterstitial.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName());
		}
	}

	@Override
	public void showAd() {
		// Does nothing before loadAd has created the interstitial, or while a timer is armed. The
		// timer starts before show so that it covers the whole wait for onAdOpened.
		if(criteoInterstitial != null && !isRunningShowTimer) {
			startShowTimer();
			criteoInterstitial.show();
		}
	}

	@Override
	public boolean isLoaded() {
		// Readiness comes from the module's own state, not from the Criteo object.
		return mInterstitial.isLoaded();
	}

}
