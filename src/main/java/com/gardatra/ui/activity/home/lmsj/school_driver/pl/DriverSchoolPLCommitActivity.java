/*
 * Shows one practice coach passed in as the "Bean" extra, lets the user pick a training item, a
 * booking length and a start date, and posts the order to the server. initData must run before
 * initView, because the views are filled from plBean and from yy_Count. The hour stepper, the date
 * picker and the item dialog each write straight into their TextViews, and commit later reads the
 * order back out of those same views rather than from separate fields. Submitting goes through
 * isRight, then a confirmation popup, then commit, with isClicked blocking a repeat request; on
 * success the earlier booking screens are closed and DriverSchoolPLOrderActivity is opened.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideCircleTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.PLOrderBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.Calendar;

/**
 * Des: 驾校陪练提交订单页面
 */

public class DriverSchoolPLCommitActivity extends BaseActivity {

    private final static String TAG = DriverSchoolPLCommitActivity.class.getSimpleName(); //TAG
    /**
     * Appended to UrlUtil.getDataUrlHead() in commit; the order goes in the POST body as a form
     * parameter, not as JSON.
     */
    private static final String POST_COMMIT_URL = "/rest/school/savecoachorder"; //POST 提交陪练订单的URL

    //控件
    private ImageView icon; //左侧图标
    private TextView name; //姓名
    private ImageView star; //星级评价
    private TextView score; //星级评分
    private TextView year; //教龄
    private TextView introduce; //简介
    private TextView project; //训练项目
    private ImageButton minus, add; //减少时长 添加时长
    private TextView count; //预约时长
    private TextView date; //预约日期和时间
    private TextView price; //订单金额
    private RelativeLayout commit; //提交订单
    private View bg_Pop; //背景半透明
    private PopupWindow popupWindow;
    private View status_bar_content; //状态栏

