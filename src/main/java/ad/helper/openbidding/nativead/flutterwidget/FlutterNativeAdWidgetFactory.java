/*
 * Creates one native ad widget per Flutter platform view, each on its own channel named from a
 * fixed prefix and the view id (id 3 gives com.bidmad.sdk.nativead/Widget_3), so several widgets
 * can run side by side.
 */
package ad.helper.openbidding.nativead.flutterwidget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class FlutterNativeAdWidgetFactory extends PlatformViewFactory {
    private Activity mActivity;
    private BinaryMessenger mBinaryMessenger;

    public FlutterNativeAdWidgetFactory(Activity activity, BinaryMessenger binaryMessenger) {
        super(StandardMessageCodec.INSTANCE);
        mActivity = activity;
        mBinaryMessenger = binaryMessenger;
    }

    @Override
    public PlatformView create(@NonNull Context context, int id, @Nullable Object args) {
        // The stored activity is passed rather than the given context, since the widget inflates
        // views and resolves resources through mActivity.
        return new FlutterNativeAdWidget(mActivity, mBinaryMessenger, "com.bidmad.sdk.nativead/Widget_" + id, args);
    }
}
