/*
 * Wraps CountDownTimer with a running flag and an optional repeat. Subclasses implement
 * onTimerTick and onTimerFinish, and when repeat is set each finish calls start() again to begin a
 * new countdown.
 */
package com.prilatec.sdk;

import android.os.CountDownTimer;

public abstract class BidmadTimer extends CountDownTimer {
    boolean isRunning = false;
    boolean isRepeat = false;

    public BidmadTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        isRunning = false;
        this.onTimerFinish();
        if (isRepeat) {
            start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on the first tick rather than in start(), so isRunning stays false until a tick
        // arrives.
        isRunning = true;
        this.onTimerTick(millisUntilFinished);
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    public boolean isRunning() {
        return isRunning;
    }

    abstract public void onTimerTick(long millisUntilFinished);

    abstract public void onTimerFinish();
}
