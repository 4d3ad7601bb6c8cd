/*
 * Shows a list of maintenance shops for the vehicle model and project passed in the intent, and
 * lets the user pick one. While the screen is set up, a single AMap location fix is requested.
 * onLocationChanged turns the result into a request URL and posts to mHandler, which runs
 * getFactoryList on the main thread. The Gson-parsed response is appended to factorylists, the
 * same list the nested adapter renders, and the LoadingLayout moves from Loading to Success, Empty
 * or Error. Tapping a row's button opens ChosePlanActivity with the shop and project extras, while
 * tapping the row body opens the shop's web page.
 */
package com.gardatra.ui.activity.home.yyby;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MainTainShopBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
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
 * The activity registers itself as the AMap listener, so location results arrive through its own
 * onLocationChanged.
 */
public class ChoseShopActivity extends BaseActivity implements AMapLocationListener {
    private static final String TAG = ChoseShopActivity.class.getSimpleName();
    private View status_bar_content;
    private ListView listView;
    private LoadingLayout loadingLayout;
    private Context mContext;
    private Gson gson;
    //網絡請求的url
    private final static String LOCATION_FAILED_FACTORY_LIST_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/factorylistbycity/";
    /**
     * Nearby endpoint: the first appended segment is "longitude,latitude" with longitude first,
     * followed by modelId and projectId.
     */
    private final static String LOCATION_SUCCESS_FACTORY_LIST_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/factorylistbyaround/";
    /**
     * Assigned only in onLocationChanged and read by getFactoryList, so a fetch must not be sent
     * before a location result has been delivered.
     */
    private String Url;
    private String cityId;
    /**
     * The adapter holds this same list instance. New rows appear by appending here and notifying
     * the adapter, and both click listeners index into this list by row position.
     */
    private List<MainTainShopBean> factorylists;

    private String modelId;
    private String projectId;
    private String brandInfo;
    private String projectName;
    private String projectCondition;

    private ChoseShopListViewAdapter adapter;

