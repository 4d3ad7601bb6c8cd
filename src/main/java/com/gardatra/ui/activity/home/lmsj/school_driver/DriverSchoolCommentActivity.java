/*
 * Collects a star rating and a text comment for the school and order passed as the intent extras
 * "eId" and "orderId", and posts them. Each rating change is sent as a message to the Handler,
 * which turns the raw float into a label and a whole-number star string. The title bar's submit
 * text trims the comment, checks it and the star with isRight, builds a DriverSchoolCommentBean
 * and calls commit. commit posts the bean as JSON and closes the screen when the server answers
 * with code "1".
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

public class DriverSchoolCommentActivity extends BaseActivity {
    private static final String COACH_COMMENT_URL = "/rest/school/savecoachcomment";
    /**
     * The endpoint commit posts to.
     */
    private static final String SCHOOL_COMMENT_URL = "/rest/school/saveschoolcomment";
    /**
     * Message codes for handler: UPDATE_STAR is sent from the rating listener, and DO_COMMIT makes
     * the handler call commit.
     */
    private static final int DO_COMMIT = 1;
    private static final int UPDATE_STAR = 0;
    private static final int COACH = 110;
    private static final int SCHOOL = 111;
    private Context mContext;
    private View status_bar_content;//透明状态栏占位
    /**
     * Read from the intent extra "eId" and copied into the bean's eid field.
     */
    private String eId;//所属单位id
    /**
     * Holds the raw rating string briefly, then the handler replaces it with "0" to "5"; it starts
     * empty, so a submission without a rating is refused.
     */
    private String star = "";
    private String comment_content = "";
    /**
     * Read from the intent extra "orderId" and copied into the bean.
     */
    private String orderId;//订单id
    /**
     * Rebuilt on each submission that passes isRight, then serialized by commit.
     */
    private DriverSchoolCommentBean entity;
    private ScaleRatingBar ratBar;
    private TextView star_level_comment;
    private EditText edt_comment_content;
    private Gson gson;
    private LoadingDialog loadingDialog;


    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // The user cannot cancel this dialog, either with back or by tapping outside it; commit
        // dismisses it on each outcome.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false).create();
        eId = getIntent().getStringExtra("eId");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_comment);
        ratBar = (ScaleRatingBar) findViewById(R.id.ratingbar_comment);
        initTitleBar();
        star_level_comment = (TextView) findViewById(R.id.star_level_comment);
        edt_comment_content = (EditText) findViewById(R.id.edt_content_comment);
        edt_comment_content.setHint("请输入对该驾校的点评内容...");
        ratBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Example: a rating of 3.5 first stores "3.5" here; the handler then replaces it
                // with "4" and sets the label, so until that message runs, star holds the raw
                // string.
                star = String.valueOf(rating);
                Message msg = Message.obtain();
                msg.what = UPDATE_STAR;
                msg.obj = star;
                handler.sendMessage(msg);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout llLct = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout llFun = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        ImageView imgFun = (ImageView) findViewById(R.id.title_bar_img_function);
        TextView tvFun = (TextView) findViewById(R.id.title_bar_tv_function);
        imgFun.setVisibility(View.GONE);
        llLct.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        llFun.setVisibility(View.VISIBLE);
        tvFun.setText("发表");
        tvFun.setVisibility(View.VISIBLE);
        tvTitle.setText("我的评价");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
        tvFun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only comment empty, and isRight refuses it.
                comment_content = edt_comment_content.getText().toString().trim();
                if (isRight()) {
                    // A new bean is built on each valid press; coachId is never set, and Gson by
                    // default leaves null fields out of the JSON.
                    entity = new DriverSchoolCommentBean();
                    entity.setOrderId(orderId);
                    entity.setEid(eId);
                    entity.setContent(comment_content);
                    entity.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    entity.setStar(star);
                    commit();
                }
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

    private boolean isRight() {
        // The comment text is checked before the star, so an empty comment is reported first.
        if (comment_content.equals("") || comment_content.equals(null)) {
            toastUtil.setMessage(mContext, "评价内容还没有完成，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        // Only the whole-number strings the handler writes pass this check; "0" from a cleared
        // rating and any raw value the handler has not mapped are refused.
        if (!(star.equals("1") || star.equals("2") || star.equals("3") || star.equals("4") || star.equals("5"))) {
            toastUtil.setMessage(mContext, "星级还没评，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

    private void commit() {
        // The dialog is shown before the request, and each branch of the callback dismisses it.
        loadingDialog.show();
        PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + SCHOOL_COMMENT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(entity));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Code "1" means success, which shows the server's desc and finishes; any other
                // code shows desc and keeps the screen open, so the user can edit and submit
                // again.
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                if (result.getCode().equals("1")) {
                    loadingDialog.dismiss();
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                            .show();
                    finish();
                } else {
                    loadingDialog.dismiss();
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // On a network failure, only the dialog closes; no message is shown and the screen
                // stays.
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so handleMessage may update star_level_comment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DO_COMMIT:
                    // commit serializes entity, so this relies on the submit button having built
                    // it first.
                    commit();
                    break;
                case UPDATE_STAR:
                    String ratingText = (String) msg.obj;
                    // Half steps round up, so "0.5" gives "1" and "2.5" gives "3", while "0.0"
                    // gives "0"; a value not listed leaves star as the raw string.
                    switch (ratingText) {
                        case "0.0":
                            star_level_comment.setText("未评价");
                            star = "0";
                            break;
                        case "0.5":
                        case "1.0":
                            star_level_comment.setText("非常差");
                            star = "1";
                            break;
                        case "1.5":
                        case "2.0":
                            star_level_comment.setText("差");
                            star = "2";
                            break;
                        case "2.5":
                        case "3.0":
                            star_level_comment.setText("一般");
                            star = "3";
                            break;
                        case "3.5":
                        case "4.0":
                            star_level_comment.setText("好");
                            star = "4";
                            break;
                        case "4.5":
                        case "5.0":
                            star_level_comment.setText("非常好");
                            star = "5";
                            break;

                    }
                    break;
            }
        }
    };

    /**
     * Serialized by Gson into the "formData" field, with JSON keys taken from the field names
     * coachId, content, eid, mp, orderId and star.
     */
    class DriverSchoolCommentBean {
        private String coachId;
        private String content;
        private String eid;
        private String mp;
        private String orderId;
        private String star;

        public String getEid() {
            return eid;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getCoachId() {
            return coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
