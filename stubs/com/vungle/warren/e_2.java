// Stand-in for the Vungle SDK's banner ad config (obfuscated name as the adapters call it)
package com.vungle.warren;

public class e_2 {
    private AdConfig.AdSize adSize;

    public void c(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }

    public AdConfig.AdSize a() {
        return adSize;
    }
}
