package com.gardatra.ui.activity.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.update_apk.DownloadService;
import com.gardatra.control.update_apk.SPUtils;
import com.gardatra.control.update_apk.VersionUtils;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityInfo;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.model.VersionInfo;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.fragment.DiscoveryFragment;
import com.gardatra.ui.fragment.HomeFragment;
import com.gardatra.ui.fragment.MineFragment;
import com.gardatra.ui.fragment.MyOrderFragment;
import com.gardatra.ui.fragment.NewMarkFragment;
import com.gardatra.ui.view.NoScrollViewPager;
import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：Home
 */
public class MainActivity extends BaseActivity{
    /**
     * Path pieces appended to UrlUtil.getDataUrlHead(). The ad-image path is followed by the city
     * id, the member path by the city id and then the phone number, and the blacklist path by the
     * phone number alone.
     */
    private static final String GET_PIC_URL = "/rest/ad/home/activity/";
    /**
     * String flags compared with the "IsFrom" intent extra; only an extra equal to TRUE opens the
     * second tab.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    /**
     * Broadcast action that makes the receiver reload the promotional image for the newly chosen
     * city.
     */
    public static final String ACTION_CHANGE_CITY = "MAIN.CHANGE_CITY";
    /**
     * Request code passed with the storage-permission request in createFile.
     */
    private static final int REQUESTCODE = 111;
    private static final String GET_VERSION_INFO = "/rest/app/version";
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    private static final String CHECK_IS_BLACK_URL = "/rest/member/isblack/";

    private static final String TAG = MainActivity.class.getSimpleName();
    private Context mContext;
    private AlphaTabsIndicator alphaTabsIndicator;
    private Gson gson;
    private SharedPreferences sp_city = null;
    private List<Fragment> fragments;
    private HomeAdapter adapter;
    private int currentItemId = 0;
    /**
     * Overwritten from the "IsFrom" extra in initData, so it is null when the extra is absent;
     * initView checks for null before comparing.
     */
    private String isFromIntegral = FALSE;

    /**
     * Tab chosen by a deep link, "1" to "5" for tabs 0 to 4; stays null when the link carries no
     * recognised flag.
     */
    private String flag = null;

    private IntentFilter intentFilter;

