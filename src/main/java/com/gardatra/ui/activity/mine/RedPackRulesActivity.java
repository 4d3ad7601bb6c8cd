/*
 * Shows a rules page under the shared title bar, whose back button closes the page; only initView
 * does any setup.
 */
package com.gardatra.ui.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class RedPackRulesActivity extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_red_pack_rules);

        TextView mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        LinearLayout mLlBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout mLlLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);

        // Hides the location area of the shared title bar; only the title and back button are
        // used.
        mLlLocation.setVisibility(View.GONE);
        mTvTitle.setText("活动规则");

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
