/*
 * Lists the user's coupons for one factory and returns the chosen coupon's discount and id to the
 * caller, but only when the coupon's threshold fits the order total. initData reads the total and
 * factory id from the intent and builds couponLists and its adapter. initView sets up the title
 * bar and the list, wires row taps and then calls getCouponList, whose callback refills
 * couponLists in place and sets the loading layout state directly. A tap either sets result
 * CHOSE_COUPON with TotalDiscount and couponId and finishes, or shows a toast and keeps the screen
 * open.
 */
package com.gardatra.ui.activity.home.yyby;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CouponBean;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 选择优惠卷
 */
public class ChoseCouponActivity extends BaseActivity {

    /**
     * Used as the result code, so the caller must test for 3.
     */
    private static final int CHOSE_COUPON = 3;
    /**
     * Evaluated once, when the class is initialized, so a later change in what getMainTainUrlHead
     * returns does not reach this constant.
     */
    private static final String GET_COUPON_LIST_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/couponlist/";
    private double fullPrice;
    private LoadingLayout loadingLayout;
    private Context mContext;
    private RecyclerView listview;
    private List<CouponBean> couponLists;
    private ChoseCouponListViewAdapter adapter;
    private Gson gson;
    private View status_bar_content;
    private int factoryId;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Order total passed by the caller; 0 when absent, in which case only a coupon with a
        // zero threshold passes the threshold check below.
        fullPrice = getIntent().getDoubleExtra("FullPrice", 0);
        // Defaults to 0 when absent, and 0 is then still sent as the last path segment.
        factoryId = getIntent().getIntExtra("FactoryId", 0);
        couponLists = new ArrayList<>();
        adapter = new ChoseCouponListViewAdapter(mContext, couponLists);
    }

    private void getCouponList() {
        // Path is the base plus the user's phone number and the factory id, for example
        // ".../couponlist/<phone>/12".
        OkGo.<String>get(GET_COUPON_LIST_URL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + factoryId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", shows the empty state;
                        // longer bodies are parsed as a JSON array of coupons.
                        if (response.body().length() > 2) {
                            List<CouponBean> items = gson.fromJson(response.body(), new TypeToken<List<CouponBean>>() {
                            }.getType());
                            // Clears the existing list rather than replacing it, because the
                            // adapter holds this same instance.
                            if (couponLists.size() > 0) {
                                couponLists.clear();
                            }
                            couponLists.addAll(items);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // String.valueOf logs the text "null" when the error response has no body.
                        Log.e("ERR", String.valueOf(response.body()));
                        // Unlike the success path, no dialog is involved here; the layout's error
                        // view alone reports the failure.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_coupon);
        // Must follow setContentView, since initTitleBar looks up views in the inflated layout.
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listview = (RecyclerView) findViewById(R.id.chose_coupon_listview);
        listview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new ChoseCouponListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                CouponBean bean = couponLists.get(position);
                // The coupon threshold must not exceed the order total. A threshold of
                // "200" is rejected for a 199.5 total and accepted for 200. getFullPrice must hold
                // a numeric string, or parseDouble throws.
                if (Double.parseDouble(bean.getFullPrice()) <= fullPrice) {
                    Intent intent = new Intent();
                    // The price goes through a string, so any numeric type becomes a double, for
                    // example 20 becomes "20" and then 20.0.
                    intent.putExtra("TotalDiscount", Double.parseDouble(String.valueOf(bean.getPrice())));
                    // The id is sent back as a string, whatever its type in the bean.
                    intent.putExtra("couponId", String.valueOf(bean.getId()));
                    setResult(CHOSE_COUPON, intent);
                    finish();
                } else {
                    Toast.makeText(ChoseCouponActivity.this, "未达到使用条件", Toast.LENGTH_SHORT).show();
                }
            }
        });
        listview.setAdapter(adapter);
        loadingLayout.setEmptyText("暂无可使用的优惠券");
        loadingLayout.setStatus(LoadingLayout.Loading);
        getCouponList();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title.setText("选择优惠券");
        title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same row click pattern as elsewhere: the row index is stored as the view tag on bind and
     * read back in onClick.
     */
    public static class ChoseCouponListViewAdapter extends RecyclerView.Adapter<ChoseCouponListViewAdapter.ViewHolder> implements View.OnClickListener {

        private Context context;
        private List<CouponBean> lists;
        private LayoutInflater inflater;
        private OnItemClickListener onItemClickListener = null;

        public interface OnItemClickListener {
            void onItemClickListener(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The tag is the position from the last bind, unboxed from Integer.
                onItemClickListener.onItemClickListener(v, (int) v.getTag());
            }
        }


        class ViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout back_color;
            TextView left_range, right_range, discount,
                    mianfei, renminbi, time, type;

            public ViewHolder(View itemView) {
                super(itemView);
                back_color = (RelativeLayout) itemView.findViewById(R.id.item_jianche_quan_rl);
                mianfei = (TextView) itemView.findViewById(R.id.item_jianche_mianfei);
                renminbi = (TextView) itemView.findViewById(R.id.item_jianche_renminbi);
                discount = (TextView) itemView.findViewById(R.id.item_jianche_quan_discount);
                left_range = (TextView) itemView.findViewById(R.id.item_jianche_quan_left_range);
                type = (TextView) itemView.findViewById(R.id.item_jianche_quan_type);
                right_range = (TextView) itemView.findViewById(R.id.item_jianche_quan_right_range);
                time = (TextView) itemView.findViewById(R.id.item_jianche_quan_time);
            }
        }

        public ChoseCouponListViewAdapter(Context context, List<CouponBean> lists) {
            this.context = context;
            this.lists = lists;
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_chose_coupon_listview, parent, false);
            ViewHolder holder = new ViewHolder(view);
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            CouponBean bean = lists.get(position);
            // Every row is reset to the same style on each bind, so a recycled row never keeps a
            // look from an earlier coupon.
            holder.mianfei.setVisibility(View.GONE);
            holder.renminbi.setVisibility(View.VISIBLE);
            holder.discount.setVisibility(View.VISIBLE);
            holder.back_color.setBackgroundResource(R.drawable.yhq_lan);
            // getColor with a single argument reads the color from the adapter's context
            // resources.
            holder.type.setTextColor(context.getResources().getColor(R.color.white));
            holder.type.setText("保养券");
            // A threshold of "200" is shown as "满200元可用".
            holder.left_range.setText("满" + bean.getFullPrice() + "元可用");
            holder.discount.setText(String.valueOf(bean.getPrice()));
            holder.right_range.setText("使用范围：" + bean.getFactoryName());
            // Begin and end times are shown joined by "--", exactly as the bean returns them.
            holder.time.setText(bean.getBeginTime() + "--" + bean.getEndTime());
            // Rewritten on each bind so the click handler gets the current position of a recycled
            // row.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids simply equal positions.
            return position;
        }
    }
}
