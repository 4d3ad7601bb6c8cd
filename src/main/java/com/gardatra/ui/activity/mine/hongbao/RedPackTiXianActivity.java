/*
 * Withdrawal screen for a red-packet balance. initView loads the selectable amounts and a ranking
 * list once, while onResume refreshes the balance and the bank-binding state each time the screen
 * comes to the front. The amount picked among up to four check boxes is kept in tixian_money, and
 * the binding status from getBindBank is kept in status. The withdraw button reads both and sends
 * a request only when status is "1". Each call goes through OkGo, parses the body with Gson and
 * updates views on success; a successful withdrawal reloads the balance and opens a confirmation
 * dialog.
 */
package com.gardatra.ui.activity.mine.hongbao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.adapter.MyRedPackHomeYaoQingAdapter;
import com.gardatra.ui.activity.mine.adapter.MyRedPackTiXianAdapter;
import com.gardatra.ui.activity.mine.hongbao.model.BindBankBean;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoBean;
import com.gardatra.ui.activity.mine.hongbao.model.MoneyXuanZeBean;
import com.gardatra.ui.activity.mine.hongbao.model.PaiHangBean;
import com.gardatra.ui.activity.mine.hongbao.model.UpdateSuccessBean;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RedPackTiXianActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private Gson gson;
    private CheckBox price_1, price_2, price_3, price_4, price_right;
    private TextView tv_Title_Top, title_bar_tv_function;
    private TextView myredback_tixian_yue, zhaoshang_tv;
    private ImageView zhaoshang_img_logo, myredback_home_btn_tixian;
    /**
     * Amount sent as the money parameter, held as text without the trailing 元, e.g. "50"; first
     * set from the server's first amount in getMoneyXuanZe, then replaced whenever a price box is
     * tapped.
     */
    private String tixian_money;
    private MyRedPackHomeYaoQingAdapter myRedPackHomeYaoQingAdapter;
    private RecyclerView rv_myredbacktixian;
    /**
     * Starts empty and is handed to the ranking adapter in initView; getPaiHang later gives the
     * adapter the server list through setlist.
     */
    private List<PaiHangBean.DataBean> list = new ArrayList<>();
    private MyRedPackTiXianAdapter myRedPackTiXianAdapter;
    private Dialog dialog;
    private static final String PAIHANG_LIST = "/api/rank/getList";//排行榜信息
    private static final String MONEYXUANZE = "/api/Commission/getLimitList";//提现选择金额
    private static final String GET_HONG_BAO = "/api/Commission/getCommissionInfo";//获取红雹
    private static final String GET_BIND_BANK = "/api/Commission/getBankcardOrderInfo";  //获取招行绑定信息
    private static final String GET_TIXIAN = "/api/Commission/getCash";  //提现
    /**
     * Binding status taken from the first entry of getBindBank's result, or empty when there is
     * none; only "1" lets the withdraw button send a request, so taps before the first answer
     * arrives show the prompt toast.
     */
    private String status = "";
    /** True while a withdrawal request is waiting for its answer. */
    private boolean tixianInFlight = false;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_redpacktixian);

        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#fa4545"));
        RelativeLayout mTitleBars = (RelativeLayout) findViewById(R.id.bar);
        // Hides the location area of the shared title bar and shows the function area, which here
        // holds the text set a few lines below.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        linearLayout.setVisibility(View.GONE);
        linearLayout = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        linearLayout.setVisibility(View.VISIBLE);

        //返回
        LinearLayout linearLayoutback = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("提现");
        title_bar_tv_function = (TextView) findViewById(R.id.title_bar_tv_function);
        title_bar_tv_function.setText("获取更多");
        linearLayoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        zhaoshang_img_logo = (ImageView) findViewById(R.id.zhaoshang_img_logo);
        price_1 = (CheckBox) findViewById(R.id.price_1);
        price_2 = (CheckBox) findViewById(R.id.price_2);
        price_3 = (CheckBox) findViewById(R.id.price_3);
        price_4 = (CheckBox) findViewById(R.id.price_4);
        myredback_home_btn_tixian = (ImageView) findViewById(R.id.myredback_home_btn_tixian);

        // Matches the default amount: getMoneyXuanZe sets tixian_money to the first amount, and
        // that amount is shown on price_1.
        price_1.setChecked(true);
        price_1.setOnClickListener(this);
        price_2.setOnClickListener(this);
        price_3.setOnClickListener(this);
        price_4.setOnClickListener(this);
        myredback_home_btn_tixian.setOnClickListener(this);
        zhaoshang_img_logo.setOnClickListener(this);

        myredback_tixian_yue = (TextView) findViewById(R.id.myredback_tixian_yue);
        zhaoshang_tv = (TextView) findViewById(R.id.zhaoshang_tv);
        zhaoshang_tv.setOnClickListener(this);

        rv_myredbacktixian = (RecyclerView) findViewById(R.id.rv_myredbacktixian);
        myRedPackTiXianAdapter = new MyRedPackTiXianAdapter(this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_myredbacktixian.setLayoutManager(linearLayoutManager);
        rv_myredbacktixian.setAdapter(myRedPackTiXianAdapter);
        rv_myredbacktixian.setNestedScrollingEnabled(false);
        myRedPackTiXianAdapter.setOnItemClickListener(new MyRedPackTiXianAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {

            }
        });

        // Amounts and ranking are loaded once here, while balance and binding are reloaded in
        // onResume on every return to the screen.
        getMoneyXuanZe();
        getPaiHang();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and again on each return, e.g. after BindYinHangKaActvity closes, so
        // a newly bound card enables withdrawing without reopening this screen.
        getHongBaoDetails();//获取红包余额
        getBindBank();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A CheckBox toggles itself before this listener runs, so each price case re-checks
            // the tapped box and clears the other three; the four boxes act as a single choice,
            // and tapping the already checked box leaves it checked.
            case R.id.price_1:
                price_1.setChecked(true);
                price_2.setChecked(false);
                price_3.setChecked(false);
                price_4.setChecked(false);
                tixian_money = price_1.getText().toString().trim();
                // Drops the last character, the 元 suffix added in getMoneyXuanZe: "50元" becomes
                // "50".
                tixian_money = tixian_money.substring(0, tixian_money.length() - 1);

                break;
            case R.id.price_2:
                price_1.setChecked(false);
                price_2.setChecked(true);
                price_3.setChecked(false);
                price_4.setChecked(false);
                tixian_money = price_2.getText().toString().trim();
                tixian_money = tixian_money.substring(0, tixian_money.length() - 1);
                break;
            case R.id.price_3:
                price_1.setChecked(false);
                price_2.setChecked(false);
                price_3.setChecked(true);
                price_4.setChecked(false);
                tixian_money = price_3.getText().toString().trim();
                tixian_money = tixian_money.substring(0, tixian_money.length() - 1);
                break;
            case R.id.price_4:
                price_1.setChecked(false);
                price_2.setChecked(false);
                price_3.setChecked(false);
                price_4.setChecked(true);
                tixian_money = price_4.getText().toString().trim();
                tixian_money = tixian_money.substring(0, tixian_money.length() - 1);
                break;
            case R.id.myredback_home_btn_tixian:
                // status comes from getBindBank; any value other than "1", including the initial
                // empty string, shows a prompt toast instead of withdrawing.
                if (status.equals("1")) {
                    posttixian();
                } else {
                    toastUtil.setMessage(mContext, "点击上方办理招行联名会员卡", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                break;

            // The logo, shown when no card is bound, and the card text, shown when one is bound,
            // both open the binding screen.
            case R.id.zhaoshang_img_logo:
                startActivity(new Intent(mContext, BindYinHangKaActvity.class));
                break;

            case R.id.zhaoshang_tv:
                startActivity(new Intent(mContext, BindYinHangKaActvity.class));
                break;

        }
    }


    //显示提现成功的dialog
    private void showTiXianSuccessDialog(String msg) {
        // Builds a new Dialog on each call and keeps it in the field so the confirm button's
        // listener can dismiss it.
        dialog = new Dialog(this, R.style.my_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tixian_success, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams params = window.getAttributes();
        // Width is 70% of the display width, truncated to int: a 1080-pixel display gives 756.
        params.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        TextView dialog_tv = view.findViewById(R.id.dialog_tv);
        TextView dialog_tv_xuanyao = view.findViewById(R.id.dialog_tv_xuanyao);
        TextView dialog_tixian_success_sure = view.findViewById(R.id.dialog_tixian_success_sure);

        dialog_tv_xuanyao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        dialog_tixian_success_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog_tv.setText(msg + "");
        dialog.show();
    }


    //获取红包余额
    private void getHongBaoDetails() {
        // memberId identifies the user whose balance is read; the request is tagged with this
        // Activity.
        GetRequest request = OkGo.get(UrlUtil.getHuoDongUrlHead() + GET_HONG_BAO)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                HongBaoBean hongBaoBean = gson.fromJson(response.body(), HongBaoBean.class);
                // A null or empty data list leaves the balance text as it was; otherwise only the
                // first entry's balance is shown.
                if (hongBaoBean.getData() == null || hongBaoBean.getData().size() == 0) {

                } else {
                    myredback_tixian_yue.setText(hongBaoBean.getData().get(0).getBalance() + "");
                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    //获取排行榜信息
    private void getPaiHang() {
        GetRequest request = OkGo.get(UrlUtil.getHuoDongUrlHead() + PAIHANG_LIST)
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                PaiHangBean paiHangBean = gson.fromJson(response.body(), PaiHangBean.class);


                // A null or empty list leaves the adapter on the list it already holds, which at
                // first is the empty field list.
                if (paiHangBean.getData() == null || paiHangBean.getData().size() == 0) {
                } else {
                    myRedPackTiXianAdapter.setlist(paiHangBean.getData());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }


    //获取可选提现金额
    private void getMoneyXuanZe() {


        GetRequest request = OkGo.get(UrlUtil.getHuoDongUrlHead() + MONEYXUANZE)
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                MoneyXuanZeBean moneyXuanZeBean = gson.fromJson(response.body(), MoneyXuanZeBean.class);

                if (moneyXuanZeBean.getData() == null) {
                } else {
                    // Fills the first N boxes, for N from 1 to 4, with the amount plus 元 and makes
                    // them visible; a size of 0 or above 4 matches no case and leaves the boxes
                    // untouched. E.g. amounts 10 and 50 set price_1 to "10元" and price_2 to "50元".
                    switch (moneyXuanZeBean.getData().size()) {
                        case 1:
                            price_1.setText(moneyXuanZeBean.getData().get(0).getMoney() + "元");
                            price_1.setVisibility(View.VISIBLE);
                            break;

                        case 2:
                            price_1.setText(moneyXuanZeBean.getData().get(0).getMoney() + "元");
                            price_1.setVisibility(View.VISIBLE);

                            price_2.setText(moneyXuanZeBean.getData().get(1).getMoney() + "元");
                            price_2.setVisibility(View.VISIBLE);
                            break;

                        case 3:
                            price_1.setText(moneyXuanZeBean.getData().get(0).getMoney() + "元");
                            price_1.setVisibility(View.VISIBLE);

                            price_2.setText(moneyXuanZeBean.getData().get(1).getMoney() + "元");
                            price_2.setVisibility(View.VISIBLE);

                            price_3.setText(moneyXuanZeBean.getData().get(2).getMoney() + "元");
                            price_3.setVisibility(View.VISIBLE);
                            break;

                        case 4:
                            price_1.setText(moneyXuanZeBean.getData().get(0).getMoney() + "元");
                            price_1.setVisibility(View.VISIBLE);

                            price_2.setText(moneyXuanZeBean.getData().get(1).getMoney() + "元");
                            price_2.setVisibility(View.VISIBLE);

                            price_3.setText(moneyXuanZeBean.getData().get(2).getMoney() + "元");
                            price_3.setVisibility(View.VISIBLE);

                            price_4.setText(moneyXuanZeBean.getData().get(3).getMoney() + "元");
                            price_4.setVisibility(View.VISIBLE);
                            break;
                    }
                    if (moneyXuanZeBean.getData().size() == 0) {

                    } else {
                        // The default amount is the first entry without suffix, which agrees with
                        // price_1 being checked in initView.
                        tixian_money = moneyXuanZeBean.getData().get(0).getMoney() + "";//默认金额

                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    private void getBindBank() {


        GetRequest request = OkGo.get(UrlUtil.getHuoDongUrlHead() + GET_BIND_BANK)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                BindBankBean bindBankBean = gson.fromJson(response.body(), BindBankBean.class);
                // A null data list or an empty one means no card: status is cleared and the logo
                // that opens the binding screen replaces the card text.
                if (bindBankBean.getData() == null) {
                    status = "";
                    zhaoshang_img_logo.setVisibility(View.VISIBLE);
                    zhaoshang_tv.setVisibility(View.GONE);
                } else {

                    if (bindBankBean.getData().size() == 0) {
                        status = "";
                        zhaoshang_img_logo.setVisibility(View.VISIBLE);
                        zhaoshang_tv.setVisibility(View.GONE);
                    } else {

                        // Only the first entry is read; its status decides between showing the
                        // masked card number and showing the logo.
                        status = bindBankBean.getData().get(0).getStatus();
                        if (bindBankBean.getData().get(0).getStatus().equals("1")) {
                            zhaoshang_tv.setVisibility(View.VISIBLE);
                            zhaoshang_img_logo.setVisibility(View.GONE);
                            String bindBankCardNo = bindBankBean.getData().get(0).getCardNum();

                            // Numbers of four or fewer characters are shown as they are, without
                            // masking.
                            if (bindBankCardNo.length() > 4) {

                                // 只显示卡号后四位，其余用*代替
                                String insertBindBankCardNo = "";

                                // Replaces all but the last four characters with *: "1234567890"
                                // becomes "******7890".
                                for (int i = 0; i < bindBankCardNo.length() - 4; i++) {
                                    insertBindBankCardNo += "*";
                                }
                                insertBindBankCardNo += bindBankCardNo.substring(bindBankCardNo.length() - 4, bindBankCardNo.length());
                                //当前招行卡号
                                bindBankCardNo = "";
                                // Adds a space after every fourth character: "******7890" becomes
                                // "**** **78 90"; a length that is a multiple of four ends with a
                                // space.
                                for (int i = 0; i < insertBindBankCardNo.length(); i++) {
                                    bindBankCardNo += insertBindBankCardNo.charAt(i);//每四位添加空格
                                    if ((i + 1) % 4 == 0) {
                                        bindBankCardNo += " ";
                                    }
                                }
                                zhaoshang_tv.setText("招行联名卡:" + bindBankCardNo);
                            } else {
                                zhaoshang_tv.setText("招行联名卡:" + bindBankCardNo);
                            }
                        } else {

                            zhaoshang_img_logo.setVisibility(View.VISIBLE);
                            zhaoshang_tv.setVisibility(View.GONE);
                        }
                    }

                }


            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    private void posttixian() {
        // Ignores taps while a withdrawal is pending, so repeated taps send one request; the flag
        // is cleared in both onSuccess and onError.
        if (tixianInFlight) {
            return;
        }
        tixianInFlight = true;

        // Sends the member id, city and district codes and the amount without its 元 suffix as
        // query parameters of a GET request.
        GetRequest request = OkGo.get(UrlUtil.getHuoDongUrlHead() + GET_TIXIAN)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .params("cityCode", CityUtil.getCityId(mContext))
                .params("adCode", CityUtil.getAdCode(mContext))
                .params("money", tixian_money)
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                tixianInFlight = false;
                Gson gson = new Gson();
                UpdateSuccessBean updateSuccessBean = gson.fromJson(response.body(), UpdateSuccessBean.class);

                // Code 200 means the request was accepted: the balance is reloaded and the
                // confirmation dialog shown; any other code shows the server's msg in a toast.
                if (updateSuccessBean.getCode() == 200) {
                    getHongBaoDetails();
                    showTiXianSuccessDialog("您已发起提现申请，请耐心等待工作人员审核审核通过后，" +
                            "现金会直接转到您的招行账户，请注意查收。");

                } else {
                    toastUtil.setMessage(mContext, updateSuccessBean.getMsg(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                tixianInFlight = false;
                super.onError(response);

            }
        });

    }

}
