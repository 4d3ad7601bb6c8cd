/*
 * Shows the cars chosen for comparison, each with a selected or unselected round icon, its model
 * name and its price in 万 or a no-quote text. The delete icon asks for confirmation and then
 * broadcasts the row's WSCSCarModelBean with Flag "2". Taps elsewhere on a row go to the optional
 * OnItemClickListener with the position taken from the view tag.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.WSCSCarModelBean;

import java.util.List;

public class WSCSCarPkAdapter extends RecyclerView.Adapter<WSCSCarPkAdapter.CarPkViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference, so the rows reflect this list whenever the adapter is notified of
     * changes.
     */
    private List<WSCSCarModelBean> modelBeanList;
    private LayoutInflater inflater;

    public WSCSCarPkAdapter(Context mContext, List<WSCSCarModelBean> modelBeanList) {
        this.mContext = mContext;
        this.modelBeanList = modelBeanList;
        this.inflater = LayoutInflater.from(mContext);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called, and until then taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取position
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CarPkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_car_pk_recyclerview, parent, false);
        // The adapter handles whole-row taps, while the delete icon gets its own listener during
        // binding.
        view.setOnClickListener(this);
        return new CarPkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarPkViewHolder holder, int position) {

        final WSCSCarModelBean modelBean = modelBeanList.get(position);
        // The round icon mirrors isSelected, so a changed flag on a bean only shows after the row
        // is bound again.
        if (modelBean.isSelected()) {
            holder.status.setImageResource(R.drawable.address_round_selected);
        } else {
            holder.status.setImageResource(R.drawable.address_round_normal);
        }
        holder.modelName.setText(modelBean.getModelName());
        // Price is a string here. Exactly "0.0" shows the no-quote text, and any other value gets
        // "万" appended, so "15.8" appears as "15.8万".
        if (modelBean.getPrice().equals("0.0")) {
            holder.price.setText("暂无报价");
        } else {
            holder.price.setText(modelBean.getPrice() + "万");
        }

        // Set on every bind, so the captured bean is the one now shown in this holder.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Answering no closes the dialog without broadcasting.
                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除该车型？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list is not changed here; removal depends on whatever
                                // receives the "com.gardatra" broadcast with Flag "2".
                                Intent intent = new Intent();
                                intent.setAction("com.gardatra");
                                intent.putExtra("Flag", "2");
                                intent.putExtra("CarModel", modelBean);
                                mContext.sendBroadcast(intent);
                            }
                        })
                        .setNegativeButton("否", null)
                        .show();
            }
        });

        // onClick reads this tag as the tapped position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return modelBeanList.size();
    }

    class CarPkViewHolder extends RecyclerView.ViewHolder {

        ImageView status;
        ImageView delete;
        TextView modelName;
        TextView price;

        public CarPkViewHolder(View itemView) {
            super(itemView);
            status = itemView.findViewById(R.id.item_car_pk_status);
            modelName = itemView.findViewById(R.id.item_car_pk_model);
            price = itemView.findViewById(R.id.item_car_pk_price);
            delete = itemView.findViewById(R.id.item_car_pk_delete);
        }

    }

}
