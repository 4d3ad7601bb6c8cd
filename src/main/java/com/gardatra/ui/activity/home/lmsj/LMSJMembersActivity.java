/*
 * Shows a paged list of merchants for one category, loaded from a REST backend, with two drop-down
 * filter panels above it: a category panel and a range/area panel. initData reads the category id
 * and title from the Intent, builds the lists and adapters, and then checks the location
 * permission. The location result, or a refused permission, fixes flag, latitude and longitude and
 * starts the first list page plus the category and area requests. After that, the text of tv_Range
 * chooses between a distance query (getData) and an area query (getDataByArea), and both feed
 * setDatas, with num as the page counter. The two panels share one pair of ListViews, and
 * isShowCategoryPop and isShowRangePop record which panel those views currently serve.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.gardatra.control.adapter.LMSJAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.LMSJClassifyBean;
import com.gardatra.model.LMSJListBean;
import com.gardatra.model.LMSJRangeBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.lmsj.car4s.Car4sShopActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolChoseIdentityActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLGSActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolYYJLActivity;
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
 * 联盟商家信息首页
 */
public class LMSJMembersActivity extends BaseActivity implements AMapLocationListener {

    private static final String TAG = LMSJMembersActivity.class.getSimpleName();

    /**
     * Path prefixes appended to UrlUtil.getDataUrlHead(); each request adds its parameters as
     * further slash-separated path segments rather than a query string.
     */
    private static final String GET_DATA_URL = "/rest/enterprise/getnearareas/";
    private static final String GET_DATA_BY_AREA_URL = "/rest/enterprise/listbyarea/";
    private static final String GET_CLASSIFY_INFO_URL = "/rest/enterprise/categorylist/";
    private static final String GET_HOT_AREA_URL = "/rest/enterprise/gethotareas/";
    /**
     * Sent as the last URL segment and compared in setDatas: a page holding fewer than 15 items
     * ends paging.
     */
    private static final int PAGE_SIZE = 15;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Context mContext;
    /**
     * The list the merchant adapter is created with; later row changes go through setDatas, using
     * setNewData or addData.
     */
    private List<LMSJListBean> infos;
    private LMSJAdapter adapter;
    private RecyclerView listView;
    private LoadingLayout loadingLayout;
    private Gson gson;

    private LinearLayout ll_Classify_Layout, ll_Type, ll_Range, ll_Driver_School, ll_YYJL, ll_YYPL, ll_PLGS;
    private TextView tv_Type, tv_Range;
    private ListView mainListView, childListView;
    private ImageView img_Type, img_Range;
    private View bg_Pop, status_bar_content;

    /**
     * Tells which panel the shared mainListView and childListView currently serve; every path that
     * sets one of these to true sets the other to false.
     */
    private boolean isShowCategoryPop = false, isShowRangePop = false;

    private CategoryMainListAdapter categoryMainListAdapter;
    private CategoryChildListAdapter categoryChildListAdapter;
    private RangeMainListAdapter rangeMainListAdapter;
    private RangeChildListAdapter rangeChildListAdapter;

    /**
     * The adapters hold these exact list objects, so the code clears and refills them in place;
     * rangeBeanList is the visible right column and is refilled from nearbyRangeList or
     * hotAreaRangeList.
     */
    private List<LMSJClassifyBean> classifyBeanList;
    private List<com.gardatra.model.LMSJClassifyBean.CategoryListBean> classifyChildList;
    private List<LMSJRangeBean> nearbyRangeList, rangeBeanList, hotAreaRangeList;
    private List<AreaBean> areaBeanList;

    /**
     * category_Id starts as the Intent "id" and becomes the subcategory id once a child entry is
     * picked; it is compared as the strings "1" and "10" and parsed as an int when matching
     * top-level categories.
     */
    private String category_Id, title;
    /**
     * Only getDataByArea sends this; it stays "0" until an area entry is picked in the range
     * panel.
     */
    private String area_Id = "0";

    /**
     * Distance in meters, sent by getData; a distance choice such as "3km" sets it to "3000", and
     * picking a subcategory resets it to 50000.
     */
    private String range = "50000";
    /**
     * One-based page number: refresh and filter changes reset it to 1, and each load-more request
     * increments it first.
     */
    private int num = 1;

    /**
     * Passed through to the request callbacks to choose between replacing the list (REFRESH) and
     * appending to it (LOAD_MORE).
     */
    private static final int REFRESH = 100;
    private static final int LOAD_MORE = 101;

