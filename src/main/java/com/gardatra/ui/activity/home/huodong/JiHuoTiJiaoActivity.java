/*
 * Collects a member's name, phone, plate and car type to activate a package whose name, price, ids
 * and password arrive in the launching intent. initData reads those extras and builds the
 * plate-prefix list, and initView binds the form and prefills it from stored user data and a
 * member lookup. The submit button runs validate and, if an invite code was typed, first checks
 * that a member record exists for it. It then calls adduser, addtaocan and duihuan in that order,
 * each started only from the previous call's success callback. When adduser replies with code 400,
 * a confirmation dialog must be accepted before the chain goes on with the member id it returned.
 */
package com.gardatra.ui.activity.home.huodong;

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
import com.gardatra.ui.activity.home.huodong.model.AddTaocanBean;
import com.gardatra.ui.activity.home.huodong.model.AddUserBean;
import com.gardatra.ui.activity.home.huodong.model.JiHuoTiJiaoBean;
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

/**
 * Handles taps on the car-type row, the plate-prefix row and the two statement links through its
 * own onClick. The other controls use anonymous listeners set up in initView.
 */
public class JiHuoTiJiaoActivity extends BaseActivity implements View.OnClickListener {

    private static final int SDK_PAY_FLAG = 1;
    private Context mContext;
    private TextView tv_Title_Top;
    private static final String ADDUSER = "/api/member/add";
    private static final String ADDTAOCAN = "/api/meal/add";
    private static final String ZUIZHONGDUIHUAN = "/api/mealCard/change";
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    private static final String GET_MEMBER_PHONE = "/api/member/findByPhone";

    private EditText huodong_buy_taocan_et_people_name, huodong_buy_taocan_et_phone, huodong_buy_taocan_et_chepai, huodong_buy_taocan_et_yqm;
    /**
     * psw comes from the launching intent and is only read by duihuan, which sends it with the
     * order id.
     */
    private String dataem, psw;
    /**
     * Tracks the disclaimer checkbox. It starts unchecked, flips on each tap of the tips row, and
     * validate refuses to submit until it is true.
     */
    private boolean isChecked = false;
    private Gson gson;
    private Intent intent;
    private MemberInfoBean memberInfoBean;
    private RelativeLayout huodong_buy_taocan_layout_chexing;
    private TextView huodong_buy_taocan_tv_chexing;
    private TextView huodong_buy_taocan_topname, huodong_buy_taocan_topprice;
    private ImageView youjiang_activity;

    /**
     * Package name and price shown at the top of the form. taocanname is also sent as mealTitle by
     * addtaocan.
     */
    private String taocanname = "";
    private String taocanprice = "";
    private int mealId = 0;
    private int couponId = 2;
    /**
     * Set from a successful addtaocan reply and then passed straight on to duihuan.
     */
    private String orderId = "";
    /**
     * Both are read once in initData and used to build the member-info URL in getMemberInfo, so a
     * later change to the stored city or phone is not picked up there.
     */
    private String sjhm;
    private String cityId;

    private TextView huodong_buy_taovan_mianze_shengming, huodong_buy_taovan_huodong_shengming;
    private TextView huodong_jihuo_taocan_btn;
    private IWXAPI api;

    private static final int RESULT_CAR_TYPE = 11;
    private static final int USER_CAR_TYPE = 111;
    /**
     * Holds whichever of the two showyesgiftdialog variants was opened most recently, so the
     * button listeners dismiss that dialog.
     */
    private Dialog dialog;
    private TextView tv_short_name;
    /**
     * Kept in a field so the adapter's item listener can dismiss the prefix dialog after a choice.
     */
    private AlertDialog alertDialog;
    /**
     * Shared with choseCityShortAdapter, so the selected flag set here is what the grid shows each
     * time the dialog opens.
     */
    private List<CityShortNameBean> cityShortNameBeanList;
    private ChoseCityShortAdapter choseCityShortAdapter;

