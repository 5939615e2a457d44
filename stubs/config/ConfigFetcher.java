// Stand-in for the Vungle SDK's internal config.ConfigFetcher, built by com.vungle.warren.ServiceLocator's providers
package config;

import com.vungle.warren.VungleApiClient;
import com.vungle.warren.persistence.Database;

public class ConfigFetcher {
    public ConfigFetcher(VungleApiClient apiClient, Database database) {
    }
}
