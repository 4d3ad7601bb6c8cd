/*
 * Builds a screen of several sections filled by four GET requests sent through OkGo: a banner, a
 * brand grid, a series grid, a price-range grid and a paged list of information items at the
 * bottom. initData must run before initView, because initView attaches the adapters and lists that
 * initData creates. Responses are parsed with one shared Gson into the lists the adapters were
 * built with, so the callbacks refill those lists in place and notify the adapter. The banner is
 * set up through a Handler message. The bottom list grows each time the custom scroll view reports
 * reaching its bottom, limited by the isBottomLoading and isBottomEnd flags. Taps open other
 * activities, and one shortcut first requests the URL it opens.
 */
package com.gardatra.ui.activity.home.wscs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSBannerAdapter;
import com.gardatra.control.adapter.WSCSBrandAdapter;
import com.gardatra.control.adapter.WSCSHomePriceRangeAdapter;
import com.gardatra.control.adapter.WSCSInformationAdapter;
import com.gardatra.control.adapter.WSCSSeriesAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.WSCSHomeBean;
import com.gardatra.model.WSCSInformationBean;
import com.gardatra.model.WSCSPriceRangeBean;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeChildActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeMainActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeModelActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.view.MyBanner;
import com.gardatra.ui.view.MyScrollView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 网上车市主页
 */

