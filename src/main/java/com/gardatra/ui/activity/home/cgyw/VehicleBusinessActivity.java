/*
 * Shows the vehicle-administration business of the current city: its name, its address, two phone
 * rows and a list of business items. initData requests the city's data once. The callback splits
 * the returned items by their isOther flag into a shown list and a separate other list, then
 * appends one extra last item that stands for all the others. Tapping an item opens a payment
 * form, a web page or, for that last item, a screen given the other list. The phone rows place
 * calls after a runtime permission check, and the address row starts navigation when the city
 * supports GPS.
 */
package com.gardatra.ui.activity.home.cgyw;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.adapter.VehicleListViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.VehicleBusiness;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车管业务模块
 */

public class VehicleBusinessActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    //服务端接口
    private static final String GET_INFO_URL = "/rest/carbusiness/getinfo/";
    //控件

    private LinearLayout mLayout_Phone;//办理电话
    private LinearLayout mLayout_Tel_Phone;//投诉电话

    private LinearLayout mLayout_Location;//办公地点

    private TextView mTv_Title;
    private TextView mTv_Tel_Phone;
    private TextView mTv_Phone;
    private TextView mTv_Location;

    private ListView mListView;



    //Gson
    private Gson gson;

    //服务端返回的数据
    private List<VehicleBusiness.VehicleListBean> lists;
    /**
     * Holds the items whose isOther is not "0". They are not shown here but are passed whole to
     * the other-business screen.
     */
    private List<VehicleBusiness.VehicleListBean> otherLists;

    //车管业务主要业务项
    private VehicleBusiness vehicleBusiness;
    //listView适配器
    private VehicleListViewAdapter adapter;
    //上下文对象
    private Context mContext;
    //其他业务
    private VehicleBusiness.VehicleListBean otherBean;

    //状态栏
    private View status_bar_content;

    /**
     * getData starts here, before initView. Its callback runs only when the response arrives, and
     * it writes into views that initView looks up, so it relies on initView having run by then.
     * The adapter also has to exist before initView attaches it.
     */
    @Override
    protected void initData() {
        //上下文对象
        mContext = this;
        //Gson
        gson = new Gson();
        //集合
        lists = new ArrayList<>();
        otherLists = new ArrayList<>();
        //listView适配器
        adapter = new VehicleListViewAdapter(lists, mContext);
        //获取数据
        getData();
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The city id is appended as the last path segment, e.g. head + /rest/carbusiness/getinfo/
        // + cityId.
        String url = UrlUtil.getDataUrlHead() + GET_INFO_URL+ CityUtil.getCityId(mContext);
        OkGo.<String>get(url).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                vehicleBusiness = gson.fromJson(response.body(), VehicleBusiness.class);
                //车管业务名称
                mTv_Title.setText(vehicleBusiness.getName());
                //车管办公地点
                mTv_Location.setText(vehicleBusiness.getAddress());
                // Example: items flagged "0", "1", "0" give lists [first, third] and otherLists
                // [second]. Any value other than "0" counts as other.
                for (VehicleBusiness.VehicleListBean bean : vehicleBusiness.getList()) {
                    if (bean.getIsOther().equals("0")) {
                        lists.add(bean);
                    } else {
                        otherLists.add(bean);
                    }
                }
                Log.e("TAG", "lists.size:" + lists.size() + "/otherLists.size:" + otherLists.size());

                //添加其他业务
                otherBean = new VehicleBusiness.VehicleListBean("其他业务");
                // This extra item always sits at the last index. onItemClick relies on that
                // position to send the row to the other-business screen instead of reading the
                // row's own fields.
                lists.add(otherBean);

                adapter.notifyDataSetChanged();
                // Called only after the adapter has been notified, so it works on the updated
                // rows.
                setListViewHeightBasedOnChildren(mListView);
                Log.e("TAG", "width:" + mListView.getWidth());
            }

            // Errors are only logged. The title and address keep their layout text, and the list
            // stays empty.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("TAG", String.valueOf(response.body()));
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cgyw);
        initTitleBar();
        //linearLayout
        mLayout_Tel_Phone = (LinearLayout) findViewById(R.id.ll_tel_phone_vehicle_business);
        mLayout_Phone = (LinearLayout) findViewById(R.id.ll_phone_vehicle_business);
        mLayout_Location = (LinearLayout) findViewById(R.id.ll_location_vehicle_business);
        //textView
        mTv_Title = (TextView) findViewById(R.id.tv_title_vehicle_business);
        mTv_Tel_Phone = (TextView) findViewById(R.id.tv_tel_phone_vehicle_business);
        mTv_Phone = (TextView) findViewById(R.id.tv_phone_vehicle_business);
        mTv_Location = (TextView) findViewById(R.id.tv_location_vehicle_business);
        //listView
        mListView = (ListView) findViewById(R.id.listview_vehicle_business);
        //ListView不获取焦点
        mListView.setFocusable(false);
        //adapter
        mListView.setAdapter(adapter);
        //listener
        mListView.setOnItemClickListener(this);
        // All three rows share this activity's onClick, which tells them apart by view id.
        mLayout_Tel_Phone.setOnClickListener(this);
        mLayout_Phone.setOnClickListener(this);
        mLayout_Location.setOnClickListener(this);
    }


    private void initTitleBar() {
        // Applies the same status-bar rule as onResume: hidden above KitKat, shown on KitKat, and
        // left untouched below KitKat.
        status_bar_content = findViewById(R.id.status_bar_content);
        //显示
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_Function = (LinearLayout) findViewById(R.id.title_bar_ll_function);

        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView img_Function = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);
        // The function area shows only its text label, because its image is hidden.
        tv_Function.setText("我的预约");
        img_Function.setVisibility(View.GONE);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("车管业务");
        tv_Title.setTextSize(18);
        // Hides the soft keyboard with the decor view's window token before finishing, so no
        // keyboard is left open.
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);

                //关闭
                VehicleBusinessActivity.this.finish();
            }
        });
        ll_Function.setVisibility(View.VISIBLE);
        // The function button opens VehicleOrderRecordActivity.
        ll_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VehicleBusinessActivity.this,VehicleOrderRecordActivity.class));
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Each phone row dials the trimmed text of its own TextView. The location row needs the
        // fetched data.
        switch (view.getId()) {
            case R.id.ll_tel_phone_vehicle_business:
                CallEmpower(mTv_Tel_Phone.getText().toString().trim());
                break;
            case R.id.ll_phone_vehicle_business:
                CallEmpower(mTv_Phone.getText().toString().trim());
                break;
            //到这里去
            case R.id.ll_location_vehicle_business:
                // Nothing happens until the response has been parsed, because the GPS flag and the
                // coordinates come from it.
                if (vehicleBusiness == null) {
                    break;
                }
                // Only "1" enables navigation. The longitude and latitude strings are parsed to
                // floats and passed in that order. Any other value shows a toast instead.
                if (vehicleBusiness.getIsGps().equals("1")) {
                    //启动导航
                    GuideMapUtil guideMapUtil = new GuideMapUtil(VehicleBusinessActivity.this, Float.parseFloat(vehicleBusiness.getLng()), Float.parseFloat(vehicleBusiness.getLat()));
                    guideMapUtil.startGuide();
                } else {
                    toastUtil.setMessage(mContext, "该地区暂不支持导航功能", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
        }
    }

    /**
     * 打电话授权
     */
    private void CallEmpower(String phone) {
        // From Android 6.0 (API 23), CALL_PHONE is a runtime permission. If it is not yet granted,
        // the permission is requested with request code 1 and no call is placed on this tap. Below
        // API 23 the install-time grant lets the call start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断手机版本，23为6.0
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {//没有权限，申请权限
                //利用requestPermissions方式，向用户弹出一个请求框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {//有权限,执行打电话操作
                Intent intent = new Intent(Intent.ACTION_CALL);
                // ACTION_CALL with a tel: URI dials straight away rather than opening the dialer.
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Example: with lists [first, third, extra item], index 2 is the last one and goes to the
        // other-business screen, while indices 0 and 1 are routed by their own isPay flag.
        final VehicleBusiness.VehicleListBean bean = lists.get(i);
        if (i != lists.size() - 1) {
            // Paid items open VehicleCommitActivity with the item's price, service price, category
            // id, name and detail URL, plus the business id from the response.
            if (bean.getIsPay().equals("1")) {//需支付的业务跳转到提交界面
                Intent intent = new Intent(VehicleBusinessActivity.this, VehicleCommitActivity.class);
                intent.putExtra("money", bean.getMoney());
                intent.putExtra("service_money", bean.getServiceMoney());
                intent.putExtra("categoryId", bean.getId());
                intent.putExtra("vehicle_name", bean.getName());
                intent.putExtra("detials_url", bean.getUrl());
                intent.putExtra("id", vehicleBusiness.getId());
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.setClass(VehicleBusinessActivity.this, MyPrimWebActivity.class);
                intent.putExtra("title", lists.get(i).getName());
                intent.putExtra("web_url", lists.get(i).getUrl());
                intent.putExtras(intent);
                // Free items open the web screen only when they have a non-empty URL. Otherwise
                // the tap does nothing.
                if (lists.get(i).getUrl().length() > 0) {
                    startActivity(intent);
                }
            }
        } else {
            Intent intent = new Intent(VehicleBusinessActivity.this, VehicleOtherBusinessActivity.class);
            // otherLists is declared as a List, so it is cast to Serializable for putExtra. This
            // works because initData creates it as an ArrayList.
            intent.putExtra("otherList", (Serializable) otherLists);
            intent.putExtra("id", vehicleBusiness.getId());
            startActivity(intent);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // onPageStart here and onPageEnd in onPause use the same page name, so Baidu Mobile
        // Statistics pairs them into one visit of this page.
        StatService.onPageStart(this, "车管业务");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "车管业务");
    }
}
