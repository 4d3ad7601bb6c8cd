// Stand-in for SpringView (com.liaoinstan.springview, not served): plain text refresh header.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultHeader extends BaseHeader {

    private final Context context;

    public DefaultHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(ViewGroup parent) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setText("正在刷新...");
        return view;
    }
}
