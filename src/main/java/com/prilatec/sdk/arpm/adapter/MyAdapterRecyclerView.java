/*
 * Binds a list of mediation entries to rows of the mediation_item layout in a RecyclerView.
 * onCreateViewHolder inflates each row and caches its views in MyViewHolder. The generic
 * onBindViewHolder casts the holder and hands it to the typed overload, which picks the row color
 * and fills every text field from the Item at that position.
 */
package com.prilatec.sdk.arpm.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilatec.sdk.R;
import com.prilatec.sdk.arpm.model.Item;

import java.util.List;

/**
 * Extends the raw Adapter type, so the framework passes plain ViewHolders, and the cast in
 * onBindViewHolder relies on onCreateViewHolder creating only MyViewHolder.
 */
public class MyAdapterRecyclerView extends RecyclerView.Adapter {
    private List<Item> mediationList;
    private String region;

    public MyAdapterRecyclerView(List<Item> mediationList, String region) {
        this.mediationList = mediationList;
        this.region = region;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the framework never asks for a bind and the get() in
        // the typed overload is not reached.
        return mediationList == null ? 0 : mediationList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast makes Java resolve this call to the more specific MyViewHolder overload, not
        // back to this method.
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        Item target = mediationList.get(position);

        // The white reset matters because holders are recycled: a row that was highlighted would
        // otherwise keep its highlight color when reused for an entry that is not current.
        if(target.isCurrentNetIdx()) viewHolder.setCurrentLayoutColor();
        else viewHolder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        viewHolder.setAreaNoText(target);
        viewHolder.setNetNmText(target);
        viewHolder.setMsgText(target);
        viewHolder.setNetIdx(target);
        viewHolder.setAdvIdx(target);
        viewHolder.setAdState(target);
        viewHolder.setWeight(target);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mediation_item, parent, false);

        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout itemLayout;
        TextView areaNo;
        TextView netNm;
        TextView msg;
        TextView netIdx;
        TextView advIdx;
        TextView adState;
        TextView weight;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            areaNo = itemView.findViewById(R.id.areaNoText);
            netNm = itemView.findViewById(R.id.netNmText);
            msg = itemView.findViewById(R.id.msgText);
            netIdx = itemView.findViewById(R.id.netIdxText);
            advIdx = itemView.findViewById(R.id.advIdxText);
            adState = itemView.findViewById(R.id.adStateText);
            weight = itemView.findViewById(R.id.weightText);
        }

        void setAreaNoText(Item item) { areaNo.setText(item.getAreaNo()); }

        void setNetNmText(Item item) { netNm.setText(item.getNetNm()); }

        void setMsgText(Item item) {
            // Admin entries also show the fill value: if getEcpm gives 1.5 and getFill gives 90,
            // the text reads "eCPM : 1.5  |  FR : 90", while other entries read just "eCPM : 1.5".
            if(item.isAdmin())
                msg.setText("eCPM : " + item.getEcpm() + "  |  FR : " + item.getFill());
            else
                msg.setText("eCPM : " + item.getEcpm());
        }

        void setNetIdx(Item item) { netIdx.setText(item.getNetIdx()); }

        void setAdState(Item item) { adState.setText(item.getAdState()); }

        void setWeight(Item item) { weight.setText(item.getWeight()); }

        void setAdvIdx(Item item) { advIdx.setText(item.getAdvIdx()); }

        void setCurrentLayoutColor() { itemLayout.setBackgroundColor(Color.parseColor("#ffe8bb")); }
    }
}