    //高德
    public AMapLocationClient mLocationClient = null;
    public AMapLocationListener mLocationListener;
    public AMapLocationClientOption mLocationOption = null;
    //緯度
    private String mLatitude = "";
    //經度
    private String mLongitude = "";
    /**
     * Any message triggers one fetch, whatever its what value. onLocationChanged posts these
     * messages and onDestroy clears any that are pending.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getFactoryList();
        }
    };

    @Override
    protected void initData() {
        mContext = ChoseShopActivity.this;
        gson = new Gson();
        projectId = getIntent().getStringExtra("projectId");
        modelId = getIntent().getStringExtra("modelId");
        brandInfo = getIntent().getStringExtra("brandInfo");
        projectName = getIntent().getStringExtra("projectName");
        projectCondition = getIntent().getStringExtra("projectCondition");
        cityId = CityUtil.getCityId(mContext);
        factorylists = new ArrayList<>();
        // The adapter is built around the same list object that getFactoryList later fills.
        adapter = new ChoseShopListViewAdapter(factorylists);


//        获取定位城市
        initAMap();


    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        mLatitude = String.valueOf(location.getLatitude());
        mLongitude = String.valueOf(location.getLongitude());
        // Only a result with error code 0 can select the nearby endpoint; a failed fix always
        // falls back to the stored city's list.
        if ((null != location && location.getErrorCode() == 0)) {
            // Drops the first character of the city code so it can be compared with the stored
            // city id, e.g. a code "0123" becomes "123". A null or empty code yields "", which
            // then goes through the checks below.
            String locationCityId = location.getCityCode() == null || location.getCityCode().isEmpty() ? "" : location.getCityCode().substring(1);
            // The nearby search is chosen when the located city equals the stored city or
            // isInHeBei is false for it. A located city that passes isInHeBei but differs from the
            // stored one falls back to the stored city's list.
            if (CityUtil.getCityId(mContext).equals(locationCityId) || !CityUtil.isInHeBei(locationCityId)) {
                // For example, longitude 114.5 and latitude 38.0 give
                // .../factorylistbyaround/114.5,38.0/ followed by modelId and projectId.
                Url = LOCATION_SUCCESS_FACTORY_LIST_URL + mLongitude + "," + mLatitude + "/" + modelId + "/" + projectId;
            } else {
                Url = LOCATION_FAILED_FACTORY_LIST_URL + modelId + "/" + projectId + "/" + CityUtil.getCityId(mContext);

            }
        } else {
            Url = LOCATION_FAILED_FACTORY_LIST_URL + modelId + "/" + projectId + "/" + CityUtil.getCityId(mContext);

        }
        // Both branches do the same thing: stop the client and post the fetch, so every delivered
        // result leads to a request whether or not location succeeded.
        if (location.getErrorCode() == 0) {
            //停止定位
            mLocationClient.stopLocation();
            mHandler.sendEmptyMessage(0);
        } else {
            mLocationClient.stopLocation();
            mHandler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_shop);
        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("该车型暂无保养商家，敬请期待！");
        // Stays in the loading state until the getFactoryList callback sets Success, Empty or
        // Error.
        loadingLayout.setStatus(LoadingLayout.Loading);

        listView = (ListView) findViewById(R.id.chose_shop_listview);
        listView.setAdapter(adapter);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        // The status-bar placeholder is shown only on KitKat exactly and hidden on later versions;
        // below KitKat the layout's own visibility is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);

        tv_title.setText("保养门店");
        tv_title.setTextSize(18);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before finishing, so it does not stay on screen
                // over the previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the initTitleBar visibility rule each time the screen returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onDestroy() {
        // Drops a pending fetch message so getFactoryList cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels in-flight requests tagged with mContext in getFactoryList, so their callbacks do
        // not update destroyed views.
        OkGo.getInstance().cancelTag(mContext);
        if (mLocationClient != null) {
            // Unregisters the listener before stopping and destroying the client. The field is
            // then nulled, and the null check keeps repeated teardown harmless.
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    private void getFactoryList() {
        OkGo.<String>get(Url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // A body of two characters or fewer, such as "[]", counts as no shops and
                        // shows the empty text. Anything longer is parsed as a JSON array of
                        // MainTainShopBean.
                        if (response.body().length() > 2) {
                            List<MainTainShopBean> list = gson.fromJson(response.body(), new TypeToken<List<MainTainShopBean>>() {
                            }.getType());
                            // Appends rather than replaces, then notifies the adapter, which reads
                            // this same list.
                            factorylists.addAll(list);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure shows the error state and leaves the list
                        // unchanged.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    //初始化高德定位
    private void initAMap() {
        // Built with the application context; onDestroy unregisters and destroys this client.
        mLocationClient = new AMapLocationClient(this.getApplicationContext());
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式，Battery_Saving为低功耗模式，Hight_Accuracy为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(false);
        //设置是否允许模拟位置，不允许模拟位置
        mLocationOption.setMockEnable(false);
        mLocationClient.setLocationListener(this);//为定位客户端设置监听器。
        mLocationClient.setLocationOption(mLocationOption);//为定位客户端设置定位参数。
        // The result is delivered later to onLocationChanged, which builds Url and posts the
        // fetch.
        mLocationClient.startLocation();//启动定位。
    }

    /**
     * Renders factorylists through the reference passed in, so getCount reflects whatever
     * getFactoryList has appended by the time notifyDataSetChanged runs.
     */
    class ChoseShopListViewAdapter extends BaseAdapter {
        private List<MainTainShopBean> lists;
        private LayoutInflater inflater;

