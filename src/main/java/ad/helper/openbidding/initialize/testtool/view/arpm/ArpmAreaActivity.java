/*
 * Lists a site's ARPM areas in a vertical list and, when a zone is tapped, fetches that zone's
 * inventory and prints it as plain text under the list. onCreate starts the area request for the
 * "sid" extra, and the adapter is filled when the result arrives. Each tap runs loadZone, and its
 * result goes to showZone. showZone replaces zoneDetail's whole text, so the text shows whichever
 * zone reply was handled last. Both requests share one ArpmManager, and a failure of either is
 * only logged, so the screen keeps what it already showed.
 */
package ad.helper.openbidding.initialize.testtool.view.arpm;

import ad.helper.openbidding.OBHLog;
import ad.helper.openbidding.R;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmAreaAdapter;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmAreaItemData;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmInventoryData;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmManager;
import ad.helper.openbidding.initialize.testtool.model.arpm.ArpmZoneItemData;
import ad.helper.openbidding.initialize.testtool.model.arpm.ZoneItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.defined.ADS;

import java.util.ArrayList;

/**
 * ARPM screen of the site given in the "sid" extra: its zones grouped by ad type, and below them
 * the detail of the zone last tapped.
 */
public class ArpmAreaActivity extends Activity {
    /**
     * One manager serves both requests: the area list and each zone's detail.
     */
    private ArpmManager arpmManager = new ArpmManager();
    private ArpmAreaAdapter areaAdapter;
    private TextView zoneDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arpm_area);

        String sid = getIntent().getStringExtra("sid");
        // Found before the list is set up, so showZone always has a view to write to when a tap
        // triggers it.
        zoneDetail = findViewById(R.id.tv_zone_detail);

        RecyclerView areaView = findViewById(R.id.rv_arpm_area);
        areaView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        areaAdapter = new ArpmAreaAdapter();
        // Taps go to loadZone with the tapped zone. The position argument is not used.
        areaAdapter.setItemClickListener(new ZoneItemClickListener() {
            @Override
            public void onItemClick(ArpmZoneItemData item, int position) {
                loadZone(item);
            }
        });
        areaView.setAdapter(areaAdapter);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cast expects the manager to emit an ArrayList of ArpmAreaItemData. The adapter's
        // items are replaced as a whole and redrawn with notifyDataSetChanged. On error only a log
        // line is written and the list keeps whatever it held.
        arpmManager.arpmAreaTask(sid).subscribe(result -> {
            areaAdapter.setItems((ArrayList<ArpmAreaItemData>) result);
            areaAdapter.notifyDataSetChanged();
        }, e -> OBHLog.write("", "ArpmAreaActivity arpmAreaTask Error : " + ((Throwable) e).getMessage()));
    }

    private void loadZone(ArpmZoneItemData item) {
        // The zone is requested by its area name and zone id. A failed request only logs, and the
        // previous detail text stays on screen.
        arpmManager.arpmZoneTask(item.getAreaname(), item.getZoneid()).subscribe(result -> {
            showZone((ArpmInventoryData) result);
        }, e -> OBHLog.write("", "ArpmAreaActivity arpmZoneTask Error : " + ((Throwable) e).getMessage()));
    }

    /**
     * One line for the zone, one for the site and type, one for the totals, one per network in its
     * waterfall order with its eCPM and fill rate, and the period.
     */
    private void showZone(ArpmInventoryData data) {
        StringBuilder text = new StringBuilder();
        text.append(data.getName()).append(" (").append(data.getZoneid()).append(")\n");
        text.append("Site : ").append(data.getSitenm()).append("   Type : ").append(data.getType())
                .append("   ").append(data.getOptype()).append("\n");
        text.append(data.getTotal_ecpm()).append("   ").append(data.getTotal_rev()).append("\n");
        // adorder, adecpm and adfill are read as parallel lists: index i of each belongs to the
        // same network, so the eCPM and fill lists need at least as many entries as adorder. A
        // null adorder prints no network lines.
        ArrayList order = data.getAdorder();
        for (int i = 0; order != null && i < order.size(); i++) {
            // Numbering starts at 1. The first id in order prints as "1. " plus the name
            // ADS.getNetworkName gives for it, for example "1. Name   eCPM 0.5   fill 80%".
            text.append(i + 1).append(". ").append(ADS.getNetworkName(String.valueOf(order.get(i))))
                    .append("   eCPM ").append(data.getAdecpm().get(i))
                    .append("   fill ").append(data.getAdfill().get(i)).append("%\n");
        }
        text.append("Period : ").append(data.getSd()).append(" ~ ").append(data.getEd());
        zoneDetail.setText(text.toString());
    }
}