public class WSCSActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag, used only when the URL decoded in the onClick request is printed.
     */
    private static final String TAG = WSCSActivity.class.getSimpleName();
    /**
     * Set to this activity in initData; every adapter, Intent and request tag uses it, so it must
     * be assigned before initView runs.
     */
    private Context mContext;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private MyBanner myBanner;

    /**
     * The banner adapter is rebuilt on each handler message 0, while the other four adapters are
     * built once in initData around the lists below.
     */
    private WSCSBannerAdapter mBannerAdapter;
    private WSCSBrandAdapter mBrandAdapter;
    private WSCSSeriesAdapter mSeriesAdapter;
    private WSCSHomePriceRangeAdapter mPriceRangeAdapter;
    private WSCSInformationAdapter mBottomAdapter;

    /**
     * Section wrappers that getData hides when the response has a missing or empty brand or series
     * list.
     */
    private LinearLayout ll_Hot, ll_Main_Model;
    private RecyclerView mPriceRangeRecyclerView;
    private RecyclerView mBrandRecyclerView;
    private RecyclerView mSeriesRecyclerView;
    private RecyclerView mBottomRecyclerView;

    /**
     * One Gson instance, shared by every response callback in this class.
     */
    private Gson gson;

    /**
     * The same list objects are handed to the adapters in initData, so the callbacks change them
     * in place with clear and addAll rather than assigning new lists.
     */
    private List<WSCSHomeBean.NewsListBean> newsListBeanList;
    private List<WSCSHomeBean.BrandListBean> brandListBeanList;
    private List<WSCSPriceRangeBean> priceRangeBeanList;
    private List<WSCSHomeBean.SeriesListBean> seriesListBeanList;
    /**
     * Backing list of mBottomAdapter; new pages reach it only through the adapter's addData or
     * setNewData.
     */
    private List<WSCSInformationBean> informationBeanList;

    private MyScrollView myScrollView;

    /**
     * Sent as the last URL segment of each bottom request, and also the threshold for the end of
     * the list: a page of 12 items is below 15, so loading stops.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Page 1 is requested in initView; each scroll to the bottom requests the page after the last
     * one loaded, so the first bottom scroll asks for page 2.
     */
    private int page = 1;
    /**
     * True from the moment a bottom request is sent until it succeeds or fails, so bottom-scroll
     * events during a request are ignored.
     */
    private boolean isBottomLoading = false;
    /**
     * Set once a page comes back shorter than PAGE_SIZE and never cleared here, so no further
     * pages are requested while this activity lives.
     */
    private boolean isBottomEnd = false;

    /**
     * Both paths are appended to UrlUtil.getDataUrlHead(); the home path takes the city id, and
     * the bottom path takes cityId/page/PAGE_SIZE, for example .../indexnews/<cityId>/2/15.
     */
    private static final String GET_WSCS_HOME_INFO_URL = "/rest/market/index/";
    private static final String GET_WSCS_HOME_BOTTOM_INFO_URL = "/rest/market/indexnews/";

    /**
     * A Handler built without a Looper argument binds to the looper of the thread that creates the
     * activity, which is the main thread, so the banner is touched there. getData sends message 0
     * after refilling newsListBeanList.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // A new adapter is built on every message, but over the same newsListBeanList
                // instance.
                mBannerAdapter = new WSCSBannerAdapter(mContext, newsListBeanList);
                // The banner takes image URLs: each is the image prefix from UrlUtil plus the
                // bean's relative image path, in the same order as the adapter's list.
                List<String> nlistString = new ArrayList<>();
                for (WSCSHomeBean.NewsListBean bean : newsListBeanList) {
                    String s = UrlUtil.getImgUrlHead() + bean.getImageUrl();
                    nlistString.add(s);
                }

                myBanner.setData(nlistString, null);
                myBanner.setAdapter(mBannerAdapter);
                myBanner.setDelegate(mBannerAdapter);
                // Auto-play is switched off only for a single item; with two or more items it is
                // left as MyBanner sets it.
                if (newsListBeanList.size() == 1) {
                    myBanner.setAutoPlayAble(false);
                }
            }
        }
    };

    /**
     * Creates the Gson instance, the five empty lists and four adapters, and wires the price-range
     * click. initView depends on all of these.
     */
    @Override
    protected void initData() {
        mContext = this;

        gson = new Gson();

        newsListBeanList = new ArrayList<>();
        brandListBeanList = new ArrayList<>();
        priceRangeBeanList = new ArrayList<>();
        seriesListBeanList = new ArrayList<>();
        informationBeanList = new ArrayList<>();

        mBrandAdapter = new WSCSBrandAdapter(mContext, brandListBeanList);
        mPriceRangeAdapter = new WSCSHomePriceRangeAdapter(mContext, priceRangeBeanList);
        mPriceRangeAdapter.setOnItemClickListener(new WSCSHomePriceRangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes priceRangeBeanList, the list this adapter was built with;
                // the bean's low and high prices go out as the "Low" and "High" extras.
                WSCSPriceRangeBean bean = priceRangeBeanList.get(position);
                Intent intent = new Intent(mContext, WSCSPriceRangeActivity.class);
                intent.putExtra("Low", bean.getLowPrice());
                intent.putExtra("High", bean.getHighPrice());
                startActivity(intent);
            }
        });

        mSeriesAdapter = new WSCSSeriesAdapter(mContext, seriesListBeanList);
        mBottomAdapter = new WSCSInformationAdapter(mContext, R.layout.item_discovery_recyclerview, informationBeanList);
    }

    /**
     * Requests the price ranges without a city id and appends them to priceRangeBeanList; initView
     * is its only caller, so that list starts empty.
     */
    private void getPriceRange() {

        final String url = UrlUtil.getDataUrlHead() + "/rest/auto/searchpriceList";

        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]",
                        // hides the grid; anything longer is parsed as a list of ranges.
                        if (response.body().length() > 2) {
                            List<WSCSPriceRangeBean> priceRangeBeanList_temp = gson.fromJson(response.body(), new TypeToken<List<WSCSPriceRangeBean>>() {
                            }.getType());

                            priceRangeBeanList.addAll(priceRangeBeanList_temp);
                            mPriceRangeAdapter.notifyDataSetChanged();
                            mPriceRangeRecyclerView.setVisibility(View.VISIBLE);
                        } else {
                            mPriceRangeRecyclerView.setVisibility(View.GONE);
                        }

                    }
                });
    }

    /**
     * Inflates the layout, binds views and listeners, attaches each adapter to its grid or list,
     * shows the loading state, then sends the three initial requests.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_wscs);

        initTitleBar();

        myScrollView = findViewById(R.id.my_scrollview);
        loadingLayout = findViewById(R.id.loading_layout);
        myBanner = findViewById(R.id.wscs_my_banner);

        findViewById(R.id.ll_wscs_purchase).setOnClickListener(this);
        findViewById(R.id.ll_wscs_pk).setOnClickListener(this);
        findViewById(R.id.ll_wscs_model).setOnClickListener(this);
        findViewById(R.id.ll_wscs_headline).setOnClickListener(this);
        findViewById(R.id.ll_wscs_strategy).setOnClickListener(this);
        findViewById(R.id.ll_wscs_daikuan).setOnClickListener(this);

        myScrollView.setSmartScrollChangedListener(new MyScrollView.ISmartScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                // Both guards must be false: while a page is in flight or the end has been
                // reached, reaching the bottom does nothing.
                if (isBottomLoading || isBottomEnd) {
                    return;
                }
                // The field page changes only on success, so a failed request is retried at the
                // same number: with page 2 loaded, a scroll asks for 3; if that fails, the next
                // scroll asks for 3 again.
                getBottomInfo(page + 1);
            }

            @Override
            public void onScrolledToTop() {

            }
        });

        mPriceRangeRecyclerView = findViewById(R.id.recyclerview_price_range);
        // Every inner grid and list returns false from canScrollVertically, so it lays out all of
        // its rows and the outer MyScrollView does all the scrolling. This grid has four columns.
        mPriceRangeRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mPriceRangeRecyclerView.setAdapter(mPriceRangeAdapter);

        ll_Hot = findViewById(R.id.ll_hot);

        mBrandRecyclerView = findViewById(R.id.recyclerview_top);
        // Brand grid with five columns.
        mBrandRecyclerView.setLayoutManager(new GridLayoutManager(this, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mBrandAdapter.setOnItemClickListener(new WSCSBrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The brand id goes out as a String extra next to the brand name.
                WSCSHomeBean.BrandListBean bean = brandListBeanList.get(position);

                Intent intent = new Intent(mContext, CarTypeChildActivity.class);
                intent.putExtra("BrandName", bean.getBrandName());
                intent.putExtra("BrandId", String.valueOf(bean.getBrandId()));
                startActivity(intent);
            }
        });
        mBrandRecyclerView.setAdapter(mBrandAdapter);

        ll_Main_Model = findViewById(R.id.main_model);

        mSeriesRecyclerView = findViewById(R.id.recyclerview_middle);
        // Series grid with three columns.
        mSeriesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSeriesAdapter.setOnItemClickListener(new WSCSSeriesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WSCSHomeBean.SeriesListBean bean = seriesListBeanList.get(position);

                Intent intent = new Intent(mContext, CarTypeModelActivity.class);
                // The series bean's getBrandId value is sent as a String under the "ModelId" key.
                intent.putExtra("ModelId", String.valueOf(bean.getBrandId()));
                startActivity(intent);
            }
        });
        mSeriesRecyclerView.setAdapter(mSeriesAdapter);

        mBottomRecyclerView = findViewById(R.id.recyclerview_bottom);
        // A focusable RecyclerView inside a scroll view can pull the scroll position toward itself
        // when it lays out; this prevents that jump.
        mBottomRecyclerView.setFocusable(false);
        // Because this list never scrolls on its own, its full height sits inside MyScrollView,
        // and reaching the end of the list means reaching the bottom of the scroll view.
        mBottomRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        mBottomRecyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        mBottomRecyclerView.setAdapter(mBottomAdapter);

        mBottomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter, which holds the pages appended so far.
                WSCSInformationBean bean = mBottomAdapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", bean.getUrl());
                intent.putExtra("title", "网上车市");
                intent.putExtra("ShareAble", true);
                intent.putExtra("share_title", bean.getTitle());
                intent.putExtra("share_content", bean.getTitle());
                startActivity(intent);
            }
        });

        // Only getData's success callback moves the loading layout out of this state; the price
        // and bottom requests leave it unchanged.
        loadingLayout.setStatus(LoadingLayout.Loading);

        // The three requests run in parallel, and each callback fills only its own section, so the
        // order they finish in does not matter.
        getData();
        getPriceRange();
        // page is 1 here, so the first bottom request asks for page 1.
        getBottomInfo(page);

    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        // The status bar placeholder is shown only on API 19 exactly and hidden above it; below
        // API 19 neither branch runs, so the layout's own visibility stays.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);

        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("网上车市");
        tv_title.setTextSize(18);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard using the decor view's window token before closing the
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Requests the banner, brand and series data for the current city id in one call.
     */
    private void getData() {
        final String url = UrlUtil.getDataUrlHead() + GET_WSCS_HOME_INFO_URL + CityUtil.getCityId(mContext);

        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> reponse) {
                        WSCSHomeBean bean = gson.fromJson(reponse.body(), WSCSHomeBean.class);
                        // Each section is replaced only when its list in the response is
                        // non-empty; an empty news list leaves the current banner as it is, while
                        // an empty brand or series list hides that section.
                        if (bean.getNewsList() != null && bean.getNewsList().size() > 0) {
                            if (newsListBeanList.size() > 0) {
                                newsListBeanList.clear();
                            }
                            newsListBeanList.addAll(bean.getNewsList());
                            // Banner setup runs in the handler rather than inline here.
                            mHandler.sendEmptyMessage(0);
                        }

                        if (bean.getBrandList() != null && bean.getBrandList().size() > 0) {
                            if (brandListBeanList.size() > 0) {
                                brandListBeanList.clear();
                            }
                            brandListBeanList.addAll(bean.getBrandList());
                            mBrandAdapter.notifyDataSetChanged();
                            ll_Hot.setVisibility(View.VISIBLE);
                        } else {
                            ll_Hot.setVisibility(View.GONE);
                        }

                        if (bean.getSeriesList() != null && bean.getSeriesList().size() > 0) {
                            if (seriesListBeanList.size() > 0) {
                                seriesListBeanList.clear();
                            }
                            seriesListBeanList.addAll(bean.getSeriesList());
                            mSeriesAdapter.notifyDataSetChanged();
                            ll_Main_Model.setVisibility(View.VISIBLE);
                        } else {
                            ll_Main_Model.setVisibility(View.GONE);
                        }

                        // Reached only after all three sections have been processed.
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                });

    }

    /**
     * The page parameter is the page being requested; the field of the same name is updated only
     * once that page arrives.
     */
    private void getBottomInfo(final int page) {
        // Set before the request so that bottom scrolls arriving during it are ignored.
        isBottomLoading = true;
        final String url = UrlUtil.getDataUrlHead() + GET_WSCS_HOME_BOTTOM_INFO_URL + CityUtil.getCityId(mContext) + "/" + page + "/" + PAGE_SIZE;
        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        isBottomLoading = false;
                        // The local list shadows the field of the same name and carries only this
                        // page's items.
                        List<WSCSInformationBean> informationBeanList = gson.fromJson(response.body(), new TypeToken<List<WSCSInformationBean>>() {
                        }.getType());

                        // The qualified name is needed to reach the field behind the parameter of
                        // the same name.
                        WSCSActivity.this.page = page;
                        // false means append: each new page is added after the items already
                        // loaded.
                        setDatas(false, informationBeanList);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Clearing the flag without changing page lets the next bottom scroll ask
                        // for the same page again.
                        isBottomLoading = false;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_wscs_purchase:
                startActivity(new Intent(mContext, WSCSPurchaseActivity.class));
                break;
            case R.id.ll_wscs_pk:
                startActivity(new Intent(mContext, WSCSCarPKActivity.class));
                break;
            case R.id.ll_wscs_model:
                startActivity(new Intent(mContext, CarTypeMainActivity.class));
                break;
            case R.id.ll_wscs_headline:
                startActivity(new Intent(mContext, WSCSCarHeadLineActivity.class));
                break;
            case R.id.ll_wscs_strategy:
                startActivity(new Intent(mContext, WSCSStrategyActivity.class));
                break;
            case R.id.ll_wscs_daikuan:
                // This shortcut first asks the server for the page to open and starts the web
                // activity only when that reply says to.
                String url = UrlUtil.getDataUrlHead() + "/rest/market/loanpath";
                OkGo.<String>get(url)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                // Only a code of "1" opens a page; desc is URL-decoded as UTF-8
                                // and then gets "&cityId=<id>" appended, so a decoded value of
                                // "path?a=b" becomes "path?a=b&cityId=<id>".
                                if (result.getCode().equals("1")) {
                                    try {
                                        String s = URLDecoder.decode(result.getDesc(), "utf-8");
                                        Log.i(TAG, "onSuccess: " + s);
                                        Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                                        intent.putExtra("web_url", s + "&cityId=" + CityUtil.getCityId(mContext));
                                        intent.putExtra("title", "购车贷款");
                                        intent.putExtra("isShowTitleBar", "0");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                break;
        }
    }

    /**
     * getBottomInfo always calls this with isRefresh false. A null page counts as size 0 and ends
     * loading.
     */
    private void setDatas(boolean isRefresh, List datas) {
        int size = datas == null ? 0 : datas.size();
        if (isRefresh) {
            mBottomAdapter.setNewData(datas);
        } else {
            mBottomAdapter.addData(datas);
        }

        // A full page of 15 items keeps loading open for the next scroll; 0 to 14 items sets
        // isBottomEnd, which stops onScrolledToBottom from asking for more.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            isBottomEnd = true;
            mBottomAdapter.loadMoreEnd(isRefresh);
        } else {
            mBottomAdapter.loadMoreComplete();
        }
    }
}
