/*
 * Holds the rows of an Android list adapter and answers count, item and id lookups from them.
 * Subclasses supply getView and read rows through getItems.
 */
package com.ad1717.sdk.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items = new ArrayList<>();

    /**
     * Appends and redraws only for a non-null, non-empty list, so an empty page causes no refresh.
     */
    public void addItems(List<T> temps) {
        if (temps != null && !temps.isEmpty()) {
            items.addAll(temps);
            notifyDataSetChanged();
        }
    }

    protected List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        if (items != null) {
            // Keeps the caller's list object itself, not a copy.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
