// Stand-in for the Vungle SDK's internal com.vungle.warren.AdListenerRegistry, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import ads.AdController;

public class AdListenerRegistry {
    public AdListenerRegistry(AdController adController) {
    }
}
