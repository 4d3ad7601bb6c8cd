/*
 * Shows the signed-in user's driving-school enrollment orders in a list and lets the user open,
 * navigate to, comment on or delete each one. Each time the activity resumes, it fetches the
 * orders over HTTP using the user's phone number and parses the JSON array with Gson. It then
 * refills the one list it shares with OrderAdapter and notifies the adapter. The adapter binds
 * each order to a row and routes deletions back to the activity's delete method, which reloads the
 * list once the server reports success. initData must run before initView, because initView
 * installs the adapter that initData creates.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.DriverSchoolOrderBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：报名订单
 */

public class DriverSchoolOrderActivity extends BaseActivity {

    /**
     * Appended to UrlUtil.getDataUrlHead() and followed directly by the user's phone number, with
     * no separator added.
     */
    private static final String ORDER_LIST_URL = "/rest/school/orderinfo/";
    /**
     * Followed directly by the order id to form the delete request URL.
     */
    private static final String DELETE_URL = "/rest/school/deleteschoolorder/";
    private Context mContext;
    private Gson gson;
    /**
     * One list instance shared with the adapter; it is only changed in place, so the adapter
     * always reads the current orders.
     */
    private List<DriverSchoolOrderBean> driverSchoolOrderBeanList;
    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tv_No_Info;

    //顶部状态栏区域
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        driverSchoolOrderBeanList = new ArrayList<>();
        // The adapter receives this same list reference, so later clear and addAll calls here are
        // what it displays.
        adapter = new OrderAdapter(this, driverSchoolOrderBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Above KitKat the status bar spacer is hidden, at exactly KitKat it is shown, and below
        // KitKat it keeps the visibility set in the layout. The check is repeated on every resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Reloading on every resume refreshes the list after the user returns from the detail or
        // comment screens.
        getOrderList();
    }

