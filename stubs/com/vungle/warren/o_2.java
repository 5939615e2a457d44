// Stand-in for the Vungle SDK's init callback (obfuscated name as the adapters call it)
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface o_2 {
    void onSuccess();

    void onError(VungleException exception);

    void onAutoCacheAdAvailable(String placementId);
}
