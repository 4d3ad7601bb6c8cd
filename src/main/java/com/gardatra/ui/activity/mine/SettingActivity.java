/*
 * Settings screen that routes each settings row to its own screen, checks the server for a newer
 * build, and logs the user out. Tapping the update row calls getVersionInfo, which compares the
 * server's version code with the installed one. If the server's is higher, it prepares the
 * download folder in createFile and shows the changelog dialog in progressVersion, whose confirm
 * button starts DownloadService. The versionInfo field carries the parsed server reply from the
 * network callback to the dialog. initData must run before initView and the click handlers,
 * because they use mContext and gson.
 */
package com.gardatra.ui.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.update_apk.DownloadService;
import com.gardatra.control.update_apk.SPUtils;
import com.gardatra.control.update_apk.VersionUtils;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.VersionInfo;
import com.gardatra.ui.SuspensionWindow.FloatActionController;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.File;

/**
 * BaseActivity drives the lifecycle. The title-bar visibility code below assumes initView has
 * already set status_bar_content by the time onResume runs.
 */
public class SettingActivity extends BaseActivity {
    private static final String TAG = SettingActivity.class.getSimpleName();
    private Context mContext;
    private Gson gson;

    private View status_bar_content;

    private TextView version;

    /**
     * Written only in the getVersionInfo success callback and read by progressVersion. The dialog
     * must therefore not be shown before a reply has been parsed.
     */
    private VersionInfo versionInfo;
    private static final String GET_VERSION_INFO = "/rest/app/version";
    private static final String USER_YINSI_URL = "http://privacy.example:8080/html/privacyPolicy.html";
    private static final String USER_AGREEMENT_URL = "http://m.agreement.example/agree/index.html";
    /**
     * Request code shared by createFile and onRequestPermissionsResult, so that only this screen's
     * storage request is handled.
     */
    private static final int REQUESTCODE = 111;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        initTitleBar();
        LinearLayout linearLayoutadvise = findViewById(R.id.linearlayoutadvise);
        LinearLayout linearLayoutchangepwd = findViewById(R.id.linearlayoutchangepwd);
        LinearLayout linearLayoutcheck = findViewById(R.id.linearlayoutcheck);
        LinearLayout linearLayoutyinsi = findViewById(R.id.linearlayoutyinsi);
        LinearLayout linearLayoutyonghu = findViewById(R.id.linearlayoutyonghu);
        // A separate listener instance is created for each row, but all of them run the same
        // switch on the view id. Adding a row needs a matching case there.
        linearLayoutadvise.setOnClickListener(new MyLyOnClickListener());
        linearLayoutchangepwd.setOnClickListener(new MyLyOnClickListener());
        linearLayoutcheck.setOnClickListener(new MyLyOnClickListener());
        linearLayoutyinsi.setOnClickListener(new MyLyOnClickListener());
        linearLayoutyonghu.setOnClickListener(new MyLyOnClickListener());
        version = findViewById(R.id.tv_version_check);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The spacer is shown only on API 19 exactly and hidden above it. Below 19 neither branch
        // runs, so the layout's own visibility stays.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("设置");
        title_bar_tv_title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before closing, so the IME does not stay attached to a
                // finished window.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume. If getVerName fails it returns "", and the label reads "(v)".
        version.setText("(v" + getVerName(mContext) + ")");
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    // 获取版本信息
    private void getVersionInfo() {
        String versionInfoUrl = UrlUtil.getDataUrlHead() + GET_VERSION_INFO;
        // The request is tagged with the activity so it can be cancelled by tag. Only onSuccess is
        // overridden, so a failed request gives no feedback.
        OkGo.<String>get(versionInfoUrl).tag(mContext).execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                versionInfo = gson.fromJson(response.body(), VersionInfo.class);
                // getVerCode returns -1 when lookup fails. Any server code of 0 or more then
                // counts as newer.
                int localVersionCode = getVerCode(mContext);
                int lastVersionCode = versionInfo.getVersion();
                if (lastVersionCode > localVersionCode) {
                    // Folder preparation runs before the dialog, so the directory exists before
                    // DownloadService can be started from it.
                    createFile();
                    progressVersion(String.valueOf(lastVersionCode));
                } else {
                    toastUtil.setMessage(mContext, "当前版本为最新版本！", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }

    private void progressVersion(String ver) {
        Log.i(TAG, "progressVersion: " + VersionUtils.getVersionCode(this) + "/" + ver);
        // A second check through VersionUtils on the same two version codes. The dialog appears
        // only when it reports the installed version as older (-1).
        if (VersionUtils.compareVersion(String.valueOf(VersionUtils.getVersionCode(this)), ver) == -1) {
            String sp_version = (String) SPUtils.get(this, "apk_version", "");
            // 弹出Dialog 询问用户
            View view = View.inflate(this, R.layout.download_layout, null);
            final Dialog dialog = new AlertDialog.Builder(this).create();
            // show() comes before setContentView so that the custom layout replaces the
            // AlertDialog's own content instead of being overwritten when the dialog is first
            // created.
            dialog.show();
            dialog.setContentView(view);
            //版本新功能
            TextView tv_content = view.findViewById(R.id.tv_content);
            // The server packs the changelog into one string with "_" separators. For "Fix A_Add
            // B", the loop builds "Fix A\r\nFix B\r\n", one item per line, each with a trailing
            // line break.
            String[] split = versionInfo.getVerContent().split("_");  //获取多个字符串的数组
            int length = split.length;

            StringBuffer result = new StringBuffer();
            for (int i = 0; i < length; i++) {
                result.append(split[i] + "\r\n");
            }
            tv_content.setText(result);

            TextView cancel = view.findViewById(R.id.btn_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView ok = view.findViewById(R.id.btn_ok);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download itself is left entirely to DownloadService. This screen only
                    // starts it and closes the dialog.
                    startService(new Intent(mContext, DownloadService.class));
                    dialog.dismiss();
                }
            });
        }

    }

