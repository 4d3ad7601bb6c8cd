/*
 * Lists flash-sale items for the current city in a pull-to-refresh RecyclerView, fetched 10 per
 * page. initData creates the item list and the adapter that shares it, and initView attaches them
 * and calls callFresh to start the first load. A refresh resets the page counter num to 1 and
 * replaces the list. A load-more increments num and appends the next page. Tapping an item opens
 * MarkDetailActivity with the item id and an "IsMiaoSha" flag.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.MarkMiaoShaRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.NewMarkInfoBean;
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

public class MarkMiaoShaActivity extends BaseActivity {
    private View status_bar_content;
    private Context mContext;
    private Gson gson;
    /**
     * The adapter holds this same list, so it is only changed in place with clear and addAll
     * followed by notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList;
    private MarkMiaoShaRecyclerViewAdapter adapter;
    private RecyclerView mRecyclerView;
    private SpringView mSpringView;

    /**
     * Number of the last page requested, counted from 1; refresh sets it back to 1 and load-more
     * raises it before asking.
     */
    private int num = 1;//默认加载第1页

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        miaoShaBeanListBeanList = new ArrayList<>();
        // initView calls setOnItemClickListener on this adapter, so initData has to run before
        // initView.
        adapter = new MarkMiaoShaRecyclerViewAdapter(mContext,miaoShaBeanListBeanList);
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
        tv_title.setText("今日秒杀");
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

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //大于4.4，隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //等于4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_miao_sha);
        initTitleBar();
        mSpringView = (SpringView) findViewById(R.id.mark_miao_sha_springview);
        mRecyclerView = (RecyclerView) findViewById(R.id.mark_miao_sha_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerListItemDecoration(mContext, OrientationHelper.VERTICAL, R.color.bg_layout, 3));
        adapter.setOnItemClickListener(new MarkMiaoShaRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                // The id is sent as a String and the flag as the text "true", not as a boolean
                // extra.
                intent.putExtra("ProductId", String.valueOf(miaoShaBeanListBeanList.get(position).getId()));
                intent.putExtra("IsMiaoSha","true");
                startActivity(intent);

            }
        });
        mRecyclerView.setAdapter(adapter);
        mSpringView.setHeader(new DefaultHeader(mContext));
        mSpringView.setFooter(new DefaultFooter(mContext));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                doRefresh();
            }

            @Override
            public void onLoadmore() {
                // The counter is raised before the request, so doLoadMore receives the new page
                // number as i.
                num++;
                doLoadMore(num);
            }
        });
        // Starts the first load through the header's refresh path, which calls doRefresh for page
        // 1.
        mSpringView.callFresh();
    }
    private void doLoadMore(final int i) {
        // The path ends with city id, page and page size, e.g. page 3 ends in "/3/10".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/mall/getmiaoshalist/" + CityUtil.getCityId(mContext) + "/" + i + "/" + 10)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", is treated as no more
                        // items and nothing is appended.
                        int length = response.body().length();
                        if (length > 2) {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>() {
                            }.getType());
                            // The outer field is named through MarkMiaoShaActivity.this because
                            // the local list of parsed items has the same name.
                            MarkMiaoShaActivity.this.miaoShaBeanListBeanList.addAll(miaoShaBeanListBeanList);
                            adapter.notifyDataSetChanged();
                        }
                        // Stops both the header and footer animations whether or not items were
                        // added.
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Rolls the counter back only if nothing changed it since this request,
                        // e.g. a failed page 3 with num still 3 sets num to 2 so the next
                        // load-more asks for page 3 again. If a refresh has already reset num to
                        // 1, it is left alone.
                        if (num == i) {
                            num = i - 1;
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }

    private void doRefresh() {
        // num is reset before the URL is built, so page 1 is always requested.
        num = 1;
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/mall/getmiaoshalist/" + CityUtil.getCityId(mContext) + "/" + num + "/" + 10)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        int length = response.body().length();
                        if (length > 2) {
                            List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.MiaoShaBeanListBean>>() {
                            }.getType());
                            // A refresh replaces the contents rather than appending to them.
                            if (MarkMiaoShaActivity.this.miaoShaBeanListBeanList.size() > 0) {
                                MarkMiaoShaActivity.this.miaoShaBeanListBeanList.clear();
                            }
                            MarkMiaoShaActivity.this.miaoShaBeanListBeanList.addAll(miaoShaBeanListBeanList);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A body of "[]" or shorter empties the list, so the screen shows no
                            // items.
                            MarkMiaoShaActivity.this.miaoShaBeanListBeanList.clear();
                            adapter.notifyDataSetChanged();
                        }
                        mSpringView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure the current items stay on screen; only the refresh animation
                        // is stopped.
                        mSpringView.onFinishFreshAndLoad();
                    }
                });
    }
}
