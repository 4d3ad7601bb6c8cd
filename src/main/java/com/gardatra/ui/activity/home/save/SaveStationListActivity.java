/*
 * Shows a paged, pull-to-refresh list of rescue stations fetched from the server for the device's
 * position. initData builds the adapter and checks the fine-location permission. A granted
 * permission leads to a single high-accuracy AMap fix, and its callback issues the first refresh
 * whether or not the fix succeeded; a denial issues that refresh without coordinates. getData
 * builds a REST URL from city id, longitude, latitude, page and page size, parses the JSON array
 * with Gson and passes it to setDatas, which replaces or appends adapter rows and decides whether
 * more pages remain. The page counter is shared by refresh, load-more and error handling.
 */
package com.gardatra.ui.activity.home.save;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gardatra.control.adapter.SaveStationAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.SaveStationBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * @Description: 救援站列表
 */
public class SaveStationListActivity extends BaseActivity implements AMapLocationListener{

    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Created only in initLocation when a network is available, so it can still be null in
     * onDestroy, which checks for that.
     */
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;

    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;// 权限请求码

    private Context mContext;
    private Gson gson;
    private SaveStationAdapter adapter;

    /**
     * Both stay 0 when no fix arrives, so the request then carries "0.0,0.0" as its coordinates.
     */
    private double latitude = 0d;
    private double longitude = 0d;

    private static final String GET_SAVE_STATION_LIST_URL = "/rest/enterprise/getrescue/";

    /**
     * Zero-based page index sent in the URL. Refresh resets it to 0, each load-more increments it
     * before requesting, and a failed load-more decrements it so that a retry asks for the same
     * page.
     */
    private int page = 0;

    private static final int PAGE_SIZE = 15;
    /**
     * REFRESH and LOAD_MORE tell the shared getData callback whether to replace the rows or append
     * to them.
     */
    private static final int REFRESH = 100;
    private static final int LOAD_MORE = 101;

    private List<SaveStationBean> saveStationBeanList;

