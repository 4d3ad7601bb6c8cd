/*
 * Collects an sfzh, an optional dabh and a picture code, sends them DES-encoded to one of two
 * endpoints, and on a success code stores the result and returns it to JZCXActivity. The loading
 * dialog shown in initData stays up until the picture-code image request in setPicCodeImage
 * succeeds or fails. On submit, checkParam fills the sfzh, dabh and picCode fields, and both the
 * click handler and the response callback read them. A 12-character dabh selects ADD_URL_SFZH_DABH
 * and is added to the form. An empty dabh selects ADD_URL_SFZH. On success the screen sets ADD_CAR
 * as the result code, opens JZCXDetailActivity and finishes.
 */
package com.gardatra.ui.activity.home.jzcx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.JZCXResult;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.File;

public class JZCXAddCarActivity extends BaseActivity {
    public static final String TAG = JZCXAddCarActivity.class.getSimpleName();
    private View status_bar_content;
    private EditText edt_SFZH;
    private EditText edt_DABH;
    private EditText edt_Pic_Code;
    private ImageView img_Pic_Code;
    private Button btn_Query;
    private ImageView img_Ad;
    /**
     * These three hold the trimmed inputs taken by checkParam on each submit; the response
     * callback reads sfzh from here when the reply arrives.
     */
    private String sfzh;
    private String dabh;
    private String picCode;

    private Context mContext;
    private LoadingDialog loadingDialog;

    private Gson gson;
    /**
     * Ad slot id for this screen; the list screen uses 7.
     */
    private int ad_Id = 8;

    /**
     * Picture-code image endpoint; setPicCodeImage posts type=2 and the uid to it in the
     * DES-encoded formData field.
     */
    private static final String PIC_URL = "http://wz.example/rest/pic/code";
    public static final String ADD_URL_SFZH = "http://wz.example/rest/dabh/app";
    public static final String ADD_URL_SFZH_DABH = "http://wz.example/rest/dabh/appbydabh";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Cannot be cancelled by the user or by a tap outside it; only the callbacks of
        // setPicCodeImage dismiss it.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        loadingDialog.show();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jzcxadd_car);

        initTitleBar();

        edt_SFZH = (EditText) findViewById(R.id.jzcxadd_edt_sfzh);
        edt_DABH = (EditText) findViewById(R.id.jzcxadd_edt_dabh);
        img_Pic_Code = (ImageView) findViewById(R.id.jzcxadd_img_pic_code);
        edt_Pic_Code = (EditText) findViewById(R.id.jzcxadd_edt_pic_code);
        img_Ad = (ImageView) findViewById(R.id.jzcxadd_img_ad);

