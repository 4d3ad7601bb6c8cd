/*
 * Receives payment results from the cmbapi SDK and routes a successful payment to a follow-up
 * screen. The launch intent, new intents and returned result data all go to handleIntent, which
 * calls back onResp. The order id is read from UserInfoUtil storage rather than from the response.
 */
package com.gardatra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cmbapi.CMBApi;
import cmbapi.CMBApiFactory;
import cmbapi.CMBEventHandler;
import cmbapi.CMBResponse;

import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.huodong.BuySuccessActivity;
import com.gardatra.ui.activity.mine.MyCardTicketActivity;

public class ZhaoShangActivity extends Activity implements CMBEventHandler {
	private static final String APPID = "YOUR_CMB_APP_ID";
	CMBApi cmbApi = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cmbApi = CMBApiFactory.createCMBAPI(this, APPID);
		cmbApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result data is parsed the same way as launch and new intents.
		cmbApi.handleIntent(data, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		cmbApi.handleIntent(intent, this);
	}

	@Override
	public void onResp(CMBResponse resp) {
		if (resp.respCode == 0) { // 支付成功
			// An empty stored id opens the card ticket page with dialog=1; any other id goes to
			// the purchase success page.
			String orderId=UserInfoUtil.getZhaoShangOrderId(ZhaoShangActivity.this);
			if (orderId.equals("")) {
				Intent intent = new Intent(ZhaoShangActivity.this, MyCardTicketActivity.class);
				intent.putExtra("dialog", 1);
				startActivity(intent);
				finish();
			}else {
				Intent intent = new Intent(ZhaoShangActivity.this, BuySuccessActivity.class);
				intent.putExtra("orderId", UserInfoUtil.getZhaoShangOrderId(ZhaoShangActivity.this));
				startActivity(intent);
				finish();
			}
		} else {
			// Any non-zero code closes the activity without a message.
			finish();
		}
	}
}