        public ChoseShopListViewAdapter(List<MainTainShopBean> lists) {
            this.lists = lists;
            inflater = LayoutInflater.from(ChoseShopActivity.this);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up the row's views only for a new row. A recycled row reuses the
            // holder stored in its tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chose_shop_listview, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.rl_all = (RelativeLayout) convertView.findViewById(R.id.rl_item_chose_shop);
                viewHolder.img_left = (ImageView) convertView.findViewById(R.id.img_left_item_chose_shop);
                viewHolder.img_right = (ImageView) convertView.findViewById(R.id.img_right_item_chose_shop);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title_item_chose_shop);
                viewHolder.call_num = (TextView) convertView.findViewById(R.id.call_num_item_chose_shop);
                viewHolder.address = (TextView) convertView.findViewById(R.id.address_item_chose_shop);
                viewHolder.areaName = (TextView) convertView.findViewById(R.id.tv_area_name_item_chose_shop);
                viewHolder.distance = (TextView) convertView.findViewById(R.id.tv_diatance_item_chose_shop);
                viewHolder.btn = (Button) convertView.findViewById(R.id.btn_item_chose_shop);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image URL is the image host prefix plus the shop's relative path. The same
            // drawable is shown while loading and on failure, so a missing image looks like a
            // pending one.
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + lists.get(position).getImageUrl())
                    .placeholder(R.drawable.watting_square)
                    .error(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .into(viewHolder.img_left);

            viewHolder.title.setText(lists.get(position).getName());
            viewHolder.call_num.setText("电话：" + lists.get(position).getTelephone());
            viewHolder.address.setText("地址：" + lists.get(position).getAddress());
            // A null or empty area name clears the text view.
            if (lists.get(position).getAreaName() != null && lists.get(position).getAreaName().length() > 0) {
                viewHolder.areaName.setText(lists.get(position).getAreaName());
            } else {
                viewHolder.areaName.setText("");
            }
            // A null distance clears the distance text.
            if (lists.get(position).getDistance() != null) {
                viewHolder.distance.setText(lists.get(position).getDistance());
            } else {
                viewHolder.distance.setText("");
            }
            // Fresh listeners are bound on every call because a recycled row shows a different
            // position each time. Each listener captures its row position and looks the shop up in
            // factorylists when clicked.
            viewHolder.btn.setOnClickListener(new ButtonOnClickListener(position));
            viewHolder.rl_all.setOnClickListener(new OnItemViewClickListener(position));
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rl_all;
            TextView distance;
            ImageView img_left;
            ImageView img_right;
            TextView title;
            TextView call_num;
            TextView address;
            TextView areaName;
            Button btn;
        }
    }

    /**
     * Handles the row's button: moves on to plan selection for the shop at the captured position.
     */
    class ButtonOnClickListener implements View.OnClickListener {
        private int position;

        public ButtonOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(ChoseShopActivity.this, ChosePlanActivity.class);
            // Shop id, name, address, phone, coordinates and discount fields come from the list
            // entry at click time.
            intent.putExtra("factoryId", factorylists.get(position).getId());
            intent.putExtra("factoryName", factorylists.get(position).getName());
            intent.putExtra("factoryAddress", factorylists.get(position).getAddress());
            intent.putExtra("factoryCallNum", factorylists.get(position).getTelephone());
            intent.putExtra("factoryLocation_Lng", factorylists.get(position).getLng());
            intent.putExtra("factoryLocation_Lat", factorylists.get(position).getLat());
            // The model and project extras received in initData are passed on unchanged, so
            // ChosePlanActivity gets the same selection context.
            intent.putExtra("modelId", modelId);
            intent.putExtra("projectId", projectId);
            intent.putExtra("brandInfo", brandInfo);
            intent.putExtra("projectName", projectName);
            intent.putExtra("projectCondition", projectCondition);
            intent.putExtra("discount", factorylists.get(position).getDiscount());
            intent.putExtra("discountType", factorylists.get(position).getDiscountType());
            Log.e("TAG", factorylists.get(position).toString());
            startActivity(intent);
        }
    }

    /**
     * Handles taps on the row body: opens the shop's own page in the web activity, using the shop
     * name as the title.
     */
    class OnItemViewClickListener implements View.OnClickListener {
        private int position;

        public OnItemViewClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(ChoseShopActivity.this, MyPrimWebActivity.class);
            intent.putExtra("web_url", factorylists.get(position).getUrl());
            intent.putExtra("title", factorylists.get(position).getName());
            startActivity(intent);
        }
    }


}
