/*
 * Screen that registers a vehicle for traffic-violation lookup and then opens its detail page.
 * initData loads the stored city list, builds the two single-choice lists and shows a loading
 * dialog. initView wires the form, fetches a captcha image and an advert. The query button
 * validates the plate and captcha, then doAdd posts a DESUtil-encoded form either with or without
 * the last four frame-number characters. A successful reply is stored through WFCXUtil, result
 * code ADD_CAR is set, and WFCXDetailActivity replaces this screen. cityShortName and carType are
 * changed by the choice dialogs and read when a request is built.
 */
package com.gardatra.ui.activity.home.wfcx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.WYMCDialogTextAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UIUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.control.util.WFCXUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.CityInfo;
import com.gardatra.model.DialogTextSelectBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.model.WFCXResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the plate letter, plate type, captcha text and loading dialog in fields shared between the
 * click handlers, the choice dialogs and the network callbacks.
 */
public class WFCXAddCarActivity extends BaseActivity {
    private static final String TAG = WFCXAddCarActivity.class.getSimpleName();
    /**
     * PIC_URL serves the captcha image, CHECK_URL takes the plain add request, and CHECK_URL_LAST4
     * takes the add request that also carries clsbdh.
     */
    private static final String PIC_URL = "http://wz.traffic.example/rest/pic/code";
    private static final String CHECK_URL = "http://wz.traffic.example/rest/wzapp/dzjc1";
    private static final String CHECK_URL_LAST4 = "http://wz.traffic.example/rest/wzapp/dzjcbycls1";

    /**
     * Result code passed to setResult after a vehicle is added, so the calling screen can tell
     * that a new record exists.
     */
    private static final int ADD_CAR = 100;
    private Context mContext;

    private LinearLayout ll_Back;
    private TextView tv_Title_Top;
    private LinearLayout ll_location;
    private RelativeLayout rl_title_bar;
    private View status_bar_content;

    private RelativeLayout ll_Car_Type;
    private TextView tv_Car_Type;
    private LinearLayout ll_Car_Num_Type;
    private TextView tv_Car_Num_Type;
    private EditText edt_Car_Num;
    private EditText edt_Car_Last4_Num;
    private ImageView img_Pic_Code;
    private EditText edt_Pic_Code;
    private Button btn_Query;
    private View popup_BackGround;
    private PopupWindow popupWindow;
    private PopupWindow mPopupWindow;
    private AlertDialog alertDialog;
    private LoadingDialog loadingDialog;
    private WFCXUtil wfcxUtil;

    private ImageView img_Ad;

    private AdBean adBean = null;
    private Gson gson = null;
    /**
     * Advert slot id sent to getAdInfoById as the last path segment of the advert request.
     */
    private int ad_Id = 4;

    /**
     * Holds the trimmed plate input without its letter; checkParams fills it and doAdd reads it.
     */
    private String carNum = "";
    /**
     * Overwritten by checkParams with the trimmed captcha input before any request is sent.
     */
    private String picCode = "1";
    /**
     * Sent as hpzl. It is "02" for the first plate-type entry and "01" for the other, and it
     * defaults to the first entry, which initData preselects.
     */
    private String carType = "02";

    /**
     * Parsed from the JSON list in SharedPreferences; each entry's short name becomes one row of
     * the plate-letter dialog.
     */
    private List<CityInfo> cityInfos;
    private List<DialogTextSelectBean> carNumTypeList;
    private WYMCDialogTextAdapter carNumTypeAdapter;
    private List<DialogTextSelectBean> cityShortNameList;
    private WYMCDialogTextAdapter cityShortNameAdapter;
    /**
     * Only the second character of the selected city short name, which is put in front of carNum
     * in requests and stored records.
     */
    private String cityShortName = "B";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mContext = this;

        gson = new Gson();
        wfcxUtil = new WFCXUtil(WFCXAddCarActivity.this, gson);

