// Shared part of the ad SDK stand-ins (AdPie, AdPopcorn, Google Mobile Ads): the fill rule, the main-looper post and the full-screen ad they show; part of no SDK.
package standin;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Fill rule of every stand-in: a unit id that is null, empty or starts with "nofill" gets the
 * SDK's no-fill error; any other id fills. A full-screen ad is a dialog holding the ad (tag "ad",
 * click it to click the ad) and a close button (tag "close"). A video earns its reward after
 * VIDEO_MS on the main looper; closing it earlier is a skip.
 */
public class StandInAds {

    public static final long VIDEO_MS = 5000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ScreenEvents {
        void onClick();

        void onReward();

        void onClose(boolean rewarded);
    }

    public static boolean fills(String unitId) {
        return unitId != null && !unitId.isEmpty() && !unitId.startsWith("nofill");
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void showScreen(Context context, String label, boolean video, final ScreenEvents events) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final boolean[] rewarded = {false};
        final Runnable reward = () -> {
            rewarded[0] = true;
            events.onReward();
        };

        TextView ad = new TextView(context);
        ad.setTag("ad");
        ad.setText(label);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF1565C0);
        ad.setOnClickListener(v -> events.onClick());

        Button close = new Button(context);
        close.setTag("close");
        close.setText("Close");
        close.setOnClickListener(v -> {
            MAIN.removeCallbacks(reward);
            dialog.dismiss();
            events.onClose(rewarded[0]);
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        if (video) {
            MAIN.postDelayed(reward, VIDEO_MS);
        }
    }
}
