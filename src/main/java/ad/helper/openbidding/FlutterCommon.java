package ad.helper.openbidding;

/**
 * Display settings of the Flutter host. When the host renders through its JS engine, sizes sent to
 * it are converted with the engine's dpi (160 dpi is a density of 1.0) instead of the screen's.
 */
public class FlutterCommon {
    private static boolean isFlutterJS = false;
    private static int jsDpi = 160;

    public static boolean isFlutterJS() {
        return isFlutterJS;
    }

    public static int getJSDpi() {
        return jsDpi;
    }
}
