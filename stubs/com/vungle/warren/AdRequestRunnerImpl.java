// Stand-in for the Vungle SDK's internal com.vungle.warren.AdRequestRunnerImpl, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import ads.AdController;
import com.vungle.warren.persistence.Database;
import prefs.PreferenceHelper;

import java.util.Map;

public class AdRequestRunnerImpl implements AdRequestRunner {
    public AdRequestRunnerImpl(AdLifecycleManager lifecycleManager, PlacementSource placementSource, Database database,
                               VungleApiClient apiClient, AdController adController,
                               PreferenceHelper.PreferenceEditor editor, Map sessionStore) {
    }
}
