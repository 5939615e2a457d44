// Stand-in for the Mintegral SDK's countdown listener (called on each tick and at the end)
package com.mbridge.msdk.video.dynview.listener.countdown;

public interface CountdownListener {
    void onTick(long millisUntilFinished);

    void onFinish();
}
