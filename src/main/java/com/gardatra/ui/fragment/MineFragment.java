/*
 * Builds and drives the account page: it inflates the layout, wires its tap targets either to this
 * fragment's onClick or to inline listeners, and fills a paged menu from two parallel arrays of
 * icons and titles. Each time the page resumes, it reloads the avatar and login labels and starts
 * four independent asynchronous requests; their callbacks write a count, two point totals and a
 * balance into text views. Many entries first check the login state and otherwise offer a dialog
 * that leads to the login screen. A shared isClicked flag guards taps against double launches, and
 * the daily sign-in keeps it set until its request finishes.
 */
package com.gardatra.ui.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CountBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.ModelHomeEntrance;
import com.gardatra.model.SignBean;
import com.gardatra.ui.activity.integral.IntegralActivity;
import com.gardatra.ui.activity.integral.IntegralAddressActivity;
import com.gardatra.ui.activity.mark.MarkRuzhuActivity;
import com.gardatra.ui.activity.mine.AllCouponActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.mine.MemberInfoActivity;
import com.gardatra.ui.activity.mine.MyCardTicketActivity;
import com.gardatra.ui.activity.mine.MyRedPackActivity;
import com.gardatra.ui.activity.mine.MyYuYueActivity;
import com.gardatra.ui.activity.mine.OpinionActivity;
import com.gardatra.ui.activity.mine.RedPackRulesActivity;
import com.gardatra.ui.activity.mine.SettingActivity;
import com.gardatra.ui.activity.mine.hongbao.model.HongBaoBean;
import com.gardatra.ui.activity.mine.model.GetHuoDongJiFenBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.gardatra.ui.view.SignDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.stx.xhb.pagemenulibrary.PageMenuLayout;
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag used by onResume.
     */
    public static final String TAG = MineFragment.class.getSimpleName();
    /**
     * Each endpoint path below is appended to a base returned by UrlUtil. The count path and the
     * points path end with a slash because a city id or a phone number is concatenated directly
     * after them.
     */
    private static final String GET_COUNT_URL = "/rest/app/count/3/";//车友问答统计
    private static final String SIGN_URL = "/rest/score/detail";//签到
    /**
     * This path and the activity points path use the base from getHuoDongUrlHead and send the
     * member id as a query parameter. The count, sign-in and points paths use getDataUrlHead
     * instead.
     */
    private static final String GET_HONG_BAO = "/api/Commission/getCommissionInfo";//获取红包详情
    private static final String GETjIFEN = "/api/member/score";//获取活动积分
    private static final String GET_INTEGRAL_URL = "/rest/score/num/";// 获取积分
    private Gson gson;
    /**
     * Re-entry guard shared by the menu items and onClick. A branch only runs while the flag is
     * false; it sets the flag to true and clears it again after launching its screen or showing
     * the login dialog. Sign-in and the phone call path handle the flag differently, as noted at
     * their code.
     */
    private boolean isClicked = false;
    private TextView tv_Phone;
    /**
     * A new dialog is created on each sign-in tap and dismissed by whichever request callback
     * runs.
     */
    private LoadingDialog loadingDialog;
    /**
     * Number to dial. The two phone rows set it just before calling CallEmpower, which reads it to
     * build the tel: URI.
     */
    private String serviceMp;
    /**
     * Filled by getData with the count from the server.
     */
    private TextView tv_Count;
    /**
     * 功能菜单数据
     */
    private static int[] functionids = {R.drawable.s_mine_wodejifen, R.drawable.s_mine_wodekaquan, R.drawable.s_mine_wodeyuyue, R.drawable.s_mine_shouhuodizhi,
            R.drawable.s_mine_huiyuanfuwu, R.drawable.s_mine_shangjiaruzhu, R.drawable.s_mine_guanggaotuijian};
    /**
     * Parallel to functionids: index i of both arrays forms one menu entry, so both arrays must
     * keep the same order. The titles are also the keys of the switch in the menu click handler,
     * so a renamed title makes its entry fall into the default case and do nothing unless the
     * matching case is renamed too.
     */
    private static String[] functiontitles = {"我的积分", "我的套餐", "我的预约", "我的地址", "会员服务", "商家入驻", "广告推荐"};
    /**
     * Built once in initView and handed to the page menu in initData.
     */
    private List<ModelHomeEntrance> homeEntrances;
    /**
     * Paged grid of function entries, bound in initData.
     */
    private PageMenuLayout<ModelHomeEntrance> mPageMenuLayout;
    /**
     * Host activity captured in initView. It serves as the context for intents, dialogs and Glide,
     * and as the tag on every request.
     */
    private Context mContext;
    /**
     * Point labels, filled by getIntegral and getHuoDongJiFen respectively.
     */
    private TextView tv_jifen;
    private TextView tv_huodong_jifen;
    /**
     * Set to the stored phone number in onResume, but only when logged in.
     */
    private TextView tv_yaoqingma;
    /**
     * Shows the first balance returned by getHongBaoDetails.
     */
    private TextView hongbao_prize;
    private TextView huodongguize;
    /**
     * Spacer whose visibility depends on the API level; it is set in initView and again in
     * onResume.
     */
    private View status_bar_content;

    /**
     * Factory that takes no arguments; the fragment reads no bundle.
     */
    public static MineFragment newInstance() {
        MineFragment mineFragment = new MineFragment();
        return mineFragment;
    }

    /**
     * initData reads homeEntrances and mPageMenuLayout, which are assigned here, so this method
     * must run before it.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getActivity();
        // A single Gson instance serves getData, getIntegral and sign.
        gson = new Gson();
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

         status_bar_content = view.findViewById(R.id.status_bar_content);
        // Above KitKat the status bar spacer is hidden, and on KitKat exactly it is shown. Below
        // KitKat its visibility stays as inflated from the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT ==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        homeEntrances = new ArrayList<>();
        // The loop is bounded by the title count, so functionids needs at least as many elements
        // or the index lookup throws. With seven of each, this yields seven entries in array
        // order.
        for (int i = 0; i < functiontitles.length; i++) {
            homeEntrances.add(new ModelHomeEntrance(functiontitles[i], functionids[i]));
        }
        icon = (ImageView) view.findViewById(R.id.mine_img_icon);
        tv_yaoqingma = (TextView) view.findViewById(R.id.tv_yaoqingma);
        tv_jifen = (TextView) view.findViewById(R.id.tv_jifen);
        tv_huodong_jifen = (TextView) view.findViewById(R.id.tv_huodong_jifen);
        tv_login_status = (TextView) view.findViewById(R.id.mine_tv_login_status);
        LinearLayout ll_voucher = (LinearLayout) view.findViewById(R.id.ll_voucher);
        LinearLayout ll_sign = (LinearLayout) view.findViewById(R.id.ll_sign);

        LinearLayout about_phone2 = (LinearLayout) view.findViewById(R.id.mine_app_about_phone2);
        LinearLayout about_phone = (LinearLayout) view.findViewById(R.id.mine_app_about_phone);
        tv_Phone = (TextView) view.findViewById(R.id.mine_app_about_phone_tv);
        LinearLayout about_su = (LinearLayout) view.findViewById(R.id.mine_app_about_suggestion);
        LinearLayout online_kefu = (LinearLayout) view.findViewById(R.id.mine_app_online_kefu);
        LinearLayout about_app = (LinearLayout) view.findViewById(R.id.mine_app_about_app);
        LinearLayout set = (LinearLayout) view.findViewById(R.id.mine_app_set);
        LinearLayout number = (LinearLayout) view.findViewById(R.id.mine_app_number);
        RelativeLayout mine_rl = (RelativeLayout) view.findViewById(R.id.huodong_relativelayout);
        tv_Count = (TextView) view.findViewById(R.id.mine_app_number_number);

        // Unchecked cast to the generic PageMenuLayout. The element type must match the
        // ModelHomeEntrance list passed in initData.
        mPageMenuLayout = (PageMenuLayout<ModelHomeEntrance>) view.findViewById(R.id.pagemenu);
        hongbao_prize = view.findViewById(R.id.hongbao_prize);
        huodongguize = view.findViewById(R.id.huodongguize);
        // These views share this fragment's onClick, which dispatches on the view id. A view
        // registered here with no matching case there does nothing.
        huodongguize.setOnClickListener(this);
        ll_voucher.setOnClickListener(this);
        ll_sign.setOnClickListener(this);
        about_phone.setOnClickListener(this);
        online_kefu.setOnClickListener(this);
        about_su.setOnClickListener(this);
        about_app.setOnClickListener(this);
        set.setOnClickListener(this);
        number.setOnClickListener(this);
        mine_rl.setOnClickListener(this);
        about_phone2.setOnClickListener(this);

        // The avatar and the name label use inline listeners with the same rule. When logged in
        // they open the member info screen; otherwise they go straight to login, with no dialog
        // and no isClicked guard.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, MemberInfoActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        tv_login_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.isLogin(mContext)) {
                    mContext.startActivity(new Intent(mContext, MemberInfoActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

        ImageView img_set = (ImageView) view.findViewById(R.id.img_set);
        img_set.setOnClickListener(this);
        ImageView mine_back = (ImageView) view.findViewById(R.id.mine_back);
        // The header background is a drawable resource loaded through Glide with full disk caching
        // rather than set on the view directly.
        Glide.with(mContext).load(R.drawable.mine_bg_top).diskCacheStrategy(DiskCacheStrategy.ALL).into(mine_back);
        return view;
    }

    /**
     * Assigned in initView and reused by onResume for the avatar and the user name.
     */
    ImageView icon;
    TextView tv_login_status;

    /**
     * Runs on every return to the page, so the header and all four values are refreshed each time,
     * not only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT ==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // The avatar URL is the image host prefix followed by the stored icon path. The
        // placeholder shows until the image loads, and GlideRoundTransform is applied to the
        // loaded bitmap.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + UserInfoUtil.getUserIconUrl(mContext))
                .placeholder(R.drawable.null_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideRoundTransform(mContext))
                .into(icon);
        // The labels are only written when logged in; when logged out, both keep the text they
        // already had.
        if (UserInfoUtil.isLogin(mContext)) {
            tv_yaoqingma.setText(UserInfoUtil.getUserPhoneNum(mContext));
            tv_login_status.setText(UserInfoUtil.getUserName(mContext));
        }
        //初始化红包信息
        getHongBaoDetails();
        // The four requests start one after another but can complete in any order. Each callback
        // writes only its own view, so their order does not matter.
        getData();
        getIntegral();
        getHuoDongJiFen();
    }

    /**
     * Binds homeEntrances to the paged menu. Each item is inflated from item_home_function and
     * gets a holder that shows the large icon and the title.
     */
    @Override
    public void initData() {
        mPageMenuLayout.setPageDatas(homeEntrances, new PageMenuViewHolderCreator() {
            @Override
            public int getLayoutId() {
                return R.layout.item_home_function;
            }

            @Override
            public AbstractHolder createHolder(View itemView) {
                // The anonymous holder keeps its view references as fields. They are looked up
                // once in initView and reused by every bindView call.
                return new AbstractHolder<ModelHomeEntrance>(itemView) {
                    private ImageView entranceIconImageView;
                    private TextView entranceNameTextView;
                    private ImageView smallIconImageView;
                    private ImageView huodong;

                    @Override
                    protected void initView(View rootView) {
                        huodong = rootView.findViewById(R.id.huodong);
                        entranceIconImageView = (ImageView) rootView.findViewById(R.id.item_home_function_icon_39dp);
                        smallIconImageView = (ImageView) rootView.findViewById(R.id.item_home_function_icon_27dp);
                        // Only the large icon slot is used, so the small one is hidden once, when
                        // the holder is created.
                        smallIconImageView.setVisibility(View.GONE);
                        entranceNameTextView = (TextView) rootView.findViewById(R.id.item_home_function_title);
                    }

                    @Override
                    public void bindView(RecyclerView.ViewHolder holder, final ModelHomeEntrance data, int position) {
                        entranceNameTextView.setText(data.getName());
                        entranceIconImageView.setImageResource(data.getImage());
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Dispatch is by the display title string, not by position; see
                                // functiontitles.
                                switch (data.getName()) {
                                    case "我的积分":
                                        // A logged-in user gets the points screen, and the flag
                                        // resets at once. Otherwise a login prompt is shown.
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                                Intent intent = new Intent();
                                                intent.setClass(mContext, IntegralActivity.class);
                                                mContext.startActivity(intent);
                                                isClicked = false;
                                            } else {
                                                // The dialog does not block, so the flag below is
                                                // cleared as soon as it is shown. The positive
                                                // button opens login; the negative button only
                                                // closes the dialog.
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
                                                isClicked = false;
                                            }
                                        }
                                        break;
                                    case "我的套餐":
                                        // Same guard and login rule as the points entry, here for
                                        // the card ticket screen.
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                                mContext.startActivity(new Intent(mContext, MyCardTicketActivity.class));
                                                isClicked = false;
                                            } else {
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
                                                isClicked = false;
                                            }
                                        }
                                        break;
                                    case "我的预约":
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                                mContext.startActivity(new Intent(mContext, MyYuYueActivity.class));
                                                isClicked = false;
                                            } else {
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
                                                isClicked = false;
                                            }
                                        }
                                        break;
                                    // Same pattern again, opening the address screen used by the
                                    // points module.
                                    case "我的地址":
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                                mContext.startActivity(new Intent(mContext, IntegralAddressActivity.class));
                                                isClicked = false;
                                            } else {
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
                                                isClicked = false;
                                            }

                                        }
                                        break;
                                    // Open to everyone: with no login check, it opens the web
                                    // activity with a fixed page passed as the web_url extra and a
                                    // title extra.
                                    case "会员服务":
                                        if (!isClicked) {
                                            isClicked = true;

                                            Intent intent = new Intent();
                                            intent.setClass(mContext, MyPrimWebActivity.class);
                                            intent.putExtra("web_url", "http://m.carapp.example/app/services.html");
                                            intent.putExtra("title", "会员服务");
                                            mContext.startActivity(intent);
                                            isClicked = false;
                                        }
                                        break;
                                    case "天天抽奖":
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                                Intent intent = new Intent();
                                                intent.setClass(mContext, MyPrimWebActivity.class);
                                                intent.putExtra("web_url", "http://m.carapp.example/app/games/dzp/index.html?mp=" + UserInfoUtil.getUserPhoneNum(mContext));
                                                intent.putExtra("title", "天天抽奖");
                                                mContext.startActivity(intent);
                                                isClicked = false;
                                            } else {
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
                                                isClicked = false;
                                            }
                                        }
                                        break;
                                    case "邀请好友":

                                        ShareAction shareAction = new ShareAction(getActivity());
                                        shareAction.setDisplayList(SHARE_MEDIA.SMS)
                                                .setShareboardclickCallback(new ShareBoardlistener() {
                                                    @Override
                                                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                        new ShareAction(getActivity()).setPlatform(share_media).setCallback(umShareListener)
                                                                .withText("我在这里养车一年只需几百元钱，平台式服务模式，省钱更省心，邀请好友参与活动更有现金奖励！省到就是赚到，一起来赚钱呀。邀请码"+ UserInfoUtil.getUserPhoneNum(getActivity())+" 详情点击：http://download.carapp.example/app")
                                                                .share();
                                                    }
                                                }).open();
                                        break;
                                    // There is no login check, and the screen is started through
                                    // the fragment's own startActivity rather than through
                                    // mContext.
                                    case "商家入驻":
                                        if (!isClicked) {
                                            isClicked = true;
                                            Intent mark_ruzhu_intent = new Intent(mContext, MarkRuzhuActivity.class);
                                            startActivity(mark_ruzhu_intent);
                                            isClicked = false;
                                        }
                                        break;
                                    // Same login rule as the other account entries; when logged
                                    // in, it opens a fixed page in the web activity.
                                    case "广告推荐":
                                        if (!isClicked) {
                                            isClicked = true;
                                            if (UserInfoUtil.isLogin(mContext)) {
                                            isClicked = true;
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, MyPrimWebActivity.class);
                                            intent.putExtra("web_url", "http://m.carapp.example/app/law/ggtj.html");
                                            intent.putExtra("title", "广告推荐");
                                            mContext.startActivity(intent);
                                            isClicked = false;
                                            } else {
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
                                                isClicked = false;
                                            }
                                        }
                                        break;
                                    // Any title without a case lands here and does nothing.
                                    default:
                                        break;

                                }
                            }
                        });
                    }

                };

            }

        });
    }

    /**
     * Shared handler for the views registered in initView, keyed on view id. Most account screens
     * follow the same guard-then-login-check pattern as the menu.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_set:
                if (!isClicked) {
                    isClicked = true;
                    if (UserInfoUtil.isLogin(mContext)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, SettingActivity.class);
                        mContext.startActivity(intent);
                        isClicked = false;
                    } else {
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
                        isClicked = false;
                    }
                }
                break;
            // The coupon list follows the usual pattern: open it when logged in, otherwise prompt,
            // clearing the flag either way.
            case R.id.ll_voucher://优惠券
                if (!isClicked) {
                    isClicked = true;
                    if (UserInfoUtil.isLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, AllCouponActivity.class));
                        isClicked = false;
                    } else {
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
                        isClicked = false;
                    }
                }
                break;
            // Unlike the other branches, a logged-in tap leaves isClicked set. sign() clears it
            // only when its request succeeds, returns an empty body or fails, so repeated taps are
            // ignored while the sign-in is in flight.
            case R.id.ll_sign://签到
                if (!isClicked) {
                    isClicked = true;
                    if (UserInfoUtil.isLogin(mContext)) {
                        sign();
                    } else {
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
                        isClicked = false;
                    }
                }
                break;
            // No login check; the red packet screen is started from the fragment with the activity
            // as context.
            case R.id.huodong_relativelayout:
                if (!isClicked) {
                    isClicked = true;
                    startActivity(new Intent(getActivity(), MyRedPackActivity.class));
                    isClicked = false;
                }
                break;
            // The rules screen also needs no login.
            case R.id.huodongguize:
                if (!isClicked) {
                    isClicked = true;
                    mContext.startActivity(new Intent(mContext, RedPackRulesActivity.class));
                    isClicked = false;
                }
                break;
            // Both phone rows only choose the number and delegate. They test isClicked but do not
            // set it, leaving the flag to CallEmpower.
            case R.id.mine_app_about_phone:
                if (!isClicked) {
                    serviceMp = "0123-4567890";
                    CallEmpower();
                }
                break;
            case R.id.mine_app_about_phone2:
                if (!isClicked) {
                    serviceMp = "13800000000";
                    CallEmpower();
                }
                break;
            case R.id.mine_app_about_suggestion:
                if (!isClicked) {
                    isClicked = true;
                    if (UserInfoUtil.isLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, OpinionActivity.class));
                        isClicked = false;
                    } else {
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
                        isClicked = false;
                    }
                }
                break;
            // Opens the online service page in the web activity without a title extra.
            case R.id.mine_app_online_kefu:
                if (!isClicked) {
                    isClicked = true;
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", "https://cschat.antcloud.com.cn/index.htm?tntInstId=YOUR_TNT_INST_ID&scene=YOUR_SCENE_ID");
                    mContext.startActivity(intent);
                    isClicked = false;
                }
                break;
            // Opens the about page in the web activity with its title.
            case R.id.mine_app_about_app:
                if (!isClicked) {
                    isClicked = true;
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", "http://m.carapp.example/app/aboutus/index.html");
                    intent.putExtra("title", "关于我们");
                    mContext.startActivity(intent);
                    isClicked = false;
                }
                break;
            // Tapping the count row fetches the count again instead of opening a screen. There is
            // no guard, so each tap sends a new request.
            case R.id.mine_app_number:
                getData();
                break;
            default:
                break;
        }

    }

    //友盟分享回调
    private UMShareListener umShareListener = new UMShareListener() {
        // Callback passed to the share action. Only onResult does anything, logging the platform;
        // start, error and cancel are left empty.
        @Override
        public void onStart(SHARE_MEDIA share_media) {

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
     * 车友问答
     */
    private void getData() {
        // The URL is the data host, then the count path, then the current city id from CityUtil,
        // so the count follows the selected city. Like every request here, it is tagged with
        // mContext, which lets OkGo cancel them together by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COUNT_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Bodies of two characters or fewer, such as {} or an empty string, count
                        // as no data and leave the label unchanged. Anything longer is parsed as a
                        // CountBean.
                        if (response.body().length() > 2) {
                            CountBean bean = gson.fromJson(response.body(), CountBean.class);
                            tv_Count.setText(bean.getSize());
                        }
                    }
                });
    }

    /**
     * 签到
     */
    public void sign() {
        // A modal progress dialog that neither back nor an outside touch can cancel, so it stays
        // up until a request callback dismisses it.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        loadingDialog.show();
        // The form carries the phone number as mp and a fixed source id of "1". It is serialised
        // to JSON and sent as the single form field formData.
        SignBean signBean = new SignBean();
        signBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
        signBean.setSourceId("1");
        OkGo.<String>post(UrlUtil.getDataUrlHead() + SIGN_URL)
                .tag(mContext)
                .params("formData", gson.toJson(signBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Dismissed first, so the progress dialog never remains underneath the
                        // toast or the result dialog.
                        loadingDialog.dismiss();
                        // An empty body shows a busy message and clears the guard without opening
                        // the result dialog.
                        if (TextUtils.isEmpty(response.body())) {
                            toastUtil.setMessage(mContext, "服务器忙，请稍后重试!", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            isClicked = false;
                            return;
                        }
                        // The parsed result is passed whole to SignDialog. Touching outside does
                        // not close it; its cancel callback only dismisses it.
                        HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        final SignDialog dialog = new SignDialog(mContext, driverResult);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        dialog.setClicklistener(new SignDialog.ClickListenerInterface() {
                            @Override
                            public void doCancel() {
                                dialog.dismiss();
                            }
                        });
                        // Clears the guard set in onClick so the next sign-in tap is accepted.
                        isClicked = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the progress dialog is removed and the guard is cleared, so
                        // the user can try again; the body is only logged.
                        super.onError(response);
                        loadingDialog.dismiss();
                        isClicked = false;
                        Log.e("TAG", String.valueOf(response.body()));
                    }
                });
    }

    /**
     * Dials serviceMp directly with ACTION_CALL, which needs the CALL_PHONE permission. On API 23
     * and up it checks the runtime grant first; if the permission is missing, it requests it with
     * request code 1 and returns without dialing. Below API 23 the manifest permission is granted
     * at install time, so the call is placed at once.
     */
    private void CallEmpower() {
        //判断Android版本是否不低于23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                return;
            } else {
                // isClicked is set and cleared around the launch, so it blocks other taps only
                // while startActivity runs.
                isClicked = true;
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + serviceMp);
                intent.setData(data);
                getActivity().startActivity(intent);
                isClicked = false;
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + serviceMp);
            intent.setData(data);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Fetches the member's commission info by member id and shows the balance of the first
     * element. A null or empty data list leaves hongbao_prize unchanged.
     */
    private void getHongBaoDetails() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_HONG_BAO)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HongBaoBean hongBaoBean = new Gson().fromJson(response.body(), HongBaoBean.class);
                        // The null check comes before the size check, so a missing data list never
                        // has size() called on it.
                        if (hongBaoBean.getData() != null && hongBaoBean.getData().size() != 0) {
                            hongbao_prize.setText(hongBaoBean.getData().get(0).getBalance() + "");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }


    /**
     * 获取积分
     */
    private void getIntegral() {
        // The phone number is appended directly to the points path. The response is parsed as the
        // shared HBDriverResult type, and its code field is written to tv_jifen as text.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INTEGRAL_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String responseBody = response.body();
                        HBDriverResult hbDriverResult = gson.fromJson(responseBody, HBDriverResult.class);
                        // Concatenating with an empty string turns the value into a String, so
                        // setText takes the text overload.
                        tv_jifen.setText(hbDriverResult.getCode() + "");
                    }
                });
    }

    /**
     * 获取活动积分
     */
    private void getHuoDongJiFen() {
        // Activity points are keyed by member id, sent as the uid parameter.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GETjIFEN)
                .params("uid", UserInfoUtil.getMemberId(getActivity()))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GetHuoDongJiFenBean getHuoDongJiFenBean = new Gson().fromJson(response.body(), GetHuoDongJiFenBean.class);
                        // The score is shown only when data is present and the success flag is
                        // true; otherwise the label keeps its previous value.
                        if (getHuoDongJiFenBean.getData() != null && getHuoDongJiFenBean.isSuccess() == true) {
                            tv_huodong_jifen.setText(getHuoDongJiFenBean.getData().getScore() + "");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
