// Stand-in for the Vungle SDK's internal ads.AdController, built by com.vungle.warren.ServiceLocator's providers
package ads;

public interface AdController {
}