    //版本更新
    private VersionInfo versionInfo;//服务器版本信息
    /**
     * Connecting dialog shown when the user accepts an update. The receiver dismisses it and nulls
     * it on the first download broadcast, and the update button recreates it when null.
     */
    private ProgressDialog progressDialog;
    /**
     * Shared by the promotional dialog and the download dialog; the promo click handlers dismiss
     * whichever was assigned last.
     */
    private AlertDialog alertDialog;
    /**
     * Kept so progressVersion can skip building a second update dialog while one is showing.
     */
    private AlertDialog updateDialog;
    /**
     * Bound once, when the receiver first builds the download dialog, and updated on every later
     * progress broadcast.
     */
    private TextView tv_Percent;
    private AnimateHorizontalProgressBar progressBar;
    /**
     * First member record from getMemberInfo; null until that request returns a non-empty list.
     */
    private MemberInfoBean memberInfoBean = null;
    /**
     * Time of the last unhandled back press in milliseconds; starting at 0 means the first press
     * always shows the exit hint.
     */
    private long exitTime = 0;
    /**
     * Set once the download dialog is built and never cleared, so the receiver builds that dialog
     * at most once per activity instance.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect before any views are inflated.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_home);
        // Relies on initData having already run: adapter, isFromIntegral and flag are all read
        // here.
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.noscrollviewpager);
        viewPager.setAdapter(adapter);

        //禁止滑动
        viewPager.setNoScroll(true);

        alphaTabsIndicator = (AlphaTabsIndicator) findViewById(R.id.alphaIndicator);
        // With pager swiping disabled above, the tab indicator is the only way to change page.
        alphaTabsIndicator.setViewPager(viewPager);

        //是否是从积分页面跳转过来
        if (isFromIntegral != null && isFromIntegral.equals(TRUE)) {
            alphaTabsIndicator.setTabCurrenItem(1);
        }

        // Runs after the IsFrom check, so a deep-link flag wins over it. Flag "n" selects tab n-1;
        // for example, "3" opens the DiscoveryFragment tab at index 2.
        if (flag != null) {
            switch (flag) {
                case "1":
                    alphaTabsIndicator.setTabCurrenItem(0);
                    break;
                case "2":
                    alphaTabsIndicator.setTabCurrenItem(1);
                    break;
                case "3":
                    alphaTabsIndicator.setTabCurrenItem(2);
                    break;
                case "4":
                    alphaTabsIndicator.setTabCurrenItem(3);
                    break;
                case "5":
                    alphaTabsIndicator.setTabCurrenItem(4);
                    break;
            }
        }

        // Both requests are asynchronous; their callbacks use mContext and gson, which initData
        // sets.
        getPicUrl();
        getMemberInfo();
    }

    /**
     * 实时判断用户是否在后台被设置成黑名单
     */
    private void checkIsBlack() {
        // Skipped entirely when no phone number is stored, so those users are never checked.
        if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + CHECK_IS_BLACK_URL + UserInfoUtil.getUserPhoneNum(mContext))
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult mHBDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                            // A code of "0" marks the member as blacklisted; any other code leaves
                            // the screen as it is.
                            if (mHBDriverResult.getCode().equals("0")) {
                                // The dialog cannot be cancelled and both buttons end in AppExit,
                                // so a blacklisted user cannot go on using the app.
                                new AlertDialog.Builder(mContext)
                                        .setMessage(mHBDriverResult.getDesc())
                                        .setCancelable(false)
                                        .setPositiveButton("稍后再试", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActManager.getAppManager().AppExit(mContext);
                                            }
                                        })
                                        .setNegativeButton("联系客服", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent();
                                                // ACTION_CALL places the call directly and needs
                                                // CALL_PHONE; without that permission, ACTION_DIAL
                                                // only opens the dialer with the number filled in.
                                                intent.setAction(mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:0000-0000000"));
                                                mContext.startActivity(intent);
                                                ActManager.getAppManager().AppExit(mContext);
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
        }
    }

    /**
     * 隐藏状态栏和ActionBar（无论是否黑色背景都适用）
     */
    public void hideTitleBar() {
        // From Lollipop on, the status bar becomes transparent and both the layout and the window
        // go full screen. On KitKat a translucent status bar is used instead, and older versions
        // only get the flag added after the branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // | View.SYSTEM_UI_FLAG_FULLSCREEN：全屏
            //|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 修改状态栏颜色
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * 显示状态栏和ActionBar
     */
    public void showTitleBar() {
        setTheme(R.style.AppTheme);
        setStatusBar(R.color.theme_blue);
        // Replaces every flag set by hideTitleBar with LAYOUT_STABLE alone, which brings the
        // status bar back and stops the layout drawing under it.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    protected void initData() {
        // These must be set here, before initView starts the network calls whose callbacks use
        // them.
        mContext = this;
        gson = new Gson();

        // Holds both actions the receiver handles; the filter is registered in onStart.
        intentFilter = new IntentFilter();
        intentFilter.addAction("com.gardatra.DownLoadApk");
        intentFilter.addAction(ACTION_CHANGE_CITY);
        alertDialog = null;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("连接中...");

        isFromIntegral = getIntent().getStringExtra("IsFrom");
        String deepLink = getIntent().getDataString();
        //从外部链接直接进入首页
        if (deepLink != null && !deepLink.equals("hbjsr://main") && deepLink.contains("hbjsr://main")) {
            String[] parts = deepLink.split("main\\?");
            String flagValue = parts.length > 1 ? parts[1].replace("flag=", "") : "";
            // Only "1" to "5" set flag; any other value leaves it null and the default tab is
            // kept.
            switch (flagValue) {
                case "1":
                    flag = "1";
                    break;
                case "2":
                    flag = "2";
                    break;
                case "3":
                    flag = "3";
                    break;
                case "4":
                    flag = "4";
                    break;
                case "5":
                    flag = "5";
                    break;
            }
        }

        // The order here is the tab order; index 1 is what IsFrom and flag "2" select.
        fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(NewMarkFragment.newInstance());
        fragments.add(DiscoveryFragment.newInstance());
        fragments.add(MyOrderFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        adapter = new HomeAdapter(getSupportFragmentManager(), fragments);

        // The fixed eleven-entry city list is serialised to JSON under "CITY_INFO" on every
        // create, replacing any earlier value.
        sp_city = getSharedPreferences("CITY_SHORT_NAME", Context.MODE_PRIVATE);

        List<CityInfo> cityInfos = new ArrayList<>();
        cityInfos.add(new CityInfo("311", "冀A"));
        cityInfos.add(new CityInfo("315", "冀B"));
        cityInfos.add(new CityInfo("335", "冀C"));
        cityInfos.add(new CityInfo("310", "冀D"));
        cityInfos.add(new CityInfo("319", "冀E"));
        cityInfos.add(new CityInfo("312", "冀F"));
        cityInfos.add(new CityInfo("313", "冀G"));
        cityInfos.add(new CityInfo("314", "冀H"));
        cityInfos.add(new CityInfo("317", "冀J"));
        cityInfos.add(new CityInfo("316", "冀R"));
        cityInfos.add(new CityInfo("318", "冀T"));

        SharedPreferences.Editor editor = sp_city.edit();
        editor.putString("CITY_INFO", gson.toJson(cityInfos));
        // commit() writes synchronously, so the list is stored before initData returns.
        editor.commit();
    }

    /**
     * 获取后台推送的图片
     */
    private void getPicUrl() {
        // The city id comes from CityUtil, so when the receiver repeats this call after
        // ACTION_CHANGE_CITY, it fetches the image for the new city.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PIC_URL + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult mHBDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // Only status "1" shows a dialog. A null or empty web URL is passed on as
                        // null, and the share URL is only considered when a web URL exists. For
                        // example, web "" with share "x" gives showPicDialog(image, null, null).
                        if (mHBDriverResult.getStatus().equals("1")) {
                            if (mHBDriverResult.getWebUrl() != null && !mHBDriverResult.getWebUrl().isEmpty()) {
                                if (mHBDriverResult.getShareUrl() != null && !mHBDriverResult.getShareUrl().isEmpty()) {
                                    showPicDialog(mHBDriverResult.getImageUrl(), mHBDriverResult.getWebUrl(), mHBDriverResult.getShareUrl());
                                } else {
                                    showPicDialog(mHBDriverResult.getImageUrl(), mHBDriverResult.getWebUrl(), null);
                                }
                            } else {
                                showPicDialog(mHBDriverResult.getImageUrl(), null, null);
                            }
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The helper gets the first chance at the press; the double-press exit applies only when
        // it reports the press as not handled.
        boolean handled = BackHandlerHelper2.handleBackPress(this);
        Log.i(TAG, "onBackPressed: " + handled);
        if (!handled) {
            // Two presses within 2000 ms exit. A press at 10,000 ms shows the hint and records
            // that time; a press at 11,500 ms then exits, while one at 12,500 ms would show the
            // hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toastUtil.setMessage(mContext, "再按一次退出程序", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                exitTime = System.currentTimeMillis();
            } else {
                ActManager.getAppManager().AppExit(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13, a runtime receiver can carry an export flag; RECEIVER_NOT_EXPORTED
            // limits it to broadcasts from inside the app.
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Checked on every start, so a user who is not logged in is sent to LoginActivity and this
        // activity is finished.
        if (!UserInfoUtil.isLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            ActManager.getAppManager().finishActivity(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //百度移动统计
        StatService.onPageStart(mContext, "首页");

        //版本更新
        if (isNetworkAvailable(this)) {
            // Runs on every resume, so the update dialog can reappear after returning from the
            // background; progressVersion skips it while one is still showing.
            getVersionInfo();
        } else {
            toastUtil.setMessage(this, "网络未连接，请连接网络！", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }
        //查看用户是否在后台被设为黑名单
        checkIsBlack();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //百度移动统计
        StatService.onPageEnd(mContext, "首页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onStart.
        unregisterReceiver(receiver);
    }

    /**
     * 定义广播接收器
     * 实现更新主界面数据
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive: " + intent.getAction());
            // Any action other than ACTION_CHANGE_CITY is treated as download progress, which with
            // this filter means "com.gardatra.DownLoadApk".
            if (intent.getAction().equals(ACTION_CHANGE_CITY)) {
                getPicUrl();
            } else {
                // The first progress broadcast replaces the connecting dialog, and nulling it lets
                // the update button create a fresh one later.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (!isShow) {
                    isShow = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download, null);
                    tv_Percent = (TextView) view.findViewById(R.id.download_percent);
                    progressBar = (AnimateHorizontalProgressBar) view.findViewById(R.id.download_progress);
                    builder.setView(view).setTitle("正在下载").setCancelable(false);
                    alertDialog = builder.create();
                    alertDialog.show();
                }

                // Missing extras read as 0. For example, CurrentProgress 40, TotalSize 1000 and
                // CurrentSize 400 show "40%" and a bar at 400 of 1000.
                int currentProgress = intent.getIntExtra("CurrentProgress", 0);
                int totalSize = intent.getIntExtra("TotalSize", 0);
                int mCurrentSize = intent.getIntExtra("CurrentSize", 0);

                tv_Percent.setText(String.valueOf(currentProgress) + "%");
                progressBar.setMax(totalSize);
                progressBar.setProgress(mCurrentSize);
            }
        }
    };

    /**
     * 展示首页推广图片
     *
     * @param url
     * @param webUrl
     * @param shareUrl
     */
    private void showPicDialog(String url, final String webUrl, final String shareUrl) {
        // url is appended to the image host. webUrl and shareUrl may be null, and a null webUrl
        // makes taps on the image do nothing.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_main_pic, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.main_tips);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.main_close);
        // Glide's ALL strategy caches both the source and the transformed image on disk, and the
        // loading_jianche drawable shows if loading fails.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new GlideRoundTransform(mContext, 10))
                .error(R.drawable.loading_jianche)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL is only sent along with a web URL, while ShareAble is always set
                // to true for the opened page.
                if(webUrl!=null) {
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", webUrl);
                    if (shareUrl != null) {
                        intent.putExtra("share_url", shareUrl);
                    }
                    intent.putExtra("ShareAble", true);
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            }
        });
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Assigning alertDialog here is what lets the two click handlers above dismiss this
        // dialog.
        alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialogStyle).setCancelable(true).create();
        alertDialog.show();
        alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        // The view is set after show(), because an AlertDialog installs its own layout while
        // showing and would otherwise replace it.
        alertDialog.setContentView(view);
    }

    //服务器获取版本信息
    private void getVersionInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_VERSION_INFO)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //弹出更新对话框
                        versionInfo = gson.fromJson(response.body(), VersionInfo.class);

                        // This is -1 when the package lookup fails, so any non-negative server
                        // version then counts as newer.
                        int verCode = getVerCode(mContext); //本地版本号
                        int newVerCode = versionInfo.getVersion(); //最新版本号

                        //和本地版本号比较，大于就显示更新
                        if (newVerCode > verCode) {
                            // The download folder is created before the dialog; progressVersion
                            // then compares the two versions again.
                            createFile();
                            progressVersion(String.valueOf(newVerCode));
                        }
                    }
                });
    }

    /**
     * 版本比较
     */
    private void progressVersion(String newVersion) {
        Log.i(TAG, "progressVersion: " + String.valueOf(VersionUtils.getVersionCode(this)) + "/" + newVersion);
        // compareVersion must return -1 for the dialog to appear; both arguments are version codes
        // turned into strings.
        if (VersionUtils.compareVersion(String.valueOf(VersionUtils.getVersionCode(this)),
                newVersion) == -1) {
            if (updateDialog != null && updateDialog.isShowing()) {
                return;
            }
            String currentVersionName = (String) SPUtils.get(this, "apk_version", "");
            //开始更新最新版本
            String[] verContent = versionInfo.getVerContent().split("_");
            StringBuffer content = new StringBuffer();
            for (String s : verContent) {
                content.append(s + "\r\n");
            }
            // Not cancelable: the user must either start the download or exit the app.
            updateDialog = new AlertDialog.Builder(mContext)
                    .setTitle(Html.fromHtml("<font color='" + "#3e3a39" + "'>" + "<big>" + "应用更新" + "</big>" + "</font>"))
                    .setMessage("最新版本：V" + versionInfo.getVersionName() + "\r\n" + "更新内容" + "\r\n" + content)
                    .setCancelable(false)
                    .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (progressDialog == null) {
                                progressDialog = new ProgressDialog(mContext);
                                progressDialog.setMessage("连接中...");
                            }
                            // The connecting dialog stays up until the receiver gets its first
                            // download broadcast.
                            progressDialog.show();
                            startService(new Intent(mContext, DownloadService.class));
                        }
                    })
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActManager.getAppManager().AppExit(mContext);
                        }
                    }).show();
            updateDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
        }
    }

    /**
     * 创建文件夹
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void createFile() {
        // The permission request is asynchronous, so the directory step below runs whether or not
        // permission has been granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);
            }
        }
        // Only the parent directory is created here; the APK file itself is not written.
        File localFile = new File(Environment.getExternalStorageDirectory() + "/" + getApplication().getPackageName() + "/apk", "HBDriver.apk");
        if (!localFile.getParentFile().exists()) {
            localFile.getParentFile().mkdirs();
        }
    }

    /**
     * 从AndroidManifest.xml中获取当前的软件版本名称
     *
     * @param context
     * @return
     */
    public String getVerName(Context context) {
        // This returns "" if the package "com.gardatra" is not found.
        String verName = "";
        try {
            // Looks up the fixed package name "com.gardatra", unlike getVerCode, which uses
            // getPackageName().
            verName = context.getPackageManager().getPackageInfo(
                    "com.gardatra", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本名称获取异常", e.getMessage());
        }
        return verName;
    }

    /**
     * 从AndroidManifest.xml中获取当前的软件版本号
     *
     * @param context
     * @return
     */
    public int getVerCode(Context context) {
        // Stays -1 if the lookup fails, after the error is logged.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本号获取异常", e.getMessage());
        }
        return verCode;
    }

    /**
     * 获取车主信息
     */
    private void getMemberInfo() {
        if (isNetworkAvailable(this)) {
            // The URL takes the city id and the stored phone number, separated by "/".
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext))
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A body of 2 characters or fewer, such as the empty array "[]", is
                            // skipped. Anything longer is parsed as a list, and its first entry's
                            // id is saved as the member id.
                            if (response.body().length() > 2) {
                                List<MemberInfoBean> mMemberInfoBeans = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                                }.getType());
                                memberInfoBean = mMemberInfoBeans.get(0);
                                UserInfoUtil.setMemberId(mContext, memberInfoBean.getId());
                            }
                        }
                    });
        }
    }

    /**
     * Pager adapter over the tab fragments; FragmentPagerAdapter keeps each fragment it has
     * created in the FragmentManager.
     */
    private class HomeAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public HomeAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Reads the activity's fragments list, which initData also passes to the constructor,
            // so page n is the nth fragment added there.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
