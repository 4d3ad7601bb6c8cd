/*
 * Lists all comments for one enterprise in pages of ten, with pull-to-refresh and load-more from a
 * SpringView. initData reads the enterprise id from the "Eid" intent extra, and initView loads
 * page 1 once the views exist. A refresh resets the page field to 1 and replaces the list, while
 * load-more increments it and appends. A failed load-more decrements it again. The adapter wraps
 * the comment list and is notified after each change.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.LMSJCommentAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.EnterpriseCommentRes;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class LMSJAllCommentActivity extends BaseActivity {

    /**
     * Replaced in initData by the intent's "Eid" extra and used as the first URL segment after the
     * path.
     */
    private String eid = "";

    private static final String GET_ALL_COMMENT_URL = "/rest/enterprise/commentlist/";
    private Context mContext;
    private LoadingLayout loadingLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    private List<EnterpriseCommentRes> enterpriseCommentResList;
    private LMSJCommentAdapter adapter;

    /**
     * Page of the latest request; it changes only in the refresh listener, the load-more listener
     * and the load-more error path.
     */
    private int page = 1;
    /**
     * Passed as getData's flag. REFRESH replaces the list and shows Empty when no data comes back;
     * LOAD_MORE appends and shows a toast instead.
     */
    private static final int LOAD_MORE = 0;
    private static final int REFRESH = 1;
    private Gson gson;

    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        enterpriseCommentResList = new ArrayList<>();
        // Wraps the list that getData fills, so the adapter exists before any request is made.
        adapter = new LMSJCommentAdapter(mContext, enterpriseCommentResList);
        eid = getIntent().getStringExtra("Eid");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_all_comment);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        // Refresh goes back to page 1, while load-more advances the field before passing it, so
        // the first load-more asks for page 2.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(page, REFRESH);
            }

            @Override
            public void onLoadmore() {
                page++;
                getData(page, LOAD_MORE);
            }
        });
        // The first load is page 1 as a REFRESH, so an empty result shows the Empty state.
        getData(page, REFRESH);
    }

    /**
     * The page parameter shadows the field. The flag is REFRESH or LOAD_MORE.
     */
    private void getData(final int page, final int flag) {
        // The path is eid, page and a fixed size of 10; page 3, for example, requests
        // ".../commentlist/<eid>/3/10".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_COMMENT_URL + eid + "/" + page + "/" + 10)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no comments.
                        if (response.body().length() > 2) {
                            List<EnterpriseCommentRes> enterpriseCommentRes = gson.fromJson(response.body(), new TypeToken<List<EnterpriseCommentRes>>() {
                            }.getType());
                            if (flag == REFRESH) {
                                // Only a refresh clears; load-more keeps the earlier pages and
                                // adds the new one after them.
                                enterpriseCommentResList.clear();
                            }
                            enterpriseCommentResList.addAll(enterpriseCommentRes);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            if (flag == REFRESH) {
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                // On load-more an empty page marks the end: the rows stay and a
                                // toast reports that all comments are loaded.
                                loadingLayout.setStatus(LoadingLayout.Success);
                                toastUtil.setMessage(mContext, "已加载全部评论", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();

                            }
                        }

                        // Ends the header or footer animation after every success; onError does
                        // the same.
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed load-more takes the page counter back so the same page is asked for again.
                        if (flag == LOAD_MORE) {
                            LMSJAllCommentActivity.this.page--;
                        }
                        springView.onFinishFreshAndLoad();
                    }
                });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Same version check as onResume: the placeholder is hidden above API 19 and shown on
        // exactly 19.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {//大于4.4
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        // The location part of the title bar is hidden and the title set to the page name.
        ll_location.setVisibility(View.GONE);

        back.setVisibility(View.VISIBLE);
        tv_title.setText("全部评价");
        tv_title.setTextSize(18);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on each resume so the placeholder matches the running API level.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {//大于4.4
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
