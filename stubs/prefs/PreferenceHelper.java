// Stand-in for the Vungle SDK's internal prefs.PreferenceHelper, built by com.vungle.warren.ServiceLocator's providers
package prefs;

public class PreferenceHelper {
    public static class PreferenceEditor {
    }
}
