// Stand-in for the Vungle SDK's internal analytics.EventTracker, built by com.vungle.warren.ServiceLocator's providers
package analytics;

public interface EventTracker {
}
