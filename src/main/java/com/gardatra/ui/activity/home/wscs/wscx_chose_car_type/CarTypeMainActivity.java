/*
 * Lists car brands for the current city, lets the user narrow them by a typed prefix or jump to a
 * letter with the side bar, and opens CarTypeChildActivity for the tapped brand. initData creates
 * the lists and reads the caller's from code; initView builds the RecyclerView, side bar and
 * search box, then loads the brands with OkGo. Loaded brands go into brandList, the full set, and
 * are copied into filteredBrandList. The adapter and title decoration share that list, and
 * filterData refills it on every keystroke. The from code is passed on unchanged so the child
 * screen can route the final choice.
 */
package com.gardatra.ui.activity.home.wscs.wscx_chose_car_type;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.ContactRecyclerAdapter;
import com.gardatra.control.listener.OnRecyclerViewListener;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.InfoBean;
import com.gardatra.model.WSCSCarMainBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.divider.TitleItemDecoration;
import com.gardatra.ui.view.ClearEditText;
import com.gardatra.ui.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选车主页面
 */
public class CarTypeMainActivity extends BaseActivity  {
    private static final String TAG = CarTypeMainActivity.class.getSimpleName();

    private View status_bar_content;

    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    /**
     * Kept as a field so the side bar listener can scroll the list by position.
     */
    private LinearLayoutManager mLayoutManager;
    private ClearEditText mClearEditText;
    private TextView tvNoResult;
    private Context mContext;

    //整个数据源
    private List<InfoBean> brandList;
    //搜索结果数据源
    private List<InfoBean> filteredBrandList;

    private ContactRecyclerAdapter mAdapter;

    private static final String GET_MAIN_CAR_TYPE_URL="/rest/auto/getlist/0/";

    private List<WSCSCarMainBean> carMainBeanList;
    private SideBar sideBar;
    private TextView anno;
    private TextView popup_BackGround;

    private Gson gson;

    /**
     * Caller code, one of PK, WYMC or NORMAL below, forwarded to CarTypeChildActivity; a missing
     * extra gives 0, which is NORMAL.
     */
    private int from;

    //来自车辆PK中的车辆品牌
    public static final int PK=1;

    //来自外业勘察中的车辆品牌
    public static final int WYMC=2;

    //来自正常情况
    public static final int NORMAL=0;

    @Override
    protected void initData() {
        mContext=this;
        gson=new Gson();

        from = getIntent().getIntExtra("from",0);

        //这里数据源必须初始化，不然会空指针
        carMainBeanList=new ArrayList<WSCSCarMainBean>();
        brandList=new ArrayList<InfoBean>();
        // filteredBrandList is what the adapter and the title decoration show. It is only cleared
        // and refilled, never reassigned, so the rows on screen keep following the search.
        filteredBrandList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_car_type);
        initTitleBar();

        popup_BackGround= (TextView) findViewById(R.id.pop_bg);
        tvNoResult=(TextView) findViewById(R.id.noResult);
        tvNoResult.setVisibility(View.GONE);

