// Stand-in for the Vungle SDK's internal com.vungle.warren.AdManager, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import analytics.EventTracker;
import com.google.gson.Gson;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.NetworkMonitor;
import com.vungle.warren.utility.Scheduler;
import crypto.Cryptor;

public class AdManager {
    public AdManager(Database database, Scheduler scheduler, Cryptor cryptor, EventTracker eventTracker, Gson gson, NetworkMonitor networkMonitor) {
    }
}
