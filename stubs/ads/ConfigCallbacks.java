// Stand-in for the Vungle SDK's internal ads.ConfigCallbacks, built by com.vungle.warren.ServiceLocator's providers
package ads;

public class ConfigCallbacks {
    public interface ConfigCallback {
        void reconfigure();
    }
}
