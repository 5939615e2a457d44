package ad.helper.openbidding;

/**
 * Version of the app-facing layer, sent with each request as obhversion.
 */
public class Constant {
    private static final String SDK_VERSION = "3.18.0";

    public static String getSDKVersion() {
        return SDK_VERSION;
    }
}
