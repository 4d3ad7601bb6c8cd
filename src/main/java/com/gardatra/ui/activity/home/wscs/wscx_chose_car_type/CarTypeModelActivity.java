/*
 * Shows the detail screen for one car model whose id arrives in the "ModelId" intent extra.
 * initData prepares the id and tab titles, and initView wires the views, the scroll-driven title
 * bar and two synchronized tab indicators, then calls getData. getData fetches the model by id and
 * city with OkGo and parses it with Gson into detailBean. The success callback posts message 0 to
 * the handler, which fills the header and builds the three tab fragments and pager adapter, then
 * message 1 after 300 ms, which sizes the pager. A broadcast receiver, registered between onResume
 * and onPause, adds or deletes compared models and refreshes the count badge.
 */
package com.gardatra.ui.activity.home.wscs.wscx_chose_car_type;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UIUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.WSCSCarModelBean;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.fragment.wscs.WSCSCarModelFragment;
import com.gardatra.ui.fragment.wscs.WSCSPingCeFragment;
import com.gardatra.ui.fragment.wscs.WSCSTiCheFragment;
import com.gardatra.ui.view.MyScrollView;
import com.gardatra.ui.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/*****
 * 车型详情
 *
 */
public class CarTypeModelActivity extends BaseActivity {
    private static final String TAG = CarTypeModelActivity.class.getSimpleName();
    /**
     * Set to this activity in initData; it is also the OkGo request tag that onDestroy cancels.
     */
    private Context mContext;
    //车型详情接口
    private static final String GET_MODEL_DETAIL_URL = "/rest/market/carinfo/";
    /**
     * Shows Loading from initView until getData's callback switches it to Success or Error.
     */
    private LoadingLayout loadingLayout;
    private Gson gson;
    //跳转传送的车型ID
    private String modelId;
    //车型实体类
    private WSCSCarModelDetailBean detailBean;
    //标题栏
    private RelativeLayout rl_Title_Bar;
    //车型主图
    private ImageView img_Model_Detail;
    //返回按钮
    private ImageView img_Model_Back;
    //PK布局
    private RelativeLayout rl_Model_Pk;
    //PK个数
    private TextView tv_Model_Pk_Count;
    //车型名称
    private TextView tv_Model_Name;
    //车型价格区间
    private TextView tv_Model_Price_Range;
    //车型图片布局
    private LinearLayout ll_Model_Pic;
    /**
     * Holds the three tab fragments; its height is set explicitly through setViewPagerHeight
     * rather than left to its content.
     */
    private NoScrollViewPager viewPager;
    //标题数组
    private List<String> titles;
    //指示器
    private MagicIndicator topIndicator;
    //年款，评测，提车界面
    private WSCSCarModelFragment modelFragment;
    private WSCSPingCeFragment pingCeFragment;
    private WSCSTiCheFragment tiCheFragment;
    //存储多个Fragment
    private List<Fragment> fragmentList;
    /**
     * Created only in handler message 0, once detailBean has been parsed.
     */
    private CarTypeModelAdapter modelAdapter;

    //添加车型
    public static final String ADD = "1";
    //删除车型
    public static final String DELETED = "2";

    //设置自定义广播
    public static final String CUSTOM_ACTION = "com.gardatra";

