/*
 * Collects a feedback text and submits it to the data server in DES-encoded form. initView
 * inflates the layout, sets up the title bar with a back action and a submit action, and finds the
 * input field; pressing submit runs commit. commit trims the text and rejects empty input with a
 * toast. Otherwise it posts an encoded string of city id, phone number and content. The reply is
 * DES-decoded and parsed with Gson: code "1" opens a dialog whose button closes the page, and any
 * other code toasts the server's description.
 */
package com.gardatra.ui.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class OpinionActivity extends BaseActivity {
    private Context mContext;
    private View status_bar_content;
    private EditText edt_Opinion;
    /**
     * Path appended to the host from UrlUtil.getDataUrlHead for the feedback post.
     */
    private static final String POST_OPINION_URL = "/rest/member/opinion";
    private Gson gson;

    @Override
    protected void initData() {
        // Both are used in commit's callback: mContext for the request tag, the dialog and the
        // toasts, and gson to parse the decoded reply.
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_opinion);
        initTitleBar();
        edt_Opinion = (EditText) findViewById(R.id.edt_opinion);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        // Above KITKAT the placeholder view is hidden; at exactly KITKAT it is shown; below KITKAT
        // its visibility is left as the layout sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                status_bar_content.setVisibility(View.VISIBLE);
            }
        }


        final LinearLayout mLlLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        final LinearLayout mLlBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout mLlFunction = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        ImageView mImgFunction = (ImageView) findViewById(R.id.title_bar_img_function);
        final TextView mTvFunction = (TextView) findViewById(R.id.title_bar_tv_function);
        TextView mTvTittle = (TextView) findViewById(R.id.title_bar_tv_title);

        mLlLocation.setVisibility(View.GONE);
        mLlBack.setVisibility(View.VISIBLE);
        mLlFunction.setVisibility(View.VISIBLE);
        mImgFunction.setVisibility(View.GONE);
        mTvTittle.setText("意见反馈");
        // TextView.setTextSize(float) takes scaled pixels, so the title is 18sp.
        mTvTittle.setTextSize(18);
        mTvFunction.setText("提交");

        mLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard opened by the feedback field, using the decor view's
                // window token, before closing the page.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        mLlFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar placeholder rule from initTitleBar each time the page resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                status_bar_content.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 提交反馈
     */
    private void commit() {
        // Trimming makes input of only spaces count as empty: for example, "   " becomes "" with
        // length 0 and takes the toast branch.
        String content = edt_Opinion.getText().toString().trim();

        if (content.length() > 0) {
            // This outer try covers building and sending the request, including the DES encoding;
            // a failure there is only logged.
            try {
                // The payload is a query-style string, for example
                // cityid=<id>&mp=<phone>&content=<text>, encoded as a whole by DESUtil.encode and
                // sent in the single formData field.
                OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_OPINION_URL)
                        .params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext) + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext) + "&content=" + content))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    // The reply body is DES-encoded too, so it is decoded before
                                    // Gson parsing; a failure in decoding or parsing, or a null
                                    // code, falls into the catch below and shows a generic failure
                                    // toast.
                                    HBDriverResult hbDriverResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                    // Code "1" means accepted: the dialog shows the server's
                                    // description, and its OK button finishes the activity.
                                    if(hbDriverResult.getCode().equals("1")){
                                        new AlertDialog.Builder(mContext).setTitle("提示").setMessage(hbDriverResult.getDesc()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                                    }else{
                                        // Any other code shows the server's description in the
                                        // custom toast, and the page stays open so the text can be
                                        // resubmitted.
                                        toastUtil.setMessage(mContext,hbDriverResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toastUtil.setMessage(mContext, "提交失败，请稍后重试",R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empty content makes no request; the user is asked to fill in an opinion.
            toastUtil.setMessage(mContext, "请填写您的意见",R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
        }

    }

}
