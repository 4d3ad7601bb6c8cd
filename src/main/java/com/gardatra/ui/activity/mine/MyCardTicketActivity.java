/*
 * Shows the user's purchased service packages and drives gifting and paid upgrades for them.
 * getCardTicket loads the list from the server into CardTicketAdapter, and the adapter's row
 * callbacks open details, gift dialogs, accept or decline screens, or the upgrade flow. An upgrade
 * runs in order: gettaocan fills the tier fields, showselecttaocan sets taocanid, showPopWindow
 * offers payment methods, and onClick starts Alipay, WeChat, UnionPay or CMB payment using the
 * shared orderId and taocanid. Payment results come back through mHandler, onActivityResult,
 * onResp or the "dialog" intent extra read in onResume, and the successful paths refresh the list.
 */
package com.gardatra.ui.activity.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBConstants;
import cmbapi.CMBEventHandler;
import cmbapi.CMBRequest;
import cmbapi.CMBResponse;

import com.alipay.sdk.app.PayTask;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.PayResult;
import com.gardatra.ui.activity.home.huodong.model.AliPayCallBackBean;
import com.gardatra.ui.activity.home.huodong.model.TaocanYuDingBean;
import com.gardatra.ui.activity.home.huodong.model.WeiXinPayCallBackBean;
import com.gardatra.ui.activity.home.huodong.model.ZhaoShangBean;
import com.gardatra.ui.activity.mine.adapter.CardTicketAdapter;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.gardatra.ui.activity.mine.model.ZengSongBean;
import com.gardatra.ui.view.LogManager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the payment popup rows can use this activity as their
 * listener, and CMBEventHandler so the CMB SDK delivers payment results to onResp.
 */
public class MyCardTicketActivity extends BaseActivity implements View.OnClickListener, CMBEventHandler {
    private ProgressDialog mLoadingDialog = null;
    private RecyclerView rv_cardticket;
    private CardTicketAdapter cardTicketAdapter;
    private LinearLayout ll_Close;
    private TextView tv_Title_Top;
    /**
     * App id given to CMBApiFactory when the CMB API object is created in initData.
     */
    private static final String APPID = "YOUR_CMB_APP_ID";
    CMBApi cmbApi = null;
    /**
     * Message code the Alipay worker thread uses to hand its result string to mHandler; the
     * UnionPay path uses 123 instead, so the two cannot collide.
     */
    private static final int SDK_PAY_FLAG = 0x0001;
    /**
     * Endpoint paths below are appended to UrlUtil.getHuoDongUrlHead() by each request method.
     */
    private static final String ZENGSONG = "/api/givingRecords/apply";
    private static final String CHULIDINGDAN = "/api/givingRecords/mealVerify";
    private static final String HUOQUTAOCAN_DETAILS = "/meal/list";
    private static final String GET_MY_CARDTICKET = "/api/meal/myCoupon";
    private static final String ALIPAY = "/pay/alipay";
    private static final String WEICHART = "/pay/payinfo";
    private static final String ZHAOSHANG = "/pay/cmbpayinfo";
    private IWXAPI api;
    /**
     * Static, so the one-second click gate in isSlowEnoughClick is shared by every instance of
     * this activity, not kept per screen.
     */
    private static long lastClickTime1;
    private static final long quarantineTime_flush = 1000L;
    private Context mContext;
    private Gson gson;
    /**
     * Order of the package being upgraded, set from the tapped row; the empty string means none
     * was chosen, and onClick refuses Alipay, WeChat and CMB payment in that case.
     */
    private String orderId = "";
    /**
     * Replaced wholesale by getCardTicket and handed to the adapter again through setlist; every
     * row callback indexes into it by adapter position, so it must match what the adapter shows.
     */
    private List<MyCardTicketBean.DataBean> list = new ArrayList<>();
    private List<MyCardTicketBean.DataBean.ListBean> listsend = new ArrayList<>();
    /**
     * One field shared by every dialog this class builds; each show method overwrites it, and the
     * listeners and sendzengsong dismiss whatever it refers to when they run.
     */
    private Dialog dialog;
    /**
     * The next six fields hold the name, price and id of the tiers at index 1 and 2 of the package
     * list response, filled by gettaocan before showselecttaocan reads them.
     */
    private String haohuaname = "";
    private String baijinname = "";
    private String haohuaprice = "";
    private String baijinprice = "";
    private int taocanid1 = 0;
    private int taocanid2 = 0;
    /**
     * Tier id confirmed in the upgrade dialog and sent as mealId by every payment request; 0 means
     * nothing was confirmed and blocks payment in onClick.
     */
    private int taocanid = 0;
    /**
     * Copy of the "dialog" intent extra; a value of 1 asks onResume to show the upgrade success
     * dialog once.
     */
    private int dialogshow = 0;
    private PopupWindow mPopupWindow;
    private static final int MAX_LOG_LENGTH = 4;
    private int type = 0;
    /**
     * Gate for the gift request: cleared when a request is sent and set back in both onSuccess and
     * onError, so a second tap cannot send a duplicate gift while one is pending.
     */
    private boolean clickdouble = true;

