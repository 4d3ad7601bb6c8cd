/*
 * Besides registering and unregistering each screen with ActManager, the class offers static
 * helpers that subclasses and BaseFragment share: a network check, installed-app checks for two
 * package names through one package lookup, and a ListView sizing routine. setStatusBar works on
 * the activity's own window.
 */
package com.tsjsr.hbdriverlibs.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

/**
 * Base of the app's screens. onCreate registers the screen with ActManager, then runs initData()
 * and after it initView(): subclasses build their data and adapters in initData and call
 * setContentView in initView, where the adapters are attached.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    public ToastUtil toastUtil;
    protected LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is added first and removed in onDestroy, so ActManager's stack holds it for
        // its whole life.
        ActManager.getAppManager().addActivity(this);
        // These fields are set before the two hooks so subclasses can use them inside initData and
        // initView.
        mContext = this;
        toastUtil = new ToastUtil();
        inflater = LayoutInflater.from(this);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActManager.getAppManager().removeActivity(this);
    }

    protected abstract void initView();

    protected abstract void initData();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, so the result is false.
        return info != null && info.isConnected();
    }

    public static boolean isAliPayAvilible(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Paints the status bar with the given color resource.
     */
    public void setStatusBar(int colorRes) {
        // The status bar color only shows once the translucent flag is cleared and the window
        // draws system bar backgrounds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /**
     * Sets the ListView's height to the sum of its rows and dividers, for a list inside a
     * ScrollView.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        fitListViewHeight(listView);
    }

    /**
     * Package-private and static so BaseFragment can call it without an activity.
     */
    static void fitListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row is inflated for each position with no recycling, and measure(0, 0)
            // passes UNSPECIFIED specs so each row reports its natural height.
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 120px with 2px dividers give 360 + 4 = 364,
        // and an empty adapter gives 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
