/*
 * Lets a member fill in or correct personal and vehicle details, starting from Intent extras, and
 * submit them as one encoded form to the member update endpoint. initData copies the extras into
 * string fields, and initView fills the views from those fields. Name, plate and frame number are
 * not typed directly. Tapping them opens a popup that checks name and plate, or after two failed
 * checks the last four frame digits, against the vehicle check endpoint, and a successful check
 * writes the full frame number into frame_num. checkData validates the entries and copies them
 * into the same fields that build the final request, and all popups share mPopupWindow.
 */
package com.gardatra.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.GlideCircleTransform;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.gardatra.ui.activity.mine.ChangeIconActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善用户信息
 */

public class PerfectMemberInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_Icon;

    private Button btn_Commit;

    private TextView tv_Name;
    private EditText edt_SFZ;
    /**
     * Plate and frame number are display-only TextViews set from the check popups; the frame view
     * shows a masked form while the real value lives in frame_num.
     */
    private TextView edt_Car_Num;
    private TextView tv_Car_Model;
    private TextView edt_Frame_Num;
    private EditText edt_Engnine_Num;

    private RadioGroup rg_Etc_Type;

    private RelativeLayout rl_Rg_Etc;
    /**
     * Read from the isEtc extra; when true the ETC row is shown and the submit request carries the
     * extra isEtc parameter.
     */
    private boolean isEtc;


    /**
     * Shared by all three popups; each show method replaces it, and every callback dismisses
     * whichever popup it points to when the callback runs.
     */
    private PopupWindow mPopupWindow;

    /**
     * Dimming overlay made visible while a popup is open and hidden again when it closes.
     */
    private View popup_BackGround;


    /**
     * Request code for ChoseCarTypeActivity; onActivityResult refreshes the model only for this
     * code.
     */
    private static final int BRAND_INFO = 11;
    /**
     * Sent as the Flag extra to ChoseCarTypeActivity.
     */
    private static final int USER_CAR_TYPE = 111;

    private static final String PERFECT_URL = "/rest/member/regupdate";//完善用户信息的url
    /**
     * Result code set after a successful submit, replacing the default 112 set in initData.
     */
    private static final int PERFECT_SUCCESS = 222;
    private static final String TAG = PerfectMemberInfoActivity.class.getSimpleName();

    private static final int RESULT_ICON = 0;

    private static final String CHECK_URL = "/rest/member/clxx";//车辆信息校验的url

    private Gson gson;

    private Context mContext;

    private byte[] datas;


    private SharedPreferences sp = null;
    /**
     * Form values start empty rather than null, so the later length checks, equals calls and
     * string concatenation work when an extra is absent.
     */
    private String name = "";
    private String sex = "";
    private String sfz = "";
    private String phone = "";
    private String car_num = "";
    private String car_model = "";
    private String model_id = "";
    private String car_type = "";
    private String buy_car_date = "";
    private String frame_num = "";
    private String engine_num = "";
    /**
     * ETC type code: "0" means none, and "1" to "3" map to the three radio buttons in initView and
     * checkData.
     */
    private String etc_type = "0";


    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        sp = getSharedPreferences("MY_PRE", MODE_PRIVATE);


        isEtc = getIntent().getBooleanExtra("isEtc", false);


        // Each extra is copied only when present, so a missing one keeps its non-null default.
        if (getIntent().getStringExtra("Name") != null) {
            name = getIntent().getStringExtra("Name");
        }
        if (getIntent().getStringExtra("Sex") != null) {
            sex = getIntent().getStringExtra("Sex");
        }
        if (getIntent().getStringExtra("SFZ") != null) {
            sfz = getIntent().getStringExtra("SFZ");
        }
        if (getIntent().getStringExtra("Phone") != null) {
            phone = getIntent().getStringExtra("Phone");
        }
        if (getIntent().getStringExtra("CarNum") != null) {
            car_num = getIntent().getStringExtra("CarNum");
        }
        if (getIntent().getStringExtra("CarModel") != null) {
            car_model = getIntent().getStringExtra("CarModel");
        }
        if (getIntent().getStringExtra("ModelId") != null) {
            model_id = getIntent().getStringExtra("ModelId");
        }
        if (getIntent().getStringExtra("CarType") != null) {
            car_type = getIntent().getStringExtra("CarType");
        }
        if (getIntent().getStringExtra("BuyCarDate") != null) {
            buy_car_date = getIntent().getStringExtra("BuyCarDate");
        }
        if (getIntent().getStringExtra("FrameNum") != null) {
            frame_num = getIntent().getStringExtra("FrameNum");
        }
        if (getIntent().getStringExtra("EngineNum") != null) {
            engine_num = getIntent().getStringExtra("EngineNum");
        }

        if (getIntent().getStringExtra("EtcType") != null) {
            etc_type = getIntent().getStringExtra("EtcType");
        }


        // Default result for the caller when the screen closes without a successful submit; the
        // success path replaces it with PERFECT_SUCCESS.
        setResult(112);

    }

    /**
     * Binds views, wires click handlers and fills the views from the fields that initData sets.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_perfec_member_info);
        initTitleBar();

        popup_BackGround = findViewById(R.id.view_add_car_pop_bg);

        RelativeLayout rl_Icon = (RelativeLayout) findViewById(R.id.rl_perfect_info_icon);
        img_Icon = (ImageView) findViewById(R.id.img_perfect_info_icon);

        RelativeLayout rl_Name = (RelativeLayout) findViewById(R.id.rl_perfect_info_name);

        tv_Name = (TextView) findViewById(R.id.tv_perfect_info_name);
        edt_SFZ = (EditText) findViewById(R.id.edt_perfect_info_sfz);
        edt_Car_Num = (TextView) findViewById(R.id.edt_perfect_info_car_num);
        RelativeLayout rl_Car_Model = (RelativeLayout) findViewById(R.id.rl_perfect_info_car_model);

        tv_Car_Model = (TextView) findViewById(R.id.tv_perfect_info_car_model);
        edt_Frame_Num = (TextView) findViewById(R.id.edt_perfect_info_frame_num);
        edt_Engnine_Num = (EditText) findViewById(R.id.edt_perfect_info_engine_num);

        ImageView img_frame_detail = (ImageView) findViewById(R.id.img_perfect_info_frame_num);
        ImageView img_engine_detail = (ImageView) findViewById(R.id.img_perfect_info_engine_num);

        btn_Commit = (Button) findViewById(R.id.btn_perfect_info_commit);

        rg_Etc_Type = (RadioGroup) findViewById(R.id.rg_perfect_info_etc_type);
        rl_Rg_Etc = (RelativeLayout) findViewById(R.id.rl_perfect_info_etc_type);

        // The ETC row is only made visible here; when isEtc is false it keeps the visibility the
        // layout gives it.
        if (isEtc) {
            rl_Rg_Etc.setVisibility(View.VISIBLE);
        }

        rl_Icon.setOnClickListener(this);
        rl_Name.setOnClickListener(this);
        rl_Car_Model.setOnClickListener(this);
        img_frame_detail.setOnClickListener(this);
        img_engine_detail.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);


        // Loads the avatar from the picture host plus the stored icon path, cached on disk and
        // cropped to a circle, with a placeholder until it arrives.
        Glide.with(mContext).load(NetUrlHeads.getPicNetUrlHead() + UserInfoUtil.getUserIconUrl(mContext)).placeholder(R.drawable.round_icon_blue).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(img_Icon);
        tv_Name.setText(name);
        edt_SFZ.setText(sfz);
        edt_Car_Num.setText(car_num);
        // Long model names are cut, so a 25-character name shows its first 20 characters followed
        // by "...".
        if (car_model.length() > 20) {
            tv_Car_Model.setText(car_model.substring(0, 20) + "...");
        } else {
            tv_Car_Model.setText(car_model);
        }

        // Only the tail of the frame number is displayed. "ABCDEFG12345" shows as "******2345",
        // while a value of four or fewer characters such as "123" shows whole after the mask. An
        // empty value leaves the view blank.
        if (frame_num.length() > 0) {
            if (frame_num.length() > 4) {
                String last_four_num = frame_num.substring(frame_num.length() - 4, frame_num.length());
                edt_Frame_Num.setText("******" + last_four_num);
            } else {
                edt_Frame_Num.setText("******" + frame_num);
            }
        }
        edt_Engnine_Num.setText(engine_num);

        // Plate and frame views cannot be edited in place; a tap opens the name and plate check
        // popup instead.
        edt_Car_Num.setOnClickListener(this);
        edt_Frame_Num.setOnClickListener(this);
        //设置RaditoButton
        if (etc_type.equals("1")) {
            rg_Etc_Type.check(R.id.rb_perfect_info_etc_jh);
        }
        if (etc_type.equals("2")) {
            rg_Etc_Type.check(R.id.rb_perfect_info_etc_nh);
        }
        if (etc_type.equals("3")) {
            rg_Etc_Type.check(R.id.rb_perfect_info_etc_other);
        }

        // A transformation method changes only how text is drawn, so getText() still returns the
        // case the user typed, and checkData sends the engine number as typed.
        edt_Car_Num.setTransformationMethod(new InputLowerToUpper());
        edt_Frame_Num.setTransformationMethod(new InputLowerToUpper());
        edt_Engnine_Num.setTransformationMethod(new InputLowerToUpper());
    }

    /**
     * Sets up the shared title bar: hides the location area, shows the back area and sets the
     * title text and size.
     */
    private void initTitleBar() {
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        final TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("完善信息");
        tv_title.setTextSize(18);
        // Back hides the soft keyboard from this window before closing, and the result stays 112
        // unless a submit succeeded.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) PerfectMemberInfoActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PerfectMemberInfoActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }

    /**
     * Only a BRAND_INFO return with no data Intent triggers a refresh. The chosen car is then read
     * back through CarTypeUtil rather than from the Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == BRAND_INFO && data == null) {
            // car_model takes the brand info string while the label shows the model info string.
            // model_id is what checkData requires and the submit sends as brandId.
            car_model = new CarTypeUtil(mContext).getUserCarBrandInfo();
            model_id = new CarTypeUtil(mContext).getUserCarModelId();
            tv_Car_Model.setText(new CarTypeUtil(mContext).getUserCarModelInfo());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the avatar on each resume, so an icon changed in ChangeIconActivity appears when the
     * user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(mContext).load(NetUrlHeads.getPicNetUrlHead() + UserInfoUtil.getUserIconUrl(mContext)).placeholder(R.drawable.round_icon_blue).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(img_Icon);
    }

    /**
     * Dispatches clicks from the views registered in initView. Name, plate and frame taps all open
     * the same check popup, and both help icons open the same help popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_perfect_info_icon:
                // Started without a result; the new icon is picked up by onResume.
                Intent intent = new Intent();
                intent.setClass(PerfectMemberInfoActivity.this, ChangeIconActivity.class);
                PerfectMemberInfoActivity.this.startActivity(intent);
                break;

            case R.id.btn_perfect_info_commit:
                // checkData both validates the entries and copies the view values into the fields
                // these params are built from, so it must run before the strings below.
                if (checkData()) {
                    // Both variants build one query-style string that is encoded into a single
                    // formData parameter. The ETC variant appends the selected code, for example
                    // ending in "&carEngineNum=E123&isEtc=2".
                    final String params = "mp=" + phone + "&carNum=" + car_num + "&brandId=" + model_id + "&sfz=" + sfz + "&carFrameNum=" + frame_num + "&carEngineNum=" + engine_num;
                    final String etcParams = "mp=" + phone + "&carNum=" + car_num + "&brandId=" + model_id + "&sfz=" + sfz + "&carFrameNum=" + frame_num + "&carEngineNum=" + engine_num + "&isEtc=" + etc_type;

                    final String formData = isEtc ? etcParams : params;
                    try {
                        // Only onSuccess is overridden, so a network error leaves the screen as it
                        // is with no message.
                        OkGo.<String>post(UrlUtil.getDataUrlHead() + PERFECT_URL)
                                .tag(mContext)
                                .params("formData", DESUtil.encode(formData))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            // The body is decoded before parsing. Code "1" means
                                            // success, and any other code shows the server's desc
                                            // and keeps the screen open. Decode or parse failures
                                            // are only printed.
                                            HBDriverResult result = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                            if (result.getCode().equals("1")) {
                                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                // Sets PERFECT_SUCCESS before finish so the caller
                                                // receives it instead of 112.
                                                setResult(PERFECT_SUCCESS);
                                                finish();
                                            } else {
                                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                            }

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

                }

                break;

            case R.id.rl_perfect_info_car_model:
                // Opens the car type picker with the user-car flag; its return is handled in
                // onActivityResult under BRAND_INFO.
                Intent int_car_type = new Intent();
                int_car_type.setClass(PerfectMemberInfoActivity.this, ChoseCarTypeActivity.class);
                int_car_type.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(int_car_type, BRAND_INFO);
                break;

            case R.id.edt_perfect_info_car_num:
                showConfirmPop();
                break;

            case R.id.rl_perfect_info_name:
                showConfirmPop();
                break;
            case R.id.edt_perfect_info_frame_num:
                showConfirmPop();
                break;

            case R.id.img_perfect_info_frame_num:
                showHelpPop();
                break;
            case R.id.img_perfect_info_engine_num:
                showHelpPop();
                break;

            case R.id.pop_wfcx_detail_cancel:
                popup_BackGround.setVisibility(View.GONE);
                mPopupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Shows a centered popup asking for owner name and plate and checks them against CHECK_URL.
     * Every call inflates a new popup and assigns it to mPopupWindow, so the dismiss calls in its
     * callbacks act on whichever popup is current when the reply arrives.
     */
    private void showConfirmPop() {
        popup_BackGround.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_perfect_member_name_carnum, null);
        // The last argument makes the popup focusable so its EditTexts can take input. With
        // outside touch enabled, a tap outside dismisses it, and the dismiss listener hides the
        // overlay.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup_BackGround.setVisibility(View.GONE);
            }
        });

        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_pop_close);
        final EditText edt_Name = (EditText) contentView.findViewById(R.id.edt_pop_user_name);
        // This local shadows the activity's plate view, so the callback reaches the activity's
        // view through PerfectMemberInfoActivity.this.
        final EditText edt_Car_Num = (EditText) contentView.findViewById(R.id.edt_pop_car_num);
        Button btn_Confirm = (Button) contentView.findViewById(R.id.btn_pop_confirm);

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        btn_Confirm.setOnClickListener(new View.OnClickListener() {

            // Blocks a second request while one is pending. It is reset in both onSuccess and
            // onError so the button works again after any reply.
            private boolean clickable = true;

            @Override
            public void onClick(View v) {
                // Validation runs first, so input that fails it neither sends a request nor locks
                // the button.
                if (no_null() && clickable) {
                    clickable = false;

                    try {
                        // Sends the typed name, the typed plate and the stored phone number,
                        // joined into one encoded formData string, to the vehicle check endpoint.
                        OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_URL)
                                .tag(mContext)
                                .params("formData", DESUtil.encode("name=" + edt_Name.getText().toString() + "&carNum=" + edt_Car_Num.getText().toString() + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext)))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            HBDriverResult result = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                            // On success, desc holds the full frame number. It is
                                            // kept in frame_num and only its last four characters
                                            // are shown. A desc shorter than four characters makes
                                            // substring throw; the catch below absorbs this and
                                            // leaves the popup open.
                                            if (result.getCode().equals("1")) {
                                                String last_four_num = result.getDesc().substring(result.getDesc().length() - 4, result.getDesc().length());
                                                frame_num = result.getDesc();
                                                tv_Name.setText(edt_Name.getText().toString());
                                                PerfectMemberInfoActivity.this.edt_Car_Num.setText(edt_Car_Num.getText().toString());
                                                edt_Frame_Num.setText("******" + last_four_num);
                                                mPopupWindow.dismiss();
                                                // Resetting the shared counter means two new
                                                // failures are needed before the frame-number
                                                // fallback appears again.
                                                err_time = 0;
                                            } else {
                                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                // err_time is an activity field, so failures add up
                                                // across popup openings. The first failure only
                                                // clears the inputs. The second, taking err_time
                                                // from 1 to 2, closes this popup, copies name and
                                                // plate onto the screen and opens the frame-number
                                                // popup.
                                                err_time++;
                                                if (err_time >= 2) {
                                                    mPopupWindow.dismiss();
                                                    tv_Name.setText(edt_Name.getText().toString());
                                                    PerfectMemberInfoActivity.this.edt_Car_Num.setText(edt_Car_Num.getText().toString());
                                                    showAddCarFrameNumPop();
                                                }
                                                // The inputs are cleared on every failure, including
                                                // the one that switches to the frame popup.
                                                edt_Name.setText("");
                                                edt_Car_Num.setText("");
                                            }

                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        clickable = true;
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        clickable = true;
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Requires a non-empty name and a plate of exactly six characters, showing a toast for
            // the first rule broken; checkData later accepts six or more.
            private boolean no_null() {
                if (edt_Name.getText().toString().length() == 0) {
                    toastUtil.setMessage(mContext, "请输入车主姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (edt_Car_Num.getText().toString().length() != 6) {
                    toastUtil.setMessage(mContext, "请输入完整车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    return false;
                }


                return true;
            }
        });

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_perfec_member_info, null);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Counts consecutive failed name and plate checks; any successful check in either popup resets
     * it to 0.
     */
    private int err_time = 0;

    /**
     * 此方法用来显示输入车架号后四位的框框
     */
    private void showAddCarFrameNumPop() {
        // Like the confirm popup, this replaces mPopupWindow with a new centered, focusable popup
        // and dims the screen behind it.
        popup_BackGround.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_perfect_member_car_frame_num, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(contentView);

        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup_BackGround.setVisibility(View.GONE);
            }
        });


        RelativeLayout rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_pop_close);
        final EditText edt_Car_Frame_Num = (EditText) contentView.findViewById(R.id.edt_pop_car_frame_num);
        Button btn_Confirm = (Button) contentView.findViewById(R.id.btn_pop_confirm);

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        btn_Confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The input must be exactly four characters; anything else only shows a toast and
                // sends nothing.
                final String car_frame_num = edt_Car_Frame_Num.getText().toString();
                if (car_frame_num.length() == 4) {
                    try {
                        // The plate sent here is read from the activity's plate view, which the
                        // confirm popup filled just before opening this one.
                        OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_URL)
                                .tag(mContext)
                                .params("formData", DESUtil.encode("carFrameNum=" + car_frame_num + "&carNum=" + edt_Car_Num.getText().toString() + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext)))
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        try {
                                            HBDriverResult result = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);
                                            // A success stores the full frame number from desc and
                                            // shows its last four characters, the same way as the
                                            // name check.
                                            if (result.getCode().equals("1")) {
                                                String last_four_num = result.getDesc().substring(result.getDesc().length() - 4, result.getDesc().length());
                                                frame_num = result.getDesc();
                                                edt_Frame_Num.setText("******" + last_four_num);
                                                mPopupWindow.dismiss();
                                                err_time = 0;
                                            } else {
                                                // When the check is rejected, the four typed
                                                // characters still become frame_num, so checkData's
                                                // non-empty rule passes with just those four. The
                                                // popup closes in both cases.
                                                edt_Frame_Num.setText("******" + car_frame_num);
                                                frame_num = car_frame_num;
                                            }
                                            mPopupWindow.dismiss();
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // Only logs the failure; the popup stays open and no toast
                                        // is shown.
                                        Log.e(TAG, "onError: " + response.body());
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    toastUtil.setMessage(mContext, "请输入车架号后四位", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_perfec_member_info, null);
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows a full-screen help popup placed at the top-left corner. A tap on its root layout hides
     * the overlay and dismisses it.
     */
    private void showHelpPop() {
        popup_BackGround.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_perfect_info_help, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setOutsideTouchable(true);

        RelativeLayout rl_help = (RelativeLayout) contentView.findViewById(R.id.rl_pop_perfect_info);

        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_BackGround.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        });

        View parent = LayoutInflater.from(this).inflate(R.layout.activity_perfec_member_info, null);
        mPopupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Reads the current entries and validates them in order: ID number, a plate of at least six
     * characters, a chosen model, then a frame number. It shows a toast for the first failure.
     * Only when all pass are the values copied into the fields the submit request uses, so a
     * failed check leaves those fields untouched. The engine number and ETC type are not
     * validated.
     */
    private boolean checkData() {
        String temp_sfz = edt_SFZ.getText().toString().trim();
        String temp_car_num = edt_Car_Num.getText().toString().trim();
        String temp_car_id = model_id;
        // The frame number comes from the field, not the view, because the view shows only the
        // masked form.
        String temp_frame_num = frame_num;
        String temp_engine_num = edt_Engnine_Num.getText().toString().trim();
        // Stays "0" when no radio button is checked, for example when the ETC row is hidden.
        String temp_etc_type = "0";
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_jh) {
            temp_etc_type = "1";
        }
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_nh) {
            temp_etc_type = "2";
        }
        if (rg_Etc_Type.getCheckedRadioButtonId() == R.id.rb_perfect_info_etc_other) {
            temp_etc_type = "3";
        }
        if (!isIdCard(temp_sfz)) {
            toastUtil.setMessage(mContext, "请输入正确的身份证号码", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (temp_car_num.length() < 6) {
            toastUtil.setMessage(mContext, "请输入完整的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (temp_car_id.length() == 0) {
            toastUtil.setMessage(mContext, "请选择车型", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (temp_frame_num.length() == 0) {
            toastUtil.setMessage(mContext, "请输入完整的车架号", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        sfz = temp_sfz;
        car_num = temp_car_num;
        model_id = temp_car_id;
        frame_num = temp_frame_num;
        etc_type = temp_etc_type;
        engine_num = temp_engine_num;
        return true;
    }

    /**
     * 验证身份证
     *
     * @param id
     * @return 是否合法
     */
    public boolean isIdCard(String id){
        // matches() requires the whole string to fit: a two-digit prefix from a fixed list and
        // four digits, then either twelve more characters (including a month from 01 to 12 and
        // ending in a digit, X or x) for 18 in all, or nine more digits for 15 in all. Surrounding
        // spaces fail, which is why checkData trims first.
        Pattern p= Pattern.compile("((11|12|13|14|15|21|22|23|31|32|33|34|35|36|37|41|42|43|44|45|46|50|51|52|53|54|61|62|63|64|65)[0-9]{4})"+ "(([1|2][0-9]{3}(01|02|03|04|05|06|07|08|09|10|11|12)[0-3][0-9][0-9]{3}[Xx0-9])|" + "([0-9]{2}[0|1][0-9][0-3][0-9][0-9]{3}))");
        Matcher m = p.matcher(id);
        boolean b = m.matches();
        return b;
    }


}
