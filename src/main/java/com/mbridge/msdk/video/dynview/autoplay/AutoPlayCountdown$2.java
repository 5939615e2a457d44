/*
 * Listener that a countdown drives: each tick turns the remaining milliseconds into whole seconds,
 * records them and a tick count on the shared AutoPlayCountdown, and writes a message chosen by
 * device language into the label; at the end it hands the captured map back to
 * AutoPlayCountdown.finish.
 */
package com.mbridge.msdk.video.dynview.autoplay;

import android.widget.TextView;

import com.mbridge.msdk.foundation.tools.DeviceUtils;
import com.mbridge.msdk.video.dynview.listener.countdown.CountdownListener;

import java.util.Map;

final class AutoPlayCountdown$2 implements CountdownListener {
    final AutoPlayCountdown countdown;
    final Map extraMap;
    final TextView label;

    AutoPlayCountdown$2(AutoPlayCountdown autoPlayCountdown, TextView textView, Map map) {
        this.countdown = autoPlayCountdown;
        this.label = textView;
        this.extraMap = map;
    }

    @Override
    public final void onTick(long millis) {
        // Integer division truncates, so 4999 ms gives 4 and the label shows 4 while nearly 5
        // seconds remain.
        this.countdown.remainingSeconds = (int) (millis / 1000);
        final long seconds = this.countdown.remainingSeconds;
        String language = DeviceUtils.getLanguage(this.label.getContext());
        // Countdown text localized by the device language, English as fallback
        String message;
        // Chinese gets two texts, chosen by region: a language string containing TW or HK takes
        // the first, any other zh value the second.
        if (language.startsWith("zh")) {
            message = (language.contains("TW") || language.contains("HK"))
                    ? seconds + " \u79d2\u5f8c\u81ea\u52d5\u64ad\u653e"
                    : seconds + " \u79d2\u540e\u81ea\u52a8\u64ad\u653e";
        } else if (language.startsWith("ja")) {
            message = seconds + " \u79d2\u5f8c\u81ea\u52d5\u7684\u306b\u518d\u751f ";
        } else if (language.startsWith("de")) {
            message = "Automatische Wiedergabe nach " + seconds + " Sekunden";
        } else if (language.startsWith("ko")) {
            message = seconds + " \ucd08 \ud6c4 \uc790\ub3d9 \uc7ac\uc0dd ";
        } else if (language.startsWith("fr")) {
            message = "Lecture de vid\u00e9o dans " + seconds + " secondes";
        } else if (language.startsWith("ar")) {
            message = " \u062b\u0648\u0627\u0646" + seconds + "\u0644\u0639\u0628 \u062a\u0644\u0642\u0627\u0626\u064a\u0627 \u0628\u0639\u062f ";
        } else if (language.startsWith("ru")) {
            message = "\u0410\u0432\u0442\u043e\u0432\u043e\u0441\u043f\u0440\u043e\u0438\u0437\u0432\u0435\u0434\u0435\u043d\u0438\u0435 \u0447\u0435\u0440\u0435\u0437 " + seconds + " \u0441\u0435\u043a\u0443\u043d\u0434";
        } else {
            message = "Auto play after " + seconds + " s";
        }
        this.label.setText(message);
        // Counted only after the label is updated, so it tracks ticks whose text was shown.
        this.countdown.tickCount = this.countdown.tickCount + 1L;
    }

    @Override
    public final void onFinish() {
        // End handling is delegated to the static method, with the map captured at construction.
        AutoPlayCountdown.finish(this.countdown, this.extraMap);
    }
}
