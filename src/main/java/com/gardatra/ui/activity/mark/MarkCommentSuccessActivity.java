/*
 * Shows the points reward after a review is posted: initData reads the "Content" extra that
 * MarkCommentActivity fills with the server's score, and initView puts it into the message text.
 * The title bar offers only a back action, which hides the soft keyboard and closes the screen.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * 评价结束页面
 */
public class MarkCommentSuccessActivity extends BaseActivity {
    private TextView tv_Content;
    private String score;
    private View status_bar_content;

    @Override
    protected void initData() {
        // get the data from intent
        score = getIntent().getStringExtra("Content");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_comment_success);
        initTitleBar();
        tv_Content = (TextView) findViewById(R.id.tv_content);
        // A null score value is concatenated as the literal text "null".
        tv_Content.setText("奉上"+score+"积分福利");
    }
    private void initTitleBar(){
        LinearLayout backLl;
        LinearLayout locationLayout;
        TextView titleTv;
        status_bar_content = findViewById(R.id.status_bar_content);
        // The spacer is shown only on API 19 exactly and hidden above it. Below 19 the layout
        // default stays, and onResume applies the same rule again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        locationLayout = (LinearLayout)findViewById(R.id.title_bar_ll_location);
        backLl=(LinearLayout)findViewById(R.id.title_bar_ll_back);
        titleTv=(TextView)findViewById(R.id.title_bar_tv_title);

        locationLayout.setVisibility(View.GONE);
        backLl.setVisibility(View.VISIBLE);
        titleTv.setText("评价成功");
        titleTv.setTextSize(18);
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before finishing so it does not linger after this screen
                // closes.
                InputMethodManager imm = (InputMethodManager) MarkCommentSuccessActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MarkCommentSuccessActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                MarkCommentSuccessActivity.this.finish();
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

}
