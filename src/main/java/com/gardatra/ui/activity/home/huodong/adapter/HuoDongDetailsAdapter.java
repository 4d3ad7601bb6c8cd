/*
 * Fills a RecyclerView with invitation detail rows on a striped background. Each row shows a
 * member name, a phone, a plate and the first ten characters of a creation time. Rows are inflated
 * from one layout through CommonViewHolder, and onBindViewHolder reads straight from the list
 * field. For that reason setList swaps the reference and then asks for a full rebind.
 */
package com.gardatra.ui.activity.home.huodong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.home.huodong.model.YaoQingDetailsBean;
import com.gardatra.ui.view.CommonViewHolder;

import java.util.List;
import java.util.Objects;

public class HuoDongDetailsAdapter  extends RecyclerView.Adapter<CommonViewHolder> {

    private Context context;
    private List<YaoQingDetailsBean.DataBean> list;
    private HuoDongDetailsAdapter.OnItemClickListener mOnItemClickLitener;
    /**
     * Counts bind calls since the last setList. Each onBindViewHolder call adds one, whether the
     * row is new or recycled.
     */
    private int num=0;
    public HuoDongDetailsAdapter(Context context, List<YaoQingDetailsBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setmOnItemClickListener(HuoDongDetailsAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CommonViewHolder.getViewHolder(parent, R.layout.item_huodong_details);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Views are looked up by id on every bind, so a recycled row is fully rewritten here.
        LinearLayout name_bg = (LinearLayout)holder.getItemView().findViewById(R.id.item_huodong_item_details);
        // The stripe follows the position. Odd positions get light blue and even positions get
        // white, so rebinding a row keeps its colour.
        if(position%2==1){
            name_bg.setBackgroundColor(Color.parseColor("#DDE8F9"));
        }else {
            name_bg.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Button name = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_name);
        Button phone = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_phone);
        Button chepai = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_chepai);
        Button time = (Button) holder.getItemView().findViewById(R.id.item_huodongyaoqing_time);
        name.setText( list.get(position).getMemberName());
        // A null phone or plate is shown as empty text rather than throwing.
        phone.setText(Objects.toString(list.get(position).getPhone(), ""));
        chepai.setText(Objects.toString(list.get(position).getPlate(), ""));
        // A createTime of 19 characters keeps its characters 0 to 9, while a null value or one
        // shorter than 10 hides the field. INVISIBLE rather than GONE keeps the button's space, so
        // the row's columns stay in place. Any text left from a recycled row stays set but unseen.
        if(list.get(position).getCreateTime()!=null){
            if(list.get(position).getCreateTime().length()>=10){
                time.setText(""+list.get(position).getCreateTime().substring(0,10));
                time.setVisibility(View.VISIBLE);
            }else {
                time.setVisibility(View.INVISIBLE);
            }
        }else {
            time.setVisibility(View.INVISIBLE);
        }

        num++;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, as its size is read directly.
        return list.size();
    }

    public void setList(List<YaoQingDetailsBean.DataBean> list) {
        // Resets the bind counter.
        num=0;
        // The caller's list is kept by reference, not copied, so changes the caller makes to it
        // later are read by later binds.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * item 点击事件回调接口
     */
    public interface OnItemClickListener {
        public void OnItemClick(View view, int position);
    }
}
