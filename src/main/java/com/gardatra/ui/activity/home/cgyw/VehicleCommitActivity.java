/*
 * Collects a vehicle-business booking form, checks it and posts it as JSON, then opens the payment
 * screen with the order id the server returns. initData reads the price, service fee, category,
 * detail link and office id from the launching Intent, along with the stored user name and phone.
 * initView shows these values and wires the clicks. A pay click runs setBean to copy the form and
 * Intent values into mCommitBean, then isRight, then sendPost. The date dialog and the checkbox
 * row set the isBooked and isChosed flags that isRight checks.
 */
package com.gardatra.ui.activity.home.cgyw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.VehicleCommitBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.Calendar;
import java.util.Date;

/**
 * 车管业务提交预约订单
 */
public class VehicleCommitActivity extends BaseActivity implements View
		.OnClickListener{

	/**
	 * Appended to UrlUtil.getDataUrlHead() in sendPost to form the submission endpoint.
	 */
	public static final String COMMIT_URL = "/rest/carbusiness/add";

	private Context mContext;
	private EditText mEdt_Name, mEdt_Phone;
	private TextView mTv_Book_Date,mTv_Price,mTv_Service_Money,mTv_Must_Read;
	private ImageView mImg_Square;
	private LinearLayout mLl_Square;
	private Button mBt_Pay;
	private Calendar calendar;
	/**
	 * Today's date, captured once in initData; it seeds the date picker and sets the lower bound
	 * for a valid booking date.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Whole-yuan amount from the Intent, 0 when the extra is absent.
	 */
	private int money;
	private int service_money;

	private VehicleCommitBean mCommitBean;

	/**
	 * 预约时间
	 */
	private String book_date = "";
	/**
	 * Prefilled from stored user info; phone is also sent unchanged as mem_mp even if the user
	 * edits the phone field.
	 */
	private String name;
	private String phone;
	/**
	 * 车辆业务id
	 */
	private int categoryId;
	/**
	 * 车辆业务名称
	 */
	private String vehicle_name;
	/**
	 * Web page opened by the must-read link.
	 */
	private String detials_url;
	/**
	 * 车管所信息id
	 */
	private String id;
	private Gson gson;
	private View status_bar_content;
	/**
	 * isChosed flips on every tap of the checkbox row; isBooked becomes true only after a date
	 * passes the range check, and isRight requires both.
	 */
	private boolean isChosed = false;
	private boolean isBooked = false;

	@Override
	protected void initData() {

		mContext = this;
		gson = new Gson();
		mCommitBean = new VehicleCommitBean();
		gson = new Gson();
		name = UserInfoUtil.getUserName(mContext);
		phone = UserInfoUtil.getUserPhoneNum(mContext);
		money = getIntent().getIntExtra("money",0);
		service_money = getIntent().getIntExtra("service_money",0);
		categoryId = getIntent().getIntExtra("categoryId", 0);
		vehicle_name = getIntent().getStringExtra("vehicle_name");
		detials_url = getIntent().getStringExtra("detials_url");
		// Later parsed with Integer.parseInt in setBean, so it must be a decimal integer string or
		// that call throws NumberFormatException.
		id = getIntent().getStringExtra("id");
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_vehicle_commit);
		initTitleBar();
		mEdt_Name = (EditText) findViewById(R.id.edt_vehicle_commit_name);
		mEdt_Phone = (EditText) findViewById(R.id.edt_vehicle_commit_phone);
		mTv_Book_Date = (TextView) findViewById(R.id.tv_vehicle_commit_date);
		mTv_Price = (TextView) findViewById(R.id.tv_vehicle_commit_money);
		mTv_Service_Money = (TextView) findViewById(R.id.tv_vehicle_commit_service_money);
		mImg_Square = (ImageView) findViewById(R.id.img_vehicle_commit_square);
		mLl_Square = (LinearLayout) findViewById(R.id.ll_vehicle_commit_square);
		mTv_Must_Read = (TextView) findViewById(R.id.tv_vehicle_commit_must_read);
		mBt_Pay = (Button) findViewById(R.id.btn_vehicle_commit_pay);
		mEdt_Name.setText(name);
		mEdt_Phone.setText(phone);
		mTv_Price.setText(money+"元");
		// The fee note is written only when nonzero; with 0 the layout's own text is left in
		// place.
		if (service_money!=0){
			mTv_Service_Money.setText("(含服务费"+service_money+"元)");
		}

		mLl_Square.setOnClickListener(this);
		mTv_Book_Date.setOnClickListener(this);
		mTv_Must_Read.setOnClickListener(this);
		mBt_Pay.setOnClickListener(this);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		status_bar_content = findViewById(R.id.status_bar_content);
		// Above KitKat the placeholder status-bar view is hidden, on KitKat exactly it is shown,
		// and below KitKat its layout visibility is left untouched.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
		LinearLayout location_layout = (LinearLayout) findViewById(R.id
				.title_bar_ll_location);
		LinearLayout back_layout = (LinearLayout) findViewById(R.id
				.title_bar_ll_back);
		TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
		location_layout.setVisibility(View.GONE);
		back_layout.setVisibility(View.VISIBLE);
		title.setText("填写信息");
		title.setTextSize(18f);

		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides the soft keyboard before finishing so it is not left open after this
				// screen closes.
				InputMethodManager m = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reapplies the same status-bar rule each time the screen comes back to the foreground.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){

			case R.id.btn_vehicle_commit_pay:

				// setBean must run first because isRight reads from mCommitBean; sendPost runs
				// only when every check passes.
				setBean();
				if (isRight()){
					sendPost();
				}
				break;

			case R.id.ll_vehicle_commit_square:

				if (!isChosed){
					mImg_Square.setImageResource(R.drawable.square_selected);
					isChosed = true;
				}else {
					mImg_Square.setImageResource(R.drawable.square_normal);
					isChosed = false;
				}
				break;

			case R.id.tv_vehicle_commit_date:

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				DatePicker dp = new DatePicker(this);
				dp.setCalendarViewShown(false);
				long  currentTime = System.currentTimeMillis();
				// The picker opens on the date captured in initData, not on a date read at click
				// time.
				dp.init(mYear, mMonth, mDay, null);
				builder.setView(dp);
				builder.setTitle("选择时间");
				builder.setPositiveButton("确定", new DialogInterface
						.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// DatePicker months are zero-based, hence the +1, and parts are not
						// zero-padded, so month index 2 and day 5 give "...-3-5".
						String time = dp.getYear() + "-" + (dp.getMonth() + 1)
								+
								"-" + dp.getDayOfMonth();

						// The lower bound is yesterday, so the strict greater-than test accepts
						// today or later: with today on day 10, currentDate is day 9, day 10
						// passes and day 9 is rejected. Day 0 rolls back to the previous month's
						// last day because this Date constructor normalizes out-of-range fields,
						// and both dates share its year offset, so the comparison holds.
						Date currentDate = new Date(mYear,mMonth,mDay-1);
						Date selectDate = new Date(dp.getYear(),dp.getMonth(),
								dp.getDayOfMonth());
						if (selectDate.getTime()>currentDate.getTime()){
							book_date = time;
							mTv_Book_Date.setText(time);
							mTv_Book_Date.setTextColor(getResources()
									.getColor(R.color.text_color));
							isBooked = true;
						}else {
							// A rejected date leaves book_date and isBooked as they were.
							toastUtil.setMessage(mContext, "所选未在规定时间范围内，请重新选择", R.layout.custom_toast_layout, R.drawable
									.toast_radius, 0).show();
						}
					}
				});

				builder.setNegativeButton("取消",null);
				builder.show();
				break;

			case R.id.tv_vehicle_commit_must_read:

				Intent intent2 = new Intent();
				intent2.setClass(this, MyPrimWebActivity.class);
				intent2.putExtra("title","手续及要求");
				intent2.putExtra("web_url",detials_url);
				startActivity(intent2);
				break;
		}
	}

	/**
	 * 设置请求体
	 */
	private void setBean() {

		// Values are trimmed, so input made only of spaces becomes empty and fails isRight.
		mCommitBean.setName(mEdt_Name.getText().toString().trim());
		mCommitBean.setMp(mEdt_Phone.getText().toString().trim());
		mCommitBean.setMem_mp(phone);
		mCommitBean.setOrdertime(book_date);
		mCommitBean.setMoney(money);
		mCommitBean.setCategoryId(categoryId);
		mCommitBean.setServiceMoney(service_money);
		mCommitBean.setDepartmentId(Integer.parseInt(id));
	}

	/**
	 * 提交信息
	 */
	private void sendPost() {

		// The whole bean goes as one JSON string in the form field "formData", and the request is
		// tagged with this activity.
		OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_URL)
				.tag(mContext)
				.params("formData", gson.toJson(mCommitBean))
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Log.i("TAG", "onSuccess: " + response.body());

						HBDriverResult result = gson.fromJson(response.body(),
								HBDriverResult.class);
						// Code "1" is success; the submitted values and the returned order id are
						// forwarded to the payment screen.
						if (result.getCode().equals("1")){
							Intent intent = new Intent(VehicleCommitActivity
									.this,
                                    VehiclePayActivity.class);
							intent.putExtra("name",mCommitBean.getName());
							intent.putExtra("phone",mCommitBean.getMp());
							intent.putExtra("order_date",mCommitBean.getOrdertime());
							intent.putExtra("vehicle_name",vehicle_name);
							// Amounts are passed as strings, not ints.
							intent.putExtra("price",String.valueOf(mCommitBean.getMoney()));
							intent.putExtra("service_money",String.valueOf(mCommitBean.getServiceMoney()));
							intent.putExtra("orderId",result.getOrderId());
							startActivity(intent);
						}else {
							// Any other code shows the server's desc text and stays on this
							// screen.
							toastUtil.setMessage(mContext, result.getDesc(),
									R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
									.show();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// A transport error is only logged; the user sees no message and can press
						// pay again.
						Log.e("ERR",String.valueOf(response.body()));
					}
				});

	}

	/**
	 * 验证输入信息
	 */
	private boolean isRight(){

		// Checks run in this order, and the first failure shows its toast and returns false, so
		// later fields are not checked.
		if (mCommitBean.getName().equals("")){
			toastUtil.setMessage(mContext, "请输入姓名", R.layout.custom_toast_layout, R.drawable
					.toast_radius, 0)
					.show();
			return false;
		}

		if (mCommitBean.getMp().equals("")){
			toastUtil.setMessage(mContext, "请输入联系电话", R.layout.custom_toast_layout,
                    R.drawable
					.toast_radius, 0)
					.show();
			return false;
		}
		// Format check is delegated to UserInfoUtil.isMobilesPhoneNum.
		if (!UserInfoUtil.isMobilesPhoneNum(mCommitBean.getMp())){
			toastUtil.setMessage(mContext, "请输入正确手机号码", R.layout
							.custom_toast_layout,
                    R.drawable.toast_radius, 0)
					.show();
			return false;
		}
		// Needs both a date accepted by the dialog and a non-empty ordertime in the bean.
		if (!isBooked || mCommitBean
				.getOrdertime().equals("")){

			toastUtil.setMessage(mContext, "请选择预约日期", R.layout.custom_toast_layout,
                    R.drawable
					.toast_radius, 0)
					.show();
			return false;
		}
		if (!isChosed){
			toastUtil.setMessage(mContext, "请勾选已阅读《手续及要求》", R.layout
					.custom_toast_layout, R.drawable.toast_radius, 0).show();
			return false;
		}
		return true;
	}

}
