/*
 * Lists the people the current user has invited. The user's phone number is sent to the
 * invite-details endpoint, and the reply's count and rows fill a counter label and a RecyclerView
 * through a list shared with the adapter. The first load and pull-to-refresh both go through
 * doRefresh. Each response path stops the refresh spinner and sets the loading layout to Success
 * or Error. The title-bar button opens an SMS share board with an invite text, and the gift image
 * opens the gift-exchange screen with the last received count.
 */
package com.gardatra.ui.activity.home.huodong;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.huodong.adapter.HuoDongDetailsAdapter;
import com.gardatra.ui.activity.home.huodong.model.YaoQingDetailsBean;
import com.gardatra.ui.activity.mine.GiftExchangeActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class HuoDongDetailsActivity extends BaseActivity {

    private RecyclerView recycler_huodong_details;
    /**
     * The same list object is handed to the adapter and refilled in place on each successful
     * response.
     */
    private List<YaoQingDetailsBean.DataBean> list=new ArrayList<>();
    private HuoDongDetailsAdapter huoDongDetailsAdapter;
    private static final String GET_HUODONG_DETAILS = "/api/invite/inviteDetails";
    private Gson gson;
    private Context mContext;
    private LoadingLayout loadingLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private static final int PAGE_SIZE = 15;
    private TextView tv_Title_Top,huodong_yaoqing_num;
    private LinearLayout ll_Close;
    private ImageView duihuanlibao;
    /**
     * Starts at "0" and becomes the received count after a successful load. A tap on the gift
     * image before any response passes "0".
     */
    private String num="0";
    @Override
    protected void initData() {
        // mContext doubles as the OkGo tag for the details request.
        mContext = HuoDongDetailsActivity.this;
        gson = new Gson();
    }
    @Override
    protected void initView() {
        setContentView(R.layout.activity_huodong_details);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout titlebar_location= (LinearLayout) findViewById(R.id.title_bar_ll_location);
        titlebar_location.setVisibility(View.GONE);
        ll_Close= (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_Func= (LinearLayout) findViewById(R.id.title_bar_ll_function);
        TextView tv_Func= (TextView) findViewById(R.id.title_bar_tv_function);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("活动邀请详情");
        ll_Func.setVisibility(View.VISIBLE);
        tv_Func.setText("我要邀请");

        recycler_huodong_details = (RecyclerView) findViewById(R.id.recycler_huodong_details);
        huodong_yaoqing_num = (TextView) findViewById(R.id.huodong_yaoqing_num);
        // The adapter gets the shared list, so clearing and refilling it changes the displayed
        // rows once setList is called.
        huoDongDetailsAdapter=new HuoDongDetailsAdapter(HuoDongDetailsActivity.this,list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(HuoDongDetailsActivity.this);
        //设置布局管理器
        recycler_huodong_details.setLayoutManager(layoutManager);
        //设置Adapter
        recycler_huodong_details.setAdapter(huoDongDetailsAdapter);
        // Turns off nested scrolling for the RecyclerView, so it does not pass scroll events to
        // nested-scrolling parents.
        recycler_huodong_details.setNestedScrollingEnabled(false);

        ll_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_Func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike BuySuccessActivity, the ShareAction is not stored, so nothing closes its
                // board on a configuration change.
                new ShareAction(HuoDongDetailsActivity.this).setDisplayList(SHARE_MEDIA.SMS).setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The invite code is the user's phone number, as on the purchase success
                        // screen.
                        new ShareAction(HuoDongDetailsActivity.this).setPlatform(share_media).setCallback(umShareListener)
                                .withText("我在这里养车一年只需几百元钱，平台式服务模式，省钱更省心，邀请好友参与活动更有现金奖励！省到就是赚到，一起来赚钱呀。邀请码"+ UserInfoUtil.getUserPhoneNum(HuoDongDetailsActivity.this)+" 详情点击：http://app.appurl.cc/11714570")
                                .share();
                    }
                }).open();
            }
        });
        duihuanlibao= (ImageView) findViewById(R.id.duihuanlibao);

        // Both views must be assigned before doRefresh() below, because every callback path calls
        // methods on them.
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }
        });

        // The request is asynchronous, so the Loading status set next appears first and is
        // replaced when a callback runs.
        doRefresh();
        loadingLayout.setStatus(LoadingLayout.Loading);

        duihuanlibao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count travels as the string extra "num", e.g. a count of 4 gives "4".
                startActivity(new Intent(HuoDongDetailsActivity.this, GiftExchangeActivity.class).putExtra("num",""+num));
            }
        });


    }

    /**
     * Each refresh reloads the full list. No paging parameters are sent.
     */
    private void doRefresh() {
        getHuodongDetails();
    }

    private void doLoadMore(int page) {
    }

    private void setDatas(boolean isRefresh, List data) {
    }
    /**
     * GET with the user's phone as the only parameter, tagged with mContext.
     */
    private void getHuodongDetails(){
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead()+GET_HUODONG_DETAILS)
                .params("phone", UserInfoUtil.getUserPhoneNum(HuoDongDetailsActivity.this))
                .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                YaoQingDetailsBean yaoQingDetailsBean=new Gson().fromJson(response.body(),YaoQingDetailsBean.class);
                // All three branches end by stopping the spinner and showing Success. Only the one
                // with a non-null count updates the label, num and the list.
                if (yaoQingDetailsBean.isSuccess()){
                    if (yaoQingDetailsBean.getCount()!=null){
                        // Clearing before addAll makes a refresh replace the rows instead of
                        // appending them to the previous result.
                        if (list.size()!=0){
                            list.clear();
                        }
                        // The label appends 人 to the count, e.g. 3 becomes "3人".
                        huodong_yaoqing_num.setText(yaoQingDetailsBean.getCount().getNum()+"人");
                        num=yaoQingDetailsBean.getCount().getNum()+"";
                        list.addAll(yaoQingDetailsBean.getData());
                        // Re-passes the same shared list so the adapter redraws with the new
                        // contents.
                        huoDongDetailsAdapter.setList(list);
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }else {
                        swipeRefreshLayout.setRefreshing(false);
                        loadingLayout.setStatus(LoadingLayout.Success);
                    }
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                swipeRefreshLayout.setRefreshing(false);
                // Only a network or HTTP failure shows the error state. An unsuccessful reply
                // still shows Success with the old rows.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * Given to each platform-specific share; only onResult acts, logging the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        //分享成功回调
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
        }

        //分享失败回调
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        //分享取消回调
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}