    @Override
    protected void initData() {
        mContext = this;
        intent = new Intent();
        // Values are captured here, before initView runs, and are reused for later requests
        // instead of being read again.
        cityId = CityUtil.getCityId(mContext);
        sjhm = UserInfoUtil.getUserPhoneNum(mContext);
        gson = new Gson();
        taocanname = getIntent().getStringExtra("taocanname");
        taocanprice = getIntent().getStringExtra("taocanprice");
        // Missing extras fall back to mealId 0 and couponId 2. They are later sent as mealId and
        // couponId in addtaocan.
        mealId = getIntent().getIntExtra("sendid", 0);
        couponId = getIntent().getIntExtra("roid", 2);
        psw = getIntent().getStringExtra("psw");
        cityShortNameBeanList = new ArrayList<>();
        // One bean is built per short name, keeping the order of CityUtil.getCityShortNames, so
        // adapter positions match indexes in this list.
        String[] str = CityUtil.getCityShortNames();
        for (String s : str) {
            cityShortNameBeanList.add(new CityShortNameBean(s));
        }
        // Pre-selects the entry at index 4 in the prefix grid. This needs at least five short
        // names, or get(4) throws.
        cityShortNameBeanList.get(4).setSelected(true);
        // The adapter is created once and reused by every showChoseCityShortDialog call, so the
        // selection persists between dialog openings.
        choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
    }

