/*
 * Lists the ad networks the test tool knows, split into attached and detached lists, and opens the
 * ad type screen for a tapped attached network. onCreate binds the views and then subscribes to a
 * stream of network items from SupportNetworkManager. Each item goes to one of two adapters by its
 * attach flag, and both adapters are set on their lists only in the completion callback. Tapping
 * an attached row passes that item's key to AdTypeActivity under the "ad_network_key" extra, which
 * is the extra AdTypeActivity reads.
 */
package ad.helper.openbidding.initialize.testtool.view.network;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.testtool.model.network.AdListItem;
import ad.helper.openbidding.initialize.testtool.model.network.AdListItemAdapter;
import ad.helper.openbidding.initialize.testtool.model.network.ItemClickListener;
import ad.helper.openbidding.initialize.testtool.model.network.SupportNetworkManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class AdNetworkActivity extends Activity {
    ListView attachView;
    ListView detachView;
    ImageView closeButton;

    AdListItemAdapter attachAdapter;
    AdListItemAdapter detachAdapter;
    Toolbar toolbar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_network);

        attachView = findViewById(R.id.lv_attach_ad_networks);
        detachView = findViewById(R.id.lv_dettach_ad_networks);
        closeButton = findViewById(R.id.iv_back);

        // Both adapters fill while the stream runs and are set on their lists only when it
        // completes.
        attachAdapter = new AdListItemAdapter();
        detachAdapter = new AdListItemAdapter();

        toolbar = findViewById(R.id.tb_title);
        toolbar.setTitle(getTitle());
        // Sets a 10 px left inset and no right inset, keeping the existing top and bottom padding.
        toolbar.setPadding(10, toolbar.getPaddingTop(), 0, toolbar.getPaddingBottom());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        attachAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                TextView nameView = v.findViewById(R.id.tv_ad_name);
                Intent intent = new Intent(AdNetworkActivity.this, AdTypeActivity.class);

                // The row is located by the Integer tag stored on the name view rather than by the
                // position argument.
                int rowIndex = (int) nameView.getTag();
                AdListItem selectedItem = (AdListItem) attachAdapter.getItem(rowIndex);

                // AdTypeActivity compares this key against the keys of Adapter.adaptedMap to pick
                // the network.
                intent.putExtra("ad_network_key", selectedItem.getKey());
                startActivity(intent);
            }
        });

        new SupportNetworkManager(getApplicationContext())
                .supportAdsTask()
                .subscribe(item -> {
                    // Each emitted item lands in exactly one of the two lists, chosen by its
                    // attach flag.
                    if(item.isAttach()) {
                        attachAdapter.addItem(item);
                    } else {
                        detachAdapter.addItem(item);
                    }
                }, e -> {
                    // Stream errors are only logged; no message is shown on screen.
                    OBHLog.write("", "AdNetworkActivity supportAdsTask Error : " + e.getMessage());
                }, () -> {
                    // Adapters are set here, after the last item, so neither list shows entries
                    // while the stream is still running.
                    attachView.setAdapter(attachAdapter);
                    detachView.setAdapter(detachAdapter);
                });
    }

}
