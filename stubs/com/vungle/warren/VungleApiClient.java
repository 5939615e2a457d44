// Stand-in for the Vungle SDK's internal com.vungle.warren.VungleApiClient, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import analytics.EventTracker;
import android.content.Context;
import com.vungle.warren.persistence.Database;
import prefs.PreferenceStore;
import storage.FileStorage;

public class VungleApiClient {
    public VungleApiClient(Context context, FileStorage fileStorage, Database database, PreferenceStore preferenceStore, EventTracker eventTracker) {
    }
}
