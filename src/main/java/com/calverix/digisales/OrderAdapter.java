/*
 * Binds a list of OrderItem objects to list rows, alternating between two row layouts by position
 * and filling four text views per row from the item.
 */
package com.calverix.digisales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.ArrayList;

public class OrderAdapter extends ArrayAdapter<OrderItem> {
    private int layoutlistview;
    private ArrayList<OrderItem> orderlist;

    private static class ViewHolder {
        TextView txtMaterial;
        TextView txtUOM;
        TextView txtRate;
        TextView txtQnty;
    }

    public OrderAdapter(Context context, int resource, ArrayList<OrderItem> objects) {
        super(context, resource, objects);
        // The resource id and list are kept in fields, but getView picks its layouts itself and
        // reads items through getItem.
        layoutlistview = resource;
        orderlist = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItem item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // convertView is not reused; each call inflates a new row, so the layout always matches
        // the position. For example, position 3 gives 3 % 2 = 1 and the second layout.
        View v = null;
        // Even rows use the first layout and odd rows the second.
        if(position%2 == 0) {
            v = inflater.inflate(R.layout.chamkirow_orderlist1, parent, false);
        } else{
            v = inflater.inflate(R.layout.chamkirow_orderlist2, parent, false);
        }

        TextView txtMaterial = (TextView) v.findViewById(R.id.txtMaterail);
        TextView txtUOM = (TextView) v.findViewById(R.id.txtUOM);
        TextView txtRate = (TextView) v.findViewById(R.id.txtRate);
        TextView txtQnty = (TextView) v.findViewById(R.id.txtQnty);

        txtMaterial.setText(item.getTTOD_MATNR_DESC());
        // The unit is wrapped in parentheses, so "KG" shows as "(KG)".
        txtUOM.setText("(" + item.getTTOD_UOM() + ")");
        // Float.toString always shows a fraction part, so a rate of 10 shows as "10.0" and 12.5 as
        // "12.5".
        txtRate.setText(Float.toString(item.getTTOD_RATE()));
        txtQnty.setText(Float.toString(item.getTTOD_MATNR_QNTY()));

        return v;
    }
}
