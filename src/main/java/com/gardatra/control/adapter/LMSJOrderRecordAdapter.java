/*
 * Shows a user's voucher orders as a RecyclerView list and lets each row act on its order
 * according to the order's trade status. onBindViewHolder fills a row from its bean, then switches
 * on the trade status, and for "1" on a second status field, to choose the status text, its
 * colour, which of the four buttons appear and what they do. cancelOrder removes the matching bean
 * from the shared list itself and refreshes, while deleteOrder asks the hosting activity to reload
 * through getData. Whole-row taps go through the adapter's own onClick, which reads the position
 * tag set at the end of binding and hands it to the listener from setOnItemClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.LMSJOrderRecordBean;
import com.gardatra.ui.activity.home.lmsj.LMSJCommentActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJOrderRecordActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJScanVoucherActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

/**
 * The adapter is also the click listener for every row view, so one onClick instance serves all
 * rows and tells them apart only by the position stored in each row's tag.
 */
public class LMSJOrderRecordAdapter extends RecyclerView.Adapter<LMSJOrderRecordAdapter.RecordViewHolder> implements View.OnClickListener {

    /**
     * Typed as the concrete order-record activity rather than a plain Context because the row
     * buttons call its showPopWindow and deleteOrder calls its getData; it is also the tag
     * attached to every network request.
     */
    private LMSJOrderRecordActivity context;
    /**
     * Kept by reference from the constructor, so removing an entry in cancelOrder also changes the
     * list the caller passed in.
     */
    private List<LMSJOrderRecordBean> recordBeanList;
    private LayoutInflater inflater;
    /**
     * Parses the JSON body of both the cancel and delete replies into HBDriverResult.
     */
    private Gson gson;
    private ToastUtil toastUtil;
    /**
     * Stays null until setOnItemClickListener gets a non-null value; onClick calls it without a
     * check, so it must be set before any row can be tapped.
     */
    private LMSJOrderRecordAdapter.OnItemClickListener onItemClickListener;

    public LMSJOrderRecordAdapter(LMSJOrderRecordActivity context, List<LMSJOrderRecordBean> recordBeanList) {
        this.context = context;
        this.recordBeanList = recordBeanList;
        inflater = LayoutInflater.from(context);
        gson = new Gson();
        toastUtil = new ToastUtil();
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, since
        // RecyclerView attaches holder views itself.
        View view = inflater.inflate(R.layout.item_lmsj_order_record_recyclerview, parent, false);
        // Every row gets the same listener; the row's position is read back from the tag that
        // onBindViewHolder sets.
        view.setOnClickListener(this);
        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Final so the anonymous listeners below can capture this row's bean; each bind makes new
        // listeners, which replace those left on a recycled holder by an earlier row.
        final LMSJOrderRecordBean orderRecordBean = recordBeanList.get(position);
        //订单编号
        holder.order_Id.setText("订单编号：" + orderRecordBean.getOrderId());
        //展示的代金券详情
        Glide.with(context).load(UrlUtil.getImgUrlHead() + orderRecordBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.detail_Img);
        holder.detail_Title.setText(orderRecordBean.getEnterpriseName());
        holder.detail_Type.setText(orderRecordBean.getVoucherName());
        holder.detail_Price.setText("¥ " + orderRecordBean.getPrice());
        holder.detail_Count.setText("x" + orderRecordBean.getNum());

        // Tapping the detail area opens the enterprise detail screen for this order's enterprise.
        holder.detail_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, LMSJDetailActivity.class);
                // Sent as a String extra under "Eid", while the comment button below sends the
                // same enterprise id as an int under "eId".
                intent.putExtra("Eid", String.valueOf(orderRecordBean.getEnterpriseId()));

