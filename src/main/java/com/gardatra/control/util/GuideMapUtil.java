/*
 * Starts navigation to a destination fixed at construction. startGuide checks the coordinates and
 * then launches a navi URI limited to the first map package if it is installed. Otherwise it tries
 * an intent for the second map package, and shows a toast if neither is present. Installation is
 * detected through PackageManager lookups.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.gardatra.R;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.net.URISyntaxException;

public class GuideMapUtil{

	private Context ctx;
	private float lng;
	private float lat;
	private ToastUtil toastUtil;

	public GuideMapUtil(Context context, float lng, float lat) {
		ctx = context;
		this.lng = lng;
		this.lat = lat;
		toastUtil = new ToastUtil();
	}


	public void startGuide() {
		intentToMap(lng, lat);
	}


	/*
	* 通过包管理器判断是否已经安装此App
	 */
	private boolean isInstallByread(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, and that
			// exception is the not-installed signal.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/*
	 * 设置目的地，调用高德地图
	 */
	private void intentToMap(float lng, float lat) {
		// Either coordinate equal to 0 counts as unset and stops here with a toast.
		if (lng == 0.0 || lat == 0.0) {
			toastUtil.setMessage(ctx,"终点坐标不明确，请确认", R.layout.custom_toast_layout,
					R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
			return;
		}
		// The URI passes lat and lon as separate parameters; setPackage below confines the intent
		// to that one app.
		Intent intent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("androidamap://navi?sourceApplication=税源地图"
						+ "&lat=" + lat + "&lon=" + lng + "&dev=0&"
						+ "style=2"));
		intent.setPackage("com.autonavi.minimap");
		if (isInstallByread("com.autonavi.minimap")) {
			ctx.startActivity(intent);
		} else {
			// 如果没有安装高德地图，调用百度地图
			startBaiduMap(lng, lat);
		}

	}

	/*
	 * 调用百度地图
	 */
	private void startBaiduMap(float lng, float lat) {
		Intent intent = null;
		try {
			// This fallback URI puts both values into one location parameter ordered "lat,lng",
			// the reverse of this method's parameter order.
			intent = Intent.getIntent("intent://map/navi?location=" + lat
					+ "," + lng
					+ "&type=TIME&src=thirdapp.navi.hndist.sydt#Intent;"
					+ "scheme=bdapp;package=com.baidu.BaiduMap;end");

		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// The install check runs after the intent is built; if neither app is installed, only the
		// toast appears.
		if (isInstallByread("com.baidu.BaiduMap")) {
			ctx.startActivity(intent);
		} else {
			toastUtil.setMessage(ctx,"没有安装高德/百度地图客户端", R.layout.custom_toast_layout,
					R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
		}
	}
}
