// Stand-in for the Vungle SDK's internal ads.AdRequestManager, built by com.vungle.warren.ServiceLocator's providers
package ads;

public interface AdRequestManager {
}
