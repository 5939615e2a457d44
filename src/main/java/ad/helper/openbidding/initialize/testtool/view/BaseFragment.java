package ad.helper.openbidding.initialize.testtool.view;

import ad.helper.openbidding.initialize.testtool.model.network.ResetListener;

import androidx.fragment.app.Fragment;

/**
 * Base page of the test screens. The hosting activity hands each page a ResetListener, which
 * the page's reset button calls to have itself replaced by a fresh instance.
 */
public class BaseFragment extends Fragment {

    protected ResetListener resetListener = null;

    public void setResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }
}
