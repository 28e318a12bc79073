/*
 * Reuses the appointment row layout and click handling for dealers, and keeps a list of visible
 * indices that a text search narrows. The Filter builds a fresh index list, and publishResults
 * swaps it in and redraws.
 */
package com.calverix.digisales;

import android.content.Context;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dealer cards as AdapterAppointment draws them, filtered by name or code (case-insensitive).
 * After a search the listeners still get the index in the activity's full list.
 */
public class AdapterDealer extends AdapterAppointment implements Filterable {
    List<DealerAll> dealerList;
    /**
     * Indices into dealerList of the rows on screen, in order; it starts as 0 to n-1 so every
     * dealer shows.
     */
    List<Integer> shown = new ArrayList<Integer>();

    public interface customCardListener extends AdapterAppointment.customCardListener {
    }

    public interface buttonListener extends AdapterAppointment.buttonListener {
    }

    public AdapterDealer(Context context, List<DealerAll> dealerList) {
        // The base list stays null; each base method that reads it (getCount, getItem, name, code)
        // is overridden here.
        super(context, null);
        this.dealerList = dealerList;
        for (int i = 0; i < dealerList.size(); i++) {
            shown.add(i);
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public Object getItem(int position) {
        return dealerList.get(listIndex(position));
    }

    @Override
    int listIndex(int position) {
        // For example, after a search leaves shown as [1, 4], row 0 maps to dealer 1.
        return shown.get(position);
    }

    @Override
    String name(int index) {
        return dealerList.get(index).getRlm_loc_desc();
    }

    @Override
    String code(int index) {
        return dealerList.get(index).getRlm_sold_to_party();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null or empty constraint becomes "", which every string contains, so all
                // dealers show again.
                String text = constraint == null ? "" : constraint.toString().toLowerCase(Locale.ROOT);
                List<Integer> matches = new ArrayList<Integer>();
                for (int i = 0; i < dealerList.size(); i++) {
                    // String.valueOf turns a null name or code into the text "null" instead of
                    // throwing. Example: dealers North Depot with D100 and City Pipes with D200,
                    // searched with "D2", give matches [1].
                    if (String.valueOf(name(i)).toLowerCase(Locale.ROOT).contains(text)
                            || String.valueOf(code(i)).toLowerCase(Locale.ROOT).contains(text)) {
                        matches.add(i);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is swapped, then the view redraws with the new count and mapping.
                shown = (List<Integer>) results.values;
                notifyDataSetChanged();
            }
        };
    }
}
