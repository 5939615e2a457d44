// Stand-in for the Vungle SDK's internal ads.AdRequestManagerImpl, built by com.vungle.warren.ServiceLocator's providers
package ads;

import com.vungle.warren.AdLifecycleManager;
import com.vungle.warren.PlacementSource;
import com.vungle.warren.VungleApiClient;
import com.vungle.warren.persistence.Database;
import config.ConfigFetcher;
import jobs.JobRunner;
import storage.AssetStore;

public class AdRequestManagerImpl implements AdRequestManager {
    public AdRequestManagerImpl(Database database, AssetStore assetStore, VungleApiClient apiClient, ConfigFetcher configFetcher,
                                ConfigCallbacks.ConfigCallback reconfigureCallback, AdLifecycleManager lifecycleManager,
                                PlacementSource placementSource, JobRunner jobRunner) {
    }
}
