/*
 * Shows a two-column, pull-to-refresh grid of points-mall goods for the current city and lets the
 * user exchange one through a bottom popup. Pages of ten items come from the list endpoint through
 * doRefresh and doLoadMore into integralBeanList, which the inner adapter holds by reference, so
 * each change is followed by notifyDataSetChanged. Tapping an item's button stores it in integral,
 * fills the popup, fetches the member's delivery addresses and only then shows the popup. The
 * count buttons and the confirm dialog read integral and the receiver fields, and doExchange
 * checks them with isRight before posting the order. Addresses picked in the address screens come
 * back through onActivityResult, while the popup's dismiss listener and mHandler restore the grid
 * and the isShowPop flag that onBackPressed reads.
 */
package com.gardatra.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.gardatra.ui.activity.integral.IntegralAddressActivity;
import com.gardatra.ui.activity.integral.IntegralEditAddressActivity;
import com.gardatra.ui.activity.web.IntegralWebActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener for the popup's minus, add and exchange buttons, and
 * FragmentBackHandler so that a back press can close the popup first.
 */
public class MarkFragment extends BaseFragment implements View.OnClickListener,FragmentBackHandler {

    /**
     * Endpoint paths appended to UrlUtil.getDataUrlHead(). The list path is followed by city id,
     * page and page size, and the address path by the member id; the exchange path is posted to as
     * it is.
     */
    private static final String INTEGRAL_URL="/rest/mallchange/changelist/";  //获取积分列表
    private static final String EXCHANGE_URL="/rest/mallchange/change";       //兑换商品
    private static final String GET_RECEIVE_ADDRESS="/rest/malldistrict/getdeliveraddress/";  //获取收货地址

    private Context mContext;
    private Gson gson;
    private List<IntegralBean> integralBeanList;
    private IntegralRecyclerAdapter adapter;
    private SpringView mSpringView;
    /**
     * Page number of the last requested list page, starting at 1. onRefresh resets it, onLoadmore
     * increments it before the request, and doLoadMore's error branch steps it back.
     */
    private int num=1;
    /**
     * Dimming layer shown behind the popup in showPopWindow and hidden again by the popup's
     * dismiss listener.
     */
    private View bg_drak;
    private View status_bar_content;


    private PopupWindow mPopupWindow; //弹出框
    private TextView tv_Receiver_No;      //收货人信息(无收货人)
    private TextView tv_Receiver_Name;          //收货人信息（收货人姓名显示）
    private TextView tv_Receicer_Phone;     //收货人信息（收货人手机号显示）
    private TextView tv_Receiver_Address;   //收货人信息（收货人地址显示）
    private TextView tv_Good_Title;         //积分商品名字
    private TextView tv_Good_Type;          //积分商品类型
    private TextView tv_Good_Points;        //积分商品积分
    private TextView pop_Goods_Count;       //积分商品数量
    private TextView pop_TotalPrice;      //兑换总积分

    private ImageView img_Good_Icon;        //积分商品图标
    private ImageButton pop_Goods_Count_Minus; //积分商品减少图标
    private ImageButton pop_Goods_Count_Add; //积分商品增加图标
    private Button pop_Button_Exchange;  //兑换商品
    private RelativeLayout rl_Address;



    /**
     * Receiver set by the address response or by onActivityResult. All three are null when no
     * default or chosen address exists, which isRight rejects.
     */
    private String receiver_name;       //收货人姓名
    private String receiver_phone;      //收货人手机号
    private String receiver_address;    //收货人地址
    /**
     * Item chosen in the adapter's exchange. The count buttons and doExchange read its price and
     * id, so they depend on exchange having run first.
     */
    private IntegralBean integral;  //积分商品类


    /**
     * True from showPopWindow until 200 ms after a dismissal (message 2), and cleared at once
     * after a successful exchange; onBackPressed reads it.
     */
    private boolean isShowPop=false;  //判断弹出框是否显示

    /**
     * Set by the address response from whether any address came back, and by onActivityResult; it
     * decides which screen the popup's address row opens.
     */
    private boolean haveAddress=false; //是否有收货地址

    //启动Address界面的requestCode
    private static final int REQUEST_CODE_EDIT_ADDRESS=0;
    /**
     * Request codes matched in onActivityResult: code 0 for the address list, code 1 for adding a
     * first address.
     */
    private static final int REQUEST_CODE_ADD_ADDRESS=1;

