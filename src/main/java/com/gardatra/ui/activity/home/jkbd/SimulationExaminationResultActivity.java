/*
 * Shows the result of a simulated exam. initData reads the score, elapsed time and subject from
 * the launching Intent and splits the formatted time into minute and second strings. initView then
 * displays these values, picks a pass or fail image and wires a button that opens the ranking
 * screen for the same subject. initView reads the fields that initData fills, so initData has to
 * run first. initTitleBar and onResume share the status bar view, which onResume needs already
 * looked up.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.TimeUtil;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class SimulationExaminationResultActivity extends BaseActivity {

    private Context mContext;
    private String minute = null;
    private String second = null;
    private int type;
    private int used_Time;
    private int subject;
    private View status_bar_content;

    private int rightCount;

    @Override
    protected void initData() {
        mContext = this;
        type = getIntent().getIntExtra("Type", 0);
        used_Time = getIntent().getIntExtra("Time", 0);
        // Subject defaults to JKBDPracticeUtil.SUBJECT_ONE when the extra is absent, and it is
        // passed on unchanged to the ranking screen.
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        rightCount = getIntent().getIntExtra("RightCount", 0);

        String timeStr = TimeUtil.getTime(used_Time);

        // The text from TimeUtil.getTime is split at colons, and its first two parts become minute
        // and second; for a result like "12:05", minute is "12" and second is "05".
        String[] strs = timeStr.split(":");

        minute = strs[0];
        second = strs[1];

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_simulation_examination_result);

        initTitleBar();

        TextView tvMinute;
        TextView tvSecond;
        TextView tvScore;
        Button btnRanklist;

        ImageView resultImage = (ImageView) findViewById(R.id.simulationresult_img);
        // 90 right answers or more shows the pass image: 90 picks simulationresult_right, while 89
        // picks simulationresult.
        if (rightCount >= 90) {
            resultImage.setImageResource(R.drawable.simulationresult_right);
        } else {
            resultImage.setImageResource(R.drawable.simulationresult);
        }
        tvScore = (TextView) findViewById(R.id.score);
        tvMinute = (TextView) findViewById(R.id.minute);
        tvSecond = (TextView) findViewById(R.id.second);
        btnRanklist = (Button) findViewById(R.id.ranklist_btn);

        // The score shown is the raw count of right answers, converted to text.
        tvScore.setText(String.valueOf(rightCount));

        if (minute != null) {

            tvMinute.setText(minute);
        }

        if (second != null) {
            tvSecond.setText(second);
        }

        btnRanklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JKBDRankActivity.class);
                intent.putExtra("Subject", subject);
                startActivity(intent);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KITKAT the status bar spacer is hidden, on KITKAT itself it is shown, and below
        // KITKAT it keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);

        title_bar_tv_title.setText("考试结果");
        title_bar_tv_title.setTextSize(18);

        // Back first hides any soft keyboard attached to this window, then finishes the activity.
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SimulationExaminationResultActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar rule on every resume; status_bar_content is assigned in
        // initTitleBar, so onResume relies on initView having run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