    @Override
    protected void initData() { //数据
        mContext = this;
        gson = new Gson();
        //---------微信------------
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        //---------招行----------
        cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
        cmbApi.handleIntent(getIntent(), MyCardTicketActivity.this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so that onResume's later getIntent sees the new intent's
        // "dialog" extra rather than the original one; the intent is then passed to the CMB SDK in
        // case it carries a payment result.
        setIntent(intent);
        cmbApi.handleIntent(intent, MyCardTicketActivity.this);
    }

    @Override
    protected void initView() { //view
        // Builds the title bar, whose function button opens the gift records screen, and wires the
        // six adapter callbacks before the first list load.
        setContentView(R.layout.activity_mycardticket);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout title_bar_ll_function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        title_bar_ll_function.setVisibility(View.VISIBLE);
        TextView title_bar_tv_function = (TextView) findViewById(R.id.title_bar_tv_function);
        title_bar_tv_function.setText("我的赠送");
        title_bar_tv_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCardTicketActivity.this, MyZengSongtActivity.class));
            }
        });
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title); //顶部条
        tv_Title_Top.setText("套餐列表");
        rv_cardticket = (RecyclerView) findViewById(R.id.rv_cardticket);
        cardTicketAdapter = new CardTicketAdapter(this, list);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        rv_cardticket.setLayoutManager(layoutmanager);
        rv_cardticket.setAdapter(cardTicketAdapter);
        rv_cardticket.setNestedScrollingEnabled(false);
        cardTicketAdapter.setOnItemClickListener(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Rows whose mealIdFlag is "1" do not open; other rows pass their sub-list, the
                // whole row, pay time and plate to the details screen.
                if (!list.get(position).getMealIdFlag().equals("1")) {
                    listsend = list.get(position).getList();
                    Intent intent = new Intent(MyCardTicketActivity.this, MyCardTicketDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardticketlist", (Serializable) listsend);
                    bundle.putSerializable("cardticket", (Serializable) list.get(position));
                    bundle.putString("starttime", list.get(position).getPayTime());
                    bundle.putString("chepai", list.get(position).getPlate());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        //----------赠送接口-----------
        cardTicketAdapter.setOnItemClickListenerzs(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Blocks repeat taps within one second; for example taps at 5000 ms and 5600 ms
                // differ by 600, so only the first opens the gift dialog.
                if (isSlowEnoughClick()) {
                    showDialogZengSong(list.get(position).getOrderId());
                }
            }
        });
        cardTicketAdapter.setOnItemClickListenerjs(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Rows with mealId 2 pass "1", which makes the tier dialog hide the first tier and
                // preselect the second; every other mealId gets both tiers with the first
                // preselected. Both branches store the row's order id first, because the payment
                // requests read it later.
                if (list.get(position).getMealId() == 2) {
                    orderId = list.get(position).getOrderId();
                    gettaocan("1");
                } else {
                    orderId = list.get(position).getOrderId();
                    gettaocan("");
                }

            }
        });
        cardTicketAdapter.setOnItemClickListenerjieshou(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Accepting a gift opens the recipient information screen for that order id.
                startActivity(new Intent(MyCardTicketActivity.this, MyZengSongXinXiActivity.class).putExtra("orderid", list.get(position).getOrderId()));
            }
        });
        cardTicketAdapter.setOnItemClickListenerbujieshou(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Declining a received gift and cancelling a sent one both send status "3" to the
                // same verify endpoint.
                chulidingdan("3", list.get(position).getOrderId());
            }
        });
        cardTicketAdapter.setOnItemClickListenerquxiao(new CardTicketAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                chulidingdan("3", list.get(position).getOrderId());
            }
        });
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyCardTicketActivity.this.finish();
            }
        });
        // First load of the package list; the adapter shows the empty list until the response
        // arrives.
        getCardTicket();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "dialog" extra is reset to 0 on the intent itself, so the success dialog appears
        // only on the first resume after it is set; the list is then reloaded on every resume.
        dialogshow = getIntent().getIntExtra("dialog", 0);
        if (dialogshow == 1) {
            dialogshow = 0;
            getIntent().putExtra("dialog", 0);
            showSuccessDialog("恭喜您：套餐升级成功！");
        }
        getCardTicket();
    }

    /**
     * 获取我的套餐
     */
    private void getCardTicket() {
        // Posts the member id and phone; only code 200 replaces the list and updates the adapter,
        // and any other code leaves the old rows on screen. There is no onError override, so a
        // network failure changes nothing.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + GET_MY_CARDTICKET)
                .params("uid", UserInfoUtil.getMemberId(this))
                .params("phone", UserInfoUtil.getUserPhoneNum(this))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MyCardTicketBean myCardTicketBean = new Gson().fromJson(response.body(), MyCardTicketBean.class);
                        if (myCardTicketBean.getCode() == 200) {
                            list = myCardTicketBean.getData();
                            cardTicketAdapter.setlist(list);
                        }
                    }
                });
    }

    /**
     * 赠送
     */
    private void sendzengsong(String mobile, String orderId) {
        // Sends a gift of the given order to the recipient phone on behalf of the current member,
        // tagged with the buyer's id and phone.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ZENGSONG)
                .params("purchaserUid", UserInfoUtil.getMemberId(this))
                .params("purchaserPhone", UserInfoUtil.getUserPhoneNum(this))
                .params("recipientPhone", mobile)
                .params("orderId", orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ZengSongBean zengSongBean = new Gson().fromJson(response.body(), ZengSongBean.class);
                        // Reset before the success check, so after a failure message the user can
                        // correct the number and submit again in the same dialog.
                        clickdouble = true;
                        if (zengSongBean.getSuccess()) {
                            // On success the gift input dialog is closed, the list reloaded to
                            // reflect the gifted package, and the SMS share dialog opened, which
                            // replaces the dialog field.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getCardTicket();
                            showDialogzengsong();
                        } else {
                            Toast.makeText(MyCardTicketActivity.this, zengSongBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        clickdouble = true;
                    }
                });
    }

    /**
     * 处理订单
     */
    private void chulidingdan(String status, String orderid) {
        // Posts a status code and order id; success reloads the list, failure shows the server's
        // message as a toast.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + CHULIDINGDAN)
                .params("status", status)
                .params("orderId", orderid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ZengSongBean zengSongBean = new Gson().fromJson(response.body(), ZengSongBean.class);
                        if (zengSongBean.getSuccess()) {
                            getCardTicket();
                        } else {
                            Toast.makeText(MyCardTicketActivity.this, zengSongBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 获取套餐信息
     */
    private void gettaocan(String shengji) {
        // Fetches the full package list; only index 1 and 2 are used, so a response needs at least
        // three entries. For example a three-entry list fills both tiers, while a two-entry list
        // opens no dialog and shows nothing.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + HUOQUTAOCAN_DETAILS)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        TaocanYuDingBean taocanBeans = new Gson().fromJson(response.body(), TaocanYuDingBean.class);
                        if (taocanBeans.getCode() == 200) {
                            if (taocanBeans.getData().size() > 2) {
                                haohuaprice = "￥" + taocanBeans.getData().get(1).getPrice();
                                baijinprice = "￥" + taocanBeans.getData().get(2).getPrice();
                                haohuaname = taocanBeans.getData().get(1).getTitle();
                                baijinname = taocanBeans.getData().get(2).getTitle();
                                taocanid1 = taocanBeans.getData().get(1).getId();
                                taocanid2 = taocanBeans.getData().get(2).getId();
                                // The dialog is opened only after all six tier fields are set,
                                // since showselecttaocan reads them directly.
                                showselecttaocan(shengji);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result returned after UPPayAssistEx.startPay, but runs for any request code;
        // a null data intent returns early without a dialog.
        if (data == null) {
            return;
        }
        String msg = "";
        // Maps "success", "fail" and "cancel" case-insensitively to messages; any other value
        // shows the result dialog with an empty message.
        String payResult = data.getExtras().getString("pay_result");
        if (payResult.equalsIgnoreCase("success")) {
            msg = "支付成功！";
        } else if (payResult.equalsIgnoreCase("fail")) {
            msg = "支付失败！";
        } else if (payResult.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 升级套餐选择
     */
    private void showselecttaocan(String shengji) {
        // One-element array so the anonymous click listeners can change the selection; it starts
        // at the first tier and is copied into taocanid only when the user confirms.
        final int[] selecttaocanid = {taocanid1};
        dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_shengjitaocan, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dialog width is 80 percent of the display width, for example 864 px on a 1080 px screen;
        // height wraps the content.
        layoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        LinearLayout dialog_haohua_ly = (LinearLayout) view.findViewById(R.id.dialog_haohua_ly);
        LinearLayout dialog_baijin_ly = (LinearLayout) view.findViewById(R.id.dialog_baijin_ly);
        final TextView dialog_haohua_name = (TextView) view.findViewById(R.id.dialog_haohua_name);
        final TextView dialog_haohua_xianjia = (TextView) view.findViewById(R.id.dialog_haohua_xianjia);
        final TextView dialog_haohua_shiyong = (TextView) view.findViewById(R.id.dialog_haohua_shiyong);
        final TextView dialog_baijin_name = (TextView) view.findViewById(R.id.dialog_baijin_name);
        final TextView dialog_baijin_xianjia = (TextView) view.findViewById(R.id.dialog_baijin_xianjia);
        final TextView dialog_baijin_shiyong = (TextView) view.findViewById(R.id.dialog_baijin_shiyong);
        TextView tv_close = (TextView) view.findViewById(R.id.close);
        TextView tv_sure = (TextView) view.findViewById(R.id.sure);
        dialog_haohua_name.setText(haohuaname);
        dialog_baijin_name.setText(baijinname);
        dialog_haohua_xianjia.setText(haohuaprice);
        dialog_baijin_xianjia.setText(baijinprice);
        // Upgrade from mealId 2: the first tier is hidden, the second preselected and styled as
        // selected, so the user can only pick the second tier.
        if (shengji.equals("1")) {
            dialog_haohua_ly.setVisibility(View.GONE);
            selecttaocanid[0] = taocanid2;
            dialog_baijin_ly.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
            dialog_baijin_name.setTextColor(getResources().getColor(R.color.white));
            dialog_baijin_xianjia.setTextColor(getResources().getColor(R.color.white));
            dialog_baijin_shiyong.setTextColor(getResources().getColor(R.color.white));
        }
        // Selecting a tier updates the pending choice and swaps the highlight styling between the
        // two panels.
        dialog_haohua_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecttaocanid[0] = taocanid1;
                dialog_haohua_ly.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                dialog_baijin_ly.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                dialog_haohua_name.setTextColor(getResources().getColor(R.color.white));
                dialog_haohua_xianjia.setTextColor(getResources().getColor(R.color.white));
                dialog_haohua_shiyong.setTextColor(getResources().getColor(R.color.white));
                dialog_baijin_name.setTextColor(getResources().getColor(R.color.black));
                dialog_baijin_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                dialog_baijin_shiyong.setTextColor(getResources().getColor(R.color.grey));
            }
        });
        dialog_baijin_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selecttaocanid[0] = taocanid2;
                dialog_haohua_ly.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                dialog_baijin_ly.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                dialog_haohua_name.setTextColor(getResources().getColor(R.color.black));
                dialog_haohua_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                dialog_haohua_shiyong.setTextColor(getResources().getColor(R.color.grey));
                dialog_baijin_name.setTextColor(getResources().getColor(R.color.white));
                dialog_baijin_xianjia.setTextColor(getResources().getColor(R.color.white));
                dialog_baijin_shiyong.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only confirming copies the choice into taocanid and opens the payment popup;
                // closing the dialog leaves taocanid at its previous value.
                taocanid = selecttaocanid[0];
                dialog.dismiss();
                showPopWindow();
            }
        });
        dialog.show();
    }

    /**
     * 成功提示弹窗
     */
    private void showSuccessDialog(String message) {
        // Success message dialog half the display width wide; tapping its content closes it.
        dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_fuwu_success, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        LinearLayout dialog_success = (LinearLayout) view.findViewById(R.id.dialog_success);
        TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);
        dialog_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog_text.setText("" + message);
        dialog.show();
    }

    /**
     * 赠送成功
     */
    private void showDialogzengsong() {
        // Shown after a successful gift: its button closes the dialog and opens a Umeng share
        // board limited to SMS.
        dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_zengsong_success, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        LinearLayout dialog_success = (LinearLayout) view.findViewById(R.id.dialog_success);
        Button btn_duanxin = (Button) view.findViewById(R.id.btn_duanxin);
        btn_duanxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new ShareAction(MyCardTicketActivity.this).setDisplayList(SHARE_MEDIA.SMS)
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // The share text embeds the user's phone number as the invitation
                                // code, and results go to umShareListener.
                                new ShareAction(MyCardTicketActivity.this).setPlatform(share_media)//传入平台
                                        .setCallback(umShareListener)
                                        .withText("我在这里养车一年只需几百元钱，平台式服务模式，省钱更省心，邀请好友参与活动更有现金奖励！省到就是赚到，一起来赚钱呀。邀请码" + UserInfoUtil.getUserPhoneNum(MyCardTicketActivity.this) + " 详情点击：http://app.example/download")
                                        .share();
                            }
                        }).open();
            }
        });
        dialog.show();
    }

    /**
     * Share callbacks; only a finished share is logged, and start, error and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 赠送弹窗
     */
    private void showDialogZengSong(final String sendoderid) {
        // Gift dialog for one order id; close and cancel only dismiss, confirm validates the phone
        // and sends the gift.
        dialog = new Dialog(this, R.style.my_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View zengSongView = inflater.inflate(R.layout.dialog_zengsong, null);
        dialog.setContentView(zengSongView);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        RelativeLayout rl_pop_close = (RelativeLayout) zengSongView.findViewById(R.id.rl_pop_close);
        Button btn_quxiao = (Button) zengSongView.findViewById(R.id.btn_quxiao);
        Button btn_sure = (Button) zengSongView.findViewById(R.id.btn_sure);
        final EditText et_phone = (EditText) zengSongView.findViewById(R.id.et_phone);
        rl_pop_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is trimmed at both ends and must be exactly 11 characters; for
                // example "138 0000 0000" is 13 characters with its inner spaces and is rejected
                // with a toast.
                if (et_phone.getText().toString().trim().equals("") || et_phone.getText().toString().trim().length() != 11) {
                    Toast.makeText(MyCardTicketActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                } else {
                    // Combined with sendzengsong resetting clickdouble, repeated taps while a
                    // request is pending are ignored.
                    if (clickdouble) {
                        clickdouble = false;
                        sendzengsong(et_phone.getText().toString().trim(), sendoderid);
                    }
                }
            }
        });
        dialog.show();
    }

    private void showPopWindow() {
        // Full-screen focusable popup listing payment methods; outside touches do not close it,
        // only the title row or a started payment does.
        View commit = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        mPopupWindow = new PopupWindow(commit, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(commit);
        mPopupWindow.setOutsideTouchable(false);

        /*标题*/
        LinearLayout ll_title_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_title_pop_commit);
        /*支付宝*/
        LinearLayout ll_alipay_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_alipay_pop_commit);
        /*建行*/
        LinearLayout ll_jianhang_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_jianhang_pop_commit);
        /*微信*/
        LinearLayout ll_weixin_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_weixin_pop_commit);
        /*银联*/
        LinearLayout ll_yinlian_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_yinlian_pop_commit);
        /*招行*/
        LinearLayout ll_zhaoshang_pop_commit = (LinearLayout) commit.findViewById(R.id.ll_zhaoshang_pop_commit);

        // The CCB row is hidden but still given this activity as listener, like the other rows.
        ll_jianhang_pop_commit.setVisibility(View.GONE);
        ll_title_pop_commit.setOnClickListener(this);
        ll_alipay_pop_commit.setOnClickListener(this);
        ll_jianhang_pop_commit.setOnClickListener(this);
        ll_weixin_pop_commit.setOnClickListener(this);
        ll_yinlian_pop_commit.setOnClickListener(this);
        ll_zhaoshang_pop_commit.setOnClickListener(this);
        View rootview = LayoutInflater.from(mContext).inflate(R.layout.activity_commit, null);
        mPopupWindow.showAtLocation(rootview, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Alipay, WeChat and CMB each require a non-empty orderId and a nonzero taocanid, and show
        // a toast naming which one is missing; the UnionPay row starts yinlianpay without these
        // checks.
        switch (v.getId()) {
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit://支付宝
                if (!orderId.equals("")) {
                    if (taocanid != 0) {
                        ailipay();
                    } else {
                        Toast.makeText(this, "未选择套餐，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "未获取到该套餐，请重新进入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_weixin_pop_commit://微信
                if (!orderId.equals("")) {
                    if (taocanid != 0) {
                        wechartpay();
                    } else {
                        Toast.makeText(this, "未选择套餐，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "未获取到该套餐，请重新进入", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_yinlian_pop_commit:// 银联
                yinlianpay();
                break;
            case R.id.ll_zhaoshang_pop_commit:
                if (!orderId.equals("")) {
                    if (taocanid != 0) {
                        cmbpay();
                    } else {
                        Toast.makeText(this, "未选择套餐，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "未获取到该套餐，请重新进入", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void ailipay() {
        // Posts orderId, isUpdate=true and the chosen mealId; on success the returned order string
        // is paid through PayTask on a new thread, because PayTask.pay blocks until the Alipay
        // flow ends. The popup is dismissed as soon as the thread starts, and the result arrives
        // later in mHandler.
        if (isAliPayAvilible(mContext)) {
            OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ALIPAY)
                    .params("orderId", orderId)
                    .params("isUpdate", true)
                    .params("mealId", taocanid)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            AliPayCallBackBean aliPayCallBackBean = gson.fromJson(response.body(), AliPayCallBackBean.class);
                            final String orderInfo = aliPayCallBackBean.getData();
                            if (aliPayCallBackBean.isSuccess()) {
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(MyCardTicketActivity.this);
                                        String result = alipay.pay(orderInfo, true);
                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };
                                // 在子线程中调起支付
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                mPopupWindow.dismiss();
                            }
                        }
                    });
        } else {
            // Without an installed Alipay app no request is sent, only the custom toast.
            toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }
    }

    private void wechartpay() {
        // Same request parameters as the Alipay path; the server's data fills the WeChat PayReq.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + WEICHART)
                .params("orderId", orderId)
                .params("isUpdate", true)
                .params("mealId", taocanid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        WeiXinPayCallBackBean weiXinPayCallBackBean = gson.fromJson(response.body(), WeiXinPayCallBackBean.class);
                        if (weiXinPayCallBackBean.isSuccess()) {
                            weiXinPayCallBackBean.getData().getRetcode().equals("1");
                            PayReq req = new PayReq();
                            req.appId = weiXinPayCallBackBean.getData().getAppid();
                            req.partnerId = weiXinPayCallBackBean.getData().getPartnerid();
                            req.prepayId = weiXinPayCallBackBean.getData().getPrepayid();
                            req.nonceStr = weiXinPayCallBackBean.getData().getNoncestr();
                            req.timeStamp = weiXinPayCallBackBean.getData().getStamp();
                            // "Sign=WXPay" is the fixed package value the WeChat app payment API
                            // expects.
                            req.packageValue = "Sign=WXPay";
                            req.sign = weiXinPayCallBackBean.getData().getSign();
                            // extData is returned with the WeChat payment response, letting the
                            // result handler tell this upgrade payment apart from other payments.
                            req.extData = "shengjitaocan";
                            api.sendReq(req);
                            mPopupWindow.dismiss();
                        } else if (!weiXinPayCallBackBean.isSuccess()) {
                            // On failure the toast shows the desc field from the response data.
                            toastUtil.setMessage(mContext, weiXinPayCallBackBean.getData().getDesc() + "", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }

    private void cmbpay() {
        // The server builds the CMB request data for the order and chosen tier; the popup is
        // closed before the CMB app or page is opened.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + ZHAOSHANG)
                .params("orderId", orderId)
                .params("isUpdate", true)
                .params("mealId", taocanid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ZhaoShangBean zhaoShangBean = gson.fromJson(response.body(), ZhaoShangBean.class);
                        if (zhaoShangBean.isSuccess()) {
                            String jsonData = zhaoShangBean.getJsonRequestData();
                            mPopupWindow.dismiss();
                            jumpToCMBApp(jsonData);
                        } else if (!zhaoShangBean.isSuccess()) {
                            toastUtil.setMessage(mContext, zhaoShangBean.getMsg() + "", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }

    /**
     * Created on the main thread as a field, so its messages run there and can update dialogs and
     * toasts.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Alipay result: status "9000" reloads the list and shows the upgrade success
                    // dialog, "8000" means the result is still being confirmed, and every other
                    // status is treated as failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000时按支付成功处理
                    if (TextUtils.equals(resultStatus, "9000")) {
                        getCardTicket();
                        showSuccessDialog("恭喜您：套餐升级成功！");
                    } else {
                        // "8000" 表示支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(MyCardTicketActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值按支付失败处理
                            Toast.makeText(MyCardTicketActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                case 123: {
                    // mLoadingDialog is created in yinlianpay before the thread that sends message
                    // 123 starts, so it exists when that message arrives.
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // A non-empty transaction number closes the payment popup and starts the
                    // UnionPay plugin, whose result later arrives in onActivityResult; a null or
                    // empty one shows a network error dialog.
                    if (msg.obj != null && ((String) msg.obj).length() != 0) {
                        String tn = (String) msg.obj;
                        if (mPopupWindow != null) {
                            mPopupWindow.dismiss();
                        }
                        UPPayAssistEx.startPay(MyCardTicketActivity.this, null, null, tn.trim(), "01");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyCardTicketActivity.this);
                        builder.setTitle("错误提示");
                        builder.setMessage("网络连接失败,请重试!");
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    private void yinlianpay() {
        // Shows a non-cancellable-looking progress dialog, then a worker thread posts the fixed
        // transaction number from the comment to mHandler as message 123.
        mLoadingDialog = ProgressDialog.show(mContext, "", "正在努力的获取数据中,请稍候...", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //使用固定的交易流水号
                Message msg = mHandler.obtainMessage();
                msg.obj = "769097213749971670320";
                msg.what = 123;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 通过传入的字符串跳转到招商银行APP
     *
     * @param msg 将该值放入request的requestData字段内，跳转招行APP完成支付
     */
    private void jumpToCMBApp(String msg) {
        // Builds the CMB request from the server's JSON; if the jump URL were empty it would stop
        // with a toast before calling the SDK.
        CMBRequest cmbRequest = getCMBRequestByInput(msg);
        if (TextUtils.isEmpty(cmbRequest.CMBJumpAppUrl)) {
            Toast.makeText(MyCardTicketActivity.this, "调用失败,cmbJumpUrl不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The stored CMB order id is cleared before sending; an IllegalArgumentException
            // thrown by sendReq is shown as a toast instead of crashing.
            UserInfoUtil.setZhaoShangOrderId(this, "");
            cmbApi.sendReq(cmbRequest);
        } catch (IllegalArgumentException ex) {
            android.widget.Toast.makeText(MyCardTicketActivity.this, ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }


    /*
     * 创建招行API请求对象，并进行初始化
     */
    private CMBRequest getCMBRequestByInput(String msg) {
        // Puts the server JSON into requestData and sets both the app jump URL and the H5 payment
        // URL, with method "pay" and the navigation bar shown.
        CMBRequest req = new CMBRequest();
        req.requestData = msg;
        req.CMBJumpAppUrl = "cmbmobilebank://CMBLS/FunctionJump?action=gofuncid&funcid=200013&serverid=CMBEUserPay&requesttype=post&cmb_app_trans_parms_start=here";
        req.CMBH5Url = "https://netpay.cmbchina.com/netpayment/BaseHttp.dll?H5PayJsonSDK";
        req.method = "pay";

        req.isShowNavigationBar = true;
        return req;
    }

    /*
     * 招行API操作结果的回调
     */
    @Override
    public void onResp(CMBResponse response) {
        // respCode 0 reloads the list and shows the upgrade success dialog; every response,
        // including failures, is logged to logcat and added to the front of LogManager.
        Log.d(CMBConstants.TAG, "MainActivity-onResp 进入:");
        if (response.respCode == 0) {
            getCardTicket();
            showSuccessDialog("恭喜您：套餐升级成功！");
        }
        String logText = String.format("onResp：respcode:%s.respmsg:%s", response.respCode, response.respMsg);
        LogManager.getInstance().addFirst(logText);
        Log.d(CMBConstants.TAG, "Mainactivity-onResp-resMsg= " + logText);
    }


    /**
     * Returns true and records the time only when at least 1000 ms have passed since the last
     * accepted click, so rejected taps do not extend the wait; taps at 0, 500 and 1000 ms give
     * true, false, true.
     */
    public static synchronized boolean isSlowEnoughClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime1 < quarantineTime_flush) {
            return false;
        }
        lastClickTime1 = time;
        return true;
    }
}
