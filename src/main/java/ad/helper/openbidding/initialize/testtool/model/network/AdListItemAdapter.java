/*
 * Backs a list view with AdListItem rows kept in insertion order, and getItemId is just the
 * position. getView reuses the recycled row when it is given one and otherwise inflates
 * item_ad_network.
 */
package ad.helper.openbidding.initialize.testtool.model.network;

import ad.helper.openbidding.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of network names. tv_ad_name carries its row position as tag, and a row click goes to the
 * listener with the row view.
 */
public class AdListItemAdapter extends BaseAdapter {
    /**
     * Items are only ever appended. A list already on screen redraws only after the adapter's
     * data-change notice.
     */
    private ArrayList<AdListItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener = null;

    public void addItem(AdListItem item) {
        items.add(item);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already holds the inflated layout, so only its text, tag and click
        // handler are bound again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_network, parent, false);
        }

        TextView name = convertView.findViewById(R.id.tv_ad_name);
        name.setText(items.get(position).getName());
        name.setTag(position);

        // Each bind sets a new handler that captures this call's position, so a recycled row
        // reports its current position rather than an old one.
        if (itemClickListener != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position);
                }
            });
        }
        return convertView;
    }
}
