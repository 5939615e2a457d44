// Stand-in for the Fyber Marketplace SDK's banner events listener (com.fyber.inneractive.sdk.external.InneractiveAdViewEventsListenerWithImpressionData).
package com.fyber.inneractive.sdk.external;

public interface InneractiveAdViewEventsListenerWithImpressionData {
    void onAdImpression(InneractiveAdSpot spot, ImpressionData impressionData);
    void onAdImpression(InneractiveAdSpot spot);
    void onAdClicked(InneractiveAdSpot spot);
    void onAdWillOpenExternalApp(InneractiveAdSpot spot);
    void onAdEnteredErrorState(InneractiveAdSpot spot, InneractiveUnitController.AdDisplayError error);
    void onAdExpanded(InneractiveAdSpot spot);
    void onAdResized(InneractiveAdSpot spot);
    void onAdCollapsed(InneractiveAdSpot spot);
    void onAdWillCloseInternalBrowser(InneractiveAdSpot spot);
}
