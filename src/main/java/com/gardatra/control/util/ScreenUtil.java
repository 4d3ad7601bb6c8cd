/*
 * Caches the display density, font scale and pixel size in static fields and converts between dp,
 * sp and pixels with them.
 */
package com.gardatra.control.util;

import android.content.Context;

public class ScreenUtil {

	static double scale;
	static double fontScale;
	static int screenWidth;
	static int screenHeight;


	/**
	 * Must run before the other methods, which read these fields and see zeros until then.
	 */
	public static void init(Context context){
		scale=context.getResources().getDisplayMetrics().density;
		fontScale=context.getResources().getDisplayMetrics().scaledDensity;
		screenWidth=context.getResources().getDisplayMetrics().widthPixels;
		screenHeight=context.getResources().getDisplayMetrics().heightPixels;
	}
	public static int dip2px(float dpValue){
		// Adding 0.5 before truncating rounds the result: density 1.5 and 15 dp give 22.5 + 0.5,
		// so 23 px.
		return (int) (dpValue*scale+0.5f);
	}

	public static int px2dip(float pxValue) {
		return (int) (pxValue / scale + 0.5f);
	}
	public static int px2sp(float pxValue) {
		return (int) (pxValue / fontScale + 0.5f);
	}
	public static int getScreenHeight(){
		return screenHeight;
	}
	public static int getScreenWidth(){
		return screenWidth;
	}

}
