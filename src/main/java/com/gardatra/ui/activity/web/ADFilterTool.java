/*
 * Checks a URL against the adBlockUrl string-array resource by plain substring match, returning
 * true at the first listed entry the URL contains.
 */
package com.gardatra.ui.activity.web;

import android.content.Context;

import com.gardatra.R;

/**
 * webview广告过滤核心类
 */
public class ADFilterTool {
        public static boolean hasAd(Context context, String url) {

            String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
            for(String adUrl : adUrls){
                if(url.contains(adUrl)){
                    return true;
                }
            }
            return false;

        }
    }
