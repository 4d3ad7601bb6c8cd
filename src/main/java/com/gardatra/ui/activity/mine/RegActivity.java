/*
 * Registers a new car-owner account: the user fills in name, plate, phone, SMS code, password and
 * an optional invite code, ticks the terms box, asks for an SMS code, then submits. Both requests
 * go through OkGo as one DES-encoded formData query string, and each reply body is DES-decoded and
 * then parsed with Gson. Before each request, checkLocationPermission either asks for permissions
 * or starts a one-shot AMap fix whose city is stored through CityUtil. isSelected gates both
 * requests, and isReg blocks a second submit until the current one ends or fails validation.
 */
package com.gardatra.ui.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.R;
import com.gardatra.control.adapter.ChoseCityShortAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.InputLowerToUpper;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.CityShortNameBean;
import com.gardatra.model.CodeBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every clickable view and as the AMap location listener for its
 * own client.
 */
public class RegActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
	public static final String TAG = RegActivity.class.getSimpleName();
	private Context mContext;
	private Gson gson;          //谷歌的GSON

	/**
	 * Both paths are appended to UrlUtil.getDataUrlHead() when a request is built.
	 */
	private static final String GET_CODE_URL = "/rest/sms/regcode";
	private static final String REG_URL = "/rest/member/regcarowner149";
	/**
	 * Result code passed to setResult for any registration reply that parses, whether the server
	 * accepted it or not.
	 */
	private static final int REG = 100;

	//title
	private View status_bar_content;

	//控件
	private ImageView img_Square;              //是否选中
	private EditText edt_Name;                 //姓名
	private EditText edt_CarNum;               //车牌号
	private EditText edt_Phone;                //电话
	private EditText edt_SmsCode;               //验证码
	private EditText edt_PassWord;              //密码
	private EditText edt_InviteCode;            //邀请码
	private Button btn_SmsCode;                 //获取短信验证码
	private TextView mTv_City_Short;             //城市简称
	private TextView tv_User_Agreement;           //用户注册协议
	private TextView reg_user_yinsi;

	private Button btn_Confirm;                  //确定按钮

	//定时器
	private TimeUtil timeUtil;

	//验证码
	private String get_SmsCode = "";
	/**
	 * Tracks the terms checkbox. Only the image click in onClick toggles it, and both
	 * checkAgreementAccepted and checkParams require it.
	 */
	private boolean isSelected = false;

	//姓名、车台号、电话、验证码、密码
	private String name = "";
	/**
	 * Each value is refilled from the inputs by setParams just before submitting. The SMS request
	 * sets only phone.
	 */
	private String car_num = "";
	private String phone = "";
	private String sms_Code = "";
	private String password = "";
	private String inviteCode = "";

	/**
	 * Replaced each time the picker opens; the item click handler dismisses whichever dialog was
	 * created last.
	 */
	private AlertDialog alertDialog;    //车辆简称对话框

	private List<CityShortNameBean> cityShortNameBeanList;
	private ChoseCityShortAdapter choseCityShortAdapter;
	/**
	 * Request code for the permission request; onRequestPermissionsResult acts only on this code.
	 */
	private static final int REQUEST_ACCESS_FINE_LOCATION = 1;

	//高德地图
	private AMapLocationClient aMapLocationClient = null;
	private AMapLocationClientOption locationClientOption = null;

	private static final String USER_AGREEMENT_URL = "http://m.appsite.example/app/agree/index.html";
	private static final String USER_YINSI_URL = "http://revision.appsite.example:8080/html/privacyPolicy.html";
	/**
	 * Set before doReg runs and cleared on validation failure, reply, error or exception, so
	 * repeated taps send one request at a time.
	 */
	private boolean isReg = false;

	@Override
	protected void initData() {
		mContext = this;
		gson = new Gson();
		cityShortNameBeanList = new ArrayList<>();

		for (String str : CityUtil.getCityShortNames()) {
			cityShortNameBeanList.add(new CityShortNameBean(str));
		}
		// Preselects the fifth entry, so the list must have at least five names. This sets only
		// the grid highlight; mTv_City_Short is changed only when an item is tapped.
		cityShortNameBeanList.get(4).setSelected(true);
		choseCityShortAdapter = new ChoseCityShortAdapter(mContext, cityShortNameBeanList);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_reg);

		initTitleBar();

		edt_Name = (EditText) findViewById(R.id.reg_edt_name);
		mTv_City_Short = (TextView) findViewById(R.id.tv_cityshort);
		edt_CarNum = (EditText) findViewById(R.id.reg_car_num_edt);
		// A TransformationMethod changes only how text is drawn, not what getText() returns, so
		// setParams upper-cases the plate itself.
		edt_CarNum.setTransformationMethod(new InputLowerToUpper());
		edt_Phone = (EditText) findViewById(R.id.reg_edt_phone);
		edt_SmsCode = (EditText) findViewById(R.id.reg_edt_sms_code);
		btn_SmsCode = (Button) findViewById(R.id.reg_btn_sms_code);
		edt_PassWord = (EditText) findViewById(R.id.reg_edt_pwd);
		edt_InviteCode = (EditText) findViewById(R.id.reg_edt_invite_code);
		img_Square = (ImageView) findViewById(R.id.reg_tips_img);

		tv_User_Agreement = (TextView) findViewById(R.id.reg_user_agreement);
		reg_user_yinsi = (TextView) findViewById(R.id.reg_user_yinsi);

		btn_Confirm = (Button) findViewById(R.id.reg_btn_confirm);

		//定时器
		timeUtil = new TimeUtil(mContext, btn_SmsCode, "重新获取");

		((LinearLayout) findViewById(R.id.ll_cityshort)).setOnClickListener(this);
		btn_SmsCode.setOnClickListener(this);
		img_Square.setOnClickListener(this);
		tv_User_Agreement.setOnClickListener(this);
		reg_user_yinsi.setOnClickListener(this);
		btn_Confirm.setOnClickListener(this);

	}

	/**
	 * 方法描述：初始化title栏
	 */
	private void initTitleBar() {
		status_bar_content = findViewById(R.id.status_bar_content);
		// The status bar placeholder is shown only on exactly KitKat and hidden above it; below
		// KitKat its visibility is left as inflated.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
		LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
		LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
		TextView mTitle = (TextView) findViewById(R.id.title_bar_tv_title);
		ll_location.setVisibility(View.GONE);
		ll_back.setVisibility(View.VISIBLE);
		mTitle.setText("注册账号");
		mTitle.setTextSize(18);
		ll_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard through the decor view's window token before the screen
				// closes.
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the same status bar rule each time the screen comes back to the front.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 方法描述：显示车辆简称对话框
	 */
	private void showChoseCityShortDialog() {
		// A new view is inflated on every call, but the shared adapter keeps the last selection
		// between openings.
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose, null);
		TextView mTitle = (TextView) view.findViewById(R.id.dialog_wymc_title);
		mTitle.setText("车辆简称");
		TextView mChoseItem = (TextView) view.findViewById(R.id.dialog_wymc_chose_item);
		RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
		// Six columns per row, laid out vertically.
		mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 6, GridLayoutManager.VERTICAL, false));
		mRecyclerView.setAdapter(choseCityShortAdapter);
		choseCityShortAdapter.setOnItemClickListener(new ChoseCityShortAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Clears every flag first so that exactly one entry stays selected. For example,
				// tapping position 2 after the default leaves only index 2 set, and the label
				// shows its short name.
				for (CityShortNameBean bean : cityShortNameBeanList) {
					bean.setSelected(false);
				}
				cityShortNameBeanList.get(position).setSelected(true);
				choseCityShortAdapter.notifyDataSetChanged();
				mTv_City_Short.setText(cityShortNameBeanList.get(position).getShort_Name());
				alertDialog.dismiss();
			}
		});

		// The custom view is set after show() because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		alertDialog = new AlertDialog.Builder(mContext).setCancelable(true).create();
		alertDialog.show();
		alertDialog.getWindow().setWindowAnimations(R.style.dialogCenterAnim);
		alertDialog.setContentView(view);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_cityshort:
				showChoseCityShortDialog();
				break;
			case R.id.reg_btn_sms_code:
				//获取验证码
				if (checkAgreementAccepted()) {
					//请求获取验证码
					doGetCode();
				}
				break;
			case R.id.reg_tips_img:
				//是否已经选中
				if (isSelected) {
					//取消选中
					isSelected = false;
					img_Square.setImageResource(R.drawable.square_normal);
				} else {
					//选中
					isSelected = true;
					img_Square.setImageResource(R.drawable.square_selected);
				}
				break;
			case R.id.reg_user_agreement:
				Intent intent_user_agreement = new Intent();
				intent_user_agreement.setClass(RegActivity.this, NormalWebActivity.class);
				intent_user_agreement.putExtra("web_url", USER_AGREEMENT_URL);
				intent_user_agreement.putExtra("title", "用户注册及使用协议");
				startActivity(intent_user_agreement);
				break;
			case R.id.reg_user_yinsi:
				Intent intent_user_yinsi = new Intent();
				intent_user_yinsi.setClass(RegActivity.this, NormalWebActivity.class);
				intent_user_yinsi.putExtra("web_url", USER_YINSI_URL);
				intent_user_yinsi.putExtra("title", "隐私政策");
				startActivity(intent_user_yinsi);
				break;
			case R.id.reg_btn_confirm:
				//请求注册
				if (!isReg) {
					isReg = true;
					doReg();
				}
				break;
		}
	}

	/**
	 * 方法描述：获取验证码
	 */
	private void doGetCode() {
		// The location fix is asynchronous, so this request carries whatever city id CityUtil
		// already held.
		checkLocationPermission();
		phone = edt_Phone.getText().toString().trim();
		if (UserInfoUtil.isMobilesPhoneNum(phone)) {
			try {
				Log.e("TAG", "密文：" + DESUtil.encode("cityid=" + CityUtil.getCityId(mContext) + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&mp=" + phone));
				// The plain query string cityid, uid and mp is DES-encoded into the single
				// formData parameter, and the request is tagged with this activity.
				OkGo.<String>post(UrlUtil.getDataUrlHead() + GET_CODE_URL).tag(this)
						.params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext) + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&mp=" + phone))
						.execute(new StringCallback() {
							@Override
							public void onSuccess(Response<String> response) {
								try {
									// A code of "1" means the code was sent. A null code or a body
									// that fails to decode or parse throws, and the catch shows
									// the generic failure toast.
									CodeBean codeBean = gson.fromJson(DESUtil.decode(response.body()), CodeBean.class);
									//判断返回码
									if (codeBean.getCode().equals("1")) {
										Log.i(TAG, "onSuccess");
										timeUtil.runTimer();
										// Keeps the code returned in the reply.
										get_SmsCode = codeBean.getSmsCode();
									} else {
										toastUtil.setMessage(mContext, codeBean.getDesc() + "", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
									}
								} catch (Exception e) {
									e.printStackTrace();
									toastUtil.setMessage(mContext, "获取验证码失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
								}
							}

							@Override
							public void onError(Response<String> response) {
								super.onError(response);
								// Network or HTTP failures show the same message as a bad reply.
								toastUtil.setMessage(mContext, "获取验证码失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// An invalid number sends no request, although the location check above has already
			// run.
			toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
		}
	}

	/**
	 * 方法描述：提交注册
	 */
	private void doReg() {

		// setParams must run first because checkParams reads the fields it fills. Each failed
		// check resets isReg itself.
		setParams();
		if (checkParams()) {
			checkLocationPermission();
			try {
				// Sends every field as one DES-encoded query string. isetc is always 0, and the
				// device token comes from UserInfoUtil.
				OkGo.<String>post(UrlUtil.getDataUrlHead() + REG_URL).tag(this)
						.params("formData", DESUtil.encode("cityid=" + CityUtil.getCityId(mContext) + "&uid=" + UserInfoUtil.getPhoneIMEI(mContext) + "&mp=" + phone + "&name=" + name + "&carNum=" + car_num + "&pwd=" + password + "&icode=" + inviteCode + "&regcode=" + sms_Code + "&isetc=" + 0 + "&deviceToken=" + UserInfoUtil.getDeviceToken(mContext)))
						.execute(new StringCallback() {
							@Override
							public void onSuccess(Response<String> response) {
								try {
									HBDriverResult hbDriverResult = gson.fromJson(DESUtil.decode(response.body()), HBDriverResult.class);

									// Called before the code is checked, so a caller receives REG
									// even when the server rejects the registration.
									setResult(REG);

									if (hbDriverResult.getCode().equals("1")) {

										// The dismiss listener fires on any dismissal, including
										// the positive button, which has no handler of its own.
										new AlertDialog.Builder(mContext).
												setTitle("车云加")
												.setMessage(hbDriverResult.getDesc())
												.setPositiveButton("立即体验", null)
												.setOnDismissListener(new DialogInterface.OnDismissListener() {
													@Override
													public void onDismiss(DialogInterface dialogInterface) {
														//存储用户信息
														UserInfoUtil.setUserPhoneNum(mContext, phone);
														UserInfoUtil.setUserName(mContext, name);
														UserInfoUtil.setUserIconUrl(mContext, "");

														// Starts the main screen and then the web page, so
														// the web page ends up on top before this screen
														// finishes.
														startActivity(new Intent(mContext, MainActivity.class));

														Intent intent = new Intent();
														intent.setClass(mContext, MyPrimWebActivity.class);
														// The page URL uses the city id and the phone number
														// that was just saved.
														intent.putExtra("web_url", "http://m.appsite.example/app/luck/index.html?cityid=" + CityUtil.getCityId(mContext) + "&mp=" + UserInfoUtil.getUserPhoneNum(mContext));
														intent.putExtra("title", "幸运大转盘");
														startActivity(intent);
														finish();
													}
												}).show();

									} else {
										// The server's description is shown as the failure
										// message.
										toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
									}
									// Cleared after either reply code so the button works again.
									// The catch below clears it when parsing fails.
									isReg = false;
								} catch (Exception e) {
									e.printStackTrace();
									isReg = false;
								}
							}

							@Override
							public void onError(Response<String> response) {
								super.onError(response);
								// A network error only clears the flag; the user gets no message.
								isReg = false;
							}
						});

			} catch (Exception e) {
				e.printStackTrace();
				isReg = false;
			}
		}
	}

	/**
	 * For example, prefix "X" and typed " ab123 " give car_num "XAB123". The prefix is used
	 * untrimmed and the rest is trimmed and upper-cased.
	 */
	private void setParams() {
		//姓名、车台号、电话、验证码、密码
		name = edt_Name.getText().toString().trim();
		car_num = mTv_City_Short.getText().toString() + edt_CarNum.getText().toString().trim().toUpperCase();
		phone = edt_Phone.getText().toString().trim();
		sms_Code = edt_SmsCode.getText().toString().trim();
		password = edt_PassWord.getText().toString().trim();
		inviteCode = edt_InviteCode.getText().toString().trim();
	}

	/**
	 * 方法描述：判断参数是否完整
	 */
	private boolean checkParams() {
		// Checks run in order: name of 2 to 6 characters, phone, code length, plate, password,
		// terms. Only the first failure shows its message, so the name "A" fails here whatever
		// else was typed.
		if (name.length() >= 2 && name.length() <= 6) {
			if (!UserInfoUtil.isMobilesPhoneNum(phone)) {
				toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				isReg = false;
				return false;
			} else if (sms_Code.length() != 4) {
				toastUtil.setMessage(mContext, "请输入4位数字验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				isReg = false;
				return false;
			} else if (!UserInfoUtil.isCarNum(car_num)) {
				toastUtil.setMessage(mContext, "请输入正确的车牌号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				isReg = false;
				return false;
			} else if (!isRightPwd(password)) {
				isReg = false;
				return false;
			} else if (!isSelected) {
				toastUtil.setMessage(mContext, "请确认并同意服务条款", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
				isReg = false;
				return false;
			} else {
				return true;
			}
		} else {
			toastUtil.setMessage(mContext, "请输入真实姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			isReg = false;
			return false;
		}
	}

	/**
	 * 方法描述：判断获取验证码的参数是否正确
	 */
	private boolean checkAgreementAccepted() {
		// Also clears isReg, although only the SMS request path calls this method.
		if (!isSelected) {
			toastUtil.setMessage(mContext, "请确认并同意服务条款", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			isReg = false;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 方法描述：判断密码是否合法
	 */
	private boolean isRightPwd(String pwd) {
		// Accepts 6 to 12 ASCII letters or digits. For example, "abc12" fails on length and
		// "abc12!" fails on the "!". Each failure clears the password field.
		char[] pwdAuth = pwd.toCharArray();
		if (pwdAuth.length < 6 || pwdAuth.length > 12) {
			toastUtil.setMessage(this, "请输入6-12位数字或字母密码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			edt_PassWord.setText("");
			return false;
		} else {
			for (char p : pwdAuth) {
				// An empty branch means the character is allowed; any other character, including
				// non-ASCII letters, fails.
				if ((p >= 'a' && p <= 'z') || (p >= 'A' && p <= 'Z') || (p >= '0' && p <= '9')) {

				} else {
					toastUtil.setMessage(this, "请输入6-12位数字或字母密码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
					edt_PassWord.setText("");
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * 初始化定位
	 */
	private void initLocation() {
		//初始化client
		if (aMapLocationClient != null) {
			aMapLocationClient.onDestroy();
		}
		aMapLocationClient = new AMapLocationClient(getApplicationContext());
		locationClientOption = new AMapLocationClientOption();
		// 设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// One fix only, with address data needed for the city, city code and district read in
		// onLocationChanged.
		locationClientOption.setOnceLocation(true);
		locationClientOption.setNeedAddress(true);
		//设置定位监听
		aMapLocationClient.setLocationListener(this);
		// 设置定位参数
		aMapLocationClient.setLocationOption(locationClientOption);
		// 启动定位
		aMapLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// Error code 0 marks a successful fix; a null or failed result takes the fallback branch.
		if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
			Log.i(TAG, "onLocationChanged: 真的");
			// Drops the first character of the city code ("0123" gives "123") and the last
			// character of the city name ("ABC" gives "AB"). A null or empty value gives "".
			String cityId = aMapLocation.getCityCode() == null || aMapLocation.getCityCode().isEmpty() ? "" : aMapLocation.getCityCode().substring(1);
			String cityName = aMapLocation.getCity() == null || aMapLocation.getCity().isEmpty() ? "" : aMapLocation.getCity().substring(0, aMapLocation.getCity().length() - 1);
			String areaName = aMapLocation.getDistrict();
			//第一次定位
			if (UserInfoUtil.isFirst(mContext)) {
				//判断当前城市是否在河北省
				if (CityUtil.isInHeBei(cityId)) {
					CityUtil.setCityId(this, cityId);
					CityUtil.setCityName(this, cityName);
					CityUtil.setCityAreaName(this, areaName);
				} else {
					//设置城市id为唐山
					CityUtil.setCityId(mContext, "315");
					//设置城市名称为唐山
					CityUtil.setCityName(mContext, "唐山");
				}
			}

			//判断当前城市是否在河北省
			if (!CityUtil.isInHeBei(cityId)) {
				//城市id设置为唐山
				CityUtil.setCityId(mContext, "315");
				//城市名称设置为唐山
				CityUtil.setCityName(mContext, "唐山");
				// Stops the client here because the early return skips the stop at the end.
				aMapLocationClient.stopLocation();
				return;
			} else {
				CityUtil.setCityId(this, cityId);
				CityUtil.setCityName(this, cityName);
				CityUtil.setCityAreaName(this, areaName);
			}
		} else {
			//设置城市id为唐山
			CityUtil.setCityId(mContext, "315");
			//设置城市名称为唐山
			CityUtil.setCityName(mContext, "唐山");
			Log.i(TAG, "onLocationChanged: 假的");
		}
		aMapLocationClient.stopLocation();
	}

	@Override
	protected void onDestroy() {
		// Releases the location client only if one was ever created.
		if (aMapLocationClient != null) {
			aMapLocationClient.onDestroy();
		}
		super.onDestroy();
	}

	private void checkLocationPermission() {
		// Checks only fine location. If it is missing, the whole listed set is requested, and
		// location starts only from the permission callback.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_ACCESS_FINE_LOCATION);
		} else {
			//开始定位
			initLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
			// grantResults[0] is the fine location result because that permission is first in the
			// request. An empty result, such as a cancelled prompt, falls to the message.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//开始定位
				initLocation();
			} else {
				new ToastUtil().setMessage(mContext, "未开启定位权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
			}
		}
	}
}
