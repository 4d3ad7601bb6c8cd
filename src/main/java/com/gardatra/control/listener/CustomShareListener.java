package com.gardatra.control.listener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * Share callback for the web screens: toasts whether the share succeeded, failed or was cancelled.
 * The activity is held weakly so a pending share does not keep a closed screen alive.
 */
public class CustomShareListener<T extends Activity> implements UMShareListener {
    private WeakReference<T> mActivity;
    private ToastUtil toastUtil = new ToastUtil();

    public CustomShareListener(Context context, WeakReference<T> activity) {
        this.mActivity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        show("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        if (t != null) {
            Log.d("throw", "throw:" + t.getMessage());
        }
        show("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        show("分享已取消");
    }

    private void show(String message) {
        Activity activity = mActivity.get();
        if (activity != null) {
            toastUtil.setMessage(activity, message, R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }
    }
}
