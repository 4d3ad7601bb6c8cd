/*
 * Shows the user's saved plate numbers with their stored violation-query results, and adds,
 * deletes and opens them. wfcxUtil supplies two index-aligned lists: wfcx_CarNums and wfcxResults.
 * The adapter is built over those same list objects, so onResume and onActivityResult clear and
 * refill them in place and then notify it. Adding a plate goes through WFCXAddCarActivity with a
 * result. A banner ad is fetched over HTTP and handed to a Handler for display. Two shortcut tiles
 * ask the server for access before opening their screens.
 */
package com.gardatra.ui.activity.home.wfcx;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.WFCXHomeAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.control.util.WFCXUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.model.WFCXResult;
import com.gardatra.ui.activity.home.jnfk.JNFKActivty;
import com.gardatra.ui.activity.home.yyjc.JianCheInfoActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WFCXActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

    public static final String TAG = WFCXActivity.class.getSimpleName();

    /**
     * Used both as the request code and as the result code that WFCXAddCarActivity must return
     * before the list is reloaded.
     */
    private static final int ADD_CAR = 100;
    /**
     * Service type ids placed in the access-check URL path for the two shortcut tiles.
     */
    private static final int TYPE_JNFK = 10;
    private static final int TYPE_YYJC = 12;
    private static final String ACCESS_URL = "/rest/app/access/";

    private View status_bar_content;
    private Button mBtn_Add_Car;
    private ListView mListView_Record;
    private ImageView mImg_Ad_Top;
    private Context mContext;
    //数据  gson
    private Gson gson = null;
    private WFCXUtil wfcxUtil = null;
    /**
     * Plate strings, index-aligned with wfcxResults; position i in the ListView refers to element
     * i of both lists.
     */
    private List<String> wfcx_CarNums = null;
    private List<WFCXResult> wfcxResults = null;
    private WFCXHomeAdapter adapter = null;
    /**
     * Ad slot id sent as the last path segment of the banner request.
     */
    private int ad_Id = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        wfcxUtil = new WFCXUtil(this,gson);
        wfcx_CarNums = new ArrayList<>();
        wfcxResults = new ArrayList<>();
        // Replaces the freshly created list with the one wfcxUtil returns. The adapter and all
        // later clear/addAll calls work on that returned list.
        wfcx_CarNums = wfcxUtil.getRecordCarNums();
        // The adapter is only created when stored plates exist; initView attaches it only if it is
        // non-null.
        if(wfcx_CarNums != null){
            wfcxResults = wfcxUtil.getWFCXResults();
            adapter = new WFCXHomeAdapter(this,wfcxResults,wfcx_CarNums);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_wfcx);
        //初始化标题
        initTitleBar();
        mImg_Ad_Top = (ImageView)findViewById(R.id.wfcx_img_ad);
        mListView_Record = (ListView) findViewById(R.id.wfcx_listview_record);
        if(adapter != null){
            mListView_Record.setAdapter(adapter);
        }
        //点击列表项进入详情
        mListView_Record.setOnItemClickListener(this);
        mListView_Record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG,"onItemLongClick: ");
                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除该查询记录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The plate is read before the two removals, so storage is deleted
                                // by the right key. Both lists are then trimmed at the same
                                // position to stay aligned for the adapter.
                                wfcxUtil.deleteRecordByCarNum(wfcx_CarNums.get(position));
                                wfcx_CarNums.remove(position);
                                wfcxResults.remove(position);
                                adapter.notifyDataSetChanged();
                                toastUtil.setMessage(mContext,"删除成功",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton("否",null).show();
                // Returning true consumes the long press, so the short-click handler does not also
                // open the detail screen.
                return true;
            }
        });
        mBtn_Add_Car = (Button)findViewById(R.id.wfcx_button_add);

        //添加车辆  先判断是否登录   后判断车辆数量
        mBtn_Add_Car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已经登录
                if(UserInfoUtil.isLogin(mContext)){
                    startActivityForResult(new Intent(WFCXActivity.this,WFCXAddCarActivity.class),ADD_CAR);
                }else{  //未登录
                    // A guest with 0–2 saved plates goes straight to the add screen. With 3 or
                    // more (for example size 3 > 2), the guest is offered the login screen
                    // instead.
                    if(wfcx_CarNums.size() > 2){
                        new android.app.AlertDialog.Builder(mContext)
                                .setMessage("您还没有登录，是否现在登录？")
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    }
                                })
                                .setNegativeButton("否", null)
                                .show();
                    }else{
                        startActivityForResult(new Intent(WFCXActivity.this,WFCXAddCarActivity.class),ADD_CAR);
                    }

                }
            }
        });

        //获取广告条信息
        getAdInfoById(CityUtil.getCityId(mContext),ad_Id);

        ((LinearLayout) findViewById(R.id.ll_new_home_jnfk)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_new_home_yyjc)).setOnClickListener(this);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder view is hidden above KITKAT and shown on exactly KITKAT. Below KITKAT
        // its layout visibility is left unchanged; onResume repeats the same check.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) this.findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) this.findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) this.findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("违法查询");
        tv_title.setTextSize(18f);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard tied to this window before the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView ().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from the add screen with result ADD_CAR reloads the lists. A cancelled add
        // leaves the current display unchanged.
        if(requestCode == ADD_CAR && resultCode == ADD_CAR){
            //清空显示
            wfcx_CarNums.clear();
            wfcxResults.clear();
            //添加车辆后重新获取
            wfcx_CarNums.addAll(wfcxUtil.getRecordCarNums());
            wfcxResults.addAll(wfcxUtil.getWFCXResults());
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this,WFCXDetailActivity.class);
        // The first character of a stored plate is sent as cityShortName and the remainder as
        // carNum. For example, "AB123" sends "A" and "B123".
        intent.putExtra("cityShortName",wfcx_CarNums.get(position).substring(0,1));
        intent.putExtra("carNum",wfcx_CarNums.get(position).substring(1));
        startActivity(intent);
    }

    /**
     * 获取广告条信息
     * @param cityId 城市id
     * @param id 广告位id
     */
    private void getAdInfoById(String cityId,int id){
        // Builds URLs like head + "/rest/ad/{cityId}/5". The response body is parsed with Gson and
        // passed to the handler as the message object.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+"/rest/ad/"+cityId +"/"+id)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AdBean adBean = gson.fromJson(response.body(),AdBean.class);
                        Message msg = Message.obtain();
                        msg.obj = adBean;
                        handler.sendMessage(msg);
                    }
                });
    }

    /**
     * Built with no Looper argument, so messages run on the looper of the thread that creates the
     * activity. That is where the ImageView is updated.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AdBean bean = (AdBean) msg.obj;
            // The image URL is the picture host prefix plus the bean's relative path. The banner
            // click opens the bean's web URL in MyPrimWebActivity with an empty title.
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead()+bean.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImg_Ad_Top);
            mImg_Ad_Top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url",bean.getWebUrl());
                    intent.putExtra("title","");
                    startActivity(intent);
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);    // KITKAT
        }


        //百度统计数据
        StatService.onPageStart(this,"违法查询");
        //清空显示
        wfcx_CarNums.clear();
        wfcxResults.clear();
        //重新获取
        wfcx_CarNums.addAll(wfcxUtil.getRecordCarNums());
        wfcxResults.addAll(wfcxUtil.getWFCXResults());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //百度统计数据
        StatService.onPageEnd(this,"违法查询");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_new_home_jnfk:
                // Requests head + "/rest/app/access/10/{cityId}". A result code of "1" opens
                // JNFKActivty. Any other code shows the server's desc text, and a network failure
                // shows a generic error toast.
                OkGo.<String>get(UrlUtil.getDataUrlHead()+ACCESS_URL + TYPE_JNFK + "/" + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                if(hbDriverResult.getCode().equals("1")){
                                    mContext.startActivity(new Intent(mContext,JNFKActivty.class));
                                }else{
                                    toastUtil.setMessage(mContext,hbDriverResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toastUtil.setMessage(mContext,"网络异常，请稍后再试",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.ll_new_home_yyjc:
                // Same access check as the tile above, but with type 12 in the path, and a success
                // opens JianCheInfoActivity.
                OkGo.<String>get(UrlUtil.getDataUrlHead()+ACCESS_URL + TYPE_YYJC + "/" + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                if(hbDriverResult.getCode().equals("1")){
                                    mContext.startActivity(new Intent(mContext,JianCheInfoActivity.class));
                                }else{
                                    toastUtil.setMessage(mContext,hbDriverResult.getDesc(),R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                toastUtil.setMessage(mContext,"网络异常，请稍后再试",R.layout.custom_toast_layout,R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }

    }
}
