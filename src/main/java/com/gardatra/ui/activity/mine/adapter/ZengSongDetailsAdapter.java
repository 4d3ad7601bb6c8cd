/*
 * Binds each ListBean of the supplied list to a row inflated from item_huodong_details, striping
 * rows by position and filling four Button widgets with a status label, the recipient phone, the
 * order name and the first ten characters of the present time. The constructor and setList store
 * the caller's list reference rather than a copy, and setList calls notifyDataSetChanged so the
 * RecyclerView rebinds every visible row.
 */
package com.gardatra.ui.activity.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.model.ZengSongListBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;

public class ZengSongDetailsAdapter extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * Counts onBindViewHolder calls; incremented at the end of each bind and set back to zero by
     * setList.
     */
    private int num = 0;
    private List<ZengSongListBean.DataBean.ListBean> list;
    private Context context;

    public ZengSongDetailsAdapter(Context context, List<ZengSongListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickLitener) {

        this.mOnItemClickLitener = mOnItemClickLitener;
    }


    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout, so viewType is ignored.
        return CommonViewHolder.getViewHolder(parent, R.layout.item_huodong_details);
    }

    @Override
    public void onBindViewHolder(final CommonViewHolder holder, final int position) {

        // Holders are recycled, so both branches set the background explicitly; otherwise a reused
        // row would keep the stripe of its previous position (row 3 is light blue, row 4 white).
        LinearLayout li = (LinearLayout) holder.getItemView().findViewById(R.id.item_huodong_item_details);

        // The stripe follows the position: even rows are white and odd rows light blue.
        if (position % 2 == 1) {
            li.setBackgroundColor(Color.parseColor("#DDE8F9"));
        } else {
            li.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Button status = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_name);
        Button phone = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_phone);
        Button orderName = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_chepai);
        Button statustime = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_time);

        // Maps the status code to one of three labels: "0" and "1" share the first, "2" gets the
        // second, and any other non-null value gets the third; a null status skips setText, so the
        // button keeps its current text.
        if (list.get(position).getStatus() != null) {
            if (list.get(position).getStatus().equals("0") || list.get(position).getStatus().equals("1")) {
                status.setText("赠送中");
            } else if (list.get(position).getStatus().equals("2")) {
                status.setText("已接受");
            } else {
                status.setText("未接受");
            }
        }
        if (list.get(position).getRecipientPhone() != null) {
            phone.setText("" + list.get(position).getRecipientPhone());
        }
        if (list.get(position).getOrderName() != null) {
            orderName.setText("" + list.get(position).getOrderName());
        }

        if (list.get(position).getPresentTime() != null) {

            // Only the first ten characters are shown, e.g. "abcdefghijkl" becomes "abcdefghij";
            // shorter or null values use INVISIBLE, which keeps the button's space in the row.
            if (list.get(position).getPresentTime().length() >= 10) {
                statustime.setText("" + list.get(position).getPresentTime().substring(0, 10));
                statustime.setVisibility(View.VISIBLE);
            } else {
                statustime.setVisibility(View.INVISIBLE);
            }
        } else {
            statustime.setVisibility(View.INVISIBLE);
        }
        num++;
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list reference, so the list must not be null.
        return list.size();
    }

    public void setList(List<ZengSongListBean.DataBean.ListBean> list) {
        // Resets the bind counter.
        num = 0;
        // Stores the new reference as is; later changes the caller makes to it show up only after
        // another notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void OnItemClick(View view, int position);
    }

}
