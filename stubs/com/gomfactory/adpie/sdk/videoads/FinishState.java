// Stand-in for the AdPie video finish state (com.gomfactory.adpie.sdk.videoads.FinishState).
package com.gomfactory.adpie.sdk.videoads;

public enum FinishState {
    COMPLETED,
    ERROR,
    SKIPPED
}
