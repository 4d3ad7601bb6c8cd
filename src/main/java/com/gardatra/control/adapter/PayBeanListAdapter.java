/*
 * Renders payment records as ListView rows and, depending on each record's state, lets the user
 * pay, cancel or delete the record, or view its image. getView reuses row views through a
 * ViewHolder kept as the view tag, fills the text fields, then picks the status text and buttons
 * from the status and tradeStatus pair. Cancel and delete pass through a confirmation dialog whose
 * positive button calls delete. delete sends a GET with the record's payFineId and, when the
 * response code is "1", removes the record from the caller's list and refreshes the rows. Pay
 * opens PayResultActivity with the record; view opens ShowImgActivity with the record's first
 * image URL.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.PayBean;
import com.gardatra.ui.activity.home.jnfk.PayResultActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

public class PayBeanListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PayBean> payBeanList;
    private LayoutInflater inflater;
    private int selectedPosition = -1;
    private ToastUtil toastUtil;
    /**
     * Path placed between UrlUtil.getDataUrlHead() and the record's payFineId to build the delete
     * request URL.
     */
    private static final String DELETED_RECORD_URL = "/rest/payfine/delete/";
    /**
     * Holds the most recently created confirmation dialog; each cancel or delete click replaces
     * it, so all rows share it.
     */
    private AlertDialog dialog;

    public PayBeanListAdapter(Context context, List<PayBean> list) {
        this.mContext = context;
        this.payBeanList = list;
        inflater = LayoutInflater.from(context);
        toastUtil = new ToastUtil();
    }

    @Override
    public int getCount() {
        return payBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return payBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so they shift when a record is deleted.
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup parent) {
        PayBeanListAdapter.ViewHolder holder;
        // A null convertView means no recycled row is offered, so the layout is inflated and its
        // child views are cached in a ViewHolder tag; otherwise the cached holder is reused and
        // findViewById runs only once per row view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pay_record_listview, parent, false);
            holder.status_txt = convertView.findViewById(R.id.item_jnfk_status);
            holder.time_txt = convertView.findViewById(R.id.item_jnfk_time);
            holder.money_txt = convertView.findViewById(R.id.item_jnfk_money);
            holder.name_txt = convertView.findViewById(R.id.item_jnfk_name);
            holder.num_txt = convertView.findViewById(R.id.item_jnfk_num);
            holder.mp_txt = convertView.findViewById(R.id.item_jnfk_phone);
            holder.gotopay_btn = convertView.findViewById(R.id.item_jnfk_pay);
            holder.delete_btn = convertView.findViewById(R.id.item_jnfk_delete);
            holder.scan_btn = convertView.findViewById(R.id.item_jnfk_scan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image button listener below uses this captured object, while the dialogs and the pay
        // button look the record up again by i when clicked.
        final PayBean record = payBeanList.get(i);
        String date = DateUtil.getDate_YMDHMS(record.getCreateTime());
        holder.time_txt.setText(date);
        // Money must be an integer string, because Integer.parseInt throws NumberFormatException
        // otherwise; the fee is 1% of it. For money "200" the text reads "¥200.0 (服务费2.0元)".
        String moneyText = "¥"+ record.getMoney() + ".0 " + "(服务费"+ Integer.parseInt(record.getMoney()) * 0.01+"元)";
        holder.money_txt.setText(moneyText);
        holder.name_txt.setText(record.getName());
        holder.num_txt.setText(record.getNum());
        holder.mp_txt.setText(record.getMp());
        // Both values must be non-null because equals is called on them. Any pair other than the
        // four below matches no branch, so the row keeps the status text and button visibility
        // already on the inflated or recycled view.
        String tradeStatus = record.getTradeStatus();
        String status = record.getStatus();
        // Status "0" with an empty tradeStatus is unpaid: pay and cancel are shown and image
        // viewing is hidden.
        if (status.equals("0") && tradeStatus.equals("")){
                holder.status_txt.setText("未支付");
                holder.status_txt.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                holder.gotopay_btn.setVisibility(View.VISIBLE);
                holder.delete_btn.setText("取消订单");
                holder.delete_btn.setVisibility(View.VISIBLE);
                holder.scan_btn.setVisibility(View.GONE);
            // Set again on each bind in this state, so a recycled row's button acts on the current
            // record.
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("确定取消订单？");
                    builder.setMessage("该订单尚未支付，确定取消订单？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Looks the record up by the bind-time position i when the user
                            // confirms; delete then captures that record before its request
                            // starts.
                            delete(payBeanList.get(i).getPayFineId(), i);
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }
            });

        }
        // Status "0" with tradeStatus "1" is pending, so every action button is hidden.
        if (status.equals("0") && tradeStatus.equals("1")){
            holder.status_txt.setText("待处理");
            holder.status_txt.setTextColor(mContext.getResources().getColor(R.color.theme_red));
            holder.gotopay_btn.setVisibility(View.GONE);
            holder.delete_btn.setVisibility(View.GONE);
            holder.scan_btn.setVisibility(View.GONE);
        }
        // Status "1" with tradeStatus "1" is paid: pay is hidden, while delete and image viewing
        // are offered.
        if (status.equals("1") && tradeStatus.equals("1")){
            holder.status_txt.setText("已缴纳");
            holder.status_txt.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            holder.gotopay_btn.setVisibility(View.GONE);
            holder.delete_btn.setText("删除订单");
            holder.delete_btn.setVisibility(View.VISIBLE);
            holder.scan_btn.setVisibility(View.VISIBLE);
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("确定删除订单？");
                    builder.setMessage("该订单已缴纳，确定删除？");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(payBeanList.get(i).getPayFineId(), i);
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                }
            });
        }
        // Status "1" with tradeStatus "2" is refunded: the same buttons as the paid state, with a
        // different confirmation message.
        if (status.equals("1") && tradeStatus.equals("2")){
            holder.status_txt.setText("已退款");
            holder.status_txt.setTextColor(mContext.getResources().getColor(R.color.theme_green));
            holder.gotopay_btn.setVisibility(View.GONE);
            holder.delete_btn.setText("删除订单");
            holder.delete_btn.setVisibility(View.VISIBLE);
            holder.scan_btn.setVisibility(View.VISIBLE);
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("确定删除订单？");
                builder.setMessage("该订单已退款，确定删除？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(payBeanList.get(i).getPayFineId(), i);
                    }
                });
                dialog = builder.create();
                dialog.show();
                }
            });
        }

        // The pay listener is attached for every row, but the button is visible only in the unpaid
        // state.
        holder.gotopay_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //携带PayBean跳转到支付结果页面
                Intent intent = new Intent();
                intent.setClass(mContext, PayResultActivity.class);
                Bundle bundle = new Bundle();
                // The jhUrl is also passed separately as its own extra.
                intent.putExtra("PayBean", payBeanList.get(i));
                intent.putExtra("jhUrl", payBeanList.get(i).getJhUrl());
                mContext.startActivity(intent);
            }
        });

        holder.scan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the part before the first '#' is shown. For "a.jpg#b.jpg" the viewer gets
                // UrlUtil.getImgUrlHead() + "a.jpg"; with no '#' the whole string is used.
                String[] array = record.getImageUrl().split("#");
                String commit_img_url = UrlUtil.getImgUrlHead()+array[0];
                Intent intent = new Intent();
                intent.setClass(mContext, ShowImgActivity.class);
                String[] img_Urls ={commit_img_url};

                intent.putExtra("img_Urls",img_Urls);
                intent.putExtra("position",0);
                mContext.startActivity(intent);
                Log.i("TAG", "onClick: commit_img");
            }
        });
        return convertView;
    }

    /**
     * 删除交易记录
     */
    private void delete(String recordId, int position) {
        final PayBean target = payBeanList.get(position);
        // The request is tagged with mContext, the key OkGo uses to cancel requests by tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETED_RECORD_URL + recordId).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // The body must parse as an HBDriverResult: its code decides whether the
                        // row is removed, and its desc is toasted for every response the server
                        // returns, success or not.
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if ("1".equals(hbDriverResult.getCode())) {
                            // Removes the record itself rather than its position, so it does not
                            // rely on the list not having shifted while the request was in flight.
                            payBeanList.remove(target);
                            notifyDataSetChanged();
                        }
                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                });
    }

    /**
     * Cached child views of one row, stored as that row's tag in getView.
     */
    class ViewHolder {
        TextView status_txt, time_txt, money_txt, name_txt, num_txt, mp_txt;
        Button gotopay_btn, delete_btn, scan_btn;
    }
}
