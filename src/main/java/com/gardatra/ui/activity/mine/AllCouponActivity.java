/*
 * Shows the signed-in user's coupons in a list. initData creates one coupon list and an adapter
 * that holds that same list object, and initView attaches the adapter to the ListView. Each
 * onResume requests the coupons for the user's phone number, replaces the list contents in place
 * and notifies the adapter. The LoadingLayout starts in the loading state and moves to success,
 * empty or error depending on the response. Each row takes one of two visual styles, chosen by the
 * coupon's type field.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CouponBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCouponActivity extends BaseActivity {

    /**
     * Joined between the data host from UrlUtil and the user's phone number to form the request
     * URL.
     */
    private static final String GET_ALL_COUPON_INFO_URL = "/rest/coupon/all/list/";

    private Context mContext;
    private static final String TAG = AllCouponActivity.class.getSimpleName();
    private Gson gson;
    /**
     * The adapter holds this exact instance, so it must only be changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CouponBean> couponBeanList;

    private ListView lv_All_Coupon;
    private View status_bar_content;

    private LoadingLayout loadingLayout;

    private AllCouponListViewAdapter adapter;

    /**
     * initView attaches the adapter built here, so this has to run before initView.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        couponBeanList = new ArrayList<>();
        adapter = new AllCouponListViewAdapter(couponBeanList);
    }

    /**
     * A body of two characters or fewer, such as "[]", counts as no coupons and shows the empty
     * state. Any longer body is parsed as a JSON array of CouponBean.
     */
    private void getAllCoupon() {
        String tedUrl = UrlUtil.getDataUrlHead() + GET_ALL_COUPON_INFO_URL + UserInfoUtil.getUserPhoneNum(mContext);
        OkGo.<String>get(tedUrl)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<CouponBean> beanList = gson.fromJson(response.body(), new TypeToken<List<CouponBean>>() {
                            }.getType());
                            // The list is cleared before refilling because every onResume reloads;
                            // otherwise returning to the screen would append a second copy of each
                            // coupon.
                            if (couponBeanList.size() > 0) {
                                couponBeanList.clear();
                            }
                            couponBeanList.addAll(beanList);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            // The list is not touched here, so rows from an earlier successful
                            // load stay in the adapter underneath the empty view.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list is likewise left as it was and only the error view
                        // is shown.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Above KITKAT the status-bar spacer is hidden, on KITKAT exactly it is shown, and below
        // KITKAT it keeps its layout default. This repeats the check in initTitleBar each time the
        // screen comes back.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Fetching here rather than once at creation refreshes the coupons every time the activity
        // returns to the foreground.
        getAllCoupon();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_coupon);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("暂无优惠券");
        // The loading view stays up until the first response or error arrives in getAllCoupon.
        loadingLayout.setStatus(LoadingLayout.Loading);
        initTitleBar();
        lv_All_Coupon = findViewById(R.id.all_coupon_listview);
        // The adapter still holds the empty shared list at this point; rows appear once
        // getAllCoupon fills it and notifies the adapter.
        lv_All_Coupon.setAdapter(adapter);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_title.setText("我的优惠券");
        tv_title.setTextSize(18.0f);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden against the decor view's window token before
                // finishing, so it does not stay on screen over the previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(AllCouponActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * A ListView adapter over the activity's shared coupon list. Rows reuse recycled views through
     * a ViewHolder kept in the view's tag.
     */
    class AllCouponListViewAdapter extends BaseAdapter {
        private List<CouponBean> lists;
        private LayoutInflater inflater;

        public AllCouponListViewAdapter(List<CouponBean> data) {
            this.lists = data;
            inflater = LayoutInflater.from(mContext);
        }

        /**
         * Copies the given items into the list the adapter already holds and does not notify. The
         * caller must call notifyDataSetChanged, and must not pass the held list itself, because
         * clear would empty it before addAll runs.
         */
        public void setData(List<CouponBean> lists) {
            this.lists.clear();
            this.lists.addAll(lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chose_coupon_listview, parent, false);
                holder = new ViewHolder();
                holder.back_color = convertView.findViewById(R.id.item_jianche_quan_rl);
                holder.mianfei = convertView.findViewById(R.id.item_jianche_mianfei);
                holder.renminbi = convertView.findViewById(R.id.item_jianche_renminbi);
                holder.discount = convertView.findViewById(R.id.item_jianche_quan_discount);
                holder.left_range = convertView.findViewById(R.id.item_jianche_quan_left_range);
                holder.type = convertView.findViewById(R.id.item_jianche_quan_type);
                // The layout's own text colors are captured once, at inflation. A recycled row
                // previously painted white by the other style can then get back its original
                // colors when it shows a type "1" coupon.
                holder.typeColors = holder.type.getTextColors();
                holder.right_range = convertView.findViewById(R.id.item_jianche_quan_right_range);
                holder.time = convertView.findViewById(R.id.item_jianche_quan_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CouponBean bean = lists.get(position);
            // Type "1" shows the free-coupon style with the name and source. Any other type shows
            // the amount style: for example fullPrice 100 and price 20 give "满100元可用" on the left
            // and "20" as the discount. Both branches set every view they toggle, so recycled rows
            // never keep the other style.
            if (bean.getType().equals("1")) {
                holder.mianfei.setVisibility(View.VISIBLE);
                holder.renminbi.setVisibility(View.GONE);
                holder.discount.setVisibility(View.GONE);
                holder.back_color.setBackgroundResource(R.drawable.yhq_huang);
                holder.type.setTextColor(holder.typeColors);
                holder.type.setBackgroundColor(getResources().getColor(R.color.hui_huang));
                holder.type.setText(bean.getName());
                holder.left_range.setText(bean.getSource());
            } else {
                holder.mianfei.setVisibility(View.GONE);
                holder.renminbi.setVisibility(View.VISIBLE);
                holder.discount.setVisibility(View.VISIBLE);
                holder.back_color.setBackgroundResource(R.drawable.yhq_lan);
                holder.type.setTextColor(getResources().getColor(R.color.white));
                holder.type.setBackgroundColor(getResources().getColor(R.color.theme_blue));
                holder.type.setText(bean.getName());
                holder.left_range.setText("满" + bean.getFullPrice() + "元可用");
                holder.discount.setText(String.valueOf(bean.getPrice()));
            }
            // Range and validity period apply to both styles, shown as begin and end time joined
            // by "--".
            holder.right_range.setText("使用范围：" + bean.getRange());
            holder.time.setText(bean.getBeginTime() + "--" + bean.getEndTime());
            return convertView;
        }

        class ViewHolder {
            TextView left_range, right_range, mianfei, renminbi, discount, type, time;
            RelativeLayout back_color;
            ColorStateList typeColors;
        }
    }
}
