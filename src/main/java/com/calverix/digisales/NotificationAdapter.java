package com.calverix.digisales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.List;

/**
 * One row per message: its text and who it is for. Works on the caller's list, so removing from
 * that list and calling notifyDataSetChanged updates the rows.
 */
public class NotificationAdapter extends ArrayAdapter<NotificationModel> {

    public NotificationAdapter(Context context, List<NotificationModel> objects) {
        super(context, R.layout.notification_row, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.notification_row, parent, false);
        }
        NotificationModel item = getItem(position);
        ((TextView) v.findViewById(R.id.txtMessage)).setText(item.getMESSAGE());
        ((TextView) v.findViewById(R.id.txtSender)).setText(item.getUSER_NAME());
        return v;
    }
}
