// Stand-in for the Vungle SDK's load callback (obfuscated name as the adapters call it)
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface q_2 {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
