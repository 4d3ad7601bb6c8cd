/*
 * Collects a car-move request (name, phone, SMS code, plate and location message) and posts it as
 * JSON to the car-move save endpoint. doGetCode sends the phone number with city and device ids in
 * encoded form to the SMS endpoint and keeps the returned code in mGetCode. checkParams later
 * compares the typed code with it, so a submit only validates after a successful code request. The
 * plate prefix comes from a grid dialog whose selection state lives in cityShortNameBeanList and
 * is shared with the adapter across dialog openings. Server replies are shown in non-cancelable
 * dialogs, and a success reply closes the screen once confirmed.
 */
package com.gardatra.ui.activity.home.ncfw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CarMoveInfo;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.CodeBean;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MoveCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both paths are appended to UrlUtil.getDataUrlHead() when a request is built.
     */
    private static final String POST_MOVE_CAR_URL = "/rest/carmove/save";
    private static final String GET_CODE_URL = "/rest/sms/carmovecode";

    private Context mContext;
    private EditText edt_Name, edt_Phone, edt_Code, edt_Car_Num, edt_Message;
    private Button btn_Sms_Code, btn_Move_Car;

    /**
     * Holds the latest trimmed form values. mGetCode is only filled by a successful code request,
     * so before that no typed code can match it.
     */
    private String mName = "", mPhone = "", mCode = "", mGetCode = "", mCarNum = "", mMessage = "";
    private Gson gson;
    private CarMoveInfo carMoveInfo;
    private TimeUtil timeUtil;
    private List<CityShortNameBean> cityShortNameBeanList;
    private ChoseCityShortAdapter choseCityShortAdapter;
    private AlertDialog alertDialog;
    private TextView mTv_City_Short;

    /**
     * Finishes the activity on any message it receives, whatever its what value.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MoveCarActivity.this.finish();
        }
    };

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        carMoveInfo = new CarMoveInfo();
        cityShortNameBeanList = new ArrayList<>();
        String[] cityShortNames = CityUtil.getCityShortNames();
        for (int i = 0; i < cityShortNames.length; i++) {
            CityShortNameBean cityShortNameBean = new CityShortNameBean(cityShortNames[i]);
            cityShortNameBeanList.add(cityShortNameBean);
        }
        // Preselects the entry at index 4, so CityUtil must supply at least five short names or
        // get throws. The adapter receives this same list instance, so later setSelected calls on
        // these beans show up after notifyDataSetChanged.
        cityShortNameBeanList.get(4).setSelected(true);
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_move_car);
        initTitleBar();

        edt_Name = (EditText) findViewById(R.id.move_car_name);
        edt_Phone = (EditText) findViewById(R.id.move_car_phone);
        edt_Code = (EditText) findViewById(R.id.move_car_code);
        btn_Sms_Code = (Button) findViewById(R.id.move_car_sms_code);
        mTv_City_Short = (TextView) findViewById(R.id.tv_cityshort);
        edt_Car_Num = (EditText) findViewById(R.id.move_car_car_num);
        edt_Message = (EditText) findViewById(R.id.move_car_message);
        btn_Move_Car = (Button) findViewById(R.id.move_car);
        // A TransformationMethod changes only what is displayed, not getText(), which is why
        // checkParams uppercases the plate again.
        edt_Car_Num.setTransformationMethod(new InputLowerToUpper());

        btn_Sms_Code.setOnClickListener(this);
        btn_Move_Car.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_cityshort)).setOnClickListener(this);

        // The countdown is bound to the code button and is started from doGetCode only after the
        // server confirms a code was sent.
        timeUtil = new TimeUtil(mContext, btn_Sms_Code, "重新获取");
    }

    private void initTitleBar() {
        View status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout titleBarLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBarBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titleBarTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        titleBarLocation.setVisibility(View.GONE);
        titleBarBack.setVisibility(View.VISIBLE);
        titleBarTitle.setText("挪车服务");
        titleBarTitle.setTextSize(18);
        titleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                MoveCarActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.move_car_sms_code:
                doGetCode();
                break;
            case R.id.move_car:
                if (checkParams()) {
                    // checkParams has just filled carMoveInfo, so the JSON built here holds the
                    // values validated a moment ago.
                    PostRequest request = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_MOVE_CAR_URL).tag(mContext);
                    request.params("formData", gson.toJson(carMoveInfo));
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                            // Result code "1" means success, and its dialog finishes the activity
                            // when confirmed. Any other code shows the server description in a
                            // dialog that only closes itself, leaving the form open for
                            // correction. Both dialogs are non-cancelable, so the button is the
                            // only way out.
                            if (result.getCode().equals("1")) {
                                AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage(result.getDesc())
                                        .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MoveCarActivity.this.finish();
                                            }
                                        }).create();
                                alertDialog.show();
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage(result.getDesc())
                                        .setCancelable(false).setPositiveButton("确定", null).create();
                                alertDialog.show();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Network or HTTP failures show the response body as the toast text.
                            toastUtil.setMessage(mContext, response.body(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case R.id.ll_cityshort:
                //选择车牌简称
                showChoseCityShortDialog();
                break;
        }
    }

    private void showChoseCityShortDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_wymc_title);
        title.setText("车辆简称");
        TextView tv_Chose_Item = (TextView) view.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Six short names per row in a vertically scrolling grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(choseCityShortAdapter);
        // The listener is reassigned on each opening and dismisses whatever dialog the alertDialog
        // field holds, which is the one created by the latest call. A tap clears every selection,
        // marks the tapped bean, refreshes the grid and copies its short name into mTv_City_Short,
        // which checkParams prepends to the plate.
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    cityShortNameBean.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                mTv_City_Short.setText(cityShortNameBeanList.get(position).getShort_Name());
                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        // The custom view is installed after show(), since AlertDialog builds its default content
        // while being shown and would otherwise replace it.
        alertDialog.setContentView(view);
    }

    /**
     * Reads all fields, validates them in order and stops at the first failure with a toast. Only
     * when every check passes does it copy the values into carMoveInfo and return true.
     */
    private boolean checkParams() {
        mName = edt_Name.getText().toString().trim();
        mPhone = edt_Phone.getText().toString().trim();
        mCode = edt_Code.getText().toString().trim();
        mCarNum = edt_Car_Num.getText().toString().trim();
        mMessage = edt_Message.getText().toString().trim();

        // Trimmed name length must be 2 to 6 inclusive: two characters pass, seven fail.
        if (mName.length() < 2 || mName.length() > 6) {
            toastUtil.setMessage(mContext, "请输入姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserInfoUtil.isMobilesPhoneNum(mPhone)) {
            toastUtil.setMessage(mContext, "请输入手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The code must be exactly four characters and then equal the one stored by doGetCode. The
        // length check catches blank or short input before the comparison.
        if (mCode.length() != 4) {
            toastUtil.setMessage(mContext, "请输入验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mCode.equals(mGetCode)) {
            toastUtil.setMessage(mContext, "验证码错误", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The plate is the selected prefix text plus the typed number, uppercased, so prefix X
        // with typed ab123 is checked as XAB123. The same string is rebuilt for carMoveInfo below.
        String carNumTemp = (mTv_City_Short.getText().toString().trim() + mCarNum).toUpperCase();
        if (!UserInfoUtil.isCarNum(carNumTemp)) {
            toastUtil.setMessage(mContext, "请输入车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (mMessage.isEmpty()) {
            toastUtil.setMessage(mContext, "请输入车辆位置", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }

        carMoveInfo.setName(mName);
        carMoveInfo.setMp(mPhone);
        carMoveInfo.setSmsCode(mCode);
        carMoveInfo.setCarNum((mTv_City_Short.getText().toString().trim() + mCarNum).toUpperCase());
        carMoveInfo.setRemark(mMessage);
        return true;
    }

    /**
     * Requests an SMS code for the current phone field. The query string of cityid, uid and mp is
     * encoded with DESUtil before posting, and the reply body is decoded the same way before
     * parsing.
     */
    private void doGetCode() {
        mPhone = edt_Phone.getText().toString().trim();
        if (UserInfoUtil.isMobilesPhoneNum(mPhone)) {
            try {
                String pCityId = CityUtil.getCityId(mContext);
                String pUid = UserInfoUtil.getPhoneIMEI(mContext);
                String para = "cityid=" + pCityId + "&uid=" + pUid + "&mp=" + mPhone;
                String paraNew = DESUtil.encode(para);

                PostRequest request = OkGo.<String>post(UrlUtil.getDataUrlHead() + GET_CODE_URL).tag(this);
                request.params("formData", paraNew);
                request.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String jsonTemp = DESUtil.decode(response.body());
                            CodeBean codeBean = gson.fromJson(jsonTemp, CodeBean.class);
                            // On code "1" the countdown starts on the button and the returned code
                            // is stored for checkParams. Otherwise the server description is
                            // toasted, with + "" turning a null description into text.
                            if (codeBean.getCode().equals("1")) {
                                timeUtil.runTimer();
                                mGetCode = codeBean.getSmsCode();
                            } else {
                                toastUtil.setMessage(mContext, codeBean.getDesc() + "", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "获取验证码失败，请重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An invalid phone number stops the request before anything is sent.
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
        }
    }

}
