// Stand-in for the Vungle SDK's internal storage.AssetStoreImpl, built by com.vungle.warren.ServiceLocator's providers
package storage;

public class AssetStoreImpl implements AssetStore {
    public AssetStoreImpl(FileStorage fileStorage) {
    }
}
