/*
 * Shows a two-column grid of points-shop items for the current city, loaded ten at a time, and a
 * bottom popup for exchanging one of them. Pull-down reloads page 1 and replaces the list, and
 * pull-up asks for the next page and appends it, with num tracking the page. Tapping an item's
 * button stores it in integral, fills the popup, fetches the member's saved addresses and then
 * shows the popup. The address row opens the address list or the add editor, and their results
 * come back through onActivityResult into the receiver fields. The exchange button checks those
 * fields with isRight and posts the order as JSON. The activity and its inner adapter share the
 * item list, the Gson instance and the popup's views.
 */
package com.gardatra.ui.activity.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.IntegralBean;
import com.gardatra.model.IntegralExchangeCommitBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.model.ReceiverAddressBean;
import com.gardatra.ui.activity.web.IntegralWebActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on the popup's minus, add and exchange buttons itself; taps on grid items are wired
 * up in the adapter.
 */
public class IntegralShopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paged list path: callers append city id, page number and a page size of 10, so city 5 and
     * page 3 give .../changelist/5/3/10.
     */
    private static final String INTEGRAL_URL = "/rest/mallchange/changelist/";

    /**
     * The member id is appended to this path to fetch that member's saved delivery addresses.
     */
    private static final String GET_RECEIVE_ADDRESS = "/rest/malldistrict/getdeliveraddress/";

    /**
     * Exchange orders are posted here, with the order serialized into the formData parameter.
     */
    private static final String EXCHANGE_URL = "/rest/mallchange/change";

    /**
     * Request code for the address list, opened when an address already exists; onActivityResult
     * tells the two screens apart by this code.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 0;

    /**
     * Request code for the editor opened in add mode when the member has no saved address yet.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS = 1;

    private Context mContext;

    private SpringView mSpringView;

    /**
     * Backing list shared with the adapter by reference, so refresh and load-more edit it in place
     * and then notify the adapter.
     */
    private List<IntegralBean> integralBeanList;

    private IntegralRecyclerAdapter adapter;

    private Gson gson;

    @Override
    protected void initData() {
        mContext = IntegralShopActivity.this;
        gson = new Gson();

        integralBeanList = new ArrayList<>();
        // The adapter keeps this same list instance; assigning a new list to integralBeanList
        // later would cut the grid off from further loads.
        adapter = new IntegralRecyclerAdapter(mContext, integralBeanList);
    }

    /**
     * Last requested page, counted from 1; it is reset to 1 on refresh, raised before load-more
     * and lowered again if that request fails.
     */
    private int num = 1;


    @Override
    protected void initView() {
        setContentView(R.layout.fragment_mark);
        initTitleBar();
        bg_drak = findViewById(R.id.bg_drak);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.fragment_mark_recyclerview);
        // Two items per row, scrolling vertically.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));  // 设置GridView布局

        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));   // 添加分割线

        mSpringView = (SpringView) findViewById(R.id.fragment_mark_springview);
        mSpringView.setHeader(new DefaultHeader(mContext)); // 设置下拉刷新
        mSpringView.setFooter(new DefaultFooter(mContext));     // 设置上拉加载
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {   // 下拉刷新回调函数
                num = 1;
                doRefresh();
            }

            @Override
            public void onLoadmore() {  // 上拉加载回调函数
                num += 1;
                doLoadMore(num);
            }
        });
        // Starts the first load through the refresh path, so the screen opens on page 1.
        mSpringView.callFresh();

        // The popup is built once here and reused for every item; exchange only refills its views.
        initPopupWindow();
    }

    private void initTitleBar() {
        LinearLayout mLayoutLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout mLayoutBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView mTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        mLayoutLocation.setVisibility(View.GONE);
        mLayoutBack.setVisibility(View.VISIBLE);
        mTitle.setText("积分商城");
        mTitle.setTextSize(18f);

        mLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) IntegralShopActivity.this.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(IntegralShopActivity.this.getWindow().
                        getDecorView().getWindowToken(), 0);
                IntegralShopActivity.this.finish();
            }
        });
    }

    // 上拉加载
    private void doLoadMore(int num) {
        // For example, num 3 requests the third page of ten items for the current city.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + INTEGRAL_URL + CityUtil.getCityId(mContext) + "/" + num + "/10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two chars or fewer, such as an empty JSON array, adds nothing,
                        // and num keeps its new value.
                        if (response.body().length() > 2) {
                            List<IntegralBean> integralBeans = gson.fromJson(response.body(), new TypeToken<List<IntegralBean>>() {
                            }.getType());
                            integralBeanList.addAll(integralBeans);
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on every outcome so the footer's loading state always ends.
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Steps the page back so the next pull-up asks for the same page again; a
                        // failed page 3 leaves num at 2.
                        IntegralShopActivity.this.num -= 1;
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    // 下拉刷新
    private void doRefresh() {
        // Always fetches page 1 with size 10, matching the caller's reset of num to 1.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + INTEGRAL_URL + CityUtil.getCityId(mContext) + "/1/10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<IntegralBean> integralList = gson.fromJson(response.body(), new TypeToken<List<IntegralBean>>() {
                            }.getType());
                            // The old items are replaced by the new page; an empty response clears
                            // the list.
                            if (integralBeanList.size() > 0) {
                                integralBeanList.clear();
                            }
                            integralBeanList.addAll(integralList);
                            adapter.notifyDataSetChanged();
                        } else {
                            integralBeanList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * 验证提交时收货信息的完整性
     */
    private boolean isRight() {
        // Null is checked first so the length calls below can't throw; the fields are null until
        // an address has been loaded or returned from an editor.
        if (receiver_name == null || receiver_phone == null || receiver_address == null) {
            // Every failed check shows this same toast, which asks the user to complete the
            // address through the edit screen.
            toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Names of 2 to 6 chars pass; a 1-char or a 7-char name is refused.
        if (receiver_name.length() < 2 || receiver_name.length() > 6) {
            toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserInfoUtil.isMobilesPhoneNum(receiver_phone)) {
            toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // This checks the stored full address.
        // Addresses under 10 chars are rejected.
        if (receiver_address.length() < 10) {
            toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private PopupWindow mPopupWindow;
    private RelativeLayout rl_Address;
    /**
     * Address row of the popup: each update shows either the no-address prompt or the name, phone
     * and address texts.
     */
    private TextView tv_Receiver_No, tv_Receiver_Name, tv_Receicer_Phone, tv_Receiver_Address;
    private ImageView img_Good_Icon;
    private TextView tv_Good_Title, tv_Good_Type, tv_Good_Points;
    private ImageButton pop_Goods_Count_Minus, pop_Goods_Count_Add;
    private TextView pop_Goods_Count;
    private Button pop_Button_Exchange;
    private TextView pop_TotalPrice;

    private void initPopupWindow() {
        View mV = LayoutInflater.from(mContext).inflate(R.layout.pop_integral_exchange, null);
        // Full width and as tall as its content.
        mPopupWindow = new PopupWindow(mV, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        rl_Address = (RelativeLayout) mV.findViewById(R.id.popwindow_address_layout);

        tv_Receiver_No = (TextView) mV.findViewById(R.id.popwindow_no_address);
        tv_Receiver_Name = (TextView) mV.findViewById(R.id.popwindow_address_name);
        tv_Receicer_Phone = (TextView) mV.findViewById(R.id.popwindow_address_phone);
        tv_Receiver_Address = (TextView) mV.findViewById(R.id.popwindow_address_detail);

        img_Good_Icon = (ImageView) mV.findViewById(R.id.popwindow_detial_layout_img);
        tv_Good_Title = (TextView) mV.findViewById(R.id.popwindow_detial_layout_title);
        tv_Good_Type = (TextView) mV.findViewById(R.id.popwindow_detial_layout_type);
        tv_Good_Points = (TextView) mV.findViewById(R.id.popwindow_detail_layout_count);

        pop_Goods_Count_Minus = (ImageButton) mV.findViewById(R.id.popwindow_count_layout_imgbtn_minus);
        pop_Goods_Count = (TextView) mV.findViewById(R.id.popwindow_count_layout_count);
        pop_Goods_Count_Add = (ImageButton) mV.findViewById(R.id.popwindow_count_layout_imgbtn_add);

        pop_Button_Exchange = (Button) mV.findViewById(R.id.popwindow_button_exchange);

        pop_TotalPrice = (TextView) mV.findViewById(R.id.popwindow_points);

        mPopupWindow.setContentView(mV);
        mPopupWindow.setOutsideTouchable(true);     // 点击外部消失
        // On dismiss the dim overlay is hidden, items are re-enabled at once by message 0, and
        // isShowPop is cleared 200 ms later by message 2.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_drak.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessageDelayed(2, 200);
            }
        });

        rl_Address.setOnClickListener(new View.OnClickListener() {
            // One Intent is created with the listener and reused; each tap sets its target class
            // and extras again.
            Intent intent = new Intent();

            @Override
            public void onClick(View v) {
                // haveAddress comes from the address fetch or from onActivityResult: with saved
                // addresses the list opens, otherwise the editor opens in add mode.
                if (haveAddress) {
                    intent.setClass(mContext, IntegralAddressActivity.class);
                    intent.putExtra("IsMine", false);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
                } else {
                    intent.setClass(mContext, IntegralEditAddressActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("isFirst", true);
                    startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                }
            }
        });

        // All three buttons go to the activity's onClick, which switches on the view id.
        pop_Goods_Count_Minus.setOnClickListener(this);
        pop_Goods_Count_Add.setOnClickListener(this);
        pop_Button_Exchange.setOnClickListener(this);
    }

    /**
     * Dimming overlay behind the popup, shown with it and hidden when it is dismissed.
     */
    private View bg_drak;
    private boolean isShowPop = false;
    /**
     * True when the member has at least one saved address, even if none of them is the default.
     */
    private boolean haveAddress = false;
    /**
     * Receiver fields filled from the default address or from an editor result; isRight validates
     * them and the exchange request sends them.
     */
    private String receiver_name;
    private String receiver_phone;
    private String receiver_address;
    /**
     * Item currently shown in the popup, set by exchange; the count buttons and the order read its
     * price and id.
     */
    private IntegralBean integral;

    /**
     * Message 0 makes every item clickable and 1 makes every item unclickable, both then
     * refreshing the grid; message 2 marks the popup as closed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    for (IntegralBean i : integralBeanList) {
                        i.setClickable(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    for (IntegralBean i : integralBeanList) {
                        i.setClickable(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    isShowPop = false;
                    break;
            }
        }
    };

    /**
     * 显示PopupWindow
     */
    private void showPopWindow() {
        // The overlay is shown first so the grid is dimmed while the popup is up.
        bg_drak.setVisibility(View.VISIBLE);
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_mark, null);
        mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);   // PopupWindow显示在根布局的底部
        isShowPop = true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.popwindow_count_layout_imgbtn_minus:
                // The count text holds the quantity; it is parsed again on each tap.
                int num_minus = Integer.parseInt(pop_Goods_Count.getText().toString().trim());
                // The quantity stops at 1: from 3 a tap gives 2, from 1 it stays 1, and the total
                // is recomputed either way, so price 200 at quantity 2 shows 400积分.
                if (num_minus > 1) {
                    --num_minus;
                }
                pop_Goods_Count.setText("" + num_minus);
                pop_TotalPrice.setText(integral.getPrice() * num_minus + "积分");
                break;
            case R.id.popwindow_count_layout_imgbtn_add:
                Log.e("TAG", pop_Goods_Count.getText().toString().trim());
                int num_add = Integer.parseInt(pop_Goods_Count.getText().toString().trim());
                // No upper limit here; count 2 at price 150 becomes 3 and 450积分.
                ++num_add;
                pop_Goods_Count.setText("" + num_add);
                pop_TotalPrice.setText(integral.getPrice() * num_add + "积分");
                break;
            case R.id.popwindow_button_exchange:
                // The order is built only when the receiver fields pass isRight.
                if (isRight()) {
                    IntegralExchangeCommitBean entity = new IntegralExchangeCommitBean();

                    // The city id is held as text and parsed here; parseInt throws
                    // NumberFormatException on text that isn't a whole number.
                    entity.setCityId(Integer.parseInt(CityUtil.getCityId(mContext)));
                    entity.setId(UserInfoUtil.createOrderId());
                    entity.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    // Quantity is read from the popup count text, which the minus and add buttons
                    // keep in step with the total.
                    entity.setNum(Integer.valueOf(pop_Goods_Count.getText().toString().trim()));
                    entity.setEid(1);
                    entity.setProductId(Integer.valueOf(integral.getId()));
                    entity.setReceiverAddress(receiver_address);
                    entity.setReceiverCityId(CityUtil.getCityId(mContext));
                    entity.setReceiverMp(receiver_phone);
                    entity.setReceiverName(receiver_name);

                    // Stays disabled until the request succeeds or fails, so further taps can't
                    // post another order while this one is pending.
                    pop_Button_Exchange.setEnabled(false);
                    OkGo.<String>post(UrlUtil.getDataUrlHead() + EXCHANGE_URL)
                            .tag(mContext)
                            .params("formData", gson.toJson(entity))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    pop_Button_Exchange.setEnabled(true);
                                    // The reply is read as a result with a code and a message;
                                    // only code "1" counts as success.
                                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (result.getCode().equals("1")) {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                        // Only on success is the popup dismissed, which also runs
                                        // its dismiss listener; on any other code it stays open
                                        // and the server's message is shown.
                                        mPopupWindow.dismiss();
                                        isShowPop = false;
                                    } else {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    pop_Button_Exchange.setEnabled(true);
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG", "resultCode:" + resultCode);
        // The address list and the add editor both report a chosen or saved address with result
        // code 1 and the address stored under AddressEntity.
        if (requestCode == REQUEST_CODE_EDIT_ADDRESS) {
            if (resultCode == 1 && data != null) {
                haveAddress = true;
                ReceiverAddressBean entity = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");

                receiver_name = entity.getName();
                receiver_phone = entity.getMp();
                // District and detail are joined with no separator; this full string is what
                // isRight measures and what the order sends.
                receiver_address = entity.getDistrict() + entity.getDetailAddress();

                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);

                // The address is shortened for display only. Anything over 28 chars keeps its
                // first 26 plus "...", so 30 chars become 29. isRight and the exchange request use
                // the full value.
                String shownAddress = receiver_address;
                if (shownAddress.length() > 28) {
                    shownAddress = shownAddress.substring(0, 26) + "...";
                }
                tv_Receiver_Address.setText("收货地址：" + shownAddress);

                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULT_OK) {
                // If the list screen answers with no address, the popup goes back to the "no
                // address" prompt, and the next tap opens the add editor. Backing out before the
                // list has loaded keeps the address.
                tv_Receiver_No.setVisibility(View.VISIBLE);
                tv_Receiver_Name.setVisibility(View.GONE);
                tv_Receicer_Phone.setVisibility(View.GONE);
                tv_Receiver_Address.setVisibility(View.GONE);

                haveAddress = false;
            }
        }

        if (requestCode == REQUEST_CODE_ADD_ADDRESS) {
            // Only a saved address is handled here; any other result from the add editor leaves
            // the popup as it was.
            if (resultCode == 1 && data != null) {
                haveAddress = true;
                ReceiverAddressBean entity = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");

                receiver_name = entity.getName();
                receiver_phone = entity.getMp();
                receiver_address = entity.getDistrict() + entity.getDetailAddress();

                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);

                String shownAddress = receiver_address;
                if (shownAddress.length() > 28) {
                    shownAddress = shownAddress.substring(0, 26) + "...";
                }
                tv_Receiver_Address.setText("收货地址：" + shownAddress);

                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Declared as a non-static inner class, so it reaches the activity's popup views, receiver
     * fields, haveAddress and integral directly.
     */
    class IntegralRecyclerAdapter extends RecyclerView.Adapter<IntegralRecyclerAdapter.IntegralViewHolder> {

        private Context mContext;
        private LayoutInflater inflater;
        private List<IntegralBean> integralBeanList;

        public IntegralRecyclerAdapter(Context context, List<IntegralBean> list) {
            mContext = context;
            integralBeanList = list;
            inflater = LayoutInflater.from(mContext);
            // This assigns the outer activity's gson field, since the adapter declares no gson of
            // its own.
            gson = new Gson();
        }

        @Override
        public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = inflater.inflate(R.layout.item_integral_recyclerview, parent, false); // 有这个才能正常适配GridLayoutManager展示
            IntegralViewHolder holder = new IntegralViewHolder(v);

            return holder;
        }

        @Override
        public void onBindViewHolder(IntegralViewHolder holder, final int position) {

            // The bean is captured as final, so the click listeners below act on the item bound at
            // this position.
            final IntegralBean bean = integralBeanList.get(position);

            holder.mTitle.setText(bean.getTitle());
            holder.mCount.setText(String.valueOf(bean.getPrice()));

            // The waiting drawable is shown until the image loads, and stays if loading fails.
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead() + bean.getImageUrl())
                    .placeholder(R.drawable.waitting)
                    .error(R.drawable.waitting)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);

            // Copies the item's flag, which messages 0 and 1 of the handler set, onto the card and
            // its button.
            if (bean.isClickable()) {
                holder.mLayout.setClickable(true);
                holder.mButton.setClickable(true);
            } else {
                holder.mLayout.setClickable(false);
                holder.mButton.setClickable(false);
            }

            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, IntegralWebActivity.class);
                    // The item's detail page opens in a web screen under a fixed title.
                    intent.putExtra("web_url", bean.getUrl());
                    intent.putExtra("title", "商品详情");
                    mContext.startActivity(intent);
                }
            });

            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills the popup for this item and shows it once the address request returns.
                    exchange(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the shared list, so it follows every clear and addAll done by the activity.
            return integralBeanList.size();
        }

        class IntegralViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout mLayout;
            ImageView mImg;
            TextView mTitle, mCount;
            Button mButton;

            public IntegralViewHolder(View v) {
                super(v);

                mLayout = (RelativeLayout) v.findViewById(R.id.rl_item_layout);
                mImg = (ImageView) v.findViewById(R.id.integral_gridview_img);
                mTitle = (TextView) v.findViewById(R.id.integral_titile_txt);
                mCount = (TextView) v.findViewById(R.id.integral_count_txt);
                mButton = (Button) v.findViewById(R.id.integral_btn);
            }
        }

        private void exchange(int position) {
            // Stored in the activity field so onClick can price quantity changes and build the
            // order later.
            integral = integralBeanList.get(position);

            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + integral.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Good_Icon);
            tv_Good_Title.setText(integral.getTitle());
            tv_Good_Type.setText("型号：" + integral.getFeature());

            tv_Good_Points.setText(integral.getPrice() + "积分");
            // The count text is not reset for each item, so a quantity picked earlier carries
            // over: price 300 with count 2 shows 600积分.
            pop_TotalPrice.setText(integral.getPrice() * Integer.parseInt(pop_Goods_Count.getText().toString().trim()) + "积分");

            // The popup is shown from this request's success callback, so it doesn't appear if the
            // request fails.
            getReceiverAddress();
        }

        // 请求收货信息
        // 如果有默认收货地址，则使用默认收货地址；如果无默认收货地址，则提示用户完善信息才能进行后续操作
        private void getReceiverAddress() {

            // Addresses are fetched for the logged-in member id each time an item is chosen.
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_RECEIVE_ADDRESS + UserInfoUtil.getMemberId(mContext))
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ReceiverAddressBean defaultAddress = null;
                            // A body longer than two chars is taken as a non-empty JSON list,
                            // while "[]" means no saved addresses.
                            if (response.body().length() > 2) {
                                haveAddress = true;
                                List<ReceiverAddressBean> receiverAddressBeans = gson.fromJson(response.body(), new TypeToken<List<ReceiverAddressBean>>() {
                                }.getType());
                                // Walks the whole list, so if several are flagged default the last
                                // one wins; a list with none leaves defaultAddress null.
                                for (ReceiverAddressBean a : receiverAddressBeans) {
                                    if (a.getIsDefault() == 1) {
                                        defaultAddress = a;
                                    }
                                }
                            } else {
                                haveAddress = false;
                            }
                            // With no default address only the prompt is shown, and the receiver
                            // fields are left unchanged.
                            if (defaultAddress == null) {
                                tv_Receiver_No.setVisibility(View.VISIBLE);
                                tv_Receiver_Name.setVisibility(View.GONE);
                                tv_Receicer_Phone.setVisibility(View.GONE);
                                tv_Receiver_Address.setVisibility(View.GONE);
                            } else {

                                receiver_name = defaultAddress.getName();
                                receiver_phone = defaultAddress.getMp();
                                receiver_address = defaultAddress.getDistrict() + defaultAddress.getDetailAddress();

                                tv_Receiver_Name.setText("收货人：" + receiver_name);
                                tv_Receicer_Phone.setText(receiver_phone);

                                String shownAddress = receiver_address;
                                // Same display cut as in onActivityResult: anything over 28 chars
                                // shows its first 26 plus an ellipsis.
                                if (shownAddress.length() > 28) {
                                    shownAddress = shownAddress.substring(0, 26) + "...";
                                }
                                tv_Receiver_Address.setText("收货地址：" + shownAddress);

                                tv_Receiver_No.setVisibility(View.GONE);
                                tv_Receiver_Name.setVisibility(View.VISIBLE);
                                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                                tv_Receiver_Address.setVisibility(View.VISIBLE);
                            }
                            // Shown whether or not a default was found; the address row then
                            // offers the list or the editor, depending on haveAddress.
                            showPopWindow();
                        }
                    });
        }
    }
}
