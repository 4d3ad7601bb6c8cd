/*
 * Shows the consumption codes of one purchased voucher order. initData reads the order record
 * passed in the launching Intent under "Bean" and builds an adapter over an empty list. initView
 * relies on that record and adapter: it fills the header from the record, attaches the list and
 * calls getData. getData fetches the codes by order id, refills the shared list in place, loads a
 * voucher web page and sets the loading layout to Success or Empty. VoucherAdapter draws each code
 * with a used or unused marker.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.LMSJOrderRecordBean;
import com.gardatra.model.LMSJVoucherBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class LMSJScanVoucherActivity extends BaseActivity {
    /**
     * 扫码券
     */
    private Context mContext;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private ListView listView;
    private VoucherAdapter adapter;
    private WebView webView;
    /**
     * Holds the same list object the adapter was built with, so changes made here show up after
     * notifyDataSetChanged.
     */
    private List<LMSJVoucherBean> voucherBeanList;
    private LMSJOrderRecordBean orderRecordBean;
    private Gson gson;
    /**
     * The order id is appended straight after this path, e.g. head +
     * "/rest/enterprise/vouchercode/" + orderId.
     */
    private static final String GET_VOUCHER_URL = "/rest/enterprise/vouchercode/";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Callers must put an LMSJOrderRecordBean under the key "Bean"; the header, the click
        // handler and both requests read it without a check.
        orderRecordBean = (LMSJOrderRecordBean) getIntent().getSerializableExtra("Bean");
        voucherBeanList = new ArrayList<>();
        // The adapter keeps a reference to voucherBeanList itself, so getData can refresh the rows
        // without handing it a new list.
        adapter = new VoucherAdapter(mContext, voucherBeanList);
    }

    private void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_VOUCHER_URL + orderRecordBean.getOrderId())
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no codes:
                        // nothing is parsed and the empty state is shown.
                        if (response.body().length() > 2) {
                            List<LMSJVoucherBean> list = gson.fromJson(response.body(),
                                    new TypeToken<List<LMSJVoucherBean>>() {
                                    }.getType());
                            // Clearing and refilling keeps the list object the adapter holds;
                            // assigning a new list here would leave the adapter showing the old
                            // rows.
                            if (voucherBeanList.size() > 0) {
                                voucherBeanList.clear();
                            }
                            voucherBeanList.addAll(list);
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listView);
                            // The web page loads only when codes were returned, and it is keyed by
                            // the voucher id rather than the order id used for the request.
                            loadWebUrl("http://m.carservice.example/voucher/vouchercode.html?id=" + orderRecordBean.getVoucherId());
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }

                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scan_voucher);
        initTitleBar();
        loadingLayout = findViewById(R.id.loading_layout);
        RelativeLayout relativeLayout = findViewById(R.id.rl_scan_voucher_detail_layout);
        ImageView img_Store_Cover = findViewById(R.id.img_scan_voucher_detail_layout_img);
        TextView tv_Store_Name = findViewById(R.id.tv_scan_voucher_detail_layout_title);
        TextView tv_Voucher_Name = findViewById(R.id.tv_scan_voucher_detail_layout_type);
        TextView tv_Voucher_Price = findViewById(R.id.tv_scan_voucher_detail_layout_price);
        TextView tv_Voucher_Count = findViewById(R.id.tv_scan_voucher_detail_layout_count);
        // Tapping the header opens the merchant detail screen, passing the enterprise id as a
        // string under "Eid".
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, LMSJDetailActivity.class);
                intent.putExtra("Eid", String.valueOf(orderRecordBean.getEnterpriseId()));
                mContext.startActivity(intent);
            }
        });
        // The cover URL is the image host plus the relative path stored in the record, and Glide
        // caches it on disk with DiskCacheStrategy.ALL.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + orderRecordBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_Store_Cover);
        tv_Store_Name.setText(orderRecordBean.getEnterpriseName());
        tv_Voucher_Name.setText(orderRecordBean.getVoucherName());
        // Price and count are shown with a prefix, e.g. price 30 and num 2 give "¥ 30" and "x2".
        tv_Voucher_Price.setText("¥ " + orderRecordBean.getPrice());
        tv_Voucher_Count.setText("x" + orderRecordBean.getNum());
        listView = findViewById(R.id.listview_scan_voucher);
        listView.setAdapter(adapter);
        webView = findViewById(R.id.web_scan_voucher);
        // The loading state is set before getData so the indicator stays until the callback
        // switches to Success or Empty; the empty text reads "暂无消费码".
        loadingLayout.setEmptyText("暂无消费码");
        loadingLayout.setStatus(LoadingLayout.Loading);
        getData();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is hidden above KitKat and shown on KitKat exactly; on older
        // versions it keeps its layout default.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout linearLayout_Back = findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = findViewById(R.id.title_bar_tv_title);
        linearLayout_Location.setVisibility(View.GONE);
        linearLayout_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("消费码");
        tv_Title.setTextSize(18f);
        linearLayout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar spacer rule from initTitleBar each time the screen returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the activity's list directly, so getCount and getView always reflect its current
     * contents.
     */
    class VoucherAdapter extends BaseAdapter {
        class VoucherViewHolder {
            ImageView img_Status;
            TextView tv_Voucher_Rank;
            TextView tv_Voucher_Num;
        }

        private Context context;
        private LayoutInflater inflater;
        private List<LMSJVoucherBean> voucherBeanList;

        public VoucherAdapter(Context context, List<LMSJVoucherBean> voucherBeanList) {
            this.context = context;
            this.voucherBeanList = voucherBeanList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return voucherBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return voucherBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VoucherViewHolder holder = null;
            // View holder pattern: lookups happen only when a row is inflated, and recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_lmsj_scan_voucher_listview, parent, false);
                holder = new VoucherViewHolder();
                holder.img_Status = convertView.findViewById(R.id.item_scan_voucher_img);
                holder.tv_Voucher_Rank = convertView.findViewById(R.id.item_scan_voucher_rank);
                holder.tv_Voucher_Num = convertView.findViewById(R.id.item_scan_voucher_num);
                convertView.setTag(holder);
            } else {
                holder = (VoucherViewHolder) convertView.getTag();
            }
            LMSJVoucherBean bean = voucherBeanList.get(position);
            // Status "0" shows the unused image and any other value shows the used image; the
            // status must be non-null for equals to be called.
            if (bean.getStatus().equals("0")) {
                holder.img_Status.setImageResource(R.drawable.not_used);
            } else {
                holder.img_Status.setImageResource(R.drawable.used);
            }
            // Rank is one-based, so the first row reads "券码 1".
            holder.tv_Voucher_Rank.setText("券码 " + (position + 1));
            // The code is shown as three groups of four characters separated by two spaces, e.g.
            // "123456789012" becomes "1234  5678  9012". Codes shorter than 12 characters make
            // substring throw, and characters after the twelfth are not shown.
            holder.tv_Voucher_Num.setText(bean.getCode().substring(0, 4) + "  " + bean.getCode().substring(4, 8) + "  " + bean.getCode().substring(8, 12));
            return convertView;
        }
    }

    /**
     * Configures the shared WebView once data has arrived, then loads the given page.
     */
    private void loadWebUrl(String url) {
        WebSettings webSettings = webView.getSettings();
        // 让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置缓存模式
        // LOAD_CACHE_ELSE_NETWORK，只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // Wide viewport together with overview mode fits the page width to the view.
        webSettings.setUseWideViewPort(true);             //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);        //不支持缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setDefaultTextEncodingName("utf-8");           //设置编码格式
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Case-insensitive "tel:" prefix check. The number is taken after the last colon,
                // e.g. "TEL:12345" becomes "tel:12345" and opens the dialer. Returning true stops
                // the WebView from loading the link itself.
                if (url.regionMatches(true, 0, "tel:", 0, 4)) {
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Every other URL keeps the default WebView handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }
}