        // This first loading dialog stays up until the captcha request in setPicCodeImage reports
        // success or error.
        loadingDialog = new LoadingDialog.Builder(mContext).setCancelable(false)
                .setCancelOutside(false).setShowMessage(false).create();

        loadingDialog.show();

        cityInfos = new ArrayList<>();

        // Reads a JSON array of CityInfo stored earlier under CITY_INFO in the CITY_SHORT_NAME
        // preferences; this screen only reads it.
        SharedPreferences sharedPreferences = getSharedPreferences("CITY_SHORT_NAME", Context.MODE_PRIVATE);
        String cityInfoStr = sharedPreferences.getString("CITY_INFO", "");
        cityInfos.addAll(gson.<List<CityInfo>>fromJson(cityInfoStr, new TypeToken<List<CityInfo>>() {
        }.getType()));

        carNumTypeList = new ArrayList<>();
        carNumTypeList.add(new DialogTextSelectBean("小型车辆"));
        carNumTypeList.add(new DialogTextSelectBean("大型车辆"));

        // Matches the default carType "02", so the dialog and the request agree before the user
        // picks anything.
        carNumTypeList.get(0).setSelected(true);

        carNumTypeAdapter = new WYMCDialogTextAdapter(mContext, carNumTypeList);

        cityShortNameList = new ArrayList<>();
        // Each CityInfo becomes one row, in the stored order, showing its full short name.
        for (CityInfo cityInfo : cityInfos) {
            cityShortNameList.add(new DialogTextSelectBean(cityInfo.getCityShortName()));
        }
        // Marks the row equal to the current city's short name. If several rows match, all are
        // marked, and the dismiss listener later applies the last marked one.
        for (DialogTextSelectBean dialogTextSelectBean : cityShortNameList) {
            if (dialogTextSelectBean.getContent().equals(CityUtil.getCityShortName(mContext))) {
                dialogTextSelectBean.setSelected(true);
            }
        }
        cityShortNameAdapter = new WYMCDialogTextAdapter(mContext, cityShortNameList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wfcxadd_car);

        initTitleBar();

        ll_Car_Type = findViewById(R.id.wfcxadd_ll_car_type);
        tv_Car_Type = findViewById(R.id.wfcxadd_tv_car_type);
        ll_Car_Num_Type = findViewById(R.id.wfcxadd_ll_car_num_type);
        tv_Car_Num_Type = findViewById(R.id.wfcxadd_tv_car_num_type);
        edt_Car_Num = findViewById(R.id.wfcxadd_edt_car_num);
        // InputLowerToUpper is set as the transformation method, so the plate is shown in upper
        // case. getText still returns what was typed.
        edt_Car_Num.setTransformationMethod(new InputLowerToUpper());
        edt_Car_Last4_Num = findViewById(R.id.wfcxadd_edt_car_last4_num);
        img_Pic_Code = findViewById(R.id.wfcxadd_img_pic_code);
        edt_Pic_Code = findViewById(R.id.wfcxadd_edt_pic_code);
        img_Ad = findViewById(R.id.wfcxadd_img_ad);
        btn_Query = findViewById(R.id.wfcx_button_query);
        popup_BackGround = findViewById(R.id.wfcxadd_pop_bg);

        // Loads the first captcha. Its callbacks dismiss the loading dialog that initData opened.
        setPicCodeImage();