    /**
     * Handler created with the looper of the thread that builds the fragment. Message 0 re-enables
     * every item and message 1 disables every item, both rebinding the grid; message 2 clears
     * isShowPop.
     */
    @SuppressLint("HandlerLeak")

    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    for(IntegralBean bean:integralBeanList){
                        bean.setClickable(true);
                    }
                    // Items re-read their flag on bind, so the whole grid is rebound.
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    for(IntegralBean bean:integralBeanList){
                        bean.setClickable(false);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Reached 200 ms after a dismissal, so back presses in that window are still
                    // consumed by onBackPressed.
                    isShowPop=false;
                    break;
            }
        }
    };

    public static MarkFragment newInstance(){
        return new MarkFragment();
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View root=inflater.inflate(R.layout.fragment_mark,container,false);
        mContext=getContext();
        gson=new Gson();
        // The list and adapter are created before the RecyclerView is wired, because the adapter
        // keeps a reference to this same list and the refresh callbacks fill it.
        integralBeanList=new ArrayList<>();
        adapter=new IntegralRecyclerAdapter(mContext,integralBeanList);



        // The placeholder is shown on API 19 and hidden above it. On older versions its visibility
        // is left as laid out, and onResume repeats the same check.
        status_bar_content=root.findViewById(R.id.status_bar_content);
        /**********************状态栏占位：API 19 显示，更高版本隐藏****************************/
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        /*************************************************************************/
        LinearLayout mLayoutLocation=(LinearLayout)root.findViewById(R.id.title_bar_ll_location); //左上角 定位图标
        LinearLayout mLayoutBack=(LinearLayout)root.findViewById(R.id.title_bar_ll_back); //左上角 返回图标
        TextView mTextTitle=(TextView)root.findViewById(R.id.title_bar_tv_title); //标题

        mLayoutLocation.setVisibility(View.GONE);
        mLayoutBack.setVisibility(View.GONE);
        // 中间标题
        mTextTitle.setText("积分商城");
        mTextTitle.setTextSize(18);
        bg_drak=root.findViewById(R.id.bg_drak);

        /**************************RecyclerView*************************************************/
        RecyclerView mRecyclerView=(RecyclerView)(root.findViewById(R.id.fragment_mark_recyclerview));
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager manager=new GridLayoutManager(mContext,2, OrientationHelper.VERTICAL,false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext));


        //加载Springview
        mSpringView=(SpringView)root.findViewById(R.id.fragment_mark_springview);

        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        // onRefresh resets to page 1 and replaces the list. onLoadmore advances the page first, so
        // with pages of ten the third load-more pull requests page 4, items 31 to 40.
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                //刷新后从第一页重新分页
                num=1;
                doRefresh();

            }
            @Override
            public void onLoadmore() {
                num++;
                doLoadMore(num);
            }
        });
        // Starts the first refresh from code, which goes through onRefresh and so through
        // doRefresh. initPopupWindow follows, building the popup views that the address and count
        // code write into.
        mSpringView.callFresh();
        initPopupWindow();

        return root;
    }

    @Override
    public void onResume() {
        // Re-applies the status bar placeholder rule each time the fragment resumes.
        super.onResume();

        /**********************状态栏占位：API 19 显示，更高版本隐藏****************************/
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {

    }
    /**
     * Appends page _num of ten items for the current city. For example, page 3 for city id 5
     * requests .../changelist/5/3/10.
     */
    private void doLoadMore(int _num) {
        OkGo.<String>get(UrlUtil.getDataUrlHead()+INTEGRAL_URL+ CityUtil.getCityId(mContext)+"/"+_num+"/10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]",
                        // adds nothing. The pull footer is finished in both outcomes.
                        if(response.body().length()>2){

                            List<IntegralBean> list=gson.fromJson(response.body(),new TypeToken<List<IntegralBean>>(){}.getType());
                            // The adapter holds this same list, so adding to it and notifying is
                            // enough to show the new page.
                            integralBeanList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        mSpringView.onFinishFreshAndLoad();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Steps the page back only if no later load has changed num in the
                        // meantime. After page 3 fails, num is 2 and the next pull asks for page 3
                        // again.
                        if(num==_num){
                            num--;
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * Always asks for page 1 and, when the body holds items, replaces the whole list with them. An
     * empty or short body leaves the items already shown in place.
     */
    private void doRefresh() {
        OkGo.<String>get(UrlUtil.getDataUrlHead()+INTEGRAL_URL+ CityUtil.getCityId(mContext)+"/1/10")
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if(response.body().length()>2){

                        List<IntegralBean> list=gson.fromJson(response.body(),new TypeToken<List<IntegralBean>>(){}.getType());
                            if(integralBeanList.size()>0){
                                integralBeanList.clear();
                            }
                        integralBeanList.addAll(list);
                        adapter.notifyDataSetChanged();
                        }
                        mSpringView.onFinishFreshAndLoad();

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the spinner is stopped on error; the list and num stay as they
                        // were.
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }


    /**
     * Returning true consumes the back press to close the open popup; false lets the back press go
     * on as usual.
     */
    @Override
    public boolean onBackPressed() {
        if(isShowPop) {
            mPopupWindow.dismiss();
            return true;
        }else {
            return false;
        }
    }

    /**
     * Inner, non-static adapter, so it reads and writes the fragment's popup views and fields such
     * as integral. It holds the same list instance that the fragment fills.
     */
    class IntegralRecyclerAdapter extends RecyclerView.Adapter<IntegralRecyclerAdapter.IntegralViewHolder>{
        private LayoutInflater inflater;
        private Context mContext;
        private List<IntegralBean> integralBeanList;



        public IntegralRecyclerAdapter(Context mContext,List<IntegralBean> list) {
            this.mContext=mContext;
            this.integralBeanList= list;
            inflater=LayoutInflater.from(mContext);
            // Assigns the fragment's gson field, since the adapter has no gson of its own.
            gson=new Gson();
        }

        @Override
        public IntegralViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.item_integral_recyclerview,parent,false);
            return new IntegralViewHolder(view);

        }

        @Override
        public void onBindViewHolder(IntegralRecyclerAdapter.IntegralViewHolder holder, final int position) {
            // position is captured as final by the button's listener, so exchange looks the item
            // up again by that index when tapped.
            final IntegralBean bean=integralBeanList.get(position);
            holder.mTitle.setText(bean.getTitle());
            holder.mCount.setText(String.valueOf(bean.getPrice()));
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead()+bean.getImageUrl())
                    .placeholder(R.drawable.waitting)
                    .error(R.drawable.waitting)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
            // Mirrors the bean's clickable flag, set through mHandler, onto the row and the
            // button.
            if(bean.isClickable()){
                holder.mLayout.setClickable(true);
                holder.mButton.setClickable(true);
            }else {
                holder.mLayout.setClickable(false);
                holder.mButton.setClickable(false);
            }
            // The row opens the goods detail page in IntegralWebActivity with the item's url.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(mContext, IntegralWebActivity.class);
                    intent.putExtra("web_url",bean.getUrl());
                    intent.putExtra("title","商品详情");
                    mContext.startActivity(intent);
                }
            });
            holder.mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchange(position);
                }
            });
        }

        /**
         * Stores the item in integral and fills the popup's goods section. The total multiplies
         * the price by the count currently shown, which keeps its value from any earlier popup:
         * price 300 with count 2 shows 600积分. The popup itself appears only after the address
         * request succeeds.
         */
        private void exchange(int position) {
            integral=integralBeanList.get(position);

            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead()+integral.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Good_Icon);
            tv_Good_Title.setText(integral.getTitle());
            tv_Good_Type.setText("型号："+integral.getFeature());
            tv_Good_Points.setText(integral.getPrice()+"积分");
            pop_TotalPrice.setText(integral.getPrice()*Integer.parseInt(pop_Goods_Count.getText().toString().trim())+"积分");

            getReceiverAddress();


        }

        /**
         * Loads the member's delivery addresses, picks the default one for the receiver fields and
         * shows the popup. showPopWindow is called only from onSuccess, so a failed request leaves
         * the popup hidden.
         */
        private void getReceiverAddress() {    //获取收货地址
            OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_RECEIVE_ADDRESS+ UserInfoUtil.getMemberId(mContext))
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            ReceiverAddressBean bean=null;
                            // A non-empty body sets haveAddress even when no entry is marked as
                            // default.
                            if(response.body().length()>2) {
                                haveAddress=true;
                                List<ReceiverAddressBean> list = gson.fromJson(response.body(), new TypeToken<List<ReceiverAddressBean>>() {
                                }.getType());

                                // If several entries have isDefault 1, the last one wins. If none
                                // does, bean stays null and the popup shows the no-receiver text.
                                for (ReceiverAddressBean _bean : list) {
                                    if (_bean.getIsDefault() == 1) {
                                        bean = _bean;
                                    }
                                }
                            }else {
                                haveAddress=false;
                            }
                            // Clearing the receiver fields here keeps an address from an earlier
                            // popup from being submitted with this one.
                            if(bean==null){
                                receiver_name=null;
                                receiver_phone=null;
                                receiver_address=null;
                                tv_Receiver_No.setVisibility(View.VISIBLE);
                                tv_Receiver_Name.setVisibility(View.GONE);
                                tv_Receicer_Phone.setVisibility(View.GONE);
                                tv_Receiver_Address.setVisibility(View.GONE);
                            }else {
                                receiver_name=bean.getName();
                                receiver_phone=bean.getMp();
                                receiver_address=bean.getDistrict()+bean.getDetailAddress();
                                tv_Receiver_Name.setText("收货人："+receiver_name);
                                tv_Receicer_Phone.setText(receiver_phone);
                                //设置显示的最大长度
                                String showAddress=receiver_address;
                                // Addresses longer than 28 characters show their first 26 plus an
                                // ellipsis, so 30 characters become 29 on screen. receiver_address
                                // keeps the full text for submission.
                                if(showAddress.length()>28){
                                    showAddress=showAddress.substring(0,26)+"...";
                                }
                                tv_Receiver_Address.setText("收货地址："+showAddress);
                                tv_Receiver_No.setVisibility(View.GONE);
                                tv_Receiver_Name.setVisibility(View.VISIBLE);
                                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                                tv_Receiver_Address.setVisibility(View.VISIBLE);
                            }
                            // Shown in both branches, so the user can add or pick an address from
                            // inside the popup.
                            showPopWindow();

                        }
                    });
        }

        @Override
        public int getItemCount() {
            return integralBeanList.size();
        }

        /**
         * Caches the cell's views: row layout, image, title, price text and exchange button.
         */
        class IntegralViewHolder extends RecyclerView.ViewHolder{
            RelativeLayout mLayout;
            ImageView mImg;
            TextView mTitle;
            TextView mCount;
            Button mButton;
            public IntegralViewHolder(View itemView) {
                super(itemView);
                mLayout=(RelativeLayout)itemView.findViewById(R.id.rl_item_layout);
                mImg=(ImageView)itemView.findViewById(R.id.integral_gridview_img);
                mTitle=(TextView)itemView.findViewById(R.id.integral_titile_txt);
                mCount=(TextView)itemView.findViewById(R.id.integral_count_txt);
                mButton=(Button)itemView.findViewById(R.id.integral_btn);
            }
        }
    }

    /**
     * Checks the receiver before an order: all three fields non-null, a name of 2 to 6 characters,
     * a phone accepted by UserInfoUtil.isMobilesPhoneNum, and an address of at least 10
     * characters. Each failure shows the same toast pointing to the edit screen and returns false;
     * for example, a one-character name fails the first check.
     */
    private boolean isRight() {
        if(receiver_name !=null&&receiver_phone !=null&&receiver_address !=null) {
            if(receiver_name.length()<2||receiver_name.length()>6){
                toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

                return false;
            }


            if (!UserInfoUtil.isMobilesPhoneNum(receiver_phone)) {
                toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

                return false;
            }

            if (receiver_address.length() < 10) {
                toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

                return false;
            }
        }else {
            toastUtil.setMessage(mContext, "请点击[编辑]进入[修改地址]界面完善信息", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    /**
     * Builds the popup once: it fills the width, wraps its height and is created not focusable.
     * Every popup view used elsewhere is looked up here, so this must run before exchange or
     * onActivityResult touch them.
     */
    private void initPopupWindow(){
        View localView=LayoutInflater.from(mContext).inflate(R.layout.pop_integral_exchange,null);
        mPopupWindow=new PopupWindow(localView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);

        rl_Address=(RelativeLayout)localView.findViewById(R.id.popwindow_address_layout);
        tv_Receiver_No=(TextView)localView.findViewById(R.id.popwindow_no_address);
        tv_Receiver_Name=(TextView)localView.findViewById(R.id.popwindow_address_name);
        tv_Receicer_Phone=(TextView)localView.findViewById(R.id.popwindow_address_phone);
        tv_Receiver_Address=(TextView)localView.findViewById(R.id.popwindow_address_detail);
        img_Good_Icon=(ImageView)localView.findViewById(R.id.popwindow_detial_layout_img);
        tv_Good_Title=(TextView)localView.findViewById(R.id.popwindow_detial_layout_title);
        tv_Good_Type=(TextView)localView.findViewById(R.id.popwindow_detial_layout_type);
        tv_Good_Points=(TextView)localView.findViewById(R.id.popwindow_detail_layout_count);
        pop_Goods_Count_Minus=(ImageButton) localView.findViewById(R.id.popwindow_count_layout_imgbtn_minus);
        pop_Goods_Count=(TextView)localView.findViewById(R.id.popwindow_count_layout_count);
        pop_Goods_Count_Add=(ImageButton) localView.findViewById(R.id.popwindow_count_layout_imgbtn_add);
        pop_Button_Exchange=(Button) localView.findViewById(R.id.popwindow_button_exchange);
        pop_TotalPrice=(TextView)localView.findViewById(R.id.popwindow_points);




        mPopupWindow.setContentView(localView);
        mPopupWindow.setOutsideTouchable(true);

        // Each dismissal hides the dim layer, re-enables all grid items at once, and clears
        // isShowPop 200 ms later through mHandler.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_drak.setVisibility(View.GONE);
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessageDelayed(2,200);

            }
        });

        rl_Address.setOnClickListener(new View.OnClickListener() {
            // One Intent instance is kept by the listener and retargeted on each tap.
            private Intent intent=new Intent();
            @Override
            public void onClick(View v) {
                // With addresses on file, the list screen opens with IsMine false under request
                // code 0. Otherwise the edit screen opens in add mode as the first address under
                // request code 1.
                if(haveAddress) {
                    intent.setClass(mContext, IntegralAddressActivity.class);
                    intent.putExtra("IsMine",false);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
                }else {
                    intent.setClass(mContext, IntegralEditAddressActivity.class);
                    intent.putExtra("isAdd",true);
                    intent.putExtra("isFirst",true);
                    startActivityForResult(intent, REQUEST_CODE_ADD_ADDRESS);
                }
            }
        });


        // These three buttons are routed to the fragment's onClick.
        pop_Goods_Count_Minus.setOnClickListener(this);
        pop_Goods_Count_Add.setOnClickListener(this);
        pop_Button_Exchange.setOnClickListener(this);

    }
    /**
     * Shows the dim layer and places the popup at the bottom. A freshly inflated fragment_mark
     * view is passed only as the anchor argument of showAtLocation.
     */
    private void showPopWindow(){
        bg_drak.setVisibility(View.VISIBLE);
        View localview=LayoutInflater.from(mContext).inflate(R.layout.fragment_mark, null);
        mPopupWindow.showAtLocation(localview, Gravity.BOTTOM,0,0);
        isShowPop=true;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.popwindow_count_layout_imgbtn_minus:
                // The minus button lowers the count only while it is above 1. Totals use the
                // stored item's price: price 200 at count 3 goes to count 2 and 400积分.
                int count=Integer.parseInt(pop_Goods_Count.getText().toString().trim());
                if(count>1) {
                    count--;
                }
                pop_Goods_Count.setText(count + "");
                pop_TotalPrice.setText(integral.getPrice()*count+"积分");

                break;
            case R.id.popwindow_count_layout_imgbtn_add:
                // The add button has no upper limit: count 4 becomes 5, and the total becomes five
                // times the price.
                Log.e("TAG",pop_Goods_Count.getText().toString().trim());
                int _count=Integer.parseInt(pop_Goods_Count.getText().toString().trim());
                pop_Goods_Count.setText((_count + 1) + "");
                pop_TotalPrice.setText(integral.getPrice()*(_count + 1)+"积分");
                break;
            // Ordering asks for confirmation first, naming the goods title; only the positive
            // button calls doExchange.
            case R.id.popwindow_button_exchange:   //点击兑换
                AlertDialog dialog=new AlertDialog.Builder(mContext)
                        .setMessage("是否要兑换当前商品（"+tv_Good_Title.getText()+")")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doExchange();

                            }
                        }).setNegativeButton("否",null).show();
                break;

        }

    }

    /**
     * Runs only after isRight passes. It fills an IntegralExchangeCommitBean from the city, the
     * user's phone, a new order id from UserInfoUtil, the shown count, the item id and the
     * receiver fields, and posts it as JSON in the formData form field.
     */
    private void doExchange() {
        if(isRight()) {
            IntegralExchangeCommitBean bean = new IntegralExchangeCommitBean();

            // The city id string must parse as an int here, while the receiver city id is sent as
            // the string itself.
            bean.setCityId(Integer.parseInt(CityUtil.getCityId(mContext)));
            bean.setId(UserInfoUtil.createOrderId());
            bean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
            bean.setNum(Integer.valueOf(pop_Goods_Count.getText().toString().trim()));
            bean.setEid(1);
            bean.setProductId(Integer.valueOf(integral.getId()));
            bean.setReceiverAddress(receiver_address);
            bean.setReceiverCityId(CityUtil.getCityId(mContext));
            bean.setReceiverMp(receiver_phone);
            bean.setReceiverName(receiver_name);
            OkGo.<String>post(UrlUtil.getDataUrlHead() + EXCHANGE_URL)
                    .tag(mContext)
                    .params("formData", gson.toJson(bean))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult result=gson.fromJson(response.body(),HBDriverResult.class);
                            // A code of "1" counts as success: the server's message is shown, the
                            // popup is dismissed and isShowPop is cleared at once. Any other code
                            // shows the message and leaves the popup open.
                            if(result.getCode().equals("1")){
                                //操作成功--》提交订单
                                toastUtil.setMessage(mContext,result.getDesc(), R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();

                                mPopupWindow.dismiss();
                                isShowPop=false;
                            }else {
                                toastUtil.setMessage(mContext,result.getDesc(), R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

        }


    }

    /**
     * Takes the receiver chosen in the address screens, passed as a serialized ReceiverAddressBean
     * under AddressEntity, and shows it in the popup the same way the address response does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("TAG","resultCode:"+resultCode);
        if(requestCode==REQUEST_CODE_EDIT_ADDRESS){
            // Result code 1 with data means an address was chosen. RESULT_OK without data clears the
            // receiver; the address row still opens the list, which can add one. Backing out
            // before the list has loaded keeps the receiver.
            if(resultCode==1&&data!=null) {
                haveAddress = true;
                ReceiverAddressBean bean = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                receiver_name = bean.getName();
                receiver_phone = bean.getMp();
                // The full district plus detail text is kept for submission; only the shown copy
                // is cut at 28 characters.
                receiver_address = bean.getDistrict() + bean.getDetailAddress();
                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);
                String showAddress = receiver_address;
                if (showAddress.length() > 28) {
                    showAddress = showAddress.substring(0, 26) + "...";
                }
                tv_Receiver_Address.setText("收货地址：" + showAddress);
                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            }else if (resultCode == Activity.RESULT_OK) {
                receiver_name=null;
                receiver_phone=null;
                receiver_address=null;
                tv_Receiver_No.setVisibility(View.VISIBLE);
                tv_Receiver_Name.setVisibility(View.GONE);
                tv_Receicer_Phone.setVisibility(View.GONE);
                tv_Receiver_Address.setVisibility(View.GONE);
            }
        }
        // Adding a first address updates the receiver only when that screen returns code 1 with
        // data; other results change nothing.
        if (requestCode==REQUEST_CODE_ADD_ADDRESS) {
            if (resultCode == 1 && data != null) {
                haveAddress = true;
                ReceiverAddressBean bean = (ReceiverAddressBean) data.getSerializableExtra("AddressEntity");
                receiver_name = bean.getName();
                receiver_phone = bean.getMp();
                receiver_address = bean.getDistrict() + bean.getDetailAddress();
                tv_Receiver_Name.setText("收货人：" + receiver_name);
                tv_Receicer_Phone.setText(receiver_phone);
                String showAddress = receiver_address;
                if (showAddress.length() > 28) {
                    showAddress = showAddress.substring(0, 26) + "...";
                }
                tv_Receiver_Address.setText("收货地址：" + showAddress);
                tv_Receiver_No.setVisibility(View.GONE);
                tv_Receiver_Name.setVisibility(View.VISIBLE);
                tv_Receicer_Phone.setVisibility(View.VISIBLE);
                tv_Receiver_Address.setVisibility(View.VISIBLE);
            }
        }
    }
}
