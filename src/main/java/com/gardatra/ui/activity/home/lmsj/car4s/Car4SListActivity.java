/*
 * Lists 4S shops for the current city page by page, and opens a shop screen for the tapped row.
 * car4SList is shared by the activity and its Car4SListAdapter. getData fetches a page of JSON,
 * replaces the list on REFRESH or appends to it on LOAD_MORE, then notifies the adapter. The
 * SpringView header and footer trigger those two modes, and the num field tracks the last page
 * requested. LoadingLayout shows loading at first, then success, empty or error depending on the
 * reply.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.Car4SListEntity;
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

public class Car4SListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private Context mContext;
    private Gson gson;

    // 4S店列表接口
    private static final String GET_4S_INFO_URL="/rest/e-s4/list/";
    // 标记变量
    private static final int REFRESH = 0; // 刷新
    private static final int LOAD_MORE = 1; // 加载
    /**
     * The last page requested. It is reset to 1 on pull-down, raised before each load-more, and
     * stepped back when a load-more request fails.
     */
    private int num = 1;

    private String cityId;

    // view
    private SpringView springView;
    private ListView car_4s_ListView;
    private Car4SListAdapter adapter;
    private List<Car4SListEntity> car4SList;
    private LoadingLayout loadingLayout ;

    // titlebar
    private View status_bar_content;

    // 要传递给4S店页面的信息
    private String img_url;
    private String shop_profile_url;
    private String shop_name;
    private String address;
    private String eid;
    private String telephone;

    @Override
    protected void initData() {
        mContext=this;
        gson = new Gson();
        cityId =  CityUtil.getCityId(this);
        car4SList = new ArrayList<>();
        // The adapter holds this same list object, so rows added in getData appear after
        // notifyDataSetChanged without handing over a new list.
        adapter = new Car4SListAdapter(this, car4SList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car4s_list);

        initTitleBar();
        springView = (SpringView) findViewById(R.id.springview);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        car_4s_ListView = (ListView) findViewById(R.id.car_4s_list_lv);
        car_4s_ListView.setAdapter(adapter);
        car_4s_ListView.setOnItemClickListener(this);

        springView.setHeader(new DefaultHeader(Car4SListActivity.this));
        springView.setFooter(new DefaultFooter(Car4SListActivity.this));

        // 刷新监听
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() { //下拉
                // 获取数据，页码从第一页重新开始
                num = 1;
                getData(1,REFRESH);
            }
            @Override
            public void onLoadmore() { //上拉
                // 获取更多数据
                num++;
                getData(num,LOAD_MORE);
            }
        });
        // Shows the loading state for the first request; getData later switches it to Success,
        // Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        getData(1,REFRESH);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_tv = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        title_tv.setText("4S店");
        title_tv.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    finish();
                }
            });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This uses the field set in initTitleBar, so initView must have run before the first
        // onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }


    // 点击某一栏进入4S店页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes car4SList directly; rows match because the adapter shows this same
        // list in order.
        Car4SListEntity car4SListEntity = car4SList.get(position);
        // The stored image path is relative, so the image host prefix is added before it is passed
        // on.
        img_url = UrlUtil.getImgUrlHead() + car4SListEntity.getImageUrl();
        shop_profile_url = car4SListEntity.getUrl();
        shop_name = car4SListEntity.getName();
        address = car4SListEntity.getAddress();
        eid = car4SListEntity.getEid();
        telephone = car4SListEntity.getTelephonee();
        Intent intent = new Intent();
        intent.setClass(Car4SListActivity.this, Car4sShopActivity.class);
        // 传递信息
        intent.putExtra("img_url",img_url); // 图片地址
        intent.putExtra("shop_profile_url",shop_profile_url); // 简介地址
        intent.putExtra("shop_name",shop_name); // 店名
        intent.putExtra("address",address); // 地址
        intent.putExtra("eid",eid); // id
        intent.putExtra("telephone",telephone); // 电话
        startActivity(intent);
    }

    // 获取4S店列表数据
    private void getData(final int num, final int refreshType) {
        // The num parameter shadows the field, so the URL uses the page passed in. With cityId C
        // and num 3, the path ends in /list/C/3/10.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_4S_INFO_URL + cityId + "/" + num + "/10")
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]",
                        // counts as no data. Anything longer is parsed as a list of
                        // Car4SListEntity.
                        if(response.body().length() > 2){
                            List<Car4SListEntity> list = gson.fromJson(response.body(),new TypeToken<List<Car4SListEntity>>(){}.getType());
                            // On REFRESH the old rows are dropped before the new page is added; on
                            // LOAD_MORE the page is appended.
                            if(refreshType == REFRESH){//刷新
                                car4SList.clear();
                            }
                            car4SList.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Success is set on every page that brings data; an empty reply
                            // switches to Empty only on a refresh, so an empty load-more leaves
                            // the shown rows and state as they are.
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else if(refreshType == REFRESH){
                            // 刷新
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                        // Ends the header or footer animation once the reply has been handled.
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed load-more rolls back the field, which needs the qualified name
                        // because the parameter shadows it. A failed refresh shows the error state
                        // only when there are no rows; otherwise the old rows stay visible.
                        if(refreshType == LOAD_MORE){
                            // 加载失败，页码退回，下次上拉重新请求这一页
                            Car4SListActivity.this.num--;
                        }else if(car4SList.isEmpty()){
                            loadingLayout.setStatus(LoadingLayout.Error);
                        }
                        springView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * Binds the shared car4SList to rows showing the shop image, the shop name, the getAuto text
     * and the address; getCount follows the list size.
     */
    class Car4SListAdapter extends BaseAdapter {

        private Context context;
        private List<Car4SListEntity> list;
        private LayoutInflater inflater;
        public Car4SListAdapter(Context context,List<Car4SListEntity> list){
            this.context = context;
            this.list = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // A row layout is only inflated when no recycled view is offered; a recycled row
            // reuses the holder stored in its tag.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.item_car_4s_list,parent,false);
                holder.icon = (ImageView) convertView.findViewById(R.id.car_4s_item_icon);
                holder.name_shop = (TextView) convertView.findViewById(R.id.car_4s_item_name_shop);
                holder.name_car = (TextView) convertView.findViewById(R.id.car_4s_item_name_car);
                holder.address = (TextView) convertView.findViewById(R.id.car_4s_item_address);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            // The image URL is the image host prefix plus the entity's relative path. A
            // placeholder shows until it loads, and DiskCacheStrategy.ALL keeps it in Glide's disk
            // cache.
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + list.get(position).getImageUrl())
                    .placeholder(R.drawable.watting_square).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.icon);
            holder.name_shop.setText(list.get(position).getName());
            holder.name_car.setText(list.get(position).getAuto());
            holder.address.setText(list.get(position).getAddress());
            return convertView;
        }
        class ViewHolder {
            ImageView icon;
            TextView address;
            TextView name_shop;
            TextView name_car;
        }
    }

}