        // Tapping the image requests a new captcha. The server presumably ties it to the same uid,
        // so only the newest image matches what is sent.
        img_Pic_Code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPicCodeImage();
            }
        });

        btn_Query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new "querying" dialog into the shared field. checkParams,
                // doAdd and the request callbacks all dismiss whatever loadingDialog holds at that
                // moment.
                LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(mContext)
                        .setCancelable(false)
                        .setCancelOutside(false)
                        .setMessage("查询中")
                        .setShowMessage(true);
                loadingDialog = loadBuilder.create();
                loadingDialog.show();

                // doAdd runs only when the plate and captcha pass. checkParams dismisses the
                // dialog itself on failure.
                if (checkParams()) {
                    doAdd();
                }
            }
        });

        // The plate-type row opens the dialog that sets carType, and the row below opens the
        // plate-letter dialog that sets cityShortName.
        ll_Car_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoseCarNumTypeDialog();
            }
        });

        ll_Car_Num_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showChoseCityShortNameDialog();
            }
        });

        // The label and cityShortName are taken from the same CityUtil value. substring(1, 2)
        // needs at least two characters; a shorter value throws StringIndexOutOfBoundsException.
        tv_Car_Num_Type.setText(CityUtil.getCityShortName(mContext));
        // the second character of the short name is the city letter
        cityShortName = CityUtil.getCityShortName(mContext).substring(1, 2);

        // Loads the advert for the current city; the reply reaches the UI through handler.
        getAdInfoById(CityUtil.getCityId(mContext), ad_Id);
    }

    /**
     * Stores the trimmed plate and captcha into fields for doAdd, returning false after dismissing
     * the dialog and showing a toast on the first failing check.
     */
    private boolean checkParams() {
        carNum = edt_Car_Num.getText().toString().trim();
        picCode = edt_Pic_Code.getText().toString().trim();

        Log.i(TAG, "checkParams: " + cityShortName + carNum);

        // Validation adds a fixed province character in front of the letter and number. For
        // example, letter "A" and input "12345" are checked as that character plus "A12345", while
        // requests carry only "A12345".
        if (!UserInfoUtil.isCarNum("冀"+cityShortName + carNum)) {
            loadingDialog.dismiss();
            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }

        // The captcha only has to be non-empty here; its correctness is judged by the server.
        if (picCode.length() == 0) {
            loadingDialog.dismiss();
            toastUtil.setMessage(mContext, "请输入验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Chooses the endpoint from the frame-number field. An empty field uses CHECK_URL without
     * clsbdh, exactly 4 characters use CHECK_URL_LAST4, and any other length, such as "123", shows
     * a toast and sends nothing.
     */
    private void doAdd() {

        if (edt_Car_Last4_Num.getText().toString().trim().length() > 0) {
            if (edt_Car_Last4_Num.getText().toString().trim().length() == 4) {
                String carLast4Num = edt_Car_Last4_Num.getText().toString().trim();
                try {
                    // The whole query string, with cityid, uid, type=1, carnum as letter plus
                    // number, action=add, hpzl, piccode and clsbdh, is encoded by DESUtil into one
                    // formData parameter.
                    OkGo.<String>post(CHECK_URL_LAST4).tag(this)
                            .params("formData", DESUtil.encode("cityid="
                                    + CityUtil.getCityId(mContext) + "&uid="
                                    + UserInfoUtil.getPhoneIMEI(mContext) + "&type=" + "1" + "&carnum=" + cityShortName + carNum + "&action=add&hpzl=" + carType
                                    + "&piccode=" + picCode
                                    + "&clsbdh=" + carLast4Num))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {

                                    try {
                                        // The reply body is run through DESUtil.decode before Gson
                                        // parses it into WFCXResult; a decode or parse exception
                                        // falls to the catch, which only dismisses the dialog.
                                        WFCXResult wfcxResult = gson.fromJson(DESUtil.decode(response.body()), WFCXResult.class);
                                        Log.i(TAG, "onSuccess: " + wfcxResult.toString());
                                        // resCode "1" means the vehicle was accepted. Any other
                                        // code shows the server's resDesc and leaves the form as
                                        // it is for another try.
                                        if (wfcxResult.getResCode().equals("1")) {
                                            // The record is saved under the combined key, for
                                            // example "A12345", while the detail screen receives
                                            // the letter and number as separate extras.
                                            wfcxUtil.addRecordCarNum(cityShortName + carNum, wfcxResult);
                                            setResult(ADD_CAR);
                                            Intent intent = new Intent();
                                            intent.setClass(WFCXAddCarActivity.this, WFCXDetailActivity.class);
                                            intent.putExtra("cityShortName", cityShortName);
                                            intent.putExtra("carNum", carNum);
                                            // finish is called before startActivity, so the detail
                                            // page replaces this form. The ADD_CAR result set
                                            // above is what the caller receives.
                                            finish();
                                            startActivity(intent);
                                        } else {

                                            toastUtil.setMessage(mContext, wfcxResult.getResDesc(), R.layout.custom_toast_layout,
                                                    R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                        }
                                        loadingDialog.dismiss();

                                        // The stats event is sent after every parsed reply,
                                        // whether or not the add succeeded.
                                        StatService.onEvent(mContext, "add_car", "违法查询之添加车辆");
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        loadingDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // A network failure only dismisses the dialog. No message is
                                    // shown and the form keeps its input.
                                    loadingDialog.dismiss();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                loadingDialog.dismiss();
                toastUtil.setMessage(mContext, "请输入车架号后四位", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                // Logs the same encoded payload that is posted below.
                Log.i(TAG, "doAdd: " + DESUtil.encode("cityid="
                        + CityUtil.getCityId(mContext) + "&uid="
                        + UserInfoUtil.getPhoneIMEI(mContext) + "&type=" + "1" + "&carnum=" + cityShortName + carNum + "&action=add&hpzl=" + carType
                        + "&piccode=" + picCode));
                // Same flow as the CHECK_URL_LAST4 branch, but the payload has no clsbdh field.
                OkGo.<String>post(CHECK_URL).tag(this)
                        .params("formData", DESUtil.encode("cityid="
                                + CityUtil.getCityId(mContext) + "&uid="
                                + UserInfoUtil.getPhoneIMEI(mContext) + "&type=" + "1" + "&carnum=" + cityShortName + carNum + "&action=add&hpzl=" + carType
                                + "&piccode=" + picCode))
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {

                                try {
                                    WFCXResult wfcxResult = gson.fromJson(DESUtil.decode(response.body()), WFCXResult.class);
                                    Log.i(TAG, "onSuccess: " + wfcxResult.toString());
                                    if (wfcxResult.getResCode().equals("1")) {
                                        wfcxUtil.addRecordCarNum(cityShortName + carNum, wfcxResult);
                                        setResult(ADD_CAR);
                                        Intent intent = new Intent();
                                        intent.setClass(WFCXAddCarActivity.this, WFCXDetailActivity.class);
                                        intent.putExtra("cityShortName", cityShortName);
                                        intent.putExtra("carNum", carNum);
                                        finish();
                                        startActivity(intent);
                                    } else {
                                        toastUtil.setMessage(mContext, wfcxResult.getResDesc(), R.layout.custom_toast_layout,
                                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }

                                    loadingDialog.dismiss();

                                    StatService.onEvent(mContext, "add_car", "违法查询之添加车辆");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                loadingDialog.dismiss();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts type=1 and the uid to the captcha endpoint. OkGo's FileCallback saves the reply to a
     * file, and its path, which File.toString returns, is decoded into the ImageView.
     */
    private void setPicCodeImage() {
        try {
            OkGo.<File>post(PIC_URL).tag(this)
                    .params("formData", DESUtil.encode("type=" + "1" + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext)))
                    .execute(new FileCallback() {
                        @Override
                        public void onSuccess(Response<File> response) {
                            // Either outcome dismisses the current loadingDialog, which is the
                            // startup dialog on the first call.
                            img_Pic_Code.setImageBitmap(BitmapFactory.decodeFile(response.body().toString()));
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
     * Shows the status-bar spacer only on API 19 exactly, hides it above that and leaves it
     * unchanged below. It also hides the location block, shows the back button and sets the title.
     */
    private void initTitleBar() {

        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        rl_title_bar = findViewById(R.id.title_bar);

        ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);

        tv_Title_Top.setText("违法查询");
        tv_Title_Top.setTextSize(18);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Repeats the spacer rule from initTitleBar on every resume. This depends on initTitleBar
     * having already set status_bar_content.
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
     * Opens the plate-type chooser over the shared carNumTypeAdapter. Selection state lives in
     * carNumTypeList, so a reopened dialog shows the last choice.
     */
    private void showChoseCarNumTypeDialog() {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView textView = dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("号牌类型");
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(carNumTypeAdapter);

        // Single choice: every row is cleared, the tapped one is marked, and dismissing hands off
        // to the dismiss listener.
        carNumTypeAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                DialogTextSelectBean selectBean = carNumTypeList.get(position);
                for (DialogTextSelectBean selectBean1 : carNumTypeList) {
                    selectBean1.setSelected(false);
                }
                selectBean.setSelected(true);

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true).create();
        // Runs on any dismissal, including back or outside taps. It applies whichever row is
        // marked to the label and carType, so cancelling keeps the previous choice.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                for (DialogTextSelectBean dialogTextSelectBean : carNumTypeList) {
                    if (dialogTextSelectBean.isSelected()) {
                        tv_Car_Type.setText(dialogTextSelectBean.getContent());

                        if (dialogTextSelectBean.getContent().equals("小型车辆")) {
                            carType = "02";
                        } else {
                            carType = "01";
                        }
                    }
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Same pattern as the plate-type chooser, but over the city rows, with the list height fixed
     * at 300dp converted through UIUtil.dip2px.
     */
    private void showChoseCityShortNameDialog() {

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView textView = dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("车牌号码");
        RecyclerView recyclerView = dialogView.findViewById(R.id.recyclerview);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = UIUtil.dip2px(mContext, 300);
        recyclerView.setLayoutParams(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(cityShortNameAdapter);

        // The item listener dismisses alertDialog, the shared field that this method reassigns
        // just below, so the tap closes this dialog.
        cityShortNameAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                DialogTextSelectBean selectBean = cityShortNameList.get(position);
                for (DialogTextSelectBean selectBean1 : cityShortNameList) {
                    selectBean1.setSelected(false);
                }
                selectBean.setSelected(true);

                alertDialog.dismiss();
            }
        });

        alertDialog = new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true).create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                for (DialogTextSelectBean dialogTextSelectBean : cityShortNameList) {
                    if (dialogTextSelectBean.isSelected()) {
                        tv_Car_Num_Type.setText(dialogTextSelectBean.getContent());
                        // Keeps only the second character of the chosen short name, as in
                        // initView. For example, a two-character entry ending in "C" sets
                        // cityShortName to "C".
                        cityShortName = dialogTextSelectBean.getContent().substring(1, 2);
                    }
                }
            }
        });
        alertDialog.show();
    }

    protected void closePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Requests the advert for this city and slot from the data host. A successful body is parsed
     * into AdBean and posted to handler, and errors are ignored.
     */
    private void getAdInfoById(String cityId, int adId) {

        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/ad/" + cityId + "/" + adId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AdBean ad = gson.fromJson(response.body(), AdBean.class);

                        Message message = Message.obtain();
                        message.obj = ad;

                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Handler created with the no-argument constructor, so it runs on the looper of the thread
     * that builds the activity. It loads the advert image, cached on disk with
     * DiskCacheStrategy.ALL, and makes a tap open its web page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            final AdBean bean = (AdBean) msg.obj;

            // The image address is the picture host prefix from NetUrlHeads joined to the bean's
            // relative imageUrl.
            Glide.with(mContext).load(
                    NetUrlHeads.getPicNetUrlHead() + bean.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(img_Ad);

            img_Ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyPrimWebActivity.class);
                    // MyPrimWebActivity receives the advert's web URL and an empty title.
                    intent.putExtra("web_url", bean.getWebUrl());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }
            });
        }
    };
}
