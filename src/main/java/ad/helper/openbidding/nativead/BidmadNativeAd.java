/*
 * Public native ad that builds its module inside each constructor, so listener, layout and load
 * calls work right after construction; setNativeListener hands the listener to the base class,
 * which wires it to that module.
 */
package ad.helper.openbidding.nativead;

import android.app.Activity;
import android.content.Context;

import com.prilatec.sdk.nativead.NativeListener;

public class BidmadNativeAd extends BaseNativeAd{
    private static String LOG_TAG = BidmadNativeAd.class.getSimpleName();


    public BidmadNativeAd(Activity activity, String zoneid){
        super(activity, zoneid);
        setObject();
    }

    public BidmadNativeAd(Context context, String zoneid){
        super(context, zoneid);
        setObject();
    }

    public void setNativeListener(final NativeListener listener){
        super.setListener(listener);
    }
}
