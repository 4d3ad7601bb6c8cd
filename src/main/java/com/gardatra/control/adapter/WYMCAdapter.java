/*
 * Shows the current user's used-car listings in a RecyclerView and wires each row's two buttons to
 * server actions that depend on the listing's check and sale status. onBindViewHolder fills the
 * picture, price and title, then picks labels, colours and button visibility from the status. Each
 * button click sends a GET request built from the data URL head, an endpoint path and the listing
 * id. Edit actions fetch the full record and open WYMCStepActivity with it. Sale and delete
 * actions first ask for confirmation, then show the server's message and call the owning
 * activity's refresh to reload the list.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.WYMCInfoBean;
import com.gardatra.model.WYMCListBean;
import com.gardatra.ui.activity.home.escsc.WYMCActivity;
import com.gardatra.ui.activity.home.escsc.WYMCStepActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

public class WYMCAdapter extends RecyclerView.Adapter<WYMCAdapter.WYMCViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Typed as WYMCActivity rather than a plain Context because the callbacks call its refresh
     * method and start activities from it.
     */
    private WYMCActivity mContext;
    private List<WYMCListBean> listBeanList;
    private OnItemClickListener onItemClickListener;
    /**
     * One Gson and one ToastUtil are created per adapter and shared by every request callback on
     * every row.
     */
    private Gson gson;
    private ToastUtil toastUtil;

    /**
     * Each path is joined to UrlUtil.getDataUrlHead() with the listing id appended; for id 42 the
     * info request becomes the head followed by "/rest/usedcar/carinfo/42".
     */
    private static final String GET_INFO_URL = "/rest/usedcar/carinfo/";
    private static final String CANCEL_AND_DELETE_URL = "/rest/usedcar/delusedcar/";
    private static final String UP_SALE_URL = "/rest/usedcar/upsale/";
    private static final String DOWN_SALE_URL = "/rest/usedcar/downsale/";

    public WYMCAdapter(WYMCActivity mContext, List<WYMCListBean> listBeanList) {
        this.mContext = mContext;
        this.listBeanList = listBeanList;
        this.inflater = LayoutInflater.from(mContext);
        this.gson = new Gson();
        this.toastUtil = new ToastUtil();
    }

    /**
     * Every row root uses this one listener; the tag holds the position stored by onBindViewHolder
     * and is unboxed to int, so a row can only be clicked after it has been bound.
     */
    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public WYMCViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still applies the layout params from the item layout.
        View view = inflater.inflate(R.layout.item_wymc_recyclerview, parent, false);
        view.setOnClickListener(this);
        return new WYMCViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WYMCAdapter.WYMCViewHolder holder, int position) {

        // Declared final so the anonymous click listeners and request callbacks below can capture
        // this row's listing.
        final WYMCListBean listBean = listBeanList.get(position);

        // The image address is the image host prefix plus the listing's relative path;
        // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + listBean.getImage_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_Car_Pic);
        // The price is shown followed by the ten-thousand unit character, so a price of 12.5 is
        // displayed as "12.5万".
        holder.tv_Car_Price.setText(String.valueOf(listBean.getPrice()) + "万");
        holder.tv_Car_Model.setText(listBean.getTitle());

        //审核状态 0:待审 1:审核通过 2:审核未过
        switch (listBean.getIs_check()) {
            // Every branch sets the text, colour and visibility of both buttons and replaces the
            // action listener, because holders are recycled and would otherwise keep another row's
            // state.
            case "0":   //审核中
                holder.tv_Status.setText("审核中");
                holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                holder.btn_Delete.setText("取消发布");
                holder.btn_Delete.setVisibility(View.VISIBLE);
                holder.btn_Action.setText("修改");
                holder.btn_Action.setVisibility(View.VISIBLE);
                holder.btn_Action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing fetches the full listing record first and only opens the step
                        // screen once it arrives; the request is tagged with the activity so OkGo
                        // can cancel it by that tag. Only onSuccess is handled.
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INFO_URL + listBean.getId())
                                .tag(mContext)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        WYMCInfoBean infoBean = gson.fromJson(response.body(), WYMCInfoBean.class);

                                        Intent intent = new Intent(mContext, WYMCStepActivity.class);
                                        // Passing the parsed bean as an extra compiles only if
                                        // WYMCInfoBean is Serializable or Parcelable;
                                        // WYMCStepActivity reads it back under the key "InfoBean".
                                        intent.putExtra("InfoBean", infoBean);
                                        mContext.startActivity(intent);
                                    }
                                });

                    }
                });
                break;
            case "1":   //审核通过
                // Among approved listings, a sale status of "0" is treated as taken off sale and
                // offered a re-list action; any other value is treated as on sale.
                if (listBean.getSale_status().equals("0")) {
                    holder.tv_Status.setText("已下架");
                    holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    holder.btn_Delete.setText("删除发布");
                    holder.btn_Delete.setVisibility(View.VISIBLE);
                    holder.btn_Action.setText("上架");
                    holder.btn_Action.setVisibility(View.VISIBLE);
                    holder.btn_Action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("是否上架该二手车发布信息？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The request runs only after the positive button; the
                                            // negative button has a null listener, so it simply
                                            // dismisses the dialog.
                                            OkGo.<String>get(UrlUtil.getDataUrlHead() + UP_SALE_URL + listBean.getId())
                                                    .tag(mContext)
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                            // The toast shows the server's desc text whatever
                                                            // the outcome, and refresh is then called so the row
                                                            // is rebuilt from freshly loaded data; this adapter
                                                            // never edits listBeanList itself.
                                                            toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                            mContext.refresh();
                                                        }
                                                    });
                                        }
                                    }).setNegativeButton("否", null).show();
                        }
                    });
                } else {
                    holder.tv_Status.setText("已上架");
                    holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    // Listings on sale get no delete button, so the only action offered is taking
                    // them off sale.
                    holder.btn_Delete.setVisibility(View.GONE);
                    holder.btn_Action.setText("下架");
                    holder.btn_Action.setVisibility(View.VISIBLE);
                    holder.btn_Action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("是否下架该二手车发布信息？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            OkGo.<String>get(UrlUtil.getDataUrlHead() + DOWN_SALE_URL + listBean.getId())
                                                    .tag(mContext)
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                            toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                            mContext.refresh();
                                                        }
                                                    });
                                        }
                                    }).setNegativeButton("否", null).show();
                        }
                    });
                }
                break;
            // A rejected listing offers the same cancel and edit actions as one that is still
            // pending.
            case "2":   //审核未过
                holder.tv_Status.setText("未通过");
                holder.tv_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                holder.btn_Delete.setText("取消发布");
                holder.btn_Delete.setVisibility(View.VISIBLE);
                holder.btn_Action.setText("修改");
                holder.btn_Action.setVisibility(View.VISIBLE);
                holder.btn_Action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INFO_URL + listBean.getId())
                                .tag(mContext)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        WYMCInfoBean infoBean = gson.fromJson(response.body(), WYMCInfoBean.class);

                                        Intent intent = new Intent(mContext, WYMCStepActivity.class);
                                        intent.putExtra("InfoBean", infoBean);
                                        mContext.startActivity(intent);
                                    }
                                });

                    }
                });
                break;
        }

        // Bound for every row after the switch, so one endpoint serves both cancelling a pending
        // or rejected listing and deleting one that is off sale; on-sale rows set this button to
        // GONE, so it cannot be tapped there.
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除或取消发布？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                OkGo.<String>get(UrlUtil.getDataUrlHead() + CANCEL_AND_DELETE_URL + listBean.getId())
                                        .tag(mContext)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                mContext.refresh();
                                            }
                                        });
                            }
                        })
                        .setNegativeButton("否", null).show();
            }
        });

        // Rewritten on every bind so that a recycled row view reports its current position to
        // onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list is held by reference from the constructor, so the caller must call a notify
        // method after changing it.
        return listBeanList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    class WYMCViewHolder extends RecyclerView.ViewHolder {

        ImageView img_Car_Pic;
        TextView tv_Car_Model, tv_Status, tv_Car_Price;
        Button btn_Delete, btn_Action;

        public WYMCViewHolder(View itemView) {
            super(itemView);
            img_Car_Pic = itemView.findViewById(R.id.wymc_car_pic);
            tv_Car_Model = itemView.findViewById(R.id.wymc_car_model);
            tv_Status = itemView.findViewById(R.id.wymc_status);
            tv_Car_Price = itemView.findViewById(R.id.wymc_car_price);
            btn_Delete = itemView.findViewById(R.id.wymc_delete);
            btn_Action = itemView.findViewById(R.id.wymc_action);
        }
    }
}
