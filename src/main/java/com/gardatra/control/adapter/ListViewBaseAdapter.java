/*
 * Reads row count, items and ids straight from a list the caller owns, and passes each row's view
 * to the subclass. The list is never copied, so the caller's edits appear once it calls
 * notifyDataSetChanged.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list the caller keeps; subclasses build each row in getItemView.
 */
public abstract class ListViewBaseAdapter<T> extends BaseAdapter {
    /**
     * Must not be null, because getCount calls size on it.
     */
    protected List<T> list;
    protected Context mContext;
    protected LayoutInflater inflater;

    public ListViewBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