    /**
     * Must run before initView, because getData reads modelId and the navigator adapters read
     * titles.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Intent intent = getIntent();
        modelId = intent.getStringExtra("ModelId");

        // The order here must match the fragment order added in message 0 and the indexes 0 to 2
        // used in the tab click switches.
        titles = new ArrayList<>();
        titles.add("年款");
        titles.add("评测");
        titles.add("提车");

        fragmentList = new ArrayList<>();
    }

    /**
     * Builds the static views, then starts the network load last, so every view the callbacks
     * touch already exists.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_type_model);
        setStatusBar(R.color.bg_pop);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("暂无车型详情");
        // Stays in the loading state until getData's callback reports Success or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        //导入状态栏
        View view = findViewById(R.id.status_bar_content);
        // Exactly KitKat shows the spacer view for the status bar, newer versions hide it, and
        // older versions leave it as the layout defines.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {//KitKat以上状态栏沉浸
            view.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            view.setVisibility(View.VISIBLE);
        }
        //导入头部的标题栏
        rl_Title_Bar = (RelativeLayout) findViewById(R.id.bar);
        // Starts fully transparent; the scroll listener fades it in as the page scrolls.
        rl_Title_Bar.setAlpha(0);
        initTitleBar();

        //滑动监听
        final MyScrollView scrollView = (MyScrollView) findViewById(R.id.car_model_myscrollview);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Alpha is scrollY divided by the pixel value for 160 dp, so if dip2px returns
                // 320, scrollY 160 gives alpha 0.5; past that point the bar stays opaque.
                if (scrollY <= UIUtil.dip2px(mContext, 160)) {
                    rl_Title_Bar.setAlpha(scrollY / (float) UIUtil.dip2px(mContext, 160));
                    // Any scroll above zero switches the status bar to the theme color, and
                    // returning to the very top restores the popup background color.
                    if (scrollY / (float) UIUtil.dip2px(mContext, 160) > 0) {
                        setStatusBar(R.color.theme_blue);
                    } else {
                        setStatusBar(R.color.bg_pop);
                    }
                } else {
                    rl_Title_Bar.setAlpha(1);
                }

                // Once scrolled at least 332 dp, the pinned top indicator appears; the visibility
                // checks avoid setting the same state on every scroll event.
                if (scrollY >= UIUtil.dip2px(mContext, 332)) {
                    if (topIndicator.getVisibility() != View.VISIBLE) {
                        topIndicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (topIndicator.getVisibility() == View.VISIBLE) {
                        topIndicator.setVisibility(View.GONE);
                    }
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                }
            });
        }

        img_Model_Detail = (ImageView) findViewById(R.id.img_model_detail);
        img_Model_Back = (ImageView) findViewById(R.id.img_model_back);
        rl_Model_Pk = (RelativeLayout) findViewById(R.id.rl_model_pk);
        tv_Model_Pk_Count = (TextView) findViewById(R.id.tv_model_pk_count);
        tv_Model_Name = (TextView) findViewById(R.id.tv_model_name);
        tv_Model_Price_Range = (TextView) findViewById(R.id.tv_model_price_range);
        ll_Model_Pic = (LinearLayout) findViewById(R.id.ll_model_pic);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager_model_pk);

        // The badge shows the number of stored compared models and is hidden when that number is
        // zero.
        if (WSCSUtil.getAllModelCount(mContext) > 0) {
            tv_Model_Pk_Count.setText(String.valueOf(WSCSUtil.getAllModelCount(mContext)));
            tv_Model_Pk_Count.setVisibility(View.VISIBLE);
        } else {
            tv_Model_Pk_Count.setVisibility(View.GONE);
        }

        rl_Model_Pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Reads detailBean, so it relies on getData having succeeded before the picture area is
        // tapped.
        ll_Model_Pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the beans into a new list, which is then handed to the next screen as one
                // Serializable extra.
                List<WSCSCarModelDetailBean.PicListBean> picList = new ArrayList<>();
                picList.addAll(detailBean.getPicList());

                for (int i = 0; i < picList.size(); i++) {
                    //去掉小图后缀（结果未使用）
                    if (picList.get(i).getPicUrl().contains("_sm")) {
                        picList.get(i).getPicUrl().replace("_sm", "");
                    }
                }
                // CarTypePicActivity receives the list under the key "PicList".
                Intent intent = new Intent(mContext, CarTypePicActivity.class);
                intent.putExtra("PicList", (Serializable) picList);
                startActivity(intent);
            }
        });

        img_Model_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //设置ViewPager不能滑动
        viewPager.setNoScroll(true);

        // Must run before any scroll event, since initMagicIndicator assigns topIndicator, which
        // the scroll listener reads.
        initMagicIndicator();

        // Called last, so the handler messages it triggers find the pager, header views and
        // indicators already set up.
        getData();
    }

    //标题栏
    private void initTitleBar() {
        LinearLayout ll_Location = (LinearLayout) this.findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) this.findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) this.findViewById(R.id.title_bar_tv_title);

        // Reuses the shared title bar layout, hiding the location area and showing the back button
        // with this screen's title.
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("车型详情");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for this window before closing the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(CarTypeModelActivity.this.getWindow().getDecorView().getWindowToken(), 0); //强制隐藏键盘
                finish();
            }
        });
    }


    /**
     * Created on the thread that builds the activity, so both messages posted by getData's
     * callback run there, in order: 0 first, then 1 after its delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 fills the header from detailBean and builds the pager; any other value
            // resizes the pager to the first fragment.
            if (msg.what == 0) {
                String url = "";
                // Drops every "_sm" occurrence from the brand picture path before prefixing the
                // image host; paths without it are used unchanged.
                if (detailBean.getAutoBrand().getPic().contains("_sm")) {
                    url = detailBean.getAutoBrand().getPic().replace("_sm", "");
                } else {
                    url = detailBean.getAutoBrand().getPic();
                }
                //加载图片
                Glide.with(mContext)
                        .load(UrlUtil.getImgUrlHead() + url)
                        .placeholder(R.drawable.waitting)
                        .error(R.drawable.waitting)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_Model_Detail);
                tv_Model_Name.setText(detailBean.getAutoBrand().getName());
                // Joins the low and high prices with a dash and a unit, so 10 and 20 show as
                // "10-20万".
                tv_Model_Price_Range.setText(detailBean.getAutoBrand().getLowPrice() + "-" + detailBean.getAutoBrand().getHighPrice() + "万");
                // Each fragment gets its own list from detailBean: model years, reviews and
                // pickups, matching the title order.
                modelFragment = (WSCSCarModelFragment) WSCSCarModelFragment.newInstance(detailBean.getModelList());
                pingCeFragment = (WSCSPingCeFragment) WSCSPingCeFragment.newInstance(detailBean.getPingceList());
                tiCheFragment = (WSCSTiCheFragment) WSCSTiCheFragment.newInstance(detailBean.getTicheList());
                //将fragment对象加到集合中
                fragmentList.add(modelFragment);
                fragmentList.add(pingCeFragment);
                fragmentList.add(tiCheFragment);

                // The adapter keeps a reference to fragmentList, so the three fragments added just
                // above are its pages.
                modelAdapter = new CarTypeModelAdapter(getSupportFragmentManager(), fragmentList);
                viewPager.setAdapter(modelAdapter);

            } else {
                // Only message 1 reaches here, after message 0 has created modelFragment, so the
                // first tab's list height sets the pager height.
                int height = modelFragment.getRecyclerViewHeight();
                setViewPagerHeight(height);
            }
        }
    };

    //加载数据
    private void getData() {
        // The URL is the data host, the path, the model id and the city id, so id "123" in city
        // "5" requests ".../rest/market/carinfo/123/5"; the request is tagged with mContext for
        // cancellation.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MODEL_DETAIL_URL + modelId + "/" + CityUtil.getCityId(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parses the whole body into detailBean before any message is sent, because
                // message 0 reads it.
                detailBean = gson.fromJson(response.body(), WSCSCarModelDetailBean.class);
                handler.sendEmptyMessage(0);
                // The 300 ms delay leaves time for the pager to attach and lay out the first
                // fragment before its list height is read.
                handler.sendEmptyMessageDelayed(1, 300);
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    //magicindicator 集成
    private void initMagicIndicator() {
        // The inline indicator sits in the page content; the top one is the copy the scroll
        // listener shows once the page has scrolled past it.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_model_pk);
        topIndicator = (MagicIndicator) findViewById(R.id.magic_indicator_model_pk_top);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        topIndicator.setBackgroundColor(getResources().getColor(R.color.white));

        // Each indicator needs its own navigator and adapter instance; both adapters build
        // identical titles and indicators.
        CommonNavigator topNavigator = new CommonNavigator(this);
        topNavigator.setAdjustMode(true);
        topNavigator.setScrollPivotX(0.25f);
        topNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 if titles is unset; otherwise three tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_blue));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Switches the page, then resizes the pager to the chosen fragment's list
                        // height; indexes 0, 1 and 2 map to the year, review and pickup fragments.
                        viewPager.setCurrentItem(index);
                        switch (index) {
                            case 0:
                                setViewPagerHeight(modelFragment.getRecyclerViewHeight());
                                break;
                            case 1:
                                setViewPagerHeight(pingCeFragment.getRecyclerViewHeight());
                                break;
                            case 2:
                                setViewPagerHeight(tiCheFragment.getRecyclerViewHeight());
                                break;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Lifts the underline 8 dp from the bottom edge, converted with the indicator
                // library's own dp helper.
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0));
                indicator.setColors(getResources().getColor(R.color.theme_blue));
                return indicator;
            }
        });

        // Builds the navigator for the inline indicator, with the same titles, colors and click
        // handling as the top navigator.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_blue));
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                        switch (index) {
                            case 0:
                                setViewPagerHeight(modelFragment.getRecyclerViewHeight());
                                break;
                            case 1:
                                setViewPagerHeight(pingCeFragment.getRecyclerViewHeight());
                                break;
                            case 2:
                                setViewPagerHeight(tiCheFragment.getRecyclerViewHeight());
                                break;
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 8.0));
                indicator.setColors(getResources().getColor(R.color.theme_blue));
                return indicator;
            }
        });
        // Binding both indicators to the same pager keeps their selected tab in step whichever one
        // is tapped.
        magicIndicator.setNavigator(navigator);
        topIndicator.setNavigator(topNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        ViewPagerHelper.bind(topIndicator, viewPager);
    }

    //加载fragment适配器
    class CarTypeModelAdapter extends FragmentPagerAdapter {
        /**
         * Same list object as the activity's fragmentList, so the page count is whatever has been
         * added there.
         */
        private List<Fragment> fragmentList;

