/*
 * onCreate builds the layout in code rather than inflating it: a grey vertical panel holds a
 * ListView of newRow-styled rows and a matching cancel row, in a window docked to the bottom at
 * full width. The dialog listens to its own list and relays each pick to the caller.
 */
package com.tsjsr.hbdriverlibs.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A bottom dialog listing the given names over a cancel row. Picking a name calls the listener
 * and closes the dialog; cancel only closes it.
 */
public class SelectDialog extends Dialog implements AdapterView.OnItemClickListener {

    private final Activity mActivity;
    private final SelectDialogListener mListener;
    private final List<String> mNames;

    public interface SelectDialogListener {
        /**
         * Receives the raw list callback; position indexes the names list, since the list has no
         * headers.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    public SelectDialog(Activity activity, int themeResId, SelectDialogListener listener, List<String> names) {
        super(activity, themeResId);
        mActivity = activity;
        mListener = listener;
        mNames = names;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // This grey shows only through the 8dp gap above the cancel row, where it acts as a
        // separator.
        root.setBackgroundColor(0xFFEEEEEE);

        ListView listView = new ListView(mActivity);
        // Resource id 0 is never inflated, because getView is overridden to build its rows itself.
        listView.setAdapter(new ArrayAdapter<String>(mActivity, 0, mNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row this adapter creates is a newRow TextView, so a recycled view can be
                // cast and reused.
                TextView row = convertView != null ? (TextView) convertView : newRow();
                row.setText(getItem(position));
                return row;
            }
        });
        listView.setOnItemClickListener(this);
        root.addView(listView);

        TextView cancel = newRow();
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);
        setContentView(root);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the window also closes it, without calling the listener.
        setCanceledOnTouchOutside(true);
    }

    private TextView newRow() {
        TextView row = new TextView(mActivity);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(Color.BLACK);
        row.setPadding(0, dp(14), 0, dp(14));
        row.setBackgroundColor(Color.WHITE);
        return row;
    }

    private int dp(int value) {
        // Truncates dp × density to pixels: 14dp is 42px at density 3 and 21px at 1.5.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before dismiss, while the dialog is still showing.
        mListener.onItemClick(parent, view, position, id);
        dismiss();
    }
}
