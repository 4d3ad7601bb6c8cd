/*
 * ListView adapter whose rows pair each stored sfzh with a dabh from JZCXUtil.getDabhBySfzh. A
 * lookup result exactly 12 characters long is shown masked; any other non-null result is parsed
 * with Gson as a JZCXResult, and its nested dabh is shown. A null result leaves the dabh text
 * empty. The lookup is called again for every check and substring, up to four times per bind.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.model.JZCXResult;
import com.google.gson.Gson;

import java.util.List;

/**
 * 类描述：身份证号列表，显示对应档案编号
 */
public class JZCXHomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> jzcxSfzhList;
    private Context context;
    private Gson gson;
    /**
     * JZCXUtil gets its own Gson instance. The gson field above is used only by getView to parse
     * the lookup result.
     */
    private JZCXUtil jzcxUtil;

    public JZCXHomeAdapter(Context context, List<String> jzcxSfzhList) {
        this.context = context;
        this.jzcxSfzhList = jzcxSfzhList;
        inflater = LayoutInflater.from(this.context);
        jzcxUtil = new JZCXUtil(context, new Gson());
        gson = new Gson();
    }

    @Override
    public int getCount() {
        return this.jzcxSfzhList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.jzcxSfzhList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JZCXViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_jzcx_listview, parent, false);
            holder = new JZCXViewHolder();
            //档案编号
            holder.dabh = (TextView) convertView.findViewById(R.id.item_jzcx_dabh);
            //身份证号
            holder.sfzh = (TextView) convertView.findViewById(R.id.item_jzcx_sfzh);

            convertView.setTag(holder);
        } else {
            holder = (JZCXViewHolder) convertView.getTag();
        }
        // A null list entry skips every setText call for the row.
        if (null != this.jzcxSfzhList.get(position)) {
            if (null != jzcxUtil.getDabhBySfzh(this.jzcxSfzhList.get(position))) {
                // Masking keeps characters 0–5 and 10–11 and puts "****" between them, so
                // "123456789012" shows as "123456****12".
                if (jzcxUtil.getDabhBySfzh(this.jzcxSfzhList.get(position)).length() == 12) {
                    String dabh = jzcxUtil.getDabhBySfzh(this.jzcxSfzhList.get(position)).substring(0, 6) + "****" + jzcxUtil.getDabhBySfzh(this.jzcxSfzhList.get(position)).substring(10, 12);
                    holder.dabh.setText(dabh);
                } else {
                    // Any non-null result whose length is not 12 is treated as JSON for
                    // JZCXResult, and dabh is read from getAllDriver().getDriverInfo().
                    JZCXResult jzcxResult = gson.fromJson(jzcxUtil.getDabhBySfzh(this.jzcxSfzhList.get(position)), JZCXResult.class);
                    holder.dabh.setText(jzcxResult.getAllDriver().getDriverInfo().getDabh());
                }
            } else {
                // A null lookup clears the text so that a recycled row shows no dabh from an
                // earlier entry.
                holder.dabh.setText("");
            }
            holder.sfzh.setText("身份证 " + this.jzcxSfzhList.get(position));
        }

        return convertView;
    }

    class JZCXViewHolder {
        /**
         * dabh     档案编号
         * sfzh     身份证号
         */
        TextView dabh, sfzh;
    }
}
