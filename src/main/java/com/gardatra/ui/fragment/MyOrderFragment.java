/*
 * Shows the signed-in user's latest order of each of seven order kinds as one card per kind, and
 * lets the user pay, cancel, delete, comment on or inspect that order. onResume calls getData,
 * which fetches one MyOrderBean for the current city and phone number and hands it to mHandler for
 * rendering. Every card is redrawn from that single shared bean, and the click listeners read the
 * bean again when tapped. Each action calls a small request method that calls getData again on
 * result code "1", so the page follows the server. Pay buttons that open the payment popup first
 * store orderId and from; the popup rows route back into onClick, which reads both fields to pick
 * an endpoint.
 */
package com.gardatra.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.MarkOrderRecordRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JianCheInfoImgBean;
import com.gardatra.model.MainTainOrderBean;
import com.gardatra.model.MyOrderBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.model.YYJCOrderBean;
import com.gardatra.ui.activity.home.jnfk.PayRecordActivity;
import com.gardatra.ui.activity.home.jnfk.PayResultActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJCommentActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJOrderRecordActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJScanVoucherActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolCommentActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolDetailActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DriverSchoolOrderActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLCommentActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolPLOrderActivity;
import com.gardatra.ui.activity.home.yyby.CommentActivity;
import com.gardatra.ui.activity.home.yyby.MainTainRecordActivity;
import com.gardatra.ui.activity.home.yyby.OrderDetailsActivity;
import com.gardatra.ui.activity.home.yyjc.OrderListActivity;
import com.gardatra.ui.activity.mark.MarkExpressActivity;
import com.gardatra.ui.activity.mark.MarkOrderCouldCommentActivity;
import com.gardatra.ui.activity.mark.MarkOrderRecordActivity;
import com.gardatra.ui.activity.mark.MarkRecordDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

/**
 * Serves as the click listener for both the section cards and the payment popup rows, so onClick
 * tells the two groups apart only by view id.
 */
