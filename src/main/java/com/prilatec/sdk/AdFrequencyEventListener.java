package com.prilatec.sdk;

/**
 * Told by AdFrequency when ads become blocked or showable again.
 */
public interface AdFrequencyEventListener {
    void onChanged(boolean isAdBlock);
}
