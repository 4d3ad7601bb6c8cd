/*
 * Registration screen that collects a name, optional plate, phone, SMS code, password and invite
 * code, checks them locally and posts them to the server. Both network calls build one query-style
 * string, encode it with DESUtil.encode and send it as the single formData parameter. They then
 * decode the reply with DESUtil.decode and parse it with Gson, where a code of "1" means success.
 * Requesting a code starts the TimeUtil countdown on the code button. A successful registration
 * saves the phone and name, opens the main screen and a web page, then finishes; the agreement
 * checkbox state in isSelected gates submission.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CodeBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class DiverSchoolRegActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Relative paths; doReg and doGetCode prepend UrlUtil.getDataUrlHead() to form the full
     * address.
     */
    private static final String REG_URL ="/rest/member/regcarowner149"; //注册URL
    private static final String GET_CODE_URL ="/rest/sms/regcode"; //获取验证码URL
    private static final String USER_AGREEMENT_URL ="http://m.app.example/hbjsr/agree/index.html";//用户协议URL
    /**
     * Request code for the login screen; onActivityResult closes this screen only when both the
     * request code and the result code equal this value.
     */
    private static final int LOGIN=100; //登录页请求码

    public static final String TAG = DiverSchoolRegActivity.class.getSimpleName();

    private Context mContext;
    private View status_bar_content;
    private EditText edt_Name;
    private EditText edt_CarNum;
    private EditText edt_Phone;
    private EditText edt_SmsCode;
    private Button btn_SmsCode;
    private EditText edt_PassWord;
    private EditText edt_InviteCode;
    private TextView tv_User_Agreement;
    private ImageView img_Square;
    private TextView tv_To_Login;
    private Button btn_Confirm;
    private Gson gson;
    private TimeUtil timeUtil;

    private String get_SmsCode="";
    /**
     * Toggled by the checkbox image; checkParams refuses to submit while it is false.
     */
    private boolean isSelected=false; //isSelected=true 时选择服务条款
    //注册参数
    private String name ="";
    private String car_num ="";
    /**
     * Also overwritten by doGetCode, so the code request and the registration each use whatever
     * the phone field held at that moment.
     */
    private String phone ="";
    private String sms_Code ="";
    private String password ="";
    private String inviteCode="";

    @Override
    protected void initData() {
        // mContext must be set here before initView runs, because initView hands it to TimeUtil.
        mContext =this;
        gson =new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_diver_school_reg);
        initTitleBar();
        edt_Name =findViewById(R.id.reg_edt_name);
        edt_CarNum =findViewById(R.id.reg_car_num_edt);
        edt_Phone =findViewById(R.id.reg_edt_phone);
        edt_SmsCode =findViewById(R.id.reg_edt_sms_code);
        btn_SmsCode=findViewById(R.id.reg_btn_sms_code);
        edt_PassWord =findViewById(R.id.reg_edt_pwd);
        edt_InviteCode =findViewById(R.id.reg_edt_invite_code);
        img_Square=findViewById(R.id.reg_tips_img);
        tv_User_Agreement=findViewById(R.id.reg_user_agreement);
        tv_To_Login=findViewById(R.id.reg_user_to_login);
        btn_Confirm=findViewById(R.id.reg_btn_confirm);

        // Drives the countdown on the code button; runTimer is started only after the server
        // confirms that a code was sent.
        timeUtil =new TimeUtil(mContext,btn_SmsCode,"重新获取");
        btn_SmsCode.setOnClickListener(this);
        img_Square.setOnClickListener(this);
        tv_User_Agreement.setOnClickListener(this);
        tv_To_Login.setOnClickListener(this);
        btn_Confirm.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content =findViewById(R.id.status_bar_content);
        // Above KITKAT the placeholder is hidden, and on exactly KITKAT it is shown; below KITKAT
        // its visibility is left as the layout defines it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        final LinearLayout locationLayout =findViewById(R.id.title_bar_ll_location);
        final LinearLayout backLayout =findViewById(R.id.title_bar_ll_back);
        final TextView titleView =findViewById(R.id.title_bar_tv_title);
        locationLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        titleView.setText("注册账号");
        titleView.setTextSize(18);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard using the decor view's window token, then closes the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Single listener for every view registered in initView; ids without a case are ignored.
        switch (view.getId()){
            case R.id.reg_tips_img:
                // Flips isSelected and swaps the image to match, so the image always mirrors the
                // flag.
                if(isSelected){
                    isSelected=false;
                    img_Square.setImageResource(R.drawable.square_normal);
                }else {
                    isSelected=true;
                    img_Square.setImageResource(R.drawable.square_selected);
                }
                break;
            case R.id.reg_btn_confirm:
                Log.i(TAG,"onClick: ");
                doReg();
                break;
            case R.id.reg_user_agreement:
                Intent intent =new Intent();
                intent.setClass(mContext, NormalWebActivity.class);
                intent.putExtra("web_url",USER_AGREEMENT_URL);
                intent.putExtra("title","用户注册及使用协议");
                startActivity(intent);
                break;
            case R.id.reg_btn_sms_code:
                doGetCode();
                break;
            case R.id.reg_user_to_login:
                // Opened for a result so that onActivityResult can close this screen after login.
                startActivityForResult(new Intent(mContext, DiverSchoolLoginActivity.class), LOGIN);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status bar rule from initTitleBar on each resume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // Posts an empty message with a 100 ms delay; the handler below then hides the keyboard.
        handler.sendEmptyMessageDelayed(0, 100);
    }
    /**
     * Bound to the looper of the thread that constructs the activity; any message, whatever its
     * what value, hides the soft keyboard.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    };


    /**
     * Reads the phone field and posts the encoded cityid, uid and mp fields only if UserInfoUtil
     * accepts the number as a mobile number. A reply with code "1" starts the countdown and keeps
     * the returned code, and other codes show the server's desc. A decode or parse failure shows a
     * generic error toast, while an invalid number shows a toast and sends nothing.
     */
    private void doGetCode(){
        phone =edt_Phone.getText().toString().trim();
        if (UserInfoUtil.isMobilesPhoneNum(phone)) {
            try{ //获取注册验证码
                PostRequest postRequest = OkGo.<String>post(UrlUtil.getDataUrlHead() + GET_CODE_URL)
                        .tag(this)
                        .params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext)
                                + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext)
                                + "&mp=" + phone));
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            CodeBean codeBean = gson.fromJson(DESUtil.decode(response.body()), CodeBean.class);
                            // A null body or null code throws here and lands in the catch below,
                            // which shows the generic failure toast.
                            if (codeBean.getCode().equals("1")) { //验证码发送成功

                                timeUtil.runTimer();
                                get_SmsCode = codeBean.getSmsCode();
                            } else {
                                // The empty-string concatenation turns a null desc into the text
                                // "null" instead of throwing.
                                toastUtil.setMessage(mContext, ""+codeBean.getDesc(),
                                        R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "获取验证码失败，请稍后重试",
                                    R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
                        }
                    }
                });
            } catch (Exception e) {
                // Failures while building or sending the request, for example from DESUtil.encode,
                // are only logged, with no toast.
                e.printStackTrace();
            }
        } else {
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写",
                    R.layout.custom_toast_layout,R.drawable.toast_radius,0).show();
        }

    }

    /**
     * @desc 提交注册
     */
    private void doReg() {
        // Fields are copied first so that checkParams validates exactly the values that are then
        // sent.
        setParams();
        if(checkParams()){
            try {
                // All fields are joined into one key=value&... string and encoded as a whole into
                // formData; isetc is always sent as 0 and deviceToken comes from UserInfoUtil.
                PostRequest postRequest = OkGo.<String>post(UrlUtil.getDataUrlHead()+ REG_URL)
                        .tag(this)
                        .params("formData", DESUtil.encode("cityid="+ CityUtil.getCityId(mContext)
                                +"&uid="+ UserInfoUtil.getPhoneIMEI(mContext)
                                +"&mp="+phone
                                +"&name="+name
                                +"&carNum="+car_num
                                +"&pwd="+password
                                +"&icode="+inviteCode
                                +"&regcode="+sms_Code
                                +"&isetc=0"
                                +"&deviceToken="+UserInfoUtil.getDeviceToken(mContext)));//推送用的设备token
                postRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Log.i(TAG,"onSuccess: "+DESUtil.decode(response.body()));
                            final HBDriverResult result =gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                            // Success shows a dialog with the server's desc. The follow-up work
                            // runs in the dismiss listener, so it happens whether the user taps
                            // the button or dismisses the dialog another way.
                            if(result.getCode().equals("1")){ //注册成功

                                new AlertDialog.Builder(mContext).setTitle("车云加").setMessage(result.getDesc())
                                        .setPositiveButton("立即体验",null)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                //保存用户信息，并转入主页面
                                                UserInfoUtil.setUserPhoneNum(mContext,phone);
                                                UserInfoUtil.setUserName(mContext,name);
                                                UserInfoUtil.setUserIconUrl(mContext,""); //保存用户头像信息
                                                // MainActivity starts first and the web page second,
                                                // so the web page sits on top; finish then removes
                                                // this screen from the back stack.
                                                startActivity(new Intent(mContext, MainActivity.class));
                                                Intent intent =new Intent();
                                                intent.setClass(mContext, NormalWebActivity.class);
                                                // The address carries the city id and the phone
                                                // saved by setUserPhoneNum above, so that save must
                                                // come before this read.
                                                intent.putExtra("web_url","http://m.app.example/hbjsr/luck/index.html?cityid="+ CityUtil.getCityId(mContext)+"&mp="+ UserInfoUtil.getUserPhoneNum(mContext));
                                                intent.putExtra("title","幸运大转盘");
                                                startActivity(intent);
                                                finish();
                                            }
                                        }).show();

                            }else{
                                // Codes other than "1" show the server's desc as it is.
                                toastUtil.setMessage(mContext, result.getDesc(),
                                        R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "注册失败，请稍后重试",
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Trims every field, so an untouched field yields an empty string.
     */
    private void setParams() {
        name =edt_Name.getText().toString().trim();
        car_num =edt_CarNum.getText().toString().trim();
        phone =edt_Phone.getText().toString().trim();
        sms_Code =edt_SmsCode.getText().toString().trim();
        password =edt_PassWord.getText().toString().trim();
        inviteCode=edt_InviteCode.getText().toString().trim();
    }
    /**
     * 校验参数
     */
    private boolean checkParams(){
        // Checks run in this order and stop at the first failure, so only one toast appears. The
        // name must be 2 to 6 characters after trimming, so 1 or 7 characters are rejected.
        if(name.length()<2||name.length()>6) {
            toastUtil.setMessage(mContext, "请输入真实姓名",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            return false;
        }
        if(!UserInfoUtil.isMobilesPhoneNum(phone)){
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            return false;
        }
        // Only the length is checked, so any four characters pass, digits or not.
        if (sms_Code.length()!=4){
            toastUtil.setMessage(mContext, "请输入4位数字验证码",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            return false;
        }
        // The plate is optional, and an empty field skips the check. Otherwise the fixed leading
        // character is prepended before UserInfoUtil.isCarNum validates the text.
        if(car_num.length()!=0&&!UserInfoUtil.isCarNum("冀"+car_num)){
            toastUtil.setMessage(mContext, "请输入正确的车牌号",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            return false;
        }
        // isRightPwd shows its own toast and clears the password field on failure.
        if(!isRightPwd(password)){
            return false;
        }
        if (!isSelected){
            toastUtil.setMessage(mContext, "请确认并同意服务条款",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            return false;
        }
        return true;
    }

    //验证密码是否复合规则
    private boolean isRightPwd(String pwd){
        // Length must be 6 to 12 characters, and each character must fall in 'a'-'z' (97-122),
        // 'A'-'Z' (65-90) or '0'-'9' (48-57). For example, "abc123" passes, "abc12" fails on
        // length and "abc_123" fails on the underscore. setParams has already trimmed the text, so
        // leading or trailing spaces never reach this check.
        char[] pwdCrs = pwd.toCharArray();
        if (pwdCrs.length < 6 || pwdCrs.length > 12) {
            toastUtil.setMessage(this, "请输入6-12位数字或字母密码",R.layout.custom_toast_layout,
                    R.drawable.toast_radius,0).show();
            edt_PassWord.setText("");
            return false;
        }
        for (char crs : pwdCrs) {
            if ((crs >= 97 && crs <= 122) || (crs >= 65 && crs <= 90)||(crs>=48 && crs<=57)) {
            } else {
                toastUtil.setMessage(this, "请输入6-12位数字或字母密码",R.layout.custom_toast_layout,
                        R.drawable.toast_radius,0).show();
                edt_PassWord.setText("");
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The login screen must return LOGIN as its result code for this screen to close; any
        // other result leaves registration open.
        if(requestCode == LOGIN&&resultCode==LOGIN){
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