                context.startActivity(intent);
            }
        });
        //合计
        holder.total_Count.setText(orderRecordBean.getNum());
        holder.total_Price.setText("¥ " + orderRecordBean.getTotalPrice());
        //订单状态（0 等待付款，1 待使用或交易成功，2 退款成功，3 已评价）
        switch (orderRecordBean.getTradeStatus()) {
            case "0":
                holder.status.setText("等待买家付款");
                holder.status.setTextColor(context.getResources().getColor(R.color.theme_red));
                //显示取消或付款按钮
                holder.btn_Cancel.setText("取消订单");
                // Each case sets the visibility of all four buttons, because a recycled holder may
                // still show the buttons of the row bound before it.
                holder.btn_Cancel.setVisibility(View.VISIBLE);
                holder.btn_Pay.setText("付款");
                holder.btn_Pay.setVisibility(View.VISIBLE);
                holder.btn_Scan.setVisibility(View.GONE);
                holder.btn_Comment.setVisibility(View.GONE);
                //取消订单
                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setMessage("是否取消该订单？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                                // Passes the record id from getId, not the order
                                                // number shown in the row; cancelOrder matches the
                                                // list entry by this same getId value.
                                                cancelOrder(orderRecordBean.getId());
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }
                });
                //支付订单
                holder.btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is keyed by the displayed order number from getOrderId, and the
                        // activity's popup handles the rest.
                        context.showPopWindow(orderRecordBean.getOrderId());
                    }
                });
                break;
            case "1":
                //可能为待使用或待评价，用另一个字段来判断
                if (orderRecordBean.getStatus().equals("1")) {
                    //待评价，显示“评价”按钮
                    holder.status.setText("交易成功");
                    holder.status.setTextColor(context.getResources().getColor(R.color.theme_green));
                    //显示删除订单或评价订单按钮
                    holder.btn_Cancel.setText("删除订单");
                    holder.btn_Cancel.setVisibility(View.VISIBLE);
                    holder.btn_Pay.setVisibility(View.GONE);
                    holder.btn_Scan.setVisibility(View.GONE);
                    holder.btn_Comment.setVisibility(View.VISIBLE);
                    holder.btn_Comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, LMSJCommentActivity.class);
                            intent.putExtra("OrderId", orderRecordBean.getId());
                            // Integer.parseInt throws NumberFormatException if the enterprise id
                            // is not a plain decimal string.
                            intent.putExtra("eId", Integer.parseInt(orderRecordBean.getEnterpriseId()));
                            context.startActivity(intent);
                        }
                    });
                    // The cancel button is reused as a delete button here, so its text and
                    // listener are both replaced.
                    holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(context)
                                    .setMessage("是否删除该订单？")
                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteOrder(orderRecordBean.getId());
                                        }
                                    })
                                    .setNegativeButton("否", null)
                                    .show();
                        }
                    });
                } else {
                    //待使用，只显示验证按钮
                    holder.status.setText("待使用");
                    holder.status.setTextColor(context.getResources().getColor(R.color.theme_red));
                    holder.btn_Cancel.setVisibility(View.GONE);
                    holder.btn_Pay.setVisibility(View.GONE);
                    // A voucher waiting to be used offers only the scan action.
                    holder.btn_Scan.setVisibility(View.VISIBLE);

                    holder.btn_Comment.setVisibility(View.GONE);
                    holder.btn_Scan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //扫描二维码
                            Intent intent = new Intent(context, LMSJScanVoucherActivity.class);
                            // The whole bean is passed as an extra, which requires
                            // LMSJOrderRecordBean to be Serializable or Parcelable.
                            intent.putExtra("Bean", orderRecordBean);
                            context.startActivity(intent);
                        }
                    });
                }
                break;

            case "2":
                //退款成功
                holder.status.setText("退款成功");
                holder.status.setTextColor(context.getResources().getColor(R.color.theme_green));
                //显示删除订单按钮
                holder.btn_Cancel.setText("删除订单");
                holder.btn_Cancel.setVisibility(View.VISIBLE);
                holder.btn_Pay.setVisibility(View.GONE);
                holder.btn_Scan.setVisibility(View.GONE);
                holder.btn_Comment.setVisibility(View.GONE);
                //删除订单
                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setMessage("是否删除该订单？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(orderRecordBean.getId());
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }
                });
                break;

            case "3":
                //已评价
                holder.status.setText("已评价");
                holder.status.setTextColor(context.getResources().getColor(R.color.theme_green));
                //显示删除订单按钮
                holder.btn_Cancel.setText("删除订单");
                holder.btn_Cancel.setVisibility(View.VISIBLE);
                holder.btn_Pay.setVisibility(View.GONE);
                holder.btn_Scan.setVisibility(View.GONE);
                holder.btn_Comment.setVisibility(View.GONE);
                //删除订单
                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setMessage("是否删除该订单？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(orderRecordBean.getId());
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }
                });
                break;
            default:
                break;
        }
        // Set on every bind so a recycled view always carries its current position for onClick.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return recordBeanList.size();
    }

    @Override
    public void onClick(View view) {
        // Casts the tag set in onBindViewHolder back to the row position.
        onItemClickListener.onItemClickListener(view, (Integer) view.getTag());
    }

    /**
     * Looks up each child view once per holder, so binding a recycled row does not repeat
     * findViewById.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder {
        //订单编号
        TextView order_Id;
        //展示商城代金券详情
        ImageView detail_Img;
        TextView detail_Title;
        TextView detail_Type;
        TextView detail_Price;
        TextView detail_Count;
        //合计：购买张数：x3 合计：¥36
        TextView total_Count;
        TextView total_Price;
        //订单状态：等待买家付款（状态）
        TextView status;
        //状态对应的按钮
        Button btn_Cancel;
        Button btn_Pay;
        Button btn_Scan;
        Button btn_Comment;
        //订单详情
        RelativeLayout detail_Layout;

        public RecordViewHolder(View itemView) {
            super(itemView);
            order_Id = (TextView) itemView.findViewById(R.id.tv_lmsj_record_orderid);
            status = (TextView) itemView.findViewById(R.id.tv_lmsj_record_status);
            // The detail block is the clickable area that opens the enterprise page.
            detail_Layout = (RelativeLayout) itemView.findViewById(R.id.rl_lmsj_record_detail_layout);
            detail_Img = (ImageView) itemView.findViewById(R.id.img_lmsj_record_detail_layout_img);
            detail_Title = (TextView) itemView.findViewById(R.id.tv_lmsj_record_detail_layout_title);
            detail_Type = (TextView) itemView.findViewById(R.id.tv_lmsj_record_detail_layout_type);
            detail_Price = (TextView) itemView.findViewById(R.id.tv_lmsj_record_detail_layout_price);
            detail_Count = (TextView) itemView.findViewById(R.id.tv_lmsj_record_detail_layout_count);

            total_Count = (TextView) itemView.findViewById(R.id.tv_lmsj_record_total_count);
            total_Price = (TextView) itemView.findViewById(R.id.tv_lmsj_record_total_price);

            // Shared by cancel and delete; which one it does depends on the text and listener set
            // during binding.
            btn_Cancel = (Button) itemView.findViewById(R.id.btn_lmsj_record_cancel_order);
            btn_Pay = (Button) itemView.findViewById(R.id.btn_lmsj_record_pay_order);
            btn_Scan = (Button) itemView.findViewById(R.id.btn_lmsj_record_scan);
            btn_Comment = (Button) itemView.findViewById(R.id.btn_lmsj_record_comment);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // A null argument is ignored, so the listener set before it stays in place.
        if (onItemClickListener != null) {
            this.onItemClickListener = onItemClickListener;
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(View v, int position);
    }

    /**
     * 取消订单接口：/rest/enterprise/cancelorder/{orderId}，参数为商城代金券订单id
     */
    private void cancelOrder(final String Id) {
        // A GET with the record id in the path; tag(context) groups the request under the activity
        // so it can be cancelled by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/enterprise/cancelorder/" + Id)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only onSuccess is handled, so a request that fails at the network level
                        // changes nothing in the list and shows no message.
                        HBDriverResult hbResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // Code "1" means success; either way the server's desc text is shown as a
                        // toast.
                        if (hbResult.getCode().equals("1")) {
                            int index = -1;
                            //查找
                            for (int i = 0; i < recordBeanList.size(); i++) {
                                if (recordBeanList.get(i).getId().equals(Id)) {
                                    index = i;
                                }
                            }
                            //删除
                            recordBeanList.remove(index);
                            //刷新
                            notifyDataSetChanged();
                            toastUtil.setMessage(context, hbResult.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            toastUtil.setMessage(context, hbResult.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }

    /**
     * 删除订单接口：/rest/enterprise/deleteorder/{orderId}，参数为商城代金券订单id
     */
    private void deleteOrder(String id) {
        // Same request pattern as cancelOrder, but on success the activity reloads the whole list
        // instead of the adapter editing it.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/enterprise/deleteorder/" + id)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult hbResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbResult.getCode().equals("1")) {
                            // Reloading through the activity is what removes the deleted row from
                            // view.
                            context.getData();
                            toastUtil.setMessage(context, hbResult.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            toastUtil.setMessage(context, hbResult.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
    }
}
