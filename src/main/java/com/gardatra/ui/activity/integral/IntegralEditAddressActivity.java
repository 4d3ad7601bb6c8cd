/*
 * Lets the user add a receiver address or edit an existing one, then posts it to the server.
 * initData reads the intent extras and builds shared objects, and initView fills the form from
 * them in edit mode, so initData has to run first. Tapping the area row fetches provinces and
 * opens a bottom popup. Each tap in its list fetches the next level (province, city, then county),
 * and the chosen names are joined into the area text. Save trims and validates the four fields,
 * then posts the address as JSON to the add or modify endpoint and returns it through setResult.
 */
package com.gardatra.ui.activity.integral;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AreaBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.ReceiverAddressBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class IntegralEditAddressActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;
    private View status_bar_content;
    private ProgressDialog pDialog;
    private EditText receiver_Name, receiver_Phone, receiver_Detail_Address;
    private TextView receiver_Area;
    private Button btn_Save;
    /**
     * Trimmed form values, copied in saveAddress, then read by isRight for validation and by
     * upLoadAddress to build the request.
     */
    private String name_receiver, phone_receiver, area_receiver, address_receiver;
    /**
     * Path suffixes appended to UrlUtil.getDataUrlHead(). City and county use the same path with
     * the parent id appended, so one endpoint serves both levels.
     */
    public static final String GET_PROVINCE_URL = "/rest/malldistrict/getprovinces";
    public static final String GET_CITY_URL = "/rest/malldistrict/getdistricts/";
    private static final String GET_COUNTY_URL = "/rest/malldistrict/getdistricts/";
    private AreaListViewAdapter adapter;
    /**
     * Stack of the lists loaded so far in the popup. Its size says which level is showing: 1 for
     * provinces, 2 for cities, 3 for counties. Row clicks and the back button branch on this size.
     */
    private List<List<AreaBean>> totalList;
    /**
     * The one list the adapter wraps. It is refilled in place with clear/addAll, never replaced,
     * so the adapter keeps seeing the current level.
     */
    private List<AreaBean> areaList;
    private Gson gson;
    private PopupWindow mPopupWindow;
    private TextView tv_Area;
    private ListView pop_ListView;
    /**
     * Name plus suffix of each chosen level, joined for the popup header and the area field. All
     * three are reset whenever the popup closes.
     */
    private String province = "", city = "", county = "";
    private static final String ADD_ADDRESS_URL = "/rest/malldistrict/saveaddress";
    private static final String EDIT_ADDRESS_URL = "/rest/malldistrict/modifyaddress";
    private ReceiverAddressBean addressBean;
    private boolean isAdd=false,isFirst=false;//是修改还是添加,是否是第一条
    @Override
    protected void initData() {
        mContext=this;
        gson=new Gson();
        Intent intent=getIntent();
        // A missing extra means add mode. In edit mode, initView calls getters on addressBean
        // without a null check, so the AddressEntity extra must be supplied.
        isAdd=intent.getBooleanExtra("isAdd",true);
        if(!isAdd){
            addressBean= (ReceiverAddressBean) intent.getSerializableExtra("AddressEntity");
        }
        isFirst=intent.getBooleanExtra("isFirst",false);
        pDialog=new ProgressDialog(this);
        pDialog.setMessage("数据上传中。。。");
        totalList=new ArrayList<>();
        areaList=new ArrayList<>();
        // The adapter is created over the still-empty areaList. Each new popup attaches this same
        // adapter to its ListView.
        adapter=new AreaListViewAdapter(areaList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_integral_address);
        initTitleBar();
        receiver_Name= ((EditText) findViewById(R.id.edit_address_receiver_name));
        receiver_Phone= ((EditText) findViewById(R.id.edit_address_receiver_phone));
        receiver_Area= ((TextView) findViewById(R.id.edit_address_receiver_area));
        receiver_Detail_Address= ((EditText) findViewById(R.id.edit_address_detial_edt));
        RelativeLayout rl_Area= ((RelativeLayout) findViewById(R.id.edit_address_area));
        btn_Save= ((Button) findViewById(R.id.btn_save));
        if(!isAdd){
            receiver_Name.setText(addressBean.getName());
            receiver_Phone.setText(addressBean.getMp());
            receiver_Area.setText(addressBean.getDistrict());
            receiver_Detail_Address.setText(addressBean.getDetailAddress());
        }
        btn_Save.setOnClickListener(this);
        rl_Area.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content= findViewById(R.id.status_bar_content);
        // The status-bar placeholder is shown only on API 19 exactly and hidden above it. Below 19
        // neither branch runs, so the layout's own visibility stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);//隐藏状态栏占位
        } else if( Build.VERSION.SDK_INT ==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);//状态栏高度可见
        }
        LinearLayout layout_location= (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout layout_back= (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_title= (TextView) findViewById(R.id.title_bar_tv_title);
        layout_location.setVisibility(View.GONE);
        layout_back.setVisibility(View.VISIBLE);
        title_title.setText("收货地址");
        title_title.setTextSize(18);
        layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard on this window before the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same visibility rule every time the activity returns to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);//隐藏状态栏占位
        } else if( Build.VERSION.SDK_INT ==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);//状态栏高度可见
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_address_area:
                getProvince();
                break;
            case R.id.btn_save:
                saveAddress();
                break;
        }
    }

    /**
     * 获取省
     */
    private void getProvince() {
        // Each tap on the area row starts a new province request. The dismiss listener emptied
        // totalList on the last close, so this list becomes entry 1 and the popup opens at
        // province level. Only onSuccess is handled, so no popup appears if the request fails.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PROVINCE_URL).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        List<AreaBean> list = gson.fromJson(response.body(), new TypeToken<List<AreaBean>>() {
                        }.getType());
                        areaList.clear();
                        areaList.addAll(list);
                        totalList.add(list);
                        adapter.notifyDataSetChanged();
                        initPopwindow();
                    }
                });
    }

    /**
     * 获取市
     */
    private void getCity(int province_id) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CITY_URL + province_id).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty JSON array "[]" is exactly 2 characters, so a body of 2 or
                        // fewer means the province has no cities. The header text built so far
                        // becomes the area, and the popup closes, which fires the dismiss reset.
                        if (response.body().length() > 2) {
                            List<AreaBean> list = gson.fromJson(response.body(), new TypeToken<List<AreaBean>>() {
                            }.getType());
                            areaList.clear();
                            areaList.addAll(list);
                            totalList.add(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            receiver_Area.setText(tv_Area.getText().toString());
                            mPopupWindow.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取县
     */
    private void getCounty(int city_id) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COUNTY_URL + city_id).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Same test at the next level: a non-empty result pushes totalList to size
                        // 3, so the next row tap selects a county. An empty one commits province
                        // plus city as the area.
                        if (response.body().length() > 2) {
                            List<AreaBean> list = gson.fromJson(response.body(), new TypeToken<List<AreaBean>>() {
                            }.getType());
                            areaList.clear();
                            areaList.addAll(list);
                            totalList.add(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            receiver_Area.setText(tv_Area.getText().toString());
                            mPopupWindow.dismiss();
                        }
                    }
                });
    }

    /**
     * 输入验证
     */
    private void saveAddress() {
        // Trimming comes before validation, so a name of only spaces counts as length 0 and fails.
        name_receiver = receiver_Name.getText().toString().trim();
        phone_receiver = receiver_Phone.getText().toString().trim();
        area_receiver = receiver_Area.getText().toString().trim();
        address_receiver = receiver_Detail_Address.getText().toString().trim();
        if (isRight()) {//信息均填写正确
            upLoadAddress();
        }
    }

    private boolean isRight() {
        // Checks run in order, and the first failure shows its toast and stops. The name must be 2
        // to 6 characters: a 2-character name passes, a 7-character one fails. The area must be at
        // least 4 characters and the detail address at least 10.
        if (name_receiver.length() < 2 || name_receiver.length() > 6) {
            toastUtil.setMessage(mContext, "请输入真实姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (!UserInfoUtil.isMobilesPhoneNum(phone_receiver)) {
            toastUtil.setMessage(mContext, "请输入正确手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (area_receiver.length() < 4) {
            toastUtil.setMessage(mContext, "请选择地区", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (address_receiver.length() < 10) {
            toastUtil.setMessage(mContext, "请输入您的详细收货地址", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 上传收货地址
     */
    private void upLoadAddress() {
        // The dialog is shown before the request and cancelled in both branches of the success
        // handler.
        pDialog.show();
        String url;
        if(isAdd){
            url=UrlUtil.getDataUrlHead() + ADD_ADDRESS_URL;
        }else{
            url=UrlUtil.getDataUrlHead() + EDIT_ADDRESS_URL;
        }
        // A new bean is built rather than changing the one passed in. In edit mode the id and
        // isDefault are copied over, so the modify call targets the same record and keeps its
        // default flag.
        final ReceiverAddressBean addressBean=new ReceiverAddressBean();
        if(!isAdd){
            addressBean.setId(this.addressBean.getId());
            addressBean.setIsDefault(this.addressBean.getIsDefault());
        }
        addressBean.setMemberId(UserInfoUtil.getMemberId(this));
        addressBean.setName(name_receiver);
        addressBean.setMp(phone_receiver);
        addressBean.setDistrict(area_receiver);
        addressBean.setDetailAddress(address_receiver);
        // Applied after the edit-mode copy, so isFirst forces the address to be default even if
        // the original was not.
        if(isFirst){
            addressBean.setIsDefault(1);
        }
        // The whole bean goes as one JSON string in the form parameter formData.
        OkGo.<String>post(url).tag(mContext)
                .params("formData",gson.toJson(addressBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result=gson.fromJson(response.body(),HBDriverResult.class);
                        // Code "1" means success: show the server's message, hand the new bean
                        // back under AddressEntity with result code 1, and close. Any other code
                        // closes the dialog but keeps the activity open so the user can correct
                        // the input.
                        if(result.getCode().equals("1")){
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            Intent intent=new Intent();
                            intent.putExtra("AddressEntity",addressBean);
                            setResult(1,intent);
                            pDialog.cancel();
                            finish();
                        }else{
                            pDialog.cancel();
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }

    /**
     * 初始化弹出框
     */
    private void initPopwindow() {
        // A new popup is built every time provinces load: full width, content height, not
        // focusable.
        View view_pop = LayoutInflater.from(this).inflate(R.layout.pop_integral_chose_area, null);
        mPopupWindow = new PopupWindow(view_pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        tv_Area = ((TextView) view_pop.findViewById(R.id.pop_area));
        pop_ListView = ((ListView) view_pop.findViewById(R.id.pop_listview_area));
        pop_ListView.setAdapter(adapter);
        LinearLayout ll_Return = ((LinearLayout) view_pop.findViewById(R.id.pop_return));
        TextView tv_Cancel = ((TextView) view_pop.findViewById(R.id.pop_area_cancel));
        ll_Return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back pops the top level. At size 2 the city list is showing, so the
                // province choice is cleared and the provinces reappear. At size 3 the city choice
                // is cleared and the cities reappear. At size 1 there is nowhere to go back to, so
                // the popup closes.
                if (totalList.size() > 1) {
                    if (totalList.size() == 2) {
                        province = "";
                        tv_Area.setText(province + city + county);
                    } else if (totalList.size() == 3) {
                        city = "";
                        tv_Area.setText(province + city + county);
                    }
                    totalList.remove(totalList.size() - 1);
                    if (areaList.size() > 0) {
                        areaList.clear();
                    }
                    // Refills the adapter's list from the new top of the stack.
                    areaList.addAll(totalList.get(totalList.size() - 1));
                    adapter.notifyDataSetChanged();
                } else {
                    mPopupWindow.dismiss();
                    totalList.clear();
                    province = "";
                    city = "";
                    county = "";
                }
            }
        });
        // Cancel closes the popup and resets the selection. The dismiss listener performs the same
        // reset.
        tv_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
                totalList.clear();
                province = "";
                city = "";
                county = "";
            }
        });
        // Runs on every way the popup closes: cancel, back at level 1, a touch outside, a county
        // pick, or the empty-result branches. It clears the selection so the next open starts
        // again from provinces, hides the overlay and makes the fields focusable again.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                totalList.clear();
                province = "";
                city = "";
                county = "";
                findViewById(R.id.bg_drak).setVisibility(View.GONE);
                receiver_Name.setFocusable(true);
                receiver_Name.setFocusableInTouchMode(true);
                receiver_Phone.setFocusable(true);
                receiver_Phone.setFocusableInTouchMode(true);
                receiver_Detail_Address.setFocusable(true);
                receiver_Detail_Address.setFocusableInTouchMode(true);
            }
        });
        mPopupWindow.setContentView(view_pop);
        mPopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // The bg_drak overlay stays visible only while the popup is open.
        findViewById(R.id.bg_drak).setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_edit_integral_address, null);
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // The edit fields cannot take focus while the popup is open. onDismiss restores focus,
        // including in touch mode.
        receiver_Name.setFocusable(false);
        receiver_Phone.setFocusable(false);
        receiver_Detail_Address.setFocusable(false);
    }

    /**
     * List adapter for the area popup. Each row shows name plus suffix, and a row tap advances the
     * selection by the current totalList level.
     */
    public class AreaListViewAdapter extends BaseAdapter {
        private List<AreaBean> lists;
        private LayoutInflater inflater;

        public AreaListViewAdapter(List<AreaBean> list) {
            lists = list;
            inflater = LayoutInflater.from(IntegralEditAddressActivity.this);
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
            AreaViewHolder holder;
            // Inflates a row and its holder only when no recycled view is given, otherwise reuses
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_pop_integral_chose_area, parent, false);
                holder = new AreaViewHolder();
                holder.rl_layout = ((RelativeLayout) convertView.findViewById(R.id.rl_chose_area));
                holder.name = ((TextView) convertView.findViewById(R.id.item_pop_area_name));
                convertView.setTag(holder);
            } else {
                holder = ((AreaViewHolder) convertView.getTag());
            }
            final AreaBean bean = lists.get(position);
            // The listener is set again on every bind because a recycled row may now show another
            // bean. The captured bean is the one at this position.
            holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Levels 1 and 2 only update the popup header and request the next level with
                    // the bean's id. Only a county tap (level 3) writes province + city + county
                    // into the form's area field and closes the popup. For example, picking a
                    // province at size 1 sets the header and calls getCity, and the list changes
                    // only when that response arrives.
                    switch (totalList.size()) {
                        case 1:
                            province = bean.getName() + bean.getSuffix();
                            tv_Area.setText(province + city + county);
                            getCity(bean.getId());
                            break;
                        case 2:
                            city = bean.getName() + bean.getSuffix();
                            tv_Area.setText(province + city + county);
                            getCounty(bean.getId());
                            break;
                        case 3:
                            county = bean.getName() + bean.getSuffix();
                            receiver_Area.setText(province + city + county);
                            mPopupWindow.dismiss();
                            break;
                    }
                }
            });
            holder.name.setText(bean.getName() + bean.getSuffix());
            return convertView;
        }

        /**
         * Holds the row's views so recycled rows skip findViewById.
         */
        class AreaViewHolder {
            RelativeLayout rl_layout;
            TextView name;
        }
    }
}
