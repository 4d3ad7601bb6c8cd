/*
 * Shows the logged-in user's shopping cart as a list grouped by enterprise, with a select-all
 * toggle, a total price and a pay button. getData runs from initView and on every onResume. It
 * fetches the cart by the user's phone number, refills the shared enterpriseBeanList in place,
 * notifies the adapter and posts to mHandler, which redraws the checkbox, price and count from
 * mallCartInfoBean. The select-all toggle posts the new checked state, and its response goes
 * through upDateData, which refreshes the same list and summary views. The pay button forwards the
 * displayed total to MarkShoppingCarCommitActivity.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.MarkShoppingCarAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MallCartEnterpriseBean;
import com.gardatra.model.MallCartInfoBean;
import com.gardatra.model.MallCartReqBean;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class MarkShoppingCarActivity extends BaseActivity {
    private Context mContext;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private LinearLayout ll_Select_All;
    private ImageView img_Check_Box;
    private TextView tv_Total_Price;
    private TextView tv_Pay;
    private View status_bar_content;

    /**
     * The user's phone number is appended to this path to form the GET URL.
     */
    private static final String GET_SHOPPING_CAR_INFO_URL = "/rest/mall/getcartlist/";
    /**
     * The POST endpoint that sets the checked state of the whole cart; the reply is a full cart
     * that replaces the one on screen.
     */
    private static final String CHECK_ALL_ENTERPRICE_URL = "/rest/mall/selorunselallcart";

    private Gson gson;
    /**
     * The same list instance is handed to the adapter, so it is always cleared and refilled rather
     * than replaced.
     */
    private List<MallCartEnterpriseBean> enterpriseBeanList;
    /**
     * Null until a cart response arrives. It can be set to null again when a response parses to
     * null, which is why the click handlers check it.
     */
    private MallCartInfoBean mallCartInfoBean;
    /**
     * One request body is reused across select-all clicks, and its mp and checked fields are
     * overwritten each time.
     */
    private MallCartReqBean reqBean;
    private MarkShoppingCarAdapter adapter;

    /**
     * The handler is only sent a message after mallCartInfoBean has been given a non-null value,
     * so it reads the field without a null check.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cart with no checked state is shown as the empty state, not as a summary.
            if(mallCartInfoBean.getChecked() != null){
                if (mallCartInfoBean.getChecked() == 1){
                    img_Check_Box.setImageResource(R.drawable.address_round_selected);
                }else {
                    img_Check_Box.setImageResource(R.drawable.address_round_normal);
                }
                // The pay button reads this text back. The "¥ " prefix is stripped before the
                // value is parsed as a number.
                tv_Total_Price.setText("¥ "+mallCartInfoBean.getCartTotalPrice());
                tv_Pay.setText("结算（"+mallCartInfoBean.getCartTotalNum()+")");
            }else {
                loadingLayout.setStatus(LoadingLayout.Empty);
            }
        }
    };
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        reqBean = new MallCartReqBean();
        enterpriseBeanList = new ArrayList<>();
        // The adapter is built before initView, so initView can attach it to the RecyclerView.
        adapter = new MarkShoppingCarAdapter(this,enterpriseBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // Fetching again on every resume makes cart changes made on other screens show up when the
        // user returns.
        getData();
    }

    private void getData(){
        // A stored phone number is taken to mean logged in, and it is also the cart's key in the
        // URL.
        if (UserInfoUtil.getUserPhoneNum(mContext) != null){
            // The default empty text is restored here because the not-logged-in branch replaces
            // it.
            loadingLayout.setEmptyText("空空如也");
            GetRequest<String> requestGetShoppingInfo = OkGo.<String>get(UrlUtil.getDataUrlHead()
            + GET_SHOPPING_CAR_INFO_URL + UserInfoUtil.getUserPhoneNum(mContext)).tag(mContext);
            requestGetShoppingInfo.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    mallCartInfoBean = gson.fromJson(response.body(), MallCartInfoBean.class);
                // A missing total count is treated as an empty cart, even if other fields parsed.
                if (mallCartInfoBean != null && mallCartInfoBean.getCartTotalNum() != null) {
                    // When the enterprise list is null, the previous rows stay as they were;
                    // upDateData clears them in that case.
                    if (mallCartInfoBean.getCartEnterpriseBeanList() != null) {
                        if (enterpriseBeanList.size() > 0) {
                            enterpriseBeanList.clear();
                        }
                        enterpriseBeanList.addAll(mallCartInfoBean.getCartEnterpriseBeanList());
                    }
                    adapter.notifyDataSetChanged();
                    // The adapter is notified before the summary views are refreshed through the
                    // handler.
                    mHandler.sendEmptyMessage(0);
                    loadingLayout.setStatus(LoadingLayout.Success);
                }else {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // A failed request switches to the error state and leaves the last loaded data
                    // in place.
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
        });
        }else {
            // Without a phone number no request is made, and the empty state shows a not-logged-in
            // message.
            loadingLayout.setEmptyText("未登录");
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_shopping_car);
        initTitleBar();
        loadingLayout = (LoadingLayout)findViewById(R.id.loading_layout);
        loadingLayout.setEmptyText("空空如也");
        // The loading state stays up until getData's callback sets success, empty or error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_mark_shopping_car);
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        ll_Select_All = (LinearLayout)findViewById(R.id.ll_mark_shopping_car_select_all);
        img_Check_Box = (ImageView)findViewById(R.id.img_mark_shopping_car_check_box);
        tv_Total_Price = (TextView)findViewById(R.id.tv_mark_shopping_car_total_price);
        tv_Pay = (TextView)findViewById(R.id.tv_mark_shopping_car_pay);

        ll_Select_All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cart not loaded yet (or user not logged in)
                if (mallCartInfoBean == null || mallCartInfoBean.getChecked() == null){
                    return;
                }
                // A checked value of 1 sends 0, and any other value sends 1, so each click flips
                // the whole-cart selection.
                if (mallCartInfoBean.getChecked() == 1){
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setChecked(0);
                }else {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setChecked(1);
                }
                updateChecked();

            }
        });

        tv_Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checkout is only allowed when the cart reports a non-null, non-zero item count.
                if (mallCartInfoBean != null && mallCartInfoBean.getCartTotalNum() != null
                        && mallCartInfoBean.getCartTotalNum() != 0) {
                    Intent intent = new Intent(mContext, MarkShoppingCarCommitActivity.class);
                    // The text "¥ 12.5" trims to the same string, the replace turns it into "
                    // 12.5", and parseDouble ignores the leading space, giving 12.5.
                    intent.putExtra("TotalPrice", Double.parseDouble(tv_Total_Price.getText().toString().trim().replace("¥","")));
                    startActivity(intent);
                }else {
                    toastUtil.setMessage(mContext, "请核对购买数量", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });

        // The first fetch starts here; onResume also calls getData.
        getData();
    }



    private void initTitleBar(){
        // onResume reads this field, so initTitleBar has to run in initView before the first
        // resume.
        status_bar_content = findViewById(R.id.status_bar_content);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_City = (LinearLayout)findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout)findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView)findViewById(R.id.title_bar_tv_title);

        ll_City.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("购物车");
        tv_Title.setTextSize(18);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                finish();
            }
        });
    }

    /**
     * Replaces the rows and the stored cart with the given snapshot. A null enterprise list
     * empties the rows, and a null snapshot is ignored.
     */
    public void upDateData(MallCartInfoBean mallCartInfoBean){
        if(mallCartInfoBean != null) {
            if (mallCartInfoBean.getCartEnterpriseBeanList() != null) {
                if (enterpriseBeanList.size() > 0) {
                    enterpriseBeanList.clear();
                }
                enterpriseBeanList.addAll(mallCartInfoBean.getCartEnterpriseBeanList());
            } else {
                enterpriseBeanList.clear();
            }
            adapter.notifyDataSetChanged();
            // The field is updated before the message is sent, so the handler redraws the summary
            // from this new snapshot.
            this.mallCartInfoBean = mallCartInfoBean;
            mHandler.sendEmptyMessage(0);
            }
        }
    private void updateChecked(){

       PostRequest<String> requestUpdateChecked = OkGo.<String>post(UrlUtil.getDataUrlHead()
        + CHECK_ALL_ENTERPRICE_URL).tag(mContext);
        // The request body is sent as a single form field named "formData" that holds reqBean
        // serialized to JSON.
        requestUpdateChecked.params("formData", gson.toJson(reqBean));
        requestUpdateChecked.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                MallCartInfoBean bean = gson.fromJson(response.body(), MallCartInfoBean.class);
                // A response that parses to null is ignored. No error callback is overridden here,
                // so a failed toggle leaves the screen unchanged.
                if(bean != null){
                    upDateData(bean);
                }
            }
        });
    }
}