        public CarTypeModelAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Position is the page index from 0 to 2, in the same order as the titles.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Three once message 0 has run.
            return fragmentList.size();
        }
    }

    //传递高度
    private void setViewPagerHeight(int height) {
        // The cast requires the pager's parent in the layout to be a LinearLayout; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams(); //取ViewPager当前的布局参数
        linearParams.height = height;// 控件的高强制设成传入的高度
        viewPager.setLayoutParams(linearParams); //使设置好的布局参数应用到ViewPager上
    }

    //生命周期部分
    @Override
    protected void onResume() {
        // Registering here means the badge count updates only while this screen is visible.
        super.onResume();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(CUSTOM_ACTION);
        // The receiver is registered on every resume and removed on every pause, so broadcasts
        // arrive only while this screen is in the foreground. From Android 13 it is registered as
        // not exported, so broadcasts of this action from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //解注册广播接收者
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Cancels the detail request by the same tag used in getData, so its callbacks do not
        // touch views after destroy.
        OkGo.getInstance().cancelTag(mContext);
        // Removes message 0 or the delayed message 1 if either is still pending.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //广播接受者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only CUSTOM_ACTION, so this check always passes for registered
            // deliveries.
            if (intent.getAction().equals(CUSTOM_ACTION)) {//比对广播是否符合条件
                String flag = intent.getStringExtra("Flag");
                // A missing "Flag" extra maps to an empty string, which matches neither case and
                // is ignored, as are unknown flags.
                switch (flag == null ? "" : flag) {
                    // "1" stores the serialized "CarModel" extra and shows the new count; after an
                    // add the badge is always made visible.
                    case ADD:
                        //添加车型
                        WSCSUtil.addCarModel(context, (WSCSCarModelBean) intent.getSerializableExtra("CarModel"));
                        //刷新数量
                        tv_Model_Pk_Count.setText(String.valueOf(WSCSUtil.getAllModelCount(mContext)));
                        tv_Model_Pk_Count.setVisibility(View.VISIBLE);
                        break;
                    // "2" removes the "CarModel" entry, then shows the remaining count or hides
                    // the badge when none remain.
                    case DELETED:
                        //删除车型
                        WSCSUtil.deleteCarModel(context, (WSCSCarModelBean) intent.getSerializableExtra("CarModel"));
                        //刷新数量
                        if (WSCSUtil.getAllModelCount(mContext) > 0) {
                            // Reads the count again after the delete, so the badge reflects the
                            // stored state rather than a local counter.
                            tv_Model_Pk_Count.setText(String.valueOf(WSCSUtil.getAllModelCount(mContext)));
                            tv_Model_Pk_Count.setVisibility(View.VISIBLE);
                        } else {
                            tv_Model_Pk_Count.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    };
}
