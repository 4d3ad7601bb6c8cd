/*
 * Login screen: it checks a phone number, a password and a terms checkbox, encrypts the form with
 * DESUtil and posts it with OkGo. On a success code it stores the user's details through
 * UserInfoUtil, closes any running MainActivity and starts a fresh one. Tapping login also checks
 * location permission and starts a one-shot AMap fix; its callback writes a city id, name and
 * district into CityUtil, or a fixed fallback city. On first use a non-cancelable dialog asks the
 * user to accept the agreement and privacy policy, and declining ends the process. checkParam
 * fills mPhoneNum and mPassWord, and login and its response callback read them later.
 */
package com.gardatra.ui.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.LoginBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own click listener for every clickable view in the layout and as the AMap location
 * listener.
 */
public class LoginActivity extends Activity implements View.OnClickListener, AMapLocationListener {
    private static final String LOGIN_URL = "/rest/member/login";
    /**
     * Request code for the registration screen; onActivityResult also expects RegActivity to
     * answer with this same value as its result code.
     */
    private static final int REG = 100;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private Button btn_Login;
    private Context mContext;
    private EditText edt_PhoneNum, edt_PassWord;
    private TextView tv_Forget_Pwd, tv_Reg_Now, tv_User_Agreement, reg_user_yinsi;
    private ToastUtil toastUtil;
    private String mPhoneNum, mPassWord;
    /**
     * Terms checkbox state, toggled by the square image; checkParam refuses to submit while it is
     * false.
     */
    private boolean isSelected = false;
    private ImageView img_Back, img_Square;
    private LoadingDialog loadingDialog;
    private Dialog dialog;
    private static final String USER_AGREEMENT_URL = "http://m.carservice.example/agree/index.html";
    private static final String USER_YINSI_URL = "http://policy.carservice.example:8080/html/privacyPolicy.html";

