/*
 * Shows ARPM areas as a two-level list: each outer row holds an ad type heading and a nested
 * vertical list of that type's zones, drawn by the private ArpmZoneAdapter. A new zone adapter is
 * built on every outer bind from that row's zone list. A tap on a zone row passes the zone item
 * and its position within its type to the listener set on the outer adapter. setItems and addItem
 * change the data without notifying the RecyclerView, so callers must set the data before
 * attaching the adapter or notify it themselves.
 */
package ad.helper.openbidding.initialize.testtool.model.arpm;

import ad.helper.openbidding.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ArpmAreaAdapter extends RecyclerView.Adapter<ArpmAreaAdapter.AreaViewHolder> {
    /**
     * setItems replaces this reference rather than copying it, so later changes to the passed list
     * show up here.
     */
    List<ArpmAreaItemData> areaList = new ArrayList<>();
    /**
     * Read at click time by the zone rows, so setting it after binding still takes effect; while
     * it is null, taps do nothing.
     */
    private ZoneItemClickListener itemClickListener = null;

    @Override
    public void onBindViewHolder(@NonNull AreaViewHolder holder, int position) {
        ArpmAreaItemData areaItemData = areaList.get(position);

        // A fresh adapter is built per bind, so a recycled row never keeps the zones of a previous
        // ad type.
        ArpmAreaAdapter.ArpmZoneAdapter arpmZoneAdapter = new ArpmZoneAdapter();
        // The zone list must really be an ArrayList, as ArpmManager builds it, or this cast throws
        // a ClassCastException.
        arpmZoneAdapter.setItems((ArrayList<ArpmZoneItemData>) areaItemData.getZoneitemlist());

        holder.recycler_area.setLayoutManager(
                new LinearLayoutManager(holder.recycler_area.getContext(), LinearLayoutManager.VERTICAL, false)
        );
        holder.recycler_area.setAdapter(arpmZoneAdapter);
        holder.tv_type.setText(areaItemData.getAdtype());
    }

    @NonNull
    @Override
    public AreaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.arpm_area_item_layout, null);

        return new AreaViewHolder(v);
    }

    public void addItem(ArpmAreaItemData areaItem) {
        areaList.add(areaItem);
    }

    public ArpmAreaItemData getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public int getItemCount() {
        return areaList.size();
    }

    public void setItemClickListener(ZoneItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public void setItems(ArrayList<ArpmAreaItemData> areas) {
        this.areaList = areas;
    }

    /**
     * A non-static inner class, so its click handlers can reach the outer adapter's
     * itemClickListener.
     */
    private class ArpmZoneAdapter extends RecyclerView.Adapter<ArpmZoneAdapter.ZoneViewHolder> {

        private List<ArpmZoneItemData> zoneList = new ArrayList<>();

        @NonNull
        @Override
        public ZoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.zone_item_layout, null);

            return new ZoneViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ZoneViewHolder holder, int position) {
            ArpmZoneItemData item = zoneList.get(position);

            holder.tv_area_name.setText(item.getAreaname());
            holder.tv_zone_id.setText(item.getZoneid());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // position is the index captured at bind time within this type's zone
                        // list, not an index across all zones.
                        itemClickListener.onItemClick(item, position);
                    }
                }
            });
        }

        public void addItem(ArpmZoneItemData zoneItem) {
            zoneList.add(zoneItem);
        }

        public ArpmZoneItemData getItem(int position) {
            return zoneList.get(position);
        }

        @Override
        public int getItemCount() {
            return zoneList.size();
        }

        public List<ArpmZoneItemData> getItems() {
            return zoneList;
        }

        public void setItems(ArrayList<ArpmZoneItemData> zones) {
            this.zoneList = zones;
        }

        private class ZoneViewHolder extends RecyclerView.ViewHolder {
            public TextView tv_area_name, tv_zone_id;
            public RelativeLayout layout;

            public ZoneViewHolder(@NonNull View itemView) {
                super(itemView);

                tv_area_name = itemView.findViewById(R.id.tv_area_name);
                tv_zone_id = itemView.findViewById(R.id.tv_area_zone_id);
                layout = itemView.findViewById(R.id.zone_item_layout);
            }
        }
    }

    public class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_type;
        public RecyclerView recycler_area;

        public AreaViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_type = itemView.findViewById(R.id.tv_type);
            recycler_area = itemView.findViewById(R.id.rv_area);
        }
    }
}
