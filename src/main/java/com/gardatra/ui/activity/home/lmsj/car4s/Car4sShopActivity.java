/*
 * Shows one dealership's home screen: name, address and image come from intent extras, and the
 * dealer's promotions and car models are fetched by eid and fill a banner and a grid. initView
 * sets the loading state and calls getData; on success the response is parsed into car4sModel, the
 * banner URL and title lists are filled, and a Handler message sent 500 ms later switches to the
 * success state and binds the banner and grid adapters. On failure the error state is shown
 * instead. Grid and banner taps open Car4SWebActivity in detail or promotion mode, the other
 * buttons open the model list, promotions and profile page, and onDestroy drops any pending
 * handler message.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.Car4sShopCridAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.Car4sShopModel;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.gardatra.ui.view.MyBanner;
import com.gardatra.ui.view.MyGridView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class Car4sShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Path placed between UrlUtil.getDataUrlHead() and the eid, e.g. head + "/rest/e-s4/index/" +
     * "12".
     */
    private static final String GET_DATA_URL = "/rest/e-s4/index/";
    private MyBanner mAdView;
    private Button btnMoreModel;
    private ImageView iv_title;
    private TextView tv_title;
    private TextView tv_address;
    private Context mContext;
    private String shopName;
    /**
     * Dealer id from the intent; it ends the request URL and is forwarded to the model list and
     * promotion screens.
     */
    private String eid;
    private String address;
    private String imgUrl;
    /**
     * Null until getData succeeds; grid and banner clicks index into its model and group lists by
     * position.
     */
    private Car4sShopModel car4sModel;
    private MyGridView gview;
    private Car4sShopCridAdapter car4sCridAdapter;
    private LinearLayout ll_promotion;
    private LinearLayout ll_onsale_cartype;
    private LinearLayout ll_profile;
    private Gson gson;
    private LoadingLayout loadingLayout;
    private View status_bar_content;
    private String shop_profile_url;
    /**
     * Forwarded to the detail and model list screens so they can offer a call button.
     */
    private String telephone;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        imgUrl = getIntent().getStringExtra("img_url");
        shopName = getIntent().getStringExtra("shop_name");
        address = getIntent().getStringExtra("address");
        eid = getIntent().getStringExtra("eid");
        shop_profile_url = getIntent().getStringExtra("shop_profile_url");
        telephone = getIntent().getStringExtra("telephone");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car4s_main);

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        initTitleBar();

        mAdView = (MyBanner) findViewById(R.id.ad_view);

        gview = (MyGridView) findViewById(R.id.id_griview_car);
        gview.setFocusable(false);
        gview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(Car4sShopActivity.this, Car4SWebActivity.class);
                intent.putExtra("isCarDetial", true);
                // position indexes getS4ModelList, the same list handed to Car4sShopCridAdapter in
                // handleMessage, so the tapped cell and the model read here match.
                intent.putExtra("car_detial_url", car4sModel.getS4ModelList().get(position).getUrl());
                intent.putExtra("telephone", telephone);
                intent.putExtra("title", car4sModel.getS4ModelList().get(position).getName());
                intent.putExtra("type_id", car4sModel.getS4ModelList().get(position).getId());
                startActivity(intent);
            }
        });
        btnMoreModel = (Button) findViewById(R.id.btn_moremodel);
        btnMoreModel.setOnClickListener(this);

        ll_promotion = (LinearLayout) findViewById(R.id.id_promotion);
        ll_onsale_cartype = (LinearLayout) findViewById(R.id.id_onsale_cartype);
        ll_profile = (LinearLayout) findViewById(R.id.id_profile);
        ll_promotion.setOnClickListener(this);
        ll_onsale_cartype.setOnClickListener(this);
        ll_profile.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.id_tv_title);
        tv_address = (TextView) findViewById(R.id.id_tv_address);
        iv_title = (ImageView) findViewById(R.id.id_iv_title);
        tv_title.setText(shopName);
        tv_address.setText(address);
        // A placeholder shows while the shop image loads, and both original and resized images are
        // disk cached.
        Glide.with(mContext).load(imgUrl).placeholder(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_title);

        // The loading state stays until handleMessage sets Success or onError sets Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        getData();
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title_Top.setText(shopName);
        tv_Title_Top.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                localInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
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

    @Override
    protected void onDestroy() {
        // Removes the delayed bind message so handleMessage cannot touch views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Filled in getData in step with each other, one entry per group item, so index i of both
     * lists and of getS4GroupList refer to the same promotion.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private List<String> mImageNames = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This button and the on-sale row both open OnSaleCarTypeActivity with the same eid
            // and telephone extras.
            case R.id.btn_moremodel:
                Log.e("TAG", "width:" + mAdView.getWidth() + "height:" + mAdView.getHeight());
                Intent intent = new Intent();
                intent.putExtra("eid", eid);
                intent.putExtra("telephone", telephone);
                intent.setClass(Car4sShopActivity.this, OnSaleCarTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.id_promotion:
                Intent intent2 = new Intent();
                intent2.putExtra("eid", eid);
                // Promotions need only the dealer id, so no phone number is passed.
                intent2.setClass(Car4sShopActivity.this, PromotionActivity.class);
                startActivity(intent2);
                break;
            case R.id.id_onsale_cartype:
                Intent intent3 = new Intent();
                intent3.putExtra("eid", eid);
                intent3.putExtra("telephone", telephone);
                Log.e("TAG", telephone);
                intent3.setClass(Car4sShopActivity.this, OnSaleCarTypeActivity.class);
                startActivity(intent3);
                break;
            case R.id.id_profile:
                Intent intent4 = new Intent();
                // The profile opens the generic web screen with the shop_profile_url extra
                // received by this activity.
                intent4.setClass(Car4sShopActivity.this, NormalWebActivity.class);
                intent4.putExtra("web_url", shop_profile_url);
                intent4.putExtra("title", "公司简介");
                startActivity(intent4);
                break;
        }
    }

    /**
     * 广告条
     * 实现MyBanner.Adapter和MyBanner.Delegate接口的类
     */
    class BannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {
        private Context mContext;

        public BannerAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {
            // The same drawable is used as placeholder and error image, and dontAnimate with
            // centerCrop keeps banner items from fading in or stretching.
            Glide.with(mContext).load(model).placeholder(R.drawable.waitting).error(R.drawable.waitting).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(itemView);
        }

        @Override
        public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {
            Intent intent = new Intent();
            intent.setClass(Car4sShopActivity.this, Car4SWebActivity.class);
            intent.putExtra("isCarDetial", false);
            // The banner position maps directly to getS4GroupList because mImageUrls was built
            // from that list in order.
            intent.putExtra("promotion_detial_url", car4sModel.getS4GroupList().get(position).getUrl());
            startActivity(intent);
        }
    }

    public void getData() {
        // The request is tagged with this activity's context, and the eid is appended to the fixed
        // path.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + eid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        car4sModel = gson.fromJson(response.body(), Car4sShopModel.class);
                        for (int i = 0; i < car4sModel.getS4GroupList().size(); i++) {
                            // Each image URL is the image host head plus the relative path from
                            // the group item; the matching title goes at the same index of
                            // mImageNames.
                            mImageUrls.add(UrlUtil.getImgUrlHead() + car4sModel.getS4GroupList().get(i).getImageUrl());
                            mImageNames.add(car4sModel.getS4GroupList().get(i).getTitle());
                        }
                        // Binding is deferred 500 ms through the handler; the message code 0 is
                        // not read by handleMessage.
                        handler.sendEmptyMessageDelayed(0, 500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    private BannerAdapter bannerAdapter;
    /**
     * Created with no Looper argument, so it runs messages on the thread that constructed the
     * activity, where the views live.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingLayout.setStatus(LoadingLayout.Success);
            bannerAdapter = new BannerAdapter(mContext);
            mAdView.setData(mImageUrls, mImageNames);
            mAdView.setAdapter(bannerAdapter);
            mAdView.setDelegate(bannerAdapter);
            // The banner is hidden entirely when the dealer has no promotions.
            if (mImageUrls.size() > 0) {
                mAdView.setVisibility(View.VISIBLE);
            } else {
                mAdView.setVisibility(View.GONE);
            }
            car4sCridAdapter = new Car4sShopCridAdapter(car4sModel.getS4ModelList(), Car4sShopActivity.this);
            gview.setAdapter(car4sCridAdapter);
            // Integer division runs first: a width of 1080 gives 1080 / 5 = 216, times 3 is 648; a
            // width of 1082 also gives 648, and a banner not yet laid out gives 0.
            mAdView.setMinimumHeight(mAdView.getWidth() / 5 * 3);
        }
    };
}
