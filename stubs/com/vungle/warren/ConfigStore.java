// Stand-in for the Vungle SDK's internal com.vungle.warren.ConfigStore, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import prefs.PreferenceStore;

public class ConfigStore {
    public ConfigStore(PreferenceStore preferenceStore) {
    }
}
