/*
 * Adapter that shows each group of track points as one list row, with the customer name and date
 * of the group's first point. getItem returns the whole group and getItemId returns its position.
 * Rows reuse convertView when the list offers one.
 */
package com.calverix.digisales.Tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.List;

class TrackHistoryAdapter extends BaseAdapter {

    Context context;
    List<List<LatLngModel>> latLngList;
    LayoutInflater inflater;

    public TrackHistoryAdapter(Context applicationContext, List<List<LatLngModel>> listes) {
        this.context=applicationContext;
        this.latLngList=listes;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return latLngList.size();
    }

    @Override
    public Object getItem(int position) {
        return latLngList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflating against parent without attaching gives the row the parent's layout params, and
        // the ListView adds the row itself.
        if (view == null) {
            view = inflater.inflate(R.layout.location_list_items, parent, false);
        }
        TextView customerNameTextView=(TextView)view.findViewById(R.id.customerName);
        TextView dateTextView=(TextView)view.findViewById(R.id.date);
        // Each group needs at least one point, because only get(0) supplies the row's text.
        LatLngModel latLngModel = latLngList.get(position).get(0);
        // This text is what MapsActivity receives as "Customer".
        customerNameTextView.setText(latLngModel.getCustomerName());
        dateTextView.setText(latLngModel.getDate());

        return view;
    }
}
