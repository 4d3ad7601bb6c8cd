/*
 * Shows the signed-in user's vehicle-inspection orders for the current city, split into two tabs
 * that request order status "0" (left) and "4" (right) from the server. getData fills orderList,
 * the same list the inner ListViewAdapter reads. Each row gets cancel, delete or pay buttons based
 * on its status. Pay stores the row's id in orderId and opens a popup offering three channels:
 * Alipay runs PayTask on a worker thread and reports back through mHandler, WeChat sends a PayReq
 * through the IWXAPI, and the bank channel opens a web page. The activity can also fetch a
 * promotional picture and show it full-screen over the list. initView reads adapter and flag, so
 * initData must run before it.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JianCheInfoImgBean;
import com.gardatra.model.PayResponse;
import com.gardatra.model.PayResult;
import com.gardatra.model.YYJCOrderBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The city id and a fixed "/5" are appended to this path. getPic reads the reply as a single
	 * JianCheInfoImgBean.
	 */
	private static final String GET_RED_PACKET_PIC_URL = "/rest/checkcar/getpicurlbytype/";
	/**
	 * The city id, the user's phone number and the status code are appended to this path, each
	 * separated by "/".
	 */
	private static final String GET_ORDER_URL = "/rest/checkcar/recordlistytype165/";
	LoadingLayout loadingLayout;
	/**
	 * These three payment URLs are absolute and take the order id directly. All other requests are
	 * built on UrlUtil.getDataUrlHead().
	 */
	private static final String TO_ALIPAY = "https://pay.example/rest/checkcar/alipay/";
	private static final String TO_WEIXIN = "https://pay.example/rest/checkcar/wxpay/";
	private static final String TO_JHPAY = "https://pay.example/rest/checkcar/jhpay/";
	/**
	 * These values go into Message.what, and mHandler's switch dispatches on them.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private ListView listView;
	/**
	 * The adapter holds this exact list instance, and getData refills it in place. Assigning a new
	 * list here would detach the ListView from later loads.
	 */
	private List<YYJCOrderBean> orderList;
	private ListViewAdapter adapter;
	private Context mContext;
	private Gson gson;
	private IWXAPI api;
	/**
	 * Set by a row's pay button just before showPopWindow. The three payment branches in onClick
	 * read it, so it always refers to the last row whose pay button was tapped.
	 */
	private String orderId;
	private LinearLayout ll_Tab_Bar_Left;
	private LinearLayout ll_Tab_Bar_Right;
	private ImageView full_screen;
	private PopupWindow mPopupWindow;
	private View status_bar_content;
	/**
	 * Intent extra; when it equals "0", initView fetches and shows the full-screen picture once on
	 * open.
	 */
	private String flag = null;

	@Override
	protected void initData() {
		mContext = this;
		gson = new Gson();
		// The same app-id string is used to create the API and to register the app. api.sendReq
		// later depends on this registration.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		orderList = new ArrayList<>();
		// The adapter wraps orderList by reference. Rows appear only after getData adds to this
		// list and calls notifyDataSetChanged.
		adapter = new ListViewAdapter(orderList);

		// Read here because initView tests flag right after inflating the layout.
		flag = getIntent().getStringExtra("flag");
	}

	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * 根据sdk版本设置顶部状态栏是否显示
		 */
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
		// The list reloads on every resume, including the first one, for whichever tab is active.
		// isLeft starts false, so the first load requests status "4" even before any tab is
		// tapped.
		loadingLayout.setStatus(LoadingLayout.Loading);
		if (isLeft){
			getData("0");
		}else {
			getData("4");
		}
	}

	private View underline_Left;
	private View underline_Right;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_list);
		initTitleBar();
		listView = (ListView) findViewById(R.id.order_listview);
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		ll_Tab_Bar_Left = (LinearLayout) findViewById(R.id.order_tab_bar_left);
		ll_Tab_Bar_Right = (LinearLayout) findViewById(R.id.order_tab_bar_right);

		underline_Left = findViewById(R.id.order_tab_bar_underline_left);
		underline_Right = findViewById(R.id.order_tab_bar_underline_right);

		// adapter comes from initData; without it the ListView would be given a null adapter.
		listView.setAdapter(adapter);

		ll_Tab_Bar_Left.setOnClickListener(this);
		ll_Tab_Bar_Right.setOnClickListener(this);

		full_screen = (ImageView) findViewById(R.id.order_fullsrceen);
		full_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				full_screen.setVisibility(View.GONE);
			}
		});
		// The null check comes first because the intent may not carry the extra.
		if (flag != null){
			if (flag.equals("0")){
				//获取图片
				getPic();
			}
		}

		loadingLayout.setEmptyText("暂无订单记录！");
	}

	//获取图片
	private void getPic() {
		// Uses the city saved by CityUtil. An empty body leaves full_screen hidden. A non-empty
		// body is parsed, loaded into full_screen through Glide with full disk caching, then made
		// visible. No error callback is overridden here.
		OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RED_PACKET_PIC_URL + CityUtil.getCityId(mContext) + "/5").tag(mContext).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.body().length() > 0) {
					JianCheInfoImgBean jcInfoBean = gson.fromJson(response.body(), JianCheInfoImgBean.class);
					Glide.with(mContext).load(jcInfoBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(full_screen);
					full_screen.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Same request as getPic() but for an explicit city. The red-packet icon in each row calls
	 * this with its own order's city.
	 */
	private void getPic(String cityId) {
		OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RED_PACKET_PIC_URL + cityId + "/5").tag(mContext).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.body().length() > 0) {
					JianCheInfoImgBean jcInfoBean = gson.fromJson(response.body(), JianCheInfoImgBean.class);
					Glide.with(mContext).load(jcInfoBean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(full_screen);
					full_screen.setVisibility(View.VISIBLE);
				}
			}

		});
	}

	/**
	 * Sets up the shared title bar: the location block is hidden, the back block is shown, and the
	 * title is set to this screen's text at 18sp.
	 */
	private void initTitleBar() {
		/*
		 * 获取顶部状态栏，根据sdk版本设置顶部状态栏是否显示
		 */
		status_bar_content = findViewById(R.id.status_bar_content);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
		/*
		获取标题内容
		 */
		LinearLayout locationLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_bar_ll_back);
		TextView view = (TextView) findViewById(R.id.title_bar_tv_title);
		locationLayout.setVisibility(View.GONE);
		backLayout.setVisibility(View.VISIBLE);
		view.setText("我的订单");
		view.setTextSize(18);

		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before finishing so it does not stay open over the
				// previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				finish();
			}
		});
	}

	/**
	 * Tracks the selected tab so onResume can reload the same status. Only the tab clicks in
	 * onClick change it.
	 */
	private boolean isLeft = false;
	/**
	 * Fetches orders for one status code and replaces the list contents. Bodies of two characters
	 * or fewer are treated as no orders. For example, an empty JSON array "[]" has length 2 and
	 * shows the Empty state. In that case orderList is not cleared, and the LoadingLayout empty
	 * view is what the user sees.
	 */
	private void getData(final String status) {
		OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ORDER_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext) + "/" + status).tag(mContext).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				if (response.body().length() > 2) {
					List<YYJCOrderBean> destList = gson.fromJson(response.body(), new TypeToken<List<YYJCOrderBean>>() {
					}.getType());
					// Clearing before addAll means each load replaces the rows instead of
					// appending to the previous tab's results.
					if (orderList != null && orderList.size() > 0) {
						orderList.clear();
					}
					orderList.addAll(destList);
					// orderType must be set before notifyDataSetChanged, because getView calls
					// orderType.equals for status "2" rows. Setting it here also keeps it non-null
					// whenever rows exist.
					adapter.setOrderType(status);
					adapter.notifyDataSetChanged();

					// Success is set only after the adapter is notified, so the list is already
					// populated when it appears.
					loadingLayout.setStatus(LoadingLayout.Success);
				} else {
					loadingLayout.setStatus(LoadingLayout.Empty);
				}
			}

			@Override
			public void onError(Response<String> response) {
				super.onError(response);
				loadingLayout.setStatus(LoadingLayout.Error);
			}
		});
	}

	/**
	 * status is the tab to reload afterwards. Only a result code of "1" triggers the reload and a
	 * toast with the server's description. Any other code changes nothing on screen.
	 */
	private void deleteOrder(final String status, String orderId) {
		OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/checkcar/deleteorderbyid/" + orderId).tag(mContext).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
				if (result.getCode().equals("1")) {
					getData(status);
					toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
							.show();

				}
			}

		});
	}

	/**
	 * Mirrors deleteOrder against the cancel endpoint. A code of "1" reloads the given tab and
	 * shows the server's description. Any other code is silently ignored.
	 */
	private void cancelOrder(final String status, String orderId) {
		OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/checkcar/cancelorderbyid/" + orderId).tag(mContext).execute(new StringCallback() {
			@Override
			public void onSuccess(Response<String> response) {
				HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
				if (result.getCode().equals("1")) {
					getData(status);
					toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
							.show();

				}
			}

		});
	}

	/**
	 * Each call inflates a new full-screen, focusable popup, and mPopupWindow is overwritten with
	 * it. Every option routes back to this activity's onClick, matched by view id.
	 */
	private void showPopWindow() {
		View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_layout_commit, null);
		// The final true makes the popup focusable, so it takes touch and key input while shown.
		mPopupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setContentView(popView);
		mPopupWindow.setOutsideTouchable(false);
		LinearLayout title = (LinearLayout) popView.findViewById(R.id.ll_title_pop_commit);
		LinearLayout alipay = (LinearLayout) popView.findViewById(R.id.ll_alipay_pop_commit);
		LinearLayout jianhang = (LinearLayout) popView.findViewById(R.id.ll_jianhang_pop_commit);
		LinearLayout weixin = (LinearLayout) popView.findViewById(R.id.ll_weixin_pop_commit);

		title.setOnClickListener(this);
		alipay.setOnClickListener(this);
		jianhang.setOnClickListener(this);
		weixin.setOnClickListener(this);

		View rootView = getWindow().getDecorView();
		// Anchored to the decor view at 0,0 with NO_GRAVITY, so the popup covers the whole window.
		mPopupWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// One listener serves both the tab bar and the payment popup, so each case matches a view
		// id from one of the two layouts.
		switch (v.getId()) {
			case R.id.order_tab_bar_left:
				isLeft = true;
				loadingLayout.setStatus(LoadingLayout.Loading);
				// The tab clears nothing itself. getData replaces orderList only when the reply
				// has orders.
				getData("0");
				underline_Left.setVisibility(View.VISIBLE);
				underline_Right.setVisibility(View.GONE);
				break;
			case R.id.order_tab_bar_right:
				isLeft = false;
				loadingLayout.setStatus(LoadingLayout.Loading);
				getData("4");
				underline_Left.setVisibility(View.GONE);
				underline_Right.setVisibility(View.VISIBLE);
				break;
			case R.id.ll_title_pop_commit:
				mPopupWindow.dismiss();
				break;
			case R.id.ll_alipay_pop_commit:
				// No request is made unless isAliPayAvilible returns true; otherwise only a toast
				// appears.
				if (isAliPayAvilible(mContext)) {
					OkGo.<String>get(TO_ALIPAY + orderId).tag(mContext).execute(new StringCallback() {
						@Override
						public void onSuccess(Response<String> response) {
							final PayResponse payResponse_AliPay = gson.fromJson(response.body(), PayResponse.class);
							// When the code is "1", desc carries the order string that PayTask.pay
							// consumes. For any other code, desc is shown to the user as the error
							// text.
							if (payResponse_AliPay.getCode().equals("1")) {
								Runnable payRunnable = new Runnable() {
									@Override
									public void run() {
										// PayTask.pay blocks until the user leaves the payment
										// screen, so it runs on a new thread. Its raw result
										// string goes back to the main thread through mHandler as
										// SDK_PAY_FLAG.
										PayTask alipay = new PayTask(OrderListActivity.this);
										String result = alipay.pay(payResponse_AliPay.getDesc(), true);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								// 必须异步调用
								Thread payThread = new Thread(payRunnable);
								payThread.start();
							} else {
								toastUtil.setMessage(mContext, payResponse_AliPay.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
										.show();
							}
						}

					});

				} else {
					toastUtil.setMessage(mContext, "未安装支付宝", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.ll_weixin_pop_commit:

				OkGo.<String>get(TO_WEIXIN + orderId).tag(mContext).execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						final PayResponse payResponse_WeiXin = gson.fromJson(response.body(), PayResponse.class);
						if (payResponse_WeiXin.getCode().equals("1")) {
							// Every signing field is copied from the server reply. packageValue is
							// the fixed "Sign=WXPay" that the WeChat SDK expects for app payments.
							// The payment outcome is not handled in this class.
							PayReq request = new PayReq();
							request.appId = payResponse_WeiXin.getAppid();
							request.partnerId = payResponse_WeiXin.getPartnerid();
							request.prepayId = payResponse_WeiXin.getPrepayid();
							request.nonceStr = payResponse_WeiXin.getNoncestr();
							request.timeStamp = payResponse_WeiXin.getStamp();
							request.packageValue = "Sign=WXPay";
							request.sign = payResponse_WeiXin.getSign();
							request.extData = "app data"; // optional
							api.sendReq(request);
						} else {
							toastUtil.setMessage(mContext, payResponse_WeiXin.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
									.show();
						}
					}

				});

				break;
			case R.id.ll_jianhang_pop_commit:
				OkGo.<String>get(TO_JHPAY + orderId).tag(mContext).execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						final PayResponse payResponse_JH = gson.fromJson(response.body(), PayResponse.class);
						// When the code is "1", desc holds the payment page URL, which
						// MyPrimWebActivity opens under a fixed bank title.
						if (payResponse_JH.getCode().equals("1")) {
							Intent intent = new Intent();
							intent.setClass(mContext, MyPrimWebActivity.class);
							intent.putExtra("title", "中国建设银行支付");
							intent.putExtra("web_url", payResponse_JH.getDesc());
							startActivity(intent);

						} else {
							toastUtil.setMessage(mContext, payResponse_JH.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
									.show();
						}
					}

				});
				break;
		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that creates it. The activity is
	 * created on the main thread, so handleMessage can touch views and show dialogs.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// PayResult parses the raw string returned by PayTask. "9000" shows a
					// non-cancelable success dialog, "8000" shows a pending toast, and every other
					// status shows a failure toast.
					PayResult payResult = new PayResult((String) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setIcon(R.drawable.hint_icon);
						builder.setTitle("订单支付成功");
						builder.setCancelable(false);
						// The positive button has an empty handler; clicking it only closes the
						// dialog.
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
						builder.create().show();
					} else if (TextUtils.equals(resultStatus, "8000")) {
						toastUtil.setMessage(mContext, "支付结果确认中", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
								.show();
					} else {
						toastUtil.setMessage(mContext, "支付失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				case SDK_CHECK_FLAG: {
					// msg.obj is appended to the message text as-is.
					toastUtil.setMessage(mContext, "检查结果为：" + msg.obj, R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
							.show();
					break;
				}
				default:
					break;
			}
		}

	};

	/**
	 * Binds orders to list rows. It reads the activity's fields and methods directly, which is why
	 * it is an inner class.
	 */
	class ListViewAdapter extends BaseAdapter {
		private List<YYJCOrderBean> lists;
		private LayoutInflater inflater;
		/**
		 * Holds the status code of the tab that produced the current rows, "0" or "4". Delete and
		 * cancel pass it on so the same tab is reloaded.
		 */
		private String orderType;

		public String getOrderType() {
			return orderType;
		}

		public void setOrderType(String orderType) {
			this.orderType = orderType;
		}

		public ListViewAdapter(List<YYJCOrderBean> lists) {
			this.lists = lists;
			this.inflater = LayoutInflater.from(OrderListActivity.this);
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when nothing is recycled. Its views are cached in a
			// ViewHolder stored as the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_listview, parent, false);
				holder = new ViewHolder();
				holder.mTv_Status = (TextView) convertView.findViewById(R.id.item_order_status_tv);
				holder.mTv_Station_Name = (TextView) convertView.findViewById(R.id.item_order_station_name_tv);
				holder.mTv_User_Name = (TextView) convertView.findViewById(R.id.item_order_name_tv);
				holder.mTv_User_Phone = (TextView) convertView.findViewById(R.id.item_order_phone_tv);
				holder.mTv_Check_Date = (TextView) convertView.findViewById(R.id.item_order_check_date_tv);
				holder.mTv_Car_Num = (TextView) convertView.findViewById(R.id.item_order_car_num_tv);
				holder.mTv_Check_Type = (TextView) convertView.findViewById(R.id.item_order_check_type_tv);
				holder.mTv_Check_Price = (TextView) convertView.findViewById(R.id.item_order_check_price_tv);
				holder.mImg_Red_Packet = (ImageView) convertView.findViewById(R.id.img_red_packet);

				holder.mBtn_Cancel = (Button) convertView.findViewById(R.id.item_order_cancel_btn);
				holder.mBtn_Pay = (Button) convertView.findViewById(R.id.item_order_pay_btn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final YYJCOrderBean bean = lists.get(position);
			/**
			 * 设置状态以及相对应的操作控件
			 */
			holder.mTv_Status.setText(bean.getStatusDetail());
			// Each matching case sets both buttons' visibility, because recycled rows carry the
			// previous order's button state. Click listeners are reassigned on every bind so they
			// capture this position's bean.
			switch (bean.getStatus()) {
				case "0":
					holder.mTv_Status.setTextColor(getResources().getColor(R.color.theme_red));
					// Status "0" rows show only the red status text, with no actions.
					holder.mBtn_Cancel.setVisibility(View.GONE);
					holder.mBtn_Pay.setVisibility(View.GONE);
					break;

				case "1":
					holder.mTv_Status.setTextColor(getResources().getColor(R.color.theme_green));
					holder.mBtn_Cancel.setVisibility(View.VISIBLE);
					holder.mBtn_Pay.setVisibility(View.GONE);
					holder.mBtn_Cancel.setText("删除订单");

					holder.mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteOrder(orderType, bean.getOrderId());
								}
							}).setNegativeButton("否", null).show();
						}
					});
					break;

				case "2":
					// On the left tab (orderType "0") only the cancel button is visible, and the
					// pay button is labelled and wired but stays hidden. On any other tab, both
					// buttons are shown.
					if (orderType.equals("0")) {
						holder.mTv_Status.setTextColor(getResources().getColor(R.color.theme_red));
						holder.mBtn_Cancel.setVisibility(View.VISIBLE);
						holder.mBtn_Pay.setVisibility(View.GONE);
						holder.mBtn_Cancel.setText("取消订单");
						holder.mBtn_Pay.setText("付款");

						holder.mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										cancelOrder(orderType, bean.getOrderId());
									}
								}).setNegativeButton("否", null).show();
							}
						});

						holder.mBtn_Pay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								orderId = bean.getOrderId();
								showPopWindow();
							}
						});
					} else {
						holder.mTv_Status.setTextColor(getResources().getColor(R.color.theme_red));
						holder.mBtn_Cancel.setVisibility(View.VISIBLE);
						holder.mBtn_Pay.setVisibility(View.VISIBLE);
						holder.mBtn_Cancel.setText("取消订单");

						holder.mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								new AlertDialog.Builder(mContext).setMessage("是否取消订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										cancelOrder(orderType, bean.getOrderId());
									}
								}).setNegativeButton("否", null).show();
							}
						});

						holder.mBtn_Pay.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								orderId = bean.getOrderId();
								showPopWindow();
							}
						});
					}

					break;

				case "3":
					//不论订单类型,均显示删除按钮
					holder.mTv_Status.setTextColor(getResources().getColor(R.color.theme_green));
					holder.mBtn_Cancel.setVisibility(View.VISIBLE);
					holder.mBtn_Pay.setVisibility(View.GONE);
					holder.mBtn_Cancel.setText("删除订单");

					holder.mBtn_Cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(mContext).setMessage("是否删除订单？").setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteOrder(orderType, bean.getOrderId());
								}
							}).setNegativeButton("否", null).show();
						}
					});
					break;
			}
			// Names longer than 15 characters are cut to the first 14 plus an ellipsis. For
			// example, a 20-character name shows 14 characters and "……", while a name of exactly
			// 15 is shown whole.
			if (bean.getName().length() > 15) {
				String stationName = bean.getName().substring(0, 14);
				holder.mTv_Station_Name.setText(stationName + "……");
			} else {
				holder.mTv_Station_Name.setText(bean.getName());
			}
			// Name and phone come from the locally stored user, not from the order, so every row
			// shows the same values.
			holder.mTv_User_Name.setText(UserInfoUtil.getUserName(mContext));
			holder.mTv_User_Phone.setText(UserInfoUtil.getUserPhoneNum(mContext));
			holder.mTv_Check_Date.setText(bean.getCheckDate());
			holder.mTv_Car_Num.setText(bean.getCarNum());
			holder.mTv_Check_Type.setText(bean.getCarType());
			// A zero discount prints only the price. With price 100 and discount 20, the row reads
			// "¥ 100元(已优惠20元)".
			if (bean.getDiscountPrice() == 0) {
				holder.mTv_Check_Price.setText("¥ " + bean.getPrice() + "元");
			} else {
				holder.mTv_Check_Price.setText("¥ " + bean.getPrice() + "元(已优惠" + bean.getDiscountPrice() + "元)");
			}

			// The listener parses the coordinates when it is constructed during binding. A missing
			// or non-numeric lng or lat therefore throws while the row is drawn, not when it is
			// tapped.
			holder.mTv_Station_Name.setOnClickListener(new ListStationClick(bean));

			// The icon is visible only when the red-packet status is "0", the city id is "311" and
			// the check type is "0". A null status hides it.
			if (bean.getRedpacketStatus() != null) {
				if (bean.getRedpacketStatus().equals("0") && bean.getCityId().equals("311") && bean.getCheckcarType().equals("0")) {
					holder.mImg_Red_Packet.setVisibility(View.VISIBLE);
				} else {
					holder.mImg_Red_Packet.setVisibility(View.GONE);
				}
			} else {
				holder.mImg_Red_Packet.setVisibility(View.GONE);
			}
			// The listener is set even while the icon is hidden; it fetches the picture for this
			// order's city.
			holder.mImg_Red_Packet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getPic(String.valueOf(bean.getCityId()));
				}
			});
			return convertView;
		}

		/**
		 * Caches a row's child views so that rebinding a recycled view needs no lookups.
		 */
		class ViewHolder {
			TextView mTv_Status;
			TextView mTv_Station_Name;
			TextView mTv_User_Name;
			TextView mTv_User_Phone;
			TextView mTv_Check_Date;
			TextView mTv_Car_Num;
			TextView mTv_Check_Type;
			TextView mTv_Check_Price;
			ImageView mImg_Red_Packet;

			Button mBtn_Cancel;
			Button mBtn_Pay;
		}

	}

	/**
	 * 列表中的站名点击
	 */
	class ListStationClick implements View.OnClickListener {
		/**
		 * The coordinates are stored as floats parsed from the order's string fields.
		 */
		private float lng;
		private float lat;

		public ListStationClick(YYJCOrderBean stationInfoBean) {
			lng = Float.parseFloat(stationInfoBean.getLng());
			lat = Float.parseFloat(stationInfoBean.getLat());
		}

		@Override
		public void onClick(View v) {
			// GuideMapUtil takes longitude before latitude.
			GuideMapUtil guideMapUtil = new GuideMapUtil(OrderListActivity.this, lng, lat);
			guideMapUtil.startGuide();
		}
	}
}
