/*
 * Drives the app's home screen: it inflates the layout, settles the user's city from a single AMap
 * location fix or a stored fallback, then fetches the home JSON and renders banners, a news
 * flipper, ad lists and three product grids from it. Most entry tiles, in the paged menu and in
 * the four-item bottom grid, first ask the server whether the feature needs membership for the
 * current tile type and city id. Depending on the reply, the tile opens the feature, asks the user
 * to log in or shows the server's message. While a tile request is in flight the bottom grid's
 * clicks are locked, and TileCallback's error path releases them. Each resume refreshes the
 * message icon, the product grids, the dividend dialog check and a once-per-second countdown
 * driven by a Timer and a Handler; onStop cancels the timer.
 */
package com.gardatra.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.ccb.CCBMainActivity;
import com.gardatra.control.ControlScrollGridLayoutManager;
import com.gardatra.control.ControlScrollLayoutManager;
import com.gardatra.control.adapter.HomeBottomFunctionAdapter;
import com.gardatra.control.adapter.HorizontalListViewAdapter;
import com.gardatra.control.adapter.MidBannerAdapter;
import com.gardatra.control.adapter.NewHomeBottomListViewAdapter;
import com.gardatra.control.adapter.TopBannerAdapter;
import com.gardatra.control.util.AppUtil;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.NotificationUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.HomeBottomFunctionBean;
import com.gardatra.model.HomeInfoBean;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.model.ModelHomeEntrance;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.home.ChangeCityActivity;
import com.gardatra.ui.activity.home.ETCRegActivity;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.MessageActivity;
import com.gardatra.ui.activity.home.cgyw.VehicleBusinessActivity;
import com.gardatra.ui.activity.home.cxyw.NewCheXianActivity;
import com.gardatra.ui.activity.home.escsc.ESCSCActivity;
import com.gardatra.ui.activity.home.jkbd.JKBDActivity;
import com.gardatra.ui.activity.home.jnfk.JNFKActivty;
import com.gardatra.ui.activity.home.jzcx.JZCXActivity;
import com.gardatra.ui.activity.home.kqyy.KaQuanYuYueActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJActivity;
import com.gardatra.ui.activity.home.lmsj.LMSJMembersActivity;
import com.gardatra.ui.activity.home.lmsj.school_driver.DiverSchoolRegActivity;
import com.gardatra.ui.activity.home.ncfw.MoveCarActivity;
import com.gardatra.ui.activity.home.save.SaveStationListActivity;
import com.gardatra.ui.activity.home.ssp.SSPActivity;
import com.gardatra.ui.activity.home.wfcx.WFCXActivity;
import com.gardatra.ui.activity.home.wscs.WSCSActivity;
import com.gardatra.ui.activity.home.yyby.NewMainTainActivity;
import com.gardatra.ui.activity.home.yyjc.JianCheInfoActivity;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.mine.MyRedPackActivity;
import com.gardatra.ui.activity.mine.adapter.TopHomeBannerAdapter;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoBean;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.gardatra.ui.activity.web.IntegralWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.fragment.adapter.BaoKuanAdapter;
import com.gardatra.ui.fragment.adapter.LikeAdapter;
import com.gardatra.ui.fragment.adapter.XianShiAdapter;
import com.gardatra.ui.view.IndicatorView;
import com.gardatra.ui.view.MyBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AMapLocationListener so the client built in initLocation reports back to
 * onLocationChanged. The click wiring actually used is done by anonymous listeners set in
 * initView, initData and fillData rather than by the onClick override below.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, AMapLocationListener {
    private static final String TAG = HomeFragment.class.getSimpleName();
    public static final String PACKAGE_NAME = "com.gardatra";
    /**
     * Appended to UrlUtil.getHuoDongUrlHead rather than getDataUrlHead, unlike the /rest paths
     * below; getHongBaoDetails sends it with a memberId parameter.
     */
    private static final String GET_HONG_BAO = "/api/Commission/getCommissionInfo"; //获取分红信息
    /**
     * getMessage follows this with the user's phone number and a cityId query, and reads only the
     * result code to choose the message icon.
     */
    private static final String GET_MESSAGES_URL = "/rest/msg/msgInfo/";
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    /**
     * Every tile access check builds ACCESS_URL + type + "/" + cityId. For example, TYPE_JNFK with
     * a stored city id of "315" gives a path ending in access/10/315.
     */
    private static final String ACCESS_URL = "/rest/app/access/";
    /**
     * load appends the city id and three more numeric path segments to this path, once for each of
     * the three product grids.
     */
    public static final String GET_DATA_URL = "/rest/mall/getlistbycid/";
    /**
     * getHomeData appends the city id, the device IMEI, the version name and a trailing 1, and
     * adds mp and deviceToken queries only for a logged-in user.
     */
    private static final String HOME_DATA_URL = "/rest/app/online180/";
    /**
     * Followed by the user's phone number. On a code "1" reply, the desc field carries the address
     * handed to CCBMainActivity.
     */
    private static final String CCB_HOME_URL = "/rest/CCB/getUrl/";
    /**
     * The "USER_INFO" preferences, opened in initView. getHomeData stores the raw home JSON here
     * under "HomeInfo" so that a later offline start can still render the screen.
     */
    private SharedPreferences sp_user = null;
    /**
     * Request code passed to requestPermissions in checkLocationPermission.
     * onRequestPermissionsResult ignores results that carry any other code.
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Request code for ChangeCityActivity. onActivityResult reloads home data on it whatever
     * result code comes back, including a cancel.
     */
    private static final int CODE_CHANGE_CITY = 333;
    private Context mContext;
    private TopHomeBannerAdapter banner_adapter;
    private Gson gson;
    private CountDownTimer countDownTimer;

    //定位服务类。此类提供单次定位、持续定位、地理围栏、最后位置相关功能
    private AMapLocationClient aMapLocationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationClientOption = null;

    // 渲染存储中各种数据的Model
    private MemberInfoBean memberInfoBean = null;   // 获取到的的用户信息，后台
    /**
     * Each of these five lists is created once in initView and then cleared and refilled by
     * fillData, so repeated loads after a city change replace entries instead of appending
     * duplicates.
     */
    private List<HomeInfoBean.SlideImageListBean> slideImageListBeans = null; // 顶部banner图
    private List<HomeInfoBean.NewsListBean> newsListBeans = null; // ViewFlipper内容
    private List<HomeInfoBean.MiddleAdListBean> middleAdListBeans = null; // 中路广告图
    private List<HomeInfoBean.CheapAdListBean> cheapAdListBeans = null; // 惠车行定购
    private List<HomeInfoBean.BottomAdListBean> bottomAdListBeans = null;

    /**
     * Paired by index with functiontitles in initView. Both arrays hold thirteen entries and must
     * stay the same length and order, or an icon lands on the wrong title or the loop runs past
     * the end of this array.
     */
    private static int[] functionids = {R.drawable.sn_kaquan, R.drawable.sn_fakuan, R.drawable.sn_yuyuejianche,
            R.drawable.sn_baoyang,
            R.drawable.sn_huiyuan,R.drawable.sn_chexian,R.drawable.yaoqingrenshu,R.drawable.sn_falv,R.drawable.sn_cheguan,
            R.drawable.sn_jiakao,R.drawable.sn_suishoupai,R.drawable.sn_jiuyuan,R.drawable.sn_etc
    };
    /**
     * These titles are both the menu labels and the keys of the click switch in initData. Renaming
     * one here without renaming its case leaves the tile doing nothing on click.
     */
    private static String[] functiontitles = {"卡券服务", "缴纳罚款", "预约检车", "预约保养",
            "会员卡申请", "车险业务", "分红股东", "法律咨询","车管业务","驾考宝典","随手拍","救援服务","ETC办理"};


    /**
     * Read with function_bottom_titles and function_bottom_contents by the fixed four-step loop in
     * initView. The position switch in the bottom grid's click listener assumes this same order.
     */
    private static int[] function_bottom_resIds = {R.drawable.lianmeng, R.drawable.shangcheng, R.drawable.jiaxiao,
            R.drawable.cheshouche};
    private static String[] function_bottom_titles = {"联盟商家", "网上车市", "驾校报名", "二手车市场"};
    private static String[] function_bottom_contents = {"资源 共享", "精品车  轻松购", "服务 权威", "品质 诚信 服务"};

    /**
     * Backing list for homeBottomFunctionAdapter, built once from the three bottom arrays and
     * never changed afterwards.
     */
    private List<HomeBottomFunctionBean> homeBottomFunctionBeanList;
    private static int[] function12_resIds = {R.drawable.s_baoyang, R.drawable.s_chexian, R.drawable.s_cheguan, R.drawable.s_suishoupai,
            R.drawable.s_etc, R.drawable.s_yonghu, R.drawable.s_jiakao, R.drawable.s_falv, R.drawable.s_nuoche, R.drawable.s_jiuyuan,
            R.drawable.s_jiaofei,R.drawable.s_daikuan};
    private static String[] function12_titles = {"预约保养", "车险业务", "车管业务", "随手拍", "ETC办理", "用户注册",
            "驾考宝典", "法律咨询", "挪车服务", "救援服务", "生活服务","汽车贷款"};

    /**
     * These ids become the type segment of the ACCESS_URL check. Each tile sends its own id, for
     * example TYPE_ETC sends 14 and TYPE_SAVE sends 18.
     */
    private static final int TYPE_WFCX = 1;// 违法查询
    private static final int TYPE_JZCX = 2;// 驾证查询
    private static final int TYPE_WSCS = 3;// 网上车市
    private static final int TYPE_SSP = 4;// 随手拍
    private static final int TYPE_JKBD = 5;// 驾考宝典
    private static final int TYPE_CXYW = 6;// 车险业务
    private static final int TYPE_ESCSC = 7;// 二手车市场
    private static final int TYPE_SC = 8;// 商城
    private static final int TYPE_LMSJ = 9;// 联盟商家
    private static final int TYPE_JNFK = 10;// 缴纳罚款
    private static final int TYPE_CGYW = 11;// 车管业务
    private static final int TYPE_YYJC = 12;// 预约检车
    private static final int TYPE_YYBY = 13;// 预约保养
    private static final int TYPE_ETC = 14;// ETC办理
    private static final int TYPE_FLZX = 15;// 法律咨询
    private static final int TYPE_JXBM = 16;// 驾校报名
    private static final int TYPE_NCFW = 17;// 挪车服务
    private static final int TYPE_SAVE = 18;// 救援服务
    private static final int TYPE_PAYMENT = 19;// 在线缴费
    private static final int TYPE_CAR_LOAN = 20;// 汽车贷款

    private static int[] function4_resIds = {R.drawable.s_weizhang, R.drawable.s_jianzhao, R.drawable.s_fakuan, R.drawable.s_jianche};
    private static String[] function4_titles = {"违法查询", "驾照查询", "缴纳罚款", "预约检车"};
    /**
     * Dot indicator under the paged menu. initData sizes it from the menu's page count and moves
     * it on page changes.
     */
    private IndicatorView entranceIndicatorView;
    /**
     * Paged grid of entry tiles. Its holders are created and bound by the creator passed in
     * initData.
     */
    private PageMenuLayout<ModelHomeEntrance> mPageMenuLayout;
    /**
     * Menu data built in initView from functiontitles and functionids, one entry per title.
     */
    private List<ModelHomeEntrance> homeEntrances;
    /**
     * Banner for the top ad images. fillData fills it from the comma-separated imageUrl of topAd.
     */
    private MyBanner banner_ad1;
    /**
     * Activity entry box. Tapping it opens the rules page, and its close label only hides it for
     * the current view.
     */
    private  RelativeLayout huodong_home_dialog_layout;
    private TextView image_close;
    /**
     * Rotating news titles. fillData rebuilds its children from newsList on each load.
     */
    private ViewFlipper viewFlipper;
    /**
     * Horizontal list of cheap-ad items. fillData gives it a fresh adapter on every load.
     */
    private RecyclerView horizontalListView;
    private HorizontalListViewAdapter horizontalListViewAdapter;
    /**
     * Vertical list of bottom ads. fillData also gives it a fresh adapter on every load.
     */
    private RecyclerView bottom_ListView;
    private NewHomeBottomListViewAdapter bottomListViewAdapter;
    private RelativeLayout rl_service21;

    /**
     * Shows the countdown as days plus HH:mm:ss. timeHandler rewrites it on every tick.
     */
    private TextView xianshi_home_time;
    /**
     * Creates the fragment with no argument bundle, so everything it shows comes from preferences,
     * CityUtil and network calls made after creation.
     */
    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    /**
     * Top slide banner. fillData feeds it picture paths and uses a TopBannerAdapter as both
     * adapter and delegate.
     */
    private MyBanner top_Banner;
    private TopBannerAdapter topBannerAdapter;
    private MidBannerAdapter midBannerAdapter;
    private PopupWindow mPopupWindow;
    private Dialog dialog;
    private TextView mTv_Location;
    private LinearLayout mLinearLayout_Location;
    private ImageView mImg_Location;
    /**
     * The last parsed home reply. getHomeData writes it from the network or from the cached JSON,
     * and fillData reads every section from it.
     */
    private HomeInfoBean homeInfoBean;
    private ImageView mImg_Function;
    private HomeBottomFunctionAdapter homeBottomFunctionAdapter;
    private RecyclerView recyclerView_Bottom_Function;
    private TextView tv_Car_Brand_Info;//爱车品牌相关信息
    private TextView tv_Car_Info_Perfect_Title;//我的爱车相关信息
    private TextView tv_Car_Info_Perfect_Content;//我的爱车相关信息
    private ImageView img_Car_Icon;//爱车品牌图标
    private ImageView img_Top_Ad;//顶部弹出广告
    /**
     * Top ad from the home reply. fillData splits its imageUrl on commas into banner_ad1 entries.
     */
    private HomeInfoBean.TopAdBean topAd;
    /**
     * Replaced by a new Dialog on every showyeshongbaodialog call. The dismiss listener closes
     * whichever dialog was current when that listener ran.
     */
    private Dialog dialog_hongbao;
    /**
     * Placeholder view under the status bar. It is toggled by API level both here at inflation and
     * again on every resume.
     */
    private View status_bar_content;//用于控制是否显示



    /**
     * Builds the view and its static data. It also starts the location flow through
     * checkLocationPermission and may show a notification-settings prompt before returning.
     * mContext is assigned first because almost every later step, including the permission check,
     * depends on it.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {

        // getActivity() must be non-null here, so this method relies on the fragment already being
        // attached.
        sp_user = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        gson = new Gson();
        mContext = getContext();

        // Pairs each title with the icon at the same index. With thirteen titles this yields
        // thirteen ModelHomeEntrance items, which the paged menu splits into pages.
        homeEntrances = new ArrayList<>();
        for (int i = 0; i < functiontitles.length; i++) {
            homeEntrances.add(new ModelHomeEntrance(functiontitles[i], functionids[i]));
        }
        homeBottomFunctionBeanList = new ArrayList<>();
        // The bound of four matches the length of each bottom array. Adding a fifth bottom feature
        // means changing this bound and adding a case to the bottom grid's position switch.
        for (int i = 0; i < 4; i++) {
            homeBottomFunctionBeanList.add(new HomeBottomFunctionBean(
                    function_bottom_resIds[i], function_bottom_titles[i], function_bottom_contents[i]));
        }
        // Created before any request can run because setAllFunctionClickable calls straight into
        // this adapter, and both tile click handlers use that method as their lock.
        homeBottomFunctionAdapter = new HomeBottomFunctionAdapter(mContext, homeBottomFunctionBeanList);

        // These lists must exist before fillData runs, because fillData calls size, clear and
        // addAll on them without null checks.
        slideImageListBeans = new ArrayList<>();
        newsListBeans = new ArrayList<>();
        middleAdListBeans = new ArrayList<>();
        cheapAdListBeans = new ArrayList<>();
        bottomAdListBeans = new ArrayList<>();

        View view = inflater.inflate(R.layout.fragment_new_home, container, false);
        //控制是否显示顶部的那个
        status_bar_content = view.findViewById(R.id.status_bar_content);
        // Above API 19 the placeholder is hidden, and at exactly API 19 it is shown. Below that
        // the layout's own visibility is left unchanged, and onResume applies the same rule again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //5.0之上 隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4 显示
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Starts ChangeCityActivity through the fragment's startActivityForResult, so the result
        // comes to this fragment's onActivityResult with CODE_CHANGE_CITY.
        mLinearLayout_Location = view.findViewById(R.id.title_bar_ll_location);
        mLinearLayout_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChangeCityActivity.class);
                startActivityForResult(intent, CODE_CHANGE_CITY);
            }
        });
        mImg_Location = view.findViewById(R.id.title_bar_img_location);
        mTv_Location = view.findViewById(R.id.title_bar_tv_location);
        LinearLayout linearLayout_Function = view.findViewById(R.id.title_bar_ll_function);
        // The title bar's function area acts as the message entry. A logged-in user opens
        // MessageActivity; anyone else gets a yes/no login prompt, and "否" closes it without
        // action.
        linearLayout_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.isLogin(mContext)) {
                    Intent intent = new Intent(mContext, MessageActivity.class);
                    mContext.startActivity(intent);
                } else {
                    //提示先登录
                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                    tishi.setMessage("您还没有登录，是否现在登录？");
                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    tishi.setNegativeButton("否", null);
                    tishi.show();
                }
            }
        });
        // Only the message icon of this area is visible because its text view is hidden.
        // getMessage later swaps the icon between the normal and unread images.
        linearLayout_Function.setVisibility(View.VISIBLE);
        TextView titlebar_function = view.findViewById(R.id.title_bar_tv_function);
        titlebar_function.setVisibility(View.GONE);
        mImg_Function = view.findViewById(R.id.title_bar_img_function);
        mImg_Function.setImageResource(R.drawable.message_normal);
        top_Banner = (MyBanner) view.findViewById(R.id.banner_new_home_top_banner);
        img_Car_Icon = (ImageView) view.findViewById(R.id.img_new_home_brand_icon);
        tv_Car_Brand_Info = (TextView) view.findViewById(R.id.new_home_brand_info);
        tv_Car_Info_Perfect_Title = (TextView) view.findViewById(R.id.tv_new_home_perfect_info_title);
        tv_Car_Info_Perfect_Content = (TextView) view.findViewById(R.id.tv_new_home_perfect_info_content);

        entranceIndicatorView = (IndicatorView) view.findViewById(R.id.main_home_entrance_indicator);
        mPageMenuLayout = (PageMenuLayout) view.findViewById(R.id.pagemenu);
        //顶部广告位图片
        banner_ad1 = (MyBanner) view.findViewById(R.id.banner_ad1);

        // Runs before the rest of the layout is wired, but the resulting location callback is
        // asynchronous and only touches mTv_Location, which is already assigned above.
        checkLocationPermission();


        viewFlipper = (ViewFlipper) view.findViewById(R.id.viewflipper_new_home);
        horizontalListView = view.findViewById(R.id.horizontal_listview_new_home);
        // The cheap-ad list scrolls horizontally. Its adapter is attached only later, in fillData,
        // once the home reply has arrived.
        horizontalListView.setLayoutManager(new ControlScrollLayoutManager(mContext, RecyclerView.HORIZONTAL, false));



        bottom_ListView = (RecyclerView) view.findViewById(R.id.bottom_listview_new_home);
        bottom_ListView.setFocusable(false);
        bottom_ListView.setLayoutManager(new ControlScrollLayoutManager(mContext, RecyclerView.VERTICAL, false));
        bottom_ListView.addItemDecoration(new DividerListItemDecoration(mContext,
                RecyclerView.VERTICAL, R.color.white));


        // Service panel that the home_close button hides for the lifetime of this view.
        rl_service21 = (RelativeLayout) view.findViewById(R.id.rl_service21);

        RelativeLayout home_close = (RelativeLayout) view.findViewById(R.id.home_close);
        home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_service21.setVisibility(View.GONE);
            }
        });
        // The activity box and the 卡券服务 fallback open the same rules page with the same ShareAble
        // and huodongbiaoshi extras.
        huodong_home_dialog_layout=view.findViewById(R.id.huodong_home_dialog_layout);
        image_close=view.findViewById(R.id.image_close);
        huodong_home_dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url","http://revision.appserver.example:8080/html/activityRules.html");
                intent.putExtra("ShareAble", true);
                intent.putExtra("huodongbiaoshi", 1);
                mContext.startActivity(intent);
            }
        });
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huodong_home_dialog_layout.setVisibility(View.GONE);
            }
        });
        //抢购
        home_baokuan_ry= view.findViewById(R.id.home_baokuan_ry);
        //限时抢购
        home_xianshi_ry= view.findViewById(R.id.home_xianshi_ry);
        //猜你喜欢
        home_like_ry= (RecyclerView) view.findViewById(R.id.home_like_ry);

        xianshi_home_time= view.findViewById(R.id.xianshi_home_time);
        // The three product grids use three, two and two columns. Their lists are field
        // initializers declared at the end of the class; they already exist when the fragment is
        // constructed, so the adapters get non-null lists here, and load later refills them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        home_baokuan_ry.setLayoutManager(gridLayoutManager);
        baoKuanAdapter = new BaoKuanAdapter(mContext, R.layout.item_huodongbaokuan,baokuanlists);
        home_baokuan_ry.setAdapter(baoKuanAdapter);
        home_baokuan_ry.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(getActivity(), 2);
        home_xianshi_ry.setLayoutManager(gridLayoutManager1);
        xianShiAdapter = new XianShiAdapter(mContext,R.layout.item_huodongxianshi,xianshilists);
        home_xianshi_ry.setAdapter(xianShiAdapter);
        home_xianshi_ry.setNestedScrollingEnabled(false);

        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(getActivity(), 2);
        home_like_ry.setLayoutManager(gridLayoutManager2);
        likeAdapter = new LikeAdapter(mContext,R.layout.item_huodongxianshi,likelists);
        home_like_ry.setAdapter(likeAdapter);
        home_like_ry.setNestedScrollingEnabled(false);

        // All three product grids handle clicks the same way. The clicked item is cast to
        // MiaoShaBeanListBean and its id is passed to MarkDetailActivity as a String under
        // "ProductId".
        baoKuanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
               NewMarkInfoBean.MiaoShaBeanListBean miaoshaBean = (NewMarkInfoBean.MiaoShaBeanListBean) adapter.getItem(position);
                Intent i_detail = new Intent();
                i_detail.setClass(mContext, MarkDetailActivity.class);
                // String.valueOf turns the numeric id into text because MarkDetailActivity
                // receives it under a String extra.
                i_detail.putExtra("ProductId", String.valueOf(miaoshaBean.getId()));
                mContext.startActivity(i_detail);
                ImageView imageView = (ImageView)view. findViewById(R.id.item_home_fragment_img_left);
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            }
        });

        xianShiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewMarkInfoBean.MiaoShaBeanListBean miaoshaBean = (NewMarkInfoBean.MiaoShaBeanListBean) adapter.getItem(position);
                Intent i_detail = new Intent();
                i_detail.setClass(mContext, MarkDetailActivity.class);
                i_detail.putExtra("ProductId", String.valueOf(miaoshaBean.getId()));
                mContext.startActivity(i_detail);
                ImageView imageView = (ImageView)view. findViewById(R.id.item_home_fragment_img_left);
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            }
        });

        likeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NewMarkInfoBean.MiaoShaBeanListBean miaoshaBean = (NewMarkInfoBean.MiaoShaBeanListBean) adapter.getItem(position);
                Intent i_detail = new Intent();
                i_detail.setClass(mContext, MarkDetailActivity.class);
                i_detail.putExtra("ProductId", String.valueOf(miaoshaBean.getId()));
                mContext.startActivity(i_detail);
                ImageView imageView = (ImageView)view. findViewById(R.id.item_home_fragment_img_left);
                imageView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
            }
        });

        // The bottom feature grid has two columns. Its adapter's clickable flag doubles as the
        // lock that the tile requests set and clear.
        recyclerView_Bottom_Function = (RecyclerView) view.findViewById(R.id.recyclerView_Bottom_Function);
        recyclerView_Bottom_Function.setLayoutManager(new ControlScrollGridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false));
        recyclerView_Bottom_Function.addItemDecoration(new DividerGridItemDecoration(mContext));
        recyclerView_Bottom_Function.setAdapter(homeBottomFunctionAdapter);
        // Positions follow function_bottom_titles: 0 is the alliance merchants entry, 1 the online
        // car market, 2 driving school sign-up and 3 the used-car market. Each sends its TYPE id
        // with the stored city id to the access check.
        homeBottomFunctionAdapter.setOnItemClickListener(new HomeBottomFunctionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 0://共享资源
                        // Locks the grid before the request. onSuccess unlocks it as its first
                        // step, and TileCallback.onError unlocks it on failure.
                        setAllFunctionClickable(false);
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_LMSJ + "/" + CityUtil.getCityId(mContext))
                                .tag(mContext)
                                .execute(new TileCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        setAllFunctionClickable(true);
                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        // Code "1" means the check succeeded. An isMember of "0"
                                        // opens the feature for anyone, any other value requires a
                                        // login, and any other code shows the server's desc text
                                        // as a toast.
                                        if (hbDriverResult.getCode().equals("1")) {
                                            //查询成功
                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                //未开通
                                                startActivity(new Intent(mContext, LMSJActivity.class));
                                            } else {
                                                if (UserInfoUtil.isLogin(mContext)) {
                                                    startActivity(new Intent(mContext, LMSJActivity.class));
                                                } else {
                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        }
                                                    });
                                                    tishi.setNegativeButton("否", null);
                                                    tishi.show();
                                                }
                                            }
                                        } else {
                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                    R.drawable.toast_radius, 0).show();
                                        }
                                    }
                                });
                        break;
                    // Unlike the other bottom cases, WSCSActivity opens before the access check is
                    // even sent. The reply can therefore only add a login prompt or an error toast
                    // on top of the screen that is already open.
                    case 1://汽车商城
                        setAllFunctionClickable(false);
                        Intent wangshangIntent = new Intent(mContext, WSCSActivity.class);
                        mContext.startActivity(wangshangIntent);
                        //请求数据接口
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_WSCS + "/" + CityUtil.getCityId(mContext))
                                .tag(mContext)
                                .execute(new TileCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        setAllFunctionClickable(true);
                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        if (hbDriverResult.getCode().equals("1")) {
                                            //查询成功
                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                //未开通
                                            } else {
                                                // The non-member branch and the logged-in branch are
                                                // both empty because the market screen is already
                                                // showing; only a logged-out user on a member-only
                                                // reply gets the prompt.
                                                if (UserInfoUtil.isLogin(mContext)) {
                                                    //已登录
                                                } else {
                                                    //未登录
                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        }
                                                    });
                                                    tishi.setNegativeButton("否", null);
                                                    tishi.show();

                                                }
                                            }
                                        } else {
                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                    R.drawable.toast_radius, 0).show();
                                        }
                                    }
                                });
                        break;
                    case 2://驾校报名
                        setAllFunctionClickable(false);

                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_JXBM + "/" + CityUtil.getCityId(mContext))
                                .tag(mContext)
                                .execute(new TileCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        setAllFunctionClickable(true);
                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        Intent intent = new Intent();
                                        // Non-members and logged-in users both reach
                                        // LMSJMembersActivity with id "10" and the title 驾校. A
                                        // logged-out user on a member-only reply goes straight to
                                        // DiverSchoolRegActivity, with no login prompt.
                                        if (hbDriverResult.getCode().equals("1")) {
                                            //查询成功
                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                //未开通
                                                intent.setClass(mContext, LMSJMembersActivity.class);
                                                intent.putExtra("id", "10");
                                                intent.putExtra("title", "驾校");
                                                startActivity(intent);
                                            } else {
                                                if (UserInfoUtil.isLogin(mContext)) {
                                                    intent.setClass(mContext, LMSJMembersActivity.class);
                                                    intent.putExtra("id", "10");
                                                    intent.putExtra("title", "驾校");
                                                    startActivity(intent);
                                                } else {
                                                    //未登录
                                                    mContext.startActivity(new Intent(mContext, DiverSchoolRegActivity.class));
                                                }
                                            }
                                        } else {
                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                    R.drawable.toast_radius, 0).show();
                                        }
                                    }
                                });
                        break;
                    case 3://二手车市场
                        // Same gate as the alliance merchant case, but the target is
                        // ESCSCActivity.
                        setAllFunctionClickable(false);
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_ESCSC + "/" + CityUtil.getCityId(mContext))
                                .tag(mContext)
                                .execute(new TileCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        setAllFunctionClickable(true);
                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        if (hbDriverResult.getCode().equals("1")) {
                                            //查询成功
                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                //未开通
                                                startActivity(new Intent(mContext, ESCSCActivity.class));
                                            } else {
                                                if (UserInfoUtil.isLogin(mContext)) {
                                                    //已登录
                                                    startActivity(new Intent(mContext, ESCSCActivity.class));
                                                } else {
                                                    //未登录
                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        }
                                                    });
                                                    tishi.setNegativeButton("否", null);
                                                    tishi.show();
                                                }
                                            }
                                        } else {
                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                    R.drawable.toast_radius, 0).show();
                                        }

                                    }
                                });
                        break;
                }
            }
        });
        // Asks at each view creation, as long as NotificationUtil reports notifications as
        // disabled. "取消" closes the dialog and changes nothing.
        if (!NotificationUtil.isNotificationEnabled(mContext)) {
            AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
            tishi.setTitle("显示通知设置");
            tishi.setMessage("您当前设置并未允许显示通知，当前设置可能会影响此软件的功能使用，是否前去设置显示通知？");
            tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Both branches open the general system settings screen through the
                    // "android.settings.SETTINGS" action, not a per-app notification page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
                        //跳转到系统设置
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        startActivity(intent);
                    }
                }
            });
            tishi.setNegativeButton("取消", null);
            tishi.show();
        }


        return view;
    }

    /**
     * Feeds homeEntrances into the paged menu, builds a holder and click handler for each tile,
     * and then links the page indicator to the menu's pages.
     */
    @Override
    public void initData() {
        // The creator returns a new holder for each item view. initView finds that holder's
        // children once, and bindView fills them for the entry at each position.
        mPageMenuLayout.setPageDatas(homeEntrances, new PageMenuViewHolderCreator() {
            @Override
            public AbstractHolder createHolder(View itemView) {
                return new AbstractHolder<ModelHomeEntrance>(itemView) {


                    private ImageView entranceIconImageView;
                    private ImageView entranceIconImageView1;
                    private TextView entranceNameTextView;
                    private ImageView huodong;

                    @Override
                    protected void initView(View rootView) {
                        // Only the 39dp icon is used; the 27dp one is hidden in every holder.
                        huodong=rootView.findViewById(R.id.huodong);
                        entranceIconImageView = (ImageView) rootView.findViewById(R.id.item_home_function_icon_39dp);
                        entranceIconImageView1 = (ImageView) rootView.findViewById(R.id.item_home_function_icon_27dp);
                        entranceIconImageView1.setVisibility(View.GONE);
                        entranceNameTextView = (TextView) rootView.findViewById(R.id.item_home_function_title);

                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder rcView, ModelHomeEntrance data, int position) {
                        entranceNameTextView.setText(data.getName());
                        entranceIconImageView.setImageResource(data.getImage());
                        // Only the 卡券服务 tile shows the animated badge. Glide loads the gif
                        // resource into huodong and caches its decoded form on disk under
                        // DiskCacheStrategy.RESOURCE.
                        if (data.getName().equals("卡券服务")){
                            huodong.setVisibility(View.VISIBLE);
                            Glide.with(HomeFragment.this.getActivity()).load(R.drawable.huodonggif)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                    .into(huodong);
                        }
                        // Each bound tile gets its own listener that switches on the entry's
                        // display name, so behaviour follows the title text and not the position.
                        rcView.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (data.getName()) {
                                    case "违法查询":
                                        // The lock set here belongs to the bottom grid adapter, so
                                        // a menu request blocks bottom-grid taps until its reply
                                        // or error arrives.
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_WFCX + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, WFCXActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    mContext.startActivity(new Intent(mContext, WFCXActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                        // Here the unlock comes after the navigation and the
                                                        // toast, while the other menu cases unlock as the
                                                        // first step of onSuccess.
                                                        setAllFunctionClickable(true);
                                                    }
                                                });

                                        break;
                                    case "驾照查询":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_JZCX + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, JZCXActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    mContext.startActivity(new Intent(mContext, JZCXActivity.class));
                                                                } else {
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }

                                                    }
                                                });
                                        break;
                                    case "缴纳罚款":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_JNFK + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, JNFKActivty.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    mContext.startActivity(new Intent(mContext, JNFKActivty.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });


                                        break;
                                    case "预约检车":
                                        setAllFunctionClickable(false);

                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_YYJC + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        // When isMember is "0" JianCheInfoActivity opens directly.
                                                        // Any other value opens it only for a logged-in
                                                        // user.
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, JianCheInfoActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    mContext.startActivity(new Intent(mContext, JianCheInfoActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });
                                        break;
                                    // No server check for maintenance booking. The lock is set and
                                    // cleared around a synchronous start, so it never spans a
                                    // request.
                                    case "预约保养":
                                        setAllFunctionClickable(false);
                                        startActivity(new Intent(mContext, NewMainTainActivity.class));
                                        setAllFunctionClickable(true);
                                        break;
                                    case "车险业务":
                                        setAllFunctionClickable(false);
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_CXYW + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, NewCheXianActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    mContext.startActivity(new Intent(mContext, NewCheXianActivity.class));
                                                                } else {
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    case "随手拍":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_SSP + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                startActivity(new Intent(mContext, SSPActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    startActivity(new Intent(mContext, SSPActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });
                                        break;
                                    // ETC, like 法律咨询 below, opens MyPrimWebActivity with a title
                                    // and a fixed web_url rather than a native screen, after the
                                    // same membership and login gate.
                                    case "ETC办理":
                                        setAllFunctionClickable(false);
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_ETC + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        Intent intent = new Intent();
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                intent.setClass(mContext, MyPrimWebActivity.class);
                                                                intent.putExtra("title", "ETC办理");
                                                                intent.putExtra("web_url", "http://revision.appserver.example:8080/html/etc.html");
                                                                mContext.startActivity(intent);
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                                                    intent.putExtra("title", "ETC办理");
                                                                    intent.putExtra("web_url", "http://revision.appserver.example:8080/html/etc.html");
                                                                    mContext.startActivity(intent);
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    // Registration opens ETCRegActivity directly, with no access
                                    // check and no login requirement.
                                    case "用户注册":
                                        setAllFunctionClickable(false);
                                        mContext.startActivity(new Intent(mContext, ETCRegActivity.class));
                                        setAllFunctionClickable(true);
                                        break;
                                    case "驾考宝典":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_JKBD + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                startActivity(new Intent(mContext, JKBDActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    startActivity(new Intent(mContext, JKBDActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });
                                        break;
                                    case "法律咨询":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_FLZX + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        Intent intent = new Intent();
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                intent.setClass(mContext, MyPrimWebActivity.class);
                                                                intent.putExtra("title", "法律咨询");
                                                                intent.putExtra("web_url", "http://m.appserver.example/app/law/index.html");
                                                                mContext.startActivity(intent);
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    intent.setClass(mContext, MyPrimWebActivity.class);
                                                                    intent.putExtra("title", "法律咨询");
                                                                    intent.putExtra("web_url", "http://m.appserver.example/app/law/index.html");
                                                                    mContext.startActivity(intent);
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });
                                        break;
                                    // Vehicle business runs the same gate and leads to
                                    // VehicleBusinessActivity.
                                    case "车管业务":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_CGYW + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                mContext.startActivity(new Intent(mContext, VehicleBusinessActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    mContext.startActivity(new Intent(mContext, VehicleBusinessActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    case "挪车服务":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_NCFW + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                startActivity(new Intent(mContext, MoveCarActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    startActivity(new Intent(mContext, MoveCarActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    case "救援服务":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_SAVE + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                                startActivity(new Intent(mContext, SaveStationListActivity.class));
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                    startActivity(new Intent(mContext, SaveStationListActivity.class));
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    // The coupon tile needs a login before anything is sent. It
                                    // does not use ACCESS_URL; it queries the coupon list with the
                                    // member id as uid.
                                    case "卡券服务":
                                        setAllFunctionClickable(false);
                                        if (UserInfoUtil.isLogin(mContext)) {
                                            // The member id comes from UserInfoUtil, which
                                            // getMemberInfo fills when it runs. Until then this
                                            // request sends whatever value UserInfoUtil already
                                            // holds.
                                            OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + "/api/meal/couponList").params("uid", UserInfoUtil.getMemberId(mContext)).tag(mContext).execute(new TileCallback() {

                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    setAllFunctionClickable(true);
                                                    Gson gson = new Gson();
                                                    MyCardTicketBean result = gson.fromJson(response.body(), MyCardTicketBean.class);
                                                    // A successful reply with at least one coupon opens
                                                    // the coupon booking screen. An empty list or an
                                                    // unsuccessful reply opens the activity rules page
                                                    // instead.
                                                    if (result.isSuccess()) {
                                                        if (result.getData().size() != 0) {
                                                            mContext.startActivity(new Intent(mContext, KaQuanYuYueActivity.class));
                                                        } else {
                                                            Intent intent = new Intent();
                                                            intent.setClass(mContext, MyPrimWebActivity.class);
                                                            intent.putExtra("web_url", "http://revision.appserver.example:8080/html/activityRules.html");
                                                            intent.putExtra("ShareAble", true);
                                                            intent.putExtra("huodongbiaoshi", 1);
                                                            mContext.startActivity(intent);
                                                        }
                                                    }else {
                                                        Intent intent = new Intent();
                                                        intent.setClass(mContext, MyPrimWebActivity.class);
                                                        intent.putExtra("web_url", "http://revision.appserver.example:8080/html/activityRules.html");
                                                        intent.putExtra("ShareAble", true);
                                                        intent.putExtra("huodongbiaoshi", 1);
                                                        mContext.startActivity(intent);
                                                    }
                                            }
                                            });
                                        } else {
                                            // Not logged in: the lock is released at once, since
                                            // no request will complete to release it.
                                            setAllFunctionClickable(true);
                                            new AlertDialog.Builder(mContext)
                                                .setMessage("您还没有登录，是否现在登录？")
                                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                    }
                                                })
                                                .setNegativeButton("否", null)
                                                .show();
                                        }

                                        break;
                                    // Life services also need a login first. The request path ends
                                    // in the user's phone number instead of a tile type and city
                                    // id.
                                    case "生活服务":
                                        setAllFunctionClickable(false);
                                        if (UserInfoUtil.isLogin(mContext)){
                                            //请求数据接口
                                            OkGo.<String>get(UrlUtil.getDataUrlHead() + CCB_HOME_URL + UserInfoUtil.getUserPhoneNum(mContext))
                                                    .tag(mContext)
                                                    .execute(new TileCallback() {
                                                        @Override
                                                        public void onSuccess(Response<String> response) {
                                                            setAllFunctionClickable(true);
                                                            HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                            if (hbDriverResult.getCode().equals("1")) {
                                                                //查询成功
                                                                Intent intent = new Intent(mContext, CCBMainActivity.class);
                                                                // On success the desc field holds the address and is
                                                                // passed as the "URL" extra. On failure the same
                                                                // field holds the error text shown in the toast.
                                                                intent.putExtra("URL", hbDriverResult.getDesc());
                                                                startActivity(intent);
                                                            } else {
                                                                toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                        R.drawable.toast_radius, 0).show();
                                                            }
                                                        }
                                                    });
                                        }else{
                                            setAllFunctionClickable(true);
                                            new AlertDialog.Builder(mContext)
                                                    .setMessage("您还没有登录，是否现在登录？")
                                                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                        }
                                                    })
                                                    .setNegativeButton("否", null)
                                                    .show();
                                        }
                                        break;
                                    // Car loan runs the usual gate, but none of its branches
                                    // starts an activity. A reply can only produce the login
                                    // prompt or the desc toast.
                                    case "汽车贷款":
                                        setAllFunctionClickable(false);
                                        //请求数据接口
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_CAR_LOAN + "/" + CityUtil.getCityId(mContext))
                                                .tag(mContext)
                                                .execute(new TileCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        setAllFunctionClickable(true);
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            //查询成功
                                                            if (hbDriverResult.getIsMember().equals("0")) {
                                                                //未开通
                                                            } else {
                                                                if (UserInfoUtil.isLogin(mContext)) {
                                                                    //已登录
                                                                } else {
                                                                    //未登录
                                                                    AlertDialog.Builder tishi = new AlertDialog.Builder(mContext);
                                                                    tishi.setMessage("您还没有登录，是否现在登录？");
                                                                    tishi.setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                                                        }
                                                                    });
                                                                    tishi.setNegativeButton("否", null);
                                                                    tishi.show();
                                                                }
                                                            }
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius, 0).show();
                                                        }
                                                    }
                                                });

                                        break;
                                    // Membership card application opens IntegralWebActivity with a
                                    // fixed web_url. There is no server check, so the lock is
                                    // cleared right after the start.
                                    case "会员卡申请":
                                        setAllFunctionClickable(false);
                                        Intent registCardIntent = new Intent();
                                        registCardIntent.setClass(mContext, IntegralWebActivity.class);
                                        registCardIntent.putExtra("title", "会员卡申请");
                                        registCardIntent.putExtra("web_url", "https://c.marketing.cmbchina.com/redirect?_cmbutm_=0~c~3862~a~10011~sc~4796~spt~661~med~31~lan~2108~bs~12~u~1~td~1~p~2858~ms~fmguyKG8~uuid~__UUID__~i~__MD5IMEI__~ot~__OSTYPEID__~did~__DID__~d~1");
                                        mContext.startActivity(registCardIntent);
                                        setAllFunctionClickable(true);
                                        break;
                                    // The dividend tile opens MyRedPackActivity from getActivity()
                                    // with no check. getHongBaoDetails separately decides whether
                                    // the dividend dialog pops up on resume.
                                    case "分红股东":
                                        setAllFunctionClickable(false);
                                        startActivity(new Intent(getActivity(), MyRedPackActivity.class));
                                        setAllFunctionClickable(true);
                                        break;
                                }
                            }
                        });
                    }
                };
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_home_function;
            }
        });
        // Must follow setPageDatas, because the page count is only known once the data has been
        // split into pages.
        entranceIndicatorView.setIndicatorCount(mPageMenuLayout.getPageCount());
        // Keeps the dot indicator aligned with the page the user swipes to.
        mPageMenuLayout.setOnPageListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                entranceIndicatorView.setCurrentIndicator(position);
            }
        });
    }



    /**
     * Loads and renders the home sections. With a network, it fetches for the stored city, caches
     * the raw body and renders it. Without one, it renders the cached body, if any, and sends no
     * request.
     */
    private void getHomeData() {
        // Network availability decides between the live request and the cache; no age check is
        // made on the cached copy.
        if (MainActivity.isNetworkAvailable(getActivity())) {
            String url = null;
            // For example, a logged-in user in city "315" gets a path ending in
            // online180/315/<imei>/<version>/1?mp=<phone>&deviceToken=<token>. A logged-out user
            // gets the same path without the query.
            if (UserInfoUtil.isLogin(mContext)) {
                url = UrlUtil.getDataUrlHead() + HOME_DATA_URL + CityUtil.getCityId(mContext) + "/" +
                        UserInfoUtil.getPhoneIMEI(mContext) + "/"
                        + UserInfoUtil.getVersionName(mContext) + "/1?mp="
                        + UserInfoUtil.getUserPhoneNum(mContext) + "&deviceToken=" + UserInfoUtil.getDeviceToken(mContext);
            } else {
                url = UrlUtil.getDataUrlHead() + HOME_DATA_URL + CityUtil.getCityId(mContext) + "/" +
                        UserInfoUtil.getPhoneIMEI(mContext) + "/"
                        + UserInfoUtil.getVersionName(mContext) + "/1";
            }
            // Tagged with the fragment itself, while the tile and message requests are tagged with
            // the context.
            OkGo.<String>get(url).tag(this).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    homeInfoBean = gson.fromJson(response.body(), HomeInfoBean.class);
                    // Parsing happens before caching, and the raw body is stored before fillData.
                    // A body that parses is therefore also available on the next offline start.
                    SharedPreferences.Editor editor = sp_user.edit();
                    editor.putString("HomeInfo",response.body());
                    editor.commit();
                    fillData();
                }
            });
        } else {
            String tempString = sp_user.getString("HomeInfo","");
            // Requires more than two characters, so the empty default and two-character bodies
            // such as "{}" are skipped. With no usable cache the sections stay as they were.
            if(tempString.length()>2)
            {
                homeInfoBean = gson.fromJson(tempString, HomeInfoBean.class);
                fillData();
            }
        }
    }


    /**
     * Rebuilds every home section from homeInfoBean in a fixed order: top slides, top ad banner,
     * news flipper, middle ads, cheap ads, then bottom ads. Each section gets a new adapter over
     * its refilled shared list, and the click handlers look items up by position in those shared
     * lists.
     */
    private void fillData() {
        //顶部轮播图片
        if (slideImageListBeans.size() > 0) {
            // Clearing before addAll keeps one copy of each slide when the city changes and the
            // data is loaded again.
            slideImageListBeans.clear();
        }
        // The slide list in the reply must not be null, because ArrayList.addAll throws a
        // NullPointerException on a null collection. The other list sections below have the same
        // precondition.
        slideImageListBeans.addAll(homeInfoBean.getSlideImageList());
        topBannerAdapter = new TopBannerAdapter(mContext, slideImageListBeans);
        List<String> topBannerStrings = new ArrayList<>();
        for (HomeInfoBean.SlideImageListBean b : slideImageListBeans) {
            topBannerStrings.add(b.getPicPath());
        }
        top_Banner.setData(topBannerStrings, null);
        top_Banner.setAdapter(topBannerAdapter);
        top_Banner.setDelegate(topBannerAdapter);

        List<String> aboveBannerStrings = new ArrayList<>();
        topAd = homeInfoBean.getTopAd();
        // topAd and its imageUrl must be present, or this throws before the rest of the screen is
        // filled.
        String imageUrl=topAd.getImageUrl();
        // For example, "a.jpg,b.jpg" yields two entries, each prefixed with
        // UrlUtil.getImgUrlHead(). An empty imageUrl still yields one entry holding only that
        // prefix.
        String[] imageUrlList = imageUrl.split(",");
        for (String s : imageUrlList) {
            System.out.println(s);
            aboveBannerStrings.add(UrlUtil.getImgUrlHead() +s);
        }

        banner_adapter = new TopHomeBannerAdapter(mContext, aboveBannerStrings);
        banner_ad1.setData(aboveBannerStrings,null);
        banner_ad1.setAdapter(banner_adapter);
        banner_ad1.setDelegate(banner_adapter);

        //只有一张时不自动滚动
        if (aboveBannerStrings.size()==1){
            // With a single image autoplay is switched off, and any other count switches it back
            // on, so a reload with more images restarts rotation.
            banner_ad1.setAutoPlayAble(false);
        }else{
            banner_ad1.setAutoPlayAble(true);
        }


        //ViewFlipper资讯信息
        if (newsListBeans.size() > 0) {
            // Old flipper pages are removed together with the old news items, so each load shows
            // only the current titles.
            newsListBeans.clear();
            viewFlipper.removeAllViews();
        }
        // Each iteration's b is captured by its own click listener, so every flipper page opens
        // the URL of its own news item.
        newsListBeans.addAll(homeInfoBean.getNewsList());
        for (HomeInfoBean.NewsListBean b : newsListBeans) {
            // Inflated with a null parent, so the layout's root gets default layout parameters
            // when added to the flipper.
            LinearLayout flipperLayout = (LinearLayout) View.inflate(mContext, R.layout.flipper_content, null);
            flipperLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A news item with an empty webUrl still shows its title but ignores taps. Its
                    // title is sent as both share_title and share_content.
                    if (b.getWebUrl().length() > 0) {
                        Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                        intent.putExtra("web_url", b.getWebUrl());
                        intent.putExtra("ShareAble", true);

                        intent.putExtra("share_title", b.getTitle());
                        intent.putExtra("share_content", b.getTitle());
                        startActivity(intent);
                    }
                }
            });
            TextView textView = flipperLayout.findViewById(R.id.flipper_content);
            textView.setText(b.getTitle());
            viewFlipper.addView(flipperLayout);
        }
        // Called on every load; a flipper that is already running keeps running over the new
        // pages.
        viewFlipper.startFlipping();

        //底部中间轮播图片

        if (middleAdListBeans.size() > 0) {
            middleAdListBeans.clear();

        }
        // The middle ads are collected into a list and given an adapter, the same way as the other
        // sections.
        middleAdListBeans.addAll(homeInfoBean.getMiddleAdList());
        midBannerAdapter = new MidBannerAdapter(mContext, middleAdListBeans);
        List<String> midBannerStrings = new ArrayList<>();
        for (HomeInfoBean.MiddleAdListBean b : middleAdListBeans) {
            midBannerStrings.add(b.getImageUrl());
        }

        //惠车行滚动
        if (cheapAdListBeans.size() > 0) {
            cheapAdListBeans.clear();
        }
        // The cheap-ad adapter is replaced on each load, so the click listener below is attached
        // to the new adapter each time.
        cheapAdListBeans.addAll(homeInfoBean.getCheapAdList());
        horizontalListViewAdapter = new HorizontalListViewAdapter(mContext, cheapAdListBeans);
        horizontalListView.setAdapter(horizontalListViewAdapter);
        horizontalListViewAdapter.setOnItemClickListener(new HorizontalListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Looked up by position in the shared list, which fillData has just refilled, so
                // the index matches what the adapter shows.
                HomeInfoBean.CheapAdListBean b = cheapAdListBeans.get(position);
                if (!b.getWebUrl().isEmpty()) {
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", b.getWebUrl());
                    intent.putExtra("ShareAble", true);

                    intent.putExtra("share_title", b.getTitle());
                    intent.putExtra("share_content", b.getTitle());
                    startActivity(intent);
                }
            }
        });

        //底部ListView
        if (bottomAdListBeans.size() > 0) {
            bottomAdListBeans.clear();
        }
        // The bottom ads follow the same pattern: a refilled shared list, a new adapter, and
        // position-based clicks that open non-empty URLs with their title as share text.
        bottomAdListBeans.addAll(homeInfoBean.getBottomAdList());
        bottomListViewAdapter = new NewHomeBottomListViewAdapter(mContext, bottomAdListBeans);
        bottom_ListView.setAdapter(bottomListViewAdapter);
        bottomListViewAdapter.setOnItemClickListener(new NewHomeBottomListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                HomeInfoBean.BottomAdListBean b = bottomAdListBeans.get(position);
                if (!b.getWebUrl().isEmpty()) {
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", b.getWebUrl());
                    intent.putExtra("ShareAble", true);

                    intent.putExtra("share_title", b.getTitle());
                    intent.putExtra("share_content", b.getTitle());
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Runs on every return to the screen: it reapplies the status bar rule and refreshes the
     * message icon for logged-in users. It then updates the city label and restarts the countdown,
     * reloads the product grids and checks the dividend count. The home sections themselves are
     * not reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //5.0之上 隐藏
            status_bar_content.setVisibility(View.GONE);


        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //4.4 显示
            status_bar_content.setVisibility(View.VISIBLE);

        }

        // The message check needs the phone number, so it is skipped when logged out; the icon
        // then keeps its last image.
        if (UserInfoUtil.isLogin(mContext)) {
            getMessage();
        }
        // Shows CityUtil's stored area name, which onLocationChanged and ChangeCityActivity may
        // have changed since the last resume.
        mTv_Location.setText(CityUtil.getCityAreaName(mContext));

        // startRun cancels the timer it left running before, so resuming never leaves two timers
        // ticking.
        startRun();
        load();
        // Runs whether or not the user is logged in, using whatever member id UserInfoUtil holds.
        getHongBaoDetails();
    }
    /* 获取分红股东*/
    private void getHongBaoDetails() {
        // Queries the dividend info for the stored member id and shows the dividend dialog when
        // the first entry's invite count is positive. Errors only reach the library's default
        // handler, so the user sees nothing on failure.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_HONG_BAO).params("memberId", UserInfoUtil.getMemberId(mContext)).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        HongBaoBean result = gson.fromJson(response.body(), HongBaoBean.class);
                        // A null or empty data list shows nothing. Only the first entry's
                        // inviteNum is checked, so a count of 0 there hides the dialog whatever
                        // later entries hold.
                        if (result.getData() != null && result.getData().size() != 0) {
                           // Since this runs on every resume, each resume that finds a positive
                           // count builds and shows another dialog.
                           if (result.getData().get(0).getInviteNum()>0){
                               showyeshongbaodialog();
                           }

                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
    // 获取消息数量
    private void getMessage() {
        //请求数据接口
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MESSAGES_URL + UserInfoUtil.getUserPhoneNum(mContext)
                + "?cityId=" + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Code "1" switches to the unread icon and any other code restores the
                        // normal one; the message count itself is not read.
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        if (hbDriverResult.getCode().equals("1")) {
                            //查询成功
                            mImg_Function.setImageResource(R.drawable.message_have);
                        } else {
                            mImg_Function.setImageResource(R.drawable.message_normal);
                        }
                    }
                });
    }

    /**
     * Fetches member records for the stored city and phone number and stores the first record's id
     * through UserInfoUtil. The coupon tile and getHongBaoDetails later read that id.
     */
    private void getMemberInfo() {
        //获取会员信息
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId(mContext) + "/" +
                UserInfoUtil.getUserPhoneNum(mContext))
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Skips bodies of two characters or fewer, such as "[]", so list.get(0)
                        // below runs only when the body has more content.
                        if (response.body().length() > 2) {
                            List<MemberInfoBean> list = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                            }.getType());
                            // Only the first record is kept when the server returns several.
                            memberInfoBean = list.get(0);
                            UserInfoUtil.setMemberId(mContext,memberInfoBean.getId());
                        }
                    }
                });
    }



    /**
     * Sends three independent requests that share one path pattern and differ in the numeric
     * segments after the city id. They fill the 3-column, the first 2-column and the second
     * 2-column grids, and may complete in any order.
     */
    private void load() {
        // For city "315" the first request path ends in getlistbycid/315/77/1/6.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + 77 + "/" + 1 + "/" + 6)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of "[]" or shorter leaves the grid showing its previous items.
                        if (response.body().length() > 2) {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaListBeans = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>() {
                            }.getType());
                            if (baokuanlists.size() != 0) {
                                baokuanlists.clear();
                            }
                            baokuanlists.addAll(miaoShaListBeans);
                            // Hands the same refilled list back to the adapter so the grid redraws
                            // with the new items.
                            baoKuanAdapter.setNewData(baokuanlists);
                        }
                    }
                });

        // The second request fills xianshilists for the 2-column grid below the countdown.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + 78 + "/" + 1 + "/" + 2)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaListBeans = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>() {
                            }.getType());
                            if (xianshilists.size() != 0) {
                                xianshilists.clear();
                            }
                            xianshilists.addAll(miaoShaListBeans);
                            xianShiAdapter.setNewData(xianshilists);
                        }
                    }
                });

        // The third request fills likelists.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DATA_URL + CityUtil.getCityId(mContext) + "/" + 59 + "/" + 1 + "/" + 100000)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaListBeans = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>() {
                            }.getType());
                            if (likelists.size() != 0) {
                                likelists.clear();
                            }
                            likelists.addAll(miaoShaListBeans);
                            likeAdapter.setNewData(likelists);
                        }
                    }
                });



    }


    /**
     * Both handled ids fall through with no action, so this override changes nothing when it is
     * called.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.title_bar_ll_location:
                break;
            case R.id.title_bar_tv_function:
                break;
        }
    }

    /**
     * A return from ChangeCityActivity, with any result code, reloads home data for whatever city
     * CityUtil now holds and sends a "MAIN.CHANGE_CITY" broadcast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_CHANGE_CITY:
                // Reloads the home sections only; the product grids refresh on the next resume
                // through load.
                getHomeData();
                Intent intent = new Intent();
                // The action string must match whatever receiver listens for city changes.
                intent.setAction("MAIN.CHANGE_CITY");
                mContext.sendBroadcast(intent);
                break;
        }
    }


    /**
     * Handles the single fix requested by initLocation in three ways. A fix outside the province
     * resets to the default city. A fix in the province offers to switch when it differs from the
     * stored city. A failed or null fix stores the default city and ad code. Each path loads home
     * data once for the stored city and stops the client.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        PushAgent mPushAgent = PushAgent.getInstance(mContext);
        //可在此解析amapLocation获取相应内容。
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            //解析定位结果
            String cityId = aMapLocation.getCityCode() == null || aMapLocation.getCityCode().isEmpty() ? "" : aMapLocation.getCityCode().substring(1);
            // The cityId above drops the first character of the AMap city code, so a code of
            // "0315" becomes "315", the same form as the default id. A null or empty code becomes
            // "", which then goes through CityUtil.isInHeBei.
            String adCode = aMapLocation.getAdCode();
            String city = aMapLocation.getCity();
            // The last character of the city name is dropped, so "唐山市" becomes "唐山", the same form
            // the fallback branches store. An empty city gives an empty name.
            String cityName = city == null || city.isEmpty() ? "" : city.substring(0, city.length() - 1);
            String area = aMapLocation.getDistrict();
            /**
             * 如果定位不在河北省以内，则默认加载唐山
             */
            if (!CityUtil.isInHeBei(cityId)) {
                // Outside the province the default id and name are stored; the area name and ad
                // code stay as they were.
                CityUtil.setCityId(mContext, "315");
                CityUtil.setCityName(mContext, "唐山");
                mTv_Location.setText(CityUtil.getCityAreaName(mContext));
                toastUtil.setMessage(mContext, "您当前所在城市并未开通，为您切换到已开通城市", R.layout.custom_toast_layout,
                        R.drawable.toast_radius, 0).show();
                getHomeData();
                aMapLocationClient.stopLocation();
                // Returning here skips the load at the end of the method, so this path loads home
                // data once, not twice.
                return;
            } else {
                // Offered only when the located id differs from the stored one. The page has
                // already loaded for the stored city by the time the user answers.
                if (!CityUtil.getCityId(mContext).equals(cityId) && CityUtil.isInHeBei(cityId)) {
                    //如果historyID与当前ID不想等
                    new AlertDialog.Builder(mContext).setMessage(Html.fromHtml("当前定位城市为 " +
                            "<font color='#238df1'><big>" + cityName + "</big></font> 是否切换所在城市？"))
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // All four city values are stored before the label and data
                                    // refresh, because both read them back from CityUtil.
                                    CityUtil.setCityId(mContext, cityId);
                                    CityUtil.setCityName(mContext, cityName);
                                    CityUtil.setCityAreaName(mContext, area);
                                    CityUtil.setAdCode(mContext, adCode);
                                    mTv_Location.setText(CityUtil.getCityAreaName(mContext));
                                    // This is a second load, made after the one at the end of the
                                    // method, this time for the newly chosen city.
                                    getHomeData();
                                }

                            })
                            .setNegativeButton("否", null)
                            .show();
                } else {
                    // When the located city is the stored one, only the label is refreshed.
                    mTv_Location.setText(CityUtil.getCityAreaName(mContext));
                }
                //设置alias
                mPushAgent.addAlias(CityUtil.getCityId(mContext), "CityId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // The alias registered above is the stored city id at the moment of the
                        // call. While the switch dialog is still open that is the previous city,
                        // and answering yes does not register it again.
                        Log.i("UMeng", "onMessage: " + isSuccess + "----" + message);
                    }
                });

            }
        } else {
            // The failure fallback also stores a fixed ad code but no area name, so the label
            // shows whatever getCityAreaName returns for the stored state.
            CityUtil.setCityId(mContext, "315");
            CityUtil.setCityName(mContext, "唐山");
            CityUtil.setAdCode(mContext, "130202");
            mTv_Location.setText(CityUtil.getCityAreaName(mContext));
            // Registers the default id as the push alias directly instead of reading it back from
            // CityUtil.
            mPushAgent.addAlias("315", "CityId", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean isSuccess, String message) {
                    Log.i("UMeng", "onMessage: " + isSuccess + "----" + message);
                }
            });
        }
        // Shared final load for the in-province and failure paths.
        getHomeData();
        // aMapLocationClient is non-null here because only initLocation registers this listener,
        // and it creates the client first.
        aMapLocationClient.stopLocation();
    }

    /**
     * Only the bottom grid adapter's flag changes. Menu tiles call this too, so their requests
     * lock the bottom grid, but the menu tiles themselves are never locked by it.
     */
    private void setAllFunctionClickable(boolean isClickable) {
        homeBottomFunctionAdapter.setItemClickAble(isClickable);
    }

    // A failed tile request shows the network toast and unlocks the grid again.
    private abstract class TileCallback extends StringCallback {
        /**
         * Subclasses supply only onSuccess. The unlock on this error path pairs with the lock
         * taken before each request, so a failed request cannot leave the bottom grid disabled.
         */
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            toastUtil.setMessage(mContext, "网络异常，请稍后再试", R.layout.custom_toast_layout,
                    R.drawable.toast_radius, 0).show();
            setAllFunctionClickable(true);
        }
    }

    /**
     * 检查权限
     */
    private void checkLocationPermission() {
        //判断是否开启了定位权限
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //未开启定位权限，请求定位权限
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_ACCESS_FINE_LOCATION);
        } else {
            // With permission already granted, location starts at once; otherwise the flow
            // continues in onRequestPermissionsResult after the system dialog.
            initLocation();
        }
    }





    //当权限被点击时会执行：
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the fragment's requestPermissions result, so the code checked below is the one this
        // fragment sent.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            //处理定位权限结果，请求被取消时结果为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //开启了定位权限
                initLocation();
            } else {
                //GPS定位权限不可用
                new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                // Without permission, no location is requested and the page loads for the city
                // already stored in CityUtil.
                getHomeData();
            }
        }
    }

    /**
     * Creates the AMap client with high accuracy, a single fix and address lookup, makes this
     * fragment its listener and starts it.
     */
    private void initLocation() {
        // Without a network no client is created and onLocationChanged never runs. This path
        // therefore neither stores a located city nor triggers the load that onLocationChanged
        // performs.
        if (MainActivity.isNetworkAvailable(getActivity())) {
            //初始化定位
            aMapLocationClient = new AMapLocationClient(mContext);
            //初始化定位参数
            locationClientOption = new AMapLocationClientOption();
            //设置定位模式,有高精度、低功耗、设备传感器，这里选择高精度
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置单次定位
            locationClientOption.setOnceLocation(true);
            //设置是否返回地址信息
            locationClientOption.setNeedAddress(true);
            //给定位客户端对象设置定位参数
            aMapLocationClient.setLocationListener(this);
            // The listener and options are applied before startLocation so the first fix already
            // uses them and reaches this fragment.
            aMapLocationClient.setLocationOption(locationClientOption);
            //启动定位
            aMapLocationClient.startLocation();

        }
    }

    /**
     * Builds a new centred dialog with a transparent background. Only a tap on the dialog_success
     * area closes it.
     */
    private void showyeshongbaodialog() {
        dialog_hongbao = new Dialog(getActivity(), R.style.my_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_home_hongbao, null);
        dialog_hongbao.setContentView(view);
        // setCancelable(false) also ignores the back key, so the dialog_success tap is the only
        // way out.
        dialog_hongbao.setCancelable(false);  // 点击外部不关闭dialog
        Window dialogWindow = dialog_hongbao.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 70 percent of the display width, truncated to an int; a display 1080 pixels
        // wide gives 756.
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.7);
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        LinearLayout dialog_success = (LinearLayout) view.findViewById(R.id.dialog_success);
        dialog_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_hongbao.dismiss();
            }
        });
        dialog_hongbao.show();
    }

    /**
     * Timer that posts a tick every second. startRun replaces it, and onStop and the zero check in
     * timeHandler cancel it.
     */
    private Timer mTimer;

    /**
     * Countdown state. startRun sets these fields, computeTime decrements them on each tick, and
     * timeHandler prints them.
     */
    private long mDay = 0;
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;

    /**
     * Stops the ticks while the screen is hidden. The next onResume calls startRun, which
     * recomputes the remaining time from the clock, so no time is lost while stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Releases the location client before the fragment is destroyed. The client is null when
     * initLocation never created one, for example without permission or network.
     */
    @Override
    public void onDestroy() {
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Sets the countdown target to midnight, eight days after the first day of the current week,
     * then starts ticking once a second.
     */
    private void startRun() {
        // Cancelling the previous timer first keeps resume calls from stacking several tickers on
        // the same fields.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        Calendar c = Calendar.getInstance();
        // Moves the calendar back to the first day of the current week as the default locale
        // defines it.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        // Eight days on: if the week starts on Sunday, that Sunday plus eight days is the Monday
        // of the following week.
        c.add(Calendar.DAY_OF_YEAR, 6 + 2);
        // The trailing space in the pattern separates the date from the "00:00:00" appended below,
        // giving the same yyyy-MM-dd HH:mm:ss form as the current time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        String mondy = format.format(c.getTime());
        String mondayStr = mondy + "00:00:00";
        // AppUtil.gettimexiangjian is given the current time and the target as strings of the same
        // form. Its map must hold "day", "hour", "min" and "second" keys.
        HashMap<String, String> diff = AppUtil.gettimexiangjian(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()), mondayStr);
        // A missing key or non-numeric value makes Long.parseLong throw a NumberFormatException
        // here.
        mDay = Long.parseLong(diff.get("day"));
        mHour = Long.parseLong(diff.get("hour"));
        mMin = Long.parseLong(diff.get("min"));
        mSecond = Long.parseLong(diff.get("second"));

        // The TimerTask runs on the Timer's own thread, so instead of touching views it sends
        // message 1 to timeHandler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };
        // The first tick fires immediately, so the first display already has one second taken off.
        mTimer.schedule(task, 0, 1000);
    }

    /**
     * Created along with the fragment and bound to that thread's looper. Its ticks update
     * xianshi_home_time there rather than on the Timer thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Decrements first and then prints; for example 2 days, 5 hours, 3 minutes and
                    // 9 seconds show as 2天05:03:09.
                    computeTime();
                    xianshi_home_time.setText(mDay + "天" + twoDigits(mHour) + ":" + twoDigits(mMin) + ":" + twoDigits(mSecond));
                    // Once computeTime has brought every field to zero, the timer is cancelled and
                    // the display stays at 0天00:00:00.
                    if (mSecond == 0 && mDay == 0 && mHour == 0 && mMin == 0) {
                        mTimer.cancel();
                    }
                    break;
            }
        }
    };

    /**
     * Subtracts one second and borrows from the larger fields in turn. For example, 1 day 00:00:00
     * becomes 0 days 23:59:59.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                    // When the days go negative the countdown has passed zero, so every field is
                    // clamped at 0 and timeHandler then stops the timer.
                    if (mDay < 0) {
                        // 倒计时结束
                        mDay = 0;
                        mHour = 0;
                        mMin = 0;
                        mSecond = 0;
                    }
                }
            }
        }
    }

    /**
     * Pads single digits with a leading zero, so 7 prints as "07" and 12 prints as "12".
     */
    private String twoDigits(long time) {
        return time >= 10 ? time + "" : "0" + time;
    }

    /**
     * The three product grids, found in initView and filled by load.
     */
    private RecyclerView home_baokuan_ry;
    private RecyclerView home_xianshi_ry;
    private RecyclerView home_like_ry;
    private BaoKuanAdapter baoKuanAdapter;
    private XianShiAdapter xianShiAdapter;
    private LikeAdapter likeAdapter;
    /**
     * These lists are created with the fragment, before initView runs, so the adapters built there
     * wrap non-null lists. load then clears and refills them in place.
     */
    private List<NewMarkInfoBean.MiaoShaBeanListBean> baokuanlists = new ArrayList<>();
    private List<NewMarkInfoBean.MiaoShaBeanListBean> xianshilists = new ArrayList<>();
    private List<NewMarkInfoBean.MiaoShaBeanListBean> likelists = new ArrayList<>();

}
