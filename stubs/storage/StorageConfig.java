// Stand-in for the Vungle SDK's internal storage.StorageConfig, built by com.vungle.warren.ServiceLocator's providers
package storage;

import android.content.Context;

import java.io.File;

public class StorageConfig {
    public StorageConfig(Context context, File appDir) {
    }
}
