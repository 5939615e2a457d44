// Stand-in for the Vungle SDK's internal storage.AssetStore, built by com.vungle.warren.ServiceLocator's providers
package storage;

public interface AssetStore {
}
