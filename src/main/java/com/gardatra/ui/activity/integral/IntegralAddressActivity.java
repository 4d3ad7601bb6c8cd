/*
 * Lists the member's delivery addresses and lets each row be set as default, edited or deleted,
 * while the button opens the editor for a new one. getAddress reloads the list from the server
 * into addressBeanList, the same list the adapter holds. It runs on every onResume, so coming back
 * from the editor refreshes it. Set-default and delete each reload by calling getAddress when the
 * server answers code "1". getAddress also sets this activity's result, and when IsMine is false a
 * row tap returns that row as result code 1 and finishes, so a caller can get an address either
 * way.
 */
package com.gardatra.ui.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.ReceiverAddressBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntegralAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mListView;
    private Button btn_Add_New;
    private AddressListViewAdapter adapter;
    private List<ReceiverAddressBean> addressBeanList;
    private Gson gson;
    private View status_bar_content;
    /**
     * Read from the IsMine extra, defaulting to true, so only a caller that passes false makes
     * rows tappable for picking an address.
     */
    private boolean isMine = false;
    private LoadingLayout loadingLayout;
    private static final String TAG = IntegralAddressActivity.class.getSimpleName();
    /**
     * Each path gets an address id (set default, delete) or the member id (get) appended after
     * UrlUtil.getDataUrlHead().
     */
    private static final String SET_DEFAULT_URL = "/rest/malldistrict/setdefaultaddress/";
    private static final String DELETE_ADDRESS_URL = "/rest/malldistrict/deleteaddress/";
    private static final String GET_ADDRESS_URL = "/rest/malldistrict/getdeliveraddress/";

    @Override
    protected void initData() {
        isMine = getIntent().getBooleanExtra("IsMine", true);
        mContext = this;
        gson = new Gson();
        // The adapter keeps this same list instance, and getAddress refills it in place with clear
        // and addAll; reassigning the field would leave the adapter showing the old list.
        addressBeanList = new ArrayList<ReceiverAddressBean>();
        adapter = new AddressListViewAdapter(addressBeanList);

    }

    @Override
    protected void onResume() {
        // status_bar_content is found in initView, so this relies on initView running before the
        // first resume.
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Reloading on every resume is what picks up adds and edits made in
        // IntegralEditAddressActivity once it closes.
        getAddress();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_address);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView = (ListView) findViewById(R.id.listview_address);
        btn_Add_New = (Button) findViewById(R.id.btn_add_new_address);
        mListView.setAdapter(adapter);
        // Tap-to-pick is wired only when isMine is false; otherwise rows respond only to their own
        // default, edit and delete areas.
        if (!isMine){
            mListView.setOnItemClickListener(this);
        }
        btn_Add_New.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext,IntegralEditAddressActivity.class);
                intent.putExtra("isAdd", true);
                startActivity(intent);
            }
        });

        loadingLayout.setEmptyText("暂无收货地址");
        // The layout stays in Loading until getAddress's success callback switches it to Success
        // or Empty. getAddress has no onError, so a failed request leaves it at Loading.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        //标题栏部分
        LinearLayout llLocationCity = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocationCity.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("收货地址");
        tvTitle.setTextSize(18);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                IntegralAddressActivity.this.finish();
            }
        });
    }

    private void getAddress() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ADDRESS_URL + UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Bodies of two characters or fewer count as no addresses: "[]" has length
                        // 2 and goes to Empty, while "[{...}]" is parsed.
                        if (response.body().length()>2){
                            // The TypeToken keeps the generic List<ReceiverAddressBean> type that
                            // Gson needs; with a raw List the elements would come back as maps
                            // instead of ReceiverAddressBean.
                            Type type = new TypeToken<List<ReceiverAddressBean>>() {
                            }.getType();
                            List<ReceiverAddressBean> lists = gson.fromJson(response.body(), type);
                            // Clearing before addAll stops a reload from doubling the list; an
                            // empty list skips the clear, which changes nothing.
                            if (addressBeanList.size() > 0) {
                                addressBeanList.clear();
                            }
                            addressBeanList.addAll(lists);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                            // Every address flagged default sets result 1, so if several are
                            // flagged the last one wins; if none is flagged the result stays RESULT_OK
                            // with no address extra.
                            setResult(RESULT_OK);
                            for (ReceiverAddressBean addressBean : lists) {
                                if (addressBean.getIsDefault() == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("AddressEntity", addressBean);
                                    setResult(1, intent);
                                }
                            }
                        }else {
                            // RESULT_OK here carries no address extra.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                            setResult(RESULT_OK);
                        }

                    }
                });
    }

    private void deleteAddress(ReceiverAddressBean addressBean) {
        // Called from a row's delete area, and the request is sent at once with no confirmation
        // step.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + DELETE_ADDRESS_URL + addressBean.getId())
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // Reloads only on code "1", but the server's desc is toasted either way,
                        // so a failure shows its message and leaves the list as it is. toastUtil
                        // is inherited, not declared in this class.
                        if (result.getCode().equals("1")) {
                            getAddress();
                        }
                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes addressBeanList directly, which matches the adapter's rows because both
        // share one list.
        ReceiverAddressBean addressBean = addressBeanList.get(position);
        // Result code 1 with the AddressEntity extra is the same shape getAddress uses for a
        // default address, so the caller reads both the same way.
        Intent intent = new Intent();
        intent.putExtra("AddressEntity", addressBean);
        setResult(1, intent);
        finish();
    }

    /**
     * Backs the ListView with the activity's address list; each row binds its bean and wires its
     * default, edit and delete areas to this class's calls.
     */
    class AddressListViewAdapter extends BaseAdapter {

        private List<ReceiverAddressBean> lists;
        private LayoutInflater inflater;

        public AddressListViewAdapter(List<ReceiverAddressBean> lists) {
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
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
            // Position doubles as the id, so ids shift when a row is removed and are not the
            // address ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewHolder holder = null;
            // Views are inflated and cached in a ListViewHolder only for a new row; recycled rows
            // reuse the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_integral_address, parent, false);
                holder = new ListViewHolder();
                holder.mTv_Name = (TextView) convertView.findViewById(R.id.item_address_name);
                holder.mTV_Phone = (TextView) convertView.findViewById(R.id.item_address_phone);
                holder.mTV_Address = (TextView) convertView.findViewById(R.id.item_address_address);
                holder.ll_Default = (LinearLayout) convertView.findViewById(R.id.ll_item_default_address);
                holder.img_Default = (ImageView) convertView.findViewById(R.id.item_address_default_img);
                holder.tv_Default = (TextView) convertView.findViewById(R.id.item_address_default_tv);
                holder.ll_Edit = (LinearLayout) convertView.findViewById(R.id.ll_item_edit_address);
                holder.ll_Delete = (LinearLayout) convertView.findViewById(R.id.ll_item_delete_address);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // The bean is final so the listeners below capture this row's address. Because
            // listeners are set on every bind, a recycled view never keeps the previous row's
            // actions.
            final ReceiverAddressBean addressBean = lists.get(position);

            holder.mTv_Name.setText(addressBean.getName());
            holder.mTV_Phone.setText(addressBean.getMp());
            // District and detail text are joined with no separator.
            holder.mTV_Address.setText(addressBean.getDistrict() + addressBean.getDetailAddress());
            // Both branches set the icon and the color, so a recycled row that was the default
            // does not keep the selected look. Example: isDefault 1 gives address_round_selected
            // and theme_blue; 0 or any other value gives address_round_normal and hint_color.
            if (addressBean.getIsDefault() == 1) {
                holder.img_Default.setImageResource(R.drawable.address_round_selected);
                holder.tv_Default.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
            } else {
                holder.img_Default.setImageResource(R.drawable.address_round_normal);
                holder.tv_Default.setTextColor(mContext.getResources().getColor(R.color.hint_color));
            }


            holder.ll_Default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress(addressBean.getId());
                }
            });
            holder.ll_Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, IntegralEditAddressActivity.class);
                    // isAdd false plus the bean tells the editor to change this address; the list
                    // refreshes from onResume when the editor closes.
                    intent.putExtra("isAdd", false);
                    intent.putExtra("AddressEntity", addressBean);
                    startActivity(intent);
                }
            });
            holder.ll_Delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(addressBean);
                }
            });
            return convertView;
        }

        /**
         * Asks the server to make this address id the default. On code "1" it toasts and reloads,
         * so the highlight and the activity result follow the new default; otherwise it only
         * toasts the server's desc.
         */
        protected void setDefaultAddress(int id) {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + SET_DEFAULT_URL + id)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                            if (result.getCode().equals("1")) {
                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                getAddress();
                            } else {
                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // Transport errors only log the body under TAG; nothing is shown to the
                        // user and the list is unchanged.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e(TAG, "onError: " + response.body());
                        }

                    });

        }

        /**
         * Caches a row's views so getView skips findViewById on recycled rows.
         */
        class ListViewHolder {
            TextView mTv_Name;
            TextView mTV_Phone;
            TextView mTV_Address;
            ImageView img_Default;
            TextView tv_Default;
            LinearLayout ll_Default;
            LinearLayout ll_Edit;
            LinearLayout ll_Delete;
        }
    }
}
