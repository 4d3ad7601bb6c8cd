/*
 * Shows merchants in two parts: a two-page category pager on top and a list of nearby merchants
 * below, both filled from REST calls. Loading starts in initData with a check of the fine-location
 * permission. If it is granted, one AMap fix is requested. The location callback, or the denial
 * branch of the permission result, then fires the grid and list requests once. The list URL reads
 * the latitude, longitude and flag that the callback writes. A tapped row opens one of three
 * detail screens, chosen by its category.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.LMSJAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.LMSJGridViewBean;
import com.gardatra.model.LMSJListBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.lmsj.car4s.Car4sShopActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.fragment.lmsj.LMSJItemFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AMapLocationListener so initLocation can register the activity itself, making
 * onLocationChanged the only place a fix arrives.
 */
public class LMSJActivity extends BaseActivity implements AMapLocationListener {

    public static final String TAG = LMSJActivity.class.getSimpleName();

    private Context mContext;

    /**
     * Appended to UrlUtil.getDataUrlHead() with nothing after it to fetch the categories for the
     * pager.
     */
    private final String URL_GRIDVIEW = "/rest/enterprise/categorylist";
    /**
     * Path prefix for the nearby-merchant query; getListViewInfo appends seven slash-separated
     * segments to it, starting with the city id.
     */
    private final String URL_LISTVIEW = "/rest/enterprise/getnearareas/";
    /**
     * Only the list callback sets this to Success; both error callbacks set it to Error.
     */
    private LoadingLayout loadingLayout;
    /**
     * Tracks the list request alone and is the only layout here that shows the Empty state.
     */
    private LoadingLayout item_LoadingLayout;

    private ViewPager viewPager;
    private LMSJAdapter adapter;
    /**
     * The same instance is handed to LMSJPageAdapter, so adding fragments here and notifying that
     * adapter is how pages appear.
     */
    private List<LMSJItemFragment> fragments;
    private LMSJPageAdapter fragmentsAdapter;
    private List<LMSJGridViewBean> grid_lists = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Backing rows for adapter; getListViewInfo only ever appends to it.
     */
    private List<LMSJListBean> list_lists = new ArrayList<>();
    private FlycoPageIndicaor indicaor;

    private Gson gson;

    private View status_bar_content;

    /**
     * Created only in initLocation, so it stays null when permission is denied or no network is
     * reported, which onDestroy checks for.
     */
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;

    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Sent as a list URL segment; nothing in this class changes it from 0.
     */
    private int categoryId = 0;
    private int flag = 1;// 0 为 本市 1 为全国
    /**
     * Stays 0 until a successful fix, so a request made without one sends "0.0,0.0" as its
     * coordinate segment.
     */
    private double latitude = 0;
    private double longitude = 0;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        fragments = new ArrayList<>();
        // Given the same fragments list that getGridViewInfo later fills.
        fragmentsAdapter = new LMSJPageAdapter(getSupportFragmentManager(), fragments);