    private AMapLocationClient aMapLocationClient = null;
    private AMapLocationClientOption locationClientOption = null;

    /**
     * Stays 1 unless the located city code matches CityUtil's city id, in which case it becomes 0;
     * it is sent in every list URL and decides how getHotAreaInfo builds the range panel.
     */
    private int flag = 1;

    /**
     * Remain 0.0 until a location fix arrives, so requests made without a fix send "0.0,0.0" as
     * the coordinate segment.
     */
    private double latitude = 0.00;
    private double longitude = 0.00;

    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Requests one high-accuracy fix with address data, delivered to onLocationChanged; without a
     * network connection no client is created and aMapLocationClient stays null.
     */
    private void initLocation() {
        if (MainActivity.isNetworkAvailable(this)) {
            aMapLocationClient = new AMapLocationClient(mContext);

            locationClientOption = new AMapLocationClientOption();
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClientOption.setOnceLocation(true);
            locationClientOption.setNeedAddress(true);

            aMapLocationClient.setLocationListener(this);
            aMapLocationClient.setLocationOption(locationClientOption);
            aMapLocationClient.startLocation();
        }
    }

    @Override
    protected void initData() {
        // All lists are created before the adapters so that each adapter holds the same instance
        // the code later clears and refills; assigning a new list to one of these fields would
        // leave its adapter showing the old one.
        mContext = this;
        gson = new Gson();
        category_Id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        infos = new ArrayList<>();
        classifyBeanList = new ArrayList<>();
        classifyChildList = new ArrayList<>();
        areaBeanList = new ArrayList<>();
        nearbyRangeList = new ArrayList<>();
        rangeBeanList = new ArrayList<>();
        hotAreaRangeList = new ArrayList<>();

        // initView attaches listeners to this adapter, so initData has to run before initView.
        adapter = new LMSJAdapter(mContext, R.layout.item_lmsj_recyclerview, infos);
        categoryMainListAdapter = new CategoryMainListAdapter(mContext, classifyBeanList);
        categoryChildListAdapter = new CategoryChildListAdapter(mContext, classifyChildList);
        rangeMainListAdapter = new RangeMainListAdapter(mContext, areaBeanList);
        rangeChildListAdapter = new RangeChildListAdapter(mContext, rangeBeanList);

        //动态地址权限
        checkLocationPermission();
    }

