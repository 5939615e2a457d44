/*
 * Flutter platform view that inflates the banner container layout and relays its lifecycle to the
 * shared controller under the key given at creation. When Flutter attaches it, the controller
 * hands this widget to the banner stored under that key so the ad can be inserted. When Flutter
 * disposes it, the controller disposes that banner's views.
 */
package ad.helper.openbidding.adview.flutterwidget;

import ad.helper.openbidding.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prilatec.sdk.LogUtil;

import io.flutter.plugin.platform.PlatformView;

public class FlutterBannerRefinedWidget implements PlatformView {

    private View mBannerView;
    private FlutterBannerRefinedWidgetController mController;
    private String mKey;

    protected FlutterBannerRefinedWidget(Activity act, FlutterBannerRefinedWidgetController controller, String key) {
        mController = controller;
        mBannerView = LayoutInflater.from(act).inflate(R.layout.flutter_banner_widget, null);
        mKey = key;
    }

    @Override
    public void dispose() {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "dispose");
        mController.removeView(mKey);
    }

    @Override
    public void onFlutterViewAttached(@NonNull View flutterView) {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "onFlutterViewAttached");
        mController.attachView(mKey, this);
    }

    /**
     * Detaching does nothing here; views are removed only on dispose.
     */
    @Override
    public void onFlutterViewDetached() {
        LogUtil.write_Log("FlutterBannerRefinedWidget", "onFlutterViewDetached");
    }

    /**
     * FlutterBannerRefined.attachView adds the banner's wrapper layout to this container.
     */
    public ViewGroup getLayout() {
        return mBannerView.findViewById(R.id.flutterBannerWidgetLayout);
    }

    @Override
    public View getView() {
        return mBannerView;
    }

}
