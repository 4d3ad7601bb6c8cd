/*
 * Shows one activity package, chosen by the mealId extra. It fetches every package from the
 * activity server, picks the entry at position mealId minus one, and fills in the name, the
 * current price, a struck-through original price, the list of included items and, for packages 1
 * to 3, two add-on radio options. mealId must be set by initData before initView runs, since
 * initView reads it to set the radio group's visibility and gettaocan reads it to choose the
 * entry. The load callback writes sum_price, price1 and price2, which the radio listener later
 * reuses to recompute the original price. The confirm button forwards mealId, couponId and psw to
 * JiHuoTiJiaoActivity.
 */
package com.gardatra.ui.activity.home.huodong;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.home.huodong.adapter.HuoDongJiHuoAdapter;
import com.gardatra.ui.activity.home.huodong.model.TaocanYuDingBean;
import com.gardatra.ui.view.MyRadioGroup;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JiHuoTaoCanListActivity extends BaseActivity {
    /**
     * Path appended to UrlUtil.getHuoDongUrlHead() for the request that lists the packages.
     */
    private static final String HUOQUTAOCAN_DETAILS = "/meal/list";
    private TextView tv_Title_Top, jihuo_name, jihuo_xianjia, jihuo_yuanjia, jihuo_srue, huodong_jihuo_radio1_price, huodong_jihuo_radio2_price;
    private MyRadioGroup myRadioGroup;
    private Intent intent;
    private Context mContext;
    private int tehuiid = 0;
    private int haohuaid = 0;
    private int baijinid = 0;
    private int tiyanid = 0;
    private String cityId;
    private Gson gson;
    private RecyclerView huodong_jihuo_rv;
    private HuoDongJiHuoAdapter huoDongJiHuoAdapter;
    private View biaoshi;
    /**
     * Shared with the adapter: it is the list given to the HuoDongJiHuoAdapter constructor and to
     * setList. It holds the chosen package's included items, leaving out the add-on entries with
     * ids 2 and 3 for packages 1 to 3.
     */
    private List<TaocanYuDingBean.DataBean.ListBean> list = new ArrayList<>();
    private RadioButton radio1, radio2;
    /**
     * Sent as the roid extra. It is 2 while radio1 is checked and 3 for radio2, and stays 2 for
     * package 4, whose radio group is hidden.
     */
    private int couponId = 2;
    private int mealId;
    /**
     * Add-on prices: price1 comes from the item with id 3 and is shown on radio1, and price2 comes
     * from id 2 and is shown on radio2. Both stay 0 until the response arrives, and also for
     * package 4.
     */
    private int price1 = 0;
    private int price2 = 0;
    /**
     * Sum of the included items' prices without the add-ons, saved by the load callback so the
     * radio listener can add the chosen add-on price to it.
     */
    private int sum_price = 0;
    private String psw = "";

    @Override
    protected void initData() {
        mContext = this;
        intent = new Intent();
        cityId = CityUtil.getCityId(mContext);
        gson = new Gson();
        // Defaults to 0 when the extra is absent. Values 1 to 4 select entries 0 to 3 of the
        // response; any other value leaves the screen unfilled, and at 0 the confirm button also
        // does nothing.
        mealId = getIntent().getIntExtra("mealId", 0);
        // Replaces the empty initial value with the psw extra, which is null when that extra is
        // absent; it is only passed on to the submit screen.
        psw=getIntent().getStringExtra("psw");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_huodong_jihuo_taocan);
        RelativeLayout layout_relativeLayout_Title = (RelativeLayout) findViewById(R.id.bar);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout cityChose = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("套餐信息");
        cityChose.setVisibility(View.GONE);
        jihuo_name = findViewById(R.id.jihuo_name);
        jihuo_xianjia = findViewById(R.id.jihuo_xianjia);
        jihuo_yuanjia = findViewById(R.id.jihuo_yuanjia);
        // setFlags replaces all paint flags, so anti-aliasing is set here along with the
        // strike-through that marks the original price.
        jihuo_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        huodong_jihuo_radio1_price = findViewById(R.id.huodong_jihuo_radio1_price);
        huodong_jihuo_radio2_price = findViewById(R.id.huodong_jihuo_radio2_price);
        myRadioGroup = findViewById(R.id.radioGroup);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        jihuo_srue = findViewById(R.id.jihuo_srue);
        biaoshi = findViewById(R.id.biaoshi);
        huodong_jihuo_rv = findViewById(R.id.huodong_jihuo_rv);
        huoDongJiHuoAdapter = new HuoDongJiHuoAdapter(this, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        huodong_jihuo_rv.setLayoutManager(layoutManager);
        huodong_jihuo_rv.setAdapter(huoDongJiHuoAdapter);
        huodong_jihuo_rv.setNestedScrollingEnabled(false);
        // Checks radio1 without calling the listener, so couponId keeps its initial value and the
        // price text is left alone until data loads.
        myRadioGroup.setCheckWithoutNotif(R.id.radio1);
        // Package 4 has no add-on choice, so the radio group and the biaoshi view are hidden up
        // front; the load callback hides them again for the same case.
        if (mealId == 4) {
            myRadioGroup.setVisibility(View.GONE);
            biaoshi.setVisibility(View.GONE);
        } else {
            myRadioGroup.setVisibility(View.VISIBLE);
            biaoshi.setVisibility(View.VISIBLE);
        }
        myRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                RadioButton btn = group.findViewById(checkedId);
                if (checkedId == R.id.radio1) {
                    // radio1 sends couponId 2 and radio2 sends couponId 3. The field starts at 2 to match
                    // radio1, which is checked at startup.
                    couponId = 2;
                    // The parentheses make the two ints add before string concatenation: with
                    // sum_price 150 and price1 30 the text is ￥180, not ￥15030. Before the
                    // response arrives both values are 0, giving ￥0.
                    jihuo_yuanjia.setText(("￥" + (sum_price + price1)));
                } else {
                    couponId = 3;
                    jihuo_yuanjia.setText(("￥" + (sum_price + price2)));
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard tied to this window's token before finishing the
                // activity.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(JiHuoTaoCanListActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
        jihuo_srue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the default mealId 0 the tap is ignored. The name and price are read back
                // from the TextViews, so before the response arrives they carry whatever text the
                // layout gives them.
                if (mealId != 0) {
                    startActivity(new Intent(JiHuoTaoCanListActivity.this, JiHuoTiJiaoActivity.class).putExtra("taocanname", jihuo_name.getText().toString().trim())
                            .putExtra("taocanprice", jihuo_xianjia.getText().toString().trim()).putExtra("sendid", mealId).putExtra("roid", couponId).putExtra("psw", psw));
                }
            }
        });
        gettaocan();
    }

    /**
     * Loads all meals in one request and shows only the one chosen by mealId.
     */
    private void gettaocan() {

        // Posts with no body parameters and tags the request with this activity, so OkGo can find
        // it by that tag.
        PostRequest<String> request = OkGo.<String>post(com.gardatra.control.util.UrlUtil.getHuoDongUrlHead() + HUOQUTAOCAN_DETAILS).tag(this);


        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Gson returns null for a null or empty body, which the next check covers; a code
                // other than 200 leaves the screen unchanged.
                TaocanYuDingBean tcBean = gson.fromJson(response.body(), TaocanYuDingBean.class);
                if (tcBean != null && tcBean.getCode() == 200) {
                    if (tcBean.getData() != null) {
                        // Running total of item prices, started at 0 for each response.
                        int taocanjiage = 0;
                        // Each branch needs the response to hold at least mealId entries. With
                        // fewer entries, nothing on screen changes.
                        if (mealId == 1) {
                            if (tcBean.getData().size() > 0) {
                                jihuo_name.setText(tcBean.getData().get(0).getTitle());
                                jihuo_xianjia.setText("￥" + tcBean.getData().get(0).getPrice());
                                // For items id 5 at 100, id 7 at 50, id 3 at 30 and id 2 at 60,
                                // this loop gives taocanjiage 150, price1 30 and price2 60. Ids 2
                                // and 3 are priced on the radio buttons instead of counted in the
                                // total.
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(0).getList()) {
                                    if (listBean.getId() != 2 && listBean.getId() != 3) {
                                        taocanjiage += listBean.getPrice();
                                    }
                                    if (listBean.getId() == 3) {
                                        price1 = listBean.getPrice();
                                        radio1.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio1_price.setText("￥" + price1);
                                    }
                                    if (listBean.getId() == 2) {
                                        price2 = listBean.getPrice();
                                        radio2.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio2_price.setText("￥" + price2);
                                    }
                                }
                                // Cleared before refilling so a later response does not append to
                                // the earlier items; only items other than ids 2 and 3 reach the
                                // list.
                                list.clear();
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(0).getList()) {
                                    if (listBean.getId() != 2 && listBean.getId() != 3) {
                                        list.add(listBean);
                                    }
                                }
                                huoDongJiHuoAdapter.setList(list);
                                sum_price = taocanjiage;
                                // Shows the total with radio1's add-on, because radio1 is the
                                // default check: in the example above, 150 + 30 gives ￥180.
                                jihuo_yuanjia.setText("￥" + (taocanjiage + price1));
                            }
                        } else if (mealId == 2) {
                            // Same steps as for package 1, using the second entry of the response.
                            if (tcBean.getData().size() > 1) {
                                jihuo_name.setText(tcBean.getData().get(1).getTitle());
                                jihuo_xianjia.setText("￥" + tcBean.getData().get(1).getPrice());
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(1).getList()) {
                                    if (listBean.getId() != 2 && listBean.getId() != 3) {
                                        taocanjiage += listBean.getPrice();
                                    }
                                    if (listBean.getId() == 3) {
                                        price1 = listBean.getPrice();
                                        radio1.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio1_price.setText("￥" + price1);
                                    }
                                    if (listBean.getId() == 2) {
                                        price2 = listBean.getPrice();
                                        radio2.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio2_price.setText("￥" + price2);
                                    }

                                }
                                list.clear();
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(1).getList()) {
                                    if (listBean.getId() != 2 && listBean.getId() != 3) {
                                        list.add(listBean);
                                    }
                                }
                                huoDongJiHuoAdapter.setList(list);
                                sum_price = taocanjiage;
                                jihuo_yuanjia.setText("￥" + (taocanjiage + price1));
                            }
                        } else if (mealId == 3) {
                            // Same steps as for package 1, using the third entry of the response.
                            if (tcBean.getData().size() > 2) {
                                jihuo_name.setText(tcBean.getData().get(2).getTitle());
                                jihuo_xianjia.setText("￥" + tcBean.getData().get(2).getPrice());
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(2).getList()) {
                                    if (listBean.getId() != 2 && listBean.getId() != 3) {
                                        taocanjiage += listBean.getPrice();
                                    }
                                    if (listBean.getId() == 3) {
                                        price1 = listBean.getPrice();
                                        radio1.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio1_price.setText("￥" + price1);
                                    }
                                    if (listBean.getId() == 2) {
                                        price2 = listBean.getPrice();
                                        radio2.setText("" + listBean.getTitle());
                                        huodong_jihuo_radio2_price.setText("￥" + price2);
                                    }

                                }
                                if (tcBean != null && tcBean.getData() != null && tcBean.getData().size() > 2) {
                                    list.clear();
                                    for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(2).getList()) {
                                        if (listBean.getId() != 2 && listBean.getId() != 3) {
                                            list.add(listBean);
                                        }
                                    }
                                    huoDongJiHuoAdapter.setList(list);
                                }
                                sum_price = taocanjiage;
                                jihuo_yuanjia.setText("￥" + (taocanjiage + price1));
                            }
                        } else if (mealId == 4) {
                            // Package 4 has no add-on options: every item, whatever its id, is
                            // summed and listed, and price1 and price2 are left unchanged.
                            if (tcBean.getData().size() > 3) {
                                myRadioGroup.setVisibility(View.GONE);
                                biaoshi.setVisibility(View.GONE);
                                jihuo_name.setText(tcBean.getData().get(3).getTitle());
                                jihuo_xianjia.setText("￥" + tcBean.getData().get(3).getPrice());
                                for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(3).getList()) {
                                    taocanjiage += listBean.getPrice();
                                }
                                if (tcBean.getData().size() > 3) {
                                    list.clear();
                                    for (TaocanYuDingBean.DataBean.ListBean listBean : tcBean.getData().get(3).getList()) {
                                        list.add(listBean);
                                    }
                                    huoDongJiHuoAdapter.setList(list);
                                }
                                sum_price = taocanjiage;
                                // No add-on price is added here, so items priced 100 and 50 show
                                // ￥150.
                                jihuo_yuanjia.setText("￥" + taocanjiage);
                            }
                        }


                    }
                }

            }
        });
    }
}
