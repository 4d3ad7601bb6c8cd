/*
 * Runs a screen where the user rates a driving school with stars, writes a comment and posts both
 * to the server. initData reads orderId and coachId from the launching intent, and initView builds
 * the views and the title bar. The rating bar's listener sends the rating text to the handler,
 * which sets the label and rewrites star to a whole number. Tapping the publish text reads the
 * comment, checks both inputs with isRight and calls commit, which fills the shared bean and posts
 * it as JSON. The isClicked flag keeps a second tap from sending again while a post is still open.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.PLCommentBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

/**
 * 评价驾校
 */
public class DriverSchoolPLCommentActivity extends BaseActivity {
    private ScaleRatingBar ratBar;
    private TextView star_level_comment;
    private EditText edt_comment_content;
    private String comment_content = "";
    /**
     * Holds the listener's raw text, such as "3.0", until the handler rewrites it to "3"; the
     * starting empty string makes isRight reject a submit before any rating.
     */
    private String star = "";
    /**
     * Set before commit and cleared in both network callbacks.
     */
    private boolean isClicked = false;

    /**
     * One bean is reused for every attempt, and commit overwrites all five of its fields each
     * time.
     */
    private PLCommentBean commentBean;
    private String orderId;
    private String coachId;
    private Context mContext;
    private Gson gson;

    /**
     * Relative path that is appended to UrlUtil.getDataUrlHead() when posting.
     */
    private static final String POST_COMMIT_COMMENT_URL = "/rest/school/savecoachcomment";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // A missing extra leaves these null, and they are copied into the bean unchecked.
        orderId = getIntent().getStringExtra("orderId");
        coachId = getIntent().getStringExtra("coachId");
        commentBean = new PLCommentBean();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_pl_comment);
        initTitleBar();
        ratBar = (ScaleRatingBar) findViewById(R.id.ratingbar_comment);
        star_level_comment = (TextView) findViewById(R.id.star_level_comment);
        edt_comment_content = (EditText) findViewById(R.id.edt_content_comment);

        // String.valueOf on the float turns three stars into "3.0", which is the form the
        // handler's first switch expects.
        ratBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                star = String.valueOf(rating);
                Message msg = Message.obtain();
                msg.obj = star;
                handler.sendMessage(msg);
            }
        });

    }


    private View status_bar_content;

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on API 19 exactly and hidden above it; below 19 the
        // layout's own visibility stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        ll_function.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView img_function = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView tv_function = (TextView) findViewById(R.id.title_bar_tv_function);

        //控制标题栏显示
        img_function.setVisibility(View.GONE);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_function.setText("发表");
        tv_function.setVisibility(View.VISIBLE);
        tv_title.setText("我的评价");
        tv_title.setTextSize(18);


        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard tied to this window before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });


        // Reads the text first so isRight checks the current input, then commits only when no
        // request is outstanding.
        tv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setInfo();
                if (isRight()) {  //点击一次
                    if (!isClicked) {
                        isClicked = true;
                        commit();
                    }
                }
            }
        });
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only whole values "0.0" to "5.0" match; any other text, such as "2.5", leaves index
            // at -1, no case below runs, and star stays "2.5", which isRight rejects.
            String txt = (String) msg.obj;
            int index = -1;
            switch (txt) {
                case "0.0":
                    index = 0;
                    break;
                case "1.0":
                    index = 1;
                    break;
                case "2.0":
                    index = 2;
                    break;
                case "3.0":
                    index = 3;
                    break;
                case "4.0":
                    index = 4;
                    break;
                case "5.0":
                    index = 5;
                    break;
            }
            // Each case sets the label and rewrites star as a whole number, for example "4.0"
            // gives index 4, the label "好" and star "4".
            switch (index) {
                case 0:
                    star_level_comment.setText("未评价");
                    star = "0";
                    break;
                case 1:
                    star_level_comment.setText("非常差");
                    star = "1";
                    break;
                case 2:
                    star_level_comment.setText("差");
                    star = "2";
                    break;
                case 3:
                    star_level_comment.setText("一般");
                    star = "3";
                    break;
                case 4:
                    star_level_comment.setText("好");
                    star = "4";
                    break;
                case 5:
                    star_level_comment.setText("非常好");
                    star = "5";
                    break;

            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the title bar's status bar rule each time the screen comes back to the front.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void setInfo() {
        // Trimming turns input made only of spaces into "", which isRight then rejects.
        comment_content = edt_comment_content.getText().toString().trim();

    }

    private boolean isRight() {
        // The content check runs first, so when both inputs are missing the user sees only the
        // content message.
        if (comment_content.equals("") || comment_content.equals(null)) {
            toastUtil.setMessage(mContext, "评价内容还没有完成，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only "1" to "5" pass, so a zero rating ("0"), an unrated screen ("") and an unmatched
        // value such as "2.5" all stop the submit.
        if (!star.equals("1") && !star.equals("2") && !star.equals("3") && !star.equals("4") && !star.equals("5")) {
            toastUtil.setMessage(mContext, "星级还没评，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void commit() {
        final ProgressDialog mDialog = new ProgressDialog(mContext);
        // The user cannot dismiss the dialog; only onSuccess or onError closes it.
        mDialog.setCancelable(false);
        mDialog.setMessage("正在提交...");

        mDialog.show();

        // The bean is filled at submit time from the latest state, together with the phone number
        // that UserInfoUtil returns.
        commentBean.setOrderId(orderId);
        commentBean.setCoachId(coachId);
        commentBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
        commentBean.setContent(comment_content);
        commentBean.setStar(star);

        Log.i("TAG", "commit: " + commentBean.toString());

        // The whole bean is serialized by Gson and sent as one form field, "formData", and the
        // request is tagged with this activity's context.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_COMMENT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(commentBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        mDialog.dismiss();
                        // The body is parsed into HBDriverResult; code "1" shows the server's text
                        // and closes the screen, and any other code shows the text but leaves the
                        // form open for another try.
                        HBDriverResult data = gson.fromJson(response.body(), HBDriverResult.class);
                        if (data.getCode().equals("1")) {
                            toastUtil.setMessage(mContext, data.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            DriverSchoolPLCommentActivity.this.finish();
                        } else {
                            toastUtil.setMessage(mContext, data.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                        // The flag is cleared only after a response or an error has been handled, so
                        // taps while a request is outstanding do nothing.
                        isClicked = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Closes the dialog and clears the flag without a message, so the user can
                        // simply tap publish again.
                        super.onError(response);
                        mDialog.dismiss();
                        isClicked = false;
                    }
                });

    }
}
