/*
 * Shows PLOrderRecordBean records in a RecyclerView, each row listing order number, status, name,
 * phone, start time, hours and price. The action buttons depend on the status code. Cancel and
 * delete both confirm in an AlertDialog and then call delete, which sends a GET request to the
 * delete endpoint. When the parsed HBDriverResult code is '1', delete asks the owning
 * DriverSchoolPLOrderActivity to reload through getData. Pay calls the activity with the order
 * number, and comment opens DriverSchoolPLCommentActivity with the record and coach ids.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.PLOrderRecordBean;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLCommentActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLOrderActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class DriverSchoolPlOrderAdapter extends RecyclerView.Adapter<DriverSchoolPlOrderAdapter.PLOrderViewHolder> {
    private LayoutInflater inflater;
    private List<PLOrderRecordBean> orderRecordBeanList;
    /**
     * One Gson instance is reused to parse every delete response.
     */
    private Gson gson;

    /**
     * Appended to UrlUtil's data host, with the record id after the trailing slash, so id 57 gives
     * the path ending in /rest/school/deleteorderbyid/57.
     */
    private static final String DELETE_ORDER_URL = "/rest/school/deleteorderbyid/";

    /**
     * Typed as the concrete activity rather than a plain Context because rows call its pay and
     * getData methods.
     */
    private DriverSchoolPLOrderActivity mContext;

    public DriverSchoolPlOrderAdapter(DriverSchoolPLOrderActivity context, List<PLOrderRecordBean> list) {
        this.mContext = context;
        this.orderRecordBeanList = list;
        this.inflater = LayoutInflater.from(mContext);
        gson = new Gson();
    }

    @Override
    public PLOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_pl_order_record_recyclerview, parent, false);
        PLOrderViewHolder holder = new PLOrderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(PLOrderViewHolder holder, int position) {
        final PLOrderRecordBean plOrderRecordBean = orderRecordBeanList.get(position);

        holder.orderNum.setText(plOrderRecordBean.getOrderId());
        holder.status.setText(plOrderRecordBean.getStatusName());
        holder.plName.setText(plOrderRecordBean.getName());
        holder.phone.setText(plOrderRecordBean.getMp());
        holder.yyDate.setText(plOrderRecordBean.getStartTime());
        // Hours and price get unit text added, so a price of 120 shows as '¥ 120' followed by the
        // yuan character.
        holder.yyTime.setText(plOrderRecordBean.getHours() + "小时");
        holder.money.setText("¥ " + plOrderRecordBean.getPrice() + "元");

        // Statuses '0' and '1' colour the status red and offer cancel, and '1' also shows pay.
        // Statuses '2' and '3' colour it green and offer delete, and '2' also shows comment. A
        // status outside these four skips every branch, so colour, button text, visibility and the
        // delete listener stay as this holder's previous bind left them. A null status throws
        // here.
        if (plOrderRecordBean.getStatus().equals("0")) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_red));

            holder.delete.setText("取消订单");
            holder.delete.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);

            // The listener captures this row's bean, so delete receives the id bound now even
            // after the holder is recycled. The null negative listener only dismisses the dialog.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定取消订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(plOrderRecordBean.getId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });

        } else if (plOrderRecordBean.getStatus().equals("1")) {
            holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_red));

            holder.delete.setText("取消订单");
            holder.delete.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.VISIBLE);
            holder.comment.setVisibility(View.GONE);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定取消订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(plOrderRecordBean.getId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });

        } else if (plOrderRecordBean.getStatus().equals("2")) {
            // The delete dialog wording differs from the cancel case, but confirming runs the same
            // delete request.
            holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));

            holder.delete.setText("删除订单");
            holder.delete.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.comment.setVisibility(View.VISIBLE);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定删除订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(plOrderRecordBean.getId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });

        } else if (plOrderRecordBean.getStatus().equals("3")) {
            // Same as status '2' except that the comment button is hidden.
            holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));

            holder.delete.setText("删除订单");
            holder.delete.setVisibility(View.VISIBLE);
            holder.pay.setVisibility(View.GONE);
            holder.comment.setVisibility(View.GONE);

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定删除订单？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(plOrderRecordBean.getId());
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            });

        }

        // Pay and comment listeners are set for every status. Only the visibility set above
        // decides whether they can be tapped, since GONE views receive no clicks.
        holder.pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pay is keyed by getOrderId, the displayed order number, while delete and comment
                // use getId.
                mContext.pay(plOrderRecordBean.getOrderId());
            }
        });

        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DriverSchoolPLCommentActivity.class);
                // The 'orderId' extra carries the record's getId value, not getOrderId.
                intent.putExtra("orderId", plOrderRecordBean.getId());
                intent.putExtra("coachId", plOrderRecordBean.getCoachId());
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Looks up the row views once when the holder is created, so each bind only sets text, colour,
     * visibility and listeners.
     */
    class PLOrderViewHolder extends RecyclerView.ViewHolder {
        TextView orderNum;
        TextView status;
        TextView plName;
        TextView phone;
        TextView yyDate;
        TextView yyTime;
        TextView money;

        Button delete;
        Button pay;
        Button comment;

        public PLOrderViewHolder(View itemView) {
            super(itemView);

            orderNum = (TextView) itemView.findViewById(R.id.item_yypl_num);
            status = (TextView) itemView.findViewById(R.id.item_yypl_status);
            plName = (TextView) itemView.findViewById(R.id.item_yypl_name);
            phone = (TextView) itemView.findViewById(R.id.item_yypl_phone);
            yyDate = (TextView) itemView.findViewById(R.id.item_yypl_date);
            yyTime = (TextView) itemView.findViewById(R.id.item_yypl_time);
            money = (TextView) itemView.findViewById(R.id.item_yypl_money);
            delete = (Button) itemView.findViewById(R.id.item_yypl_delete);
            pay = (Button) itemView.findViewById(R.id.item_yypl_pay);
            comment = (Button) itemView.findViewById(R.id.item_yypl_comment);

        }
    }

    private void delete(String id) {
        // The request is tagged with the activity, so OkGo can cancel it together with other calls
        // carrying that tag. There is no onError override here. A body that Gson parses to null,
        // or a null code, throws inside onSuccess.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_ORDER_URL + id)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbDriverResult.getCode().equals("1")) {
                            // No item is removed from orderRecordBeanList here. Any change to the
                            // rows comes through the activity's getData, and any code other than
                            // '1' leaves the rows as they are.
                            mContext.getData();
                        }
                    }
                });
    }

    @Override
    public int getItemCount() {
        return orderRecordBeanList.size();
    }

}
