/*
 * Lists the user's vehicle-inspection coupons for the current city and lets the user pick one to
 * hand back to the calling screen. initData builds the shared list and adapter and starts the list
 * request. initView then binds that adapter, so initData has to run first. The list response
 * either fills the shared list and shows the ListView, or, when it is empty, shows a panel whose
 * button claims a coupon through getQuan, which reloads the list on success. Tapping an item
 * returns that coupon's fields with result code 3 and closes the screen.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.JianCheQuanAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MemberJianCheQuanBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

//检车优惠券
public class JianCheQuanActivity extends BaseActivity {

    private Context mContext;
    /**
     * Backing list owned by the activity and shared with the adapter. It is filled in place so the
     * adapter sees each refresh.
     */
    private List<MemberJianCheQuanBean> memberJianCheQuanBeanList;
    private JianCheQuanAdapter adapter;
    private Gson gson;
    private View status_bar_content;

    private ListView mListView;
    private RelativeLayout mRl_Get_Quan;
    private Button mBtn_Get_Quan;
    /**
     * Result code the caller receives together with the chosen coupon's fields.
     */
    private static final int RESULT_CODE = 3;
    /**
     * Value of the caller's "Flag" extra, sent as the last path segment of the list request.
     */
    private String flag;


    //领取检车券的接口（UrlUtil.getDataUrlHead()+GET_QUAN_URL）
    //参数1：userPhoneNum
    private static final String GET_QUAN_URL = "/rest/coupon/checkcar/receive/";

    //获取检车券列表的接口（UrlUtil.getDataUrlHead()+GET_QUAN_LIST_URL）
    //参数1：城市id
    //参数2：userPhoneNum 用户手机号
    //参数3：flag
    private static final String GET_QUAN_LIST_URL = "/rest/coupon/checkcar/listbytype/";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        memberJianCheQuanBeanList = new ArrayList<>();
        adapter = new JianCheQuanAdapter(mContext,memberJianCheQuanBeanList);
        flag = getIntent().getStringExtra("Flag");
        getData();
    }

    /**
     * Requests the list at head + list path + cityId/phone/flag. The callback touches mListView
     * and mRl_Get_Quan, which initView assigns.
     */
    private void getData(){
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_QUAN_LIST_URL + CityUtil.getCityId(mContext)
                +  "/" + UserInfoUtil.getUserPhoneNum(mContext) + "/"+ flag)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no coupons
                        // and shows the claim panel instead of the list. Longer bodies are parsed
                        // as a JSON array of coupons.
                        if (response.body().length()>2){
                            List<MemberJianCheQuanBean> memberJianCheQuanBeans = gson.fromJson(response.body(),
                                    new TypeToken<List<MemberJianCheQuanBean>>()
                                    {}.getType());
                            // Clearing before addAll makes a reload after a claim replace the old
                            // entries rather than append duplicates.
                            if (memberJianCheQuanBeanList.size() > 0){
                                memberJianCheQuanBeanList.clear();
                            }
                            memberJianCheQuanBeanList.addAll(memberJianCheQuanBeans);
                            adapter.notifyDataSetChanged();
                            mListView.setVisibility(View.VISIBLE);
                            mRl_Get_Quan.setVisibility(View.GONE);
                        }else{
                            mRl_Get_Quan.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jian_che_quan);
        initTitleBar();

        mListView = findViewById(R.id.jianche_quan_listview);
        // adapter is created in initData, so that method must have run before this one.
        mListView.setAdapter(adapter);

        mRl_Get_Quan = findViewById(R.id.jianche_quan_rl_get_quan);

        mBtn_Get_Quan = findViewById(R.id.jianche_quan_btn_get);

        mBtn_Get_Quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQuan();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the same shared list the adapter shows, so the extras describe
                // the tapped row.
                intent.putExtra("price",memberJianCheQuanBeanList.get(position).getPrice());
                intent.putExtra("couponId",memberJianCheQuanBeanList.get(position).getCouponId());
                intent.putExtra("type",memberJianCheQuanBeanList.get(position).getType());
                intent.putExtra("source",memberJianCheQuanBeanList.get(position).getSource());
                setResult(RESULT_CODE,intent);
                finish();
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar spacer is shown only on KitKat exactly and hidden above it. Below KitKat
        // its visibility is left as the layout sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout linearLayout_back = findViewById(R.id.title_bar_ll_back);
        TextView textView_title = findViewById(R.id.title_bar_tv_title);
        linearLayout_location.setVisibility(View.GONE);
        linearLayout_back.setVisibility(View.VISIBLE);
        textView_title.setText("优惠券");
        textView_title.setTextSize(18);
        linearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay on screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer rule on each resume. status_bar_content is assigned in initTitleBar,
        // so initView must have run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }



    //领取检车券方法
    private void getQuan(){
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_QUAN_URL + UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(),HBDriverResult.class);
                        // Code "1" means the claim worked, so the list is fetched again. The
                        // server's desc text is toasted in either case.
                        if (result.getCode().equals("1")){
                            getData();
                        }
                        toastUtil.setMessage(mContext,result.getDesc(), R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                    }
                });
    }
}
