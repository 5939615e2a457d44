// Stand-in for the Vungle SDK's internal time.SystemClock, built by com.vungle.warren.ServiceLocator's providers
package time;

public class SystemClock {
}
