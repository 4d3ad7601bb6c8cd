/*
 * Shows a paged list of nearby schools for the category id passed in the intent extra "id".
 * Startup checks the location permission and takes one location fix, which sets the coordinates
 * and a same-city flag that every later request carries. Whichever way that ends, getData is
 * called for page 1 as a refresh. getData builds the URL from the city id, coordinates, category,
 * flag and page, and its callback drives setDatas, the swipe spinner and the loading layout.
 * Pull-to-refresh resets the shared num field to 1, and load-more advances it.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.LMSJAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.LMSJListBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:   驾校列表页
 */

public class DriverSchoolActivity extends BaseActivity implements AMapLocationListener {
    private static final String TAG = DriverSchoolActivity.class.getSimpleName();
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    /**
     * Serves both as the page length sent in the URL and as the threshold in setDatas: a page
     * shorter than this ends load-more.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * getData appends
     * /{cityId}/{longitude},{latitude}/50000/{categoryId}/{flag}/{page}/{PAGE_SIZE} to this path.
     */
    private static final String GET_DATA_URL = "/rest/enterprise/getnearareas/";
    /**
     * REFRESH and LOAD_MORE tell the shared callback in getData which mode it is in: REFRESH
     * replaces the list and drives the swipe spinner and loading layout, while LOAD_MORE appends
     * and drives the adapter's load-more footer.
     */
    private static final int REFRESH = 100;
    private static final int LOAD_MORE = 101;
    /**
     * Request code matched in onRequestPermissionsResult to recognise the answer to
     * checkLocationPermission's request.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;
    private Context mContext;
    private String categoryId;//类别id 必要
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LMSJAdapter adapter;
    private List<LMSJListBean> driverSchoolBeanList;
    /**
     * 1-based number of the last page requested; onLoadMoreRequested increments it before
     * requesting, and a failed load-more decrements it again.
     */
    private int num = 1;
    private Gson gson;
    //高德地图
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;
    /**
     * Sent as a URL segment; onLocationChanged sets 0 when the located city matches CityUtil's
     * city id and 1 otherwise, so it keeps the default 1 if no fix succeeds.
     */
    private int flag = 1;//默认为不是同一城市  传到后台拿数据
    /**
     * Both coordinates stay 0 until a successful fix, so a request after a refused permission or a
     * failed fix sends "0.0,0.0".
     */
    private double latitude = 0;//纬度
    private double longitude = 0;//经度

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        categoryId = getIntent().getStringExtra("id");
        driverSchoolBeanList = new ArrayList<>();
        // initView attaches and configures this adapter, so it relies on initData having run
        // first.
        adapter = new LMSJAdapter(mContext, R.layout.item_lmsj_recyclerview, driverSchoolBeanList);
        // The first page is requested from onLocationChanged, or at once if permission is
        // refused. With no network nothing is fetched until the user pulls to refresh.
        checkLocationPermission();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school);
        setStatusBar(R.color.theme_dark);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Disables load-more so a footer request cannot run during the refresh; only a
                // refresh that returns data switches it back on.
                num = 1;
                adapter.setEnableLoadMore(false);
                getData(num, REFRESH, latitude, longitude);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.driver_school_recyclerview);
        LinearLayoutManager layout = new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item's id is passed as a string under the extra "Eid" to the detail
                // screen.
                LMSJListBean bean = (LMSJListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DriverSchoolDetailActivity.class);
                intent.putExtra("Eid", String.valueOf(bean.getId()));
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: after the first page num is 1, so this requests page 2; onError steps
                // it back if that request fails.
                num++;
                getData(num, LOAD_MORE, latitude, longitude);
            }
        });
        recyclerView.setAdapter(adapter);
        // The screen stays in the loading state until the first getData response sets Success,
        // Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder view is shown only on API 19 (KitKat) and hidden above it; below KitKat
        // its layout visibility is left unchanged. onResume repeats this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_lmsj_ll_back);
        RelativeLayout llSearch = (RelativeLayout) findViewById(R.id.title_bar_lmsj_ll_search);
        llBack.setVisibility(View.VISIBLE);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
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
        super.onDestroy();
        // Cancels the requests getData tagged with this activity, so no callback reaches the views
        // after destruction; the location client exists only if initLocation ran, hence the null
        // check.
        OkGo.getInstance().cancelTag(mContext);
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
    }

    /*
    * 获取驾校数据
    * */
    private void getData(int num, final int type, double latitude, double longitude) {
        // Example: city id 311, longitude 116.4, latitude 39.9, category 7, flag 0 and page 2 give
        // a path ending /311/116.4,39.9/50000/7/0/2/15. Longitude comes before latitude, and the
        // parameter num, not the field, picks the page.
        GetRequest<String> request = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL +
                CityUtil.getCityId(mContext) + "/" + longitude + "," + latitude + "/50000/" + categoryId + "/" + flag + "/" + num + "/" + PAGE_SIZE)
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body of two characters or fewer, such as the empty JSON array "[]", counts as
                // no data. On a refresh an empty result shows the empty state; after a load-more
                // it ends load-more.
                if (response.body().length() > 2) {
                    // The body is parsed as a JSON array of LMSJListBean.
                    List<LMSJListBean> lmsjListBeanList = gson.fromJson(response.body(), new TypeToken<List<LMSJListBean>>() {
                    }.getType());
                    if (type == REFRESH) {//刷新
                        setDatas(true, lmsjListBeanList);
                        swipeRefreshLayout.setRefreshing(false);
                        // Switches load-more back on after onRefresh disabled it.
                        adapter.setEnableLoadMore(true);
                    } else {
                        setDatas(false, lmsjListBeanList);
                    }
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    if (type == REFRESH) {
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Empty);
                    } else {
                        // false keeps the end-of-list footer visible below the items already
                        // shown.
                        adapter.loadMoreEnd(false);
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed refresh switches the whole screen to the error state; a failed
                // load-more fails the footer and steps the page back.
                if (type == REFRESH) {
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setStatus(LoadingLayout.Error);
                } else {
                    // The class qualifier is needed because the parameter num shadows the field;
                    // after the decrement, the next onLoadMoreRequested increments back to the
                    // same page and retries it.
                    DriverSchoolActivity.this.num--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Every branch requests page 1 as a refresh, so the list loads even without a fix; on a
        // null or failed fix, the coordinates and flag keep their current values.
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                String cityCode = aMapLocation.getCityCode();
                // Drops the first character, e.g. "0311" becomes "311", before comparing with
                // CityUtil.getCityId; a null or empty code is not passed to substring.
                String currentCity = cityCode == null || cityCode.isEmpty() ? "" : cityCode.substring(1);//去除前面的‘0’
                latitude = aMapLocation.getLatitude();//获取纬度
                longitude = aMapLocation.getLongitude();//获取经度
                if (currentCity.equals(CityUtil.getCityId(mContext))) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                getData(1, REFRESH, latitude, longitude);
            } else {
                //定位失败，用默认经纬度获取数据
                getData(1, REFRESH, latitude, longitude);
            }
        } else {
            getData(1, REFRESH, latitude, longitude);
        }
        // aMapLocationClient is non-null here because only initLocation registers this listener,
        // right after creating the client.
        aMapLocationClient.stopLocation();//定位完成后停止定位
    }

    /*
    * 请求完成后数据处理方法
    * */
    private void setDatas(boolean isRefresh, List<LMSJListBean> lmsjListBeanList) {
        // A null list counts as zero items, so it is treated as a short final page.
        int size = lmsjListBeanList == null ? 0 : lmsjListBeanList.size();
        if (isRefresh) {
            adapter.setNewData(lmsjListBeanList);
        } else {
            adapter.addData(lmsjListBeanList);
        }
        // Example: a refresh returning 8 items calls loadMoreEnd(true), which hides the footer
        // entirely; a load-more returning 8 calls loadMoreEnd(false), which shows the end footer;
        // a full page of 15 calls loadMoreComplete, so the next scroll to the bottom requests
        // another page.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        int hasLocationPermissionIsGet = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // When the permission is not yet granted, the system asks the user, and the answer arrives
        // in onRequestPermissionsResult instead of here.
        if (hasLocationPermissionIsGet != PackageManager.PERMISSION_GRANTED) {
            // 如果没有权限，则向用户请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ACCESS_FINE_LOCATION);
        } else {
            //有权限，则直接获取定位
            initLocation();
        }
    }

    /**
     * 请求权限的响应
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(
                requestCode,
                permissions,
                grantResults);

        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            // An empty grantResults, as when the request is interrupted, counts as refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许获取定位,开始定位
                initLocation();
            } else {
                //给出弹窗提示用户开启权限
                new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                        .show();
                // Without permission, the list still loads, using the default coordinates and
                // flag.
                getData(1, REFRESH, latitude, longitude);
            }
        }
    }

    private void initLocation() {
        // Without a network, no client is created, no fix is taken and no request is made, so
        // aMapLocationClient stays null.
        if (MainActivity.isNetworkAvailable(this)) {
            aMapLocationClient = new AMapLocationClient(mContext);
            locationClientOption = new AMapLocationClientOption();
            //设置高精度定位
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 只定位一次，并返回地址信息
            locationClientOption.setOnceLocation(true);
            locationClientOption.setNeedAddress(true);
            // 为定位设置定位回调监听,通知结果
            aMapLocationClient.setLocationListener(this);
            // 给定位客户端对象设置定位参数
            aMapLocationClient.setLocationOption(locationClientOption);
            //启动定位
            aMapLocationClient.startLocation();
        }
    }
}
