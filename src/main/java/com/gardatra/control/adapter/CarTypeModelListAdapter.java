/*
 * RecyclerView adapter that lists car models as "<year> <name>" rows and reports taps with the
 * tapped row's position. The adapter itself is the click listener for every row. onBindViewHolder
 * stores the bound position in the row's tag, and onClick reads it back and passes it to the
 * OnItemClickListener.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.model.WSCSCarModelListBean;

import java.util.List;

public class CarTypeModelListAdapter extends RecyclerView.Adapter<CarTypeModelListAdapter.ModelListViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<WSCSCarModelListBean> carModelListBeanList;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    /**
     * With no listener set, taps are ignored; the position passed on is the one written by the
     * row's most recent bind.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null){
            onItemClickListener.onItemClick(v,(Integer)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CarTypeModelListAdapter(Context context, List<WSCSCarModelListBean> carModelListBeanList) {
        this.mContext = context;
        this.carModelListBeanList = carModelListBeanList;
        this.inflater = LayoutInflater.from(this.mContext);
    }


    @NonNull
    @Override
    public CarTypeModelListAdapter.ModelListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_chose_model_listview,viewGroup,false);
        // The listener is attached once at creation, when the position is not yet known; it is
        // read from the tag at click time.
        view.setOnClickListener(this);
        return new ModelListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarTypeModelListAdapter.ModelListViewHolder holder, final int position) {
        WSCSCarModelListBean carModelListBean = carModelListBeanList.get(position);
        holder.modelName.setText(carModelListBean.getYear()+" "+carModelListBean.getName());
        // The tag is rewritten on every bind because recycled rows move between positions; a row
        // reused for item 5 then reports 5.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return carModelListBeanList.size();
    }



    class ModelListViewHolder extends RecyclerView.ViewHolder{

        TextView modelName;

        public ModelListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.modelName = itemView.findViewById(R.id.item_chose_model_title);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
