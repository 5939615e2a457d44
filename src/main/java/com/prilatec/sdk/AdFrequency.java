/*
 * Keeps a single ad-block window that is saved to storage. start() blocks ads for adBlockTime
 * milliseconds. The block ends when a scheduled task fires or when isAdBlock() finds the end time
 * has passed. Status and end time are written through SPUtil and read back by getInstance, which
 * reuses one shared object and replaces its Context on each call. The listener is told through
 * checkStatus, which reports only when the status differs from the last one reported.
 */
package com.prilatec.sdk;

import android.content.Context;

import com.prilatec.sdk.userinfo.SPUtil;

import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdFrequency {
    private static AdFrequency instance;
    private final int STATUS_AD_BLOCKED = 0;
    private final int STATUS_AD_SHOWABLE = 1;
    private final int SAVE_TYPE_ALL = 0;
    private final int SAVE_TYPE_STATUS = 1;
    /**
     * Matches no case in saveData, so saving with it writes nothing and only clears isSaveData.
     */
    private final int SAVE_TYPE_REQCOUNT = 3;
    private final int SAVE_TYPE_ENDTIME = 4;
    /**
     * Block length in milliseconds, one hour by default; -1 makes start() do nothing.
     */
    private long adBlockTime = 60 * 60 * 1000;
    /**
     * Milliseconds since the epoch at which the block ends: -1 when nothing was stored, 0 after
     * reset.
     */
    private long endAdBlockTime = -1;
    private AdFrequencyEventListener mListener;
    private int currentStatus = STATUS_AD_SHOWABLE;
    /**
     * True while the fields hold values loaded from storage. Every saveData call clears it, so the
     * next getInstance reloads what was just written.
     */
    private boolean isSaveData = false;
    /**
     * Last status passed to the listener; -1 until the first notification.
     */
    private int notifiedStatus = -1;
    private ScheduledExecutorService executor = null;
    private ScheduledFuture<?> scheduledFuture = null;
    private Context mContext;

    public AdFrequency() {
    }

    private void changeAdBlock(boolean isAdBlock) {
        if (this.mListener != null) {
            this.mListener.onChanged(isAdBlock);
        }
    }

    /**
     * Saves both values, then notifies only on a real change, so repeated calls do not repeat
     * callbacks.
     */
    private void checkStatus() {
        saveData(SAVE_TYPE_ALL);
        if (notifiedStatus != currentStatus) {
            notifiedStatus = currentStatus;
            boolean isBlock = notifiedStatus == STATUS_AD_BLOCKED;
            changeAdBlock(isBlock);
        }
    }

    /**
     * Every call replaces the stored Context, so later SPUtil access uses the most recent one.
     */
    public static AdFrequency getInstance(Context context) {
        if (instance == null) {
            instance = new AdFrequency();
        }
        instance.setContext(context);
        instance.getSaveData();
        return instance;
    }

    private void getSaveData() {
        if (!isSaveData) {
            isSaveData = true;
            SPUtil spUtil = new SPUtil(mContext);
            currentStatus = spUtil.getData("BidmadADFrequencyStatus", STATUS_AD_SHOWABLE);
            endAdBlockTime = spUtil.getData("BidmadADFrequencyEndTime", -1L);
        }
        LogUtil.write_Log("AdFrequency", "getSaveData isSaveData : " + isSaveData);
        LogUtil.write_Log("AdFrequency", "getSaveData currentStatus : " + currentStatus);
        LogUtil.write_Log("AdFrequency", "getSaveData endAdBlockTime : " + endAdBlockTime);
    }

    /**
     * endAdBlockTime becomes 0, which fails setTimer's greater-than-zero test, so nothing is
     * scheduled for it.
     */
    private void reset() {
        if (currentStatus == STATUS_AD_BLOCKED) {
            currentStatus = STATUS_AD_SHOWABLE;
            endAdBlockTime = 0;
            saveData(SAVE_TYPE_ALL);
        }
    }

    private void saveData(int type) {
        SPUtil spUtil = new SPUtil(mContext);
        switch (type) {
            case SAVE_TYPE_ALL: {
                spUtil.setData("BidmadADFrequencyStatus", currentStatus);
                spUtil.setData("BidmadADFrequencyEndTime", endAdBlockTime);
                break;
            }
            case SAVE_TYPE_ENDTIME: {
                spUtil.setData("BidmadADFrequencyEndTime", endAdBlockTime);
                break;
            }
            case SAVE_TYPE_STATUS: {
                spUtil.setData("BidmadADFrequencyStatus", currentStatus);
                break;
            }
        }
        isSaveData = false;
    }

    /**
     * Schedules at most one expiry task, and only when an end time is set. Example: an end time
     * 1,000 ms ahead gives a 1,000 ms delay; one already past gives 0, so the task runs at once.
     */
    private void setTimer() {
        if (executor == null) {
            if (endAdBlockTime > 0) {
                executor = Executors.newScheduledThreadPool(1);

                long nowTime = System.currentTimeMillis();
                long time = 0;
                if (endAdBlockTime > nowTime) {
                    time = endAdBlockTime - nowTime;
                }
                // The task runs on the executor thread, so the listener callback from its
                // checkStatus arrives on that thread.
                scheduledFuture = executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        checkStatus();
                        stopTimer();
                    }
                }, time, TimeUnit.MILLISECONDS);
            }
        }
        // Runs even when nothing was scheduled, so any change in status is reported to the
        // listener.
        checkStatus();
    }

    private void stopTimer() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Returns false at once when ads are showable. Otherwise the block holds until the end time
     * has passed, and a blocked status with end time -1 stays blocked. Example: an end time 5 ms
     * in the past gives false and resets the status to showable.
     */
    public boolean isAdBlock() {
        if (getFrequencyStatus() == STATUS_AD_SHOWABLE) {
            return false;
        }
        saveData(SAVE_TYPE_REQCOUNT);
        long currentTime = System.currentTimeMillis();
        boolean checkTime = endAdBlockTime < currentTime;
        boolean result = (checkTime && endAdBlockTime != -1) ? false : true;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        LogUtil.write_Log("AdFrequency", "endAdBlockTime < currentTime : " + !checkTime);
        LogUtil.write_Log("AdFrequency", "currentStatus : " + currentStatus);
        if (!result) {
            reset();
        }
        return result;
    }

    public void setAdBlockTime(long time) {
        // 0 turns blocking off by storing -1, which start() checks.
        if (time == 0) {
            adBlockTime = -1;
        } else {
            adBlockTime = time;
        }
    }

    public void setChangeListener(AdFrequencyEventListener listener) {
        this.mListener = listener;
        if (listener != null) {
            // Re-sends the last reported state to a newly set listener. Before any notification
            // has been made, the checkStatus inside setTimer delivers the first one.
            if (notifiedStatus != -1) {
                boolean isBlock = currentStatus == STATUS_AD_BLOCKED;
                changeAdBlock(isBlock);
            }
            this.setTimer();
        }
    }

    public void start() {
        // Already blocked: the current window is kept, not extended, and its values are only saved
        // again.
        if (currentStatus == STATUS_AD_BLOCKED) {
            saveData(SAVE_TYPE_ALL);
            return;
        }
        if (adBlockTime == -1) {
            return;
        }
        currentStatus = STATUS_AD_BLOCKED;
        // Example: with the default one hour, the block ends 3,600,000 ms from now.
        endAdBlockTime = System.currentTimeMillis() + adBlockTime;
        setTimer();
        saveData(SAVE_TYPE_ALL);
    }

    public int getFrequencyStatus() {
        return currentStatus;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
