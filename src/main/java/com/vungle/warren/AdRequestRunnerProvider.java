/*
 * Builds the ad request runner from the lifecycle manager, placement source, database, API client,
 * ad controller, preference editor and the app utilities' session store.
 */
package com.vungle.warren;

import ads.AdController;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import prefs.PreferenceHelper;

class AdRequestRunnerProvider extends ServiceLocator.Provider {
    final ServiceLocator serviceLocator;

    AdRequestRunnerProvider(ServiceLocator locator) {
        locator.super();
        serviceLocator = locator;
    }

    @Override
    public AdRequestRunner create() {
        return new AdRequestRunnerImpl((AdLifecycleManager) serviceLocator.get(AdLifecycleManager.class),
                (PlacementSource) serviceLocator.get(PlacementSource.class),
                (Database) serviceLocator.get(Database.class),
                (VungleApiClient) serviceLocator.get(VungleApiClient.class),
                (AdController) serviceLocator.get(AdController.class),
                (PreferenceHelper.PreferenceEditor) serviceLocator.get(PreferenceHelper.PreferenceEditor.class),
                ((AppUtilities) serviceLocator.get(AppUtilities.class)).getSessionStore());
    }

    /**
     * Returning false makes get build a new runner on every request, while the dependencies it
     * receives stay the shared cached ones; isCreated therefore reports false for this type.
     */
    @Override
    boolean isCacheable() {
        return false;
    }
}
