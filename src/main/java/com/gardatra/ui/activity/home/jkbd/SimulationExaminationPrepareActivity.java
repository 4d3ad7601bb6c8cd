/*
 * Shows the summary before a mock exam (vehicle class, question count and time limit) for the
 * "Type" and "Subject" extras it receives. Its start button opens SimulationExaminationActivity
 * with the same subject and a recognised type. This screen stays on the back stack until the exam
 * screen finishes it on submission.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class SimulationExaminationPrepareActivity extends BaseActivity {
    private Gson gson;
    private Context mContext;
    private int type;
    private int subject;

    //ToolBar
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        type = getIntent().getIntExtra("Type", 0);
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_examination_prepare);
        initTitleBar();
        TextView examination_type = findViewById(R.id.examination_type);
        // Three independent checks. A type matching none of them leaves the layout's default text.
        if (type == JKBDPracticeUtil.CAR_EXAMINATION) {
            examination_type.setText("小车-C1/C2/C3");
        }
        if (type == JKBDPracticeUtil.TRUCK_EXAMINATION) {
            examination_type.setText("货车-A2/B2");
        }
        if (type == JKBDPracticeUtil.BUS_EXAMINATION) {
            examination_type.setText("客车-A1/A3/B1");
        }
        findViewById(R.id.begin_examination).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SimulationExaminationActivity.class);
                // Only the three known types are copied. Any other value sends no "Type" extra, so
                // the exam screen falls back to its default of 0.
                switch (type) {
                    case JKBDPracticeUtil.CAR_EXAMINATION:
                        intent.putExtra("Type", JKBDPracticeUtil.CAR_EXAMINATION);
                        break;
                    case JKBDPracticeUtil.TRUCK_EXAMINATION:
                        intent.putExtra("Type", JKBDPracticeUtil.TRUCK_EXAMINATION);
                        break;
                    case JKBDPracticeUtil.BUS_EXAMINATION:
                        intent.putExtra("Type", JKBDPracticeUtil.BUS_EXAMINATION);
                        break;
                }
                // Subject is forwarded as received; the exam screen uses it to pick its time
                // budget and scoring.
                intent.putExtra("Subject", subject);
                startActivity(intent);
            }
        });
        TextView total_question_num = findViewById(R.id.total_question_num);
        TextView total_time = findViewById(R.id.total_time);
        // These labels must agree with the exam screen's 100/50 page totals and 2700/1800-second
        // budgets.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            total_question_num.setText("100题");
            total_time.setText("45分钟");
        } else {
            total_question_num.setText("50题");
            total_time.setText("30分钟");
        }
    }

    /**
     * Same status-bar and back handling as the exam screen, but without the answer-sheet button.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("仿真考试");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().getDecorView();
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the KitKat-only status-bar placeholder on every return to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
