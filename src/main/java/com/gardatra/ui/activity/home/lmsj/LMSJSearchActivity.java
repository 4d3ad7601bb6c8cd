/*
 * Searches merchants by name, using saved search history and the device location. initData loads
 * stored history and asks for fine-location permission; once it is granted, a one-shot AMap fix
 * sets latitude, longitude and flag. Until a successful fix, these stay at 0.0, 0.0 and 1. A
 * search, started from the function button through doSearch or by tapping a history tag, sends the
 * coordinates, stored city id, flag and term to the search endpoint. It then opens
 * LMSJSearchResultActivity with the parsed list, or shows a toast when nothing matches.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.LMSJListBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LMSJSearchActivity extends BaseActivity implements AMapLocationListener {
    /**
     * 商家搜索
     */
    private static final String SEARCH_URL = "/rest/enterprise/searchenterlist/";
    private Context mContext;
    private View status_bar_content;
    private EditText edt_Search;
    private ImageView img_Deleted_History;
    private TagContainerLayout history_TagContainerLayout;
    private TextView no_History;
    /**
     * Stays null when no history is stored; initView uses that to decide whether to show the
     * no-history message.
     */
    private List<String> histories = null;
    private Gson gson;
    //高德地图定位相关
    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;
    /**
     * Set in onLocationChanged by comparing the located city with the stored city id, and sent as
     * a path segment of every search.
     */
    private int flag = 1;    //   是否开通本地类；1未开通，0开通
    /**
     * Both coordinates go into the search URL as "longitude,latitude", so searches before a fix
     * send "0.0,0.0".
     */
    private double latitude = 0.0; //纬度
    private double longitude = 0.0; //经度
    /**
     * Request code that onRequestPermissionsResult matches to identify this permission request.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // The stored array is copied into a list for the tag view; a null array leaves histories
        // null.
        String[] histoies = UserInfoUtil.getLMSJSearchHistory(mContext);
        if (histoies != null) {
            histories = new ArrayList<>();
            for (String s : histoies) {
                histories.add(s);
            }
        }
        // Location is requested during data setup, so a fix may arrive before any search is made.
        checkLocationPermission();
    }

    /**
     * 检查定位权限
     */
    private void checkLocationPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //没有权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            //有权限，做响应的处理，
            initLocation();
        }
    }

    /**
     * 权限获取结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are ignored here.
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            //回调结果和申请顺序一致；请求被中断时结果为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限，获取定位
                initLocation();
            } else {
                //拒绝权限
                ToastUtil toastUtil = new ToastUtil();
                toastUtil.setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取定位
     */
    private void initLocation() {
        // Location starts only when the network is available; otherwise the coordinates and flag
        // keep their defaults.
        if (MainActivity.isNetworkAvailable(this)) {
            aMapLocationClient = new AMapLocationClient(mContext);
            locationClientOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式,也可以设置为低功耗模式
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationClientOption.setOnceLocation(true);   //单次定位模式
            locationClientOption.setNeedAddress(true); //是否返回逆地址(逆地址解析比较慢,不需要可关闭,省电)
            // 设置定位监听
            aMapLocationClient.setLocationListener(this);
            aMapLocationClient.setLocationOption(locationClientOption);
            //启动定位
            aMapLocationClient.startLocation();
        }
    }

    /**
     * 定位结果监听
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null or failed result leaves the previous coordinates and flag untouched; stopLocation
        // still runs in every case.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {   //定位成功
                // The first character of the city code is dropped before comparing with the stored
                // id, e.g. "0123" becomes "123". A null or empty code becomes "".
                String cityId = amapLocation.getCityCode() == null || amapLocation.getCityCode().isEmpty() ? "" : amapLocation.getCityCode().substring(1); //获取当前城市ID
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                if (cityId.equals(CityUtil.getCityId(mContext))) {
                    flag = 0;  //已开通本地类
                } else {
                    flag = 1;//未开通本地类
                }
            }
        }
        //停止定位
        aMapLocationClient.stopLocation();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_search);
        setStatusBar(R.color.theme_dark);
        initTitleBar();
        edt_Search = findViewById(R.id.title_bar_lmsj_search);
        img_Deleted_History = findViewById(R.id.lmsj_search_delete_history);
        history_TagContainerLayout = findViewById(R.id.lmsj_search_tagcontainer_history);
        no_History = findViewById(R.id.lmsj_search_no_history);
        // Stored history is shown as clickable tags.
        if (histories != null) {
            history_TagContainerLayout.setTags(histories);
        }
        img_Deleted_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before clearing: "是" removes the tags, deletes the stored history and shows
                // the no-history message; "否" just closes the dialog.
                new AlertDialog.Builder(mContext)
                        .setMessage("是否要清除所有搜索记录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                history_TagContainerLayout.removeAllTags();
                                UserInfoUtil.deletedLMSJSearchHistory(mContext);
                                no_History.setVisibility(View.VISIBLE);
                            }
                        })
                        .setNegativeButton("否", null)
                        .show();
            }
        });
        history_TagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                // Fills the field and searches at once without saving the term again. The tag text
                // goes into the URL as is, while doSearch passes it through Uri.encode.
                edt_Search.setText(text);
                // URL shape: head + "/rest/enterprise/searchenterlist/" +
                // lng,lat/cityId/flag/term. For example, 120.1, 30.2, city 123, flag 0 and "wash"
                // give ".../120.1,30.2/123/0/wash".
                OkGo.<String>get(UrlUtil.getDataUrlHead() + SEARCH_URL + longitude + "," + latitude + "/" + CityUtil.getCityId(mContext) + "/" + flag + "/" + text)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                // A body of two characters or fewer, such as "[]", means no
                                // merchants found.
                                if (response.body().length() > 2) {
                                    List<LMSJListBean> list = gson.fromJson(response.body(),
                                            new TypeToken<List<LMSJListBean>>() {
                                            }.getType());
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, LMSJSearchResultActivity.class);
                                    // The parsed list is passed under "LIST"; the cast relies on
                                    // the list Gson builds being serializable.
                                    intent.putExtra("LIST", (Serializable) list);
                                    startActivity(intent);
                                } else {
                                    toastUtil.setMessage(mContext, "没找到您想搜索的商家", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            }

            // Long presses and cross clicks on tags do nothing.
            @Override
            public void onTagLongClick(int position, String text) {

            }

            @Override
            public void onTagCrossClick(int position) {
            }
        });
        // Shows the no-history message only when nothing was loaded from storage.
        if (histories == null) {
            no_History.setVisibility(View.VISIBLE);
        } else {
            no_History.setVisibility(View.GONE);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout_Back = findViewById(R.id.title_bar_lmsj_ll_back);
        RelativeLayout relativeLayout_Search = findViewById(R.id.title_bar_lmsj_ll_search);
        LinearLayout linearLayout_Function = findViewById(R.id.title_bar_lmsj_ll_function);
        linearLayout_Back.setVisibility(View.VISIBLE);
        // Clicks on the search box area are consumed and do nothing.
        relativeLayout_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        linearLayout_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
        // The function area of the title bar starts the search for the typed text.
        linearLayout_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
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
        // The client exists only if initLocation ran, which needs both permission and network,
        // hence the null check.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
    }

    private void doSearch() {
        // Input is trimmed, so whitespace-only text counts as empty and shows the "请输入搜索内容" toast.
        String name = edt_Search.getText().toString().trim();
        if (name.isEmpty()) {
            toastUtil.setMessage(mContext, "请输入搜索内容", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
        } else {
            // The term is saved and added as a tag before the request, so it is kept even when no
            // merchant matches.
            UserInfoUtil.setLMSJSearchHistory(mContext, name);
            history_TagContainerLayout.addTag(name);
            no_History.setVisibility(View.GONE);
            // Uri.encode escapes the typed term so spaces or slashes stay inside the last path
            // segment.
            OkGo.<String>get(UrlUtil.getDataUrlHead() + SEARCH_URL + longitude + "," + latitude + "/" + CityUtil.getCityId(mContext) + "/" + flag + "/" + Uri.encode(name))
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // Same empty check as the tag search: two characters or fewer shows
                            // the not-found toast instead of the result screen.
                            if (response.body().length() > 2) {
                                List<LMSJListBean> list = gson.fromJson(response.body(),
                                        new TypeToken<List<LMSJListBean>>() {
                                        }.getType());
                                Intent intent = new Intent();
                                intent.setClass(mContext, LMSJSearchResultActivity.class);
                                intent.putExtra("LIST", (Serializable) list);
                                startActivity(intent);
                            } else {
                                toastUtil.setMessage(mContext, "没找到您想搜索的商家", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }
    }
}
