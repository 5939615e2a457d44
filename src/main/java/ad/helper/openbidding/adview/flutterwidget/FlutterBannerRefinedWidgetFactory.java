/*
 * Creates a banner platform view for each Flutter request, reading the banner key from creation
 * arguments decoded with the standard message codec. Every view it creates shares the singleton
 * controller, so the key links the view to a banner that makeAdView stored.
 */
package ad.helper.openbidding.adview.flutterwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class FlutterBannerRefinedWidgetFactory extends PlatformViewFactory {

    private Activity mActivity;

    public FlutterBannerRefinedWidgetFactory(Activity act) {
        super(StandardMessageCodec.INSTANCE);
        mActivity = act;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int viewId, @Nullable Object args) {
        Map<String, Object> params = (Map<String, Object>) args;
        String key = (String) params.get("key");
        // Inflation uses the activity stored at construction rather than the context Flutter
        // passes in.
        return new FlutterBannerRefinedWidget(mActivity, FlutterBannerRefinedWidgetController.getInstance(mActivity), key);
    }

}
