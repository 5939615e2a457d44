// Stand-in for the Vungle SDK's internal com.vungle.warren.LruCachePolicy, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import storage.FileStorage;

public class LruCachePolicy {
    public LruCachePolicy(FileStorage fileStorage, ConfigStore configStore, float fraction) {
    }
}
