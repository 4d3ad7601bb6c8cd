/*
 * Shows a paged list of score detail records for the current user, split into two categories that
 * the user picks with two tabs. The activity owns one list that the adapter also holds: a refresh
 * replaces its contents with page 1, and a load-more appends the next page. Both are GET requests
 * whose path carries the user's phone number, the category string, the page number and a page size
 * of 10. The pull-to-refresh container calls both requests through its listener. Tab clicks reset
 * the page and category before they trigger a refresh.
 */
package com.gardatra.ui.activity.integral;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.IntegralDetailAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.IntegralDetail;
import com.gardatra.ui.divider.DividerListItemDecoration;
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

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the same list instance as integralDetailList, so the list is changed in place and then
     * notifyDataSetChanged is called, never reassigned.
     */
    private IntegralDetailAdapter adapter;
    private List<IntegralDetail> integralDetailList;
    private final static String GET_DETAIL_URL = "/rest/score/detaillist/";

    private Gson gson;
    private Context mContext;

    private TextView tvInCome, tvPay;
    private ImageView imgInCome, imgPay;
    /**
     * Current page index, starting at 1. Refresh and tab clicks reset it to 1, and it is raised
     * before each load-more request.
     */
    private int num = 1;
    /**
     * Category segment of the request path: "1" for the income tab and "2" for the pay tab. It is
     * also stamped onto every loaded record.
     */
    private String type = "1";

    private TextView emptyTextView;
    private SpringView mSpringView;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        integralDetailList = new ArrayList<>();
        // initView sets this adapter on the RecyclerView, so initData has to run before initView.
        adapter = new IntegralDetailAdapter(mContext, integralDetailList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_detail);
        initTitleBar();
        tvInCome = (TextView) findViewById(R.id.tv_jf_income);
        tvPay = (TextView) findViewById(R.id.tv_jf_pay);
        imgInCome = (ImageView) findViewById(R.id.img_jf_income);
        imgPay = (ImageView) findViewById(R.id.img_jf_pay);
        emptyTextView = (TextView) findViewById(R.id.empty_list_view);

        tvInCome.setOnClickListener(this);
        tvPay.setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.integral_detail_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mSpringView = (SpringView) findViewById(R.id.integral_detail_springview);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        // Load-more raises num before it requests, so after page 1 has loaded the next request
        // asks for page 2.
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                num = 1;
                doRefresh();
            }

            @Override
            public void onLoadmore() {
                num = num + 1;
                doLoadMore(num);

            }
        });
        // Starts the first load by driving onRefresh, which fetches page 1 of the default category
        // "1".
        mSpringView.callFresh();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat itself and hidden on later releases. Below
        // KitKat it keeps whatever visibility the layout gives it.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout titleBarLlLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBarLlBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titleBarTvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        titleBarLlLocation.setVisibility(View.GONE);
        titleBarLlBack.setVisibility(View.VISIBLE);
        titleBarTvTitle.setText("积分明细");
        titleBarTvTitle.setTextSize(18);
        titleBarLlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any open soft keyboard before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); // 强制隐藏键盘
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer check from initTitleBar each time the activity resumes.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void doLoadMore(int num) {
        // For example, type "2" and page 3 give head + "/rest/score/detaillist/" + phone +
        // "/2/3/10". Tagging the request with this activity lets OkGo group requests under that
        // tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DETAIL_URL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + type + "/" + num + "/10").tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no more rows:
                        // nothing is appended and only the footer spinner stops.
                        if (response.body().length() > 2) {

                            List<IntegralDetail> resultList = gson.fromJson(response.body(), new TypeToken<List<IntegralDetail>>() {
                            }.getType());
                            integralDetailList.addAll(resultList);
                            // Stamps the current type on every record in the list, including rows
                            // loaded by earlier pages.
                            for(IntegralDetail dttail : integralDetailList){
                                dttail.setType(type);
                            }
                            adapter.notifyDataSetChanged();
                            mSpringView.onFinishFreshAndLoad();
                        } else {
                            mSpringView.onFinishFreshAndLoad();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls the counter back only if it still equals the page this request
                        // asked for, so a refresh or tab switch that reset num meanwhile is not
                        // overwritten. If page 3 fails, num returns to 2 and the next load-more
                        // asks for page 3 again.
                        if (IntegralDetailActivity.this.num == num) {
                            IntegralDetailActivity.this.num = num - 1;
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    private void doRefresh() {
        // Always asks for page 1 of the current type, whatever num holds.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DETAIL_URL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + type + "/1/10").tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // An empty first page swaps the list for the empty-text view and leaves
                        // the old rows in place. The spinner is still stopped on this path.
                        if (response.body().length() > 2) {

                            List<IntegralDetail> resultList = gson.fromJson(response.body(), new TypeToken<List<IntegralDetail>>() {
                            }.getType());
                            // The old rows are cleared only once a non-empty page has arrived, so
                            // a failed request keeps the previous rows on screen.
                            if (integralDetailList.size() > 0) {
                                integralDetailList.clear();
                            }
                            integralDetailList.addAll(resultList);
                            for(IntegralDetail dttail : integralDetailList){
                                dttail.setType(type);
                            }
                            adapter.notifyDataSetChanged();
                            mSpringView.onFinishFreshAndLoad();
                        } else {
                            // Only the tab clicks in onClick make the container visible again.
                            // While it is gone it cannot be pulled to refresh.
                            mSpringView.setVisibility(View.GONE);
                            emptyTextView.setVisibility(View.VISIBLE);
                            mSpringView.onFinishFreshAndLoad();
                        }


                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The spinner is stopped, but the rows and num stay as they were.
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }


    @Override
    public void onClick(View view) {
        // Both tabs follow the same steps. Each one highlights its own label and indicator, resets
        // paging, hides the empty view, shows the list, and then calls callFresh so that onRefresh
        // reloads page 1 with the new type.
        switch (view.getId()) {
            case R.id.tv_jf_income:
                tvInCome.setTextColor(getResources().getColor(R.color.jf_detail_select));
                tvPay.setTextColor(getResources().getColor(R.color.jf_detail_normal));
                imgInCome.setVisibility(View.VISIBLE);
                imgPay.setVisibility(View.GONE);
                num = 1;
                type = "1";
                mSpringView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
                // type is assigned before this call, so the refresh it triggers builds its URL
                // with the newly chosen category.
                mSpringView.callFresh();
                break;
            case R.id.tv_jf_pay:
                tvInCome.setTextColor(getResources().getColor(R.color.jf_detail_normal));
                tvPay.setTextColor(getResources().getColor(R.color.jf_detail_select));
                imgInCome.setVisibility(View.GONE);
                imgPay.setVisibility(View.VISIBLE);
                num = 1;
                type = "2";
                mSpringView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
                mSpringView.callFresh();
                break;
        }
    }
}
