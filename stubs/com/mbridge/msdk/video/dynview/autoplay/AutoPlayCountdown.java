// Stand-in for the Mintegral SDK's auto-play countdown: counts down on a label through AutoPlayCountdown$2, then hands the map on
package com.mbridge.msdk.video.dynview.autoplay;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.mbridge.msdk.video.dynview.listener.countdown.CountdownListener;

import java.util.Map;

public class AutoPlayCountdown {
    int remainingSeconds;
    long tickCount;
    private final FinishListener finishListener;

    public interface FinishListener {
        void onAutoPlay(Map extraMap);
    }

    public AutoPlayCountdown(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    /** Must run on a looper thread; the label is rewritten each second. */
    public void start(TextView tv, long millis, Map extraMap) {
        // The listener class is the top-level AutoPlayCountdown$2, so this class holds no anonymous class numbered 2.
        final CountdownListener listener = new AutoPlayCountdown$2(this, tv, extraMap);
        new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        }.start();
    }

    static void finish(AutoPlayCountdown countdown, Map extraMap) {
        countdown.finishListener.onAutoPlay(extraMap);
    }
}
