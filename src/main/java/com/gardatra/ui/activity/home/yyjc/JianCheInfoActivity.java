/*
 * Collects the details of a vehicle inspection booking (plate prefix and number, vehicle type,
 * station, date, optional drive-card upload and coupon) and submits them as an order. initData
 * reads the user's name, phone and city id, builds the plate-prefix list and fetches vehicle
 * types. onResume fetches member info, which fills the name and closes the loading dialog.
 * initView wires the click handlers and shows the ad picture dialog; both initView and initData
 * must have run before onResume, which uses the status bar view and the loading dialog. Choices
 * from StationListActivity, JianCheQuanActivity and JianCheUpLoadDriveCard come back through
 * onActivityResult into shared fields, which sendPost validates, posts and then clears with
 * rollBackData.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.adapter.PopListViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CheckDateBean;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.model.TypeBean;
import com.gardatra.ui.activity.home.jnfk.JNFKActivty;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述: 预约检测信息
 */

public class JianCheInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path segment placed between ACCESS_URL and the city id when the JNFK button asks the server
     * whether that screen may open.
     */
    private static final int TYPE_JNFK = 10;//技能反馈
    /**
     * The endpoint paths below are joined to UrlUtil.getDataUrlHead(); those ending in a slash
     * have the city id, or city id and phone, appended when used.
     */
    private static final String COMMIT_URL = "/rest/newcheckcar/saveorder";//下单
    private static final String GET_CHECK_DATE_URL = "/rest/newcheckcar/getcheccarkday";//获取预约检车日期
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";//获取个人信息
    private static final String GET_TYPE_URL = "/rest/checkcar/cartypebycityid/";//获取车辆类型

    private static final String ACCESS_URL = "/rest/app/access/";//技能反馈

    private static final String GET_PIC_URL = "/rest/newcheckcar/getAd/";//获取广告图片

    private static final String GET_RED_PACKET_URL = "/rest/checkcar/getpicurlbytype/";
    /**
     * Absolute page address; the onClick handler appends the city id and ".html" to it before
     * opening it in MyPrimWebActivity.
     */
    private static final String MUST_READ_URL = "http://m.carcheck.example/hbjsr/jcxz/";//用户须知

    /**
     * Shared by the station list and the coupon screen; onActivityResult tells their replies apart
     * by result code, not by this request code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Result code for a station reply; it is accepted only together with REQUEST_CODE and non-null
     * data.
     */
    private static final int RESULT_CODE = 1;
    /**
     * Result code for a coupon reply; it is accepted for any request code as long as data is
     * non-null.
     */
    private static final int RESULT_CODE_QUAN = 3;
    /**
     * Drive-card replies are accepted whenever data is non-null, whatever the result code.
     */
    private static final int REQUEST_DRIVECARD = 111;//上传行驶证


    private Context mContext;
    private Gson gson;
    /**
     * Shared by the date, plate-prefix and payment-confirm dialogs; each new one replaces the
     * reference, so dismiss calls close whichever dialog was created last.
     */
    private AlertDialog alertDialog;//弹框
    /**
     * Shown in initData and closed by onResume when offline, by getMemberInfo on an empty or
     * failed reply, or by fillData.
     */
    private ProgressDialog loadingDialog;//加载框


    /*
    个人信息
     */
    private TextView mTv_Name;//姓名
    private TextView mTv_Phone;//手机号码

    private String user_name = "";
    private String user_phone = "";

    /*
    车相关信息
     */
    private LinearLayout ll_City_Short;
    private TextView mTv_City_Short;//地域简称
    private EditText mEd_Car_Num;//车牌号
    /**
     * Holds only the typed part of the plate, upper-cased; the prefix from mTv_City_Short is added
     * in isRight, setBean and the pay intent.
     */
    private String car_num = "";
    /**
     * Kept as a string from CityUtil; setBean parses it with Integer.parseInt, which throws if it
     * is not numeric.
     */
    private String cityId;//城市id

    /*
    获取预约日期
     */
    private TextView mTv_Check_Date;//预约检车时间
    private TextView mTV_UpLoad_DriveCard;//上传行驶证
    private LinearLayout mRl_Upload_DriveCard;//上传行驶证
    private LinearLayout mRl_Chose_Type;//车辆类型
    /**
     * Empty means no drive card was uploaded; setBean sends xcbUrl and mileage only when this is
     * non-empty.
     */
    private String xcbUrl = "";//行车本Url
    private String mileage = "";//行驶里程
    /**
     * Empty until a date is confirmed; isRight refuses to submit while it is empty.
     */
    private String check_date = "";
    /**
     * The same list instance is handed to PopListViewAdapter, so the date handler clears and
     * refills it in place rather than replacing it.
     */
    private List<CheckDateBean.CheckDay> checkDayList;

    /*
    获取车辆类型
     */
    private TextView mTv_Type;//车辆类型
    /**
     * Id of the chosen vehicle type, passed to StationListActivity so the station list matches the
     * type.
     */
    private int car_typeId = 0;
    /**
     * Replaced wholesale by getTypeData; until that reply arrives it is empty and the type dialog
     * shows no items.
     */
    private List<TypeBean> typeBeanList;

    /*
    勾选
     */
    private LinearLayout mLl_Square;//勾选
    private ImageView mImg_Square;
    private TextView mTv_Must_Read;
    /**
     * Agreement tick state; isRight requires it to be true before an order can be sent.
     */
    private boolean isChosed = false;

    /*
    支付
     */
    private TextView mTv_Pay_Price;//支付价格
    private int payPrice = 0;//支付价格
    /**
     * 0 means no coupon; set from the coupon reply and sent in the order.
     */
    private int couponId = 0;//优惠卷
    private String coupon_type = "-1";//优惠卷

    /*
    检车站
     */
    private LinearLayout mRl_Chose_Station;//检车站
    private TextView mTv_Station_Name;//检车站
    /**
     * 0 means no station chosen; isRight blocks submission in that case.
     */
    private int station_id = 0;//检车站Id
    private String station_name = "";//检车站名称
    /**
     * Station price as a string; empty means no station, and every price calculation parses it
     * with Integer.parseInt.
     */
    private String station_price = "";//检测总价格

    private TextView mTV_Quan;//检测券
    /*
    检测劵
     */
    private LinearLayout mLl_Use_Score;//检测券
    private ImageView mImg_Use_Score;

    /**
     * Score amount returned with the station; setBean sends it only when isUseScore is true.
     */
    private int canUseScore = 0;//检测积分

    /**
     * Gates the station picker and submission; set by the type dialog and cleared by rollBackData.
     */
    private boolean isChoseType = false;
    private boolean isChoseStation = false;
    /**
     * Every result handler and rollBackData reset this to false.
     */
    private boolean isUseScore = false;

    private Button mBt_Pay;//支付

    private List<CityShortNameBean> cityShortNameBeanList;
    private ChoseCityShortAdapter choseCityShortAdapter;

    /*
    手机信息
     */
    private String sjhm;

    private MemberInfoBean memberInfoBean;

    /**
     * Coupon amount subtracted from the station price to get the pay price; 0 when no coupon
     * applies.
     */
    private int discountPrice;

    /**
     * Assigned in initTitleBar; onResume relies on it being set already.
     */
    private View status_bar_content;

    /**
     * Set to false when pay is tapped and back to true on validation failure, cancel, server reply
     * or network error, so a second order can't start meanwhile.
     */
    private boolean clickable = true;//防重复点击

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        // The dialog stays up until the member-info flow started in onResume closes it.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("正在加载中……");
        loadingDialog.show();

        user_name = UserInfoUtil.getUserName(mContext);//姓名获取
        cityId = CityUtil.getCityId(mContext);
        sjhm = UserInfoUtil.getUserPhoneNum(mContext);
        // The phone shown and sent in the order is this stored value, not one taken from the
        // member-info reply.
        user_phone = sjhm;

        gson = new Gson();
        cityShortNameBeanList = new ArrayList<>();

        // Each prefix string from CityUtil becomes one selectable bean shown in the prefix grid.
        String[] cityShortNames = CityUtil.getCityShortNames();
        for (String s : cityShortNames) {
            CityShortNameBean shortNameBean = new CityShortNameBean(s);
            cityShortNameBeanList.add(shortNameBean);
        }

        //默认选中第五个简称
        cityShortNameBeanList.get(4).setSelected(true);

        // Built once and reused by every prefix dialog, so the highlighted prefix persists between
        // openings.
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);

        checkDayList = new ArrayList<>();
        typeBeanList = new ArrayList<>();

        getTypeData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On KitKat exactly the status bar placeholder is shown; above it is hidden; below KitKat
        // it is left as the layout sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Offline, the loading dialog is closed here because no request will close it.
        if (!isNetworkAvailable((Activity) mContext)) {
            toastUtil.setMessage(mContext, "请您连接网络！", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            loadingDialog.dismiss();
        } else {
            // Runs on every resume, including returns from the station, coupon and upload screens,
            // so the name is fetched again each time.
            getMemberInfo();
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jian_che_info);

        mTv_Name = (TextView) findViewById(R.id.tv_jian_che_name);
        mTv_Phone = (TextView) findViewById(R.id.tv_jian_che_phone);

        ll_City_Short = (LinearLayout) findViewById(R.id.ll_jian_che_cityshort);
        mTv_City_Short = (TextView) findViewById(R.id.tv_jian_che_cityshort);
        mEd_Car_Num = (EditText) findViewById(R.id.edt_jian_che_car_num);

        mTv_Type = (TextView) findViewById(R.id.tv_jian_che_type);

        mTV_Quan = (TextView) findViewById(R.id.tv_jian_che_quan);

        mLl_Use_Score = findViewById(R.id.ll_jian_che_score);

        mTv_Check_Date = (TextView) findViewById(R.id.tv_jian_che_date);

        mTv_Station_Name = (TextView) findViewById(R.id.tv_jian_che_station);
        mTV_UpLoad_DriveCard = (TextView) findViewById(R.id.tv_jian_che_drivecard);

        mTv_Pay_Price = (TextView) findViewById(R.id.tv_jian_che_pay);

        mBt_Pay = (Button) findViewById(R.id.btn_jianche_pay);//支付

        mRl_Chose_Type = (LinearLayout) findViewById(R.id.rl_jian_che_type);//选择车辆类型

        mRl_Chose_Station = (LinearLayout) findViewById(R.id.rl_jian_che_station);//选择检车站

        mRl_Upload_DriveCard = (LinearLayout) findViewById(R.id.rl_jian_che_drivecard);//上传行驶证

        mLl_Square = (LinearLayout) findViewById(R.id.ll_jian_che_square);//我已阅读协议
        mImg_Square = (ImageView) findViewById(R.id.img_jian_che_square);//已勾选

        mTv_Must_Read = (TextView) findViewById(R.id.tv_jian_che_must_read);

        //输入小写字母自动转换为大写
        mEd_Car_Num.setTransformationMethod(new InputLowerToUpper());

        // Also assigns status_bar_content, which onResume needs.
        initTitleBar("预约检车");

        ll_City_Short.setOnClickListener(this);
        mRl_Chose_Type.setOnClickListener(this);
        mRl_Chose_Station.setOnClickListener(this);
        mTv_Check_Date.setOnClickListener(this);
        mLl_Use_Score.setOnClickListener(this);
        mRl_Upload_DriveCard.setOnClickListener(this);
        mLl_Square.setOnClickListener(this);
        mTv_Must_Read.setOnClickListener(this);
        mBt_Pay.setOnClickListener(this);

        Button btn_jnfk = (Button) findViewById(R.id.btn_jnfk);

    /*
    技能反馈
     */
        btn_jnfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example the request path ends in ACCESS_URL + "10/" + city id; reply code
                // "1" opens JNFKActivty and any other code shows the server's description.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_JNFK + "/" + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                if (hbDriverResult.getCode().equals("1")) {
                                    Intent intent = new Intent(mContext, JNFKActivty.class);
                                    mContext.startActivity(intent);
                                } else {
                                    toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toastUtil.setMessage(mContext, "网络异常，请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


    /*
    加载图片
     */
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PIC_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PicBean picBean = gson.fromJson(response.body(), PicBean.class);
                        // A null or empty webUrl is passed as null so that tapping the picture
                        // does nothing.
                        if (picBean.getWebUrl() != null && !picBean.getWebUrl().isEmpty()) {
                            showPicDialog(picBean.getImageUrl(), picBean.getWebUrl());
                        } else {
                            showPicDialog(picBean.getImageUrl(), null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showPicDialog("", null);
                    }
                });
    }

    private void initTitleBar(String titleName) {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Same version rule as in onResume, applied once the view is found.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);


        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        title.setText(titleName);
        title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing so it doesn't linger over the previous
                // screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /*
    获取车辆类型
     */
    private void getTypeData() {
        // Only the success case is handled; on failure typeBeanList keeps its previous contents.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_TYPE_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Assigns a new list rather than filling the old one; showChooseDialog
                        // reads the field each time it opens, so it sees the latest list.
                        typeBeanList = gson.fromJson(response.body(), new TypeToken<List<TypeBean>>() {
                        }.getType());
                    }
                });
    }

    private void getMemberInfo() {
        // The path is built as cityId + "/" + sjhm after GET_MEMBER_INFO_URL.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + cityId + "/" + sjhm)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // Only the first member in the reply is used; fillData closes the loading
                        // dialog, so the return skips the dismiss below.
                        if (response != null && response.body().length() > 0) {
                            List<MemberInfoBean> memberInfoList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                            }.getType());
                            if (memberInfoList != null && !memberInfoList.isEmpty()) {
                                memberInfoBean = memberInfoList.get(0);
                                fillData(memberInfoBean);
                                return;
                            }
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * Saves the name through UserInfoUtil so the next initData starts with it, then shows name and
     * phone and closes the loading dialog.
     */
    protected void fillData(MemberInfoBean memberData) {
        user_name = memberData.getName();
        UserInfoUtil.setUserName(mContext, user_name);
        mTv_Name.setText(user_name);
        mTv_Phone.setText(user_phone);
        loadingDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jian_che_cityshort://选择简称汉字
                showChoseCityShortDialog();
                break;
            case R.id.rl_jian_che_type://选择类型
                showChooseDialog();
                break;
            case R.id.rl_jian_che_station://选择检车站
                // A station can only be picked after a type, because car_typeId is sent to the
                // station list.
                if (isChoseType) {
                    Intent intent = new Intent();
                    intent.setClass(this, StationListActivity.class);
                    intent.putExtra("car_typeId", car_typeId);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    toastUtil.setMessage(mContext, "请先选择车辆类型", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_jian_che_date:
                // Dates are fetched anew on every tap; reply code "1" replaces the list contents
                // and opens the picker, and any other code shows a no-dates toast.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHECK_DATE_URL)
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                CheckDateBean checkDateBean = gson.fromJson(response.body(), CheckDateBean.class);
                                if (checkDateBean.getCode().equals("1")) {
                                    if (checkDayList != null && checkDayList.size() > 0) {
                                        checkDayList.clear();
                                    }
                                    checkDayList.addAll(checkDateBean.getCheckDayList());
                                    showChoseDateDialog();
                                } else {
                                    toastUtil.setMessage(mContext, "暂无可选择的检车日期", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
            case R.id.ll_jian_che_score://检测券

                // Coupons need a station first, because the coupon reply subtracts the coupon from
                // station_price.
                if (station_price == null || station_price.equals("")) {
                    toastUtil.setMessage(mContext, "请先选择检测站", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, JianCheQuanActivity.class);
                    intent.putExtra("Flag", "1");
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.rl_jian_che_drivecard://上传行驶证
                // The reply carries the image URLs and mileage that onActivityResult stores.
                startActivityForResult(new Intent(this, JianCheUpLoadDriveCard.class), REQUEST_DRIVECARD);
                break;
            case R.id.ll_jian_che_square://勾选协议
                // Toggles the tick image and isChosed together.
                if (!isChosed) {
                    mImg_Square.setImageResource(R.drawable.square_selected);
                    isChosed = true;
                } else {
                    mImg_Square.setImageResource(R.drawable.square_normal);
                    isChosed = false;
                }
                break;
            case R.id.tv_jian_che_must_read://用户须知
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                // For example MUST_READ_URL + city id + ".html" gives the page opened here.
                intent.putExtra("web_url", MUST_READ_URL + CityUtil.getCityId(mContext) + ".html");
                intent.putExtra("title", "用户须知");
                startActivity(intent);
                break;
            case R.id.btn_jianche_pay:
                // The event below is counted on each tap that gets past the guard, whether or not
                // validation then passes.
                if (clickable) {
                    clickable = false;

                    sendPost();

                    //统计
                    StatService.onEvent(mContext, "yyjc_pay", "预约检车之支付");
                }
                break;
            default:
                break;

        }
    }

    private void showChoseDateDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_jianche_chose_date, null);
        TextView title = view.findViewById(R.id.pop_chose_date_title);
        title.setText("检车日期");

        ListView listView = view.findViewById(R.id.pop_chose_date_listview);
        TextView cancel = view.findViewById(R.id.pop_chose_date_cancel_tv);
        TextView confirm = view.findViewById(R.id.pop_chose_date_confirm_tv);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the isSelected flag of each day; if several are set, the last selected day
                // in the list wins for both the label and check_date.
                boolean chosed = false;
                for (CheckDateBean.CheckDay checkDay : checkDayList) {
                    if (checkDay.isSelected()) {
                        chosed = true;
                        mTv_Check_Date.setText(checkDay.getDate());
                        mTv_Check_Date.setTextColor(mContext.getResources().getColor(R.color.text_color));
                        check_date = checkDay.getDate();

                    }
                }
                // The dialog stays open until a day is selected.
                if (chosed) {
                    alertDialog.dismiss();
                } else {
                    toastUtil.setMessage(mContext, "请选择检车日期", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });


        PopListViewAdapter popListViewAdapter = new PopListViewAdapter(mContext, checkDayList);
        listView.setAdapter(popListViewAdapter);

        alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogStyle).setCancelable(true).create();
        alertDialog.show();
        alertDialog.setContentView(view);
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
    }

    private void showChooseDialog() {
        // Item labels come from typeBeanList in order, so the index of the tapped item is also its
        // index in the list.
        final String[] types = new String[typeBeanList.size()];
        for (int i = 0; i < typeBeanList.size(); i++) {
            types[i] = typeBeanList.get(i).getName();
        }
        // Only two type names map to preselected items, at indexes 0 and 1; any other current text
        // leaves nothing preselected (-1).
        int checkedItem = -1;
        if ((mTv_Type.getText()).equals("私家车")) {
            checkedItem = 0;
        } else if ((mTv_Type.getText()).equals("蓝牌货车(皮卡)")) {
            checkedItem = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(types, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Picking a type clears the station, price, discount and coupon, since the station
                // list depends on the type.
                mTv_Type.setText(types[which]);
                car_typeId = typeBeanList.get(which).getId();
                mTv_Type.setTextColor(getResources().getColor(R.color.text_color));
                isChoseType = true;
                isChoseStation = false;
                mTv_Station_Name.setText("请选择机动车检测站");
                mTv_Station_Name.setTextColor(getResources().getColor(R.color.hint_color));
                station_id = 0;
                station_name = "";
                station_price = "";
                discountPrice = 0;
                couponId = 0;
                mTv_Pay_Price.setText("￥ 0");
                dialog.dismiss();
            }
        });
        builder.show().getWindow().setWindowAnimations(R.style.dialogCenterAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "requestCode:" + requestCode + "resultCode:" + resultCode + "data:" + data);
        // Station reply: the id arrives as a string and is parsed; a new station clears any
        // coupon, since the old discount was based on the old price.
        if (requestCode == REQUEST_CODE && data != null && resultCode == RESULT_CODE) {//检测站选择
            station_id = Integer.parseInt(data.getStringExtra("station_id"));
            station_name = data.getStringExtra("station_name");
            station_price = data.getStringExtra("price");
            canUseScore = data.getIntExtra("score", 0);
            isUseScore = false;
            mTv_Station_Name.setText(station_name);
            mTv_Station_Name.setTextColor(getResources().getColor(R.color.text_color));
            discountPrice = 0;
            couponId = 0;
            // For example a price extra of "150" shows "￥150"; parseInt throws if the extra is not
            // numeric.
            mTv_Pay_Price.setText("￥" + Integer.parseInt(station_price));
            isChoseStation = true;
        }

        if (requestCode == REQUEST_DRIVECARD && data != null) {//行驶证上传
            xcbUrl = data.getStringExtra("imageUrls");
            mileage = data.getStringExtra("mileage");
            mTV_UpLoad_DriveCard.setText("已上传");
            mTV_UpLoad_DriveCard.setTextColor(getResources().getColor(R.color.text_color));
        }

        // Coupon reply: the label first shows the station price, and is then replaced with the
        // coupon amount when couponId is not 0.
        if (data != null && resultCode == RESULT_CODE_QUAN) {//检车券使用
            couponId = data.getIntExtra("couponId", 0);
            int couponPrice = data.getIntExtra("price", 0);
            mTV_Quan.setText(station_price + "检车券");

            isUseScore = false;
            discountPrice = 0;
            if (couponId != 0) {
                discountPrice = couponPrice;
                mTV_Quan.setText("使用" + couponPrice + "元检车券");
            }
            // For example station_price "150", couponId 7 and price 30 give discountPrice 30,
            // label "使用30元检车券" and "￥120" on screen.
            mTv_Pay_Price.setText("￥" + (Integer.parseInt(station_price) - couponPrice));
            isChoseStation = true;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void sendPost() {
        // The typed plate is trimmed and upper-cased before validation; the prefix is added inside
        // isRight and setBean.
        car_num = mEd_Car_Num.getText().toString().trim();
        car_num = car_num.toUpperCase();
        // On failure isRight has already shown a toast and reset clickable, so nothing more is
        // done here.
        if (isRight()) {
            alertDialog = new AlertDialog.Builder(mContext).setMessage("是否确认支付?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //发送下单请求
                    Log.i("TAG", "sendPost: " + gson.toJson(setBean()));
                    // The whole order is sent as one form field, "formData", holding the JSON of
                    // CommitBean.
                    OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_URL)
                            .tag(mContext)
                            .params("formData", gson.toJson(setBean()))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (hbDriverResult.getCode().equals("1")) {
                                        clickable = true;
                                        // For example 150 − 30 = 120 opens the pay screen with the
                                        // order id; 30 − 30 = 0 means fully covered, so the order
                                        // list opens instead.
                                        if (Integer.parseInt(station_price) - discountPrice > 0) {
                                            Intent intent = new Intent();
                                            intent.setClass(JianCheInfoActivity.this, JianChePayActivity.class);
                                            intent.putExtra("name", user_name);
                                            intent.putExtra("phone", user_phone);
                                            intent.putExtra("car_num", (mTv_City_Short.getText().toString() + car_num).toUpperCase());
                                            intent.putExtra("check_date", check_date);
                                            intent.putExtra("station_name", station_name);
                                            intent.putExtra("price", station_price);
                                            intent.putExtra("discountPrice", discountPrice);
                                            intent.putExtra("orderId", hbDriverResult.getOrderId());
                                            intent.putExtra("couponId", couponId);
                                            startActivity(intent);
                                        } else {
                                            startActivity(new Intent(mContext, OrderListActivity.class));
                                        }
                                        // The extras were already put into the intent above, so
                                        // clearing the fields afterwards doesn't affect what the
                                        // pay screen receives.
                                        rollBackData();
                                    } else {
                                        clickable = true;
                                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    clickable = true;
                                    toastUtil.setMessage(mContext, "网络异常，请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel re-enables the pay button without sending anything.
                    alertDialog.dismiss();
                    clickable = true;
                }
            }).create();
            alertDialog.show();
            alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        }


    }

    /*
    检查输入是否符合规范
     */
    private boolean isRight() {
        // Checks run in order: plate, type, station, date, agreement; the first failure shows its
        // toast, resets clickable and stops.
        if (!UserInfoUtil.isCarNum(mTv_City_Short.getText().toString() + car_num)) {
            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            clickable = true;
            return false;
        }
        if (!isChoseType) {
            toastUtil.setMessage(mContext, "请先选择车辆类型", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            clickable = true;
            return false;
        }
        if (station_id == 0) {
            toastUtil.setMessage(mContext, "请选择检测线", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            clickable = true;
            return false;
        }
        if (check_date.equals("")) {
            toastUtil.setMessage(mContext, "请选择检车日期", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            clickable = true;
            return false;
        }
        if (!isChosed) {
            toastUtil.setMessage(mContext, "请勾选已阅读《检车须知》", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            clickable = true;
            return false;
        }
        return true;
    }

    /*
    生成发送的bean对象
     */
    private CommitBean setBean() {
        // Each field is read at call time, so the bean reflects the screen's current state.
        CommitBean commitBean = new CommitBean();
        // Integer.parseInt throws if cityId is not numeric.
        commitBean.setCityId(Integer.parseInt(cityId));
        commitBean.setMp(user_phone);
        commitBean.setDepartmentId(station_id);
        commitBean.setCarNum((mTv_City_Short.getText().toString() + car_num).toUpperCase());
        // The type is sent as the visible text of the type label, not as car_typeId.
        commitBean.setCarType(mTv_Type.getText().toString().trim());
        commitBean.setCheckDate(check_date);
        commitBean.setDiscountPrice(discountPrice);
        commitBean.setPrice(Integer.parseInt(station_price));
        // Pay price is price minus discount, e.g. 150 − 30 = 120; station_price must be numeric
        // here, which isRight ensures by requiring a station.
        commitBean.setPayPrice(Integer.parseInt(station_price) - discountPrice);
        commitBean.setCouponId(couponId);
        // Without an upload xcbUrl is empty, so both fields stay null in the bean.
        if (xcbUrl.length() > 0) {
            commitBean.setXcbUrl(xcbUrl);
            commitBean.setMileage(mileage);
        }
        if (isUseScore) {
            commitBean.setScore(canUseScore);
        }
        return commitBean;
    }

    /*
    预约完成后回滚所选车辆的信息
     */
    private void rollBackData() {
        // Clears the per-order choices back to their hint state; the plate prefix, user name and
        // phone, and canUseScore are kept.
        mEd_Car_Num.setText("");
        car_num = "";
        mTv_Type.setText("请选择车辆类型");
        mTv_Type.setTextColor(getResources().getColor(R.color.hint_color));
        car_typeId = 0;
        mTv_Station_Name.setText("请选择机动车检测站");
        mTv_Station_Name.setTextColor(getResources().getColor(R.color.hint_color));
        station_id = 0;
        station_name = "";
        station_price = "";
        discountPrice = 0;
        couponId = 0;
        mTv_Pay_Price.setText("￥ 0");
        mTv_Check_Date.setText("请选择预约检车日期");
        mTv_Check_Date.setTextColor(getResources().getColor(R.color.hint_color));
        check_date = "";

        mImg_Square.setImageResource(R.drawable.square_normal);
        isChosed = false;

        isChoseType = false;

        isUseScore = false;
        isChoseStation = false;

        xcbUrl = "";
        mileage = null;
        mTV_UpLoad_DriveCard.setText("点击上传行驶证");
        mTV_UpLoad_DriveCard.setTextColor(getResources().getColor(R.color.hint_color));
    }

    //选择车牌简称
    private void showChoseCityShortDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView mTv_Title = view.findViewById(R.id.dialog_wymc_title);
        mTv_Title.setText("车辆简称");

        TextView mTv_Item = view.findViewById(R.id.dialog_wymc_chose_item);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        // Six prefixes per row in a vertical grid.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(choseCityShortAdapter);
        // The listener is set again on each opening; it clears every flag and then sets the tapped
        // one, so exactly one prefix is selected afterwards.
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (CityShortNameBean cityShortNameBean : cityShortNameBeanList) {
                    cityShortNameBean.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                mTv_City_Short.setText(cityShortNameBeanList.get(position).getShort_Name());
                // Closes the prefix dialog, which is the one stored in alertDialog by the time any
                // item can be tapped.
                alertDialog.dismiss();
            }
        });


        alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        alertDialog.setContentView(view);
    }

    private void showPicDialog(String imagePath, final String webUrl) {
        // Kept in a local variable rather than alertDialog, so the picture dialog never replaces
        // the shared dialog reference.
        final AlertDialog picDialog = new AlertDialog.Builder(mContext, R.style.MyDialogStyle).setCancelable(true).create();

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_jian_che_pic, null);
        ImageView tips = view.findViewById(R.id.jianche_tips);
        RelativeLayout iv_close = view.findViewById(R.id.jianche_close);

        // The image path is joined to UrlUtil.getImgUrlHead(); the loading drawable is shown both
        // while loading and when the load fails.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + imagePath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading_jianche)
                .error(R.drawable.loading_jianche)
                .into(tips);


        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null webUrl the picture is not clickable in effect; otherwise the page
                // opens with sharing enabled.
                if (webUrl != null) {
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", webUrl);
                    intent.putExtra("ShareAble", true);
                    startActivity(intent);
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog.dismiss();
            }
        });

        picDialog.show();
        picDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        picDialog.setContentView(view);
    }

    /**
     * Serialised by Gson into the formData field, so each field name becomes a JSON key and
     * renaming a field changes the request; the default Gson leaves null fields such as xcbUrl and
     * mileage out of the JSON.
     */
    class CommitBean {
        private int cityId;//城市ID
        private String mp;//手机号
        private int departmentId;//检车线Id
        private String carNum;//车牌号
        private String checkDate;//检车日期
        private String carType;//车辆类型
        private int discountPrice;//优惠的价格
        private int price;//总价格
        private int payPrice;//支付价格

        /**
         * Boxed Integer with both int and Integer setters; getCouponId unboxes it, and setBean
         * always sets it, so the getter never sees null from that path.
         */
        private Integer couponId;//优惠卷ID

        /**
         * Defaults to "1" and is not changed by setBean, so every order sends "1".
         */
        private String checkCarType = "1";//检车类型

        private String xcbUrl;//行车本地址
        /**
         * Stays 0 unless setBean copies canUseScore in.
         */
        private int score;//优惠分数
        private String mileage;//行驶里程

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getCarNum() {
            return carNum;
        }

        public void setCarNum(String carNum) {
            this.carNum = carNum;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(int payPrice) {
            this.payPrice = payPrice;
        }

        public int getCouponId() {
            return couponId;
        }

        public void setCouponId(int couponId) {
            this.couponId = couponId;
        }

        public String getCheckCarType() {
            return checkCarType;
        }

        public void setCheckCarType(String checkCarType) {
            this.checkCarType = checkCarType;
        }

        public void setCouponId(Integer couponId) {
            this.couponId = couponId;
        }

        public String getXcbUrl() {
            return xcbUrl;
        }

        public void setXcbUrl(String xcbUrl) {
            this.xcbUrl = xcbUrl;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        @Override
        public String toString() {
            return "CommitBean{" +
                    "cityId=" + cityId +
                    ", mp='" + mp + '\'' +
                    ", departmentId=" + departmentId +
                    ", carNum='" + carNum + '\'' +
                    ", checkDate='" + checkDate + '\'' +
                    ", carType='" + carType + '\'' +
                    ", discountPrice=" + discountPrice +
                    ", price=" + price +
                    ", payPrice=" + payPrice +
                    ", couponId=" + couponId +
                    ", checkCarType='" + checkCarType + '\'' +
                    ", xcbUrl='" + xcbUrl + '\'' +
                    ", score=" + score +
                    ", mileage='" + mileage + '\'' +
                    '}';
        }
    }

    /**
     * Parsed from the ad reply; Gson fills imageUrl and webUrl from JSON keys of the same names.
     */
    class PicBean {
        private String imageUrl;
        private String webUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }
    }
}
