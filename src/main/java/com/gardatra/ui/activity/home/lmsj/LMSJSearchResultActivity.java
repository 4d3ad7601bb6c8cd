/*
 * Shows a list of LMSJListBean results handed over by the previous screen, and opens a detail
 * screen for the tapped entry. initData copies the list into a local ArrayList and builds the
 * adapter over it. initView attaches that adapter to a vertical RecyclerView, so initData has to
 * run first.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.LMSJAdapter;
import com.gardatra.model.LMSJListBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

 public class LMSJSearchResultActivity extends BaseActivity {
    private Context mContext;
    private Gson gson;

    // title相关
    private View status_bar_content;

    private List<LMSJListBean> lmsjListBeanList;
    private RecyclerView recyclerView;
    private LMSJAdapter adapter;

    @Override
    protected void initData() {
        mContext=this;
        gson = new Gson();

        // 获取上个页面传递过来的list
        List<LMSJListBean> resultList = (List<LMSJListBean>) getIntent().getSerializableExtra("LIST");
        // The copy gives the adapter a list owned by this screen, separate from the deserialized
        // one.
        lmsjListBeanList = new ArrayList<>();
        lmsjListBeanList.addAll(resultList);

        // 设置适配器
        adapter = new LMSJAdapter(mContext, R.layout.item_lmsj_recyclerview, lmsjListBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_search_result);
        setStatusBar(R.color.theme_dark);

        // 设置titlebar
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is hidden above KitKat and shown on exactly KitKat; on older
        // versions the layout's own visibility is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_lmsj_ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed before finishing so it does not stay open over the
                // previous screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // 返回
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_lmsj_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)); //设置为线性布局
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.bg_layout));
        recyclerView.setAdapter(adapter); // 设置适配器
        // 设置recyclerview的item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter returns the bean at this row of lmsjListBeanList.
                LMSJListBean lmsjListBean = (LMSJListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, LMSJDetailActivity.class);
                // The id goes out as a String, so the detail screen has to read "Eid" as a string
                // extra.
                intent.putExtra("Eid", String.valueOf(lmsjListBean.getId())); // id
                startActivity(intent);
            }
        });

    }

}
