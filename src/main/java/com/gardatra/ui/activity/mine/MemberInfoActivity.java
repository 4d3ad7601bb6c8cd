/*
 * Screen that shows and edits a member's profile: avatar, account phone, name, sex, car model,
 * purchase date, ID number, plate, frame and engine numbers. getMemberInfo fetches a profile list
 * by city id and phone and passes the first entry through mHandler, which fills the views after a
 * half-second delay and switches the LoadingLayout from loading to success. An empty body or a
 * network error shows a retry state instead. Sex, purchase date, ID and engine number are saved
 * through upDateMemberInfo, which posts an encoded form and refetches on success. Name and plate
 * go through a separate check request; after two rejections a dialog asks for the last four
 * frame-number characters instead. The shared alertDialog field refers to the most recently
 * created edit dialog, which the close buttons and some save paths dismiss.
 */
package com.gardatra.ui.activity.mine;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Relies on BaseActivity to call the overridden initView and initData and to supply the inherited
 * toastUtil. initView triggers the first fetch and onResume fetches again, so the profile is
 * requested on creation and each time the screen returns to the foreground.
 */
public class MemberInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MemberInfoActivity.class.getSimpleName();
    /**
     * Id passed to the Activity's managed showDialog; onCreateDialog answers it with the
     * purchase-date picker.
     */
    final int DATE_DIALOG = 1;
    private ImageView img_Icon;
    private TextView tv_Phone;
    private TextView tv_Name;
    private TextView tv_Sex;
    private TextView tv_Car_Type;
    private TextView tv_Buy_Car_Date;
    private TextView tv_SFZ;
    private TextView tv_Car_Num;
    private TextView tv_Frame_Num;
    private TextView tv_Engine_Num;
    private AlertDialog alertDialog;
    private MemberInfoBean memberInfoBean;
    private LoadingLayout loadingLayout;
    private Gson gson;
    private Context mContext;
    private View status_bar_content;
    /**
     * Followed by the city id, a slash and the phone number to form the GET path.
     */
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    private static final String UPDATE_MEMBER_INFO_URL = "/rest/member/update";
    /**
     * Values sent as the type field of an update. The success handler switches on the same values
     * to decide whether to close a dialog before refetching.
     */
    private static final String TYPE_SEX = "4";
    private static final String TYPE_SFZ = "3";
    private static final String TYPE_ENGINE_NUM = "8";
    private static final String TYPE_BUY_CAR_DATE = "5";
    /**
     * Request code for the car-model picker, also passed to it as the Flag extra. CAR_TYPE_RESULT
     * is the result code the picker must return for onActivityResult to react.
     */
    private static final int USER_CAR_TYPE = 111;
    private static final int CAR_TYPE_RESULT = 11;
    private CarTypeUtil carTypeUtil;
    private boolean isClicked = false;
    private StringBuffer time;
    private Calendar calendar;
    /**
     * Date the picker opens on: today after initData, then the last date chosen, because onDateSet
     * overwrites these three fields. mMonth is zero-based, as in Calendar.
     */
    private int mDay;
    private int mMonth;
    private int mYear;
    //更改车牌号相关
    private List<CityShortNameBean> cityShortNameBeanList;
    /**
     * One adapter and one list are reused by every opening of the plate-prefix picker, so the
     * chosen prefix stays highlighted between openings.
     */
    private ChoseCityShortAdapter choseCityShortAdapter;
    private AlertDialog city_alertDialog;
    /**
     * Prefix label inside the name-and-plate dialog that is currently open. The prefix picker
     * writes the chosen short name here, and each new confirm dialog replaces the reference.
     */
    private TextView mTv_City_Short;
    private PopupWindow mPopupWindow;

    /**
     * The status-bar spacer is shown only on API 19 and hidden on newer versions; below 19 the
     * layout's own visibility is kept. The profile is then refetched, so edits made in other
     * screens, such as the avatar changed in ChangeIconActivity, appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        getMemberInfo();
    }

    /**
     * Seeds the date picker with the current day and builds the plate-prefix list before any view
     * can open a dialog that needs them.
     */
    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mContext = this;
        gson = new Gson();
        carTypeUtil = new CarTypeUtil(mContext);
        initCarNumData();
    }

    private void initCarNumData() {
        cityShortNameBeanList = new ArrayList<>();
        for (String s : CityUtil.getCityShortNames()) {
            cityShortNameBeanList.add(new CityShortNameBean(s));
        }
        // Preselects the fifth short name as the default plate prefix. This needs CityUtil to
        // return at least five entries, otherwise get throws.
        cityShortNameBeanList.get(4).setSelected(true);
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
    }

    /**
     * 获取会员信息
     */
    private void getMemberInfo() {
        // URL is data head + path + city id + "/" + phone. The tag groups this request under the
        // activity context in OkGo.
        OkGo.<String>get(NetUrlHeads.getDataNetUrlHead() + GET_MEMBER_INFO_URL +
                CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "onSuccess: " + response.body());
                        // A body of two characters or fewer, such as an empty JSON array "[]",
                        // counts as no profile and shows the retry state instead of being parsed.
                        if (response.body().length() > 2) {
                            List<MemberInfoBean> memberInfoBeanList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                            }.getType());
                            // Only the first profile in the list is used. It is also kept in
                            // memberInfoBean so the avatar row can pass the current photo URL to
                            // ChangeIconActivity.
                            memberInfoBean = memberInfoBeanList.get(0);
                            Log.i(TAG, "onSuccess: " + memberInfoBean.toString());
                            Message message = Message.obtain();
                            message.obj = memberInfoBean;
                            // The views are filled through mHandler after 500 ms rather than
                            // directly, and the loading layout keeps its loading state until
                            // handleMessage sets Success.
                            mHandler.sendMessageDelayed(message, 500);
                        } else {
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showLoadError();
                    }
                });
    }

    private void showLoadError() {
        // Reload runs the same fetch again. The error state ends only when a later handleMessage
        // sets Success.
        loadingLayout.setErrorText("网络开小差，刷新一下");
        loadingLayout.setReloadButtonText("点击刷新");
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                getMemberInfo();
            }
        });
        loadingLayout.setStatus(LoadingLayout.Error);
    }

    /**
     * Created during field initialization on the UI thread, so handleMessage runs there and may
     * touch views. It receives only the profile messages posted by getMemberInfo.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MemberInfoBean info = (MemberInfoBean) msg.obj;
            Log.i(TAG, "handleMessage: " + info.toString());
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead() + info.getPhoto())
                    .placeholder(R.drawable.null_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(mContext))
                    .into(img_Icon);
            tv_Phone.setText(info.getMp());
            tv_Name.setText(info.getName());
            // Sex code "1" shows male and any other non-null code shows female, matching the
            // "1"/"2" values written by showChooseDialog. A null sex leaves the previous text.
            if (info.getSex() != null) {
                if (info.getSex().equals("1")) {
                    tv_Sex.setText("男");
                } else {
                    tv_Sex.setText("女");
                }
            }
            tv_Car_Type.setText(info.getCarModelName());
            // A null purchase date leaves the row's current text and is only logged.
            if (info.getBuyCarDate() != null) {
                tv_Buy_Car_Date.setText(info.getBuyCarDate());
                Log.i(TAG, "handleMessage: " + info.getBuyCarDate());
            } else {
                Log.i(TAG, "handleMessage_null: " + info.getBuyCarDate());
            }
            if (info.getSfz() != null) {
                tv_SFZ.setText(info.getSfz());
            }
            // If the first character is one of CityUtil's short names, the plate is shown
            // unchanged. Otherwise the stored value is treated as lacking a prefix and a fixed
            // prefix character is prepended, so "A12345" is shown with that character in front.
            if (info.getCarNum() != null && info.getCarNum().length() > 0) {
                String plateProvince = info.getCarNum().substring(0, 1);
                boolean isShort = false;
                for (String short_s : CityUtil.getCityShortNames()) {
                    if (plateProvince.equals(short_s)) {
                        isShort = true;
                    }
                }
                if (isShort) {
                    tv_Car_Num.setText(info.getCarNum());
                } else {
                    tv_Car_Num.setText("冀" + info.getCarNum());
                }
            }
            // The frame number is masked to six stars plus its last four characters, so
            // "ABC123456789" shows "******6789". Null values or values shorter than four
            // characters leave the view unchanged.
            if (info.getCarFrameNum() != null
                    && info.getCarFrameNum().length() >= 4) {
                tv_Frame_Num.setText("******" + info.getCarFrameNum()
                        .substring(info.getCarFrameNum().length() - 4,
                                info.getCarFrameNum().length()));
            }
            if (info.getCarEngineNum() != null) {
                tv_Engine_Num.setText(info.getCarEngineNum());
            }
            // Success is set only after every view is filled, which reveals the content.
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    };

    /**
     * Phone, type and info are joined into one key=value string, encoded with DESUtil and sent as
     * the single formData parameter. type must be one of the TYPE_ constants for the success
     * switch to refresh anything.
     */
    private void upDateMemberInfo(final String type, String info) {
        String formData = "mp=" + UserInfoUtil.getUserPhoneNum(mContext) + "&type=" + type + "&info=" + info;
        try {
            formData = DESUtil.encode(formData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.<String>post(NetUrlHeads.getDataNetUrlHead() + UPDATE_MEMBER_INFO_URL)
                .tag(mContext)
                .params("formData", formData)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // The body is decoded with DESUtil before Gson parses it. A decode or
                            // parse failure, or a null code, lands in the catch below and shows a
                            // generic failure toast.
                            Log.i(TAG, "onSuccess: " + DESUtil.decode(response.body()));
                            HBDriverResult upDateMemberInfoResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                            // Code "1" means success. Only the ID and engine edits close
                            // alertDialog here, because they come from custom dialogs that stay
                            // open; the sex and date dialogs close themselves. Each known type
                            // then refetches the profile.
                            if (upDateMemberInfoResult.getCode().equals("1")) {
                                switch (type) {
                                    case TYPE_SEX:
                                        // 性别
                                        getMemberInfo();
                                        break;
                                    case TYPE_SFZ:
                                        // 身份证
                                        alertDialog.dismiss();
                                        getMemberInfo();
                                        break;
                                    case TYPE_BUY_CAR_DATE:
                                        // 购车日期
                                        getMemberInfo();
                                        break;
                                    case TYPE_ENGINE_NUM:
                                        // 发动机号
                                        alertDialog.dismiss();
                                        getMemberInfo();
                                        break;
                                }
                                // The server's desc is shown as the toast on success and on
                                // failure alike.
                                toastUtil.setMessage(mContext, upDateMemberInfoResult.getDesc(),
                                        R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            } else {
                                toastUtil.setMessage(mContext, upDateMemberInfoResult.getDesc(),
                                        R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastUtil.setMessage(mContext, "修改失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        // Starts in the loading state; handleMessage or showLoadError later replaces it.
        setContentView(R.layout.activity_member_info);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStatus(LoadingLayout.Loading);
        RelativeLayout rl_Icon = (RelativeLayout) findViewById(R.id.rl_member_info_icon);
        RelativeLayout rl_Id = (RelativeLayout) findViewById(R.id.rl_member_info_id);
        RelativeLayout rl_Name = (RelativeLayout) findViewById(R.id.rl_member_info_name);
        RelativeLayout rl_Sex = (RelativeLayout) findViewById(R.id.rl_member_info_sex);
        RelativeLayout rl_Car_Type = (RelativeLayout) findViewById(R.id.rl_member_info_car_type);
        RelativeLayout rl_Buy_Car_Date = (RelativeLayout) findViewById(R.id.rl_member_info_buy_car_date);
        RelativeLayout rl_Card_Num = (RelativeLayout) findViewById(R.id.rl_member_info_card_num);
        RelativeLayout rl_Car_Num = (RelativeLayout) findViewById(R.id.rl_member_info_car_num);
        RelativeLayout rl_Car_Frame_Num = (RelativeLayout) findViewById(R.id.rl_member_info_frame_num);
        RelativeLayout rl_Engine_Num = (RelativeLayout) findViewById(R.id.rl_member_info_engine_num);
        img_Icon = (ImageView) findViewById(R.id.img_member_info_icon);
        tv_Phone = (TextView) findViewById(R.id.tv_member_info_id);
        tv_Name = (TextView) findViewById(R.id.tv_member_info_name);
        tv_Sex = (TextView) findViewById(R.id.tv_member_info_sex);
        tv_Car_Type = (TextView) findViewById(R.id.tv_member_info_car_type);
        tv_Buy_Car_Date = (TextView) findViewById(R.id.tv_member_info_buy_car_date);
        tv_SFZ = (TextView) findViewById(R.id.tv_member_info_card_num);
        tv_Car_Num = (TextView) findViewById(R.id.tv_member_info_car_num);
        tv_Frame_Num = (TextView) findViewById(R.id.tv_meminfo_frame_num);
        tv_Engine_Num = (TextView) findViewById(R.id.tv_meminfo_engine_num);
        // All ten rows route to onClick below, which switches on the row id.
        rl_Icon.setOnClickListener(this);
        rl_Id.setOnClickListener(this);
        rl_Name.setOnClickListener(this);
        rl_Sex.setOnClickListener(this);
        rl_Car_Type.setOnClickListener(this);
        rl_Buy_Car_Date.setOnClickListener(this);
        rl_Card_Num.setOnClickListener(this);
        rl_Car_Num.setOnClickListener(this);
        rl_Car_Frame_Num.setOnClickListener(this);
        rl_Engine_Num.setOnClickListener(this);
        getMemberInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_member_info_icon:
                // The avatar row does nothing until a profile has loaded, because the photo URL
                // comes from memberInfoBean.
                if (memberInfoBean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("IconUrl", NetUrlHeads.getPicNetUrlHead() + memberInfoBean.getPhoto());
                    intent.setClass(mContext, ChangeIconActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_member_info_id: //账号
                toastUtil.setMessage(MemberInfoActivity.this, "账号不能修改", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                break;
            // The name, plate and frame rows all open the same name-and-plate dialog. The
            // frame-number dialog appears only after repeated check rejections.
            case R.id.rl_member_info_name: //姓名
                showConfirmDialog();
                break;
            case R.id.rl_member_info_sex: //性别
                showChooseDialog();
                break;
            case R.id.rl_member_info_car_type:
                Intent intent = new Intent();
                intent.setClass(mContext, ChoseCarTypeActivity.class);
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, USER_CAR_TYPE);
                break;
            case R.id.rl_member_info_buy_car_date: //购车日期
                // Uses the Activity's managed dialog mechanism. The dialog built in onCreateDialog
                // is created once and reused by later calls.
                showDialog(DATE_DIALOG);
                break;
            case R.id.rl_member_info_card_num: //身份证号
                showChangeSFZDialog();
                break;
            case R.id.rl_member_info_car_num: //车牌号
                showConfirmDialog();
                break;
            case R.id.rl_member_info_frame_num:
                showConfirmDialog();
                break;
            case R.id.rl_member_info_engine_num:
                showChangeEngineNumDialog();
                break;
            default:
                break;
        }
    }

    private void showChooseDialog() {
        int sex;
        // The checked item is derived from the displayed text: index 1 when it reads female,
        // otherwise index 0, so an unset sex preselects male.
        if ("女".equals(tv_Sex.getText().toString())) {
            sex = 1;
        } else {
            sex = 0;
        }
        final String[] items = {"男", "女"};    //创建item
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);  //创建对话框
        alertBuilder.setSingleChoiceItems(items, sex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 sends code "1" and item 1 sends "2". The dialog closes at once, before
                // the update has finished.
                if (which == 0) {
                    upDateMemberInfo(TYPE_SEX, "1");
                } else {
                    upDateMemberInfo(TYPE_SEX, "2");
                }
                dialog.dismiss();   //关闭dialog
            }
        });
        alertBuilder.show();
    }

    /**
     * Formats the chosen date as year-month-day with a trailing space, adding 1 to the zero-based
     * month; month index 0 is sent as 1, without zero padding. The string is also kept in the time
     * field before the update is posted.
     */
    public void display() {
        StringBuffer time = new StringBuffer();
        time.append(mYear);
        time.append("-");
        time.append((mMonth + 1));
        time.append("-");
        time.append(mDay);
        time.append(" ");
        this.time = time;
        upDateMemberInfo(TYPE_BUY_CAR_DATE, time.toString());
        isClicked = true;
    }

    /**
     * Stores the picked date so the picker reopens on it, then saves it through display.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            display();
        }
    };

    /**
     * Only DATE_DIALOG is handled; any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG:
                return new DatePickerDialog(this, mdateListener, mYear, mMonth, mDay);
        }
        return null;
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("个人信息");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MemberInfoActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when the car-model picker returns CAR_TYPE_RESULT; any other result leaves
        // the row as it is. A non-empty stored model triggers a refetch to show its name, and an
        // empty one shows the prompt text.
        if (requestCode == USER_CAR_TYPE && resultCode == CAR_TYPE_RESULT) {
            if (carTypeUtil.getUserCarModelInfo().length() > 0) {
                getMemberInfo();
            } else {
                tv_Car_Type.setText("点击选择车型");
            }
        }
    }

    /**
     * Builds the name-and-plate dialog fresh on each call and stores it in alertDialog, replacing
     * any earlier reference.
     */
    private void showConfirmDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_perfect_member_name_carnum, null);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.rl_pop_close);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final EditText edt_Name = (EditText) view.findViewById(R.id.edt_pop_user_name);
        final TextView tv_City_Short = (TextView) view.findViewById(R.id.tv_cityshort);
        final EditText edt_Car_Num = (EditText) view.findViewById(R.id.edt_pop_car_num);
        // InputLowerToUpper only changes how the text is displayed, so the value is still
        // uppercased with toUpperCase wherever it is sent or shown.
        edt_Car_Num.setTransformationMethod(new InputLowerToUpper());
        Button button = (Button) view.findViewById(R.id.btn_pop_confirm);
        LinearLayout ll_Cityshort = (LinearLayout) view.findViewById(R.id.ll_cityshort);
        // Same view as tv_City_Short. It is kept in a field so the prefix picker, which cannot
        // reach these locals, can write to it.
        mTv_City_Short = (TextView) view.findViewById(R.id.tv_cityshort);
        ll_Cityshort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoseCityShortDialog();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            // Blocks duplicate submissions. It is set false when a request starts and reset on
            // every outcome, including failed validation, network errors and exceptions. Each
            // dialog's listener has its own copy, so a new dialog starts clickable.
            private boolean clickable = true;

            @Override
            public void onClick(View view) {
                if (no_null() && clickable) {
                    clickable = false;
                    try {
                        // The full plate is the prefix plus the trimmed input, uppercased, and it
                        // must pass UserInfoUtil.isCarNum before any request is made.
                        if (UserInfoUtil.isCarNum((tv_City_Short.getText().toString() + edt_Car_Num.getText().toString().trim()).toUpperCase())) {
                            OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_URL)
                                    .tag(mContext)
                                    .params("formData", DESUtil.encode("name=" + edt_Name.getText().toString()
                                            + "&carNum=" + (tv_City_Short.getText().toString() + edt_Car_Num.getText().toString().trim()).toUpperCase()
                                            + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext)) + "", false)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            try {
                                                HBDriverResult checkMemberResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                                // On code "1" the entered values are applied locally
                                                // without a refetch, and desc is treated as the
                                                // frame number. If desc is longer than four
                                                // characters its last four are shown masked;
                                                // otherwise the frame row is cleared.
                                                if (checkMemberResult.getCode().equals("1")) {
                                                    tv_Name.setText(edt_Name.getText().toString());
                                                    UserInfoUtil.setUserName(mContext, edt_Name.getText().toString());
                                                    tv_Car_Num.setText((tv_City_Short.getText().toString() + edt_Car_Num.getText().toString().trim()).toUpperCase());
                                                    if (checkMemberResult.getDesc() != null && checkMemberResult.getDesc().length() > 4) {
                                                        String temp_s = checkMemberResult.getDesc().substring(checkMemberResult.getDesc().length() - 4);
                                                        tv_Frame_Num.setText("******" + temp_s);
                                                    } else {
                                                        tv_Frame_Num.setText("");
                                                    }
                                                    alertDialog.dismiss();
                                                    // A successful check resets the rejection count that
                                                    // is shared with the frame-number dialog.
                                                    err_time = 0;
                                                } else {
                                                    toastUtil.setMessage(MemberInfoActivity.this, checkMemberResult.getDesc(),
                                                            R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                    // err_time is a field, so rejections count across
                                                    // dialog openings. On the second rejection the
                                                    // entered name and plate are applied anyway, and the
                                                    // user is asked for the last four frame characters
                                                    // instead.
                                                    err_time++;
                                                    if (err_time >= 2) {
                                                        alertDialog.dismiss();
                                                        tv_Name.setText(edt_Name.getText().toString());
                                                        UserInfoUtil.setUserName(mContext, edt_Name.getText().toString());
                                                        tv_Car_Num.setText((tv_City_Short.getText().toString() + edt_Car_Num.getText().toString().trim()).toUpperCase());
                                                        showAddCarFrameNumDialog();
                                                    }
                                                    // Inputs are cleared after every rejection, but only
                                                    // after their values were copied into the rows
                                                    // above.
                                                    edt_Name.setText("");
                                                    edt_Car_Num.setText("");
                                                }
                                            } catch (JsonSyntaxException e) {
                                                e.printStackTrace();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Reset even after a caught parse or decode failure,
                                            // so the button works again.
                                            clickable = true;
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            clickable = true;
                                        }
                                    });
                        } else {
                            clickable = true;
                            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        clickable = true;
                    }
                }
            }

            // The name must be non-empty, and the plate body, without the prefix, must have at
            // least six characters. A failing check shows a toast and sends no request.
            private boolean no_null() {
                if (edt_Name.getText().toString().length() == 0) {
                    toastUtil.setMessage(MemberInfoActivity.this, "请输入车主姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (edt_Car_Num.getText().toString().length() < 6) {
                    toastUtil.setMessage(MemberInfoActivity.this, "请输入完整车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        // The content view is set after show(), and FLAG_ALT_FOCUSABLE_IM is cleared so the
        // EditTexts can bring up the soft keyboard inside the AlertDialog.
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Uses its own dialog field, so picking a prefix does not replace the alertDialog reference of
     * the confirm dialog underneath.
     */
    private void showChoseCityShortDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView tv_Title = (TextView) view.findViewById(R.id.dialog_wymc_title);
        tv_Title.setText("车辆简称");
        TextView tv_No = (TextView) view.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView car_Short_List = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Short names are laid out six per row.
        car_Short_List.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
        car_Short_List.setAdapter(choseCityShortAdapter);
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Selection is exclusive: every flag is cleared, the tapped entry is set and the
                // adapter redrawn, then the short name is copied into the open confirm dialog's
                // prefix label.
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    cityShortNameBean.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                mTv_City_Short.setText(cityShortNameBeanList.get(position).getShort_Name());
                city_alertDialog.dismiss();
            }
        });
        city_alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        city_alertDialog.show();
        city_alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        city_alertDialog.setContentView(view);
    }

    /**
     * Rejection counter for the name-and-plate check, reset to zero by a successful check in
     * either dialog.
     */
    private int err_time = 0;
    /**
     * Endpoint used by both the name-and-plate check and the frame-number check; the two requests
     * differ only in the form fields they send.
     */
    private static final String CHECK_URL = "/rest/member/clxx";

    /**
     * Fallback dialog opened after two check rejections. It replaces the alertDialog reference, so
     * close buttons and later dismiss calls target this dialog.
     */
    private void showAddCarFrameNumDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_perfect_member_car_frame_num, null);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.rl_pop_close);
        final EditText edt_Car_Frame_Num = (EditText) view.findViewById(R.id.edt_pop_car_frame_num);
        Button button = (Button) view.findViewById(R.id.btn_pop_confirm);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String temp_s = edt_Car_Frame_Num.getText().toString();
                // Exactly four characters are required; anything else only shows a toast. The
                // plate sent is read from the row that was set just before this dialog opened.
                if (temp_s.length() == 4) {
                    try {
                        OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_URL)
                                .params("formData", DESUtil.encode("carFrameNum=" + temp_s + "&carNum=" + tv_Car_Num.getText().toString() + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext)) + "")
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            HBDriverResult commonResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                            // Code "1" shows the last four characters of desc
                                            // masked; a desc shorter than four characters throws
                                            // in substring, is caught below and leaves the dialog
                                            // open. Any other code shows the four entered
                                            // characters masked. The dialog is dismissed in both
                                            // of these cases.
                                            if (commonResult.getCode().equals("1")) {
                                                String temp_s = commonResult.getDesc().substring(commonResult.getDesc().length() - 4);
                                                tv_Frame_Num.setText("******" + temp_s);
                                                alertDialog.dismiss();
                                                err_time = 0;
                                            } else {
                                                tv_Frame_Num.setText("******" + temp_s);
                                            }
                                            alertDialog.dismiss();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toastUtil.setMessage(MemberInfoActivity.this, "请输入车架号后四位", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * Invalid input, as judged by UserInfoUtil.isSFZ, only shows a toast. The dialog stays open
     * until upDateMemberInfo reports success and dismisses alertDialog.
     */
    private void showChangeSFZDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_member_info_sfz, null);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.rl_pop_close);
        final EditText edt_SFZ = (EditText) view.findViewById(R.id.edt_pop_sfz);
        Button button = (Button) view.findViewById(R.id.btn_pop_confirm);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = edt_SFZ.getText().toString();
                if (UserInfoUtil.isSFZ(s)) {
                    upDateMemberInfo(TYPE_SFZ, s);
                } else {
                    toastUtil.setMessage(MemberInfoActivity.this, "请输入正确的身份证号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
    }

    /**
     * Any non-empty value is accepted. As with the ID dialog, it closes only when the update
     * succeeds.
     */
    private void showChangeEngineNumDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_member_info_engine_num, null);
        RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.rl_pop_close);
        final EditText edt_Engine_Num = (EditText) view.findViewById(R.id.edt_pop_car_engine_num);
        Button button = (Button) view.findViewById(R.id.btn_pop_confirm);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = edt_Engine_Num.getText().toString();
                if (s != null && s.length() > 0) {
                    upDateMemberInfo(TYPE_ENGINE_NUM, s);
                } else {
                    toastUtil.setMessage(MemberInfoActivity.this, "请输入发动机号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
    }

}
