// Stand-in for the AdPopcorn SSP init callback (com.igaworks.ssp.SdkInitListener).
package com.igaworks.ssp;

public interface SdkInitListener {
    void onInitializationFinished();
}
