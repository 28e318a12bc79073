/*
 * Fills a list view with one recycled row per appointment and passes taps on the card or its
 * performance button to listeners the activity sets. Every row lookup goes through listIndex, name
 * and code, which a subclass can override to remap rows or read another list while getView stays
 * shared.
 */
package com.calverix.digisales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calverix.tej.R;

import java.util.List;

/**
 * One card per appointment with the dealer's name and code, and a performance button. Both
 * listeners get the row's index in the list the activity gave.
 */
public class AdapterAppointment extends BaseAdapter {
    Context context;
    /**
     * Read directly by getCount, getItem, name and code; the reference is kept, not copied, so
     * later changes to the list show after notifyDataSetChanged.
     */
    List<AppointmentAll> objList;
    /**
     * Both listeners may stay null, and taps are then ignored.
     */
    customCardListener customListner;
    buttonListener buttonListner;

    public interface customCardListener {
        void onCardClickListner(int position, View view);
    }

    public interface buttonListener {
        void onbuttonClickListener(int position, View view);
    }

    public AdapterAppointment(Context context, List<AppointmentAll> objList) {
        this.context = context;
        this.objList = objList;
    }

    public void setCustomCardListner(customCardListener listener) {
        customListner = listener;
    }

    public void setbuttonListener(buttonListener listener) {
        buttonListner = listener;
    }

    @Override
    public int getCount() {
        return objList.size();
    }

    @Override
    public Object getItem(int position) {
        // Goes through listIndex so a subclass that hides rows still returns the item drawn at
        // that position.
        return objList.get(listIndex(position));
    }

    @Override
    public long getItemId(int position) {
        return listIndex(position);
    }

    /** Index in the activity's list of the row shown at position. */
    int listIndex(int position) {
        // Identity here, so row 3 is element 3; AdapterDealer overrides it to map visible rows
        // onto its full list.
        return position;
    }

    String name(int index) {
        return objList.get(index).getTta_dealer_name();
    }

    String code(int index) {
        return objList.get(index).getTta_dealer_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row keeps its old text and click listeners; both are overwritten below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dealer_row, parent, false);
        }
        // Taken once per bind, so a click reports the list index of the item drawn now, which can
        // differ from position once rows are remapped.
        final int index = listIndex(position);
        ((TextView) view.findViewById(R.id.txtName)).setText(name(index));
        ((TextView) view.findViewById(R.id.txtCode)).setText(code(index));
        view.findViewById(R.id.card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customListner != null) customListner.onCardClickListner(index, v);
            }
        });
        view.findViewById(R.id.btnPerformance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonListner != null) buttonListner.onbuttonClickListener(index, v);
            }
        });
        return view;
    }
}
