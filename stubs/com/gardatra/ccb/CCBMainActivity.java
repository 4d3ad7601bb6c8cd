package com.gardatra.ccb;

import android.view.Gravity;
import android.widget.TextView;

import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * Stand-in for the bank's life-service payment screen (extra "URL", the bank page HomeFragment
 * gets from the server). The bank's SDK is not part of the app, so the screen only states that
 * nothing was paid and answers RESULT_CANCELED.
 */
public class CCBMainActivity extends BaseActivity {
    private String url;

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("URL");
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initView() {
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText("建行生活服务暂不可用，未支付\n" + url);
        setContentView(textView);
    }
}
