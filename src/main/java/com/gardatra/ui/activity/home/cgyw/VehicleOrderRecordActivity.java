/*
 * Loads the current user's vehicle-business bookings and shows them in a list. initData builds
 * orderBeans and an adapter that wraps that same list, reads the stored phone number and calls
 * getData, which sends a GET with the phone appended to the URL. initView attaches the adapter and
 * puts LoadingLayout into its loading state. The response callback fills orderBeans, notifies the
 * adapter and switches LoadingLayout to success, empty or error. OrderBean is the Gson target for
 * each row.
 */
package com.gardatra.ui.activity.home.cgyw;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 车管业务预约订单记录
 */
public class VehicleOrderRecordActivity extends BaseActivity {

	/**
	 * The phone number is appended directly after the trailing slash.
	 */
	private static final String GET_INFO_URL = "/rest/carbusiness/mylist/";

	private Context mContext;
	private Gson gson;
	private LoadingLayout loadingLayout;
	private ListView mListView;
	private ListViewAdapter adapter;
	private View status_bar_content;
	private String mp;

	/**
	 * The adapter holds this same instance, so it is changed in place rather than reassigned;
	 * otherwise notifyDataSetChanged would not show new rows.
	 */
	private List<OrderBean> orderBeans;

	@Override
	protected void initData() {

		mContext = this;
		gson = new Gson();
		orderBeans = new ArrayList<>();
		adapter = new ListViewAdapter(orderBeans);
		mp = UserInfoUtil.getUserPhoneNum(mContext);
		// The request is started here, and its callbacks later update loadingLayout and the
		// adapter.
		getData();

	}

	@Override
	protected void initView() {

		setContentView(R.layout.activity_vehicle_order_record);
		initTitleBar();
		loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
		mListView = (ListView) findViewById(R.id.order_record_listview);
		mListView.setAdapter(adapter);
		// This text is shown when the status switches to Empty.
		loadingLayout.setEmptyText("暂无预约记录");
		loadingLayout.setStatus(LoadingLayout.Loading);
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {

		status_bar_content = findViewById(R.id.status_bar_content);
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
		title.setText("预约记录");
		title.setTextSize(18f);

		back_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.GONE);
		} else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
			status_bar_content.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 获取信息
	 */
	private void getData() {

		OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INFO_URL + mp)
				.tag(mContext)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {

						// A body of two characters or fewer, such as the empty JSON array "[]", is
						// treated as no records, and parsing is skipped.
						if (response.body().length()>2){

							// The anonymous TypeToken keeps the List<OrderBean> element type, so
							// Gson builds OrderBean objects instead of maps.
							List<OrderBean> lists = gson.fromJson(response.body(),
									new TypeToken<List<OrderBean>>(){}.getType());
							// Old rows are cleared so a repeat load replaces the list instead of
							// appending to it.
							if (orderBeans.size()>0){
								orderBeans.clear();
							}
							orderBeans.addAll(lists);
							adapter.notifyDataSetChanged();
							loadingLayout.setStatus(LoadingLayout.Success);
						}else {

							loadingLayout.setStatus(LoadingLayout.Empty);
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// Any request failure switches the page to LoadingLayout's error state.
						loadingLayout.setStatus(LoadingLayout.Error);
					}
				});
	}

	/**
	 * 适配器
	 */
	class ListViewAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<OrderBean> lists;

		public ListViewAdapter(List<OrderBean> lists){

			// Stores the reference passed in, so the adapter always reads the activity's live
			// orderBeans.
			this.lists = lists;
			inflater = LayoutInflater.from(VehicleOrderRecordActivity.this);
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; its child views are looked
			// up once and cached in a ViewHolder tag.
			if (convertView == null){
				convertView = inflater.inflate(R.layout
						.item_vehicle_order_record_listview,
                        parent, false);
				holder = new ViewHolder();
				holder.mImg_Status = (ImageView) convertView.findViewById(R.id
						.item_record_status_img);
				holder.mTv_Status = (TextView) convertView.findViewById(R.id
						.item_record_status_tv);
				holder.mTv_User_Name = (TextView) convertView.findViewById(R.id
						.item_record_name_tv);
				holder.mTv_User_Phone = (TextView) convertView.findViewById(R.id
						.item_record_phone_tv);
				holder.mTv_Price = (TextView) convertView.findViewById(R.id
						.item_record_price_tv);
				holder.mTv_Service_Money = (TextView) convertView.findViewById(R.id
						.item_record_service_money_tv);
				holder.mTv_Order_Time = (TextView) convertView.findViewById(R.id
						.item_record_order_time_tv);
				holder.mTv_Vehicle_Name = (TextView) convertView.findViewById(R.id
						.item_record_vehicle_name_tv);
				convertView.setTag(holder);
			}else {

				holder = (ViewHolder) convertView.getTag();
			}

			OrderBean bean = lists.get(position);
			String status = bean.getStatus();

			// Only "0" counts as not handled (red); every other status value is shown as handled
			// (green).
			if (status.equals("0")){
				holder.mTv_Status.setText("未办理");
				holder.mTv_Status.setTextColor(getResources().getColor(R.color
						.undone));
				holder.mImg_Status.setImageResource(R.drawable.circle_red);
			}else {

				holder.mTv_Status.setText("已办理");
				holder.mTv_Status.setTextColor(getResources().getColor(R.color
						.done));
				holder.mImg_Status.setImageResource(R.drawable.circle_green);
			}

			holder.mTv_User_Name.setText(bean.getName());
			holder.mTv_User_Phone.setText(bean.getMp());
			holder.mTv_Price.setText("￥"+bean.getMoney()+"元");
			// The fee text is cleared when zero, because a recycled row would otherwise keep the
			// previous row's fee.
			if (bean.getServiceMoney()!=0){
				holder.mTv_Service_Money.setText("(含服务费"+bean
						.getServiceMoney()+"元)");
			}else {
				holder.mTv_Service_Money.setText("");
			}
			holder.mTv_Order_Time.setText(bean.getOrderTime());
			holder.mTv_Vehicle_Name.setText(bean.getCategoryName());
			return convertView;
		}

		class ViewHolder{

			ImageView mImg_Status;
			TextView mTv_Status,mTv_User_Name,mTv_User_Phone;
			TextView mTv_Price,mTv_Order_Time;
			TextView mTv_Service_Money,mTv_Vehicle_Name;
		}
	}

	/**
	 * 数据实体类
	 */
	class OrderBean{

		/**
		 * Gson fills these fields by matching JSON keys to the field names; address and id are
		 * parsed, but the adapter never shows them.
		 */
		private String orderTime;
		private String mp;
		private String address;
		/**
		 * Kept as a string and concatenated as-is into the price text.
		 */
		private String money;
		private String name;
		private int id;
		private String categoryName;
		private int serviceMoney;
		private String status;

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public String getMp() {
			return mp;
		}

		public void setMp(String mp) {
			this.mp = mp;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public int getServiceMoney() {
			return serviceMoney;
		}

		public void setServiceMoney(int serviceMoney) {
			this.serviceMoney = serviceMoney;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		@Override
		public String toString() {
			// Lists every field, for logging.
			return "OrderBean [orderTime=" + orderTime + ", mp=" + mp
					+ ", address=" + address + ", money=" + money + ", name="
					+ name + ", id=" + id + ", categoryName=" + categoryName
					+ ", serviceMoney=" + serviceMoney + ", status=" + status
					+ "]";
		}

	}

}
