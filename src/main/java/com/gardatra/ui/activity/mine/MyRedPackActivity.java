/*
 * Shows the user's commission screen: a header with balance and totals, and two tabs switched by
 * onClick, one for commission records and one for invited users. Each tab's RecyclerView sits
 * inside its own SuperSwipeRefreshLayout, whose pull and push listeners set a page number and a
 * STATE code and then call the matching fetch method. Each fetch sends an OkGo GET, parses the
 * body with Gson into a bean, and updates the list object its adapter shows, switching between the
 * list and an empty view. STATE is then read to stop the right refresh indicator. The header
 * reloads on every onResume, and initData builds the share board that yaoqing_tv opens.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gardatra.R;
import com.gardatra.control.listener.CustomShareListener;
import com.gardatra.control.util.AppUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.adapter.MyRedPackHomeAdapter;
import com.gardatra.ui.activity.mine.adapter.MyRedPackHomeYaoQingAdapter;
import com.gardatra.ui.activity.mine.hongbao.RedPackTiXianActivity;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoBean;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoListBean;
import com.gardatra.ui.activity.mine.hongbao.model.YaoQingListBean;
import com.gardatra.ui.view.SuperSwipeRefreshLayout;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 我的红包
 */
public class MyRedPackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each path is appended to UrlUtil.getHuoDongUrlHead(): the first is for the header summary,
     * the second for the paged commission records and the third for the invited-user list.
     */
    private static final String GET_HONG_BAO = "/api/Commission/getCommissionInfo";
    private static final String GET_HONG_BAO_List = "/api/Commission/getCommissionList";
    private static final String GET_YAOQING_List="/api/Commission/getCommissionInfoList";

    private TextView tv_Title_Top;      //标题

    private TextView myredback_home_yue;                //余额
    private ImageView myredback_home_btn_tixian;        //立即提现

    private TextView myredback_home_tv_allshouru;       // 页面下面的总收入
    private TextView myredback_home_tv_alltixian;       // 页面下面的总提现
    private TextView myredback_home_tv_shouru;          // 页面收入
    private TextView myredback_home_tv_tixian;          // 页面支出

    private RecyclerView rv_myredback;
    private RecyclerView rv_myredback_yaoqing;

    private LinearLayout empty;
    private LinearLayout empty_yaoqing;

    private LinearLayout layout_tixian;
    private LinearLayout layout_yaoqing;

    private TextView tv_lijitixian;
    private TextView tv_yaoqingyonghu;

    //日期时间
    private TextView textdate;
    /**
     * Year and month filters sent with every commission-list request; they keep their initial
     * value until customTime sets them from the picker.
     */
    private String tyear = "";
    private String tmouth = "";


    private SuperSwipeRefreshLayout swipe_refresh;
    private SuperSwipeRefreshLayout swipe_refresh_yqoqing;

    private RelativeLayout rllayout;
    private RelativeLayout rllayout_yqoqing;

    //赚取
    private TextView yongjin_prize;

    //已邀请
    private TextView yiyaoqing;

    //活动规则
    private TextView huodong_tv;

    //邀请有奖
    private TextView yaoqing_tv;

    private MyRedPackHomeAdapter myRedPackHomeAdapter;
    private MyRedPackHomeYaoQingAdapter myRedPackHomeYaoQingAdapter;

    /**
     * This same list object is handed to the commission adapter in initView and passed again
     * through setlist after each fetch, so the fetch code edits it in place.
     */
    private List<HongBaoListBean.DataBean.ListBean> list = new ArrayList<>();
    private List<YaoQingListBean.DataBean> ylist = new ArrayList<>();

    private Gson gson;
    private Context mContext;

    //分享
    private boolean shareAble;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        shareAble = getIntent().getBooleanExtra("ShareAble", false);
        initPlatforms();
        // The listener gets the activity both directly and through a WeakReference; it is attached
        // to every share started from the board below.
        mShareListener = new CustomShareListener<>(this, new WeakReference<>(this));

        // The board offers five targets, and a tap on one runs the callback below, which builds
        // and sends the share for that target only.
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The shared web page carries the user's phone number, read through
                        // UserInfoUtil, as a query parameter.
                        UMWeb web = new UMWeb("http://m.share.example/law/yqym.html?phone=" + UserInfoUtil.getUserPhoneNum(mContext));
                        web.setTitle("车云加百万用户激励计划    邀请得佣金，分分钟提现，躺着就挣钱。");//标题
                        web.setDescription("一款专注用车，养车的APP");//描述
                        web.setThumb(new UMImage(mContext, R.drawable.icon));//缩略图
                        // A new ShareAction is built per tap, with the selected platform and the
                        // shared listener, so the board action itself only handles choosing the
                        // target.
                        new ShareAction(MyRedPackActivity.this)
                                .withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_myredpack);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#fa4545"));
        RelativeLayout mBar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout mLayoutLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        // The location part of the shared title bar is hidden on this screen.
        mLayoutLocation.setVisibility(View.GONE);

        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);


        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("我的佣金");

        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });

        myredback_home_yue = (TextView) findViewById(R.id.myredback_home_yue);
        myredback_home_btn_tixian = (ImageView) findViewById(R.id.myredback_home_btn_tixian);
        myredback_home_tv_allshouru = (TextView) findViewById(R.id.myredback_home_tv_allshouru);
        myredback_home_tv_alltixian = (TextView) findViewById(R.id.myredback_home_tv_alltixian);
        myredback_home_tv_shouru = (TextView) findViewById(R.id.myredback_home_tv_shouru);
        myredback_home_tv_tixian = (TextView) findViewById(R.id.myredback_home_tv_tixian);


        layout_tixian = (LinearLayout) findViewById(R.id.layout_tixian);
        layout_yaoqing = (LinearLayout) findViewById(R.id.layout_yaoqing);

        tv_lijitixian = (TextView) findViewById(R.id.tv_lijitixian);
        tv_yaoqingyonghu = (TextView) findViewById(R.id.tv_yaoqingyonghu);

        textdate = (TextView) findViewById(R.id.textdate);

        swipe_refresh = (SuperSwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipe_refresh_yqoqing = findViewById(R.id.swipe_refresh_yqoqing);

        rllayout = findViewById(R.id.rllayout);
        rllayout_yqoqing = findViewById(R.id.rllayout_yqoqing);

        empty = (LinearLayout) findViewById(R.id.empty);
        empty_yaoqing = (LinearLayout) findViewById(R.id.empty_yaoqing);

        yongjin_prize = findViewById(R.id.yongjin_prize);
        yiyaoqing = findViewById(R.id.yiyaoqing);

        huodong_tv = findViewById(R.id.huodong_tv);

        yaoqing_tv = findViewById(R.id.yaoqing_tv);
        // Opens the share board built in initData, with menu items drawn without a background
        // shape; mShareAction must already exist when this is tapped.
        yaoqing_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);

            }
        });

        //获取当前的时间
        Date currentTime = new Date();
        // The date label starts at the current month, but tyear and tmouth are not filled from it,
        // so the first list request does not send this month.
        textdate.setText(AppUtil.getTimeYearMouth(currentTime));

        rv_myredback = (RecyclerView) findViewById(R.id.rv_myredback);
        rv_myredback_yaoqing = (RecyclerView) findViewById(R.id.rv_myredback_yaoqing);

        myRedPackHomeAdapter = new MyRedPackHomeAdapter(MyRedPackActivity.this, list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyRedPackActivity.this);
        rv_myredback.setLayoutManager(linearLayoutManager);
        rv_myredback.setAdapter(myRedPackHomeAdapter);
        // With nested scrolling off, the list does not pass nested scroll events to the refresh
        // layout around it.
        rv_myredback.setNestedScrollingEnabled(false);

        myRedPackHomeAdapter.setOnItemClickListener(new MyRedPackHomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int pos) {

            }
        });


        myRedPackHomeYaoQingAdapter = new MyRedPackHomeYaoQingAdapter(MyRedPackActivity.this, ylist);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(MyRedPackActivity.this);
        rv_myredback_yaoqing.setLayoutManager(linearLayoutManager1);
        rv_myredback_yaoqing.setAdapter(myRedPackHomeYaoQingAdapter);
        rv_myredback_yaoqing.setNestedScrollingEnabled(false);

        myRedPackHomeYaoQingAdapter.setOnItemClickListener(new MyRedPackHomeYaoQingAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int pos) {

            }
        });

        textdate.setOnClickListener(this);
        tv_lijitixian.setOnClickListener(this);
        tv_yaoqingyonghu.setOnClickListener(this);
        myredback_home_btn_tixian.setOnClickListener(this);
        huodong_tv.setOnClickListener(this);

        //刷新
        shuaxin();
        shuaxinYaoqing();

        getHongBaoListDetails(PAGE);

    }


    //收入明细
    private int ROWS = 10;
    public int PAGE = 1;
    public int PAGE_YAOQING = 1;


    /**
     * The refresh and load-more codes are 1 and 2 for both lists, so the two STATE switches test
     * the same numbers; 0 matches no case, so a fetch made while STATE is still 0 stops no
     * indicator.
     */
    private final int WHAT_DID_LOAD_DATA = 0;
    private final int WHAT_DID_REFRESH = 1;
    private final int WHAT_DID_REFRESH_YAOQING = 1;
    private final int WHAT_DID_MORE = 2;
    private final int WHAT_DID_MORE_YAOQING = 2;
    /**
     * STATE and STATE_YAOQING are only set by the refresh listeners and never reset, so the switch
     * after a tab or month reload acts on whichever gesture last set them.
     */
    public int STATE = 0;
    public int STATE_YAOQING = 0;

    //头部下拉刷新
    public void shuaxin() {
        swipe_refresh.beginshili();
//开始刷新
        swipe_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh goes back to page 1, and the fetch then clears the list before
                // adding, so the data is replaced rather than appended.
                swipe_refresh.headshuaxin();
                STATE = WHAT_DID_REFRESH;
                PAGE = 1;
                getHongBaoListDetails(PAGE);
            }

            @Override
            public void onPullEnable(boolean enable) {

                //是否可以下拉
                swipe_refresh.headsongkai(enable);
            }

            @Override
            public void onPullDistance(int distance) {
            }
        });