        loadingLayout= (LoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStatus(LoadingLayout.Loading);
        // initRecyclerView must run before the side bar and search box are set up, because their
        // listeners use the mAdapter and mLayoutManager it creates.
        initRecyclerView();

        initSideBar();

        initSearchEdtit();

        //数据加载
        OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_MAIN_CAR_TYPE_URL+ CityUtil.getCityId(mContext)
                ).tag(mContext).execute(new StringCallback() {
            // The request path ends in 0 followed by the city id from CityUtil, and the body is
            // parsed as a JSON array of brands with no length check first.
            @Override
            public void onSuccess(Response<String> response) {
                // Replaces the list object with the parsed brands. Each brand becomes one InfoBean
                // appended to brandList.
                carMainBeanList = gson.fromJson(response.body(),new TypeToken<List<WSCSCarMainBean>>(){}.getType());

                for(WSCSCarMainBean bean:carMainBeanList){
                    // The search key is the initial followed by a space and the name's characters
                    // joined with spaces. For example, initial "B" and name "宝马" give "B 宝 马".
                    InfoBean brand= new InfoBean(bean.getPic(), bean.getName(),bean.getInitial(),bean.getInitial()+" "+splitString(bean.getName()),String.valueOf(bean.getId()));
                    brandList.add(brand);
                }
                //将所有的数据放进 temp 里面
                filteredBrandList.addAll(brandList);

                mAdapter.notifyDataSetChanged();

                // Success is set only after the rows are in the list, so the list is filled when
                // it becomes visible.
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // On failure brandList stays empty and the layout shows its error state.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    /**
     * 初始化搜索框
     */
    private void initSearchEdtit() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, deletions included, so clearing the box brings
                // back the full list.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Rebuilds filteredBrandList in place from brandList for the given query, then updates the
     * no-result text and the adapter. Brands keep their brandList order, and the break after the
     * first matching token adds each brand at most once.
     */
    private void filterData(String string) {
        filteredBrandList .clear();

        // An empty or null query shows every brand.
        if (TextUtils.isEmpty(string)) {
            filteredBrandList.addAll(brandList);
        } else {
            for (int i=0,len=brandList.size();i<len;i++) {
                InfoBean info = brandList.get(i);
                // A brand matches when the query is a case-sensitive prefix of any space-separated
                // token of its key. With the key "B 宝 马", the queries "B", "宝" and "马" all match.
                String[] strArray= info.getPinyin().split(" ");
                for(String s:strArray){
                    if (s.startsWith(string)) {
                        filteredBrandList.add(info);
                        break;
                    }
                }
            }

        }
        // The no-result text appears only when nothing matched, which includes the case where
        // brandList itself is empty.
        if (filteredBrandList .size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        anno.setVisibility(View.GONE);
        // anno is handed to the side bar; the listener below scrolls to the first row of the
        // touched letter.
        sideBar.setTextView(anno);

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 滚动到首字母字母那列
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 is skipped and the list stays where it is; otherwise offset 0
                // puts that row at the top of the view.
                if (position != -1) {
                    //在recyclerView中，LinearLayoutManager定位到某一行的方法
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView= (RecyclerView) findViewById(R.id.recyclerview);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter the view's own
        // size, so it can skip measuring it again on updates.
        recyclerView.setHasFixedSize(true);
        mAdapter=new ContactRecyclerAdapter(mContext,filteredBrandList );
        mAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes the filtered list on screen, not brandList.
                InfoBean infoBean = filteredBrandList.get(position);
                Intent intent = new Intent(mContext,CarTypeChildActivity.class);
                intent.putExtra("from",from);
                intent.putExtra("BrandName",infoBean.getName());
                // The child screen reads these extras as from, BrandName and BrandId and uses
                // BrandId in its request path.
                intent.putExtra("BrandId",String.valueOf(infoBean.getTopId()));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        //设置recyclerView的布局管理器
        recyclerView.setLayoutManager(mLayoutManager);

        // Shares filteredBrandList with the adapter so the letter headers follow the filtered rows.
        recyclerView.addItemDecoration(new TitleItemDecoration(this, filteredBrandList));
        recyclerView.addItemDecoration(new DividerListItemDecoration(this, LinearLayoutManager.VERTICAL,R.color.bg_layout));

        recyclerView.setAdapter(mAdapter);
    }

    private void initTitleBar() {
        status_bar_content= findViewById(R.id.status_bar_content);
        // Same rule as the child screen: the placeholder is hidden above KITKAT, shown on exactly
        // KITKAT and left as laid out below it.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout tb_location=(LinearLayout) findViewById(R.id. title_bar_ll_location);
        LinearLayout tb_back=(LinearLayout) findViewById(R.id. title_bar_ll_back);
        TextView tb_title= (TextView) findViewById(R.id.title_bar_tv_title);
        tb_location.setVisibility(View.GONE);
        tb_back.setVisibility(View.VISIBLE);
        tb_title.setText("选择车型");
        tb_title.setTextSize(18);

        tb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                CarTypeMainActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the rule from initTitleBar and needs status_bar_content to have been assigned
        // there.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
    //把名称拆成以空格分隔的单字，供搜索匹配
    private String splitString(String str) {
        // With a limit equal to the length, split returns at most one piece per character, the
        // last piece taking any remainder.
        String[] arraySring = str.split("",str.length());
        StringBuffer pinyin = new StringBuffer();
        // Pieces are joined with single spaces and no trailing space; an empty name gives an empty
        // result because the loop never runs.
        for (int i=0;i<str.length();i++) {
            if ((i) == str.length()-1) {
                pinyin.append(arraySring[i]);
            } else {
                pinyin.append(arraySring[i]+ " ");
            }
        }
        return pinyin.toString();
    }
}
