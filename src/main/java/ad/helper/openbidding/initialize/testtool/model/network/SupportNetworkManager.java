package ad.helper.openbidding.initialize.testtool.model.network;

import android.content.Context;

import com.prilatec.sdk.ReflectionFactor;
import com.prilatec.sdk.adapters.AdapterUtil;
import com.prilatec.sdk.defined.ADS;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Locale;

/**
 * The networks the SDK has adapter names for (ReflectionFactor.ClassNameNetwork), each marked by
 * whether its adapter class is in the app.
 */
public class SupportNetworkManager {
    private Context context;

    public SupportNetworkManager(Context context) {
        this.context = context;
    }

    /**
     * The network id that the network's adapter registers in Adapter.adaptedMap.
     */
    private static String networkKey(ReflectionFactor.ClassNameNetwork network) {
        switch (network) {
            case ADMOB:
                return ADS.AD_GOOGLE_ADMOB;
            case ADPIE:
                return ADS.AD_ADPIE;
            case ADPOPCORN:
                return ADS.AD_ADPOPCORN;
            case CRITEO:
                return ADS.AD_CRITEO;
            case FYBER:
                return ADS.AD_FYBER;
            case PUBMATIC:
                return ADS.AD_PUBMATIC;
            case VUNGLE:
                return ADS.AD_VUNGLE;
            case ADMANAGER:
                return ADS.AD_GOOGLE_ADMANAGER;
            case APPLOVINMAX:
                return ADS.AD_APPLOVIN_MAX;
            default:
                return ADS.AD_ADOP;
        }
    }

    /**
     * One item per network, in ClassNameNetwork order, delivered on the main thread. The adapter
     * class name follows AdapterUtil's rule: <package>.<network lower case>.<VALUE>Adapter.
     */
    public Observable<AdListItem> supportAdsTask() {
        return Observable.fromArray(ReflectionFactor.ClassNameNetwork.values())
                .map(network -> {
                    String className = ReflectionFactor.PackageName.NETWORK_ADAPTER.VALUE + "."
                            + network.name().toLowerCase(Locale.ROOT) + "." + network.VALUE + AdapterUtil.ADAPTER_END_NAME;
                    return new AdListItem(networkKey(network), network.VALUE, ClassLoadManager.getClass(className) != null);
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
