/*
 * Receives WeChat callbacks by inheriting all behaviour from the Umeng callback activity.
 */
package com.gardatra.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