    @Override
    protected void initData() {

        // initView uses mContext and adapter, so this setup has to run before it.
        mContext = this;
        gson = new Gson();

        //初始化列表适配器
        saveStationBeanList = new ArrayList<>();
        // The adapter starts bound to the empty list; the first successful refresh replaces that
        // list through setNewData.
        adapter = new SaveStationAdapter(mContext, R.layout.item_save_station_recyclerview,saveStationBeanList);

        //Android6.0获取位置权限
        checkLocationPermission();

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_save_station_list);

        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        //首先显示加载图标
        loadingLayout.setStatus(LoadingLayout.Loading);
        //设置SwipeRefreshLayout的颜色变化
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        //设置SwipeRefreshLayout的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Load-more is switched off so it cannot fire while the first page is being
                // fetched again. Only a non-empty refresh response turns it back on, so it stays
                // off after an empty or failed refresh.
                page = 0;
                adapter.setEnableLoadMore(false);
                getData(page,REFRESH);
            }
        });

        //设置布局管理器
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        //设置item上下分割线
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        //监听上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // The counter is advanced before the request; onError undoes this if the request
                // fails.
                page++;
                getData(page,LOAD_MORE);

            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //获取列表当前点击的数据
                SaveStationBean saveStationBean = (SaveStationBean) adapter.getItem(position);
                // Only items with a non-null distance open the detail screen, and the item id is
                // passed as the string extra "Eid".
                if (saveStationBean.getDistance() != null) {
                    Intent intent = new Intent(mContext, LMSJDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(saveStationBean.getId()));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * @Description 设置TitleBar
     */
    private void initTitleBar() {

        View statusBarView = findViewById(R.id.status_bar_content);
        // The status bar placeholder is shown only on exactly KitKat and hidden above it; below
        // KitKat it keeps whatever the layout sets.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            statusBarView.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            statusBarView.setVisibility(View.VISIBLE);
        }
        LinearLayout lLayoutLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout lLayoutBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        lLayoutLocation.setVisibility(View.GONE);
        lLayoutBack.setVisibility(View.VISIBLE);
        tvTitle.setText("救援服务");
        tvTitle.setTextSize(18);

        lLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The soft keyboard is hidden before finishing so it does not linger over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * @Description:初始化定位，获取定位信息
     */
    private void initLocation() {

        // Without a network no client is created, so no location callback arrives and no fetch
        // starts from this path, and the loading status set in initView remains.
        if(MainActivity.isNetworkAvailable(this)){
            //初始化定位
            aMapLocationClient = new AMapLocationClient(mContext);

            //初始化定位参数
            locationClientOption = new AMapLocationClientOption();

            //设置定位模式为高精度模式,Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            //只进行一次定位
            locationClientOption.setOnceLocation(true);

            //获取定位地址
            locationClientOption.setNeedAddress(true);

            //获取定位信息
            aMapLocationClient.setLocationListener(this);
            // With once-location set, the listener is expected to be called for a single fix.
            aMapLocationClient.setLocationOption(locationClientOption);
            aMapLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Both branches fetch the first page. On failure the coordinates keep their earlier
        // values, which are 0 on the first run.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //可在其中解析amapLocation获取相应内容。
            if (aMapLocation.getCityCode() != null && aMapLocation.getCityCode().length() > 0) {
                aMapLocation.getCityCode().substring(1);
            }
            latitude = aMapLocation.getLatitude();//获取纬度
            longitude = aMapLocation.getLongitude();//获取经度

            adapter.setEnableLoadMore(false);
            getData(page,REFRESH);
        } else {
            adapter.setEnableLoadMore(false);
            getData(page,REFRESH);
        }

        // The client is stopped after the callback so no further fixes are delivered.
        aMapLocationClient.stopLocation();
    }

    private void getData(int pageIndex, final int type) {

        // Longitude comes before latitude. For example, page 2 at longitude 114.5 and latitude
        // 38.0 gives the head + "/rest/enterprise/getrescue/" + cityId + "/114.5,38.0/30/2/15".
        String DATA_URL = UrlUtil.getDataUrlHead()
                + GET_SAVE_STATION_LIST_URL
                + CityUtil.getCityId(mContext)
                + "/" + longitude + "," + latitude
                + "/30"
                + "/" + pageIndex
                + "/" + PAGE_SIZE;
        // The request is tagged with mContext so onDestroy can cancel it before its callback
        // touches the views.
        OkGo.<String>get(DATA_URL)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        // A body of two characters or fewer, such as "[]", is treated as no
                        // results.
                        if (response.body().length() > 2){

                            loadingLayout.setStatus(LoadingLayout.Success);
                            List list = gson.fromJson(response.body(),
                                    new TypeToken<List<SaveStationBean>>() {
                                    }.getType());
                            // A refresh replaces the rows, stops the spinner and re-enables
                            // load-more. A load-more only appends.
                            if (type == REFRESH) {
                                setDatas(true,list);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false,list);
                            }

                        } else {
                            // An empty refresh shows the Empty state, and an empty load-more marks
                            // the list as fully loaded.
                            if (type == REFRESH){
                                loadingLayout.setStatus(LoadingLayout.Empty);
                                swipeRefreshLayout.setRefreshing(false);
                            } else {
                                adapter.loadMoreEnd(false);
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed refresh keeps any rows already shown and switches to the Error
                        // state only when the adapter holds none.
                        if (type == REFRESH) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (adapter.getData().isEmpty()) {
                                loadingLayout.setStatus(LoadingLayout.Error);
                            }
                        } else {
                            // Restores the page counter so the next load-more retries the same
                            // page.
                            page--;
                            adapter.loadMoreFail();
                        }
                    }
                });

    }

    /**
     * A null list counts as size 0. A page shorter than PAGE_SIZE is taken as the last one, so 15
     * rows call loadMoreComplete and 9 rows call loadMoreEnd. The refresh flag is passed to
     * loadMoreEnd, so a short page behaves differently after a refresh than after a load-more.
     */
    private void setDatas(boolean refresh, List datas) {

        int size = datas == null ? 0 : datas.size();
        if (refresh) {
            adapter.setNewData(datas);
        } else {
            adapter.addData(datas);
        }
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * @Description:检查获取定位权限
     */
    private void checkLocationPermission(){

        // Only a missing permission triggers the request; its result returns through
        // onRequestPermissionsResult with REQUEST_ACCESS_FINE_LOCATION.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        }else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION){
            // grantResults is empty when the request is cancelled, so that case counts as denied.
            // Denial shows a toast and loads the list without a fix.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                initLocation();
            }else {
                new ToastUtil().setMessage(mContext,"未开启定位权限,请手动到设置去开启权限",R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                adapter.setEnableLoadMore(false);
                getData(page,REFRESH);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending list requests and releases the location client before the activity is
        // torn down.
        OkGo.getInstance().cancelTag(mContext);
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
            aMapLocationClient = null;
        }
        super.onDestroy();
    }
}
