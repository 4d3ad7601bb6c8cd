/*
 * Shows the products of one order that can still be commented on, using the "OrderId" intent
 * extra, in a ListView. The adapter is ItemMarkOrderRecordAdapter, built with true as its third
 * argument. Each onResume sets the LoadingLayout to Loading and fetches the order again, so the
 * list reloads whenever the screen comes back into view. The response is parsed as a JSON array of
 * PListBean, and the layout then shows Success, Empty or Error.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.MarkOrderRecordRecyclerViewAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MarkOrderRecordBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class MarkOrderCouldCommentActivity extends BaseActivity {
    private Context mContext;
    /**
     * The order id is appended straight after this path when the request is built.
     */
    private static final String GET_COULD_COMMENT_LIST_URL = "/rest/mall/orderdetail/";
    private Gson gson;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private ListView mListView;
    private MarkOrderRecordRecyclerViewAdapter.ItemMarkOrderRecordAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is refilled in place and then
     * notifyDataSetChanged is called.
     */
    private List<MarkOrderRecordBean.PListBean> pListBeanList;
    private String orderId;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        pListBeanList = new ArrayList<>();
        orderId = getIntent().getStringExtra("OrderId");
        // Built in initData so that initView can attach it to the ListView.
        adapter = new MarkOrderRecordRecyclerViewAdapter.ItemMarkOrderRecordAdapter(this,pListBeanList,true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_order_could_comment);
        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView = (ListView) findViewById(R.id.mark_order_could_comment_listview);
        mListView.setAdapter(adapter);
        // This text is shown when getData finds no items and sets the Empty status.
        loadingLayout.setEmptyText("暂无可评价商品");
    }
    @Override
    protected void onResume() {
        super.onResume();
        // This uses status_bar_content and loadingLayout, which are set in initView, so initView
        // must have run before the first onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //大于4.4，隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //等于4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Runs on every resume, so returning from another screen triggers a fresh request.
        loadingLayout.setStatus(LoadingLayout.Loading);
        getData();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //大于4.4，隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //等于4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("我的订单");
        tv_title.setTextSize(18);

        /**返回按钮*/
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

               finish();
            }
        });
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The new id is used by the next getData call, which happens on the next onResume.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    private void getData() {
        // Requests orderdetail for this order; the request is tagged with mContext.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COULD_COMMENT_LIST_URL + orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int length = response.body().length();
                        // A body of two characters or fewer, such as "[]", counts as no
                        // commentable items.
                        if (length>2){
                            List<MarkOrderRecordBean.PListBean> markOrderRecordBeans = gson.fromJson(response.body(), new TypeToken<List<MarkOrderRecordBean.PListBean>>() {
                            }.getType());
                            // Clears earlier items before adding the new ones, so a reload
                            // replaces the list instead of duplicating it.
                            if (pListBeanList.size() > 0) {
                                pListBeanList.clear();
                            }
                            pListBeanList.addAll(markOrderRecordBeans);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else {
                            // The list is not cleared here, so earlier items stay in the adapter;
                            // only the layout status changes to Empty.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the list is left as it was and the layout shows its error
                        // state.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }
}
