// Stand-in for the Vungle SDK's internal com.vungle.warren.SessionTracker, built by com.vungle.warren.ServiceLocator's providers
package com.vungle.warren;

import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.AppInfo;

public class SessionTracker {
    public SessionTracker(Database database, AppInfo appInfo) {
    }
}