        // Created here and attached to the RecyclerView in initView, which therefore needs
        // initData to have run first.
        adapter = new LMSJAdapter(mContext, R.layout.item_lmsj_recyclerview, list_lists);
        // Starts the location chain that ends in the grid and list requests. If permission is
        // denied, both are requested without a fix.
        checkLocationPermission();// 检查定位权限
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_lmsj);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        item_LoadingLayout = (LoadingLayout) findViewById(R.id.item_loading_layout);
        setStatusBar(R.color.theme_dark);
        initTitleBar();
        viewPager = (ViewPager) findViewById(R.id.league_of_business_viewpager);

        recyclerView = (RecyclerView) findViewById(R.id.league_of_business_recyclerview);
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, DividerItemDecoration.VERTICAL, R.color.bg_layout));
        recyclerView.setAdapter(adapter);

        // Chooses the destination by the row's category string. "1" opens the 4S shop screen with
        // six extras built from the row, "2" opens the driving-school screen, and any other value
        // opens the generic detail screen; the last two pass only the id, as "Eid".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LMSJListBean lmsjListBean = (LMSJListBean) adapter.getItem(position);

                if (lmsjListBean.getCategory().equals("1")) {
                    // The row's image path gets the image host from UrlUtil in front of it; the
                    // other values go through unchanged, except the numeric id, which becomes a
                    // string.
                    String img_url = UrlUtil.getImgUrlHead() + lmsjListBean.getS4ImageUrl();
                    String shop_profile_url = lmsjListBean.getS4Url();
                    String shop_name = lmsjListBean.getName();
                    String address = lmsjListBean.getS4Address();
                    String eid = String.valueOf(lmsjListBean.getId());
                    String telephone = lmsjListBean.getS4Phone();

                    Intent intent = new Intent();
                    intent.setClass(mContext, Car4sShopActivity.class);
                    intent.putExtra("img_url", img_url);
                    intent.putExtra("shop_profile_url", shop_profile_url);
                    intent.putExtra("shop_name", shop_name);
                    intent.putExtra("address", address);
                    intent.putExtra("eid", eid);
                    intent.putExtra("telephone", telephone);
                    startActivity(intent);
                } else if (lmsjListBean.getCategory().equals("2")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, DriverSchoolDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(list_lists.get(position).getId()));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LMSJDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(list_lists.get(position).getId()));
                    startActivity(intent);

                }
            }
        });


        viewPager.setAdapter(fragmentsAdapter);
        indicaor = (FlycoPageIndicaor) findViewById(R.id.indicator_round_rectangle);
        // Both layouts start in Loading and leave it only when a request callback sets Success,
        // Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        item_LoadingLayout.setEmptyText("暂无口碑商家");
        item_LoadingLayout.setStatus(LoadingLayout.Loading);
    }

    /**
     * Serves pages straight from the shared fragment list, so the page count is whatever
     * getGridViewInfo has added, zero until it succeeds.
     */
    class LMSJPageAdapter extends FragmentPagerAdapter {

        private List<LMSJItemFragment> fragmentList;

        public LMSJPageAdapter(FragmentManager fm, List<LMSJItemFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above API 19 the placeholder view is removed, on exactly 19 it is shown, and below 19 it
        // keeps its layout visibility; onResume repeats the check.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {//大于4.4
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_lmsj_ll_back);
        RelativeLayout search = (RelativeLayout) findViewById(R.id.title_bar_lmsj_ll_search);

        back.setVisibility(View.VISIBLE);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, LMSJSearchActivity.class);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard through the decor view's window token before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    private void getGridViewInfo() {
        // Only a successful call adds pages; a failure sets loadingLayout to Error and leaves the
        // pager with no pages.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + URL_GRIDVIEW).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no categories
                        // and adds no pages.
                        if (response.body().length() > 2) {

                            grid_lists = gson.fromJson(response.body(), new TypeToken<List<LMSJGridViewBean>>() {
                            }.getType());
                            List<LMSJGridViewBean> grid_lists_first = new ArrayList<>();
                            List<LMSJGridViewBean> grid_lists_second = new ArrayList<>();

                            // The first ten categories go to page one and the rest to page two.
                            // For example, 14 categories split 10 and 4, while 7 give 7 and an
                            // empty second page, because both fragments are added every time.
                            int i = 0;
                            for (LMSJGridViewBean lmsjGridViewBean : grid_lists) {
                                if (i < 10) {
                                    grid_lists_first.add(lmsjGridViewBean);
                                } else {
                                    grid_lists_second.add(lmsjGridViewBean);
                                }

                                Log.i(TAG, "onSuccess: " + lmsjGridViewBean.toString());
                                i++;
                            }
                            fragments.add(LMSJItemFragment.newInstance(grid_lists_first));
                            fragments.add(LMSJItemFragment.newInstance(grid_lists_second));
                            fragmentsAdapter.notifyDataSetChanged();
                            // Binds the indicator with the current page count, which is 2 after
                            // one successful call.
                            indicaor.setViewPager(viewPager, fragments.size());
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingLayout.setStatus(LoadingLayout.Error);
                        Log.e(TAG, "onError: " + response.body());
                    }
                });
    }

    private void getListViewInfo() {
        // The segments after the prefix are the CityUtil city id, "longitude,latitude", then
        // 50000, categoryId, flag, 1 and 100 in that order. With no fix and default values this
        // gives "<cityId>/0.0,0.0/50000/0/1/1/100".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + URL_LISTVIEW + CityUtil.getCityId(mContext) + "/" + longitude + "," + latitude + "/" + 50000 + "/" + categoryId + "/" + flag + "/" + 1 + "/" + 100)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Rows are appended and the list is set to Success, while a body of two
                        // characters or fewer sets it to Empty. Either way loadingLayout becomes
                        // Success here.
                        if (response.body().length() > 2) {

                            List<LMSJListBean> temp = gson.fromJson(response.body(), new TypeToken<List<LMSJListBean>>() {
                            }.getType());
                            for (LMSJListBean lmsjListBean : temp) {
                                list_lists.add(lmsjListBean);
                            }
                            adapter.notifyDataSetChanged();
                            item_LoadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            item_LoadingLayout.setStatus(LoadingLayout.Empty);
                        }
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Marks both layouts as Error; nothing in this class retries the request.
                        loadingLayout.setStatus(LoadingLayout.Error);
                        item_LoadingLayout.setStatus(LoadingLayout.Error);
                        Log.e(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 定义定位回调函数
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // The fix's city code has its first character dropped before it is compared with
                // the stored city id. A null or empty code becomes "", which matches only an empty
                // stored id.
                String cityId = amapLocation.getCityCode() == null || amapLocation.getCityCode().isEmpty() ? "" : amapLocation.getCityCode().substring(1);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // 0 为 本市 1 为全国
                if (cityId.equals(CityUtil.getCityId(mContext))) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                // Every branch makes the same two requests; only a successful fix updates the
                // coordinates and flag before them.
                getGridViewInfo();
                getListViewInfo();
            } else {
                getGridViewInfo();
                getListViewInfo();
            }
        } else {
            getGridViewInfo();
            getListViewInfo();
        }
        // Stops the one-shot client once the requests are queued. The client is non-null here
        // because this listener is registered only in initLocation.
        aMapLocationClient.stopLocation();
    }

    @Override
    protected void onResume() {
        // onPause passes the same page label, so the start and end events pair up.
        StatService.onPageStart(this, "联盟商家");
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {//大于4.4
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        StatService.onPageEnd(this, "联盟商家");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests tagged with mContext, which every request in this class uses as
        // its tag.
        OkGo.getInstance().cancelTag(mContext);
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        super.onDestroy();
    }

    private void checkLocationPermission() {
        // Without the permission it asks for it and returns. The answer arrives in
        // onRequestPermissionsResult, which either starts location or loads without a fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ACCESS_FINE_LOCATION);
            return;
        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            // An empty result array, which comes back when the request is cancelled, counts as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                getGridViewInfo();
                getListViewInfo();
                return;
            }
        }
    }

    private void initLocation() {
        // When MainActivity.isNetworkAvailable returns false, no client is created, no fix
        // arrives, and onLocationChanged never issues the grid and list requests.
        if (MainActivity.isNetworkAvailable(this)) {
            aMapLocationClient = new AMapLocationClient(mContext);             //初始化定位
            locationClientOption = new AMapLocationClientOption();                  //初始化定位参数
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);  //设置定位模式,有Hight_Accuracy（高精度），Battery_Saving（低功耗），Device_Sensors（仅使用设备）
            locationClientOption.setOnceLocation(true);                         //默认false，如果设置为true，则只会执行一次定位
            locationClientOption.setNeedAddress(true);
            // The listener is set before startLocation so the single fix is delivered to
            // onLocationChanged.
            aMapLocationClient.setLocationListener(this);                          //设置定位回调监听
            aMapLocationClient.setLocationOption(locationClientOption);             //给定位客户端对象设置定位参数
            aMapLocationClient.startLocation();                                     //启动定位
        }
    }

}
