/*
 * Shows the car models under one brand picked on the brand list, and routes a tapped model
 * according to the caller's "from" code. initData reads the brand name, brand id and from code
 * from the launching intent and builds the list and adapter that initView then wires into the
 * RecyclerView. initView fetches the models for that brand and the current city with OkGo. It
 * flattens the response into the shared list and switches the LoadingLayout between loading,
 * success, empty and error. A tap either broadcasts the choice back to WYMCStepActivity or opens
 * one of two model screens.
 */
package com.gardatra.ui.activity.home.wscs.wscx_chose_car_type;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSCarTypeChildAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InfoBean;
import com.gardatra.model.WSCSCarChildBean;
import com.gardatra.ui.activity.home.escsc.WYMCStepActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.divider.TitleItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class CarTypeChildActivity extends BaseActivity{

    private View status_bar_content;
    private LoadingLayout loadingLayout;

    /**
     * Rows on screen, shared by the adapter and TitleItemDecoration; it is only appended to, never
     * reassigned, so both keep seeing the loaded rows.
     */
    private List<InfoBean> childBeanList;

    private String name;
    private String id;
    /**
     * Caller code compared with CarTypeMainActivity.WYMC, PK and NORMAL; a missing extra gives 0,
     * which is NORMAL.
     */
    private int from;

    private RecyclerView recyclerView;

    private Context mContext;
    private static final String GET_CHILD_CAR_TYPE_URL="/rest/auto/getlist/";

    private WSCSCarTypeChildAdapter adapter;

    private Gson gson;
    @Override
    protected void initData() {
        mContext=this;
        gson=new Gson();
        from = getIntent().getIntExtra("from",0);
        name = getIntent().getStringExtra("BrandName");
        id = getIntent().getStringExtra("BrandId");

        // The list and adapter must exist here because initView attaches the decoration, click
        // listener and adapter that are built on them.
        childBeanList=new ArrayList<InfoBean>();

        adapter=new WSCSCarTypeChildAdapter(mContext,childBeanList);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_type_child);
        initTitleBar();
        loadingLayout= (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("暂无该车型");

        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);

        //初始化recyclerview
        LinearLayoutManager linearManager=new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearManager);

        recyclerView.addItemDecoration(new TitleItemDecoration(this, childBeanList));
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL));

        adapter.setOnItemClickListener(new WSCSCarTypeChildAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes childBeanList, the same list the adapter draws, so the tapped
                // row and the bean match.
                InfoBean infoBean = childBeanList.get(position);

                // Broadcasts the brand id from the intent, together with the tapped model's name
                // and top id, under WYMCStepActivity's CUSTOM_ACTION with Flag WYMC_CAR_TYPE. It then closes the
                // brand list and this screen.
                if(from==CarTypeMainActivity.WYMC){//外业勘察中的车辆型号

                    Intent broadcast=new Intent();
                    broadcast.setAction(WYMCStepActivity.CUSTOM_ACTION);
                    broadcast.putExtra("Flag", WYMCStepActivity.WYMC_CAR_TYPE);
                    broadcast.putExtra("BrandName", infoBean.getName());
                    broadcast.putExtra("BrandId", id);
                    broadcast.putExtra("ModelId", infoBean.getTopId());
                    sendBroadcast(broadcast); //发送广播
                    //关闭选车主页面
                    ActManager.getAppManager().finishActivity(CarTypeMainActivity.class);

                    CarTypeChildActivity.this.finish();
                }else if(from==CarTypeMainActivity.PK){//车辆PK=车辆型号
                    // Opens the model list with the tapped model's name and top id; this screen is
                    // not finished, so back returns here.
                    Intent intent = new Intent(mContext,CarTypeModelListActivity.class);
                    intent.putExtra("BrandName",infoBean.getName());
                    intent.putExtra("ModelId",infoBean.getTopId());
                    startActivity(intent);
                }else if(from==CarTypeMainActivity.NORMAL){//普通情况下选车型查询车辆里面信息
                    // Only the top id is passed on this path. A from value outside the three codes
                    // makes the tap do nothing.
                    Intent intent = new Intent(mContext, CarTypeModelActivity.class);
                    intent.putExtra("ModelId",infoBean.getTopId());
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        loadingLayout.setStatus(LoadingLayout.Loading);
        // The path ends in the brand id and the city id from CityUtil; for example brand id 15 in
        // city 3 gives /rest/auto/getlist/15/3 after the data URL head.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_CHILD_CAR_TYPE_URL+id+"/"+ CityUtil.getCityId(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body of two characters or fewer, such as an empty JSON array "[]", counts as
                // no models and shows the empty text set in initView.
                if(response.body().length()>2){
                    // This local list shadows the field, which is why the loop below writes to
                    // CarTypeChildActivity.this.childBeanList.
                    List<WSCSCarChildBean> childBeanList = gson.fromJson(response.body(),new TypeToken<List<WSCSCarChildBean>>(){}.getType());

                    for(WSCSCarChildBean bean:childBeanList){
                        for(WSCSCarChildBean.BrandListBean listBean:bean.getBrandList()){
                            // Each parsed group holds a brandList; every entry becomes one row
                            // with its picture, name, id as text, initial, the group name after
                            // two spaces, and a price label made of low price, hyphen, high price
                            // and 万.
                            CarTypeChildActivity.this.childBeanList.add(new InfoBean(listBean.getPic(),listBean.getName(),String.valueOf(listBean.getId()),listBean.getInitial(),"  "+bean.getName(),String.valueOf(listBean.getLowPrice())+"-"+String.valueOf(listBean.getHighPrice())+"万"));
                        }
                    }
                    // Rows are appended without clearing the list, so every successful response
                    // adds to what is already shown.
                    adapter.notifyDataSetChanged();
                    loadingLayout.setStatus(LoadingLayout.Success);
                }else{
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

    private void initTitleBar() {
        status_bar_content= findViewById(R.id.status_bar_content);
        // The placeholder above the title bar is hidden above KITKAT and shown on exactly KITKAT;
        // on older versions its layout default is kept.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout tb_location= (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout tb_back= (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tb_title= (TextView) findViewById(R.id.title_bar_tv_title);
        tb_location.setVisibility(View.GONE);
        tb_back.setVisibility(View.VISIBLE);
        // The title is the brand name passed in by the brand list.
        tb_title.setText(name);
        tb_title.setTextSize(18);

        tb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before closing so it does not stay up over the previous
                // screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                CarTypeChildActivity.this.finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the placeholder rule from initTitleBar, which must already have assigned
        // status_bar_content.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
