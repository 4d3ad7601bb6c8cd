/*
 * Collects a member's name, phone, plate and car type, registers the member, then accepts the
 * order passed in as the "orderid" extra. initData builds the list of plate short names with one
 * entry preselected, and initView binds and prefills the form, then asks the server for the member
 * record. Submitting runs validate, then adduser. If registration succeeds, chulidingdan posts the
 * order with the new member id and closes the screen on success. If the member already exists, a
 * confirm dialog sends the returned id through the same call. After the car type picker returns,
 * onActivityResult calls getMemberInfo to refresh the car type label from the server.
 */
package com.gardatra.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.gardatra.ui.activity.home.huodong.model.AddUserBean;
import com.gardatra.ui.activity.mine.model.ZengSongBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyZengSongXinXiActivity extends BaseActivity implements View.OnClickListener {
    private static final int SDK_PAY_FLAG = 1;
    /**
     * RESULT_CAR_TYPE is both the request code for ChoseCarTypeActivity and the value of its
     * "RequestCode" extra. USER_CAR_TYPE is sent as the "Flag" extra.
     */
    private static final int RESULT_CAR_TYPE = 11;
    private static final int USER_CAR_TYPE = 111;

    /**
     * ADDUSER and CHULIDINGDAN are appended to UrlUtil.getHuoDongUrlHead(). GET_MEMBER_INFO_URL is
     * appended to UrlUtil.getDataUrlHead().
     */
    private static final  String ADDUSER = "/api/member/add";
    private static final  String ADDTAOCAN = "/api/meal/add";
    private static final  String CHULIDINGDAN = "/api/givingRecords/mealVerify";
    private static final  String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";

    private String sjhm;
    private String cityId;
    private TextView tv_Title_Top;
    /**
     * One Intent is reused for every launch of the car type picker. Its class and extras are set
     * again before each launch, so repeated taps send the same values.
     */
    private Intent intent;

    private RelativeLayout huodong_buy_taocan_layout_chexing;
    private Context mContext;
    private Gson gson;
    /**
     * Holds the first record from whichever of the two member lookups answered last.
     */
    private MemberInfoBean memberInfoBean;
    private TextView huodong_buy_taocan_tv_chexing;
    private EditText huodong_buy_taocan_et_people_name;
    private EditText huodong_buy_taocan_et_phone;
    private EditText huodong_buy_taocan_et_chepai;

    private TextView tv_short_name;
    private AlertDialog alertDialog;
    private ChoseCityShortAdapter choseCityShortAdapter;
    /**
     * The adapter and the picker dialog share this list, so the selection flags set on it are what
     * the grid shows.
     */
    private List<CityShortNameBean> cityShortNameBeanList;
    private EditText huodong_buy_taocan_et_yqm;
    /**
     * State of the agreement checkbox, flipped by each tap on ll_tips_pay_fine. validate refuses
     * to submit while it is false.
     */
    private boolean isChecked=false;
    private IWXAPI api;
    private Dialog dialog;
    private Button huodong_buy_taocan_btn;

    private TextView huodong_buy_taovan_mianze_shengming;
    private TextView huodong_buy_taovan_huodong_shengming;
    private ImageView youjiang_activity;
    private String orderId="";

    @Override
    protected void initData() {
        mContext=this;
        intent=new Intent();
        // Captured once here; getMemberInfo uses these copies, while
        // fillPlateAndCarTypeFromMember reads the values fresh.
        cityId=CityUtil.getCityId(mContext);
        sjhm= UserInfoUtil.getUserPhoneNum(mContext);

        gson=new Gson();
        // This replaces the empty default with the extra as given. If the extra is absent it
        // becomes null, and it is later sent as the order id unchanged.
        orderId=getIntent().getStringExtra("orderid");
        cityShortNameBeanList=new ArrayList<>();
        String [] carshortnames= CityUtil.getCityShortNames();
        for (String name : carshortnames) {
            cityShortNameBeanList.add(new CityShortNameBean(name));
        }
        // Marks the fifth short name as the default choice. This requires
        // CityUtil.getCityShortNames() to return at least five names, otherwise get(4) throws
        // IndexOutOfBoundsException.
        cityShortNameBeanList.get(4).setSelected(true);
        // Built once and reused each time the picker dialog opens, so the chosen entry stays
        // marked between openings.
        choseCityShortAdapter=new ChoseCityShortAdapter(mContext,cityShortNameBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zengsongxinxi);


        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout ll_Title_Left = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        ll_Title_Left.setVisibility(View.GONE);
        LinearLayout ll_Close = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("购买套餐");

        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for this window before the activity closes.
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        tv_short_name = (TextView) findViewById(R.id.tv_cityshort);
        LinearLayout ll_cityshort = (LinearLayout) findViewById(R.id.ll_cityshort);


        huodong_buy_taocan_layout_chexing = (RelativeLayout) findViewById(R.id.huodong_buy_taocan_layout_chexing);
        huodong_buy_taocan_tv_chexing = (TextView) findViewById(R.id.huodong_buy_taocan_tv_chexing);
        huodong_buy_taocan_et_people_name = (EditText) findViewById(R.id.huodong_buy_taocan_et_people_name);
        huodong_buy_taocan_et_phone = (EditText) findViewById(R.id.huodong_buy_taocan_et_phone);
        huodong_buy_taocan_et_chepai = (EditText) findViewById(R.id.huodong_buy_taocan_et_chepai);
        // A TransformationMethod changes only how the text is displayed, not what getText()
        // returns. That is why validate and adduser upper-case the plate themselves.
        huodong_buy_taocan_et_chepai.setTransformationMethod(new InputLowerToUpper());
        huodong_buy_taocan_et_yqm= (EditText) findViewById(R.id.huodong_buy_taocan_et_yqm);

        // Prefilled from stored user data; fillPlateAndCarTypeFromMember later fills plate and car
        // type only if these fields are still empty.
        huodong_buy_taocan_et_people_name.setText(UserInfoUtil.getUserName(this));
        huodong_buy_taocan_et_phone.setText(UserInfoUtil.getUserPhoneNum(this));
        huodong_buy_taocan_tv_chexing.setText(UserInfoUtil.getRegPLCarType(this));

        huodong_buy_taovan_mianze_shengming = (TextView) findViewById(R.id.huodong_buy_taovan_mianze_shengming);
        huodong_buy_taovan_huodong_shengming = (TextView) findViewById(R.id.huodong_buy_taovan_huodong_shengming);
        huodong_buy_taocan_btn = (Button) findViewById(R.id.huodong_buy_taocan_btn);

        youjiang_activity = (ImageView) findViewById(R.id.youjiang_activity);


        LinearLayout ll_tips_pay_fine= (LinearLayout) findViewById(R.id.ll_tips_pay_fine);
        ll_tips_pay_fine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is looked up on every tap. The flag and the icon always flip together:
                // going from false to true shows square_selected, and going back shows
                // square_normal.
                ImageView   img_tips_pay_fine=(ImageView)findViewById(R.id.img_tips_pay_fine);
                if (isChecked){
                    isChecked=false;
                    img_tips_pay_fine.setImageResource(R.drawable.square_normal);
                }else {
                    isChecked=true;
                    img_tips_pay_fine.setImageResource(R.drawable.square_selected);
                }
            }
        });

        huodong_buy_taocan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adduser is reached only when every check in validate has passed.
                if (validate())
                adduser();
            }
        });
        // Opens the invitation rules page in MyPrimWebActivity, passing the page address and a
        // title as extras.
        youjiang_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url","http://h5.example:8080/html/invitationRules.html");
                intent.putExtra("title","邀请规则");
                startActivity(intent);
            }
        });
        huodong_buy_taocan_layout_chexing.setOnClickListener(this);
        ll_cityshort.setOnClickListener(this);
        huodong_buy_taovan_mianze_shengming.setOnClickListener(this);
        huodong_buy_taovan_huodong_shengming.setOnClickListener(this);


        // Runs last, after the stored values have been written into the fields above. Its
        // empty-field checks therefore see the prefilled text, and it fills only what stored data
        // left blank.
        fillPlateAndCarTypeFromMember();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_cityshort:

                showChoseCityShortDialog();
                break;

            case R.id.huodong_buy_taocan_layout_chexing:

                // Reuses the shared intent. The picker's answer comes back through
                // onActivityResult under RESULT_CAR_TYPE.
                intent.setClass(this, ChoseCarTypeActivity.class);
                intent.putExtra("RequestCode", RESULT_CAR_TYPE);
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, RESULT_CAR_TYPE);
                break;

            // Both statement links open MyPrimWebActivity with a page address and a title. Each
            // builds its own Intent and does not touch the shared intent field.
            case R.id.huodong_buy_taovan_mianze_shengming:
                Intent  intent0=new Intent();
                intent0.setClass(mContext,MyPrimWebActivity.class);
                intent0.putExtra("web_url","http://h5.example:8080/html/userAgreement.html");
                intent0.putExtra("title","车云加活动免责");
                startActivity(intent0);
                break;

            case R.id.huodong_buy_taovan_huodong_shengming:
                Intent  intent1=new Intent();
                intent1.setClass(mContext,MyPrimWebActivity.class);
                intent1.putExtra("web_url","http://h5.example:8080/html/rules.html");
                intent1.putExtra("title","活动规则");
                startActivity(intent1);
                break;

            default:
                break;
        }
    }


    /**
     * 显示选择城市简称窗口
     */
    private void showChoseCityShortDialog() {
        // A new dialog is built on each call around the shared adapter, shown as a six-column
        // grid. The item listener is set again each time and dismisses whichever dialog
        // alertDialog refers to at that moment.
        AlertDialog.Builder Builder = new AlertDialog.Builder(mContext);
        View view= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView dialog_wymc_title= (TextView) view.findViewById(R.id.dialog_wymc_title);
        dialog_wymc_title.setText("车辆简称");
        TextView dialog_wymc_chose_item= (TextView) view.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView recyclerView= (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,6, RecyclerView.VERTICAL,false));
        recyclerView.setAdapter(choseCityShortAdapter);


        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every flag and then sets the tapped one, so exactly one entry stays
                // selected. For example, tapping position 0 moves the mark from the default fifth
                // entry to the first, and the label shows that entry's short name.
                for (CityShortNameBean bean : cityShortNameBeanList) {
                    bean.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                tv_short_name.setText(cityShortNameBeanList.get(position).getShort_Name());
                alertDialog.dismiss();

            }
        });

        // The view is set after show(), once the dialog window exists, so it replaces the
        // builder's default content. The animation style is applied to that same window.
        alertDialog = Builder.setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
    }

    private void fillPlateAndCarTypeFromMember() {
        // Reads the city id and phone from storage at call time and requests the member record.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+"/rest/member/getinfo/"+ CityUtil.getCityId(mContext)+"/"+ UserInfoUtil.getUserPhoneNum(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer is treated as no record, so an empty
                        // JSON array "[]" is skipped. A longer body is parsed as a list and only
                        // its first entry is used.
                        if (response.body().length()>2) {

                            List<MemberInfoBean> memberInfoList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                            }.getType());
                            memberInfoBean = memberInfoList.get(0);
                            // Plate data is applied only while the plate field is empty, so
                            // anything already typed is kept.
                            if (huodong_buy_taocan_et_chepai.getText().toString().equals("")) {

                                // The stored plate is split in two. Its first character goes to
                                // the short name label and the rest to the plate field; for
                                // example, a 7-character value gives 1 character to the label and
                                // 6 to the field.
                                if (memberInfoBean.getCarNum()!=null&&memberInfoBean.getCarNum().length()!=0)
                                tv_short_name.setText(memberInfoBean.getCarNum().substring(0,1));
                                if (memberInfoBean.getCarNum()!=null&&memberInfoBean.getCarNum().length()>1)
                                huodong_buy_taocan_et_chepai.setText(memberInfoBean.getCarNum().substring(1, memberInfoBean.getCarNum().length()) + "");

                            }
                            // The car type comes from the record only while the label is still
                            // empty after the stored value was prefilled.
                            if (huodong_buy_taocan_tv_chexing.getText().toString().equals("")&&memberInfoBean.getCarModelName()!=null) {
                                huodong_buy_taocan_tv_chexing.setText(memberInfoBean.getCarModelName() + "");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the car type picker triggers a reload, whatever the resultCode, and data
        // is not read. The shown car type comes from the member record that getMemberInfo fetches.
        if (requestCode == RESULT_CAR_TYPE) {
            getMemberInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Checks in a fixed order and stops at the first failure with a toast: name, phone, plate, car
     * type, then the agreement flag. For the phone, only presence and a length of exactly 11
     * characters are checked here.
     */
    public Boolean validate() {
        if (huodong_buy_taocan_et_people_name.getText().length()== 0) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (huodong_buy_taocan_et_phone.getText().length()== 0) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;

        }else if (huodong_buy_taocan_et_phone.getText().length()!= 11) {
            Toast.makeText(this, "请填写11位手机号", Toast.LENGTH_SHORT).show();
            return false;

        }else  if ( !UserInfoUtil.isCarNum(tv_short_name.getText().toString().trim()+huodong_buy_taocan_et_chepai.getText().toString().trim().toUpperCase())) {
            toastUtil.setMessage(mContext, "请输入正确的车牌号",  R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }else  if (huodong_buy_taocan_tv_chexing.getText().toString().length() == 0){
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return false;
        }else if(isChecked==false){
            Toast.makeText(this, "请阅读《车云加活动免责》和《活动声明》", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * 添加用户信息
     */
    private void adduser() {
        // The plate is sent upper-cased after trimming, as the form checked it.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead()+ADDUSER)
                .params("uid", UserInfoUtil.getMemberId(this))
                .params("name", huodong_buy_taocan_et_people_name.getText().toString().trim())
                .params("phone", huodong_buy_taocan_et_phone.getText().toString().trim())
                .params("plate", tv_short_name.getText().toString().trim()+huodong_buy_taocan_et_chepai.getText().toString().trim().toUpperCase())
                .params("type", huodong_buy_taocan_tv_chexing.getText().toString().trim())
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Only onSuccess is handled here, so a failed request leaves the form
                        // unchanged without any message from this code.
                        AddUserBean adduserbean=gson.fromJson(response.body(),AddUserBean.class);
                        // On success the returned data is the member id passed on; codes other
                        // than 400 show the server's message.
                        if (adduserbean.isSuccess()){
                            // Accepts the order with status "2" and the id returned by
                            // registration. The screen closes only if chulidingdan reports
                            // success.
                            chulidingdan("2",orderId,adduserbean.getData());
                        }else if (adduserbean.getCode()==400){//已经存在
                            // Code 400 does not submit immediately. It shows the server message
                            // with a confirm step, and the returned data is used as the existing
                            // member's id.
                            showUserExistsDialog(adduserbean.getData(),adduserbean.getMsg());
                        }else {
                            Toast.makeText(MyZengSongXinXiActivity.this, adduserbean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 接单处理
     */
    private void chulidingdan(String status,String orderId,int memberId) {
        // Posts the member id, the logged-in user's id as recipient, the status and the order id.
        // Every caller in this class passes status "2".
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + CHULIDINGDAN)
                .params("memberId",memberId)
                .params("recipientUid",UserInfoUtil.getMemberId(this))
                .params("status",status)
                .params("orderId",orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The server message is shown either way, but only a successful result
                        // also closes the activity.
                        ZengSongBean zengSongBean = new Gson().fromJson(response.body(), ZengSongBean.class);
                        if (zengSongBean.getSuccess()) {
                            Toast.makeText(MyZengSongXinXiActivity.this, zengSongBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MyZengSongXinXiActivity.this, zengSongBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    private void getMemberInfo(){
        // Called after the car type picker returns. It stores the member's name and updates the
        // car type label and its colour.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_MEMBER_INFO_URL+cityId+"/"+sjhm)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike fillPlateAndCarTypeFromMember, this accepts any non-empty body
                        // and returns early when the parsed list is empty.
                        if (response.body()!=null&&response.body().length()>0) {
                            List<MemberInfoBean> memberInfoList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                            }.getType());
                            if (memberInfoList.isEmpty()) {
                                return;
                            }
                            memberInfoBean = memberInfoList.get(0);
                            // Writes the server's member name through UserInfoUtil.setUserName,
                            // even when the form's name field holds something else.
                            UserInfoUtil.setUserName(mContext,memberInfoBean.getName());
                            // A non-empty model name replaces the label and uses text_color.
                            // Otherwise the label text is kept and only its colour changes to
                            // hint_color.
                            if (memberInfoBean.getCarModelName()!=null && memberInfoBean.getCarModelName().length()>0) {
                                huodong_buy_taocan_tv_chexing.setText(memberInfoBean.getCarModelName());
                                huodong_buy_taocan_tv_chexing.setTextColor(getResources().getColor(R.color.text_color));
                            }else {
                                huodong_buy_taocan_tv_chexing.setTextColor(getResources().getColor(R.color.hint_color));
                            }
                        }
                    }
                });
    }


    /**
     * Shows the message in a centred dialog on a transparent background. Confirming sends memberId
     * through chulidingdan, while cancelling or dismissing the dialog only closes it.
     */
    private void showUserExistsDialog(int memberId,String message) {
        dialog = new Dialog(this, R.style.my_dialog);
        View mView = LayoutInflater.from(this).inflate(R.layout.dialog_chongfu, null);
        dialog.setContentView(mView);
        dialog.setCancelable(true);
        Window mWindow = dialog.getWindow();
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width is 85% of the display, truncated by the int cast; for example, a 1080-pixel-wide
        // display gives 918 pixels.
        lp.width = (int) (mWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);
        TextView dialog_tv=(TextView)mView.findViewById(R.id.dialog_tv);
        Button sure=(Button)mView.findViewById(R.id.sure);
        Button quxiao=(Button)mView.findViewById(R.id.quxiao);
        dialog_tv.setText(message);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // Uses the member id from the code 400 response and the same status as a new
                // registration.
                chulidingdan("2",orderId,memberId);

            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();
    }




}
