/*
 * Shows a screen under the red status bar and the shared title bar, with the location area hidden,
 * the title set and the back area closing the activity. It declares a list of five tab titles, a
 * pager, a tab layout and a fragment field, but neither initData nor initView uses them.
 */
package com.gardatra.ui.activity.mine.hongbao;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.ui.fragment.hongbao.HongBaoTuiJianFragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.android.material.tabs.TabLayout;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.List;

public class GuangGaoTuiJianActvity extends BaseActivity {
    private List<Fragment> mFragments;
    private TextView tv_Title_Top;//标题
    private ViewPager viewpager;
    private TextView title_bar_tv_function;
    private TabLayout xtab;
    private HongBaoTuiJianFragment listFragment;
    private String[] mTitles = {"待受理", "受理中", "待结算", "已完成", "已取消"};

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_hongbaotuijian);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#fa4545"));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bar);

        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        // Hides the location area of the shared title bar, which this screen does not use.
        title_bar_ll_location.setVisibility(View.GONE);
        //返回键
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        //  标题
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("广告推荐");


        // Back closes only this activity and returns to the previous screen.
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
