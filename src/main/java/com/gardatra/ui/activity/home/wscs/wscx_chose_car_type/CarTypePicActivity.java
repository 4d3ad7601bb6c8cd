/*
 * Shows the photos of one car model as swipeable tabs, one tab per photo category. initData takes
 * the photo list from the "PicList" extra and sorts each photo into one of five buckets by its
 * category code. It then builds one WSCSCarPicFragment and one title for each bucket that is not
 * empty, in a fixed order, and wraps the fragments in a pager adapter. initView attaches that
 * adapter, builds the MagicIndicator tab strip from the titles and shows either the tabs or an
 * empty state. The fragment list and the title list are filled together, so a tab title and its
 * page always share an index.
 */
package com.gardatra.ui.activity.home.wscs.wscx_chose_car_type;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.gardatra.R;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.fragment.wscs.WSCSCarPicFragment;
import com.gardatra.ui.view.NoScrollViewPager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 车型详情实拍对应界面
 */
public class CarTypePicActivity extends BaseActivity {
    private Context mContext;
    private LoadingLayout loadingLayout;
    /**
     * Holds every photo from the intent; the five lists below each hold one category taken from
     * it.
     */
    private List<WSCSCarModelDetailBean.PicListBean> picListBeanList;
    private List<WSCSCarModelDetailBean.PicListBean> bodyPics;
    private List<WSCSCarModelDetailBean.PicListBean> seatPics;
    private List<WSCSCarModelDetailBean.PicListBean> consolePics;
    private List<WSCSCarModelDetailBean.PicListBean> featurePics;
    private List<WSCSCarModelDetailBean.PicListBean> detailPics;
    /**
     * fragmentList and titles are kept in step: each non-empty bucket adds one entry to both, so
     * index i of one matches index i of the other.
     */
    private List<Fragment> fragmentList;
    private List<String> titles;
    private NoScrollViewPager viewPager;
    private CarTypePicAdapter adapter;


    @Override
    protected void initData() {
        mContext = this;
        titles = new ArrayList<>();
        picListBeanList = new ArrayList<>();
        // The extra is cast to a list without a check; its contents are copied into this
        // activity's own list.
        picListBeanList.addAll((List<WSCSCarModelDetailBean.PicListBean>) getIntent().getSerializableExtra("PicList"));

        bodyPics = new ArrayList<>();
        seatPics = new ArrayList<>();
        consolePics = new ArrayList<>();
        featurePics = new ArrayList<>();
        detailPics = new ArrayList<>();

        for (WSCSCarModelDetailBean.PicListBean picListBean : picListBeanList) {
            //车身外观、车厢座椅、中控方向盘、重要特点、其他细节
            switch (picListBean.getPicCategory()) {
                case "1": {
                    bodyPics.add(picListBean);
                    break;
                }
                case "2": {
                    seatPics.add(picListBean);
                    break;
                }
                case "3": {
                    consolePics.add(picListBean);
                    break;
                }
                case "4": {
                    featurePics.add(picListBean);
                    break;
                }
                case "5": {
                    detailPics.add(picListBean);
                    break;
                }
            }
        }
        // The order of these checks sets the tab order, and empty buckets are skipped, so a tab's
        // index does not follow its category code. For example, if only seat and detail photos
        // exist, tab 0 is "车厢座椅" and tab 1 is "其他细节".
        fragmentList = new ArrayList<>();
        if (bodyPics.size() > 0) {
            fragmentList.add(WSCSCarPicFragment.newInstance(bodyPics));
            titles.add("车身外观");
        }
        if (seatPics.size() > 0) {
            fragmentList.add(WSCSCarPicFragment.newInstance(seatPics));
            titles.add("车厢座椅");
        }
        if (consolePics.size() > 0) {
            fragmentList.add(WSCSCarPicFragment.newInstance(consolePics));
            titles.add("中控方向盘");
        }
        if (featurePics.size() > 0) {
            fragmentList.add(WSCSCarPicFragment.newInstance(featurePics));
            titles.add("重要特点");
        }
        if (detailPics.size() > 0) {
            fragmentList.add(WSCSCarPicFragment.newInstance(detailPics));
            titles.add("其他细节");
        }
        // The adapter keeps a reference to this same fragment list, so its page count matches the
        // number of titles.
        adapter = new CarTypePicAdapter(getSupportFragmentManager(), fragmentList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_type_pic);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("暂无图片");
        // The Loading state is replaced a few lines below, because all the data is already local
        // and no request is made.
        loadingLayout.setStatus(LoadingLayout.Loading);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewPager.setNoScroll(false);
        // viewPager is assigned before initMagicIndicator runs, because the tab click listeners
        // and ViewPagerHelper.bind both use it.
        viewPager.setAdapter(adapter);
        initMagicIndicator();
        // The Empty state covers both an empty extra and a list in which no photo has a code from
        // "1" to "5".
        if (fragmentList.size() > 0) {
            loadingLayout.setStatus(LoadingLayout.Success);
        } else {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    private void initTitleBar() {
        View statusBarContent = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBarContent.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBarContent.setVisibility(View.VISIBLE);
        }
        LinearLayout llTitleBarLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llTitleBarBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitleBarTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llTitleBarLocation.setVisibility(View.GONE);
        llTitleBarBack.setVisibility(View.VISIBLE);
        tvTitleBarTitle.setText("车辆实拍");
        tvTitleBarTitle.setTextSize(18);

        llTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // titles is always created in initData, so the null check only guards a call made
                // before initData has run.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.theme_blue));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a tab opens the page with the same index, which works because
                        // titles and fragmentList are kept in step.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // UIUtil.dip2px turns 8 dp into pixels for the current screen density, so the
                // underline sits at the same visual offset on every device.
                indicator.setYOffset(UIUtil.dip2px(context, 8));
                indicator.setColors(getResources().getColor(R.color.theme_blue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The binding passes the pager's scroll and page-selection events to the indicator, so the
        // highlighted tab follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Serves fragments that were all built ahead of time in initData, instead of creating them on
     * demand.
     */
    class CarTypePicAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public CarTypePicAdapter(FragmentManager fm, List<Fragment> fragmentList1) {
            super(fm);
            fragmentList = fragmentList1;
        }

        @Override
        public Fragment getItem(int position) {
            // getItem hands back the same prebuilt fragment instance for a position each time it
            // is asked, rather than a new one.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the tab count, because both lists are filled together.
            return fragmentList.size();
        }
    }
}
