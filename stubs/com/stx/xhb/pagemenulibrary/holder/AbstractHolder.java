// Stand-in for PageMenuLayout's AbstractHolder: finds an item's views once (initView, run by the constructor) and
// fills them for each item (bindView).
package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractHolder<T> {

    public AbstractHolder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void bindView(RecyclerView.ViewHolder holder, T data, int position);
}