//上拉加载
        swipe_refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipe_refresh.footshuaxin();
                // The page is advanced before the request. If that page comes back empty, the
                // callback steps PAGE back, so for example an empty page 3 leaves PAGE at 2 and
                // the next push asks for page 3 again.
                PAGE++;
                STATE = WHAT_DID_MORE;
                getHongBaoListDetails(PAGE);
            }

            @Override
            public void onPushEnable(boolean enable) {
                //这个方法是判断是否可以上拉加载
                swipe_refresh.footsongkai(enable);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

    }


    //头部下拉刷新
    public void shuaxinYaoqing() {
        swipe_refresh_yqoqing.beginshili();
//开始刷新
        swipe_refresh_yqoqing.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Same pull pattern as the commission list, using PAGE_YAOQING and STATE_YAOQING.
                swipe_refresh_yqoqing.headshuaxin();
                STATE_YAOQING = WHAT_DID_REFRESH_YAOQING;
                PAGE_YAOQING = 1;
                getYaoQingListDetails(PAGE_YAOQING);
            }

            @Override
            public void onPullEnable(boolean enable) {


                //是否可以下拉
                swipe_refresh_yqoqing.headsongkai(enable);

            }

            @Override
            public void onPullDistance(int distance) {
            }
        });

//上拉加载
        swipe_refresh_yqoqing.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipe_refresh_yqoqing.footshuaxin();
                // PAGE_YAOQING is advanced here and stepped back by the callback when the result
                // is empty.
                PAGE_YAOQING++;
                STATE_YAOQING = WHAT_DID_MORE_YAOQING;
                getYaoQingListDetails(PAGE);
            }

            @Override
            public void onPushEnable(boolean enable) {
                //这个方法是判断是否可以上拉加载
                swipe_refresh_yqoqing.footsongkai(enable);

            }

            @Override
            public void onPushDistance(int distance) {
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The header is fetched on every resume, so coming back from the withdrawal or rules
        // screen reads the balance and totals again.
        getHongBaoDetails();
    }

    private void getHongBaoDetails() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_HONG_BAO)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HongBaoBean model = new Gson().fromJson(response.body(), HongBaoBean.class);
                        // Only the first element of data is shown. An empty array leaves the
                        // header texts as they were, which on first load means the layout
                        // defaults.
                        if (model.getData().size() != 0) {
                            //余额
                            myredback_home_yue.setText("￥" + model.getData().get(0).getBalance());
                            //总收入
                            myredback_home_tv_allshouru.setText("" + model.getData().get(0).getBounty());
                            //总提现
                            myredback_home_tv_alltixian.setText("" + model.getData().get(0).getCash());
                            //赚取的佣金
                            yongjin_prize.setText("+"+model.getData().get(0).getTotal());
                            //邀请用户数量
                            yiyaoqing.setText("("+model.getData().get(0).getInviteNum()+")");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    //红包明细
    private void getHongBaoListDetails(int page) {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_HONG_BAO_List)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .params("memberPhone", UserInfoUtil.getUserPhoneNum(mContext))
                .params("money", UserInfoUtil.getMemberId(mContext))
                .params("year", tyear)
                .params("month", tmouth)
                .params("pageNum", page)
                .params("pageSize", ROWS)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A response whose data is null changes no list or view, but the STATE
                        // switch below still runs, so the spinner is stopped either way.
                        HongBaoListBean model = new Gson().fromJson(response.body(), HongBaoListBean.class);

                        if (model.getData() != null) {

                            // An empty page beyond the first shows a toast and undoes the PAGE
                            // increment from the load-more listener. An empty first page just
                            // leads to the empty view below.
                            if (model.getData().getList().size() == 0) {
                                if (page != 1) {
                                    Toast.makeText(MyRedPackActivity.this, "已经加载更多", Toast.LENGTH_SHORT).show();
                                    PAGE--;
                                }
                            }

                            // Page 1 means a refresh, tab switch or new month, so old rows are
                            // dropped before the new ones are added; later pages are appended.
                            if (page == 1)
                                list.clear();

                            if (model.getData().getList().size() != 0)
                                list.addAll(model.getData().getList());

                            // The choice between list and empty view depends on the whole
                            // accumulated list, not on this page, so an empty later page keeps the
                            // list visible.
                            if (list.size() == 0) {
                                rllayout.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                                rllayout.setVisibility(View.VISIBLE);
                            }

                            // The income and payout figures for the page come from
                            // commissionEntity in this response, so they follow the year and month
                            // that were sent.
                            myredback_home_tv_shouru.setText("+" + model.getData().getCommissionEntity().getBounty());
                            myredback_home_tv_tixian.setText("-" + model.getData().getCommissionEntity().getCash());

                            myRedPackHomeAdapter.setlist(list);
                        }


                        // Ends the refresh or load-more animation started by the gesture that last
                        // set STATE. onError below does the same, so a failed request does not
                        // leave the indicator spinning.
                        switch (STATE) {
                            case WHAT_DID_REFRESH:
                                swipe_refresh.shuanxinover();
                                break;
                            case WHAT_DID_MORE:
                                swipe_refresh.jiazaiover();
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        switch (STATE) {
                            case WHAT_DID_REFRESH:
                                swipe_refresh.shuanxinover();
                                break;
                            case WHAT_DID_MORE:
                                swipe_refresh.jiazaiover();
                                break;
                        }
                    }
                });
    }


    //邀请用户列表
    private void getYaoQingListDetails(int page) {
        // Only memberId is sent, so the whole invited-user list arrives in one response.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_YAOQING_List)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        YaoQingListBean model = new Gson().fromJson(response.body(), YaoQingListBean.class);

                        if (model.getData() != null) {

                            // Same paging bookkeeping as the commission list, applied to
                            // PAGE_YAOQING and ylist.
                            if (model.getData().size() == 0) {
                                if (page != 1) {
                                    Toast.makeText(MyRedPackActivity.this, "已经加载更多", Toast.LENGTH_SHORT).show();
                                    PAGE_YAOQING--;
                                }
                            }

                            if (page == 1)
                                ylist.clear();

                            if (model.getData().size() != 0)
                                ylist.addAll(model.getData());

                            // Shows the invite list or its empty view based on all rows held in
                            // ylist.
                            if (ylist.size() == 0) {
                                rllayout_yqoqing.setVisibility(View.GONE);
                                empty_yaoqing.setVisibility(View.VISIBLE);
                            } else {
                                empty_yaoqing.setVisibility(View.GONE);
                                rllayout_yqoqing.setVisibility(View.VISIBLE);
                            }

                            myRedPackHomeYaoQingAdapter.setlist(ylist);

                        }
                        // Stops the invite layout's indicator for the gesture last recorded in
                        // STATE_YAOQING.
                        switch (STATE_YAOQING) {
                            case WHAT_DID_REFRESH_YAOQING:
                                swipe_refresh_yqoqing.shuanxinover();
                                break;
                            case WHAT_DID_MORE_YAOQING:
                                swipe_refresh_yqoqing.jiazaiover();
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                        switch (STATE_YAOQING) {
                            case WHAT_DID_REFRESH_YAOQING:
                                swipe_refresh_yqoqing.shuanxinover();
                                break;
                            case WHAT_DID_MORE_YAOQING:
                                swipe_refresh_yqoqing.jiazaiover();
                                break;
                        }
                    }
                });
    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Clicks from the date label, both tab labels, the withdraw button and the rules label all
        // come here. The back button and the invite label use their own listeners.
        switch (v.getId()) {
            case R.id.textdate:
                customTime("选择时间");
                break;
            case R.id.tv_lijitixian://立即提现
                // The selected tab label turns red and the other turns black, and only the chosen
                // tab's layout stays visible.
                tv_lijitixian.setTextColor(Color.parseColor("#ff1e00"));
                tv_yaoqingyonghu.setTextColor(getResources().getColor(R.color.black));
                layout_tixian.setVisibility(View.VISIBLE);
                layout_yaoqing.setVisibility(View.GONE);

                // Resets paging, so a load-more after switching back to this tab continues from
                // page 2.
                PAGE = 1;
                getHongBaoListDetails(1);

                break;
            case R.id.tv_yaoqingyonghu://邀请用户
                tv_lijitixian.setTextColor(getResources().getColor(R.color.black));
                tv_yaoqingyonghu.setTextColor(Color.parseColor("#ff1e00"));
                layout_tixian.setVisibility(View.GONE);
                layout_yaoqing.setVisibility(View.VISIBLE);
                // Reloads the invite list from page 1, which clears ylist before refilling it.
                getYaoQingListDetails(1);
                break;
            case R.id.myredback_home_btn_tixian:

                // Opens the withdrawal screen; the header is refreshed by onResume when the user
                // returns.
                startActivity(new Intent(mContext, RedPackTiXianActivity.class));
                break;

            case R.id.huodong_tv:

                startActivity(new Intent(mContext, RedPackRulesActivity.class));

                break;

        }
    }


    /**
     * 选择日期
     */
    private void customTime(final String msg) {
        // Builds a year-and-month picker each time it is called. Confirming a choice sets the
        // filters and reloads the commission list from page 1.
        TimePickerView pvCustomTime = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                final String yearMonth = AppUtil.getTimeYearMouth(date);

                // The code expects the year in characters 0 to 3 and the month in 5 and 6. A
                // shorter string keeps the previous filters, but the label and the reload below
                // still run.
                if (yearMonth.length() >= 7) {
                    tyear = yearMonth.substring(0, 4);
                    tmouth = yearMonth.substring(5, 7);
                }

                textdate.setText(AppUtil.getTimeYearMouth(date));
                PAGE = 1;
                getHongBaoListDetails(1);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setTitleSize(14)//标题文字大小
                .setTitleText(msg)//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#637dff"))//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setSubCalSize(15)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .setLabel("年", "月", "", "", "", "")
                .isCenterLabel(false)
                .build();
        pvCustomTime.show();
    }

    /**
     * Refills platforms with the same five targets as the share board's display list; the clear
     * first keeps a repeated call from adding duplicates.
     */
    private void initPlatforms() {
        platforms.clear();

        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.SMS.toSnsPlatform());

    }


}