    //声明AMapLocationClient类对象
    private AMapLocationClient aMapLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationClientOption = null;
    /**
     * Activities finished by exit(); onCreate adds only this activity, so it holds one entry.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * One request code covers the whole permission batch in checkLocationPermission, and
     * onRequestPermissionsResult reacts only to it.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Time in ms of the last back press that showed the exit hint; starting at 0 makes the first
     * press always show the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mContext = this;
        toastUtil = new ToastUtil();
        // Built once and reused: shown before each login request and dismissed on every path of
        // the response callback.
        loadingDialog = new LoadingDialog.Builder(mContext)//
                .setCancelable(false)//
                .setCancelOutside(false)//
                .setMessage("登录中")//
                .setShowMessage(true)//
                .create();
        ImageView login_back = (ImageView) findViewById(R.id.login_back);
        Glide.with(mContext).load(R.drawable.login_bg_top)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(login_back);
        img_Back = (ImageView) findViewById(R.id.mine_icon_title_bar_back);
        edt_PhoneNum = (EditText) findViewById(R.id.login_phone_edt);
        edt_PassWord = (EditText) findViewById(R.id.login_pwd_edt);
        btn_Login = (Button) findViewById(R.id.login_bt);
        tv_Forget_Pwd = (TextView) findViewById(R.id.login_forget_pwd_tv);
        tv_Reg_Now = (TextView) findViewById(R.id.login_reg_tv);
        img_Square = (ImageView) findViewById(R.id.reg_tips_img);
        tv_User_Agreement = (TextView) findViewById(R.id.reg_user_agreement);
        reg_user_yinsi = (TextView) findViewById(R.id.reg_user_yinsi);

        //设置点击事件
        img_Back.setOnClickListener(this);
        btn_Login.setOnClickListener(this);
        tv_Forget_Pwd.setOnClickListener(this);
        tv_Reg_Now.setOnClickListener(this);
        img_Square.setOnClickListener(this);
        tv_User_Agreement.setOnClickListener(this);
        reg_user_yinsi.setOnClickListener(this);
        // Registers this activity so exit() can finish it.
        activityList.add(this);

        //首次使用展示用户协议
        if (UserInfoUtil.isFirstYonghu(mContext)) {
            showAgreementDialog();
        }
    }

    @Override
    public void onClick(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard on every click, before the switch, so it goes away whichever control
        // was tapped.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        switch (view.getId()) {
            case R.id.login_bt://登录按钮
                if (checkParam()) {
                    // Location starts asynchronously and the request below is built right away, so
                    // the cityid it sends is whatever CityUtil already holds. The fix from this
                    // tap only affects later logins. If permission is missing, the system prompt
                    // appears while login goes ahead anyway.
                    checkLocationPermission();

                    // An exception while building or encoding the form is only printed, and
                    // because loadingDialog.show comes after encoding, no dialog is left open in
                    // that case.
                    try {
                        //收到手机唯一标识码
                        Log.i(TAG, "uid是" + UserInfoUtil.getPhoneIMEI(mContext));
                        //对字段进行加密处理
                        String params = "account=" + mPhoneNum + "&pwd=" + mPassWord + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&cityid=" + CityUtil.getCityId(mContext);
                        String formData = DESUtil.encode(params);
                        loadingDialog.show();
                        login(formData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.login_forget_pwd_tv://跳转到忘记密码界面
                startActivity(new Intent(mContext, ForgetPwdActivity.class));
                break;
            case R.id.login_reg_tv://跳转到注册界面
                // Started for a result so onActivityResult can close this screen when registration
                // finishes with code REG.
                startActivityForResult(new Intent(mContext, RegActivity.class), REG);
                break;
            case R.id.mine_icon_title_bar_back://返回上个界面
                finish();
                break;
            case R.id.reg_tips_img://勾选按钮
                if (isSelected) {//如果勾选状态下
                    isSelected = false;//改变勾选状态
                    //切换到未选中状态的图标

                    img_Square.setImageResource(R.drawable.square_normal);
                } else {//如果未勾选状态下
                    isSelected = true;//改变勾选状态
                    //切换到选中状态的图标
                    img_Square.setImageResource(R.drawable.square_selected);
                }
                break;
            case R.id.reg_user_agreement://点击跳转到用户协议界面
                Intent intent = new Intent();
                intent.setClass(this, NormalWebActivity.class);
                intent.putExtra("web_url", USER_AGREEMENT_URL);
                intent.putExtra("title", "用户注册及使用协议");
                startActivity(intent);
                break;
            case R.id.reg_user_yinsi://点击跳转到隐私政策界面
                Intent mIntent = new Intent();
                mIntent.setClass(this, NormalWebActivity.class);
                mIntent.putExtra("web_url", USER_YINSI_URL);
                mIntent.putExtra("title", "隐私政策");
                startActivity(mIntent);
                break;
        }
    }


    /**
     * 检查用户输入的手机号码和密码是否符合格式
     *
     * @return true表示可以提交
     */
    private boolean checkParam() {
        // Both fields are trimmed, so surrounding spaces neither count toward the six-character
        // minimum nor reach the server.
        mPhoneNum = edt_PhoneNum.getText().toString().trim();
        mPassWord = edt_PassWord.getText().toString().trim();
        //判断手机格式是否准确
        if (!UserInfoUtil.isMobilesPhoneNum(mPhoneNum)) {//格式不准则返回错误信息
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Length check only: "12345" is rejected and "123456" passes. Checks run phone, then
        // password, then checkbox, and only the first failure is toasted.
        if (mPassWord.length() < 6) {
            toastUtil.setMessage(mContext, "密码未填写完毕", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isSelected) {
            toastUtil.setMessage(mContext, "请确认并同意服务条款", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 进行登录操作
     *
     * @param formData
     */
    private void login(String formData) {
        Log.i(TAG, "login: " + "account=" + mPhoneNum + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&cityid=" + CityUtil.getCityId(mContext));
        // Tagged with this activity so OkGo can find or cancel the request by that tag.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + LOGIN_URL)
                .tag(this)
                .params("formData", formData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        try {
                            // The response body is itself DES-encrypted and must be decoded before
                            // Gson can parse it. A decode error, a null bean or code, or a
                            // non-numeric memberId all fall into the catch below.
                            String decode = DESUtil.decode(response.body());
                            LoginBean loginBean = gson.fromJson(decode, LoginBean.class);
                            // Only the string code "1" means success; any other code shows the
                            // server's desc text and leaves the user on this screen.
                            if (loginBean.getCode().equals("1")) {
                                //关闭已开启的MainActivity
                                ActManager.getAppManager().finishActivity(MainActivity.class);
                                //保存用户的个人信息
                                UserInfoUtil.setUserPhoneNum(mContext, mPhoneNum);
                                UserInfoUtil.setUserPassWord(mContext, mPassWord);
                                UserInfoUtil.setUserName(mContext, loginBean.getRealName());
                                UserInfoUtil.setUserIconUrl(mContext, loginBean.getPhoto());
                                UserInfoUtil.setMemberId(mContext, Integer.parseInt(loginBean.getMemberId()));
                                //登录后自动跳转到首页
                                startActivity(new Intent(mContext, MainActivity.class));
                                // Finishing after starting MainActivity keeps this login screen
                                // out of the back stack.
                                LoginActivity.this.finish();
                            } else {
                                toastUtil.setMessage(mContext, loginBean.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                            // Reached after both outcomes; the catch and onError dismiss the
                            // dialog themselves because they skip this line.
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            toastUtil.setMessage(mContext, "登录失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, "登录失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registration counts as complete only when RegActivity also returns REG as its result
        // code; any other result keeps this screen open.
        if (requestCode == REG && resultCode == REG) {//注册返回
            //返回首页
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //显示两个同意的dialog
    private void showAgreementDialog() {
        dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        //获取dialog布局
        View view = inflater.inflate(R.layout.dialog_yisi, null);
        dialog.setContentView(view);
        // Not cancelable, so back presses and outside taps cannot skip the choice; only the two
        // buttons close it.
        dialog.setCancelable(false);

        android.view.Window window = dialog.getWindow();
        //设置窗口背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        //设置窗口显示位置
        window.setGravity(Gravity.CENTER);

        android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置窗口宽度为屏幕的0.7
        Double width = window.getWindowManager().getDefaultDisplay().getWidth() * 0.7;
        // Width is 0.7 of the display width, truncated to int, so a 1080 px display gives 756.
        layoutParams.width = width.intValue();
        //设置窗口高度为包裹内容
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗口
        window.setAttributes(layoutParams);

        TextView yonghu = (TextView) view.findViewById(R.id.dialog_yonghu);
        TextView yinsi = (TextView) view.findViewById(R.id.dialog_yinsi);

        Button yes = (Button) view.findViewById(R.id.dialog_haode);
        Button no = (Button) view.findViewById(R.id.dialog_quxiao);

        yonghu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, NormalWebActivity.class);
                intent.putExtra("web_url", USER_AGREEMENT_URL);
                intent.putExtra("title", "用户注册及使用协议");
                startActivity(intent);
            }
        });

        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, NormalWebActivity.class);
                intent.putExtra("web_url", USER_YINSI_URL);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records acceptance so onCreate skips this dialog on later launches.
                UserInfoUtil.setFirstYonghu(mContext);
                dialog.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining ends the whole process instead of just closing the dialog.
                exit();
            }
        });
        dialog.show();
    }

    //退出应用程序
    public void exit() {
        // Each registered activity is finished before System.exit(0) ends the process.
        for (Activity av : activityList) {
            av.finish();
        }
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the screen. A press at t shows the hint and stores t. A
        // press at t+1500 then finishes, while a press at t+2500 shows the hint again and resets
        // the timer.
        if (System.currentTimeMillis() - exitTime > 2000) {
            toastUtil.setMessage(mContext, "再按一次退出程序", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    //初始化定位
    private void initLocation() {
        // Releases a client left from an earlier login tap, so only one client is alive and
        // listening at a time.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        //初始化AMapLocationClient
        aMapLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationClientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置单次定位
        locationClientOption.setOnceLocation(true);
        //设置是否返回地址信息（默认返回地址信息）
        locationClientOption.setNeedAddress(true);
        //给定位客户端对象设置监听和定位参数
        aMapLocationClient.setLocationListener(LoginActivity.this);
        // The listener and option are set before startLocation so the single fix reaches
        // onLocationChanged.
        aMapLocationClient.setLocationOption(locationClientOption);
        //启动定位
        aMapLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Log.i(TAG, "onLocationChanged: 真的");
            // substring(1) drops the first character of the city code, so "0123" becomes "123". A
            // null or empty code becomes an empty string, so the substring never runs on it.
            String cityId = aMapLocation.getCityCode() == null || aMapLocation.getCityCode().isEmpty() ? "" : aMapLocation.getCityCode().substring(1);
            // Drops the last character of the city name; a null or empty name becomes an empty
            // string.
            String city = aMapLocation.getCity() == null || aMapLocation.getCity().isEmpty() ? "" : aMapLocation.getCity().substring(0, aMapLocation.getCity().length() - 1);
            String district = aMapLocation.getDistrict();
            // The first-run branch and the check below both end the same way: the fix is stored
            // when cityId passes CityUtil.isInHeBei, and the fallback id and name are stored
            // otherwise.
            if (UserInfoUtil.isFirst(mContext)) {
                if (CityUtil.isInHeBei(cityId)) {
                    CityUtil.setCityId(LoginActivity.this, cityId);
                    CityUtil.setCityName(LoginActivity.this, city);
                    CityUtil.setCityAreaName(LoginActivity.this, district);
                } else {
                    CityUtil.setCityId(mContext, "315");
                    CityUtil.setCityName(mContext, "唐山");
                }
            }
            // Out-of-area fixes store the fallback id and name, leave the stored district
            // unchanged, then stop the client and return early.
            if (!CityUtil.isInHeBei(cityId)) {
                CityUtil.setCityId(mContext, "315");
                CityUtil.setCityName(mContext, "唐山");
                aMapLocationClient.stopLocation();
                return;
            }
            CityUtil.setCityId(LoginActivity.this, cityId);
            CityUtil.setCityName(LoginActivity.this, city);
            CityUtil.setCityAreaName(LoginActivity.this, district);
        } else {
            // A null location or a nonzero error code also falls back to the fixed city, without
            // touching the district.
            CityUtil.setCityId(mContext, "315");
            CityUtil.setCityName(mContext, "唐山");
            Log.i(TAG, "onLocationChanged: 假的");
        }

        // Stops the client once the fix is handled; the option already asks for a single fix.
        aMapLocationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        // Releases the location client if a login tap created one.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }


    private void checkLocationPermission() {
        // Only fine location is tested, but the request asks for the whole batch under one request
        // code.
        if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                    REQUEST_ACCESS_FINE_LOCATION);
        } else {
            initLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ACCESS_FINE_LOCATION:
                // grantResults follows the order of the requested array, so index 0 is
                // ACCESS_FINE_LOCATION; the results for the other permissions are not read here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    initLocation();
                } else {
                    ToastUtil toastUtil = new ToastUtil();
                    toastUtil.setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
