/*
 * Shows one or more mark fragments in a NoScrollViewPager under a title bar, choosing them from
 * the extras of the launching intent. initData builds the fragment list and its adapter: one
 * MarkCategoryItemFragment per category when HasCategory is set, otherwise a single fragment,
 * either a category fragment for Id or a MarkSearchItemFragment for Content when IsSearch is set.
 * initView puts that adapter into the pager. Only in the category case does it also add a tab
 * strip whose tabs show each category's image and name and switch pages. initData has to run
 * before initView, because initView reads the adapter and the HasCategory flag that initData sets.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.fragment.mark.MarkCategoryItemFragment;
import com.gardatra.ui.fragment.mark.MarkSearchItemFragment;
import com.gardatra.ui.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class MarkCategoryActivity extends BaseActivity {

    private Context mContext;
    private String title;
    private NoScrollViewPager mViewPager;
    private View status_bar_content;
    private Gson gson;
    private MarkCategoryAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Set only when HasCategory is true. It then supplies both the fragments and the tabs, index
     * for index.
     */
    private List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryInfoBeanListBeanList;
    private boolean isSearch;
    private boolean hasCategory;
    private String searchContent;
    /**
     * Category id for the single-fragment, non-search case; it is 0 when the Id extra is absent.
     */
    private int id;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        title = getIntent().getStringExtra("Title");
        id = getIntent().getIntExtra("Id",0);
        searchContent = getIntent().getStringExtra("Content");
        hasCategory = getIntent().getBooleanExtra("HasCategory",false);
        isSearch = getIntent().getBooleanExtra("IsSearch",false);
        fragments = new ArrayList<>();

        // Fragment i is built from category i's id, so pager page i and tab i refer to the same
        // category. For example, three categories give three pages and three tabs. The caller must
        // put CategoryInfoList whenever HasCategory is true, because the loop iterates it
        // directly.
        if (hasCategory){
            categoryInfoBeanListBeanList = (List<NewMarkInfoBean.CategoryInfoBeanListBean>) getIntent().getSerializableExtra("CategoryInfoList");
            for (NewMarkInfoBean.CategoryInfoBeanListBean categoryInfoBean : categoryInfoBeanListBeanList){
                fragments.add(MarkCategoryItemFragment.newInstance(categoryInfoBean.getId()));
            }
        }else {
            //判断是否是搜索
            if (!isSearch){
                fragments.add(MarkCategoryItemFragment.newInstance(id));
            }else {
                fragments.add(MarkSearchItemFragment.newInstance(searchContent));
            }
        }
        // The adapter keeps this same list, so pages are served from it in the order built above.
        adapter = new MarkCategoryAdapter(getSupportFragmentManager(),fragments);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_category);
        initTitleBar();
        mViewPager = findViewById(R.id.mark_category_viewpager);
        mViewPager.setNoScroll(false);
        mViewPager.setAdapter(adapter);
        // The indicator is made visible only inside initMagicIndicator, so single-fragment screens
        // keep the layout's own visibility for it.
        if (hasCategory){
            initMagicIndicator();
        }
    }

    /**
     * Same status bar and back handling as the other title bars. The title text comes from the
     * Title extra.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        //判断设备版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MarkCategoryActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar visibility check from initTitleBar each time the activity
        // resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    //初始化标题导航
    private void initMagicIndicator() {
        // Each tab uses a custom layout. ViewPagerHelper.bind at the end keeps the strip's
        // selection and line indicator in step as the pager changes page.
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setVisibility(View.VISIBLE);
        magicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count is the category count, which equals the fragment count built in
                // initData.
                return categoryInfoBeanListBeanList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // 加载自定义布局
                final View customLayout = LayoutInflater.from(context).inflate(R.layout.item_mark_category_indicator_layout, null);
                final ImageView titleImg = customLayout.findViewById(R.id.title_img);
                final TextView titleText = customLayout.findViewById(R.id.title_text);

                // The image URL is the image URL head plus the category's image path.
                // DiskCacheStrategy.ALL has Glide cache both the source and the transformed image
                // on disk.
                Glide.with(mContext).load(UrlUtil.getImgUrlHead() + categoryInfoBeanListBeanList.get(index).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(titleImg);

                titleText.setText(categoryInfoBeanListBeanList.get(index).getName());
                commonPagerTitleView.setContentView(customLayout);
                // Selected and deselected set the same text colour, so the line indicator is what
                // marks the current tab; enter and leave do nothing.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                // Tapping a tab moves the pager to the same index, which is valid because tabs and
                // pages correspond one to one.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击切换
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a line in the theme red colour under the current tab.
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(mContext.getResources().getColor(R.color.theme_red));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * Serves pages straight from the list passed in. getItem returns the instances built in
     * initData rather than creating new ones, and getCount is that list's size.
     */
    class MarkCategoryAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public MarkCategoryAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