public class MyOrderFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = MyOrderFragment.class.getSimpleName();


    /**
     * Request paths appended to UrlUtil.getDataUrlHead(). The order-list path is followed by the
     * city id, a slash and the user's phone number; the delete, cancel and confirm paths are
     * followed by an order id.
     */
    private static final String GET_MY_ORDER_URL = "/rest/order/order/";//我的订单
    private static final String DELETE_JNFK_ORDER_URL = "/rest/payfine/delete/";//删除缴纳罚款订单
    private static final String CANCEL_URL = "/rest/mall/deleteorder/";//取消商城订单
    private static final String CONFIRM_RECEIVE_URL = "/rest/mall/okorder/";//确认收货
    private static final String GET_RED_PACKET_PIC_URL = "/rest/checkcar/getpicurlbytype/";//获取检车红包图片
    private static final String DELETE_ORDER_URL = "/rest/school/deleteorderbyid/";//删除培训订单

    /**
     * Unlike the other paths, this one is built from the maintenance URL head rather than the data
     * head. It is fixed once, when the class loads, and completed with the YYBY project order's id
     * when a delete is confirmed.
     */
    private static final String DELETE_ORDER_RECORD_URL = UrlUtil.getMainTainUrlHead() + "/rest/yyby/deleteorder/";

    /**
     * Tags stored in from when a pay button opens the payment popup. onClick compares from with
     * these values to choose the Alipay, bank or WeChat endpoint for that section.
     */
    private static final int JNFK = 0x01;
    private static final int YYJC = 0x02;
    private static final int YYBY = 0X03;
    private static final int JXDD = 0X04;
    private static final int JFSC = 0X05;
    private static final int LMSJ = 0X06;

    /**
     * Plays the same role as the tags above, for the YYPL card's pay button.
     */
    private static final int YYPL = 0X07;

    /**
     * Default what for Alipay results posted to mHandler. YYJC payments replace it with 12354 so
     * that the handler shows a result toast only for them; any other value only triggers a
     * re-render.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Completed with the JXDD order's id by deleteJXDD.
     */
    private static final String DELETE_URL = "/rest/school/deleteschoolorder/";//删除驾校订单

    /**
     * WeChat API handle, created and registered in initView. The WeChat branch of onClick sends
     * its PayReq through it.
     */
    private IWXAPI api;

    /**
     * Placeholder at the top of the layout. It is shown only when the device runs exactly KitKat
     * and hidden on later versions; initView and onResume both apply this rule.
     */
    private View status_bar_content;

    private Gson gson;

    /**
     * Set together with orderId by each popup-opening pay button just before showPopWindow. It
     * holds 0 until the first such click and keeps its last value afterwards.
     */
    private int from = 0;//判断是哪里的支付请求

    /**
     * Order id of the pending payment. onClick appends it to whichever payment endpoint from
     * selects.
     */
    private String orderId;

    private Context mContext;

    /**
     * Replaced by every showPopWindow call. The payment callbacks and the title row dismiss
     * whichever popup is current.
     */
    private PopupWindow mPopupWindow;

    /**
     * Latest parsed order summary, shared by the renderer and by every listener. Listeners read it
     * when tapped instead of capturing values, so a tap acts on the most recent load.
     */
    private MyOrderBean myOrderBean = null;

    /**
     * Switched between Loading, Empty, Error and Success by getData, the render step and the
     * request callbacks.
     */
    private LoadingLayout loadingLayout;

    private Button btn_LMSJ_Comment, btn_YYBY_Delete, btn_JFSC_Cancel, btn_LMSJ_Scan, btn_JFSC_Pay, btn_LMSJ_Pay, btn_LMSJ_Cancel, btn_YYBY_Pay, btn_YYJC_Pay, btn_YYJC_Cancel, btn_JNFK_Deleted, btn_JNFK_Pay, btn_JXDD_Delete, btn_JXDD_Comment, btn_YYPL_Delete, btn_YYPL_Pay, btn_YYPL_Comment;

    private TextView btn_JNFK_Scan;

    private TextView tv_JFSC_Order_Id, tv_YYJC_CheckPrice, tv_JFSC_Total_Count, tv_LMSJ_Total_Count, tv_LMSJ_Order_Id, tv_LMSJ_Detail_Count, tv_JFSC_Total_Price, tv_LMSJ_Total_Price, tv_LMSJ_Detail_Price, tv_LMSJ_Detail_Type, tv_LMSJ_Detail_Title, tv_JFSC_Status, tv_YYBY_Goods_Count, tv_YYBY_Total_Price, tv_JFSC_Count, tv_JNFK_Punish_Num, tv_JNFK_Status, tv_JNFK_Count, tv_JNFK_Punish_Name, tv_JNFK_Phone, tv_JNFK_Time, tv_JNFK_Money, tv_YYJC_Count, tv_YYJC_Status, tv_YYJC_CarNum, tv_YYJC_CheckDate, tv_YYJC_CheckType, tv_YYJC_Station_Name, tv_YYJC_UserPhone, tv_YYJC_UserName;

    private TextView tv_YYBY_Count, tv_LMSJ_Count, tv_LMSJ_Status;

    private TextView tv_YYPL_Count, tv_YYPL_OrderNum, tv_YYPL_Status, tv_YYPL_PlName, tv_YYPL_Phone, tv_YYPL_Date, tv_YYPL_Time, tv_YYPL_Money;

    private ImageView img_LMSJ_Detail_Img, img_YYJC_RedPacket, img_YYBY_Img1, img_YYBY_Img2, img_YYBY_Img3;

    /**
     * Product list of the JFSC card. It receives a new adapter built from the mall order's items
     * on each render.
     */
    private ListView detail_ListView;

    /**
     * Full-screen image that getPic fills with the red packet picture and makes visible.
     */
    private ImageView full_screen;

    /**
     * Creates the shared helpers, binds every view of the seven cards and the title bar, and
     * leaves the page in the Loading state. No request is made here; onResume starts the first
     * load.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        gson = new Gson();
        // The same app id string is used to create the handle and to register it, which must
        // happen before api.sendReq can launch WeChat payments.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");

        View view = inflater.inflate(R.layout.fragment_my_order, container, false);

        status_bar_content = view.findViewById(R.id.status_bar_content);
        // Below KitKat neither branch runs, so the placeholder keeps the visibility set in the
        // layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }


        loadingLayout = view.findViewById(R.id.loading_layout);

        ll_JNFK = view.findViewById(R.id.ll_my_order_jnfk);
        tv_JNFK_Count = view.findViewById(R.id.tv_my_order_jnfk_count);
        tv_JNFK_Punish_Num = view.findViewById(R.id.tv_my_order_jnfk_punish_num);
        tv_JNFK_Status = view.findViewById(R.id.tv_my_order_jnfk_status);
        tv_JNFK_Punish_Name = view.findViewById(R.id.tv_my_order_jnfk_punish_name);
        tv_JNFK_Phone = view.findViewById(R.id.tv_my_order_jnfk_phone);
        tv_JNFK_Time = view.findViewById(R.id.tv_my_order_jnfk_time);
        tv_JNFK_Money = view.findViewById(R.id.tv_my_order_jnfk_money);
        btn_JNFK_Deleted = view.findViewById(R.id.btn_my_order_jnfk_delete);
        btn_JNFK_Pay = view.findViewById(R.id.btn_my_order_jnfk_pay);
        btn_JNFK_Scan = view.findViewById(R.id.btn_my_order_jnfk_scan);

        ll_YYJC = view.findViewById(R.id.ll_my_order_yyjc);
        tv_YYJC_Count = view.findViewById(R.id.tv_my_order_yyjc_count);
        tv_YYJC_Status = view.findViewById(R.id.tv_my_order_yyjc_status);
        tv_YYJC_Station_Name = view.findViewById(R.id.tv_my_order_yyjc_station_name);
        tv_YYJC_UserName = view.findViewById(R.id.tv_my_order_yyjc_name);
        tv_YYJC_UserPhone = view.findViewById(R.id.tv_my_order_yyjc_phone);
        tv_YYJC_CheckDate = view.findViewById(R.id.tv_my_order_yyjc_date);
        tv_YYJC_CarNum = view.findViewById(R.id.tv_my_order_yyjc_car_num);
        tv_YYJC_CheckType = view.findViewById(R.id.tv_my_order_yyjc_check_type);
        tv_YYJC_CheckPrice = view.findViewById(R.id.tv_my_order_yyjc_price);
        img_YYJC_RedPacket = view.findViewById(R.id.img_my_order_yyjc_red_packet);
        btn_YYJC_Cancel = view.findViewById(R.id.btn_my_order_yyjc_cancel);
        btn_YYJC_Pay = view.findViewById(R.id.btn_my_order_yyjc_pay);

        full_screen = view.findViewById(R.id.img_my_order_fullsrceen);

        ll_YYBY = view.findViewById(R.id.ll_my_order_yyby);
        tv_YYBY_Count = view.findViewById(R.id.tv_my_order_yyby_count);
        tv_YYBY_Factory_Name = view.findViewById(R.id.tv_my_order_yyby_factory_name);
        tv_YYBY_Num = view.findViewById(R.id.tv_my_order_yyby_num);
        rl_YYBY_Img = view.findViewById(R.id.rl_my_order_yyby_img);
        img_YYBY_Img1 = view.findViewById(R.id.img_my_order_yyby_img1);
        img_YYBY_Img2 = view.findViewById(R.id.img_my_order_yyby_img2);
        img_YYBY_Img3 = view.findViewById(R.id.img_my_order_yyby_img3);
        tv_YYBY_Goods_Count = view.findViewById(R.id.tv_my_order_yyby_goods_count);
        tv_YYBY_Total_Price = view.findViewById(R.id.tv_my_order_yyby_total_price);
        btn_YYBY_Delete = view.findViewById(R.id.btn_my_order_yyby_delete);
        btn_YYBY_Pay = view.findViewById(R.id.btn_my_order_yyby_pay);

        ll_JXDD = view.findViewById(R.id.ll_my_order_jxdd);
        tv_JXDD_Count = view.findViewById(R.id.tv_my_order_jxdd_count);
        ll_JXDD_School_Location_Layout = view.findViewById(R.id.ll_my_order_jxdd_school_location_layout);
        tv_JXDD_School_Location = view.findViewById(R.id.tv_my_order_jxdd_school_location);
        tv_JXDD_Status = view.findViewById(R.id.tv_my_order_jxdd_status);
        ll_JXDD_School_Detail_Layout = view.findViewById(R.id.ll_my_order_jxdd_detail_layout);
        tv_JXDD_User_Name = view.findViewById(R.id.tv_my_order_jxdd_user_name);
        tv_JXDD_User_Phone = view.findViewById(R.id.tv_my_order_jxdd_user_phone);
        tv_JXDD_School_Name = view.findViewById(R.id.tv_my_order_jxdd_school_name);
        tv_JXDD_Type = view.findViewById(R.id.tv_my_order_jxdd_type);
        tv_JXDD_School_Tel = view.findViewById(R.id.tv_my_order_jxdd_school_tel);
        tv_JXDD_Price = view.findViewById(R.id.tv_my_order_jxdd_price);
        btn_JXDD_Delete = view.findViewById(R.id.btn_my_order_jxdd_delete);
        btn_JXDD_Comment = view.findViewById(R.id.btn_my_order_jxdd_comment);

        ll_JFSC = view.findViewById(R.id.ll_my_order_jfsc);
        tv_JFSC_Count = view.findViewById(R.id.tv_my_order_jfsc_count);
        tv_JFSC_Order_Id = view.findViewById(R.id.tv_my_order_jfsc_orderid);
        tv_JFSC_Status = view.findViewById(R.id.tv_my_order_jfsc_status);
        detail_ListView = view.findViewById(R.id.rl_my_order_jfsc_listview);
        tv_JFSC_Total_Count = view.findViewById(R.id.tv_my_order_jfsc_total_count);
        tv_JFSC_Total_Price = view.findViewById(R.id.tv_my_order_jfsc_total_price);
        btn_JFSC_Cancel = view.findViewById(R.id.btn_my_order_jfsc_cancel_order);
        btn_JFSC_Pay = view.findViewById(R.id.btn_my_order_jfsc_pay_order);

        ll_LMSJ = view.findViewById(R.id.ll_my_order_lmsj);
        tv_LMSJ_Count = view.findViewById(R.id.tv_my_order_lmsj_count);
        tv_LMSJ_Order_Id = view.findViewById(R.id.tv_my_order_lmsj_orderid);
        tv_LMSJ_Status = view.findViewById(R.id.tv_my_order_lmsj_status);
        rl_LMSJ_Detail_Layout = view.findViewById(R.id.rl_my_order_lmsj_detail_layout);
        img_LMSJ_Detail_Img = view.findViewById(R.id.img_my_order_lmsj_detail_layout_img);
        tv_LMSJ_Detail_Title = view.findViewById(R.id.tv_my_order_lmsj_detail_layout_title);
        tv_LMSJ_Detail_Type = view.findViewById(R.id.tv_my_order_lmsj_detail_layout_type);
        tv_LMSJ_Detail_Count = view.findViewById(R.id.tv_my_order_lmsj_detail_layout_count);
        tv_LMSJ_Detail_Price = view.findViewById(R.id.tv_my_order_lmsj_detail_layout_price);
        tv_LMSJ_Total_Count = view.findViewById(R.id.tv_my_order_lmsj_total_count);
        tv_LMSJ_Total_Price = view.findViewById(R.id.tv_my_order_lmsj_total_price);
        btn_LMSJ_Cancel = view.findViewById(R.id.btn_my_order_lmsj_cancel_order);
        btn_LMSJ_Pay = view.findViewById(R.id.btn_my_order_lmsj_pay_order);
        btn_LMSJ_Scan = view.findViewById(R.id.btn_my_order_lmsj_record_scan);
        btn_LMSJ_Comment = view.findViewById(R.id.btn_my_order_lmsj_record_comment);

        ll_YYPL = view.findViewById(R.id.ll_my_order_yypl);
        tv_YYPL_Count = view.findViewById(R.id.tv_my_order_yypl_count);
        tv_YYPL_OrderNum = view.findViewById(R.id.item_yypl_num);
        tv_YYPL_Status = view.findViewById(R.id.item_yypl_status);
        tv_YYPL_PlName = view.findViewById(R.id.item_yypl_name);
        tv_YYPL_Phone = view.findViewById(R.id.item_yypl_phone);
        tv_YYPL_Date = view.findViewById(R.id.item_yypl_date);
        tv_YYPL_Time = view.findViewById(R.id.item_yypl_time);
        tv_YYPL_Money = view.findViewById(R.id.item_yypl_money);
        btn_YYPL_Delete = view.findViewById(R.id.item_yypl_delete);
        btn_YYPL_Pay = view.findViewById(R.id.item_yypl_pay);
        btn_YYPL_Comment = view.findViewById(R.id.item_yypl_comment);

        // Only the card containers are routed to this fragment's onClick, which opens each kind's
        // full order list. The action buttons inside the cards get their own listeners during
        // rendering.
        ll_JNFK.setOnClickListener(this);
        ll_YYJC.setOnClickListener(this);
        ll_YYBY.setOnClickListener(this);
        ll_JXDD.setOnClickListener(this);
        ll_JFSC.setOnClickListener(this);
        ll_LMSJ.setOnClickListener(this);
        ll_YYPL.setOnClickListener(this);

        LinearLayout title_bar_ll_location = (LinearLayout) view.findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) view.findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) view.findViewById(R.id.title_bar_tv_title);
        // This screen shows only a title in its bar, so the location and back controls are hidden.
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.GONE);
        title_bar_tv_title.setText("我的订单");
        title_bar_tv_title.setTextSize(18);

        // The page stays in Loading until getData's response is rendered or fails. The empty text
        // set here is what the Empty state displays.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadingLayout.setEmptyText("暂无任何订单");

        return view;
    }

    /**
     * Card containers. The renderer sets each one VISIBLE when its kind's order count is a
     * positive number and GONE otherwise.
     */
    private LinearLayout ll_JNFK, ll_YYJC, ll_YYBY, ll_JXDD, ll_JFSC, ll_LMSJ, ll_YYPL;

    private LinearLayout ll_JXDD_School_Location_Layout, ll_JXDD_School_Detail_Layout;

    private TextView tv_JXDD_Count, tv_YYBY_Factory_Name, tv_YYBY_Num, tv_JXDD_Price, tv_JXDD_School_Tel, tv_JXDD_Type, tv_JXDD_School_Name, tv_JXDD_User_Phone, tv_JXDD_User_Name, tv_JXDD_Status, tv_JXDD_School_Location;

    private RelativeLayout rl_YYBY_Img, rl_LMSJ_Detail_Layout;

    /**
     * Left empty; loading is driven by onResume instead, so the summary is fetched again every
     * time the fragment comes back into view.
     */
    @Override
    public void initData() {

    }


    /**
     * Loads the order summary for the current city and phone number. A non-null parse result is
     * handed to mHandler with what 0 for rendering. A null parse result, as Gson gives for an
     * empty body, or a network error shows the Empty state. Without a stored phone number no
     * request is sent, and the Error state offers a login button instead.
     */
    private void getData() {
        if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
            // Tagged with the context, like every request in this class, so OkGo can find and
            // cancel them together by that tag.
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MY_ORDER_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext)).tag(mContext).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    myOrderBean = gson.fromJson(response.body(), MyOrderBean.class);
                    if (myOrderBean != null) {
                        mHandler.sendEmptyMessage(0);
                    } else loadingLayout.setStatus(LoadingLayout.Empty);
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            });
        } else {
            // Here the reload button means log in: it opens LoginActivity, and the next onResume
            // loads the list again.
            loadingLayout.setErrorText("未登录");
            loadingLayout.setReloadButtonText("点击登录");
            loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
                @Override
                public void onReload(View v) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            });
            loadingLayout.setStatus(LoadingLayout.Error);
        }
    }

    /**
     * Renders all seven cards from myOrderBean on every message, and only afterwards, for what
     * 12354, reports an Alipay result. Each card follows one pattern: if its count is positive the
     * card is filled, its status label coloured, its buttons shown or hidden by status and fresh
     * listeners attached; otherwise the card is hidden. A status value that a card does not handle
     * leaves that card's buttons as the previous render left them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The count arrives as a string and must be null or an integer, because parseInt
            // throws on any other text. A count of "0" hides the card just as null does.
            if (myOrderBean.getPayFine().getOrderNum() != null && Integer.parseInt(myOrderBean.getPayFine().getOrderNum()) > 0) {
                tv_JNFK_Count.setText(myOrderBean.getPayFine().getOrderNum() + "条");
                tv_JNFK_Punish_Num.setText(myOrderBean.getPayFine().getNum());
                String tradeStatus = myOrderBean.getPayFine().getTradeStatus();
                String status = myOrderBean.getPayFine().getStatus();
                // The four checks are separate ifs on the pair (status, tradeStatus): ("0","")
                // unpaid, ("0","1") pending, ("1","1") paid and ("1","2") refunded. At most one
                // matches. Both strings must be non-null, because equals is called on them.
                if (status.equals("0") && tradeStatus.equals("")) {
                    tv_JNFK_Status.setText("未支付");
                    tv_JNFK_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    btn_JNFK_Pay.setVisibility(View.VISIBLE);
                    btn_JNFK_Deleted.setText("取消订单");
                    btn_JNFK_Deleted.setVisibility(View.VISIBLE);
                    btn_JNFK_Scan.setVisibility(View.GONE);
                    // Cancelling an unpaid fine uses the same deleteJNFKOrder request as removing
                    // a paid or refunded one; only the dialog wording differs.
                    btn_JNFK_Deleted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("确定取消订单？");
                            builder.setMessage("该订单尚未支付，确定取消订单？");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteJNFKOrder(myOrderBean.getPayFine().getPayFineId());
                                }
                            });
                            builder.show();
                        }
                    });
                }
                // A pending fine gets no action buttons at all, only its red status label.
                if (status.equals("0") && tradeStatus.equals("1")) {
                    tv_JNFK_Status.setText("待处理");
                    tv_JNFK_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    btn_JNFK_Pay.setVisibility(View.GONE);
                    btn_JNFK_Deleted.setVisibility(View.GONE);
                    btn_JNFK_Scan.setVisibility(View.GONE);
                }
                if (status.equals("1") && tradeStatus.equals("1")) {
                    tv_JNFK_Status.setText("已缴纳");
                    tv_JNFK_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    btn_JNFK_Pay.setVisibility(View.GONE);
                    btn_JNFK_Deleted.setText("删除订单");
                    btn_JNFK_Deleted.setVisibility(View.VISIBLE);
                    btn_JNFK_Scan.setVisibility(View.VISIBLE);
                    btn_JNFK_Deleted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("确定删除订单？");
                            builder.setMessage("该订单已缴纳，确定删除？");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteJNFKOrder(myOrderBean.getPayFine().getPayFineId());
                                }
                            });
                            builder.show();
                        }
                    });
                }
                if (status.equals("1") && tradeStatus.equals("2")) {
                    tv_JNFK_Status.setText("已退款");
                    tv_JNFK_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    btn_JNFK_Pay.setVisibility(View.GONE);
                    btn_JNFK_Deleted.setText("删除订单");
                    btn_JNFK_Deleted.setVisibility(View.VISIBLE);
                    btn_JNFK_Scan.setVisibility(View.VISIBLE);
                    btn_JNFK_Deleted.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("确定删除订单？");
                            builder.setMessage("该订单已退款，确定删除？");
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteJNFKOrder(myOrderBean.getPayFine().getPayFineId());
                                }
                            });
                            builder.show();
                        }
                    });
                }
                tv_JNFK_Punish_Name.setText(myOrderBean.getPayFine().getName());
                tv_JNFK_Phone.setText(myOrderBean.getPayFine().getMp());
                String date_YMDHMS = DateUtil.getDate_YMDHMS(myOrderBean.getPayFine().getCreateTime());
                tv_JNFK_Time.setText(date_YMDHMS);
                // Shows the amount with ".0" appended and a service fee of one percent of it. For
                // example, money "200" gives "¥200.0 (服务费2.0元)". money must be an integer string,
                // or parseInt throws while rendering.
                tv_JNFK_Money.setText("\u00a5" + myOrderBean.getPayFine().getMoney() + ".0 (服务费" + (0.01 * Integer.parseInt(myOrderBean.getPayFine().getMoney())) + "元)");
                // Paying a fine does not use the payment popup. It opens PayResultActivity with
                // the whole fine bean and its jhUrl.
                btn_JNFK_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, PayResultActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtra("PayBean", myOrderBean.getPayFine());
                        intent.putExtra("jhUrl", myOrderBean.getPayFine().getJhUrl());
                        mContext.startActivity(intent);
                    }
                });
                btn_JNFK_Scan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // imageUrl may hold several paths joined by "#". Only the first path is
                        // shown, prefixed with the image host, and the viewer opens at position 0.
                        String[] img_array = myOrderBean.getPayFine().getImageUrl().split("#");
                        String[] img_array_urls = {UrlUtil.getImgUrlHead() + img_array[0]};
                        Intent intent = new Intent();
                        intent.setClass(mContext, ShowImgActivity.class);
                        intent.putExtra("img_Urls", img_array_urls);
                        intent.putExtra("position", 0);
                        mContext.startActivity(intent);
                    }
                });
                ll_JNFK.setVisibility(View.VISIBLE);
            } else {
                ll_JNFK.setVisibility(View.GONE);
            }

            if (myOrderBean.getCheckCar().getOrderNum() != null && Integer.parseInt(myOrderBean.getCheckCar().getOrderNum()) > 0) {
                tv_YYJC_Count.setText(myOrderBean.getCheckCar().getOrderNum() + "条");
                // The label text is the server's statusDetail; the switch below chooses only the
                // colour and the buttons.
                tv_YYJC_Status.setText(myOrderBean.getCheckCar().getStatusDetail());
                // Status "1" and "3" offer deletion, "2" offers cancellation and possibly payment,
                // and "0" offers no buttons.
                switch (myOrderBean.getCheckCar().getStatus()) {
                    case "1":
                        tv_YYJC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        btn_YYJC_Cancel.setVisibility(View.VISIBLE);
                        btn_YYJC_Pay.setVisibility(View.GONE);
                        btn_YYJC_Cancel.setText("删除订单");
                        btn_YYJC_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(myOrderBean.getCheckCar().getOrderId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        break;
                    case "0":
                        tv_YYJC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                        btn_YYJC_Cancel.setVisibility(View.GONE);
                        btn_YYJC_Pay.setVisibility(View.GONE);
                        break;
                    case "2":
                        // When checkcarType is "0", the pay button stays hidden so only
                        // cancellation is reachable, though its listener is still attached. Any
                        // other type shows both cancel and pay.
                        if (myOrderBean.getCheckCar().getCheckcarType().equals("0")) {
                            tv_YYJC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                            btn_YYJC_Cancel.setVisibility(View.VISIBLE);
                            btn_YYJC_Pay.setVisibility(View.GONE);
                            btn_YYJC_Cancel.setText("取消订单");
                            btn_YYJC_Pay.setText("付款");
                            btn_YYJC_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelYYJCOrder(myOrderBean.getCheckCar().getOrderId());
                                        }
                                    }).setNegativeButton("否", null).show();
                                }
                            });
                            btn_YYJC_Pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The order id and the YYJC tag are stored before the popup
                                    // opens, because its payment rows read them when tapped.
                                    orderId = myOrderBean.getCheckCar().getOrderId();
                                    from = YYJC;
                                    showPopWindow();
                                }
                            });
                        } else {
                            tv_YYJC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                            btn_YYJC_Cancel.setVisibility(View.VISIBLE);
                            btn_YYJC_Pay.setVisibility(View.VISIBLE);
                            btn_YYJC_Cancel.setText("取消订单");
                            btn_YYJC_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelYYJCOrder(myOrderBean.getCheckCar().getOrderId());
                                        }
                                    }).setNegativeButton("否", null).show();
                                }
                            });
                            btn_YYJC_Pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    orderId = myOrderBean.getCheckCar().getOrderId();
                                    from = YYJC;
                                    showPopWindow();
                                }
                            });
                        }
                        break;
                    case "3":
                        tv_YYJC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                        btn_YYJC_Cancel.setVisibility(View.VISIBLE);
                        btn_YYJC_Pay.setVisibility(View.GONE);
                        btn_YYJC_Cancel.setText("删除订单");
                        btn_YYJC_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteOrder(myOrderBean.getCheckCar().getOrderId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        break;
                }

                // Names longer than 15 characters are cut to their first 14 and followed by "……".
                // A 16-character name therefore shows 14 characters plus the ellipsis, while a
                // 15-character name shows in full.
                if (myOrderBean.getCheckCar().getName().length() > 15) {
                    String substring = myOrderBean.getCheckCar().getName().substring(0, 14);
                    tv_YYJC_Station_Name.setText(substring + "……");
                } else tv_YYJC_Station_Name.setText(myOrderBean.getCheckCar().getName());
                // The name and phone shown here come from the stored user info, not from the
                // order.
                tv_YYJC_UserName.setText(UserInfoUtil.getUserName(mContext));
                tv_YYJC_UserPhone.setText(UserInfoUtil.getUserPhoneNum(mContext));
                tv_YYJC_CheckDate.setText(myOrderBean.getCheckCar().getCheckDate());
                tv_YYJC_CarNum.setText(myOrderBean.getCheckCar().getCarNum());
                tv_YYJC_CheckType.setText(myOrderBean.getCheckCar().getCarType());
                // Any non-zero discount adds a note. For example, price 100 with discount 20 shows
                // "¥ 100元(已优惠20元)", and discount 0 shows "¥ 100元".
                if (myOrderBean.getCheckCar().getDiscountPrice() == 0) {
                    tv_YYJC_CheckPrice.setText("\u00a5 " + myOrderBean.getCheckCar().getPrice() + "元");
                } else {
                    tv_YYJC_CheckPrice.setText("\u00a5 " + myOrderBean.getCheckCar().getPrice() + "元(已优惠" + myOrderBean.getCheckCar().getDiscountPrice() + "元)");
                }
                // The station listener parses the order's lng and lat when it is constructed, so
                // coordinates that are not numbers fail during rendering rather than on tap.
                tv_YYJC_Station_Name.setOnClickListener(new ListStationClick(myOrderBean.getCheckCar()));

                // The red packet icon shows only when redpacketStatus is "0", cityId is "311" and
                // checkcarType is "0". A null status hides it. When the status is "0", cityId and
                // checkcarType must be non-null for the equals calls.
                if (myOrderBean.getCheckCar().getRedpacketStatus() != null) {
                    if (myOrderBean.getCheckCar().getRedpacketStatus().equals("0")
                            && myOrderBean.getCheckCar().getCityId().equals("311")
                            && myOrderBean.getCheckCar().getCheckcarType().equals("0")) {
                        img_YYJC_RedPacket.setVisibility(View.VISIBLE);
                    } else {
                        img_YYJC_RedPacket.setVisibility(View.GONE);
                    }
                } else img_YYJC_RedPacket.setVisibility(View.GONE);

                img_YYJC_RedPacket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getPic loads the picture for this order's city into the full-screen
                        // image.
                        getPic(String.valueOf(myOrderBean.getCheckCar().getCityId()));
                    }
                });

                ll_YYJC.setVisibility(View.VISIBLE);
            } else {
                ll_YYJC.setVisibility(View.GONE);
            }

            if (myOrderBean.getMallOrder().getOrderNum() != null && Integer.parseInt(myOrderBean.getMallOrder().getOrderNum()) > 0) {
                tv_JFSC_Count.setText(myOrderBean.getMallOrder().getOrderNum() + "条");
                tv_JFSC_Order_Id.setText("订单编号：" + myOrderBean.getMallOrder().getOrderId());
                tv_JFSC_Status.setText(myOrderBean.getMallOrder().getStatusDetail());
                tv_JFSC_Total_Count.setText(String.valueOf(myOrderBean.getMallOrder().getTotalNum()));
                tv_JFSC_Total_Price.setText("\u00a5 " + String.valueOf(myOrderBean.getMallOrder().getPayPrice()));
                // Status "1" offers cancel and pay, "2" confirm receipt, "3" logistics and confirm
                // receipt, "4" delete, and "5" delete plus a comment button unless isComment is
                // "1".
                switch (myOrderBean.getMallOrder().getStatus()) {
                    case "2":
                        tv_JFSC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                        btn_JFSC_Cancel.setVisibility(View.GONE);
                        btn_JFSC_Pay.setText("确认收货");
                        btn_JFSC_Pay.setVisibility(View.VISIBLE);
                        btn_JFSC_Pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // confirmReceive shows its own confirmation dialog before sending
                                // the request.
                                confirmReceive(myOrderBean.getMallOrder().getOrderId());
                            }
                        });
                        break;
                    case "3":
                        tv_JFSC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        btn_JFSC_Cancel.setText("查看物流");
                        btn_JFSC_Cancel.setVisibility(View.VISIBLE);
                        btn_JFSC_Pay.setText("确认收货");
                        btn_JFSC_Pay.setVisibility(View.VISIBLE);
                        btn_JFSC_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MarkExpressActivity.class);
                                intent.putExtra("OrderId", myOrderBean.getMallOrder().getOrderId());
                                mContext.startActivity(intent);
                            }
                        });
                        btn_JFSC_Pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmReceive(myOrderBean.getMallOrder().getOrderId());
                            }
                        });
                        break;
                    case "4":
                        tv_JFSC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        btn_JFSC_Cancel.setText("删除订单");
                        btn_JFSC_Cancel.setVisibility(View.VISIBLE);
                        btn_JFSC_Pay.setVisibility(View.GONE);
                        btn_JFSC_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deleting and cancelling a mall order both go through
                                        // cancelJFSCOrder and the same endpoint.
                                        cancelJFSCOrder(myOrderBean.getMallOrder().getOrderId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        break;
                    case "5":
                        tv_JFSC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        if (myOrderBean.getMallOrder().getIsComment().equals("1")) {//已经评价
                            btn_JFSC_Cancel.setText("删除订单");
                            btn_JFSC_Cancel.setVisibility(View.VISIBLE);
                            btn_JFSC_Pay.setVisibility(View.GONE);
                            btn_JFSC_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelJFSCOrder(myOrderBean.getMallOrder().getOrderId());
                                        }
                                    }).setNegativeButton("否", null).show();
                                }
                            });
                        } else {
                            btn_JFSC_Cancel.setText("删除订单");
                            btn_JFSC_Cancel.setVisibility(View.VISIBLE);
                            btn_JFSC_Pay.setText("评价");
                            btn_JFSC_Pay.setVisibility(View.VISIBLE);
                            btn_JFSC_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            cancelJFSCOrder(myOrderBean.getMallOrder().getOrderId());
                                        }
                                    }).setNegativeButton("否", null).show();
                                }
                            });
                            btn_JFSC_Pay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, MarkOrderCouldCommentActivity.class);
                                    intent.putExtra("OrderId", myOrderBean.getMallOrder().getOrderId());
                                    mContext.startActivity(intent);
                                }
                            });
                        }
                        break;
                    case "1":
                        tv_JFSC_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                        btn_JFSC_Cancel.setText("取消订单");
                        btn_JFSC_Cancel.setVisibility(View.VISIBLE);
                        btn_JFSC_Pay.setText("付款");
                        btn_JFSC_Pay.setVisibility(View.VISIBLE);
                        btn_JFSC_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否取消该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelJFSCOrder(myOrderBean.getMallOrder().getOrderId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        btn_JFSC_Pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderId = myOrderBean.getMallOrder().getOrderId();
                                from = JFSC;
                                showPopWindow();
                            }
                        });
                        break;
                }
                // The adapter is built from the mall order's product list and is passed false as
                // its third argument.
                MarkOrderRecordRecyclerViewAdapter.ItemMarkOrderRecordAdapter itemAdapter = new MarkOrderRecordRecyclerViewAdapter.ItemMarkOrderRecordAdapter(mContext, myOrderBean.getMallOrder().getPList(), false);
                detail_ListView.setAdapter(itemAdapter);
                // Every row opens the same order detail, whichever position was tapped.
                detail_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkRecordDetailActivity.class);
                        intent.putExtra("OrderId", myOrderBean.getMallOrder().getOrderId());
                        mContext.startActivity(intent);
                    }
                });
                // Called after setAdapter so that it measures the rows of the new adapter.
                setListViewHeightBasedOnChildren(detail_ListView);
                ll_JFSC.setVisibility(View.VISIBLE);
            } else {
                ll_JFSC.setVisibility(View.GONE);
            }

            if (myOrderBean.getProjectOrder().getOrderNum() != null && Integer.parseInt(myOrderBean.getProjectOrder().getOrderNum()) > 0) {

                tv_YYBY_Count.setText(myOrderBean.getProjectOrder().getOrderNum() + "条");
                tv_YYBY_Factory_Name.setText(myOrderBean.getProjectOrder().getFactoryName());
                // The factory name and both YYBY buttons share ButtonClickListener, which tells
                // them apart by view id and reads the order when tapped.
                tv_YYBY_Factory_Name.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                tv_YYBY_Num.setText("订单编号: " + myOrderBean.getProjectOrder().getOrderId());
                rl_YYBY_Img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, OrderDetailsActivity.class);
                        intent.putExtra("id", String.valueOf(myOrderBean.getProjectOrder().getId()));
                        startActivity(intent);
                    }
                });
                // Up to three part images are loaded, one per image view in list order. With fewer
                // parts, the remaining image views keep whatever they showed before.
                if (myOrderBean.getProjectOrder().getPartList().size() >= 1) {
                    Glide.with(mContext).load(UrlUtil.getImgUrlHead() + myOrderBean.getProjectOrder().getPartList().get(0).getImageUrl()).placeholder(R.drawable.watting_square).error(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(img_YYBY_Img1);
                }
                if (myOrderBean.getProjectOrder().getPartList().size() >= 2) {
                    Glide.with(mContext).load(UrlUtil.getImgUrlHead() + myOrderBean.getProjectOrder().getPartList().get(1).getImageUrl()).placeholder(R.drawable.watting_square).error(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(img_YYBY_Img2);
                }
                if (myOrderBean.getProjectOrder().getPartList().size() >= 3) {
                    Glide.with(mContext).load(UrlUtil.getImgUrlHead() + myOrderBean.getProjectOrder().getPartList().get(2).getImageUrl()).placeholder(R.drawable.watting_square).error(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().centerCrop().into(img_YYBY_Img3);
                }

                tv_YYBY_Goods_Count.setText("共" + myOrderBean.getProjectOrder().getNum() + "件商品");
                tv_YYBY_Total_Price.setText("合计:\uffe5 " + myOrderBean.getProjectOrder().getMoney());
                // The delete button doubles as cancel for unpaid orders. The pay button doubles as
                // the comment button for status "2", and as a disabled status label for "1", "3"
                // and "4".
                switch (myOrderBean.getProjectOrder().getStatus()) {
                    case "0":
                        // 未付款
                        btn_YYBY_Delete.setText("取消订单");
                        btn_YYBY_Delete.setVisibility(View.VISIBLE);
                        btn_YYBY_Pay.setText("付款");
                        btn_YYBY_Pay.setBackgroundResource(R.drawable.bg_btn_order_record_pay);
                        // Copies the delete button's text colours so the active pay button matches
                        // it, replacing the fixed colour that the label states set.
                        btn_YYBY_Pay.setTextColor(btn_YYBY_Delete.getTextColors());
                        btn_YYBY_Pay.setClickable(true);

                        btn_YYBY_Delete.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        btn_YYBY_Pay.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        break;
                    case "1":
                        // 待使用
                        btn_YYBY_Delete.setVisibility(View.GONE);
                        btn_YYBY_Pay.setText("待使用");
                        btn_YYBY_Pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                        // Fixed opaque text colour used while the pay button serves only as a
                        // status label.
                        btn_YYBY_Pay.setTextColor(0xffb5b5b5);
                        btn_YYBY_Pay.setClickable(false);
                        break;
                    case "2":
                        // 待评价
                        btn_YYBY_Delete.setText("删除订单");
                        btn_YYBY_Delete.setVisibility(View.VISIBLE);
                        btn_YYBY_Pay.setText("评价");
                        btn_YYBY_Pay.setBackgroundResource(R.drawable.bg_btn_order_record_pay);
                        btn_YYBY_Pay.setClickable(true);

                        btn_YYBY_Pay.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        btn_YYBY_Delete.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        break;
                    case "3":
                        // 已评价
                        btn_YYBY_Delete.setText("删除订单");
                        btn_YYBY_Delete.setVisibility(View.VISIBLE);
                        btn_YYBY_Pay.setText("已评价");
                        btn_YYBY_Pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                        btn_YYBY_Pay.setTextColor(0xffb5b5b5);
                        btn_YYBY_Pay.setClickable(false);

                        btn_YYBY_Delete.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        break;
                    case "4":
                        // 已退款
                        btn_YYBY_Delete.setText("删除订单");
                        btn_YYBY_Delete.setVisibility(View.VISIBLE);
                        btn_YYBY_Pay.setText("已退款");
                        btn_YYBY_Pay.setBackgroundResource(R.drawable.bg_btn_order_record_delete);
                        btn_YYBY_Pay.setTextColor(0xffb5b5b5);
                        btn_YYBY_Pay.setClickable(false);

                        btn_YYBY_Delete.setOnClickListener(new MyOrderFragment.ButtonClickListener());
                        break;
                }
                ll_YYBY.setVisibility(View.VISIBLE);
            } else {
                ll_YYBY.setVisibility(View.GONE);
            }

            if (myOrderBean.getSchoolOrder().getOrderNum() != null && Integer.parseInt(myOrderBean.getSchoolOrder().getOrderNum()) > 0) {

                tv_JXDD_Count.setText(myOrderBean.getSchoolOrder().getOrderNum() + "条");

                // The location row combines the area name and the school name, separated by a
                // space.
                tv_JXDD_School_Location.setText(myOrderBean.getSchoolOrder().getAreaName() + " " + myOrderBean.getSchoolOrder().getSchoolName());
                tv_JXDD_Status.setText(myOrderBean.getSchoolOrder().getStatusName());
                tv_JXDD_User_Name.setText(myOrderBean.getSchoolOrder().getName());
                tv_JXDD_User_Phone.setText(myOrderBean.getSchoolOrder().getMp());
                tv_JXDD_School_Name.setText(myOrderBean.getSchoolOrder().getSchoolName());
                tv_JXDD_Type.setText(myOrderBean.getSchoolOrder().getGradeName());
                tv_JXDD_School_Tel.setText(myOrderBean.getSchoolOrder().getSchoolMp());
                // Only a positive discount adds the platform-discount note; zero or a negative
                // value shows the bare price.
                if (myOrderBean.getSchoolOrder().getDiscountPrice() > 0) {
                    tv_JXDD_Price.setText("\u00a5 " + myOrderBean.getSchoolOrder().getPrice() + "（平台已优惠" + myOrderBean.getSchoolOrder().getDiscountPrice() + "元）");
                } else
                    tv_JXDD_Price.setText("\u00a5 " + myOrderBean.getSchoolOrder().getPrice());

                ll_JXDD_School_Location_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Navigation needs both coordinates, so an empty lat or lng makes the tap
                        // do nothing. Both are parsed as floats and passed longitude first.
                        if (myOrderBean.getSchoolOrder().getLat().isEmpty()) {
                            return;
                        }
                        if (myOrderBean.getSchoolOrder().getLng().isEmpty()) {
                            return;
                        }
                        new GuideMapUtil(mContext, Float.parseFloat(myOrderBean.getSchoolOrder().getLng()), Float.parseFloat(myOrderBean.getSchoolOrder().getLat())).startGuide();
                    }
                });
                ll_JXDD_School_Detail_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DriverSchoolDetailActivity.class);
                        intent.putExtra("Eid", myOrderBean.getSchoolOrder().getEid());
                        startActivity(intent);
                    }
                });
                // Status "0" offers only a comment; every other status offers only deletion.
                if (myOrderBean.getSchoolOrder().getStatus().equals("0")) {
                    tv_JXDD_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    btn_JXDD_Delete.setVisibility(View.GONE);
                    btn_JXDD_Comment.setVisibility(View.VISIBLE);
                } else {
                    tv_JXDD_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    btn_JXDD_Delete.setVisibility(View.VISIBLE);
                    btn_JXDD_Comment.setVisibility(View.GONE);
                }
                btn_JXDD_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // deleteJXDD receives the order's id, while the detail and comment
                                // screens receive its Eid.
                                deleteJXDD(myOrderBean.getSchoolOrder().getId());
                            }
                        }).setNegativeButton("否", null).show();
                    }
                });
                btn_JXDD_Comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, DriverSchoolCommentActivity.class);
                        intent.putExtra("eId", String.valueOf(myOrderBean.getSchoolOrder().getEid()));
                        intent.putExtra("orderId", myOrderBean.getSchoolOrder().getId());
                        mContext.startActivity(intent);
                    }
                });
                ll_JXDD.setVisibility(View.VISIBLE);
            } else
                ll_JXDD.setVisibility(View.GONE);

            if (myOrderBean.getVoucherOrder().getOrderNum() != null && Integer.parseInt(myOrderBean.getVoucherOrder().getOrderNum()) > 0) {
                tv_LMSJ_Count.setText(myOrderBean.getVoucherOrder().getOrderNum() + "条");
                tv_LMSJ_Order_Id.setText("订单编号：" + myOrderBean.getVoucherOrder().getOrderId());
                rl_LMSJ_Detail_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                rl_LMSJ_Detail_Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LMSJDetailActivity.class);
                        // The detail screen receives the enterprise id converted to a string.
                        intent.putExtra("Eid", String.valueOf(myOrderBean.getVoucherOrder().getEnterpriseId()));
                        mContext.startActivity(intent);
                    }
                });
                Glide.with(mContext).load(UrlUtil.getImgUrlHead() + myOrderBean.getVoucherOrder().getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_LMSJ_Detail_Img);
                tv_LMSJ_Detail_Title.setText(myOrderBean.getVoucherOrder().getEnterpriseName());
                tv_LMSJ_Detail_Type.setText(myOrderBean.getVoucherOrder().getVoucherName());
                tv_LMSJ_Detail_Price.setText("\u00a5 " + myOrderBean.getVoucherOrder().getPrice());
                tv_LMSJ_Detail_Count.setText("x" + myOrderBean.getVoucherOrder().getNum());
                tv_LMSJ_Total_Count.setText(String.valueOf(myOrderBean.getVoucherOrder().getNum()));
                tv_LMSJ_Total_Price.setText("\u00a5 " + myOrderBean.getVoucherOrder().getTotalPrice());

                // Branches on tradeStatus: "0" unpaid (cancel and pay), "1" paid and split by
                // status, "2" refunded and "3" commented (both delete only).
                switch (myOrderBean.getVoucherOrder().getTradeStatus()) {
                    case "0":
                        tv_LMSJ_Status.setText("等待买家付款");
                        tv_LMSJ_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                        btn_LMSJ_Cancel.setText("取消订单");
                        btn_LMSJ_Cancel.setVisibility(View.VISIBLE);
                        btn_LMSJ_Pay.setText("付款");
                        btn_LMSJ_Pay.setVisibility(View.VISIBLE);
                        btn_LMSJ_Scan.setVisibility(View.GONE);
                        btn_LMSJ_Comment.setVisibility(View.GONE);
                        btn_LMSJ_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否取消该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelLMSJOrder(myOrderBean.getVoucherOrder().getId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        btn_LMSJ_Pay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderId = myOrderBean.getVoucherOrder().getOrderId();
                                from = LMSJ;
                                showPopWindow();
                            }
                        });
                        break;
                    case "1":
                        // For a paid voucher, status "1" means finished, with comment and delete
                        // offered. Any other status shows only the voucher scan button.
                        if (myOrderBean.getVoucherOrder().getStatus().equals("1")) {
                            tv_LMSJ_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                            tv_LMSJ_Status.setText("交易成功");
                            btn_LMSJ_Cancel.setText("删除订单");
                            btn_LMSJ_Cancel.setVisibility(View.VISIBLE);
                            btn_LMSJ_Pay.setVisibility(View.GONE);
                            btn_LMSJ_Scan.setVisibility(View.GONE);
                            btn_LMSJ_Comment.setVisibility(View.VISIBLE);
                            btn_LMSJ_Comment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, LMSJCommentActivity.class);
                                    intent.putExtra("OrderId", myOrderBean.getVoucherOrder().getId());
                                    // enterpriseId is parsed to an int here, so it must be numeric
                                    // or the tap throws.
                                    intent.putExtra("eId", Integer.parseInt(myOrderBean.getVoucherOrder().getEnterpriseId()));
                                    startActivity(intent);
                                }
                            });
                            btn_LMSJ_Cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteLMSJOrder(myOrderBean.getVoucherOrder().getId());
                                        }
                                    }).setNegativeButton("否", null).show();
                                }
                            });
                        } else {
                            tv_LMSJ_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                            tv_LMSJ_Status.setText("待使用");
                            btn_LMSJ_Cancel.setVisibility(View.GONE);
                            btn_LMSJ_Pay.setVisibility(View.GONE);
                            btn_LMSJ_Scan.setVisibility(View.VISIBLE);
                            btn_LMSJ_Comment.setVisibility(View.GONE);
                            btn_LMSJ_Scan.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, LMSJScanVoucherActivity.class);
                                    // The whole voucher order bean is passed to the scan screen.
                                    intent.putExtra("Bean", myOrderBean.getVoucherOrder());
                                    startActivity(intent);
                                }
                            });
                        }
                        break;
                    case "2":
                        tv_LMSJ_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        tv_LMSJ_Status.setText("退款成功");
                        btn_LMSJ_Cancel.setText("删除订单");
                        btn_LMSJ_Cancel.setVisibility(View.VISIBLE);
                        btn_LMSJ_Pay.setVisibility(View.GONE);
                        btn_LMSJ_Scan.setVisibility(View.GONE);
                        btn_LMSJ_Comment.setVisibility(View.GONE);
                        btn_LMSJ_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteLMSJOrder(myOrderBean.getVoucherOrder().getId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        break;
                    case "3":
                        tv_LMSJ_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                        tv_LMSJ_Status.setText("已评价");
                        btn_LMSJ_Cancel.setText("删除订单");
                        btn_LMSJ_Cancel.setVisibility(View.VISIBLE);
                        btn_LMSJ_Pay.setVisibility(View.GONE);
                        btn_LMSJ_Scan.setVisibility(View.GONE);
                        btn_LMSJ_Comment.setVisibility(View.GONE);
                        btn_LMSJ_Cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new AlertDialog.Builder(mContext).setMessage("是否删除该订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        deleteLMSJOrder(myOrderBean.getVoucherOrder().getId());
                                    }
                                }).setNegativeButton("否", null).show();
                            }
                        });
                        break;
                }
                ll_LMSJ.setVisibility(View.VISIBLE);
            } else
                ll_LMSJ.setVisibility(View.GONE);

            if(myOrderBean.getCoachOrder().getOrderNum()!=null&&Integer.parseInt(myOrderBean.getCoachOrder().getOrderNum())>0){
                tv_YYPL_Count.setText(myOrderBean.getCoachOrder().getOrderNum()+"条");

                tv_YYPL_OrderNum.setText(myOrderBean.getCoachOrder().getOrderId());
                tv_YYPL_Status.setText(myOrderBean.getCoachOrder().getStatusName());
                tv_YYPL_PlName.setText(myOrderBean.getCoachOrder().getName());
                tv_YYPL_Phone.setText(myOrderBean.getCoachOrder().getMp());
                tv_YYPL_Date.setText(myOrderBean.getCoachOrder().getStartTime());
                tv_YYPL_Time.setText(myOrderBean.getCoachOrder().getHours()+"小时");
                tv_YYPL_Money.setText("\u00a5 "+myOrderBean.getCoachOrder().getPrice()+"元");
                // Status "0" offers only cancellation, "1" cancellation and payment, "2" deletion
                // and comment, and "3" deletion. Cancel and delete both call deleteYYPLOrder with
                // the order's id.
                if(myOrderBean.getCoachOrder().getStatus().equals("0")){
                    tv_YYPL_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    btn_YYPL_Delete.setText("取消订单");
                    btn_YYPL_Delete.setVisibility(View.VISIBLE);
                    btn_YYPL_Pay.setVisibility(View.GONE);
                    btn_YYPL_Comment.setVisibility(View.GONE);
                    btn_YYPL_Delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteYYPLOrder(myOrderBean.getCoachOrder().getId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                }
                else if(myOrderBean.getCoachOrder().getStatus().equals("1")){
                    tv_YYPL_Status.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                    btn_YYPL_Delete.setText("取消订单");
                    btn_YYPL_Delete.setVisibility(View.VISIBLE);
                    btn_YYPL_Pay.setVisibility(View.VISIBLE);
                    btn_YYPL_Comment.setVisibility(View.GONE);
                    btn_YYPL_Delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int which) {
                                    deleteYYPLOrder(myOrderBean.getCoachOrder().getId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                }else if(myOrderBean.getCoachOrder().getStatus().equals("2")){
                    tv_YYPL_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    btn_YYPL_Delete.setText("删除订单");
                    btn_YYPL_Delete.setVisibility(View.VISIBLE);
                    btn_YYPL_Pay.setVisibility(View.GONE);
                    btn_YYPL_Comment.setVisibility(View.VISIBLE);
                    btn_YYPL_Delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteYYPLOrder(myOrderBean.getCoachOrder().getId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                }
                else if(myOrderBean.getCoachOrder().getStatus().equals("3")){
                    tv_YYPL_Status.setTextColor(mContext.getResources().getColor(R.color.theme_green));
                    btn_YYPL_Delete.setText("删除订单");
                    btn_YYPL_Delete.setVisibility(View.VISIBLE);
                    btn_YYPL_Pay.setVisibility(View.GONE);
                    btn_YYPL_Comment.setVisibility(View.GONE);
                    btn_YYPL_Delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteYYPLOrder(myOrderBean.getCoachOrder().getId());
                                }
                            }).setNegativeButton("否", null).show();
                        }
                    });
                }
                // The pay and comment listeners are attached whatever the status; the visibility
                // chosen above decides whether they can be reached.
                btn_YYPL_Pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        orderId = myOrderBean.getCoachOrder().getOrderId();
                        from = YYPL;
                        showPopWindow();
                    }
                });
                btn_YYPL_Comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, DriverSchoolPLCommentActivity.class);
                        intent.putExtra("orderId",myOrderBean.getCoachOrder().getId());
                        intent.putExtra("coachId",myOrderBean.getCoachOrder().getCoachId());
                        mContext.startActivity(intent);
                    }
                });
                ll_YYPL.setVisibility(View.VISIBLE);
            }
            else
                ll_YYPL.setVisibility(View.GONE);


            // Empty is shown only when every kind lacks a count; the voucher kind is tested by its
            // order id instead. Counts of "0" hide their cards but still lead to Success.
            if (myOrderBean.getPayFine().getOrderNum() == null &&
                    myOrderBean.getSchoolOrder().getOrderNum() == null &&
                    myOrderBean.getVoucherOrder().getOrderId() == null &&
                    myOrderBean.getMallOrder().getOrderNum() == null &&
                    myOrderBean.getProjectOrder().getOrderNum() == null &&
                    myOrderBean.getCheckCar().getOrderNum() == null &&
                    myOrderBean.getCoachOrder().getOrderNum() == null)
                loadingLayout.setStatus(LoadingLayout.Empty);
            else
                loadingLayout.setStatus(LoadingLayout.Success);
            // Only Alipay results for YYJC arrive with this what. PayResult splits the result
            // string into a status and info before the status is checked.
            if (msg.what == 12354) {
                String result = (String) msg.obj;
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为等于“9000”代表支付成功
                if (resultStatus.equals("9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    Toast.makeText(getActivity(), "恭喜您，您预约检车成功！请处理好您的违章后带着身份证、行车本、在保期间的交强险保单准时去验车。", Toast.LENGTH_SHORT).show();
                } else if (resultStatus.equals("8000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                } else {
                    // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                    toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        }
    };

    /**
     * Deletes a JXDD order. On code "1" it reloads through getData without first switching to
     * Loading, as the other delete methods do; any other code shows the server's description in a
     * toast.
     */
    private void deleteJXDD(final String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_URL + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult.getCode().equals("1")) {
                    getData();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Creates the fragment without arguments; all of its state is built later, in initView and
     * onResume.
     */
    public static MyOrderFragment newInstance() {
        return new MyOrderFragment();
    }

    /**
     * Reloads on every resume, so returning from a payment, comment or detail screen shows fresh
     * statuses. getData starts before super.onResume runs.
     */
    @Override
    public void onResume() {
        getData();
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles two groups of views: card containers, which open each kind's full order list, and
     * payment popup rows, which read from and orderId set by the last pay button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_order_jnfk:
                startActivity(new Intent(mContext, PayRecordActivity.class));
                break;
            case R.id.ll_my_order_yyjc:
                startActivity(new Intent(mContext, OrderListActivity.class));
                break;
            case R.id.ll_my_order_jfsc:
                startActivity(new Intent(mContext, MarkOrderRecordActivity.class));
                break;
            case R.id.ll_my_order_yyby:
                startActivity(new Intent(mContext, MainTainRecordActivity.class));
                break;
            case R.id.ll_my_order_jxdd:
                startActivity(new Intent(mContext, DriverSchoolOrderActivity.class));
                break;
            case R.id.ll_my_order_lmsj:
                startActivity(new Intent(mContext, LMSJOrderRecordActivity.class));
                break;
            case R.id.ll_my_order_yypl:
                startActivity(new Intent(mContext, DriverSchoolPLOrderActivity.class));
                break;

            // The popup's title row only closes the popup.
            case R.id.ll_title_pop_commit:
                mPopupWindow.dismiss();
                break;
            case R.id.ll_alipay_pop_commit:

                // Picks the Alipay endpoint that matches the section stored in from; the stored
                // orderId is appended when the request is sent.
                String alipayUrl = null;
                if (from == YYJC)
                    alipayUrl = "https://pay.example/rest/checkcar/alipay/";
                else if (from == YYBY)
                    alipayUrl = "https://pay.example/rest/partorder/alipay/";
                else if (from == JFSC)
                    alipayUrl = "https://pay.example/rest/mall/alipay/";
                else if (from == LMSJ)
                    alipayUrl = "https://pay.example/rest/enterprise/alipay/";
                else if(from == YYPL)
                    alipayUrl = "https://pay.example/rest/coach/alipay/";
                // The pay string is requested only when isAliPayAvilible passes; otherwise a toast
                // reports that Alipay is not installed.
                if (isAliPayAvilible(mContext)) {
                    OkGo.<String>get(alipayUrl + orderId).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            final PayResponse payResponse_AliPay = gson.fromJson(response.body(), PayResponse.class);
                            // On code "1", desc carries the order string that PayTask needs; any
                            // other code shows desc in a toast and leaves the popup open.
                            if (payResponse_AliPay.getCode().equals("1")) {
                                //获取调用Aalipay支付的字符串
                                final Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // PayTask.pay blocks until the Alipay flow ends, which is
                                        // why it runs on a separate thread. The result string is
                                        // posted to mHandler, which re-renders and, for YYJC,
                                        // toasts the outcome.
                                        PayTask alipay = new PayTask(getActivity());
                                        String result = alipay.pay(payResponse_AliPay.getDesc(), true);

                                        Message msg = new Message();
                                        msg.what = SDK_PAY_FLAG;
                                        if (from == YYJC)
                                            msg.what = 12354;
                                        msg.obj = result;
                                        mHandler.sendMessage(msg);
                                    }
                                };

                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                                // The popup closes as soon as the thread starts, without waiting
                                // for the payment result.
                                mPopupWindow.dismiss();
                            } else
                                toastUtil.setMessage(mContext, payResponse_AliPay.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                        }
                    });
                } else
                    toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                break;
            case R.id.ll_jianhang_pop_commit:
                // Bank payment: on code "1" the server returns a page address in desc, which
                // MyPrimWebActivity opens under a fixed bank title.
                String url = null;
                if (from == YYJC)
                    url = "https://pay.example/rest/checkcar/jhpay/";
                else if (from == YYBY)
                    url = "https://pay.example/rest/partorder/jhpay/";
                else if (from == JFSC)
                    url = "https://pay.example/rest/mall/jhpay/";
                else if (from == LMSJ)
                    url = "https://pay.example/rest/enterprise/jhpay/";
                else if(from == YYPL)
                    url = "https://pay.example/rest/coach/jhpay/";
                OkGo.<String>get(url + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PayResponse payResponse = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse.getCode().equals("1")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, MyPrimWebActivity.class);
                            intent.putExtra("title", "中国建设银行支付");
                            intent.putExtra("web_url", payResponse.getDesc());
                            startActivity(intent);
                            mPopupWindow.dismiss();
                        } else
                            toastUtil.setMessage(mContext, payResponse.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                    }
                });
                break;
            case R.id.ll_weixin_pop_commit:
                // WeChat endpoints; YYBY and YYPL use a payinfo path where the others use wxpay.
                String weixinUrl = null;
                if (from == YYJC)
                    weixinUrl = "https://pay.example/rest/checkcar/wxpay/";
                else if (from == YYBY)
                    weixinUrl = "https://pay.example/rest/partorder/payinfo/";
                else if (from == JFSC)
                    weixinUrl = "https://pay.example/rest/mall/wxpay/";
                else if (from == LMSJ)
                    weixinUrl = "https://pay.example/rest/enterprise/wxpay/";
                else if(from == YYPL)
                    weixinUrl = "https://pay.example/rest/coach/payinfo/";
                OkGo.<String>get(weixinUrl + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        PayResponse payResponse_WX = gson.fromJson(response.body(), PayResponse.class);
                        if (payResponse_WX.getCode().equals("1")) {
                            // The request is filled from the signed fields in the server's reply;
                            // packageValue is the fixed "Sign=WXPay" string that WeChat app
                            // payment expects.
                            PayReq request = new PayReq();
                            request.appId = payResponse_WX.getAppid();
                            request.partnerId = payResponse_WX.getPartnerid();
                            request.prepayId = payResponse_WX.getPrepayid();
                            request.nonceStr = payResponse_WX.getNoncestr();
                            request.timeStamp = payResponse_WX.getStamp();
                            request.packageValue = "Sign=WXPay";
                            request.sign = payResponse_WX.getSign();
                            request.extData = "app data"; // optional
                            // YYJC payments carry their own extData tag, which the WeChat SDK
                            // hands back with the payment response; other sections keep the
                            // default tag.
                            if (from == YYJC)
                                request.extData = "jianchepay";
                            api.sendReq(request);
                            mPopupWindow.dismiss();
                        } else
                            toastUtil.setMessage(mContext, payResponse_WX.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                    }
                });
                break;
        }
    }

    /**
     * Used both for cancelling an unpaid fine and for deleting a paid or refunded one. The code
     * check reads "1".equals(code), so a missing code counts as failure. On success it shows
     * Loading, toasts and reloads; on failure it only toasts.
     */
    private void deleteJNFKOrder(String payFineId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_JNFK_ORDER_URL + payFineId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = new Gson().fromJson(response.body(), HBDriverResult.class);
                if ("1".equals(driverResult.getCode())) {
                    loadingLayout.setStatus(LoadingLayout.Loading);
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                    getData();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Cancels a YYJC order. On code "1" it reloads and toasts the server's description; any other
     * code gives the user no feedback.
     */
    private void cancelYYJCOrder(String orderID) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/checkcar/cancelorderbyid/" + orderID).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult_cancel = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult_cancel.getCode().equals("1")) {
                    getData();
                    toastUtil.setMessage(mContext, driverResult_cancel.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Deletes a YYJC order through the checkcar delete path, with the same success-only handling
     * as cancelYYJCOrder.
     */
    private void deleteOrder(String orderID) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/checkcar/deleteorderbyid/" + orderID).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult_delete = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult_delete.getCode().equals("1")) {
                    getData();
                    toastUtil.setMessage(mContext, driverResult_delete.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Builds a new full-screen, focusable popup on every call and routes all four rows to this
     * fragment's onClick. Outside touches are not enabled to close it, so it closes through the
     * title row or after a payment request succeeds.
     */
    private void showPopWindow() {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setContentView(popView);
        mPopupWindow.setOutsideTouchable(false);

        LinearLayout titleItem = (LinearLayout) popView.findViewById(R.id.ll_title_pop_commit);
        LinearLayout alipayItem = (LinearLayout) popView.findViewById(R.id.ll_alipay_pop_commit);
        LinearLayout jianhangItem = (LinearLayout) popView.findViewById(R.id.ll_jianhang_pop_commit);
        LinearLayout weixinItem = (LinearLayout) popView.findViewById(R.id.ll_weixin_pop_commit);

        titleItem.setOnClickListener(this);
        alipayItem.setOnClickListener(this);
        jianhangItem.setOnClickListener(this);
        weixinItem.setOnClickListener(this);

        View root = LayoutInflater.from(mContext).inflate(R.layout.activity_commit, null);
        // Shown at the top-left corner with no gravity, using a freshly inflated layout as the
        // anchor argument.
        mPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Requests the red packet picture for a city, appending the fixed trailing segment 5. An empty
     * body is ignored; otherwise the parsed url is loaded into full_screen, which is then made
     * visible.
     */
    private void getPic(String cityId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RED_PACKET_PIC_URL + cityId + "/5").tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.body().length() > 0) {
                    JianCheInfoImgBean imgBean = gson.fromJson(response.body(), JianCheInfoImgBean.class);
                    Glide.with(mContext).load(imgBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(full_screen);
                    full_screen.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shared listener for the YYBY factory name and the pay and delete buttons. It reads the
     * project order's status when tapped, so one listener type serves every status.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_my_order_yyby_factory_name:
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, MyPrimWebActivity.class);
                    intent1.putExtra("web_url", myOrderBean.getProjectOrder().getFactoryUrl());
                    intent1.putExtra("title", myOrderBean.getProjectOrder().getFactoryName());
                    startActivity(intent1);
                    break;

                case R.id.btn_my_order_yyby_pay:
                    // Status "0" starts a payment through the popup; any other state in which the
                    // button is clickable opens CommentActivity with the project order's id.
                    if (myOrderBean.getProjectOrder().getStatus().equals("0")) {
                        orderId = myOrderBean.getProjectOrder().getOrderId();
                        from = YYBY;
                        showPopWindow();
                    } else {
                        Intent intent = new Intent(mContext, CommentActivity.class);
                        intent.putExtra("id", myOrderBean.getProjectOrder().getId());
                        startActivity(intent);
                    }
                    break;
                case R.id.btn_my_order_yyby_delete:
                    // Unpaid orders get cancel wording in the dialog, but every status sends the
                    // same delete request with the project order's id.
                    String title = "确定删除订单？";
                    String msg = "确定删除订单？";
                    if (myOrderBean.getProjectOrder().getStatus().equals("0")) {
                        title = "确定取消订单？";
                        msg = "该订单尚未支付，确定取消？";
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(title);
                    builder.setMessage(msg);
                    builder.setNegativeButton("取消", null);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            OkGo.<String>get(DELETE_ORDER_RECORD_URL + myOrderBean.getProjectOrder().getId()).tag(mContext).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (driverResult.getCode().equals("1")) {
                                        loadingLayout.setStatus(LoadingLayout.Loading);
                                        getData();
                                        toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                                    } else {
                                        toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                                    }
                                }
                            });
                        }
                    }).show();
                    break;
            }
        }
    }

    /**
     * Captures one YYJC order's coordinates when constructed. lng and lat must parse as floats;
     * Float.parseFloat throws on null or text that is not a number.
     */
    class ListStationClick implements View.OnClickListener {
        private float lng, lat;

        public ListStationClick(YYJCOrderBean order) {
            lng = Float.parseFloat(order.getLng());
            lat = Float.parseFloat(order.getLat());
        }

        @Override
        public void onClick(View v) {
            // Coordinates are passed longitude first, matching the JXDD navigation call.
            new GuideMapUtil(mContext, lng, lat).startGuide();
        }
    }

    /**
     * Used both for cancelling and for deleting a mall order. On code "1" it shows Loading,
     * reloads and toasts; otherwise it only toasts the server's description.
     */
    private void cancelJFSCOrder(String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + CANCEL_URL + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult.getCode().equals("1")) {
                    loadingLayout.setStatus(LoadingLayout.Loading);
                    getData();
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Asks before sending. Choosing "否" closes the dialog without any request, and success reloads
     * the page.
     */
    private void confirmReceive(final String orderId) {
        new AlertDialog.Builder(mContext).setMessage("是否确认收货？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OkGo.<String>get(UrlUtil.getDataUrlHead() + CONFIRM_RECEIVE_URL + orderId).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (driverResult.getCode().equals("1")) {
                            loadingLayout.setStatus(LoadingLayout.Loading);
                            getData();
                            toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                        } else {
                            toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                        }
                    }
                });
            }
        }).setNegativeButton("否", null).show();
    }

    /**
     * Cancels an LMSJ order by its id field, not its orderId, then reloads on code "1".
     */
    private void cancelLMSJOrder(String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/enterprise/cancelorder/" + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult.getCode().equals("1")) {
                    loadingLayout.setStatus(LoadingLayout.Loading);
                    getData();
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Deletes an LMSJ order by its id field. Refunded, commented and finished states all use it.
     */
    private void deleteLMSJOrder(String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/enterprise/deleteorder/" + orderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult.getCode().equals("1")) {
                    loadingLayout.setStatus(LoadingLayout.Loading);
                    getData();
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    /**
     * Serves both cancelling and deleting YYPL orders.
     */
    private void deleteYYPLOrder(String OrderId) {
        // Both the cancel and the delete buttons of the YYPL card end here with the order's id;
        // code "1" shows Loading and reloads, and any other code only toasts.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_ORDER_URL + OrderId).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (driverResult.getCode().equals("1")) {
                    loadingLayout.setStatus(LoadingLayout.Loading);
                    getData();
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                } else {
                    toastUtil.setMessage(mContext, driverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                }
            }
        });
    }
}
