// Stand-in for the Vungle SDK's internal com.vungle.warren.persistence.Database, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren.persistence;

import android.content.Context;
import storage.AssetStore;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class Database {
    public Database(Context context, AssetStore assetStore, File appDir, ExecutorService executor) {
    }
}
