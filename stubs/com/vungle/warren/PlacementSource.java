// Stand-in for the Vungle SDK's internal com.vungle.warren.PlacementSource, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import java.util.Collection;

public interface PlacementSource {
    Collection getValidPlacements();

    boolean isInitialized();
}
