package ad.helper.openbidding.initialize;

/**
 * Told whether SDK initialisation succeeded.
 */
public interface BidmadInitializeListener {
    void onInitialized(boolean isComplete);
}
