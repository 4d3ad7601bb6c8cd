/*
 * Lets the user choose the current city or district. On start it shows a non-cancellable locating
 * dialog, checks the fine-location permission and asks AMap for one high-accuracy fix. The
 * location callback stores either the located city or a fallback city through CityUtil, shows the
 * stored name, then fetches the opened-city list, which fills the list view and dismisses the
 * dialog. Tapping the change-area label toggles a three-column district grid for the shown city.
 * Picking a district, an opened city or the current city stores the choice and closes the screen;
 * the last two first show a switching dialog for 800 ms.
 */
package com.gardatra.ui.activity.home;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.R;
import com.gardatra.control.adapter.ChangeAreaAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.CityAreaBean;
import com.gardatra.model.CityBean;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ChangeCityActivity extends BaseActivity implements AMapLocationListener {
    /**
     * Both paths are appended to UrlUtil.getDataUrlHead(); for the area path the city name is
     * concatenated as is, e.g. ".../arealist/唐山".
     */
    private static final String GET_OPEN_CITIES_URL = "/rest/app/citylist"; //获取已开通的城市列表
    private static final String GET_AREA_BY_CITY_URL = "/rest/app/city/arealist/";//根据cityName获取区域
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * permission request.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;
    private Context mContext;

    private ListView lv_Open_Cities;
    private ChangeCityListViewAdapter adapter;

    /**
     * The same list instance is handed to adapter, so it is only cleared and refilled, never
     * reassigned, or the list view would keep showing the old data.
     */
    private List<CityBean.OpenListBean> openListBeans;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private ChangeAreaAdapter mAdapter;
    /**
     * Shared with mAdapter and indexed by the grid click position, so it is likewise mutated in
     * place.
     */
    private List<CityAreaBean> cityAreaBeanList;

    /**
     * Reassigned whenever a switching dialog is shown; mHandler and the open-city callbacks
     * dismiss whichever dialog is current at that moment.
     */
    private LoadingDialog loadingDialog;

    private Gson gson;

    private TextView tv_Change_Area;
    private TextView tv_Current_City;
    /**
     * True while the district panel (loadingLayout) is visible; the change-area click flips it.
     */
    private boolean isShow = false;

    /**
     * Read in onLocationChanged for USER_CITY_ID and USER_CITY_NAME; the failure branch there
     * writes the same keys directly.
     */
    private SharedPreferences sp_user = null;//保存用户信息SP
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;

    /**
     * Built during field initialisation, so it runs on the looper of the thread that creates the
     * activity. Any message dismisses the current dialog and closes the screen; it is posted with
     * an 800 ms delay after a city switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            finish();
        }
    };

    private View status_bar_content;

    /**
     * initView uses mContext, adapter and mAdapter, so it depends on this method having run first.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        sp_user = getSharedPreferences("USER_INFO", MODE_PRIVATE);
        openListBeans = new ArrayList<>();
        cityAreaBeanList = new ArrayList<>();
        adapter = new ChangeCityListViewAdapter(openListBeans);
        mAdapter = new ChangeAreaAdapter(mContext, cityAreaBeanList);
        //显示定位弹框
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("定位中")
                .setShowMessage(true)
                .create();
        // The dialog cannot be cancelled by the user. In this class it is dismissed when the
        // open-city request finishes or by mHandler.
        loadingDialog.show();
        // Either starts locating at once or waits for the permission answer; in both cases the
        // dialog above stays up until getOpenCities gets a response.
        checkLocationPermission();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_city);
        initTitleBar();
        tv_Current_City = (TextView) findViewById(R.id.tv_current_city);
        tv_Change_Area = (TextView) findViewById(R.id.tv_change_area);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        //点击城市区域切换城区并关闭界面
        mAdapter.setItemClickListener(new ChangeAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // pos indexes the adapter's own list; name and suffix are joined, e.g. "路北" and
                // "区" give "路北区".
                CityAreaBean cityAreaBean = cityAreaBeanList.get(pos);
                CityUtil.setCityAreaName(mContext, cityAreaBean.getName() + cityAreaBean.getSuffix());
                finish();
            }
        });
        recyclerView.setAdapter(mAdapter);

        lv_Open_Cities = (ListView) findViewById(R.id.listview_open_cities);
        lv_Open_Cities.setAdapter(adapter);

        tv_Change_Area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second tap only hides the panel; it does not cancel an area request that is
                // still running.
                if (isShow) {
                    isShow = false;
                    loadingLayout.setVisibility(View.GONE);
                } else {
                    // While the label still shows one of the two placeholder texts there is no
                    // real city name, so no area request is sent and a toast is shown instead.
                    if (!tv_Current_City.getText().toString().equals("定位中") && !tv_Current_City.getText().toString().equals("定位失败")) {
                        isShow = true;
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setStatus(LoadingLayout.Loading);
                        getAreaList(tv_Current_City.getText().toString());
                    } else {
                        toastUtil.setMessage(mContext, "未获取城市信息，稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                }
            }
        });
    }

    //根据CityName获取区域信息
    private void getAreaList(String cityName) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AREA_BY_CITY_URL + cityName)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        // A body of two characters or fewer, such as "[]", is treated as no data
                        // and shows the empty state; longer bodies are parsed as a JSON array.
                        if (str.length() > 2) {
                            // This local shadows the field, which is why the field is reached
                            // through ChangeCityActivity.this below.
                            List<CityAreaBean> cityAreaBeanList = gson.fromJson(str, new TypeToken<List<CityAreaBean>>() {
                            }.getType());
                            if (ChangeCityActivity.this.cityAreaBeanList.size() > 0) {
                                ChangeCityActivity.this.cityAreaBeanList.clear();
                            }
                            ChangeCityActivity.this.cityAreaBeanList.addAll(cityAreaBeanList);
                            mAdapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setEmptyText("暂无数据");
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }

                    }
                });
    }

    //标题栏
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KitKat the placeholder view is hidden, on KitKat it is shown, and on older
        // versions its visibility is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("切换城市");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before the window goes away so it is not left open over
                // the previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the check from initTitleBar; status_bar_content is only set there, so this
        // relies on initView having run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for a single fix with address data, so the city code, city name and district are
     * available to onLocationChanged, which receives the result.
     */
    private void initLocation() {
        //初始化定位
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationClientOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位一次性返回
        locationClientOption.setOnceLocation(true);
        //设置返回地址信息
        locationClientOption.setNeedAddress(true);
        //设置定位监听
        aMapLocationClient.setLocationListener(this);
        //给定位客户端对象设置定位参数
        aMapLocationClient.setLocationOption(locationClientOption);
        //启动定位
        aMapLocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
        // An error code of 0 means the fix succeeded; a null location or any other code goes to
        // the fallback branch.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //获取到定位信息,先判断是否是开通城市,未开通显示默认唐山城市,开通显示定位城市
            if (!CityUtil.isInHeBei(aMapLocation.getCityCode() == null || aMapLocation.getCityCode().isEmpty() ? "" : aMapLocation.getCityCode().substring(1))) {
                // Fallback used when the located city is outside the accepted set: the stored city
                // becomes id "315", name 唐山.
                CityUtil.setCityId(mContext, "315");
                CityUtil.setCityName(mContext, "唐山");
                toastUtil.setMessage(mContext, "您当前所在城市并未开通，为您切换到已开通城市", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            } else {
                CityUtil.setCityId(mContext, aMapLocation.getCityCode().substring(1));
                // The last character of the city name is dropped, e.g. "唐山市" becomes "唐山".
                CityUtil.setCityName(mContext, aMapLocation.getCity().substring(0, aMapLocation.getCity().length() - 1));
                CityUtil.setCityAreaName(mContext, aMapLocation.getDistrict());
            }
            // The values are read back after the writes above; the label click listener captures
            // them and stores them again when tapped.
            String cityID = sp_user.getString("USER_CITY_ID", "315");
            String cityName = sp_user.getString("USER_CITY_NAME", "定位失败");
            tv_Current_City.setText(cityName);
            tv_Current_City.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityUtil.setCityId(mContext, cityID);
                    CityUtil.setCityName(mContext, cityName);
                    LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .setMessage("切换中")
                            .setShowMessage(true);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                    // After 800 ms mHandler dismisses this dialog and closes the screen.
                    mHandler.sendEmptyMessageDelayed(0, 800);
                }
            });
        } else {
            // Writes the fallback city straight into the preferences with a synchronous commit;
            // the label shows the failure text, gets no click listener, and the change-area tap
            // will refuse to load districts.
            SharedPreferences.Editor edit = sp_user.edit();
            edit.putString("USER_CITY_ID", "315");
            edit.putString("USER_CITY_NAME", "唐山");
            edit.commit();
            tv_Current_City.setText("定位失败");
        }
        //停止定位
        aMapLocationClient.stopLocation();
        // Runs on both branches, so the locating dialog is dismissed once this request completes.
        getOpenCities();// 获取已开通的城市
    }

    private void getOpenCities() {
        // On success the body is parsed into a CityBean whose open list replaces the shared list's
        // contents before the adapter is notified.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_OPEN_CITIES_URL)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String str = response.body();
                        CityBean cityBean = gson.fromJson(str, CityBean.class);
                        if (openListBeans.size() > 0) {
                            openListBeans.clear();
                        }
                        openListBeans.addAll(cityBean.getOpenList());
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(lv_Open_Cities);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The client stays null when the permission was never granted, because initLocation did
        // not run.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Inner class, so the row click handler can use the activity's mContext, loadingDialog and
     * mHandler.
     */
    class ChangeCityListViewAdapter extends BaseAdapter {

        private List<CityBean.OpenListBean> openListBeans;
        private LayoutInflater inflater;

        public ChangeCityListViewAdapter(List<CityBean.OpenListBean> openListBeans) {
            this.openListBeans = openListBeans;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return openListBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return openListBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            View view;
            ChangeCityViewHolder cityViewHolder;
            // Inflates a new row only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_open_cities_listview, viewGroup, false);
                cityViewHolder = new ChangeCityViewHolder();
                cityViewHolder.tv_Name = (TextView) view.findViewById(R.id.item_open_city_name);
                view.setTag(cityViewHolder);
            } else {
                view = convertView;
                cityViewHolder = (ChangeCityViewHolder) view.getTag();
            }
            CityBean.OpenListBean openListBean = openListBeans.get(i);
            cityViewHolder.tv_Name.setText(openListBean.getName());
            // Set on every bind so a recycled row's listener is replaced by one bound to this
            // row's city.
            cityViewHolder.tv_Name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PushAgent mPushAgent = PushAgent.getInstance(mContext);
                    // The alias of type "CityId" for the currently stored city is removed before
                    // the new one is added; this must happen before setCityId below, or the old id
                    // would already be overwritten. Both callbacks only log.
                    mPushAgent.deleteAlias(CityUtil.getCityId(mContext), "CityId", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Log.i("UMeng", "onMessage: " + s + "----" + s);
                        }
                    });
                    mPushAgent.addAlias(openListBean.getId(), "CityId", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                            Log.i("UMeng", "onMessage: " + s + "----" + s);
                        }
                    });
                    CityUtil.setCityId(mContext, openListBean.getId());
                    CityUtil.setCityName(mContext, openListBean.getName());
                    // The area name is set to the city name, so the shown area is reset to the
                    // whole city.
                    CityUtil.setCityAreaName(mContext, openListBean.getName());
                    LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                            .setCancelable(false)
                            .setCancelOutside(false)
                            .setMessage("切换中")
                            .setShowMessage(true);
                    loadingDialog = builder.create();
                    loadingDialog.show();
                    mHandler.sendEmptyMessageDelayed(0, 800);
                }
            });
            return view;
        }

        class ChangeCityViewHolder {
            TextView tv_Name;
        }
    }

    private void checkLocationPermission() {
        // Without the permission, the request is made and the answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            // 获取授予权限的结果
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                // On denial no location is attempted; the opened-city request still runs so the
                // locating dialog is dismissed.
                new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                getOpenCities();// 获取已开通的城市
            }
        }
    }
}
