/*
 * Static screen titled 银行卡信息: initView sets the layout before any view lookup, tints the status
 * bar red, hides the location area of the title bar, sets the title and makes the back area finish
 * the Activity. initData is empty, so no card details are loaded.
 */
package com.gardatra.ui.activity.mine.hongbao;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardatra.R;
import com.githang.statusbar.StatusBarCompat;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.List;

public class YinHangKaInfoActvity extends BaseActivity  {
    private TextView tv_Title_Top, title_bar_tv_function;
    private List<Fragment> mFragments;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_yinhangkainfo);

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#fa4545"));

        RelativeLayout mTitleBar = (RelativeLayout) findViewById(R.id.bar);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        linearLayout.setVisibility(View.GONE);
        //返回
        LinearLayout linearLayoutback = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("银行卡信息");

        // Back only finishes this Activity; no result is set.
        linearLayoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
    }
   
}
