/*
 * Shows an order management screen: a title bar whose back control closes the activity, and tabs
 * linked to a pager. The pager holds one OrderItemFragment for each entry of mTitles, and each
 * fragment is built with its tab index.
 */
package com.gardatra.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.adapter.BaseFragmentAdapter;
import com.gardatra.ui.activity.mine.fragment.OrderItemFragment;
import com.google.android.material.tabs.TabLayout;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单管理
 */
public class MyYuYueActivity extends BaseActivity {

    private TextView tv_Title_Top;
    private LinearLayout ll_Close;

    /**
     * Tab labels. The array length sets how many fragments initViewPage creates, and position i of
     * the array labels fragment i.
     */
    String [] mTitles = {"全部","待接单","待服务","待确认","已完成"};
    TabLayout xtab;
    ViewPager viewpager;
    OrderItemFragment listFragment;
    List<Fragment> mFragments;


    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The layout must be set first, because every findViewById below looks it up in this
        // content.
        setContentView(R.layout.activity_myyuyue);
        //标题
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout ll_Title_Left = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        ll_Title_Left.setVisibility(View.GONE);
        ll_Close = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("预约管理");

        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        xtab = (TabLayout) findViewById(R.id.tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        // Runs only after viewpager and xtab have been found, because initViewPage uses both.
        initViewPage();

    }


    private void initViewPage() {
        mFragments= new ArrayList<>();

        for (int i = 0; i < mTitles.length; i++) {

            // Index i ties this fragment to mTitles[i]; for example, index 1 gets the second
            // label. After the loop, listFragment refers to the last fragment built.
            listFragment = new OrderItemFragment(i);
            mFragments.add(listFragment);
        }

        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter has to
        // be set before this call.
        xtab.setupWithViewPager(viewpager);
        viewpager.setOffscreenPageLimit(0);

    }

}
