/*
 * Adapts static Vungle state to PlacementSource by forwarding both calls to Vungle.
 */
package com.vungle.warren;

import java.util.Collection;

class PlacementSourceImpl implements PlacementSource
{

    @Override
    public Collection getValidPlacements()
    {
        return Vungle.getValidPlacements();
    }

    @Override
    public boolean isInitialized()
    {
        return Vungle.isInitialized();
    }
}