    //获取分类信息
    private void getClassifyInfo() {
        // Loads the city's category tree; the entry whose id equals category_Id gets selected, its
        // name becomes the type bar title, updateUI shows or hides the driver-school bar, and its
        // subcategories fill the right column.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CLASSIFY_INFO_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]", is
                        // skipped and leaves both category lists unchanged.
                        if (response.body().length() > 2) {
                            List<LMSJClassifyBean> infoBean =
                                    gson.fromJson(response.body(), new TypeToken<List<LMSJClassifyBean>>() {
                                    }.getType());
                            // Clearing first keeps a repeated call from duplicating the left
                            // column.
                            if (classifyBeanList.size() > 0) {
                                classifyBeanList.clear();
                            }
                            classifyBeanList.addAll(infoBean);

                            for (LMSJClassifyBean info : classifyBeanList) {
                                if (info.getId() == Integer.parseInt(category_Id)) {
                                    info.setSelected(true);
                                    updateUI(String.valueOf(info.getId()));
                                    tv_Type.setText(info.getName());
                                    if (info.getCategoryList().size() > 0) {
                                        // The child list is appended to without being cleared
                                        // here; it is still empty on the first call.
                                        classifyChildList.addAll(info.getCategoryList());
                                    }
                                } else {
                                    info.setSelected(false);
                                }
                            }

                            categoryMainListAdapter.notifyDataSetChanged();
                            categoryChildListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //区域信息
    private void getHotAreaInfo() {
        // Loads the city's hot areas and builds the range panel according to flag: with flag 1 the
        // left column has only "热门商圈" and the right shows the hot areas; with flag 0 the left
        // column has "附近" and then "热门商圈", and the right shows six fixed distances.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_HOT_AREA_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<LMSJRangeBean> hotAreaList =
                                    gson.fromJson(response.body(), new TypeToken<List<LMSJRangeBean>>() {
                                    }.getType());
                            if (hotAreaRangeList.size() > 0) {
                                hotAreaRangeList.clear();
                            }
                            hotAreaRangeList.addAll(hotAreaList);

                            // flag is read when the response arrives; onLocationChanged and the
                            // denied-permission path both settle flag before this request is made.
                            if (flag == 1) {
                                areaBeanList.add(new AreaBean("热门商圈"));
                                areaBeanList.get(0).setSelected(true);
                                rangeBeanList.addAll(hotAreaRangeList);
                            } else {
                                areaBeanList.add(new AreaBean("附近"));
                                areaBeanList.add(new AreaBean("热门商圈"));
                                areaBeanList.get(0).setSelected(true);
                                // These names are parsed back into meters when picked in
                                // childListView: "500m" gives 500 and "4km" gives 4000.
                                nearbyRangeList.add(new LMSJRangeBean("500m"));
                                nearbyRangeList.add(new LMSJRangeBean("1km"));
                                nearbyRangeList.add(new LMSJRangeBean("2km"));
                                nearbyRangeList.add(new LMSJRangeBean("3km"));
                                nearbyRangeList.add(new LMSJRangeBean("4km"));
                                nearbyRangeList.add(new LMSJRangeBean("5km"));

                                rangeBeanList.addAll(nearbyRangeList);

                            }
                            rangeMainListAdapter.notifyDataSetChanged();
                            rangeChildListAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_league_of_member);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        setStatusBar(R.color.theme_dark);

        initTitleBar();

        ll_Driver_School = (LinearLayout) findViewById(R.id.league_members_driver_school);
        ll_YYJL = (LinearLayout) findViewById(R.id.league_members_driver_school_yyjl);
        ll_YYPL = (LinearLayout) findViewById(R.id.league_members_driver_school_yypl);
        ll_PLGS = (LinearLayout) findViewById(R.id.league_members_driver_school_plgs);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and turning load-more off keeps a load-more request from
                // running during the refresh; the REFRESH success branch of either request turns
                // it back on.
                num = 1;
                adapter.setEnableLoadMore(false);
                // The text of tv_Range doubles as the query mode. "附近" and "商圈" mean a distance
                // query through getData. Any other text, such as a picked area name,
                // sends the request through getDataByArea with area_Id.
                if (tv_Range.getText().toString().equals("附近") || tv_Range.getText().toString().equals("商圈")) {
                    getData(num, REFRESH, latitude, longitude);
                } else {
                    getDataByArea(num, REFRESH, latitude, longitude);
                }
            }
        });

        listView = (RecyclerView) findViewById(R.id.league_members_listview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The branch uses the current category_Id, which after a subcategory pick is the
                // subcategory id rather than the Intent id.
                LMSJListBean bean = (LMSJListBean) adapter.getItem(position);
                if (category_Id.equals("1")) {
                    //4S店
                    String url = UrlUtil.getImgUrlHead() + bean.getS4ImageUrl();
                    String shopProfileUrl = bean.getS4Url();
                    String shopName = bean.getName();
                    String address = bean.getS4Address();
                    String eid = String.valueOf(bean.getId());
                    String telephone = bean.getS4Phone();

                    Intent intent = new Intent();
                    intent.setClass(mContext, Car4sShopActivity.class);
                    intent.putExtra("img_url", url);
                    intent.putExtra("shop_profile_url", shopProfileUrl);
                    intent.putExtra("shop_name", shopName);
                    intent.putExtra("address", address);
                    intent.putExtra("eid", eid);
                    intent.putExtra("telephone", telephone);
                    startActivity(intent);

                } else if (category_Id.equals("10")) {
                    //驾校信息
                    Intent intent = new Intent();
                    intent.setClass(mContext, DriverSchoolDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(((LMSJListBean) adapter.getItem(position)).getId()));
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LMSJDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(((LMSJListBean) adapter.getItem(position)).getId()));
                    startActivity(intent);

                }
            }
        });
        //设置item样式
        listView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        //设置分割线
        listView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.bg_layout));
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page counter is advanced before the request, and the request mode is chosen
                // from tv_Range in the same way as for refresh.
                num++;
                if (tv_Range.getText().toString().equals("附近") || tv_Range.getText().toString().equals("商圈")) {
                    getData(num, LOAD_MORE, latitude, longitude);
                } else {
                    getDataByArea(num, LOAD_MORE, latitude, longitude);
                }
            }
        });
        listView.setAdapter(adapter);

        ll_Classify_Layout = (LinearLayout) findViewById(R.id.ll_classify_layout);
        mainListView = (ListView) findViewById(R.id.listview_main);
        childListView = (ListView) findViewById(R.id.listview_child);

        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The left list serves both panels, so the open-panel flags decide what a tap
                // means; in the category panel it only moves the selection and refills the
                // subcategory column, and no request is sent until a child entry is tapped.
                if (isShowCategoryPop) {
                    for (LMSJClassifyBean info : classifyBeanList) {
                        info.setSelected(false);
                    }
                    classifyBeanList.get(position).setSelected(true);

                    if (classifyChildList.size() > 0) {
                        classifyChildList.clear();

                    }
                    classifyChildList.addAll(classifyBeanList.get(position).getCategoryList());

                    categoryMainListAdapter.notifyDataSetChanged();
                    categoryChildListAdapter.notifyDataSetChanged();
                }

                if (isShowRangePop) {
                    for (AreaBean areaBean : areaBeanList) {
                        areaBean.setSelected(false);
                    }
                    areaBeanList.get(position).setSelected(true);

                    if (rangeBeanList.size() > 0) {
                        rangeBeanList.clear();

                    }
                    // For example, with flag 0 a tap on position 0 ("附近") shows the six distances
                    // and a tap on position 1 shows the hot areas; with flag 1 the single entry
                    // always yields the hot areas.
                    if (areaBeanList.get(0).isSelected && areaBeanList.get(0).getName().equals("附近")) {
                        rangeBeanList.addAll(nearbyRangeList);
                    } else {
                        rangeBeanList.addAll(hotAreaRangeList);
                    }
                    rangeMainListAdapter.notifyDataSetChanged();
                    rangeChildListAdapter.notifyDataSetChanged();
                }
            }
        });

        childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A subcategory tap applies the filter: it clears the selection across every
                // category's children, selects the tapped child, makes its id the new category_Id,
                // resets the range to nearby/50000, clears the range selections, loads page 1 by
                // distance and closes the panel.
                if (isShowCategoryPop) {
                    for (LMSJClassifyBean info : classifyBeanList) {
                        if (info.isSelected()) {
                            tv_Type.setText(info.getName());
                            updateUI(String.valueOf(info.getId()));
                        }
                        // The left-side selection is reset separately, each time ll_Type opens the
                        // panel.
                        for (LMSJClassifyBean.CategoryListBean bean : info.getCategoryList()) {
                            bean.setSelected(false);
                        }
                    }
                    LMSJClassifyBean.CategoryListBean listBean = classifyChildList.get(position);
                    for (LMSJClassifyBean.CategoryListBean bean : classifyChildList) {
                        bean.setSelected(false);
                    }
                    listBean.setSelected(true);

                    categoryChildListAdapter.notifyDataSetChanged();

                    category_Id = String.valueOf(listBean.getId());
                    // This text sends later refreshes and load-mores through getData.
                    tv_Range.setText("附近");
                    range = "50000";

                    // With flag 1 the nearby list was never filled, so only the visible range list
                    // needs clearing.
                    if (flag == 1) {
                        for (LMSJRangeBean bean : rangeBeanList) {
                            bean.setSelected(false);
                        }
                    } else {
                        for (LMSJRangeBean bean : nearbyRangeList) {
                            bean.setSelected(false);
                        }

                        for (LMSJRangeBean bean : rangeBeanList) {
                            bean.setSelected(false);
                        }

                        for (LMSJRangeBean bean : hotAreaRangeList) {
                            bean.setSelected(false);
                        }
                    }

                    loadingLayout.setStatus(LoadingLayout.Loading);
                    num = 1;
                    getData(num, REFRESH, latitude, longitude);

                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Range.setImageResource(R.drawable.arrow_down);
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Type.setImageResource(R.drawable.arrow_down);
                    isShowCategoryPop = false;
                    isShowRangePop = false;
                    bg_Pop.setVisibility(View.GONE);
                    ll_Classify_Layout.setVisibility(View.GONE);
                }

                if (isShowRangePop) {

                    for (AreaBean areaBean : areaBeanList) {
                        if (areaBean.isSelected) {
                            // This labels the bar with the selected left entry; in area mode the
                            // label is replaced below by the chosen area's name.
                            tv_Range.setText(areaBean.getName());

                        }
                        for (LMSJRangeBean bean : rangeBeanList) {
                            bean.setSelected(false);
                        }
                    }

                    LMSJRangeBean rangeBean = rangeBeanList.get(position);
                    for (LMSJRangeBean bean : rangeBeanList) {
                        bean.setSelected(false);
                    }
                    rangeBean.setSelected(true);
                    rangeChildListAdapter.notifyDataSetChanged();

                    loadingLayout.setStatus(LoadingLayout.Loading);

                    // Nearby mode converts the picked distance into range and runs a distance
                    // query; otherwise the picked entry's id becomes area_Id and an area query
                    // runs. Both start again from page 1.
                    if (areaBeanList.get(0).isSelected && areaBeanList.get(0).getName().equals("附近")) {
                        if (rangeBean.getName().contains("km")) {
                            // "2km" with "km" removed gives "2"; parsed and multiplied by 1000
                            // this gives 2000, stored as "2000". A name such as "500m" loses its
                            // "m" and becomes "500".
                            range = String.valueOf((Integer.parseInt(rangeBean.getName().replace("km", ""))) * 1000);
                        } else {
                            range = rangeBean.getName().replace("m", "");
                        }
                        for (LMSJRangeBean bean : hotAreaRangeList) {
                            bean.setSelected(false);
                        }

                        num = 1;
                        getData(num, REFRESH, latitude, longitude);

                    } else {
                        area_Id = String.valueOf(rangeBean.getId());
                        for (LMSJRangeBean bean : nearbyRangeList) {
                            bean.setSelected(false);
                        }

                        num = 1;
                        getDataByArea(num, REFRESH, latitude, longitude);

                    }

                    // In area mode the label becomes the area's name, which is neither "附近" nor
                    // "商圈", so later refreshes and load-mores go through getDataByArea with
                    // area_Id.
                    if (!(areaBeanList.get(0).isSelected && areaBeanList.get(0).getName().equals("附近"))) {
                        tv_Range.setText(rangeBean.getName());
                    }

                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Range.setImageResource(R.drawable.arrow_down);
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Type.setImageResource(R.drawable.arrow_down);
                    isShowCategoryPop = false;
                    isShowRangePop = false;
                    bg_Pop.setVisibility(View.GONE);
                    ll_Classify_Layout.setVisibility(View.GONE);
                }
            }
        });

        ll_Type = (LinearLayout) findViewById(R.id.ll_classify_bar_type);
        ll_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the panel opens, the left column selection is set to the top-level
                // category whose id equals category_Id.
                for (LMSJClassifyBean info : classifyBeanList) {
                    if (info.getId() == Integer.parseInt(category_Id)) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }

                // The first tap points the shared ListViews at the category adapters and shows the
                // panel; a second tap closes it and resets both bar styles.
                if (!isShowCategoryPop) {
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                    img_Type.setImageResource(R.drawable.arrow_on);
                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Range.setImageResource(R.drawable.arrow_down);
                    isShowCategoryPop = true;
                    isShowRangePop = false;
                    mainListView.setAdapter(categoryMainListAdapter);
                    childListView.setAdapter(categoryChildListAdapter);
                    bg_Pop.setVisibility(View.VISIBLE);
                    ll_Classify_Layout.setVisibility(View.VISIBLE);

                } else {
                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Range.setImageResource(R.drawable.arrow_down);
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Type.setImageResource(R.drawable.arrow_down);
                    ll_Classify_Layout.setVisibility(View.GONE);
                    bg_Pop.setVisibility(View.GONE);
                    isShowCategoryPop = false;
                    isShowRangePop = false;
                }
            }
        });

        ll_Range = (LinearLayout) findViewById(R.id.ll_classify_bar_range);
        ll_Range.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the type bar, but it points the shared ListViews at the range
                // adapters; the area selection made earlier is kept between openings.
                if (!isShowRangePop) {
                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                    img_Range.setImageResource(R.drawable.arrow_on);
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Type.setImageResource(R.drawable.arrow_down);
                    bg_Pop.setVisibility(View.VISIBLE);
                    isShowRangePop = true;
                    isShowCategoryPop = false;
                    mainListView.setAdapter(rangeMainListAdapter);
                    childListView.setAdapter(rangeChildListAdapter);
                    bg_Pop.setVisibility(View.VISIBLE);
                    ll_Classify_Layout.setVisibility(View.VISIBLE);

                } else {
                    tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Range.setImageResource(R.drawable.arrow_down);
                    tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                    img_Type.setImageResource(R.drawable.arrow_down);
                    ll_Classify_Layout.setVisibility(View.GONE);
                    bg_Pop.setVisibility(View.GONE);
                    isShowCategoryPop = false;
                    isShowRangePop = false;
                }
            }
        });

        tv_Type = (TextView) findViewById(R.id.tv_classify_bar_type);
        tv_Type.setText(title);
        img_Type = (ImageView) findViewById(R.id.img_classify_bar_type);
        tv_Range = (TextView) findViewById(R.id.tv_classify_bar_range);
        img_Range = (ImageView) findViewById(R.id.img_classify_bar_range);

        // A dimmed overlay behind the open panel; touching it closes whichever panel is open.
        bg_Pop = findViewById(R.id.bg_pop);

        // Registering a listener makes the overlay clickable; the touch listener below consumes
        // every event first, so this handler does nothing.
        bg_Pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Returning true consumes the touch, so it does not reach the views underneath, and the
        // panel closes on the first touch event.
        bg_Pop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_Range.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                img_Range.setImageResource(R.drawable.arrow_down);
                tv_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
                img_Type.setImageResource(R.drawable.arrow_down);
                bg_Pop.setVisibility(View.GONE);
                ll_Classify_Layout.setVisibility(View.GONE);
                isShowCategoryPop = false;
                isShowRangePop = false;
                return true;
            }
        });

        loadingLayout.setEmptyText("暂无商家");
        // The loading state stays until the first list response sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    /**
     * The status bar placeholder is shown only on API 19 (KitKat) and hidden on later versions; on
     * earlier versions its visibility is left as the layout sets it.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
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
            public void onClick(View view) {
                startActivity(new Intent(mContext, LMSJSearchActivity.class));
            }
        });

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before finish() so that it does not stay up over the
                // previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) LMSJMembersActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(LMSJMembersActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // status_bar_content is assigned in initTitleBar, so initView has to run before the first
        // onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only if initLocation ran with a network connection and the permission
        // granted.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 获取 推荐列表
     */
    private void getData(int page, final int action, double latitude, double longitude) {
        // The URL shape is city/"lng,lat"/range/category/flag/page/size; for example, page 2 with
        // range 2000 and flag 0 ends in "/2000/{category_Id}/0/2/15".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + longitude + "," + latitude + "/" + range + "/" + category_Id +
                "/" + flag + "/" + page + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // On a non-empty page a refresh replaces the list, stops the spinner and
                        // turns load-more back on, while a load-more appends to the list.
                        if (response.body().length() > 2) {
                            List<LMSJListBean> infoBean = gson.fromJson(response.body(), new TypeToken<List<LMSJListBean>>() {
                            }.getType());
                            if (action == REFRESH) {
                                setDatas(true, infoBean);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, infoBean);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);

                        } else {
                            // An empty first page shows the empty state. An empty later page keeps
                            // the loaded items, ends paging and tells the user that everything has
                            // been loaded.
                            if (action == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                adapter.loadMoreEnd(false);
                                loadingLayout.setStatus(LoadingLayout.Success);
                                toastUtil.setMessage(mContext, "已加载全部商家", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Both refresh and load-more failures switch the loading layout to its
                        // error state.
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    private void setDatas(boolean refresh, List<LMSJListBean> result) {
        // A null result counts as zero items, so it ends paging.
        int size = result == null ? 0 : result.size();
        if (refresh) {
            adapter.setNewData(result);
        } else {
            adapter.addData(result);
        }
        // For example, a refresh returning 8 items calls loadMoreEnd(true), and the "no more"
        // footer stays hidden; a load-more returning 15 calls loadMoreComplete, and the next
        // scroll asks for the following page.
        if (size < PAGE_SIZE) {
            adapter.loadMoreEnd(refresh);
            //第一页 如果不够一页就不显示没有更多数据布局
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 按区域获取列表
     */
    private void getDataByArea(int page, final int action, double latitude, double longitude) {
        // The segment order differs from getData: "lng,lat"/city/area_Id/category/flag/page/size;
        // range is not sent.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_BY_AREA_URL + longitude + "," + latitude + "/" +
                CityUtil.getCityId(mContext) + "/" + area_Id + "/" + category_Id + "/" + flag + "/" + page + "/" + PAGE_SIZE)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<LMSJListBean> infoBean = gson.fromJson(response.body(), new TypeToken<List<LMSJListBean>>() {
                            }.getType());
                            if (action == REFRESH) {
                                setDatas(true, infoBean);
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.setEnableLoadMore(true);
                            } else {
                                setDatas(false, infoBean);
                            }
                            loadingLayout.setStatus(LoadingLayout.Success);

                        } else {
                            // An empty later page goes through setDatas with an empty list; since
                            // 0 is less than PAGE_SIZE, this calls loadMoreEnd(false), with no
                            // toast.
                            if (action == REFRESH) {
                                swipeRefreshLayout.setRefreshing(false);
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                List<LMSJListBean> infoBean = new ArrayList<>();
                                setDatas(false, infoBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    /**
     * 根据分类ID 显示相应Item
     *
     * @param categoryId
     */
    private void updateUI(String categoryId) {
        // Only category "10" shows the driver-school shortcut bar; each call rebinds its three
        // click listeners, and the YYJL and PLGS screens receive CategoryId "1" and "2". Any other
        // id hides the bar.
        if (categoryId.equals("10")) {
            ll_Driver_School.setVisibility(View.VISIBLE);
            ll_YYJL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DriverSchoolYYJLActivity.class);
                    intent.putExtra("CategoryId", "1");
                    startActivity(intent);
                }
            });
            ll_YYPL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DriverSchoolChoseIdentityActivity.class);
                    startActivity(intent);
                }
            });
            ll_PLGS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, DriverSchoolPLGSActivity.class);
                    intent.putExtra("CategoryId", "2");
                    startActivity(intent);
                }
            });
        } else {
            ll_Driver_School.setVisibility(View.GONE);
        }
    }

    /**
     * 位置信息
     *
     * @param aMapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A non-null result with error code 0 counts as a fix. The city code loses its first
        // character before it is compared with CityUtil's city id; a null or empty code becomes
        // "".
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            String cityCode = aMapLocation.getCityCode() == null || aMapLocation.getCityCode().isEmpty() ? "" : aMapLocation.getCityCode().substring(1);
            latitude = aMapLocation.getLatitude();
            longitude = aMapLocation.getLongitude();

            // A match turns on the nearby mode (flag 0, label "附近"); otherwise the area mode is
            // used (flag 1, label "商圈").
            if (cityCode.equals(CityUtil.getCityId(mContext))) {
                flag = 0;
                tv_Range.setText("附近");
            } else {
                flag = 1;
                tv_Range.setText("商圈");
            }

            getData(1, REFRESH, latitude, longitude);

        } else {
            // Without a fix, flag keeps its initial 1 and the coordinates stay 0.0, so the first
            // page is requested for "0.0,0.0".
            getData(1, REFRESH, latitude, longitude);
            tv_Range.setText("商圈");
        }

        // These two requests start here, after flag has been set, rather than in initData. The
        // range panel built by getHotAreaInfo depends on flag. The setOnceLocation option makes
        // this callback the single place where the first list, category and area requests are
        // issued once location has started.
        getClassifyInfo();
        getHotAreaInfo();

        // One fix is enough, so the client is stopped here; this callback only comes from the
        // client created in initLocation, so the field is set.
        aMapLocationClient.stopLocation();
    }

    /**
     * If the permission is already granted, location starts at once; otherwise the answer comes
     * back in onRequestPermissionsResult under REQUEST_ACCESS_FINE_LOCATION.
     */
    private void checkLocationPermission() {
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
            // An empty grantResults array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocation();
            } else {
                new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                        .show();
                // The refused path loads the same three things as onLocationChanged, but with no
                // fix: the flag is 1, the label is "商圈" and the coordinates are 0.0.
                tv_Range.setText("商圈");
                getData(1, REFRESH, latitude, longitude);
                getClassifyInfo();
                getHotAreaInfo();
            }
        }
    }

    /**
     * 左右列表 区域
     */
    class RangeMainListAdapter extends BaseAdapter {
        /**
         * Left column of the range panel, with one row per AreaBean.
         */
        private Context context;
        private List<AreaBean> mainList;
        private LayoutInflater inflater;

        /**
         * The adapter keeps the caller's list by reference, so entries the activity adds or clears
         * show up after notifyDataSetChanged.
         */
        public RangeMainListAdapter(Context context, List<AreaBean> mainList) {
            this.context = context;
            this.mainList = mainList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mainList.size();
        }

        @Override
        public Object getItem(int i) {
            return mainList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are positions; the click handlers index the activity's lists by position as
            // well.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            MainViewHolder holder;
            // A recycled row reuses the holder stored in its tag, and a new row is inflated only
            // when no view is passed in.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classify_listview, viewGroup, false);
                holder = new MainViewHolder();
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.item_classify_layout);
                holder.mainName = (TextView) convertView.findViewById(R.id.item_classify_content);
                convertView.setTag(holder);
            } else {
                holder = (MainViewHolder) convertView.getTag();
            }

            AreaBean bean = mainList.get(i);
            holder.mainName.setText(bean.getName());
            // A selected entry gets a white background and blue text, and the others get the panel
            // background; both branches set the colors so that a recycled row never keeps an old
            // style.
            if (bean.isSelected()) {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.mainName.setTextColor(context.getResources().getColor(R.color.theme_blue));
            } else {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_layout));
                holder.mainName.setTextColor(context.getResources().getColor(R.color.text_color));
            }

            return convertView;
        }

        class MainViewHolder {
            LinearLayout mainLayout;
            TextView mainName;
        }
    }

    /**
     * Right column of the range panel, listing either distance options or hot areas; it uses the
     * same row layout but only its text view, so selection changes the text color only.
     */
    class RangeChildListAdapter extends BaseAdapter {
        private Context context;
        private List<LMSJRangeBean> childList;
        private LayoutInflater inflater;

        public RangeChildListAdapter(Context context, List<LMSJRangeBean> childList) {
            this.context = context;
            this.childList = childList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int i) {
            return childList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classify_listview, viewGroup, false);
                holder = new ChildViewHolder();
                holder.childName = (TextView) convertView.findViewById(R.id.item_classify_content);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            LMSJRangeBean listBean = childList.get(i);
            holder.childName.setText(listBean.getName());
            // Both branches set the color, so a recycled row never shows a stale selection.
            if (listBean.isSelected()) {
                holder.childName.setTextColor(context.getResources().getColor(R.color.theme_blue));
            } else {
                holder.childName.setTextColor(context.getResources().getColor(R.color.text_color));
            }


            return convertView;
        }

        class ChildViewHolder {
            TextView childName;
        }
    }

    /**
     * Entry of the range panel's left column; the activity reads isSelected directly as well as
     * through isSelected().
     */
    class AreaBean {
        private boolean isSelected = false;
        private String name;

        public AreaBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * 左右列表 分类
     */
    class CategoryMainListAdapter extends BaseAdapter {
        /**
         * Left column of the category panel, with one row per top-level category.
         */
        private Context context;
        private List<LMSJClassifyBean> mainList;
        private LayoutInflater inflater;

        /**
         * Holds classifyBeanList by reference; the activity refills that list in place and then
         * calls notifyDataSetChanged.
         */
        public CategoryMainListAdapter(Context context, List<LMSJClassifyBean> mainList) {
            this.context = context;
            this.mainList = mainList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mainList.size();
        }

        @Override
        public Object getItem(int i) {
            return mainList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            MainViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classify_listview, viewGroup, false);
                holder = new MainViewHolder();
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.item_classify_layout);
                holder.mainName = (TextView) convertView.findViewById(R.id.item_classify_content);
                convertView.setTag(holder);
            } else {
                holder = (MainViewHolder) convertView.getTag();
            }

            LMSJClassifyBean bean = mainList.get(i);
            holder.mainName.setText(bean.getName());
            // The selected category gets a white background and blue text, and the rest get the
            // panel background and normal text color.
            if (bean.isSelected()) {

                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.mainName.setTextColor(context.getResources().getColor(R.color.theme_blue));
            } else {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_layout));
                holder.mainName.setTextColor(context.getResources().getColor(R.color.text_color));
            }

            return convertView;
        }

        class MainViewHolder {
            LinearLayout mainLayout;
            TextView mainName;
        }
    }

    /**
     * Right column of the category panel, listing the subcategories of the category currently
     * selected on the left.
     */
    class CategoryChildListAdapter extends BaseAdapter {
        private Context context;
        private List<LMSJClassifyBean.CategoryListBean> childList;
        private LayoutInflater inflater;

        /**
         * Holds classifyChildList by reference; taps on the left column clear and refill it before
         * notifying this adapter.
         */
        public CategoryChildListAdapter(Context context, List<LMSJClassifyBean.CategoryListBean> childList) {
            this.context = context;
            this.childList = childList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int i) {
            return childList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ChildViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_classify_listview, viewGroup, false);
                holder = new ChildViewHolder();
                holder.childName = (TextView) convertView.findViewById(R.id.item_classify_content);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            LMSJClassifyBean.CategoryListBean listBean = childList.get(i);
            holder.childName.setText(listBean.getName());
            // A selected subcategory is shown in blue; both branches set the color so that a
            // recycled row is always restyled.
            if (listBean.isSelected()) {
                holder.childName.setTextColor(context.getResources().getColor(R.color.theme_blue));
            } else {
                holder.childName.setTextColor(context.getResources().getColor(R.color.text_color));
            }

            return convertView;
        }

        class ChildViewHolder {
            TextView childName;
        }
    }
}
