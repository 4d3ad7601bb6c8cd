/*
 * Lets a registering coach choose exactly one of three kinds of party, 个人, 驾校教练 or 陪练公司, and for
 * the latter two enter a name in a text field. initData builds the three beans with their starting
 * tips and preselects the one whose name equals the stored type. initView draws the checkboxes,
 * refills the stored text into the matching field and attaches text watchers that copy every edit
 * into the bean. Tapping a checkbox clears all selections and both fields and selects only that
 * box. Commit validates through isRight, then stores the selected type and its text and closes.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolChoseCoachTypeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = DriverSchoolChoseCoachTypeActivity.class.getSimpleName();
    private View status_bar_content;
    /**
     * Indexes 0, 1 and 2 match checkBox1 to checkBox3, and tips2 and tips3 belong to indexes 1 and
     * 2; the code addresses beans by these fixed indexes throughout.
     */
    private List<CoachTypeBean> coachTypeBeanList;
    private ImageView checkBox1, checkBox2, checkBox3;
    private EditText tips2, tips3;
    private Button btn_Commit;

    private Context mContext;

    @Override
    protected void initData() {
        mContext = this;
        coachTypeBeanList = new ArrayList<>();
        // The second argument is the starting tips value; for the two other types it is the prompt
        // text that isRight rejects.
        coachTypeBeanList.add(new CoachTypeBean("个人", "个人"));
        coachTypeBeanList.add(new CoachTypeBean("驾校教练", "请输入驾校名称"));
        coachTypeBeanList.add(new CoachTypeBean("陪练公司", "请输入陪练公司名称"));
        // Exact match on the stored type, so at most one bean starts selected; a null stored type
        // leaves all three unselected.
        if (null != UserInfoUtil.getRegPLCoachType(mContext)) {
            Log.i(TAG, "initData: " + UserInfoUtil.getRegPLCoachType(mContext));
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("个人")) {
                coachTypeBeanList.get(0).setSelected(true);
            }
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("驾校教练")) {
                coachTypeBeanList.get(1).setSelected(true);
            }
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("陪练公司")) {
                coachTypeBeanList.get(2).setSelected(true);
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_chose_coach_type);
        initTitleBar();
        checkBox1 = (ImageView) findViewById(R.id.chose_coach_type_checkbox1);
        checkBox2 = (ImageView) findViewById(R.id.chose_coach_type_checkbox2);
        checkBox3 = (ImageView) findViewById(R.id.chose_coach_type_checkbox3);
        tips2 = (EditText) findViewById(R.id.chose_coach_type_tips2);
        tips3 = (EditText) findViewById(R.id.chose_coach_type_tips3);
        btn_Commit = (Button) findViewById(R.id.commit);


        checkBox1.setOnClickListener(this);
        checkBox2.setOnClickListener(this);
        checkBox3.setOnClickListener(this);
        // Relies on initData having run, since the bean flags decide which image each checkbox
        // gets.
        if (coachTypeBeanList.get(0).isSelected()) {
            checkBox1.setImageResource(R.drawable.circel_selected);
        } else {
            checkBox1.setImageResource(R.drawable.circel_normal);
        }
        if (coachTypeBeanList.get(1).isSelected()) {
            checkBox2.setImageResource(R.drawable.circel_selected);
            // The text watchers are attached only further down, so the bean's tips are set here too.
            tips2.setText(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
            coachTypeBeanList.get(1).setTips(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
        } else {
            checkBox2.setImageResource(R.drawable.circel_normal);
        }
        if (coachTypeBeanList.get(2).isSelected()) {
            checkBox3.setImageResource(R.drawable.circel_selected);
            tips3.setText(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
            coachTypeBeanList.get(2).setTips(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
        } else {
            checkBox3.setImageResource(R.drawable.circel_normal);
        }

        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRight()) {
                    // Only one bean can be selected, so this saves one type and its text; for 个人
                    // the saved text is its starting tips "个人". When isRight fails, the toast it
                    // showed is the only effect.
                    for (CoachTypeBean coachTypeBean : coachTypeBeanList) {
                        if (coachTypeBean.isSelected()) {
                            UserInfoUtil.setRegPLCoachType(mContext, coachTypeBean.getName());
                            UserInfoUtil.setRegPLCoachTypeInfo(mContext, coachTypeBean.getTips());
                            finish();
                        }
                    }
                }
            }
        });

        tips2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the bean in step with each keystroke. Typing a school name into tips2
                // while 驾校教练 is selected makes that name the value commit saves, and clearing the
                // field makes the tips empty, which isRight rejects.
                coachTypeBeanList.get(1).setTips(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tips3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                coachTypeBeanList.get(2).setTips(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The first selected bean decides the result. A type other than 个人 fails while its tips are
     * empty or still equal a prompt text. With nothing selected, a toast asks for a choice.
     */
    private boolean isRight() {
        for (CoachTypeBean coachTypeBean : coachTypeBeanList) {
            Log.i(TAG, "isRight: " + coachTypeBean.toString());
            if (coachTypeBean.isSelected) {
                if (!coachTypeBean.getName().equals("个人")) {
                    if (coachTypeBean.getTips().isEmpty()||coachTypeBean.getTips().equals("请输入驾校名称")||coachTypeBean.getTips().equals("请输入陪练公司名称")) {
                        toastUtil.setMessage(mContext, "请输入对应的驾校名称或陪练公司名称", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                return true;
            }
        }
        toastUtil.setMessage(mContext, "请选择符合本人的主体选项", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
        return false;
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Same status-bar rule as in onResume: hidden above KitKat, shown on KitKat, left
        // unchanged below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        title.setText("选择主体");
        title.setTextSize(18);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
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

    @Override
    public void onClick(View v) {
        // Every tap resets both fields, including a tap on the box that was already selected, so
        // any typed name is lost.
        for (CoachTypeBean coachTypeBean : coachTypeBeanList) {
            coachTypeBean.setSelected(false);
        }
        // setText("") fires the watcher and sets this bean's tips to empty. The next line must
        // come after it to restore the prompt text; in the other order the empty value would
        // remain.
        tips2.setText("");
        coachTypeBeanList.get(1).setTips("请输入驾校名称");
        tips3.setText("");
        coachTypeBeanList.get(2).setTips("请输入陪练公司名称");
        // The three checkboxes are the only views registered with this listener, so one case
        // always runs and exactly one bean ends up selected.
        switch (v.getId()) {
            case R.id.chose_coach_type_checkbox1:
                coachTypeBeanList.get(0).setSelected(true);
                coachTypeBeanList.get(1).setSelected(false);
                coachTypeBeanList.get(2).setSelected(false);
                break;
            case R.id.chose_coach_type_checkbox2:
                coachTypeBeanList.get(0).setSelected(false);
                coachTypeBeanList.get(1).setSelected(true);
                coachTypeBeanList.get(2).setSelected(false);
                break;
            case R.id.chose_coach_type_checkbox3:
                coachTypeBeanList.get(0).setSelected(false);
                coachTypeBeanList.get(1).setSelected(false);
                coachTypeBeanList.get(2).setSelected(true);
                break;
        }
        upDateUI();
    }

    /**
     * The last branch stands for bean 2; that holds because onClick always selects one bean before
     * calling this. The text fields are not touched here.
     */
    private void upDateUI() {

        if (coachTypeBeanList.get(0).isSelected()) {
            checkBox1.setImageResource(R.drawable.circel_selected);
            checkBox2.setImageResource(R.drawable.circel_normal);
            checkBox3.setImageResource(R.drawable.circel_normal);
        } else if (coachTypeBeanList.get(1).isSelected()) {
            checkBox1.setImageResource(R.drawable.circel_normal);
            checkBox2.setImageResource(R.drawable.circel_selected);
            checkBox3.setImageResource(R.drawable.circel_normal);
        } else {
            checkBox1.setImageResource(R.drawable.circel_normal);
            checkBox2.setImageResource(R.drawable.circel_normal);
            checkBox3.setImageResource(R.drawable.circel_selected);
        }
    }

    /**
     * Holds a type's name, its selection flag and the text entered for it; tips keeps the starting
     * text until a watcher or initView replaces it.
     */
    class CoachTypeBean {
        private String name;
        private boolean isSelected = false;
        private String tips;

        public CoachTypeBean(String name, String tips) {
            this.name = name;
            // A null argument leaves tips null.
            if (tips != null) {
                this.tips = tips;
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        @Override
        public String toString() {
            return "CoachTypeBean{" +
                    "name='" + name + '\'' +
                    ", isSelected=" + isSelected +
                    ", tips='" + tips + '\'' +
                    '}';
        }
    }
}
