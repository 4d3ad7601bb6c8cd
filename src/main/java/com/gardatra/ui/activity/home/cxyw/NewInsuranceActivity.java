/*
 * Collects the details needed for a car insurance quote (owner name, phone, plate, ID number,
 * purchase date and car model) and prefills them from the member record. initData reads the city
 * id and phone and builds the plate-prefix list, and initView binds the views. Each onResume
 * fetches member info, and its callback fillData fills the form and clears the loading state.
 * Edits to the ID number, purchase date and plate are sent to the member update endpoint as a
 * DES-encoded "mp=...&type=N&info=..." string. Only a successful plate update leads to doCommit,
 * which saves the insurance record and opens a web page.
 */
package com.gardatra.ui.activity.home.cxyw;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 车险
 */

public class NewInsuranceActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEdt_Name;
    private EditText mEdt_Phone;
    /**
     * Holds the plate without its one-character prefix; the prefix lives in tv_short_name and the
     * two are joined on submit.
     */
    private EditText mTv_CarNum;
    private TextView mTv_PersonId;
    private TextView mTv_BuyCarDate;
    private TextView mTv_CarType;
    private LinearLayout mRl_New_Insurance_Person_Id;
    private LinearLayout mRl_New_Insurance_Buy_Car_Date;
    private LinearLayout mRl_New_Insurance_Car_Type;
    private Button mBtn_Next;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog to build the date picker.
     */
    final int DATE_DIALOG = 1;
    private Context mContext;
    /**
     * cityId and sjhm are read once in initData and form the path of the member-info request, so
     * later changes to either are not seen by getMemberInfo.
     */
    private String cityId;
    private String sjhm;
    private String brandInfo;
    private Gson gson;
    /**
     * Holds the current plate-prefix dialog so the adapter's item listener can dismiss it after a
     * pick.
     */
    private AlertDialog alertDialog;

    /**
     * First element of the latest member-info response; replaced on every fetch.
     */
    private MemberInfoBean memberInfoBean;

    private String modelId;

    private LoadingLayout loadingLayout;
    /**
     * One bean per prefix from CityUtil.getCityShortNames, in the same order, so an adapter
     * position indexes straight into this list; the selected flag marks the current prefix.
     */
    private List<CityShortNameBean> cityShortNameBeanList;
    private ChoseCityShortAdapter choseCityShortAdapter;
    private TextView tv_short_name;

    /**
     * Used both as the request code and as the "RequestCode" extra for the car-type picker;
     * onActivityResult matches on it.
     */
    private static final int RESULT_CAR_TYPE = 11;

    /**
     * Reused for every launch of the car-type picker, so extras set once stay on it.
     */
    private Intent intent;
    private Calendar calendar;
    /**
     * mYear, mMonth and mDay seed the date picker and hold the last picked date; mMonth is
     * zero-based like Calendar.MONTH, and saveBuyCarDate adds 1 when formatting.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Built in saveBuyCarDate and read again in its callback, so the view shows exactly the string
     * that was sent.
     */
    private StringBuffer time;


    /**
     * 检查用户信息的接口
     */
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    /**
     * The update endpoint takes a type code that selects the field: this class sends 1 for the
     * plate, 3 for the ID number and 5 for the purchase date.
     */
    private static final String UPDATE_MEMBER_INFO_URL = "/rest/member/update";
    private static final String SAVE_URL = "/rest/memberinsurance/save";
    /**
     * Sent as the "Flag" extra to the car-type picker.
     */
    private static final int USER_CAR_TYPE = 111;
    /**
     * Spacer under the title bar; shown only on API 19 and hidden above it, while below 19 it
     * keeps its layout visibility.
     */
    private View status_bar_content;


    @Override
    protected void initData() {

        mContext = this;
        gson = new Gson();

        // The city id and stored phone number are the path keys of the member-info URL.
        cityId = CityUtil.getCityId(mContext);
        sjhm = UserInfoUtil.getUserPhoneNum(mContext);
        brandInfo = new CarTypeUtil(mContext).getUserCarModelInfo();

        intent = new Intent();

        // Seeds the date picker with today's date until the user picks one.
        this.calendar = Calendar.getInstance();
        this.mYear = this.calendar.get(Calendar.YEAR);
        this.mMonth = this.calendar.get(Calendar.MONTH);
        this.mDay = this.calendar.get(Calendar.DAY_OF_MONTH);

        //车牌城市简称
        cityShortNameBeanList = new ArrayList<>();
        for (String shortName : CityUtil.getCityShortNames()) {
            cityShortNameBeanList.add(new CityShortNameBean(shortName));
        }
        // Preselects the fifth prefix, so getCityShortNames must return at least five names or
        // this throws IndexOutOfBoundsException; fillData replaces the selection when the member
        // already has a plate.
        cityShortNameBeanList.get(4).setSelected(true);
        // The adapter shares this list, so selection changes here need notifyDataSetChanged to
        // show.
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);

    }

    @Override
    protected void onResume() {
        // Runs each time the page comes back, so member info is refetched after every return,
        // including from dialogs of other activities.
        super.onResume();

        // status_bar_content is assigned in initTitleBar from initView; it must be set before the
        // first resume or this dereferences null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        //百度统计
        StatService.onPageStart(this, "车险业务");
        // When offline no request is made, so fillData never runs and the loading layout stays in
        // its Loading state.
        if (!isNetworkAvailable(this)) {
            toastUtil.setMessage(mContext, "网络不可用，请重新链接网络", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else {
            getMemberInfo();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_insurance);

        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // Stays in Loading until fillData sets Success; an empty body, an empty list or a failed
        // request leaves it there.
        loadingLayout.setStatus(LoadingLayout.Loading);

        mEdt_Name = (EditText) findViewById(R.id.edt_new_insurance_name);
        mEdt_Phone = (EditText) findViewById(R.id.edt_new_insurance_phone);
        tv_short_name = (TextView) findViewById(R.id.tv_cityshort);
        mTv_CarNum = (EditText) findViewById(R.id.edt_new_insurance_car_num);
        mTv_PersonId = (TextView) findViewById(R.id.edt_new_insurance_person_id);
        mTv_BuyCarDate = (TextView) findViewById(R.id.edt_new_insurance_buy_car_date);
        mTv_CarType = (TextView) findViewById(R.id.edt_new_insurance_car_type);

        mRl_New_Insurance_Person_Id = (LinearLayout) findViewById(R.id.rl_new_insurance_person_id);
        mRl_New_Insurance_Buy_Car_Date = (LinearLayout) findViewById(R.id.rl_new_insurance_buy_car_date);
        mRl_New_Insurance_Car_Type = (LinearLayout) findViewById(R.id.rl_new_insurance_car_type);

        mBtn_Next = (Button) findViewById(R.id.btn_new_insurance_next);

        // A transformation method changes only what is drawn, not getText(), which is why the
        // submit path uppercases the plate itself.
        mTv_CarNum.setTransformationMethod(new InputLowerToUpper());

        mRl_New_Insurance_Person_Id.setOnClickListener(this);
        mRl_New_Insurance_Buy_Car_Date.setOnClickListener(this);
        mRl_New_Insurance_Car_Type.setOnClickListener(this);
        mBtn_Next.setOnClickListener(this);
        LinearLayout ll_cityshort = (LinearLayout) findViewById(R.id.ll_cityshort);
        // The prefix row opens the grid dialog of plate prefixes.
        ll_cityshort.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("保费计算");
        tv_title.setTextSize(18);
        // Hides the soft keyboard before finishing so it doesn't linger over the previous screen.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * 加载用户信息
     */
    private void getMemberInfo() {
        // Builds head + "/rest/member/getinfo/" + cityId + "/" + phone; the tag lets requests be
        // cancelled by this context.
        GetRequest<String> request = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + cityId + "/" + sjhm).tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // This response is parsed as plain JSON, unlike the update responses, which are
                // DES-decoded first.
                if (response.body() != null && response.body().length() > 0) {
                    List<MemberInfoBean> proList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                    }.getType());
                    if (proList != null && !proList.isEmpty()) {
                        // Only the first member is used; its name is also stored through
                        // UserInfoUtil for other screens.
                        memberInfoBean = proList.get(0);
                        UserInfoUtil.setUserName(mContext, memberInfoBean.getName());
                        fillData(memberInfoBean);
                    }
                }
            }
        });
    }

    protected void fillData(MemberInfoBean memberInfoBean) {
        // Logs the whole bean with toString at error level on every fill.
        Log.e("MemberInfoBean", memberInfoBean.toString());
        mEdt_Name.setText(memberInfoBean.getName());
        mEdt_Phone.setText(memberInfoBean.getMp());
        if (memberInfoBean.getCarNum() != null && memberInfoBean.getCarNum().length() > 0) {
            // Takes the first character as the prefix; e.g. a plate whose first character is in
            // the prefix list is split into that character and the rest.
            String shortName = memberInfoBean.getCarNum().substring(0, 1);
            String[] arrayShortName = CityUtil.getCityShortNames();
            boolean hasThisShortName = false;
            for (String name : arrayShortName) {
                if (shortName.equals(name)) {
                    hasThisShortName = true;
                }
            }
            // If the first character isn't a known prefix, the label shows the fixed default
            // prefix and the whole stored plate goes into the field.
            if (hasThisShortName) {
                tv_short_name.setText(shortName);
                mTv_CarNum.setText(memberInfoBean.getCarNum().substring(1));
            } else {
                tv_short_name.setText("冀");
                mTv_CarNum.setText(memberInfoBean.getCarNum());
            }


            // Syncs the grid selection to the stored prefix; when it isn't in the list, every bean
            // is cleared and no cell is selected though the label shows the default.
            for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                if (shortName.equals(cityShortNameBean.getShort_Name())) {
                    cityShortNameBean.setSelected(true);
                } else {
                    cityShortNameBean.setSelected(false);
                }
            }
            choseCityShortAdapter.notifyDataSetChanged();
        }
        // Empty values keep their placeholder text but switch to the hint color so they read as
        // unfilled.
        if (memberInfoBean.getSfz() != null && memberInfoBean.getSfz().length() > 0) {
            mTv_PersonId.setText(memberInfoBean.getSfz());
            mTv_PersonId.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            mTv_PersonId.setTextColor(getResources().getColor(R.color.hint_color));
        }
        if (memberInfoBean.getBuyCarDate() != null && memberInfoBean.getBuyCarDate().length() > 0) {
            if (memberInfoBean.getBuyCarDate().length() > 0) {
                mTv_BuyCarDate.setText(memberInfoBean.getBuyCarDate());
                mTv_BuyCarDate.setTextColor(getResources().getColor(R.color.text_color));
            } else {
                mTv_BuyCarDate.setText("点击选择购车日期");
                mTv_BuyCarDate.setTextColor(getResources().getColor(R.color.hint_color));
            }
        } else {
            mTv_BuyCarDate.setTextColor(getResources().getColor(R.color.hint_color));
        }
        if (memberInfoBean.getCarModelName() != null && memberInfoBean.getCarModelName().length() > 0) {
            mTv_CarType.setText(memberInfoBean.getCarModelName());
            mTv_CarType.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            mTv_CarType.setTextColor(getResources().getColor(R.color.hint_color));
        }
        // Marks loading done only after all fields are filled.
        loadingLayout.setStatus(LoadingLayout.Success);
    }

    /**
     * 显示车辆简称选择对话框
     */
    private void showChoseCityShortDialog() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView title = (TextView) inflate.findViewById(R.id.dialog_wymc_title);
        title.setText("车辆简称");
        TextView itemTip = (TextView) inflate.findViewById(R.id.dialog_wymc_chose_item);

        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        // Six prefixes per row in a vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(choseCityShortAdapter);

        //对话框列表item监听
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    cityShortNameBean.setSelected(false);
                }
                // Position indexes cityShortNameBeanList directly because the adapter was built on
                // this same list.
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                tv_short_name.setText(cityShortNameBeanList.get(position).getShort_Name());

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true)
                .create();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace a view set earlier.
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(inflate);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_new_insurance_next:
                //提交
                if (isRight()) {
                    // Validates the joined prefix and plate before any request; on failure nothing
                    // is sent.
                    if (!UserInfoUtil.isCarNum(tv_short_name.getText() + mTv_CarNum.getText().toString().trim())) {
                        toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        return;
                    }
                    String sjhm = UserInfoUtil.getUserPhoneNum(mContext);
                    // Uppercases here because the field's transformation affects only display.
                    String carNumNew = tv_short_name.getText() + mTv_CarNum.getText().toString().trim().toUpperCase();


                    // Type 1 updates the plate; the info value is prefix plus plate, e.g. a
                    // one-character prefix followed by "A12345".
                    String str = "mp=" + sjhm + "&type=" + 1 + "&info=" + carNumNew;
                    try {
                        // If encoding throws, the exception is printed and no request is sent.
                        String formData = DESUtil.encode(str);
                        PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + UPDATE_MEMBER_INFO_URL).tag(mContext);
                        request.params("formData", formData);
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    String decode = DESUtil.decode(response.body());

                                    HBDriverResult result = gson.fromJson(decode, HBDriverResult.class);
                                    // Only code "1" continues to doCommit; any other code shows
                                    // the server's desc, and decode or parse errors are printed
                                    // and swallowed.
                                    if (result.getCode().equals("1")) {

                                        doCommit();

                                    } else {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;

            case R.id.ll_cityshort:
                //车辆简称
                showChoseCityShortDialog();

                break;
            case R.id.rl_new_insurance_person_id:
                //证件号码
                View sfzEditView = LayoutInflater.from(mContext).inflate(R.layout.layout_alert_dialog_sfz_edit, null);
                final EditText editText_SFZ = (EditText) sfzEditView.findViewById(R.id.alert_dialog_edt);
                editText_SFZ.setHint("请输入身份证号");
                AlertDialog confirmDialog = new AlertDialog.Builder(mContext)
                        .setView(sfzEditView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //更新身份证号
                                if (editText_SFZ.getText().toString().trim().length() > 0) {
                                    if (UserInfoUtil.isSFZ(editText_SFZ.getText().toString().trim())) {
                                        // The text is shown before the server answers, but the
                                        // normal text color is applied only when the update
                                        // returns code "1".
                                        mTv_PersonId.setText(editText_SFZ.getText().toString().trim());
                                        String sjhm = UserInfoUtil.getUserPhoneNum(mContext);
                                        // Type 3 updates the ID number.
                                        String str = "mp=" + sjhm + "&type=" + 3 + "&info=" + editText_SFZ.getText().toString().trim();
                                        try {
                                            String formData = DESUtil.encode(str);
                                            PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + UPDATE_MEMBER_INFO_URL).tag(mContext);
                                            request.params("formData", formData);
                                            request.execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    try {
                                                        String decode = DESUtil.decode(response.body());
                                                        HBDriverResult result = gson.fromJson(decode, HBDriverResult.class);
                                                        if (result.getCode().equals("1")) {
                                                            mTv_PersonId.setText(editText_SFZ.getText().toString().trim());
                                                            mTv_PersonId.setTextColor(getResources().getColor(R.color.text_color));
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastUtil.setMessage(mContext, "请输入正确的身份证号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton("取消", null).show();
                // The window animation is set after show(), once the dialog has a window.
                confirmDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
                break;
            case R.id.rl_new_insurance_buy_car_date:
                //购车日期
                showDialog(DATE_DIALOG);
                break;
            case R.id.rl_new_insurance_car_type:
                //车型品牌
                intent.setClass(this, ChoseCarTypeActivity.class);
                intent.putExtra("RequestCode", RESULT_CAR_TYPE);
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, RESULT_CAR_TYPE);
                break;
        }
    }



    /**
     * 提交信息
     */
    private void doCommit() {
        // Sends the phone field's text as formData without DES encoding, and the response below is
        // parsed as plain JSON.
        String formData = mEdt_Phone.getText().toString().trim();

        PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + SAVE_URL).tag(mContext);
        request.params("formData", formData);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                // On code "1" opens the web activity with a fixed page address in the "web_url"
                // extra; otherwise shows the server's desc.
                if (hbDriverResult.getCode().equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(NewInsuranceActivity.this, MyPrimWebActivity.class);
                    intent.putExtra("web_url", "http://www.epicc.com.cn/wap/groupBuy/groupbuy/group?groupbuy=13000000000&weiShopId=7I1QLBWZ");
                    startActivity(intent);
                } else {
                    toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }

            }
        });

    }

    /**
     * Compares each view's text with a placeholder string; on a match it toasts that text and
     * returns false, else returns true.
     */
    private boolean isRight() {

        if (mTv_CarNum.getText().equals("请输入车牌号")) {
            toastUtil.setMessage(mContext, mTv_CarNum.getText().toString().trim(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (mTv_PersonId.getText().equals("请输入身份证号")) {
            toastUtil.setMessage(mContext, mTv_PersonId.getText().toString().trim(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (mTv_BuyCarDate.getText().equals("请选择购车日期")) {
            toastUtil.setMessage(mContext, mTv_BuyCarDate.getText().toString().trim(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (mTv_CarType.getText().equals("请选择车型品牌")) {
            toastUtil.setMessage(mContext, mTv_CarType.getText().toString().trim(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches on return from the car-type picker whatever the result code, so the model name
        // shown always comes from the server record.
        if (requestCode == RESULT_CAR_TYPE) {
            getMemberInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the picked date and saves it to the server at once; the view changes only after the
     * server confirms.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;


            saveBuyCarDate();
        }

    };

    private void upDateMemberInfo(String modelId) {

    }

    public void saveBuyCarDate() {

        try {
            // Formats year-month-day with month made one-based, no zero padding and a trailing
            // space; e.g. month 2, day 5 gives "...-3-5 ".
            time = new StringBuffer().append(mYear).append("-").append(mMonth + 1).append("-").append(mDay).append(" ");
            String sjhm = UserInfoUtil.getUserPhoneNum(mContext);
            // Type 5 updates the purchase date.
            String str = "mp=" + sjhm + "&type=" + 5 + "&info=" + time;
            String formData = DESUtil.encode(str);
            PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + UPDATE_MEMBER_INFO_URL).tag(mContext);
            request.params("formData", formData);
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        String decode = DESUtil.decode(response.body());
                        HBDriverResult result = gson.fromJson(decode, HBDriverResult.class);
                        if (result.getCode().equals("1")) {
                            // Shows the same string that was sent, trailing space included.
                            mTv_BuyCarDate.setText(time);
                            mTv_BuyCarDate.setTextColor(getResources().getColor(R.color.text_color));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                // Uses the current mYear, mMonth and mDay, which on the first opening are today's
                // date from initData.
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
        }
        // Any other id yields no dialog.
        return null;
    }

    @Override
    protected void onPause() {
        // Closes the page-timing span that onResume opened with the same page name.
        super.onPause();
        //百度统计
        StatService.onPageEnd(this, "车险业务");
    }
}
