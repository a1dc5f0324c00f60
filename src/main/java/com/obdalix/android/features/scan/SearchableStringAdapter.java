/*
 * An ArrayAdapter of strings whose filter keeps the items that contain the typed text, ignoring
 * case. The constructor takes a copy of the full list, and each filter pass works from that copy,
 * so earlier searches never shrink later ones. publishResults replaces the items list that getItem
 * and getCount read, and an empty query brings back the full list.
 */
package com.obdalix.android.features.scan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;

public class SearchableStringAdapter extends ArrayAdapter<String> implements Filterable {

    private ArrayList<String> items;
    /**
     * This is a snapshot copy of the starting list, so later changes to the list passed in are not
     * seen by the filter.
     */
    private ArrayList<String> originalItems;
    private SearchableStringFilter filter;

    public SearchableStringAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> items) {
        // The superclass gets the same list, but the overridden getItem and getCount read the
        // items field, which the filter replaces.
        super(context, resource, textViewResourceId, items);
        this.items = items;
        originalItems = new ArrayList<String>(items);
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused after that.
        if (filter == null)
            filter = new SearchableStringFilter();
        return filter;
    }

    private class SearchableStringFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (originalItems == null) {
                synchronized (lock) {
                    originalItems = new ArrayList<String>(items);
                }
            }

            // A null or empty query returns a fresh copy of the whole snapshot, so the items list
            // never aliases the snapshot.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    ArrayList<String> list = new ArrayList<String>(originalItems);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<String> values = originalItems;
                int count = values.size();

                ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    String item = values.get(i);
                    if (item.toLowerCase().contains(prefixString)) {
                        newValues.add(item);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result becomes an empty list, so getCount and getItem still have a list to
            // read.
            if (results.values != null)
                items = (ArrayList<String>) results.values;
            else
                items = new ArrayList<String>();

            // With matches the attached views are refreshed, and with none they are told the data
            // is no longer valid.
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

}