        btn_Query = (Button) findViewById(R.id.jzcxadd_button_query);
        btn_Query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkParam()) {
                    String urlParam;
                    String mUrl;
                    // After checkParam, dabh is either empty or exactly 12 characters. For
                    // example, an empty dabh sends uid, sfzhm and piccode to ADD_URL_SFZH, and a
                    // 12-character one also adds dabh and goes to ADD_URL_SFZH_DABH.
                    if(dabh.length()==12){
                        urlParam = "uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&sfzhm="
                                + sfzh + "&dabh="+dabh+"&piccode=" + picCode;
                        mUrl = ADD_URL_SFZH_DABH;
                    }else {
                        urlParam = "uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&sfzhm="
                                + sfzh + "&piccode=" + picCode;
                        mUrl = ADD_URL_SFZH;
                    }
                    Log.i(TAG, "onClick: "+mUrl+"     "+urlParam);
                    try {
                        // The whole query string is DES-encoded by DESUtil and sent as the single
                        // formData field. An exception thrown while building the request is only
                        // printed, so the tap then shows nothing.
                        OkGo.<String>post(mUrl)
                                .tag(this)
                                .params("formData", DESUtil.encode(urlParam))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {

                                        try {
                                            // The reply body is DES-decoded and then parsed into
                                            // JZCXResult. Any exception from decoding, parsing or
                                            // a missing result code falls into the catch below and
                                            // shows the generic failure toast.
                                            String json = DESUtil.decode(response.body());
                                            Log.i(TAG, "onClick: " +json);
                                            Gson gson = new Gson();
                                            JZCXResult jzcxResult = gson.fromJson(json, JZCXResult.class);

                                            JZCXUtil jzcxUtil = new JZCXUtil(mContext, gson);

                                            // resCode "1" means success; any other code shows the
                                            // server's resDesc as a toast and keeps the user on
                                            // this screen.
                                            if(jzcxResult.getResCode().equals("1")) {
                                                jzcxUtil.addRecordSfzh(sfzh, gson.toJson(jzcxResult));

                                                Log.i(TAG, "onSuccess: " + jzcxResult.toString());

                                                Intent intent = new Intent();
                                                intent.putExtra("sfzh", sfzh);
                                                intent.putExtra("jzcxResult", gson.toJson(jzcxResult));
                                                // The result is set before finish() so that it
                                                // reaches JZCXActivity.onActivityResult, which
                                                // accepts it only because the result code equals
                                                // ADD_CAR.
                                                setResult(JZCXActivity.ADD_CAR, intent);

                                                Intent intent2 = new Intent();
                                                intent2.setClass(JZCXAddCarActivity.this, JZCXDetailActivity.class);
                                                intent2.putExtra("sfzh", sfzh);
                                                startActivity(intent2);

                                                JZCXAddCarActivity.this.finish();
                                            }else {
                                                toastUtil.setMessage(mContext, jzcxResult.getResDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                            }
                                            // Logged for every reply that parses, successful or
                                            // not.
                                            StatService.onEvent(JZCXAddCarActivity.this, "add_driver_card", "驾照查询之添加驾照");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            toastUtil.setMessage(mContext, "查询失败，请稍后重试！", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        Log.i(TAG, "onError: "+response.body());
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        setPicCodeImage();
        getAdInfoById(CityUtil.getCityId(mContext), ad_Id);
    }

    /**
     * Checks run in this order: sfzh via UserInfoUtil.isSFZ, then picCode not empty, then dabh
     * either empty or 12 characters. The first failure shows its toast and returns false. For
     * example, dabh "12345" is rejected, while an empty dabh passes.
     */
    private boolean checkParam() {
        sfzh = edt_SFZH.getText().toString().trim();
        dabh = edt_DABH.getText().toString().trim();
        picCode = edt_Pic_Code.getText().toString().trim();
        if (!UserInfoUtil.isSFZ(sfzh)) {
            toastUtil.setMessage(mContext, "请输入正确的身份证号！",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (picCode.length() == 0) {
            toastUtil.setMessage(mContext, "请输入验证码！",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if(!dabh.isEmpty()){
            if(!(dabh.length()==12)){
                toastUtil.setMessage(mContext, "请输入正确的档案编号！",
                        R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                return false;
            }
        }
        return true;
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        RelativeLayout rl_TitleBar = (RelativeLayout) findViewById(R.id.title_bar);
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("添加驾照");
        tv_Title.setTextSize(18);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(JZCXAddCarActivity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(JZCXAddCarActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                JZCXAddCarActivity.this.finish();
            }
        });
    }

    /**
     * Reapplies the same status bar rule as initTitleBar each time the screen comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests the picture-code image as a file download. Both success and error dismiss the
     * loading dialog that initData opened, and that dialog blocks the screen until then.
     */
    private void setPicCodeImage() {
        try {
            OkGo.<File>post(PIC_URL)
                    .tag(this)
                    .params("formData", DESUtil.encode("type=2&uid=" + UserInfoUtil.getPhoneIMEI(mContext)))
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // The downloaded File's toString gives its path. If the file cannot be
                            // decoded, decodeFile returns null and the image view is left empty.
                            Bitmap bm = BitmapFactory.decodeFile(response.body().toString());
                            img_Pic_Code.setImageBitmap(bm);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            loadingDialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告信息
     */
    private void getAdInfoById(String cityId, int adId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/ad/" + cityId + "/" + adId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AdBean adBean = gson.fromJson(response.body(), AdBean.class);
                        Message message = Message.obtain();
                        message.obj = adBean;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Same ad flow as JZCXActivity, except that the tap handler here has no empty-URL check and
     * always opens MyPrimWebActivity with whatever web URL the bean holds.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AdBean bean = (AdBean) msg.obj;
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead() + bean.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Ad);
            img_Ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(JZCXAddCarActivity.this, MyPrimWebActivity.class);
                    intent.putExtra("web_url", bean.getWebUrl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
        }
    };
}
