/*
 * Shows a list of shop orders, one card per order, with the order id, a status line, a nested
 * ListView of the order's products, totals and up to two action buttons. The labels and handlers
 * of those buttons depend on the order's status code. Button actions open other activities, ask
 * the host activity to show a payment popup, or send GET requests through OkGo. A successful
 * cancel or delete removes the order from the list, a successful receipt confirmation marks it as
 * status "5", and both then call notifyDataSetChanged to rebind every card. The list passed to the
 * constructor is kept by reference and changed in place, so the caller sees these edits.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MarkOrderRecordBean;
import com.gardatra.ui.activity.mark.MarkCommentActivity;
import com.gardatra.ui.activity.mark.MarkExpressActivity;
import com.gardatra.ui.activity.mark.MarkOrderCouldCommentActivity;
import com.gardatra.ui.activity.mark.MarkOrderRecordActivity;
import com.gardatra.ui.activity.mark.MarkRecordDetailActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.List;

/**
 * Serves as the click listener for every card's root view as well as the adapter; onClick turns
 * the view tag into a position.
 */
public class MarkOrderRecordRecyclerViewAdapter extends RecyclerView.Adapter<MarkOrderRecordRecyclerViewAdapter.MarkRecordViewHolder>
        implements View.OnClickListener {

    /**
     * Typed as the concrete activity because the pay button calls its showPopWindow. It is also
     * the Context for inflation, dialogs and Glide, and the OkGo request tag.
     */
    private MarkOrderRecordActivity mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list, not a copy; cancelOrder removes entries from it and confirmReceive edits
     * them.
     */
    private List<MarkOrderRecordBean> recordBeanList;
    /**
     * Optional; while it is null, card clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * Path segments placed between UrlUtil.getDataUrlHead() and the order id, e.g. head +
     * "/rest/mall/deleteorder/" + "A1".
     */
    private static  final String CANCEL_URL = "/rest/mall/deleteorder/";
    private static  final String CONFIRM_RECEIVE_URL = "/rest/mall/okorder/";

    /**
     * Shared by both request callbacks to parse response bodies into HBDriverResult.
     */
    private Gson gson;

    private ToastUtil toastUtil;

    public MarkOrderRecordRecyclerViewAdapter(MarkOrderRecordActivity context, List<MarkOrderRecordBean> data) {
        this.mContext = context;
        this.recordBeanList = data;
        inflater = LayoutInflater.from(mContext);

        gson = new Gson();

        toastUtil = new ToastUtil();
    }

    @NonNull
    @Override
    public MarkRecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_mark_order_record_recyclerview, parent, false);
        MarkRecordViewHolder holder = new MarkRecordViewHolder(view);
        // Set once per created holder, not per bind. The position comes from the tag rewritten on
        // every bind, so a recycled view reports its current position.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MarkRecordViewHolder holder, int position) {
        // Final so that the anonymous listeners below capture this card's bean, not a later one.
        final MarkOrderRecordBean markOrderRecordBean = this.recordBeanList.get(position);

        holder.orderId.setText("订单编号：" + markOrderRecordBean.getOrderId());
        holder.status.setText(markOrderRecordBean.getStatusDetail());

        // A fresh nested adapter is built on every bind with isCouldComment false, so the product
        // rows show spec and count but no comment button.
        ItemMarkOrderRecordAdapter itemMarkOrderRecordAdapter = new ItemMarkOrderRecordAdapter(mContext, markOrderRecordBean.getPList(), false);
        holder.goods_ListView.setAdapter(itemMarkOrderRecordAdapter);
        // The nested ListView lives inside a scrolling RecyclerView item, so its height is fixed
        // here to the sum of its rows. This call must follow setAdapter because it reads the
        // adapter.
        setListViewHeightBasedOnChildren(holder.goods_ListView);
        // Tapping any product row opens the whole order's detail screen with its order id, not a
        // per-product screen.
        holder.goods_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkRecordDetailActivity.class);
                intent.putExtra("OrderId", markOrderRecordBean.getOrderId());
                mContext.startActivity(intent);
            }
        });

        holder.total_Count.setText(String.valueOf(markOrderRecordBean.getTotalNum()));
        holder.total_Price.setText("¥ " + String.valueOf(markOrderRecordBean.getPayPrice()));

        // Holders are recycled across statuses, so each case sets the visibility of both buttons.
        // Each visible button also gets a fresh listener, so an earlier binding's action does not
        // carry over.
        switch (markOrderRecordBean.getStatus()) {
            // Status "1": cancel after a yes/no dialog, or pay.
            case "1":
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_red));

                holder.btn_Cancel.setText("取消订单");
                holder.btn_Cancel.setVisibility(View.VISIBLE);

                holder.btn_Pay.setText("付款");
                holder.btn_Pay.setVisibility(View.VISIBLE);

                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext).setMessage("是否取消该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancelling and deleting use the same request; see the status "4"
                                // and "5" branches.
                                cancelOrder(markOrderRecordBean.getOrderId());
                            }
                        }).setNegativeButton("否", null).show();
                    }
                });

                holder.btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment is left to the host activity; the adapter only passes the order
                        // id.
                        mContext.showPopWindow(markOrderRecordBean.getOrderId());
                    }
                });

                break;
            // Status "2": only confirm receipt. No dialog is built here because confirmReceive
            // shows its own.
            case "2":
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_red));

                holder.btn_Cancel.setVisibility(View.GONE);

                holder.btn_Pay.setText("确认收货");
                holder.btn_Pay.setVisibility(View.VISIBLE);
                holder.btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive(markOrderRecordBean.getOrderId());
                    }
                });

                break;
            // Status "3": view tracking for this order, or confirm receipt.
            case "3":
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));

                holder.btn_Cancel.setText("查看物流");
                holder.btn_Cancel.setVisibility(View.VISIBLE);

                holder.btn_Pay.setText("确认收货");
                holder.btn_Pay.setVisibility(View.VISIBLE);

                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkExpressActivity.class);
                        intent.putExtra("OrderId", markOrderRecordBean.getOrderId());
                        mContext.startActivity(intent);
                    }
                });

                holder.btn_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmReceive(markOrderRecordBean.getOrderId());
                    }
                });

                break;
            // Status "4": deletion only, sent through the same cancelOrder request as status "1".
            case "4":
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));

                holder.btn_Cancel.setText("删除订单");
                holder.btn_Cancel.setVisibility(View.VISIBLE);

                holder.btn_Pay.setVisibility(View.GONE);
                holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOrder(markOrderRecordBean.getOrderId());
                            }
                        }).setNegativeButton("否", null).show();
                    }
                });

                break;
            // Status "5", which confirmReceive also sets locally after a successful confirmation.
            // The isComment flag decides whether a comment button appears.
            case "5":
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));

                //已评价
                if (markOrderRecordBean.getIsComment().equals("1")) {
                    // Commented orders can only be deleted; the pay button is hidden.
                    holder.btn_Cancel.setText("删除订单");
                    holder.btn_Cancel.setVisibility(View.VISIBLE);

                    holder.btn_Pay.setVisibility(View.GONE);

                    holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(markOrderRecordBean.getOrderId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                } else { //未评价
                    holder.btn_Cancel.setText("删除订单");
                    holder.btn_Cancel.setVisibility(View.VISIBLE);

                    // The pay button is reused to open the screen that lists the order's products
                    // for commenting.
                    holder.btn_Pay.setText("评价");
                    holder.btn_Pay.setVisibility(View.VISIBLE);

                    holder.btn_Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(markOrderRecordBean.getOrderId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });

                    holder.btn_Pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MarkOrderCouldCommentActivity.class);
                            intent.putExtra("OrderId", markOrderRecordBean.getOrderId());
                            mContext.startActivity(intent);
                        }
                    });
                }

                break;
            // An unknown status code hides both buttons, so the card offers no action.
            default:
                holder.btn_Cancel.setVisibility(View.GONE);
                holder.btn_Pay.setVisibility(View.GONE);
                break;
        }

        // Read back by onClick to report which card was tapped. It is set on every bind, so it
        // stays correct after items are removed and rebound.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no cards.
        return this.recordBeanList.size();
    }

    /**
     * 按所有子项的高度设置ListView的高度
     *
     * @param listView
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the ListView's height is left unchanged.
        if (listAdapter == null) {
            return;
        }

        // 获取总高度
        int totalHeight = 0;
        // Each row is inflated fresh through getView with a null convertView, purely to be
        // measured.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // rather than one fitted to the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows. For example, 3 rows of 100 px with a 2 px divider give
        // 300 + 2 * 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        // Setting the params again makes the view request a layout with the new height.
        listView.setLayoutParams(params);
    }

    /**
     * 接口
     */
    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param view     点击的item
         * @param position 下标
         */
        void onItemClick(View view, int position);
    }

    /**
     * 设置item点击事件
     *
     * @param listener 自定义监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Replaces any earlier listener; passing null turns card clicks off.
        this.onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in onBindViewHolder, so it is unboxed to the card's current
        // adapter position.
        if (onItemClickListener != null) {
            /**
             * 使用getTag方法获取position
             */
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 自定义的ViewHolder，减少findViewById调用次数
     */
    class MarkRecordViewHolder extends RecyclerView.ViewHolder {
        TextView orderId;
        TextView status;

        ListView goods_ListView;

        TextView total_Count;
        TextView total_Price;

        Button btn_Cancel;
        Button btn_Pay;

        /**
         * Views are looked up once here; onBindViewHolder only changes their content and
         * listeners.
         */
        public MarkRecordViewHolder(View view) {
            super(view);

            orderId = view.findViewById(R.id.item_mark_record_orderid);
            status = view.findViewById(R.id.item_mark_record_status);

            goods_ListView = view.findViewById(R.id.item_mark_record_goods_listview);

            total_Count = view.findViewById(R.id.item_mark_record_total_count);
            total_Price = view.findViewById(R.id.item_mark_record_total_price);

            btn_Cancel = view.findViewById(R.id.item_mark_record_cancel_order);
            btn_Pay = view.findViewById(R.id.item_mark_record_pay_order);
        }
    }

    /**
     * Sends the cancel or delete request. If the server code is "1", it removes the matching order
     * and redraws the list. Otherwise it only shows the server's message.
     */
    private void cancelOrder(final String orderId) {
        // Tagging with the activity lets requests be cancelled together by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + CANCEL_URL + orderId).tag(this.mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The parsed code "1" means success, and desc holds the message toasted in both
                // branches.
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                if (result.getCode().equals("1")) {

                    // The position is found by order id when the response arrives, not from the
                    // bind position, because the list may have changed while the request was in
                    // flight. If an id appears more than once, the last match is removed.
                    int position = -1;
                    for (int i = 0; i < recordBeanList.size(); i++) {
                        if (recordBeanList.get(i).getOrderId().equals(orderId)) {
                            position = i;
                        }
                    }
                    if (position != -1) {
                        recordBeanList.remove(position);
                    }
                    // A full refresh re-tags every remaining card, so the positions shift down
                    // correctly after the removal.
                    notifyDataSetChanged();

                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                } else {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the "是" button sends the request.
     */
    private void confirmReceive(final String orderId) {
        new AlertDialog.Builder(mContext).setMessage("是否确认收货？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OkGo.<String>get(UrlUtil.getDataUrlHead() + CONFIRM_RECEIVE_URL + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        if (result.getCode().equals("1")) {

                            // Every bean with this id is marked complete, so after rebinding it
                            // falls into the status "5" branch. isComment is unchanged, so the
                            // card then offers deletion and, if the order has not been commented,
                            // a comment button.
                            for (MarkOrderRecordBean markOrderRecordBean : recordBeanList) {
                                if (markOrderRecordBean.getOrderId().equals(orderId)) {
                                    markOrderRecordBean.setStatus("5");
                                    markOrderRecordBean.setStatusDetail("交易完成");
                                }
                            }
                            notifyDataSetChanged();

                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        } else {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
            }
        }).setNegativeButton("否", null).show();
    }

    /**
     * Backs the product rows of one order. With isCouldComment false it shows the read-only layout
     * used inside order cards; with true it shows a comment button or an "already commented" mark
     * for each product.
     */
    public static class ItemMarkOrderRecordAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater inflater;
        private List<MarkOrderRecordBean.PListBean> pListBeanList;
        private boolean isCouldComment;

        /**
         * Set only by the second constructor; the comment button's click reads the order id from
         * it.
         */
        private MarkOrderCouldCommentActivity activity;

        /**
         * Leaves activity null. Comment mode's click handler reads activity, so that mode goes
         * through the other constructor. The order card's call with MarkOrderRecordActivity
         * resolves to this overload.
         */
        public ItemMarkOrderRecordAdapter(Context context, List<MarkOrderRecordBean.PListBean> pListBeanList, boolean isCouldComment) {
            this.mContext = context;
            this.pListBeanList = pListBeanList;
            this.isCouldComment = isCouldComment;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Used when the host is the commentable-products screen; it supplies both the Context and
         * the order id source.
         */
        public ItemMarkOrderRecordAdapter(MarkOrderCouldCommentActivity activity, List<MarkOrderRecordBean.PListBean> pListBeanList, boolean isCouldComment) {
            this.activity = activity;
            this.mContext = activity;
            this.pListBeanList = pListBeanList;
            this.isCouldComment = isCouldComment;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return pListBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return pListBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemRecordViewHolder recordViewHolder;
            // New rows inflate the layout and cache their child views in the tag; recycled rows
            // reuse that cached holder.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.item_item_mark_order_record, parent, false);
                recordViewHolder = new ItemRecordViewHolder();

                recordViewHolder.detail_Layout = convertView.findViewById(R.id.item_mark_record_detail_layout);
                recordViewHolder.detail_Img = convertView.findViewById(R.id.item_mark_record_detail_layout_img);
                recordViewHolder.detail_Title = convertView.findViewById(R.id.item_mark_record_detail_layout_title);
                recordViewHolder.detail_Type = convertView.findViewById(R.id.item_mark_record_detail_layout_type);
                recordViewHolder.detail_Price = convertView.findViewById(R.id.item_mark_record_detail_layout_price);
                recordViewHolder.detail_Count = convertView.findViewById(R.id.item_mark_record_detail_layout_count);
                recordViewHolder.detail_Comment = convertView.findViewById(R.id.item_mark_record_detail_layout_comment);

                convertView.setTag(recordViewHolder);
            } else {
                recordViewHolder = (ItemRecordViewHolder) convertView.getTag();
            }

            final MarkOrderRecordBean.PListBean pListBean = pListBeanList.get(position);
            // The image URL is the image host head plus the product's relative path.
            // DiskCacheStrategy.ALL caches both the original and the resized image.
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + pListBean.getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(recordViewHolder.detail_Img);
            recordViewHolder.detail_Title.setText(pListBean.getTitle());
            recordViewHolder.detail_Type.setText(pListBean.getSpecific());
            recordViewHolder.detail_Price.setText("¥ " + String.valueOf(pListBean.getDiscountPrice()));
            recordViewHolder.detail_Count.setText("x" + String.valueOf(pListBean.getNums()));

            // Rows are recycled, so both branches set the visibility of type, count and comment,
            // plus the row background.
            if (!isCouldComment) {
                recordViewHolder.detail_Type.setVisibility(View.VISIBLE);
                recordViewHolder.detail_Count.setVisibility(View.VISIBLE);
                recordViewHolder.detail_Comment.setVisibility(View.GONE);

                recordViewHolder.detail_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_layout));
            } else {
                // "0" means the product has not been commented. The button becomes a white-text
                // "评价" that opens the comment screen with the order and product ids.
                if (pListBean.getIsComment().equals("0")) {
                    recordViewHolder.detail_Comment.setBackgroundResource(R.drawable.bg_btn_order_record_pay);
                    recordViewHolder.detail_Comment.setText("评价");
                    recordViewHolder.detail_Comment.setTextColor(mContext.getResources().getColor(R.color.white));
                    recordViewHolder.detail_Comment.setClickable(true);

                    recordViewHolder.detail_Comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MarkCommentActivity.class);
                            intent.putExtra("OrderId", activity.getOrderId());
                            intent.putExtra("ProductId", pListBean.getPId());
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Marks the product as commented. setClickable(false) stops taps from firing a
                    // listener left over from a recycled row.
                    recordViewHolder.detail_Comment.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                    recordViewHolder.detail_Comment.setText("已评价");
                    recordViewHolder.detail_Comment.setTextColor(mContext.getResources().getColor(R.color.hint_color));
                    recordViewHolder.detail_Comment.setClickable(false);
                }

                recordViewHolder.detail_Type.setVisibility(View.GONE);
                recordViewHolder.detail_Count.setVisibility(View.GONE);
                recordViewHolder.detail_Comment.setVisibility(View.VISIBLE);

                recordViewHolder.detail_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            return convertView;
        }

        /**
         * Caches the child views of one product row so getView skips findViewById on reuse.
         */
        class ItemRecordViewHolder {
            RelativeLayout detail_Layout;

            ImageView detail_Img;

            TextView detail_Title;
            TextView detail_Type;
            TextView detail_Price;
            TextView detail_Count;

            Button detail_Comment;
        }
    }

}
