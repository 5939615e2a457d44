/*
 * Callback for a tapped row, given the row's view and its position.
 */
package ad.helper.openbidding.initialize.testtool.model.network;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