    private void getOrderList() {

        // The phone number is the last path segment; the request is tagged with this activity in
        // OkGo.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + ORDER_LIST_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer counts as no orders, so an empty JSON
                        // array "[]" (length 2) takes the else branch without being parsed.
                        if (response.body().length() > 2) {
                            List<DriverSchoolOrderBean> temp = gson.fromJson(response.body(), new TypeToken<List<DriverSchoolOrderBean>>() {
                            }.getType());
                            // The list is refilled in place, so earlier results are replaced and
                            // repeated reloads do not duplicate rows.
                            if (driverSchoolOrderBeanList.size() > 0) {
                                driverSchoolOrderBeanList.clear();
                            }
                            driverSchoolOrderBeanList.addAll(temp);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_No_Info.setVisibility(View.GONE);
                        } else {
                            //没有订单信息
                            tv_No_Info.setVisibility(View.VISIBLE);
                            // Previous orders stay in the list but are hidden along with the
                            // recycler.
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_order);
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.driver_school_order_recyclerview);
        tv_No_Info = (TextView) findViewById(R.id.no_info);
        // Orders are stacked vertically, top to bottom, with a divider drawn between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // adapter was created in initData; if initData has not run yet, no adapter is attached
        // here.
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        //适配状态栏区域
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        //标题栏
        LinearLayout layoutLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        layoutLocation.setVisibility(View.GONE);
        layoutBack.setVisibility(View.VISIBLE);
        tvTitle.setText("报名订单");
        tvTitle.setTextSize(18);

        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Requests deletion of one order by id. The adapter calls this only after the user confirms in
     * a dialog.
     */
    public void delete(String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_URL + orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // Code "1" means the order was deleted, and the whole list is then
                        // reloaded from the server rather than removing the row locally. Any other
                        // code shows the server's description in a custom toast.
                        if (result.getCode().equals("1")) {
                            getOrderList();
                        } else {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Binds each order to a row, and wires row clicks to navigation, the detail screen, the
     * comment screen or deletion through the owning activity.
     */
    public static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

        /**
         * Typed as the activity rather than Context so that the delete button can call delete on
         * it.
         */
        private DriverSchoolOrderActivity mContext;
        private List<DriverSchoolOrderBean> driverSchoolOrderBeanList;
        private LayoutInflater inflater;

        public OrderAdapter(DriverSchoolOrderActivity mContext, List<DriverSchoolOrderBean> driverSchoolOrderBeanList) {
            this.mContext = mContext;
            this.driverSchoolOrderBeanList = driverSchoolOrderBeanList;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_driver_school_order_recyclerview, parent, false);
            return new OrderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OrderViewHolder holder, int position) {
            // Declared final so the click listeners below can capture this row's order.
            final DriverSchoolOrderBean orderBean = driverSchoolOrderBeanList.get(position);
            holder.location.setText(orderBean.getAreaName() + " " + orderBean.getSchoolName());
            holder.status.setText(orderBean.getStatusName());
            holder.user_name.setText(orderBean.getName());
            holder.user_phone.setText(orderBean.getMp());
            holder.school_name.setText(orderBean.getSchoolName());
            holder.school_type.setText(orderBean.getGradeName());
            holder.school_tel.setText(orderBean.getSchoolMp());
            // With a discount the line names the saving. For example, price 3000 and discount 200
            // give "¥ 3000（平台已优惠200元）"; a discount of zero or less shows only "¥ 3000".
            if (orderBean.getDiscountPrice() > 0) {
                holder.price.setText("¥ " + orderBean.getPrice() + "（平台已优惠" + orderBean.getDiscountPrice() + "元）");
            } else {
                holder.price.setText("¥ " + orderBean.getPrice());
            }

            //地址栏点击
            holder.layout_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Guidance starts only when both coordinates are non-empty. GuideMapUtil
                    // receives longitude first and then latitude, each parsed from string to
                    // float.
                    if (!orderBean.getLat().isEmpty() && !orderBean.getLng().isEmpty()) {
                        new GuideMapUtil(mContext, Float.parseFloat(orderBean.getLng()), Float.parseFloat(orderBean.getLat())).startGuide();
                    }
                }
            });

            //详情栏点击
            holder.layout_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DriverSchoolDetailActivity.class);
                    // The detail screen receives the order's Eid under the key "Eid".
                    intent.putExtra("Eid", orderBean.getEid());
                    mContext.startActivity(intent);
                }
            });

            // Status "0" colors the status text green and offers only the comment button. Every
            // other status colors it red and offers only the delete button. Both branches set
            // every view, so recycled rows carry no state from their previous order.
            if (orderBean.getStatus().equals("0")) {
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                holder.delete.setVisibility(View.GONE);
                holder.comment.setVisibility(View.VISIBLE);
            } else {
                holder.status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                holder.delete.setVisibility(View.VISIBLE);
                holder.comment.setVisibility(View.GONE);
            }
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion goes through a yes/no dialog; "否" dismisses it without a request.
                    new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.delete(orderBean.getId());
                        }
                    }).setNegativeButton("否", null).show();
                }
            });

            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DriverSchoolCommentActivity.class);
                    // The comment screen uses the key "eId", whose case differs from the detail
                    // screen's "Eid", and receives it as a String together with the order id.
                    intent.putExtra("eId", String.valueOf(orderBean.getEid()));
                    intent.putExtra("orderId", orderBean.getId());
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return driverSchoolOrderBeanList.size();
        }

        /**
         * Looks up every row view once when the holder is created, so binding only sets values and
         * listeners.
         */
        class OrderViewHolder extends RecyclerView.ViewHolder {

            LinearLayout layout_location;
            TextView location;
            TextView status;
            LinearLayout layout_detail;
            TextView user_name;
            TextView user_phone;
            TextView school_name;
            TextView school_type;
            TextView school_tel;
            TextView price;
            Button delete;
            Button comment;

            public OrderViewHolder(View view) {
                super(view);
                layout_location = (LinearLayout) view.findViewById(R.id.item_driver_school_order_school_location_layout);
                location = (TextView) view.findViewById(R.id.item_driver_school_order_school_location);
                status = (TextView) view.findViewById(R.id.item_driver_school_order_status);
                layout_detail = (LinearLayout) view.findViewById(R.id.item_driver_school_order_layout);
                user_name = (TextView) view.findViewById(R.id.item_driver_school_order_user_name);
                user_phone = (TextView) view.findViewById(R.id.item_driver_school_order_user_phone);
                school_name = (TextView) view.findViewById(R.id.item_driver_school_order_school_name);
                school_type = (TextView) view.findViewById(R.id.item_driver_school_order_type);
                school_tel = (TextView) view.findViewById(R.id.item_driver_school_order_school_tel);
                price = (TextView) view.findViewById(R.id.item_driver_school_order_price);
                delete = (Button) view.findViewById(R.id.item_driver_school_order_delete);
                comment = (Button) view.findViewById(R.id.item_driver_school_order_comment);
            }
        }
    }
}
