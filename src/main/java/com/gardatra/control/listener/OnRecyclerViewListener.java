package com.gardatra.control.listener;

/**
 * Row click and long-click callbacks of a RecyclerView adapter, given the row position.
 */
public interface OnRecyclerViewListener {
    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
