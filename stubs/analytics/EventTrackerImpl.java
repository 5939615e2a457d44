// Stand-in for the Vungle SDK's internal analytics.EventTrackerImpl, built by com.vungle.warren.ServiceLocator's providers
package analytics;

import android.content.Context;
import com.vungle.warren.persistence.Database;
import com.vungle.warren.utility.Scheduler;

public class EventTrackerImpl implements EventTracker {
    public EventTrackerImpl(Context context, Database database, String userAgent, Scheduler scheduler) {
    }
}
