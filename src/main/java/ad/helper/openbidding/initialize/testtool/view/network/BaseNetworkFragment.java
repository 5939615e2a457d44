package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.testtool.view.BaseFragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Base of the network test pages. target is the network id the page was opened for, and each
 * listener callback of the page's ad is written, one name a line, to the page's tv_callback.
 */
public class BaseNetworkFragment extends BaseFragment {
    protected String target;
    private TextView callbackView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        target = getArguments().getString("target");
    }

    protected void setCallbackView(View root) {
        callbackView = root.findViewById(R.id.tv_callback);
    }

    protected void setCallbackValue(String callbackName) {
        callbackView.append(callbackName + "\n");
    }
}
