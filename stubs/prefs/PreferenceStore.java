// Stand-in for the Vungle SDK's internal prefs.PreferenceStore, built by com.vungle.warren.ServiceLocator's providers
package prefs;

import android.content.Context;

public class PreferenceStore {
    public PreferenceStore(Context context) {
    }
}
