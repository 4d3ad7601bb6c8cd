/*
 * Builds a tabbed market screen. initData creates one fragment per title, and initView hands them
 * to a ViewPager through BaseFragmentAdapter and links the TabLayout. mFragments and mTitles share
 * positions, so index i in one must match index i in the other. initView reads mFragments, so it
 * depends on initData having run first. The title bar offers a back button and a text button that
 * opens WYMCActivity.
 */
package com.gardatra.ui.activity.home.escsc;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.adapter.BaseFragmentAdapter;
import com.gardatra.ui.fragment.escsc.ESCSCItemPageFragment;
import com.google.android.material.tabs.TabLayout;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车市场: one page of used cars per tab, the recommended list first, then one page per price
 * type (1..5, in tab order). "我要卖车" opens my listings (WYMCActivity).
 */
public class ESCSCActivity extends BaseActivity {
    private String[] mTitles = {"推荐", "5万以下", "5-10万", "10-15万", "15-20万", "20万以上"};
    private List<Fragment> mFragments;
    private View status_bar_content;

    @Override
    protected void initData() {
        mFragments = new ArrayList<>();
        // The recommended page uses the one-argument factory and is added first, so it sits at tab
        // index 0.
        mFragments.add(ESCSCItemPageFragment.newInstance(true));
        // The loop index is both the tab position and the type. For "5-10万" at index 2, it creates
        // newInstance(2, false). The loop runs to mTitles.length, so adding a title adds a page.
        for (int type = 1; type < mTitles.length; type++) {
            mFragments.add(ESCSCItemPageFragment.newInstance(type, false));
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_escsc);
        initTitleBar();
        TabLayout tab = findViewById(R.id.tab);
        ViewPager viewpager = findViewById(R.id.viewpager);
        viewpager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // One page on each side is kept alive. Pages farther away may have their views destroyed
        // and rebuilt when the user returns.
        viewpager.setOffscreenPageLimit(1);
        // setupWithViewPager takes the tab labels from the adapter's page titles, which are built
        // from mTitles here.
        tab.setupWithViewPager(viewpager);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KitKat the status bar placeholder is hidden, and on exactly KitKat it is shown.
        // Below KitKat neither branch runs, so the visibility set in the layout stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_function = findViewById(R.id.title_bar_ll_function);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        TextView tv_function = findViewById(R.id.title_bar_tv_function);
        ImageView img_function = findViewById(R.id.title_bar_img_function);
        // Reconfigures the shared title bar: location hidden, back and the text function button
        // shown, the image function button hidden.
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        ll_function.setVisibility(View.VISIBLE);
        img_function.setVisibility(View.GONE);
        tv_function.setVisibility(View.VISIBLE);
        tv_function.setText("我要卖车");
        tv_title.setText("二手车市场");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, WYMCActivity.class));
            }
        });
    }
}
