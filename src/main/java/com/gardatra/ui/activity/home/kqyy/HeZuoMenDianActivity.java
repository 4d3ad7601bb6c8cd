/*
 * Lists partner stores that match the chosen service ids and returns the one the user taps to the
 * caller. The store list loads once when the view is built, using coordinates of 0. If location
 * permission is already granted and a network is available, a one-shot location request is
 * started. Its callback stores latitude and longitude and loads the list again. A tap sends
 * "mendian_id" and "mendian_name" back with RESULT_OK and closes the screen.
 */
package com.gardatra.ui.activity.home.kqyy;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.kqyy.adapter.HeZuoMenDianAdapter;
import com.gardatra.ui.activity.mine.model.GetHeZuoStoreBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HeZuoMenDianActivity extends BaseActivity implements AMapLocationListener {

    private TextView tv_Title_Top;
    private List<GetHeZuoStoreBean.DataBean.ListBean> list = new ArrayList<>();
    private RecyclerView rv_hezuo;
    private HeZuoMenDianAdapter storeAdapter;

    private String ids = "";
    private static final String GET_STORE_LIST = "/api/store/list";

    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;

    /**
     * Set by onLocationChanged to 0 when the located city matches the stored city id, and to 1
     * otherwise. load does not send it.
     */
    private int categoryId = 0;
    private int flag = 1;//判断是否跨城市
    /**
     * Both coordinates stay 0 until a successful location fix, and are sent as 0 before that.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Read from the "mealId" extra, defaulting to 0 when the caller had no ticket to pass.
     */
    private int mealid = 0;

    @Override
    protected void initData() {
        ids = getIntent().getStringExtra("ids");//根据服务项目检索对应的门店
        // The caller sends mealId only when it has a ticket, so 0 here means no ticket.
        mealid = getIntent().getIntExtra("mealId",0);
        /*获取定位*/
        checkLocationPermission();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hezuomendian);
        RelativeLayout bar = findViewById(R.id.bar);
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("合作门店");

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rv_hezuo = findViewById(R.id.rv_hezuo);
        storeAdapter = new HeZuoMenDianAdapter(this, list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_hezuo.setLayoutManager(manager);
        rv_hezuo.setAdapter(storeAdapter);
        rv_hezuo.setNestedScrollingEnabled(false);

        storeAdapter.setmOnItemClickListener(new HeZuoMenDianAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // The id is concatenated with "" so the caller can read it back with getString.
                Intent data = new Intent();
                //把返回数据存入Intent
                data.putExtra("mendian_id", "" + list.get(position).getStoreEntity().getId());
                data.putExtra("mendian_name", list.get(position).getStoreEntity().getName());
                //设置返回数据
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // This first load runs before any location fix, so the coordinates are 0. A later fix
        // calls load again.
        load();
    }

    private void load() {
        HttpParams params = new HttpParams();
        params.put("signIds",ids);
        params.put("lat",latitude);
        params.put("lon",longitude);
        // Only a mealId of exactly 3 adds the extra "text" parameter to the request.
        if(mealid==3){
            params.put("text","m3");
        }
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_STORE_LIST).params(params).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                GetHeZuoStoreBean bean = new Gson().fromJson(response.body(), GetHeZuoStoreBean.class);
                if (bean.getCode() == 200) {
                    // Contents are replaced, not appended, so a second load after the location fix
                    // shows only the new result. The tap handler reads this same list by position.
                    if (list.size() != 0) {
                        list.clear();
                    }
                    list.addAll(bean.getData().getList());
                    storeAdapter.setList(list);
                }
            }
        });
    }

    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

    /*检查位置权限*/
    private void checkLocationPermission() {
        // When permission is missing, only a request is made here. initLocation is reached from
        // this file only through the else branch.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // 应用没有位置信息权限，请求权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            // 应用已经有位置信息权限，可以直接使用
            initLocation();
        }
    }

    /*初始化定位信息*/
    private void initLocation() {
        // Without a network no client is created and aMapLocationClient stays null, which is why
        // onDestroy checks it for null.
        if (MainActivity.isNetworkAvailable(this)) {
            aMapLocationClient = new AMapLocationClient(this);
            locationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 只定位一次
            locationClientOption.setOnceLocation(true);
            locationClientOption.setNeedAddress(true);
            aMapLocationClient.setLocationListener(this);
            aMapLocationClient.setLocationOption(locationClientOption);
            aMapLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Both outcomes call load. Only a fix with error code 0 updates the coordinates and flag
        // first.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            /*首先需要拿到城市id进行对比判断是否跨城市*/
            String cityCode = aMapLocation.getCityCode();
            // Drops the first character of the city code before comparing it with the id from
            // CityUtil.
            String cityId = cityCode.substring(1);
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();
            if (cityId.equals(CityUtil.getCityId(this))) {
                //在当前城市
                flag = 0;
            } else {
                //在跨城市
                flag = 1;
            }
            /*执行获取信息*/
            load();
        } else {
            /*定位失败时仍获取门店*/
            load();
        }
        // The option is already one-shot, and this also stops the client once the single callback
        // has arrived.
        aMapLocationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client only if initLocation created one.
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
