/*
 * Entry screen where the user picks a role. The coach row opens
 * DriverSchoolPLRegShouldKnowActivity, the student row opens DriverSchoolYYJLActivity with a
 * CategoryId extra, and the back row just finishes. onCreate registers the activity with
 * ActManager, then runs the empty initData and initView.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.control.ActManager;

public class DriverSchoolChoseIdentityActivity extends Activity implements View.OnClickListener {

    private RelativeLayout rl_Back;
    private LinearLayout ll_Coach, ll_Student;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ActManager before any view is built.
        ActManager.getAppManager().addActivity(this);
        initData();
        initView();
    }

    private void initView() {
        // requestWindowFeature has to be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);    //状态栏使用深色图标
        setContentView(R.layout.activity_driver_school_chose_identity);
        rl_Back = (RelativeLayout) this.findViewById(R.id.back_rl);
        ll_Coach = (LinearLayout) this.findViewById(R.id.ll_coach);
        ll_Student = (LinearLayout) this.findViewById(R.id.ll_student);
        rl_Back.setOnClickListener(this);
        ll_Coach.setOnClickListener(this);
        ll_Student.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:  //返回
                finish();
                break;
            case R.id.ll_coach:  //教练
                Intent intent = new Intent(DriverSchoolChoseIdentityActivity.this, DriverSchoolPLRegShouldKnowActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_student:   //学员
                Intent intent2 = new Intent(DriverSchoolChoseIdentityActivity.this, DriverSchoolYYJLActivity.class);
                // Passed as the String "3", not as an int, so the receiving screen has to read it
                // with getStringExtra.
                intent2.putExtra("CategoryId", "3");
                startActivity(intent2);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
    }
}
