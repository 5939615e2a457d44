// Stand-in for the Vungle SDK's internal storage.FileStorage, built by com.vungle.warren.ServiceLocator's providers
package storage;

import android.content.Context;

public class FileStorage {
    public FileStorage(Context context, StorageConfig storageConfig) {
    }
}