    @Override
    protected void initView() {
        // The layout is set here, after initData, so everything read from the intent is ready when
        // the views are filled below.
        setContentView(R.layout.activity_huodong_jihuotijiao_taocan);
        RelativeLayout mytitle = findViewById(R.id.bar);
        LinearLayout title_bar_location = findViewById(R.id.title_bar_ll_location);
        title_bar_location.setVisibility(View.GONE);
        LinearLayout title_bar_back = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("购买套餐");
        title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing, so it does not stay visible over the
                // previous screen.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                m.hideSoftInputFromWindow(JiHuoTiJiaoActivity.this.getWindow().getDecorView()
                                .getWindowToken(),
                        0);
                finish();
            }
        });
        tv_short_name = findViewById(R.id.tv_cityshort);
        LinearLayout ll_short_name = findViewById(R.id.ll_cityshort);

        huodong_buy_taocan_layout_chexing = findViewById(R.id.huodong_buy_taocan_layout_chexing);
        huodong_buy_taocan_tv_chexing = findViewById(R.id.huodong_buy_taocan_tv_chexing);
        huodong_buy_taocan_topname = findViewById(R.id.huodong_buy_taocan_topname);
        huodong_buy_taocan_topprice = findViewById(R.id.huodong_buy_taocan_topprice);
        huodong_buy_taocan_et_people_name = findViewById(R.id.huodong_buy_taocan_et_people_name);
        huodong_buy_taocan_et_phone = findViewById(R.id.huodong_buy_taocan_et_phone);
        huodong_buy_taocan_et_chepai = findViewById(R.id.huodong_buy_taocan_et_chepai);
        // Only the displayed text is uppercased. The EditText content keeps its case, which is why
        // validate and adduser call toUpperCase themselves.
        huodong_buy_taocan_et_chepai.setTransformationMethod(new InputLowerToUpper());
        huodong_buy_taocan_et_yqm = findViewById(R.id.huodong_buy_taocan_et_yqm);
        // Prefills from stored user data. fillPlateAndCarTypeFromMember later only fills the plate
        // and car type when they are still empty, so values set here take precedence.
        huodong_buy_taocan_et_people_name.setText(UserInfoUtil.getUserName(this));
        huodong_buy_taocan_et_phone.setText(UserInfoUtil.getUserPhoneNum(this));
        huodong_buy_taocan_tv_chexing.setText(UserInfoUtil.getRegPLCarType(this));

        huodong_buy_taovan_mianze_shengming = findViewById(R.id.huodong_buy_taovan_mianze_shengming);
        huodong_buy_taovan_huodong_shengming = findViewById(R.id.huodong_buy_taovan_huodong_shengming);
        huodong_jihuo_taocan_btn = findViewById(R.id.huodong_jihuo_taocan_btn);
        youjiang_activity = findViewById(R.id.youjiang_activity);

        LinearLayout mianze = findViewById(R.id.ll_tips_pay_fine);
        mianze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView img_tips_pay_fine = findViewById(R.id.img_tips_pay_fine);
                // Flips isChecked and swaps the checkbox image to match, so the image always shows
                // the state validate will read.
                if (isChecked) {
                    isChecked = false;
                    img_tips_pay_fine.setImageResource(R.drawable.square_normal);

                } else {
                    isChecked = true;
                    img_tips_pay_fine.setImageResource(R.drawable.square_selected);
                }

            }
        });

        huodong_jihuo_taocan_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    // With no invite code, registration starts at once. Otherwise getMemberphone
                    // must find a member for the code before it calls adduser.
                    if (huodong_buy_taocan_et_yqm.getText().toString().trim().equals("")) {
                        adduser();
                    } else {
                        getMemberphone();
                    }
                }
            }
        });

        youjiang_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://app.example:8080/html/invitationRules.html");
                intent.putExtra("title", "邀请规则");
                startActivity(intent);
            }
        });
        // These four views share the activity's onClick, which dispatches on the view id.
        huodong_buy_taocan_layout_chexing.setOnClickListener(this);
        ll_short_name.setOnClickListener(this);
        huodong_buy_taovan_mianze_shengming.setOnClickListener(this);
        huodong_buy_taovan_huodong_shengming.setOnClickListener(this);

        huodong_buy_taocan_topname.setText(taocanname);
        huodong_buy_taocan_topprice.setText(taocanprice);
        // Starts an asynchronous lookup. Its result arrives after initView returns and can
        // overwrite the plate prefix and fill empty fields.
        fillPlateAndCarTypeFromMember();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.huodong_buy_taocan_layout_chexing:
                // Reuses the intent field. RESULT_CAR_TYPE is both the request code and an extra,
                // and onActivityResult matches on it to refresh the car type.
                intent.setClass(this, ChoseCarTypeActivity.class);
                intent.putExtra("RequestCode", RESULT_CAR_TYPE);
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, RESULT_CAR_TYPE);
                break;
            case R.id.ll_cityshort:
                showChoseCityShortDialog();
                break;
            case R.id.huodong_buy_taovan_mianze_shengming:
                Intent intent2 = new Intent();
                intent2.setClass(mContext, MyPrimWebActivity.class);
                intent2.putExtra("web_url", "http://app.example:8080/html/userAgreement.html");
                intent2.putExtra("title", "车云加活动免责");
                startActivity(intent2);
                break;
            case R.id.huodong_buy_taovan_huodong_shengming:
                Intent intent3 = new Intent();
                intent3.setClass(mContext, MyPrimWebActivity.class);
                intent3.putExtra("web_url", "http://app.example:8080/html/rules.html");
                intent3.putExtra("title", "活动规则");
                startActivity(intent3);
                break;

            default:
                break;
        }
    }

    /**
     * Shows the plate-prefix picker as a six-column grid over the shared adapter. Tapping an item
     * updates the selection, writes the chosen prefix into tv_short_name and closes the dialog.
     */
    private void showChoseCityShortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setCancelable(true);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
        TextView title = view.findViewById(R.id.dialog_wymc_title);
        title.setText("车辆简称");
        TextView item_title = view.findViewById(R.id.dialog_wymc_chose_item);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(choseCityShortAdapter);
        // The listener is replaced on every opening. Only the latest one refers to the current
        // alertDialog.
        choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Clears every flag before setting the tapped one, so exactly one prefix stays
                // selected and the grid redraws with that single highlight.
                for (CityShortNameBean c : cityShortNameBeanList) {
                    c.setSelected(false);
                }
                cityShortNameBeanList.get(position).setSelected(true);
                choseCityShortAdapter.notifyDataSetChanged();
                tv_short_name.setText(cityShortNameBeanList.get(position).getShort_Name());
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
        // The animation style is set on the window after show(), once the window exists.
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);//加上这一句，显示弹出效果。
        // The custom view is set after show(), once the AlertDialog has built its own content, so
        // this view replaces it rather than being overwritten.
        alertDialog.setContentView(view);
    }

    /**
     * Fetches the member record for the stored city and phone. It fills the plate prefix and
     * number, and the car type, only where those fields are still empty.
     */
    private void fillPlateAndCarTypeFromMember() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil
                .getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of length 2 or less, such as "[]", holds no record, and nothing
                        // is changed. Otherwise only the first element of the parsed list is used.
                        if (response.body().length() > 2) {
                            List<MemberInfoBean> list = gson.fromJson(response.body(),
                                    new TypeToken<List<MemberInfoBean>>() {
                                    }.getType());
                            memberInfoBean = list.get(0);
                            // The plate is split only when the number field is empty. For a
                            // 7-character carNum, the first character goes to the prefix label and
                            // the remaining 6 go to the number field.
                            if (huodong_buy_taocan_et_chepai.getText().toString().equals("")) {
                                if (memberInfoBean.getCarNum() != null && memberInfoBean
                                        .getCarNum().length() != 0) {
                                    tv_short_name.setText(memberInfoBean.getCarNum().substring(0,
                                            1));
                                }
                                // A one-character carNum sets only the prefix, because this branch
                                // needs a length above 1.
                                if (memberInfoBean.getCarNum() != null && memberInfoBean
                                        .getCarNum().length() > 1) {
                                    huodong_buy_taocan_et_chepai.setText("" + memberInfoBean
                                            .getCarNum().substring
                                                    (1, memberInfoBean.getCarNum().length()));
                                }
                            }
                            // The car type is copied only when nothing was prefilled from stored
                            // user data.
                            if
                     (huodong_buy_taocan_tv_chexing.getText().toString().equals("")) {
                                if (memberInfoBean.getCarModelName() != null)
                                    huodong_buy_taocan_tv_chexing.setText("" + memberInfoBean
                                            .getCarModelName());
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the car-type picker triggers a refetch, whatever the resultCode, so a
        // cancelled pick simply reloads the current member record.
        if (requestCode == RESULT_CAR_TYPE) {
            getMemberInfo();
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it.
     * Returns true only when all six checks pass.
     */
    public Boolean validate() {
        //姓名
        if (huodong_buy_taocan_et_people_name.getText().length() == 0) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        //手机号
        if (huodong_buy_taocan_et_phone.getText().length() == 0) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Checks only the character count. Any 11-character entry passes, and for example a
        // 10-digit number is rejected here.
        if (huodong_buy_taocan_et_phone.getText().length() != 11) {
            Toast.makeText(this, "请填写11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        //车牌号
        if (!UserInfoUtil.isCarNum(tv_short_name.getText().toString().trim() + huodong_buy_taocan_et_chepai.getText()
                .toString().trim().toUpperCase())) {
            toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable
                    .toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        //车型
        if (huodong_buy_taocan_tv_chexing.getText().toString().length() == 0) {
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Placed last, so a user with an incomplete form is told about the fields before being
        // reminded of the disclaimer.
        if (!isChecked) {
            Toast.makeText(this, "请阅读《车云加活动免责》和《活动声明》", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Reloads the member record after the car-type picker returns. It stores the member's name
     * through UserInfoUtil and shows the car model, with the normal text colour when a model is
     * present and the hint colour otherwise.
     */
    private void getMemberInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + cityId + "/" + sjhm).tag (mContext)
             .execute(new StringCallback() {
                 @Override
                 public void onSuccess(Response<String> response) {
                     String data = response.body();
                     // an empty JSON array means no member record
                     if (data != null && data.length() > 2) {
                         List<MemberInfoBean> list = gson.fromJson(data, new TypeToken
                                 <List<MemberInfoBean>>() {
                         }.getType());
                         memberInfoBean = list.get(0);
                         // Runs before the car model check, so the stored name is updated even
                         // when no model is recorded.
                         UserInfoUtil.setUserName(mContext, memberInfoBean.getName());
                         if (memberInfoBean.getCarModelName() != null && memberInfoBean
                                 .getCarModelName().length() > 0) {
                             huodong_buy_taocan_tv_chexing.setText(memberInfoBean.getCarModelName());
                             huodong_buy_taocan_tv_chexing.setTextColor(getResources().getColor(R
                                     .color.text_color));
                         } else {
                             huodong_buy_taocan_tv_chexing.setTextColor(getResources().getColor(R
                                     .color.hint_color));
                         }
                     }
                 }
             });
    }

    //授权用户
    private void adduser() {
        // Registers the member with the form values. The plate is built exactly as in validate, so
        // the checked string is the one sent.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ADDUSER).params("uid", UserInfoUtil.getMemberId
                (this)).params("name", huodong_buy_taocan_et_people_name.getText().toString
                ().trim()).params("phone", huodong_buy_taocan_et_phone.getText().toString().trim())
                .params("plate", tv_short_name.getText().toString().trim() + huodong_buy_taocan_et_chepai.getText().toString()
                        .trim().toUpperCase()).params("type", huodong_buy_taocan_tv_chexing.getText()
                .toString().trim())
                .tag (mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AddUserBean addUserBean = gson.fromJson(response.body(), AddUserBean.class);
                // On success the data field is taken as the member id for addtaocan. Code 400
                // still carries an id, which the confirmation dialog passes on. Any other reply
                // only shows its message.
                if (addUserBean.isSuccess()) {
                    addtaocan(addUserBean.getData());
                } else if (addUserBean.getCode() == 400) {
                    showyesgiftdialog(addUserBean.getData(), addUserBean.getMsg());
                } else {
                    Toast.makeText(JiHuoTiJiaoActivity.this, addUserBean.getMsg(), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    //添加套餐
    private void addtaocan(int memberId) {
        // Adds the package for the member id, using mealId and couponId from the intent. The
        // invite-code field is sent as phone, so it goes out empty when no code was typed.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ADDTAOCAN).params("memberId", memberId)
            .params("mealId", mealId).params("mealTitle", taocanname).params("phone",
                huodong_buy_taocan_et_yqm.getText().toString().trim()).params("couponId", couponId)
            .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AddTaocanBean addTaocanBean = gson.fromJson(response.body(), AddTaocanBean.class);
                if (addTaocanBean.isSuccess()) {
                    // The order id is stored in the field and passed on right away, so the
                    // exchange step always runs on the order this call created.
                    orderId = addTaocanBean.getOrderId();
                    duihuan(orderId);
                } else {
                    Toast.makeText(JiHuoTiJiaoActivity.this, addTaocanBean.getMsg(), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    //兑换
    private void duihuan(String orderId) {
        // Last step of the chain. It sends the password from the intent with the order id, and
        // only a reply code of 200 opens the success dialog.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ZUIZHONGDUIHUAN).params("psw", psw)
                .params("orderId", orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JiHuoTiJiaoBean jiHuoTiJiaoBean = gson.fromJson(response.body(), JiHuoTiJiaoBean
                        .class);
                if (jiHuoTiJiaoBean.getCode() == 200) {
                    showyesgiftdialog("恭喜您！套餐激活成功！");
                } else {
                    Toast.makeText(JiHuoTiJiaoActivity.this, jiHuoTiJiaoBean.getMsg(), Toast
                            .LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Looks up the typed invite code through the member-info endpoint, in place of the user's own
     * phone. Any non-empty list lets registration go ahead.
     */
    private void getMemberphone() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId
                (mContext)
                + "/" + huodong_buy_taocan_et_yqm.getText().toString().trim()).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // As in the other lookups, a body of 2 characters or fewer, such as "[]",
                        // is treated as no member, and the chain stops with a toast.
                        if (response.body().length() > 2) {
                            List<MemberInfoBean> list = gson.fromJson(response.body(), new
                                    TypeToken<List<MemberInfoBean>>() {
                                    }.getType());

                            // The parsed list is not used further. Finding a record is enough to
                            // start adduser.
                            adduser();

                        } else {
                            Toast.makeText(JiHuoTiJiaoActivity.this, response.message(), Toast
                                    .LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Confirmation dialog for the code-400 reply from adduser. Accepting dismisses it and resumes
     * the chain with the member id from that reply, and cancelling only dismisses it.
     */
    private void showyesgiftdialog(final int memberId, String message) {
        dialog = new Dialog(this, R.style.my_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_chongfu, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is 85 percent of the display width, for example 918 pixels on a
        // 1080-pixel-wide display. The height follows the content.
        lp.width = (int) (win.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        TextView dialog_text = view.findViewById(R.id.dialog_tv);
        Button btnsure = view.findViewById(R.id.sure);
        Button quxiaobt = view.findViewById(R.id.quxiao);
        dialog_text.setText(message);
        btnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                addtaocan(memberId);
            }
        });
        quxiaobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Success dialog shown after duihuan. Both the success area and the close control only dismiss
     * it, and it starts no further request.
     */
    private void showyesgiftdialog(String s) {
        dialog = new Dialog(this, R.style.my_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fuwu_success, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window win = dialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Half the display width, for example 540 pixels on a 1080-pixel-wide display.
        lp.width = (int) (win.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        RelativeLayout layout = view.findViewById(R.id.dialog_fuwu_success_layout);
        LinearLayout ll = view.findViewById(R.id.dialog_success);
        TextView dialog_text = view.findViewById(R.id.dialog_text);
        TextView next = view.findViewById(R.id.dialog_text_next);
        TextView close = view.findViewById(R.id.close);
        // Both views are made visible here whatever their visibility in the layout, so the next
        // line and success area always show.
        next.setVisibility(View.VISIBLE);
        layout.setVisibility(View.VISIBLE);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The empty-string prefix turns a null argument into the text "null" instead of passing
        // null to setText.
        dialog_text.setText("" + s);
        dialog.show();

    }
}
