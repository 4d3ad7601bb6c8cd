/*
 * Shows the saved query records as a list of sfzh strings loaded from JZCXUtil, with an ad image
 * for the current city above it. Tapping a record opens a web page when the stored dabh has 12
 * characters, and JZCXDetailActivity otherwise. A long press deletes the record after the user
 * confirms. The add button starts JZCXAddCarActivity for a result, and the list is refilled from
 * JZCXUtil both from that result and on every onResume. initView relies on the JZCXUtil and
 * adapter built in initData, so BaseActivity must call initData first.
 */
package com.gardatra.ui.activity.home.jzcx;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.JZCXHomeAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JZCXUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾照查询控制中心
 */

public class JZCXActivity extends BaseActivity {

    public static final String TAG = JZCXActivity.class.getSimpleName();
    private View status_bar_content;
    private ImageView mImg_Ad_Top;
    private ListView mListView_Record;
    private Button mBtn_Add_Car;

    private JZCXUtil jzcxUtil;
    private Context mContext;
    private List<String> jzcxSfzhList;
    private Gson gson = null;
    /**
     * Ad slot id sent as the last path segment of the ad request; the add screen asks for slot 8
     * instead.
     */
    private int ad_Id = 7;
    /**
     * Backed by jzcxSfzhList, so that list is changed in place and then notifyDataSetChanged is
     * called, rather than being swapped for a new list.
     */
    private JZCXHomeAdapter adapter = null;

    /**
     * Used both as the request code and as the result code the add screen sets on success;
     * onActivityResult requires both to match.
     */
    public static final int ADD_CAR = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {

        mContext = this;
        gson = new Gson();
        jzcxUtil = new JZCXUtil(mContext, gson);

        jzcxSfzhList = new ArrayList<>();

        // Replaces the empty list above, so the list from getRecordSfzhs is the one the adapter
        // holds. Later clear/addAll calls change it in place, so it has to be mutable.
        jzcxSfzhList = jzcxUtil.getRecordSfzhs();

        adapter = new JZCXHomeAdapter(mContext, jzcxSfzhList);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jzcx);

        initTitleBar();
        mImg_Ad_Top = (ImageView) findViewById(R.id.jzcx_img_ad);
        mListView_Record = (ListView) findViewById(R.id.jzcx_listview_record);

        mListView_Record.setAdapter(adapter);
        mListView_Record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A dabh of exactly 12 characters opens the web page, with city id, sfzh and dabh
                // joined by '&' as the query string. Any other length, empty included, opens the
                // native detail screen keyed by sfzh.
                if(jzcxUtil.getDabhBySfzh(jzcxSfzhList.get(position)).length()==12){
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    intent.putExtra("web_url", "http://dzjc.example/appjsz.html?"+CityUtil.getCityId(mContext)+"&"+jzcxSfzhList.get(position)+"&"+jzcxUtil.getDabhBySfzh(jzcxSfzhList.get(position)));
                    intent.putExtra("title", "驾照查询");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent();
                    intent.setClass(JZCXActivity.this, JZCXDetailActivity.class);
                    intent.putExtra("sfzh", jzcxSfzhList.get(position));
                    startActivity(intent);
                }

            }
        });

        mListView_Record.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                Log.i(TAG, "onItemLongClick: ");

                new AlertDialog.Builder(mContext)
                        .setMessage("是否删除该查询记录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored record and the in-memory entry at the same position
                                // are removed together, and the adapter is then refreshed, so
                                // storage and list stay aligned.
                                jzcxUtil.deleteRecordBySfzh(jzcxSfzhList.get(position));
                                jzcxSfzhList.remove(position);
                                adapter.notifyDataSetChanged();
                                toastUtil.setMessage(mContext, "删除成功",
                                        R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        }).setNegativeButton("否", null).show();

                // Returning true consumes the long press so that onItemClick does not also fire
                // for the same touch.
                return true;
            }
        });

        mBtn_Add_Car = (Button) findViewById(R.id.jzcx_button_add);
        mBtn_Add_Car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JZCXAddCarActivity.class);
                startActivityForResult(intent, ADD_CAR);
            }
        });
        // Ad request for this screen's slot in the city from CityUtil; the image is filled in
        // later by handler.
        getAdInfoById(CityUtil.getCityId(mContext), ad_Id);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Status bar placeholder: hidden above KitKat, shown on exactly KitKat, and left as the
        // layout sets it on older versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("驾照查询");
        tv_Title.setTextSize(18);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard for this window before finishing.
                InputMethodManager manager = (InputMethodManager) getSystemService(JZCXActivity.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(JZCXActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                JZCXActivity.this.finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A back press or any other result code leaves the list untouched; only a successful add
        // from JZCXAddCarActivity carries the sfzh and jzcxResult extras.
        if (requestCode == ADD_CAR && resultCode == ADD_CAR && data != null) {
            String mSFZH = data.getStringExtra("sfzh");
            String jzcxJson = data.getStringExtra("jzcxResult");
            // JZCXAddCarActivity has already stored this record through its own JZCXUtil before
            // returning, so the same sfzh is stored a second time here; how a duplicate is treated
            // is up to JZCXUtil.
            jzcxUtil.addRecordSfzh(mSFZH, jzcxJson);
            jzcxSfzhList.clear();
            jzcxSfzhList.addAll(jzcxUtil.getRecordSfzhs());
            adapter.notifyDataSetChanged();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取广告信息
     */
    private void getAdInfoById(String cityId, int adId) {
        // GET to the data URL head plus /rest/ad/{cityId}/{adId}. Only onSuccess is handled, so a
        // failed request leaves the ad image empty with no click action.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/ad/" + cityId + "/" + adId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        AdBean adBean = gson.fromJson(response.body(), AdBean.class);
                        Message message = Message.obtain();
                        message.obj = adBean;
                        handler.sendMessage(message);
                    }
                });

    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to that thread's looper and updates the views there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final AdBean bean = (AdBean) msg.obj;
            // The image URL is the picture URL head followed by the bean's relative image path,
            // cached on disk with DiskCacheStrategy.ALL.
            Glide.with(mContext)
                    .load(NetUrlHeads.getPicNetUrlHead() + bean.getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImg_Ad_Top);
            mImg_Ad_Top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty web URL makes the ad tap do nothing.
                    if (!bean.getWebUrl().isEmpty()) {
                        Intent intent = new Intent();
                        intent.setClass(JZCXActivity.this, MyPrimWebActivity.class);
                        intent.putExtra("web_url", bean.getWebUrl());
                        intent.putExtra("title", "");
                        startActivity(intent);
                    }
                }
            });
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Reloaded on every resume so that records added or deleted on other screens show up. The
        // size check only skips clearing an already empty list.
        if(jzcxSfzhList.size()>0)
            jzcxSfzhList.clear();
        jzcxSfzhList.addAll(jzcxUtil.getRecordSfzhs());
        adapter.notifyDataSetChanged();
        // Paired with onPageEnd in onPause under the same page name, so the page time is measured
        // between resume and pause.
        StatService.onPageStart(JZCXActivity.this, "驾照查询");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(JZCXActivity.this, "驾照查询");
    }
}
