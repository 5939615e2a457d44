// Stand-in for the Vungle SDK's internal com.vungle.warren.AdLifecycleManager, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppUtilities;
import prefs.PreferenceStore;
import storage.FileStorage;

public class AdLifecycleManager {
    public AdLifecycleManager(AppUtilities appUtilities, Database database, VungleApiClient apiClient, FileStorage fileStorage,
                              Downloader downloader, ConfigStore configStore, PlacementSource placementSource,
                              SessionTracker sessionTracker, ResourceLoader resourceLoader, PreferenceStore preferenceStore) {
    }
}