    //创建文件夹
    private void createFile() {
        // Runtime permission checks exist only from API 23. Earlier versions rely on the
        // install-time grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 版本号>= 23 动態申请权限
            int i = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (i == PackageManager.PERMISSION_DENIED) {
                // 动態申请
                String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // requestPermissions returns at once, and the answer arrives later in
                // onRequestPermissionsResult. The directory step below therefore runs without
                // waiting for the user.
                requestPermissions(permission, REQUESTCODE);
            }
        }
        File file = new File(Environment.getExternalStorageDirectory() + "/" + getApplication().getPackageName() + "/apk", "HBDriver.apk");
        // mkdirs creates every missing parent level, so a fresh device gets the package folder and
        // its apk subfolder in one call.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            Log.i(TAG, "okHttpDownLoadApk: " + file.getParentFile());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is read at index 0 because this screen requests exactly one permission.
        if (requestCode == REQUESTCODE && permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // 权限被拒绝时重新处理; after "don't ask again" a new request is refused at once, so none is made
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && shouldShowRequestPermissionRationale(permissions[0])) {
                // Calling createFile again re-checks the permission, which asks the user once
                // more.
                createFile();
            }
        }
    }

    /**
     * 获取版本名称
     */
    public String getVerName(Context context) {
        String verName = "";
        try {
            // Looks up a fixed package name instead of getPackageName(), unlike getVerCode.
            verName = context.getPackageManager().getPackageInfo(
                    "com.gardatra", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("版本名称获取异常", e.getMessage());
        }

        return verName;
    }

    /**
     * 获取版本号
     */
    public int getVerCode(Context context) {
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
     * An inner, non-static class, so it can reach mContext and the activity's URL constants. Two
     * rows open MyPrimWebActivity with a page URL and a title passed as extras.
     */
    class MyLyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.linearlayoutadvise:
                    intent.setClass(mContext, MemberInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayoutchangepwd:
                    intent.setClass(mContext, ChangePwdActivity.class);
                    startActivity(intent);
                    break;
                case R.id.linearlayoutcheck:
                    getVersionInfo();
                    break;
                case R.id.linearlayoutyinsi:
                    Intent yinsi = new Intent();
                    yinsi.setClass(SettingActivity.this, MyPrimWebActivity.class);
                    yinsi.putExtra("web_url", USER_YINSI_URL);
                    yinsi.putExtra("title", "隐私政策");
                    startActivity(yinsi);
                    break;
                case R.id.linearlayoutyonghu:
                    Intent yonghu = new Intent();
                    yonghu.setClass(SettingActivity.this, MyPrimWebActivity.class);
                    yonghu.putExtra("web_url", USER_AGREEMENT_URL);
                    yonghu.putExtra("title", "用户注册及使用协议");
                    startActivity(yonghu);
                    break;
            }
        }
    }


    /**
     * Takes a View so it fits the click-handler signature. Nothing is cleared unless the user
     * confirms.
     */
    public void loginoutclick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示:");
        builder.setMessage("确认要退出吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Stored phone number, name and icon URL are overwritten with empty strings, and
                // the car model list is cleared, before any screen is closed.
                UserInfoUtil.setUserPhoneNum(mContext,"");
                UserInfoUtil.setUserName(mContext,"");
                UserInfoUtil.setUserIconUrl(mContext,"");
                WSCSUtil.clearCarModelList(mContext);

                dialog.dismiss();               //清除此前的登录信息，然后返回登录界面。
                // Order matters here. This screen closes, the floating window service stops, and
                // ActManager finishes every tracked activity, so the back stack is empty before
                // LoginActivity starts.
                finish();
                FloatActionController.getInstance().stopFloatWindowService(SettingActivity.this);
                ActManager.getAppManager().finishAllActivity();
                Intent intent = new Intent();
                intent.setClass(mContext, LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

}