    //变量
    private DriverSchoolPLBean plBean; //陪练实体类
    /**
     * Minimum booking length in hours, taken from the coach's hours; the stepper never goes below
     * it, and 8 is the fixed upper bound.
     */
    private int yy_Count; //预约时长
    /**
     * Index of the chosen item in the split type list; -1 means none yet, which leaves every entry
     * in the choice dialog unchecked the first time it opens.
     */
    private int projectTypeId = -1; //训练项目id
    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    final int DATE_DIALOG = 1; //日期对话框
    /**
     * Month is 0-based as returned by Calendar, so display adds 1 before showing it.
     */
    private int mYear, mMonth, mDay; //年,月,日
    private Calendar calendar; //日历类
    private Context mContext;
    private Gson gson;
    /**
     * Holds the formatted date last shown in the date view; commit reads the view's text, not this
     * field.
     */
    private StringBuffer time; //预约时间
    private boolean isClicked = false; //付款按钮是否点击

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        calendar = Calendar.getInstance();
        // Today's date seeds the picker the first time it is created.
        mYear = calendar.get(Calendar.YEAR); //年
        mMonth = calendar.get(Calendar.MONTH); //月
        mDay = calendar.get(Calendar.DAY_OF_MONTH); //日
        plBean = (DriverSchoolPLBean) getIntent().getSerializableExtra("Bean");
        // Throws NumberFormatException if the coach's hours are not a plain integer, so the bean
        // must carry a numeric string here.
        yy_Count = Integer.parseInt(plBean.getHours());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_pl_commit);

        initTitleBar();

        icon = (ImageView) findViewById(R.id.icon);
        name = (TextView) findViewById(R.id.name);
        star = (ImageView) findViewById(R.id.star);
        score = (TextView) findViewById(R.id.score);
        year = (TextView) findViewById(R.id.year);
        introduce = (TextView) findViewById(R.id.introduce);
        project = (TextView) findViewById(R.id.project);
        minus = (ImageButton) findViewById(R.id.minus);
        count = (TextView) findViewById(R.id.count);
        add = (ImageButton) findViewById(R.id.add);
        date = (TextView) findViewById(R.id.date);
        price = (TextView) findViewById(R.id.price);
        commit = (RelativeLayout) findViewById(R.id.commit);
        bg_Pop = findViewById(R.id.bg_pop);

        // The stored image path is relative, so the image host prefix is prepended; the result is
        // drawn as a circle.
        Glide.with(mContext)
                .load(UrlUtil.getImgUrlHead() + plBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideCircleTransform(mContext))
                .into(icon);
        //姓名
        name.setText(plBean.getName());

        //星级
        switch (plBean.getStar()) {
            // Only "1" to "5" set an image; any other value leaves the star view as the layout
            // defines it.
            case "1":
                star.setImageResource(R.drawable.lmsj_star_1);
                break;
            case "2":
                star.setImageResource(R.drawable.lmsj_star_2);
                break;
            case "3":
                star.setImageResource(R.drawable.lmsj_star_3);
                break;
            case "4":
                star.setImageResource(R.drawable.lmsj_star_4);
                break;
            case "5":
                star.setImageResource(R.drawable.lmsj_star_5);
                break;
            default:
                break;
        }
        //评分
        score.setText(String.valueOf(plBean.getScore()) + "分");
        //教龄
        year.setText(plBean.getTeachAge() + "年教龄");
        //简介
        introduce.setText("简介：" + plBean.getContent());
        //训练项目
        project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChooseDialog();
            }
        });
        //预约时长
        count.setText(String.valueOf(yy_Count));
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current length is read back from the view, so the view text is the single
                // source of truth for the hours.
                int count_Int = Integer.parseInt(count.getText().toString());
                // Stops at the coach's minimum: with yy_Count 2, tapping from 3 gives 2, and
                // tapping again only shows the toast.
                if (count_Int != yy_Count) {
                    count_Int--;
                    count.setText(String.valueOf(count_Int));
                    // Price is recomputed from scratch each time, e.g. a price of 100 at 3 hours
                    // shows "¥ 300"; commit later parses this text back.
                    price.setText("¥ " + String.valueOf(plBean.getPrice() * count_Int));
                } else {
                    toastUtil.setMessage(mContext, "起约时长为" + yy_Count + "小时", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count_Int = Integer.parseInt(count.getText().toString());
                // Upper bound of 8 hours; at 8 the count is left unchanged and a toast is shown
                // instead.
                if (count_Int != 8) {
                    count_Int++;
                    count.setText(String.valueOf(count_Int));
                    price.setText("¥ " + String.valueOf(plBean.getPrice() * count_Int));
                } else {
                    toastUtil.setMessage(mContext, "预约时长至多8小时", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
        //预约日期和时间
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the Activity's managed dialogs: onCreateDialog builds the picker on the
                // first call and the framework reuses it afterwards.
                showDialog(DATE_DIALOG);
            }
        });
        //价格
        price.setText("¥ " + String.valueOf(plBean.getPrice() * yy_Count));
        // The confirmation popup appears only once both a training item and a date have been
        // chosen.
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //是否已经填写内容
                if (isRight()) {
                    showTipsPop();
                }
            }
        });

    }

    //判断
    private boolean isRight() {
        // A field still reading "请选择" counts as unfilled; the text changes only when the item
        // dialog or the date picker sets it.
        if (project.getText().toString().equals("请选择")) {
            toastUtil.setMessage(mContext, "请选择陪练项目", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (date.getText().toString().equals("请选择")) {
            toastUtil.setMessage(mContext, "请选择预约日期", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat and hidden above it; below KitKat its
        // layout visibility is left as is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        title.setText("提交订单");
        title.setTextSize(18);
        back.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // The soft keyboard is hidden before finishing, so it does not stay on screen over
                // the previous page.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Repeats the status bar check from initTitleBar each time the screen comes back to the front.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    //选择训练项目
    private void showChooseDialog() {
        //项目描述数组
        final String[] projectArry = plBean.getType().split("/");

        // The coach's type string is split on "/", so "A/B/C" offers three choices, and the chosen
        // label text is what goes into the order.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Passing projectTypeId pre-checks the item chosen last time.
        builder.setSingleChoiceItems(projectArry, projectTypeId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text colour changes from the placeholder style once a real choice is made.
                project.setTextColor(mContext.getResources().getColor(R.color.text_color));
                // Every index updates the text and id.
                switch (which) {
                    case 0:
                        project.setText(projectArry[0]);
                        projectTypeId = 0;
                        break;
                    case 1:
                        project.setText(projectArry[1]);
                        projectTypeId = 1;
                        break;
                    case 2:
                        project.setText(projectArry[2]);
                        projectTypeId = 2;
                        break;
                    default:
                        project.setText(projectArry[which]);
                        projectTypeId = which;
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /*日期选择器相关*/
    //设置日期 利用StringBuffer追加
    public void display() {
        // Builds "year-month-day " with no zero padding and a trailing space; a month index of 2
        // appears as 3. This exact text is sent as the start time.
        time = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ");
        date.setTextColor(mContext.getResources().getColor(R.color.text_color));
        date.setText(time.toString());
    }

    //DatePickerDialog接口
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        // Stores the picked date so that the picker and display stay in step, then refreshes the
        // view.
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            display();
        }
    };

    //创建DatePickerDialog对话框
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_DIALOG is handled; any other id yields null.
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
        }
        return null;
    }

    /*提示 pop*/
    private void showTipsPop() {
        // A half-transparent overlay behind the popup; the dismiss listener hides it again,
        // however the popup is closed.
        bg_Pop.setVisibility(View.VISIBLE);
        View popView = getLayoutInflater().inflate(R.layout.pop_pl_commit_tips, null);
        // The popup view is inflated again on each call, so every confirmation gets fresh
        // listeners.
        popupWindow = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background lets a touch outside close the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        // Focusable, so the back key and outside touches close the popup instead of reaching the
        // activity.
        popupWindow.setFocusable(true);
        //消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView cancel = (TextView) popView.findViewById(R.id.cancel);
        TextView pay_now = (TextView) popView.findViewById(R.id.pay_now);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        pay_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks a second submission while a request is in flight. The flag is cleared
                // in the success and error callbacks.
                if (!isClicked) {
                    isClicked = true;
                    commit();
                    popupWindow.dismiss();
                }
            }
        });
        // The popup is centred over the activity's root layout.
        RelativeLayout root = (RelativeLayout) findViewById(R.id.activity_driver_school_pl_commit);
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    /*
    commit
     */
    private void commit() {
        // Every order field is read from the views or from the stored user info at the moment of
        // submission.
        final PLOrderBean plOrderBean = new PLOrderBean();
        plOrderBean.setCoachId(plBean.getId());
        // The user's phone number fills both phone fields.
        plOrderBean.setMemberMp(UserInfoUtil.getUserPhoneNum(mContext));
        plOrderBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
        plOrderBean.setName(UserInfoUtil.getUserName(mContext));
        // Undoes the "¥ " formatting from the stepper, so "¥ 300" becomes 300.
        plOrderBean.setPrice(Integer.parseInt(price.getText().toString().replace("¥ ", "")));
        plOrderBean.setHours(count.getText().toString());
        plOrderBean.setStartTime(date.getText().toString());
        plOrderBean.setType(project.getText().toString());

        // The request is tagged with the activity, so that requests can be looked up or cancelled
        // by this tag.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(plOrderBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a HBDriverResult, and only code "1" counts as
                        // success.
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbDriverResult.getCode().equals("1")) {
                            startActivity(new Intent(mContext, DriverSchoolPLOrderActivity.class));
                            // Closes the earlier booking screens through ActManager, so going back
                            // from the order list does not land on them.
                            ActManager.getAppManager().finishActivity(DriverSchoolChoseIdentityActivity.class);
                            ActManager.getAppManager().finishActivity(DriverSchoolYYJLActivity.class);
                            ActManager.getAppManager().finishActivity(DriverSchoolYYWebActivity.class);
                            finish();
                        } else {
                            // Shows the server's description text as the failure message.
                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                        // Reset for both outcomes, so the user can submit again after a
                        // server-side rejection.
                        isClicked = false;
                    }

                    // Network or HTTP failure: the guard is cleared so that pay can be tapped
                    // again.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        isClicked = false;
                        toastUtil.setMessage(mContext, "提交失败，请重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
