/*
 * Shows a merchant's detail screen. initData reads the merchant id from the "Eid" extra, builds
 * the three backing lists with their adapters, and calls getData. getData fetches the merchant
 * JSON with OkGo and parses it with Gson into the static detailBean. The success callback posts an
 * empty message to mHandler, whose handleMessage fills the banner, name, rating, address, phone
 * button, bus text and the discount, product and comment sections. initView inflates the layout,
 * finds the views and attaches the adapters and click listeners, so handleMessage needs both
 * initView and initData to have run; onDestroy cancels the tagged request and drops pending
 * messages.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.LMSJCommentAdapter;
import com.gardatra.control.adapter.LMSJProductAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.EnterpriseCommentRes;
import com.gardatra.model.LMSJDetailBean;
import com.gardatra.model.MallProductInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerDrawableGridItemDecoration;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.gardatra.ui.view.MyBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

public class LMSJDetailActivity extends BaseActivity {

    private Context mContext;
    /**
     * Static, so it is shared by every instance of this activity and can be read from the static
     * DiscountAdapter. It stays null until the first successful response in getData, and each
     * later response replaces it.
     */
    private static LMSJDetailBean detailBean;
    private Gson gson;
    private static final String GET_DETAIL_URL = "/rest/enterprise/getenterpriseinfo/";
    /**
     * Merchant id from the "Eid" extra. It is static for the same reason as detailBean and is
     * passed on as "Eid" to the pages opened from here.
     */
    private static String id;
    private View status_bar_content;
    private MyBanner topBanner;
    private TopBannerAdapter bannerAdapter;
    private TextView shopName;
    private BaseRatingBar shopStar;
    private TextView shopAddress;
    private ImageView shopTel;
    private DiscountAdapter adapter;
    private LMSJProductAdapter productAdapter;
    private LMSJCommentAdapter commentAdapter;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView_Product;
    private RecyclerView recyclerView_Comment;
    private LinearLayout ll_Discount;
    private LinearLayout ll_Product;
    private LinearLayout ll_Comment;
    private List<LMSJDetailBean.DiscountBean> discountBeanList;
    private List<MallProductInfoBean> productInfoBeanList;
    private List<EnterpriseCommentRes> commentResList;

    /**
     * Created with no Looper argument, so it is bound to the thread that constructs the activity.
     * handleMessage ignores msg.what and treats every message as meaning that detailBean has been
     * loaded.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //设置banner
            String[] urls = detailBean.getEnterpriseInfo().getImageUrl().split("#");
            List<String> data = new ArrayList<>();
            for (String url : urls) {
                data.add(url);
                Log.i("TAG", "handleMessage: "+url);
            }
            bannerAdapter = new TopBannerAdapter(mContext,data);
            topBanner.setData(data, null);
            topBanner.setAdapter(bannerAdapter);
            topBanner.setDelegate(bannerAdapter);
            topBanner.setAutoPlayAble(false);
            topBanner.setCurrentItem(0);
            //设置商店名称
            shopName.setText(detailBean.getEnterpriseInfo().getName());
            //设置商店星级
            shopStar.setRating(detailBean.getEnterpriseInfo().getStar());
            //设置商店地址
            shopAddress.setText(detailBean.getEnterpriseInfo().getAddress());
            //设置拨打电话
            shopTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL places the call directly and is chosen only when CALL_PHONE is
                    // already granted. Otherwise ACTION_DIAL opens the dialer with the number
                    // filled in, for the user to confirm.
                    Intent intent = new Intent(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:"+detailBean.getEnterpriseInfo().getMp()));
                    startActivity(intent);
                }
            });

            //设置公交信息
            TextView station = findViewById(R.id.lmsj_detail_bus_station);
            TextView bus = findViewById(R.id.lmsj_detail_bus);
            // Stops and lines are joined by "@", so "Central@12,35" shows station "Central" and
            // lines "12,35". With no "@", the whole string becomes the station and the line text
            // is left empty.
            String[] stations = detailBean.getEnterpriseInfo().getBusStops().split("@");
            station.setText("公交站点："+stations[0]);
            bus.setText("公交线路："+(stations.length > 1 ? stations[1] : ""));
            //设置优惠信息
            //获取新闻优惠
            for (LMSJDetailBean.NewsBeanListBean bean : detailBean.getNewsBeanList()) {
                LMSJDetailBean.DiscountBean discountBean = new LMSJDetailBean.DiscountBean();
                discountBean.setId(String.valueOf(bean.getId()));
                discountBean.setTitle(bean.getTitle());
                discountBean.setUrl(bean.getUrl());
                discountBeanList.add(discountBean);
            }
            //获取代金券
            for (LMSJDetailBean.VoucherBeanListBean bean : detailBean.getVoucherBeanList()) {
                LMSJDetailBean.DiscountBean discountBean = new LMSJDetailBean.DiscountBean();
                discountBean.setId(String.valueOf(bean.getId()));
                discountBean.setTitle(bean.getTitle());
                discountBeanList.add(discountBean);
            }
            // The adapter already holds discountBeanList itself, so notifying is enough to show
            // the new rows. An empty list hides the whole discount section.
            if (discountBeanList.size() > 0){
                adapter.notifyDataSetChanged();
                ll_Discount.setVisibility(View.VISIBLE);
            }else{
                ll_Discount.setVisibility(View.GONE);
            }
            //设置商店商品
            if (detailBean.getProductList().size() > 0){
                if (productInfoBeanList.size() > 0){
                    productInfoBeanList.clear();
                }
                productInfoBeanList.addAll(detailBean.getProductList());
                productAdapter.notifyDataSetChanged();
                ll_Product.setVisibility(View.VISIBLE);
            }else{
                ll_Product.setVisibility(View.GONE);
            }
            //设置评论
            if (detailBean.getCommentBeanList().size() > 0){
                if (commentResList.size() > 0){
                    commentResList.clear();
                }
                commentResList.addAll(detailBean.getCommentBeanList());
                commentAdapter.notifyDataSetChanged();
                ll_Comment.setVisibility(View.VISIBLE);
            }else{
                ll_Comment.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Sets up the parts that do not touch views. Each list is created before its adapter, so the
     * adapter and this activity share one list instance, and getData starts last, once id is set.
     */
    @Override
    protected void initData() {
        mContext = LMSJDetailActivity.this;
        gson = new Gson();

        // Null if the launching intent has no "Eid" extra, in which case string concatenation puts
        // "null" into the request URL.
        id = getIntent().getStringExtra("Eid");
        discountBeanList = new ArrayList<>();
        adapter = new DiscountAdapter(mContext, discountBeanList);

        productInfoBeanList = new ArrayList<>();
        productAdapter = new LMSJProductAdapter(mContext,R.layout.item_mark_category_recyclerview, productInfoBeanList);

        commentResList = new ArrayList<>();
        commentAdapter = new LMSJCommentAdapter(mContext, commentResList);

        //获取数据
        getData();
    }

    /**
     * Inflates the layout and wires views, layout managers, adapters and click listeners. Server
     * data is read only inside the listeners, when they are clicked.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_detail);

        //初始化标题栏
        initTitleBar();
        //banner
        topBanner = findViewById(R.id.lmsj_detail_banner);
        //商店名
        shopName = findViewById(R.id.lmsj_detail_shop_name);
        //商店星级
        shopStar = findViewById(R.id.lmsj_detail_ratingbar);
        //商店地址
        shopAddress = findViewById(R.id.lmsj_detail_shop_address);
        //商店电话
        shopTel = findViewById(R.id.lmsj_detail_tel);
        LinearLayout ll_address = findViewById(R.id.ll_address_layout);
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes longitude first, then latitude, both read from the loaded detailBean. A
                // click needs detailBean to be set and both coordinates to be numeric, because
                // Float.parseFloat throws NumberFormatException on any other text.
                GuideMapUtil mapUtil = new GuideMapUtil(mContext,
                        Float.parseFloat(detailBean.getEnterpriseInfo().getLng()),
                        Float.parseFloat(detailBean.getEnterpriseInfo().getLat()));
                mapUtil.startGuide();
            }
        });
        //优惠券信息
        ll_Discount = findViewById(R.id.ll_lmsj_detail_discount);
        recyclerView = findViewById(R.id.lmsj_detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        adapter.setOnClickListener(new DiscountAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
                // pos comes from the tag that DiscountAdapter stores on each row view in
                // onBindViewHolder.
                LMSJDetailBean.DiscountBean discountBean = discountBeanList.get(pos);
                // A URL means a news item, which is opened as a plain web page. Otherwise the
                // entry is a voucher, and its page is built from the voucher id and opened in
                // LMSJWebActivity together with the merchant id and name.
                if (discountBean.getUrl() != null){
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", discountBean.getUrl());
                    intent.putExtra("title", "优惠详情");
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, LMSJWebActivity.class);
                    intent.putExtra("url","http://m.voucher.example/voucher/voucher.html?id="+discountBean.getId());
                    intent.putExtra("title","优惠详情");
                    intent.putExtra("voucher_id",discountBean.getId());
                    intent.putExtra("Eid",id);
                    intent.putExtra("shop_name",detailBean.getEnterpriseInfo().getName());
                    startActivity(intent);
                }
            }
        });
        //商店商品
        ll_Product = findViewById(R.id.ll_lmsj_detail_product);
        recyclerView_Product = findViewById(R.id.lmsj_detail_products);
        // Products are shown two per row.
        recyclerView_Product.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView_Product.addItemDecoration(new DividerDrawableGridItemDecoration(mContext));
        recyclerView_Product.setAdapter(productAdapter);
        recyclerView_Product.setFocusable(false);
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem returns an untyped item, so this cast relies on productAdapter being
                // backed by productInfoBeanList of MallProductInfoBean.
                MallProductInfoBean productInfoBean = (MallProductInfoBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                intent.putExtra("ProductId", String.valueOf(productInfoBean.getId()));
                mContext.startActivity(intent);

                // After starting the detail page, measures the tapped image with UNSPECIFIED
                // specs, which yields its natural unconstrained size, and only logs that size.
                ImageView markProductImg = view.findViewById(R.id.item_mark_category_img);
                markProductImg.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int height = markProductImg.getMeasuredHeight();
                int width = markProductImg.getMeasuredWidth();
                Log.i("TAG", "onBindViewHolder: "+width+"/"+height);
            }
        });
        LinearLayout ll_more = findViewById(R.id.lmsj_detail_all_products);
        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LMSJAllProductsActivity.class);
                intent.putExtra("Eid", id);
                startActivity(intent);
            }
        });

        //评论
        ll_Comment = findViewById(R.id.ll_lmsj_detail_comment);
        recyclerView_Comment = findViewById(R.id.lmsj_detail_comments);
        recyclerView_Comment.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        recyclerView_Comment.addItemDecoration(new DividerDrawableListItemDecoration(mContext,LinearLayout.VERTICAL));
        recyclerView_Comment.setAdapter(commentAdapter);
        recyclerView_Comment.setFocusable(false);
        // Uses the same view id as ll_Comment, so tapping anywhere in the comment section opens
        // the full comment list for this merchant.
        LinearLayout ll_comment = findViewById(R.id.ll_lmsj_detail_comment);
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LMSJAllCommentActivity.class);
                intent.putExtra("Eid",id);
                startActivity(intent);
            }
        });
    }

    private void getData(){
        // Builds the URL from data host + detail path + id + "/" + city id. For id "42" and city 7
        // it ends in ".../getenterpriseinfo/42/7".
        GetRequest<String> request = OkGo.get(UrlUtil.getDataUrlHead()+GET_DETAIL_URL+id+"/"+ CityUtil.getCityId(mContext));
        // Tagging with the activity lets onDestroy cancel this request through cancelTag.
        request.tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Only onSuccess is overridden. The bean is assigned before the message is sent,
                // so handleMessage reads the new data.
                detailBean = gson.fromJson(response.body(), LMSJDetailBean.class);
                mHandler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Repeats the status-bar check from initTitleBar on every resume. Above KitKat the placeholder
     * is hidden, on KitKat itself it is shown, and below KitKat it keeps the layout's visibility.
     * status_bar_content must already have been found by initTitleBar.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {//4.4以上全屏
            status_bar_content.setVisibility(View.GONE);
        }else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ) {//4.4全屏
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request and drops queued messages before super.onDestroy, so handleMessage
        // does not fill views of a destroyed activity.
        OkGo.getInstance().cancelTag(mContext);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Configures the shared title bar: hides the location area, shows the back area and sets the
     * fixed title at 18sp.
     */
    private void initTitleBar(){
        //初始化样式
        status_bar_content = findViewById(R.id.status_bar_content);
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ) {
            status_bar_content.setVisibility(View.GONE);
        }else if( Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT ) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("商家详情");
        tv_title.setTextSize(18f);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before finishing, so it does not stay up over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Feeds MyBanner with image paths. fillBannerItem prefixes each path with the image host and
     * loads it into its ImageView with Glide, caching on disk and center-cropping without the fade
     * animation.
     */
    class TopBannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {
        private Context mContext;
        private List<String> bannerUrls;

        public TopBannerAdapter(Context context, List<String> bannerUrls) {
            mContext = context;
            this.bannerUrls = bannerUrls;
        }

        @Override
        public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead()+model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .into(itemView);
        }

        @Override
        public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {

        }
    }

    /**
     * Static nested adapter for the merged news and voucher list; being static, it reads the outer
     * class's static id and detailBean directly. The adapter itself is the click listener on every
     * row view and forwards taps, with the row position, to the listener set through
     * setOnClickListener.
     */
    static class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> implements View.OnClickListener{

        private Context context;
        private List<LMSJDetailBean.DiscountBean> list;
        private OnItemClickListener onItemClickListener = null;
        private LayoutInflater inflater;

        public DiscountAdapter(Context context, List<LMSJDetailBean.DiscountBean> list){
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        /**
         * The position comes from the tag set in onBindViewHolder. If no listener has been set,
         * taps are ignored.
         */
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(v, (Integer) v.getTag());
            }
        }

        public void setOnClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClickListener(View view, int pos);
        }

        @Override
        public DiscountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_lmsj_discount_recyclerview,parent,false);
            // One listener object serves all rows, and each row is identified by its tag rather
            // than by the listener.
            view.setOnClickListener(this);

            DiscountViewHolder holder = new DiscountViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DiscountViewHolder holder, int position) {
            // The tag is rewritten on every bind, so a recycled view always reports its current
            // position.
            holder.itemView.setTag(position);
            LMSJDetailBean.DiscountBean bean = list.get(position);
            // A null URL means a voucher, which gets the voucher icon and a visible claim button.
            // News items get the other icon and no button.
            if (bean.getUrl() != null){
                holder.icon.setImageResource(R.drawable.hui);
                holder.get_voucher.setVisibility(View.GONE);
            }else{
                holder.icon.setImageResource(R.drawable.quan);
                holder.get_voucher.setVisibility(View.VISIBLE);
            }
            holder.title.setText(bean.getTitle());
            // Claiming uses a stored phone number as the login check. With one, LMSJCommitActivity
            // receives the voucher id, merchant id, merchant name and Detail_Url, which is null
            // here since only voucher rows show the button. Without one, a dialog offers to open
            // LoginActivity, and "否" just closes it.
            holder.get_voucher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String phoneNum = UserInfoUtil.getUserPhoneNum(context);
                    if ( phoneNum != null){
                        Intent intent = new Intent(context, LMSJCommitActivity.class);
                        intent.putExtra("Id", bean.getId());
                        intent.putExtra("Eid",id);
                        intent.putExtra("ShopName", detailBean.getEnterpriseInfo().getName());
                        intent.putExtra("Detail_Url", bean.getUrl());
                        context.startActivity(intent);
                    }else{
                        new AlertDialog.Builder(context).setMessage("您还没有登录，是否现在登录？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                    }
                                }).setNegativeButton("否",null)
                                .show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reads the shared list directly, so rows added in handleMessage are counted after
            // notifyDataSetChanged.
            return list.size();
        }

        /**
         * Holds the icon, title and claim button, looked up once per inflated row.
         */
        class DiscountViewHolder extends RecyclerView.ViewHolder{

            ImageView icon ;
            TextView title;
            Button get_voucher;

            public DiscountViewHolder(View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.item_lmsj_discount_icon);
                title = itemView.findViewById(R.id.item_lmsj_discount_title);
                get_voucher = itemView.findViewById(R.id.item_lmsj_discount_get_voucher);
            }
        }
    }

}
