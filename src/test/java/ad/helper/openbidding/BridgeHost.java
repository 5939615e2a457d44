package ad.helper.openbidding;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ad.helper.openbidding.initialize.BaseAuthTask;
import standin.StandInAds;

/** The host app's part in the bridge tests: its activity, the SDK init, waiting, and the user closing an ad. */
final class BridgeHost {

    static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Initialises the SDK once per sandbox against the server stand-in (the manifest's domain). */
    static void init() {
        if (!BaseAuthTask.getInitStatus()) {
            BaseAuthTask task = new BaseAuthTask(RuntimeEnvironment.getApplication());
            task.execute(task.getManifestSiteId());
        }
        await(BaseAuthTask::getInitStatus);
    }

    /** Runs the main looper until done holds, for at most about 10 s. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Lets the shown ad's video play out, then presses its close button. */
    static void watchAndCloseAd() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAds.VIDEO_MS));
        Dialog ad = ShadowDialog.getLatestDialog();
        ad.getWindow().getDecorView().findViewWithTag("close").performClick();
    }
}
