/*
 * Receives WeChat payment results and turns each one into a toast or a follow-up screen. onCreate
 * and onNewIntent both pass the incoming intent to the WeChat API, which calls back onResp; onReq
 * does nothing. For pay responses, onResp reads the error code. On success it also reads the
 * extData string attached when the payment was started, and uses it to pick a page or message
 * before closing the activity.
 */
package com.gardatra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.ui.activity.home.huodong.BuySuccessActivity;
import com.gardatra.ui.activity.mine.MyCardTicketActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
    
	/**
	 * Created in onCreate, and onNewIntent relies on it already existing.
	 */
	private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	setContentView(R.layout.pay_result);
    	
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() returning the newest callback intent rather than the one the
		// activity was launched with.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// Responses of any other type are ignored and leave the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			PayResp payResp = (PayResp) resp;
			// ERR_UNSUPPORT and ERR_AUTH_DENIED show the same failure toast.
			switch (payResp.errCode) {
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				case BaseResp.ErrCode.ERR_OK:
					if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
						// extData holds whatever string the payment request attached; here it acts
						// either as a marker value or as the order id.
						String orderId=payResp.extData;
						// "app data" and "" finish without any navigation. "shengjitaocan" opens
						// the card ticket page with dialog=1. "jianchepay" shows the booking toast.
						// Any other value is passed on as the order id.
						if (orderId.equals("app data")||orderId.equals("")||orderId.equals("shengjitaocan")||orderId.equals("jianchepay")) {
							if (orderId.equals("shengjitaocan")) {
								Intent intent = new Intent(WXPayEntryActivity.this, MyCardTicketActivity.class);
								intent.putExtra("dialog", 1);
								startActivity(intent);
								finish();
							}else if(orderId.equals("jianchepay")){
								Toast.makeText(this, "恭喜您，您预约检车成功！请处理好您的违章后带着身份证、行车本、在保期间的交强险保单准时去验车。", Toast.LENGTH_SHORT).show();
								finish();
							}
						}else {
							Intent intent = new Intent(WXPayEntryActivity.this, BuySuccessActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						}
					}
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
						Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
					}
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
			// Runs after every pay result, so cancel, failure and unknown codes also close the
			// activity.
			finish();
		}
	}
}
