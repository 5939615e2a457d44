// Stand-in for the Vungle SDK's internal jobs.JobRunner, built by com.vungle.warren.ServiceLocator's providers
package jobs;

import android.content.Context;
import com.vungle.warren.VungleApiClient;
import storage.FileStorage;
import storage.StorageConfig;

import java.util.concurrent.ExecutorService;

public class JobRunner {
    public JobRunner(Context context, FileStorage fileStorage, VungleApiClient apiClient, ExecutorService jobExecutor, StorageConfig storageConfig) {
    }
}
