// Stand-in for the Vungle SDK's internal com.vungle.warren.utility.NetworkMonitor, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.utility;

/** Not registered in the locator: it is served by the AppUtilities provider, whose product implements it. */
public interface NetworkMonitor extends AppUtilities {
}
