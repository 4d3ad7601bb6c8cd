/*
 * Home screen of the driving-test section, with four swipeable subject tabs. onCreate registers
 * the activity with ActManager, inflates the layout, tints the status bar and wires the title bar.
 * It then binds a ViewPager to a fixed four-fragment adapter and links AlphaTabsIndicator to that
 * pager. Status-bar tinting differs by API level: above 19 it sets the window's status bar colour
 * directly; on 19 it makes the bar translucent and places a coloured view of status-bar height at
 * the top of the content. The title bar's function button opens the personal page when a student
 * is logged in, and the login page otherwise.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.fragment.jkbd.SubjectFourFragment;
import com.gardatra.ui.fragment.jkbd.SubjectOneFragment;
import com.gardatra.ui.fragment.jkbd.SubjectThreeFragment;
import com.gardatra.ui.fragment.jkbd.SubjectTwoFragment;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class JKBDActivity extends FragmentActivity {

    private static final String TAG = JKBDActivity.class.getSimpleName();

    // 上下文
    private Context mContext;

    // JSON解析
    private Gson gson;

    private View status_bar_content;
    private AlphaTabsIndicator alphaTabsIndicator;

    private JKBDAdapter adapter;

    /**
     * The four option letters in order, public and static.
     */
    public static String[] answers = {"A", "B", "C", "D"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        gson = new Gson();
        // Registers this activity with the app's ActManager.
        ActManager.getAppManager().addActivity(this);
        // The layout must be set before setStatusBar, because the API 19 path inserts its tint
        // view into android.R.id.content ahead of this layout's root. initTitleBar also needs the
        // layout's views.
        setContentView(R.layout.activity_jkbd);
        setStatusBar(R.color.theme_blue);
        initTitleBar();

        adapter = new JKBDAdapter(getSupportFragmentManager());
        // 设置ViewPager
        ViewPager viewpager = (ViewPager) findViewById(R.id.mViewPager);
        viewpager.setAdapter(adapter);
        // The adapter also serves as the page listener, but its callbacks are empty, so this
        // registration has no effect.
        viewpager.addOnPageChangeListener(adapter);

        // 设置AlphaTabsIndicator
        alphaTabsIndicator = (AlphaTabsIndicator) findViewById(R.id.alphaIndicator);
        // The indicator is attached after setAdapter so it can read the pager's pages.
        alphaTabsIndicator.setViewPager(viewpager);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Fun = (LinearLayout) findViewById(R.id.title_bar_ll_function);

        TextView tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView img_Fun = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        ll_Fun.setVisibility(View.VISIBLE);
        img_Fun.setImageResource(R.drawable.student_driver);
        img_Fun.setVisibility(View.VISIBLE);
        tv_Title_Top.setText("驾考宝典");
        tv_Title_Top.setTextSize(18f);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        ll_Fun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login state is checked on every tap, so logging in or out elsewhere changes
                // the target the next time.
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    startActivity(new Intent(mContext, JKBDPersonalActivity.class));
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                }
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

    /**
     * 设置状态栏颜色
     */
    public void setStatusBar(int colorId) {
        // 高于Api19的处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            setStatusBarUpperAPI21(colorId);
        }
        // 等于Api19的处理
        else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setStatusBarUpperAPI19(colorId);
        }
    }

    /**
     * 高于Api19的系统设置状态栏颜色
     */
    private void setStatusBarUpperAPI21(int colorId) {
        // Drops any translucent flag first so the solid colour set next is what shows. This path
        // is taken for every SDK above 19.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(this.getResources().getColor(colorId));
    }

    /**
     * Api19系统的处理
     */
    private void setStatusBarUpperAPI19(int colorId) {
        // 透明状态栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 设置状态栏颜色
        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        // 获取状态栏高度
        int statusBarHeight = getStatusBarHeight();
        // 获取需要设置的颜色
        int bgColor = this.getResources().getColor(colorId);
        // 绘制一个和状态栏一样高的矩形
        View statusBarTintView = contentView.getChildAt(0);
        // Recolours an existing first child whose height equals the status bar instead of adding
        // another one, so repeated calls do not stack tint views.
        if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null
                && statusBarTintView.getLayoutParams().height == statusBarHeight) {
            // 已存在状态栏高度的View,则修改背景颜色
            statusBarTintView.setBackgroundColor(bgColor);
        } else {
            // 否则新建一个View
            View statusBarView = new View(this);
            ViewGroup.LayoutParams marginParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBarView.setBackgroundColor(bgColor);
            // Inserted at index 0 so the tint sits above the activity's layout inside the content
            // frame.
            contentView.addView(statusBarView, 0, marginParams);
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Falls back to 0 when the system dimen resource is not found; the tint view would then
        // have zero height.
        int result = 0;
        // 获取状态栏高度的资源id
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Fixed adapter for subjects one to four in that order; page index i is subject i+1.
     */
    private class JKBDAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        private List<Fragment> fragments = new ArrayList<>();

        public JKBDAdapter(FragmentManager fm) {
            super(fm);
            // All four fragments are created up front in the constructor, and getItem returns
            // these same instances.
            fragments.add(new SubjectOneFragment());
            fragments.add(new SubjectTwoFragment());
            fragments.add(new SubjectThreeFragment());
            fragments.add(new SubjectFourFragment());
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

}
