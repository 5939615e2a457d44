package com.prilatec.sdk.arpm;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.LogUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The ARPM label helpers of the ad layouts.
 */
public class ARPMLabel {

    public static float dp2pixel(Resources resources, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Looks the ADID up in the background, so that it (or the fallback UUID) is ready before the
     * layout's first request.
     */
    public static class AdidTask {
        final Context mContext;
        Disposable backgroundTask;

        public AdidTask(android.view.View layout) {
            this.mContext = layout.getContext();
        }

        public void execute() {
            backgroundTask = Observable.fromCallable(() -> Common.getADID(mContext))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(adid -> backgroundTask.dispose(),
                            e -> LogUtil.write_Log("", "ARPMLabel Adid Check Fail : " + e.getMessage()));
        }
    }
}
