/*
 * Shows four package cards loaded from a server, lets the user pick one card and, on three of the
 * cards, one of two add-on options, then opens BuyTaoCanActivity with the chosen package. initView
 * binds the views and wires the click and radio listeners. It then creates the RecyclerView
 * adapter and finally calls gettaocan, which posts to the list endpoint and fills the cards from
 * the response. The listeners and the response callback share state through fields: type (the
 * selected card), couponId (the chosen option), the four package ids, the per-card option names
 * and prices, and the base sums. Until a good response arrives these fields keep their zero or
 * empty defaults, and the join button does nothing.
 */
package com.gardatra.ui.activity.home.huodong;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.home.huodong.adapter.HuoDongYudingAdapter;
import com.gardatra.ui.activity.home.huodong.model.TaocanYuDingBean;
import com.gardatra.ui.view.MyRadioGroup;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseActivity and overrides initView and initData. All setup, including the network
 * request, happens in initView, while initData is left empty.
 */
public class NowJoinActivity extends BaseActivity {
    /**
     * Holds four text views per card (name, xianjia, yuanjia, shiyong) for each of the tiyan,
     * tehui, haohua and baijin cards, plus the two price labels beside the radio options. Every
     * yuanjia view gets a strike-through paint flag in initView.
     */
    private TextView huodong_taocan_head_tiyan_name, huodong_taocan_head_tiyan_xianjia, huodong_taocan_head_tiyan_yuanjia, huodong_taocan_head_tiyan_shiyong,
            huodong_taocan_head_tehui_name, huodong_taocan_head_tehui_xianjia, huodong_taocan_head_tehui_yuanjia, huodong_taocan_head_tehui_shiyong,
            huodong_taocan_head_haohua_name, huodong_taocan_head_haohua_xianjia, huodong_taocan_head_haohua_yuanjia, huodong_taocan_head_haohua_shiyong,
            huodong_taocan_head_baijin_name, huodong_taocan_head_baijin_xianjia, huodong_taocan_head_baijin_yuanjia, huodong_taocan_head_baijin_shiyong,
            huodong_yuding_radio1_price, huodong_yuding_radio2_price;
    private RadioButton radio1, radio2;
    private RecyclerView huodong_yuding_rv;
    private Button huodong_baoyang_btn_canjia;
    private LinearLayout huodong_tehui_taocan_layout, huodong_haohua_taocan_layout, huodong_baijin_taocan_layout,
            huodong_tiyan_taocan_layout;
    private HuoDongYudingAdapter huoDongYudingAdapter;
    /**
     * Starts empty and is handed to the adapter at construction. Card lists from the response
     * later reach the adapter through setList, not through this field.
     */
    private List<TaocanYuDingBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Appended to UrlUtil.getHuoDongUrlHead() to form the POST address used by gettaocan.
     */
    private static final String HUOQUTAOCAN_DETAILS = "/meal/list";
    private TextView tv_Title_Top;
    private ShareAction mShareAction;
    MyRadioGroup radioGroup;
    /**
     * Starts as an empty bean and is replaced by the parsed response only when that response
     * passes the code and size check. Each card handler checks getData() for null and for enough
     * entries before indexing, so a click before the response changes only colours and radio
     * labels.
     */
    private TaocanYuDingBean taocanYuDingBean = new TaocanYuDingBean();
    /**
     * Selected card, mapped to a response entry as 1 tehui index 0, 2 haohua index 1, 3 baijin
     * index 2, and 4 (or any other value) tiyan index 3. The default of 4 matches the radio group
     * starting hidden, because the tiyan card has no options.
     */
    int type = 4;
    /**
     * Base sums per card. For cards 1 to 3 this is the total of item prices excluding items with
     * id 2 or 3. sum_price4 is the total of every item on the tiyan card. The radio listener adds
     * the chosen option's price to these sums to rebuild the yuanjia text.
     */
    private int sum_price1 = 0;
    private int sum_price2 = 0;
    private int sum_price3 = 0;
    private int sum_price4 = 0;
    /**
     * The option fields come per card from the item with id 3 (the "1" fields, shown on radio1)
     * and the item with id 2 (the "2" fields, shown on radio2). ro_taocan belongs to the tehui
     * card, index 0. If a list has no such item, the price stays 0 and the name stays empty.
     */
    private int ro_taocan_price1 = 0;
    private int ro_taocan_price2 = 0;
    private int ro_haohua_price1 = 0;
    private int ro_haohua_price2 = 0;
    private int ro_baijin_price1 = 0;
    private int ro_baijin_price2 = 0;
    private String ro_taocan_name1 = "";
    private String ro_taocan_name2 = "";
    private String ro_haohua_name1 = "";
    private String ro_haohua_name2 = "";
    private String ro_baijin_name1 = "";
    private String ro_baijin_name2 = "";
    /**
     * Package ids copied from response entries 0 to 3. Zero means no good response has arrived
     * yet, and the join button acts only when all four are nonzero.
     */
    private int tehuiid = 0;
    private int haohuaid = 0;
    private int baijinid = 0;
    private int tiyanid = 0;
    /**
     * Starts at 2 to match radio1 being checked at startup. The radio listener switches it between
     * 2 and 3.
     */
    private int couponId = 2;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_huodong_nowjoin);
        RelativeLayout bar = findViewById(R.id.bar);
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        ll_location.setVisibility(View.GONE);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("我要参加");
        huodong_tehui_taocan_layout = findViewById(R.id.huodong_tehui_taocan_layout);
        huodong_haohua_taocan_layout = findViewById(R.id.huodong_haohua_taocan_layout);
        huodong_baijin_taocan_layout = findViewById(R.id.huodong_baijin_taocan_layout);
        huodong_tiyan_taocan_layout = findViewById(R.id.huodong_tiyan_taocan_layout);
        huodong_taocan_head_tiyan_name = findViewById(R.id.huodong_taocan_head_tiyan_name);
        huodong_taocan_head_tiyan_xianjia = findViewById(R.id.huodong_taocan_head_tiyan_xianjia);
        huodong_taocan_head_tiyan_yuanjia = findViewById(R.id.huodong_taocan_head_tiyan_yuanjia);
        // setFlags replaces the paint's flags with exactly these two, which strikes through the
        // yuanjia text and keeps anti-aliasing on. The same is done for each card.
        huodong_taocan_head_tiyan_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        huodong_taocan_head_tiyan_shiyong = findViewById(R.id.huodong_taocan_head_tiyan_shiyong);
        huodong_taocan_head_tehui_name = findViewById(R.id.huodong_taocan_head_tehui_name);
        huodong_taocan_head_tehui_xianjia = findViewById(R.id.huodong_taocan_head_tehui_xianjia);
        huodong_taocan_head_tehui_yuanjia = findViewById(R.id.huodong_taocan_head_tehui_yuanjia);
        huodong_taocan_head_tehui_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        huodong_taocan_head_tehui_shiyong = findViewById(R.id.huodong_taocan_head_tehui_shiyong);
        huodong_taocan_head_haohua_name = findViewById(R.id.huodong_taocan_head_haohua_name);
        huodong_taocan_head_haohua_xianjia = findViewById(R.id.huodong_taocan_head_haohua_xianjia);
        huodong_taocan_head_haohua_yuanjia = findViewById(R.id.huodong_taocan_head_haohua_yuanjia);
        huodong_taocan_head_haohua_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        huodong_taocan_head_haohua_shiyong = findViewById(R.id.huodong_taocan_head_haohua_shiyong);
        huodong_taocan_head_baijin_name = findViewById(R.id.huodong_taocan_head_baijin_name);
        huodong_taocan_head_baijin_xianjia = findViewById(R.id.huodong_taocan_head_baijin_xianjia);
        huodong_taocan_head_baijin_yuanjia = findViewById(R.id.huodong_taocan_head_baijin_yuanjia);
        huodong_taocan_head_baijin_yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        huodong_taocan_head_baijin_shiyong = findViewById(R.id.huodong_taocan_head_baijin_shiyong);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        huodong_yuding_radio1_price = findViewById(R.id.huodong_yuding_radio1_price);
        huodong_yuding_radio2_price = findViewById(R.id.huodong_yuding_radio2_price);
        huodong_yuding_rv = findViewById(R.id.huodong_yuding_rv);
        huodong_baoyang_btn_canjia = findViewById(R.id.huodong_baoyang_btn_canjia);
        radioGroup = findViewById(R.id.radioGroup);
        // The group starts hidden because type starts at 4. radio1 is checked now, so the initial
        // yuanjia texts, which add the option 1 price, agree with the selection.
        radioGroup.setVisibility(View.GONE);
        radioGroup.setCheckWithoutNotif(R.id.radio1);
        radioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                // The original price is recomputed from the stored base sums each time the
                // selection changes. radio1 adds the id 3 option and radio2 adds the id 2 option.
                // couponId is set to 2 for radio1 and 3 for radio2, and that value, not the item id,
                // is what the join button sends.
                if(checkedId==R.id.radio1){
                    couponId = 2;
                    huodong_taocan_head_tehui_yuanjia.setText("\uffe5"+(sum_price1+ro_taocan_price1));
                    huodong_taocan_head_haohua_yuanjia.setText("\uffe5"+(sum_price2+ro_haohua_price1));
                    huodong_taocan_head_baijin_yuanjia.setText("\uffe5"+(sum_price3+ro_baijin_price1));
                    // The tiyan card's yuanjia ignores the option because sum_price4 already
                    // counts every tiyan item. For example, with sum_price1 300, ro_taocan_price1
                    // 50 and ro_taocan_price2 80, radio1 shows 350 and radio2 shows 380 on the
                    // tehui card. All three option cards update at once, so switching cards keeps
                    // the shown totals in line with the checked radio.
                    huodong_taocan_head_tiyan_yuanjia.setText("\uffe5"+(sum_price4));
                }else {
                    couponId = 3;
                    huodong_taocan_head_tehui_yuanjia.setText("\uffe5"+(sum_price1+ro_taocan_price2));
                    huodong_taocan_head_haohua_yuanjia.setText("\uffe5"+(sum_price2+ro_haohua_price2));
                    huodong_taocan_head_baijin_yuanjia.setText("\uffe5"+(sum_price3+ro_baijin_price2));
                    huodong_taocan_head_tiyan_yuanjia.setText("\uffe5"+(sum_price4));
                }
            }
        });
        // Selects the tiyan card by setting type 4 and hiding the options. This card gets the
        // highlight drawable and white text, while the other three get the second drawable with
        // black names, blue xianjia and grey yuanjia and shiyong. couponId is left as it was, and
        // the join handler sends 2 for this card instead.
        huodong_tiyan_taocan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 4;
                radioGroup.setVisibility(View.GONE);
                huodong_tiyan_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                huodong_tehui_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_haohua_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_baijin_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_taocan_head_tehui_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tehui_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tehui_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tehui_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_haohua_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_haohua_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_baijin_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_baijin_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_name.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tiyan_xianjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tiyan_yuanjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tiyan_shiyong.setTextColor(getResources().getColor(R.color.white));
                // Index 3 exists only when the data has more than three entries, so this guard
                // prevents an out-of-range get. Without data the adapter keeps whatever list it
                // last showed.
                if(taocanYuDingBean!=null&&taocanYuDingBean.getData()!=null&&taocanYuDingBean.getData().size()>3){
                    huoDongYudingAdapter.setList(taocanYuDingBean.getData().get(3).getList(),type);
                }

            }
        });
        // Selects the tehui card (type 1, response index 0) and shows the option group. The radio
        // selection is not reset, so whichever option was last checked on another card stays
        // checked and stays in couponId.
        huodong_tehui_taocan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                radioGroup.setVisibility(View.VISIBLE);
                huodong_tehui_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                huodong_haohua_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_baijin_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_tiyan_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_taocan_head_tehui_name.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tehui_xianjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tehui_yuanjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tehui_shiyong.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_haohua_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_haohua_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_haohua_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_baijin_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_baijin_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tiyan_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tiyan_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_shiyong.setTextColor(getResources().getColor(R.color.grey));
                // The radio labels and prices are set even when there is no data. In that case
                // they show the defaults, an empty name and a price of 0.
                if(taocanYuDingBean!=null){
                    if(taocanYuDingBean.getData()!=null&&taocanYuDingBean.getData().size()>0){
                        huoDongYudingAdapter.setList(taocanYuDingBean.getData().get(0).getList(),type);
                    }
                    huodong_yuding_radio1_price.setText("\uffe5"+ro_taocan_price1);
                    huodong_yuding_radio2_price.setText("\uffe5"+ro_taocan_price2);
                    radio1.setText(""+ro_taocan_name1);
                    radio2.setText(""+ro_taocan_name2);
                }
            }
        });
        // Selects the haohua card (type 2, response index 1). Its handling matches the tehui
        // handler, except that it uses the ro_haohua fields for the radio labels and prices.
        huodong_haohua_taocan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                radioGroup.setVisibility(View.VISIBLE);
                huodong_tehui_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_haohua_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                huodong_baijin_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_tiyan_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_taocan_head_tehui_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tehui_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tehui_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tehui_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_name.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_haohua_xianjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_haohua_yuanjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_haohua_shiyong.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_baijin_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_baijin_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_baijin_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tiyan_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tiyan_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_shiyong.setTextColor(getResources().getColor(R.color.grey));
                if(taocanYuDingBean!=null){
                    if(taocanYuDingBean.getData()!=null&&taocanYuDingBean.getData().size()>1){
                        huoDongYudingAdapter.setList(taocanYuDingBean.getData().get(1).getList(),type);
                    }
                    radio1.setText(""+ro_haohua_name1);
                    radio2.setText(""+ro_haohua_name2);
                    huodong_yuding_radio1_price.setText("\uffe5"+ro_haohua_price1);
                    huodong_yuding_radio2_price.setText("\uffe5"+ro_haohua_price2);
                }
            }
        });
        // Selects the baijin card (type 3, response index 2), using the ro_baijin fields for the
        // radio labels and prices.
        huodong_baijin_taocan_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                radioGroup.setVisibility(View.VISIBLE);
                huodong_tehui_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_haohua_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_baijin_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing));
                huodong_tiyan_taocan_layout.setBackground(getResources().getDrawable(R.drawable.huodong_taocanbeijing2));
                huodong_taocan_head_tehui_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tehui_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tehui_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tehui_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_haohua_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_haohua_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_haohua_shiyong.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_baijin_name.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_baijin_xianjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_baijin_yuanjia.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_baijin_shiyong.setTextColor(getResources().getColor(R.color.white));
                huodong_taocan_head_tiyan_name.setTextColor(getResources().getColor(R.color.black));
                huodong_taocan_head_tiyan_xianjia.setTextColor(getResources().getColor(R.color.huodong_blue));
                huodong_taocan_head_tiyan_yuanjia.setTextColor(getResources().getColor(R.color.grey));
                huodong_taocan_head_tiyan_shiyong.setTextColor(getResources().getColor(R.color.grey));
                if(taocanYuDingBean!=null){
                    if(taocanYuDingBean.getData()!=null&&taocanYuDingBean.getData().size()>2){
                        huoDongYudingAdapter.setList(taocanYuDingBean.getData().get(2).getList(),type);
                    }
                    radio1.setText(""+ro_baijin_name1);
                    radio2.setText("" + ro_baijin_name2);
                    huodong_yuding_radio1_price.setText("\uffe5"+ro_baijin_price1);
                    huodong_yuding_radio2_price.setText("\uffe5"+ro_baijin_price2);
                }
            }
        });
        // The adapter is created after the listeners but before gettaocan runs, because the
        // listeners only read the field when clicked and the response callback calls setList on
        // it. It starts with the empty list and type 4.
        huoDongYudingAdapter = new HuoDongYudingAdapter(this, list,type);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        huodong_yuding_rv.setLayoutManager(manager);
        huodong_yuding_rv.setAdapter(huoDongYudingAdapter);
        huodong_yuding_rv.setNestedScrollingEnabled(false);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard for this window before finishing, so it does not stay
                // open over the previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
        huodong_baoyang_btn_canjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All four ids are nonzero only after gettaocan accepted a response. Before that,
                // or if the server returned an id of 0, the click does nothing.
                if(baijinid!=0&&haohuaid!=0&&tehuiid!=0&&tiyanid!=0){
                    String taocanname="";
                    String taocanprice="";
                    int mealId = 0;
                    // Copies couponId into a local variable, so that forcing 2 for the tiyan card
                    // does not change the field that the radio selection controls.
                    int sendCouponId = couponId;
                    if(type==3){
                        taocanname = huodong_taocan_head_baijin_name.getText().toString().trim();
                        // The price sent is the displayed xianjia text, trimmed, including the
                        // prefix set in gettaocan, so the receiver gets a string and not a number.
                        taocanprice = huodong_taocan_head_baijin_xianjia.getText().toString().trim();
                        mealId = baijinid;
                    }else if(type==2){
                        taocanname = huodong_taocan_head_haohua_name.getText().toString().trim();
                        taocanprice = huodong_taocan_head_haohua_xianjia.getText().toString().trim();
                        mealId = haohuaid;
                    }else if(type==1){
                        taocanname = huodong_taocan_head_tehui_name.getText().toString().trim();
                        taocanprice = huodong_taocan_head_tehui_xianjia.getText().toString().trim();
                        mealId = tehuiid;
                    }else {
                        taocanname = huodong_taocan_head_tiyan_name.getText().toString().trim();
                        taocanprice = huodong_taocan_head_tiyan_xianjia.getText().toString().trim();
                        mealId = tiyanid;
                        // The fourth package has no radio options, so the option id sent is forced
                        // to 2 whatever was last chosen on another card.
                        sendCouponId = 2;
                    }
                    // Passes the card name, price text, package id under "sendid" and option id
                    // under "roid". The option id is 2 or 3 and is not an item's own id.
                    startActivity(new Intent(NowJoinActivity.this, BuyTaoCanActivity.class)
                            .putExtra("taocanname", taocanname)
                            .putExtra("taocanprice", taocanprice)
                            .putExtra("sendid", mealId)
                            .putExtra("roid", sendCouponId));
                }
            }
        });
        // Called last, so every view and the adapter are bound before the asynchronous callback
        // can write to them.
        gettaocan();
    }

    /**
     * Posts to the list endpoint and, on success, stores the four packages and derives each card's
     * texts, option fields and base sums. It then refreshes the radio labels and adapter for
     * whichever card is currently selected.
     */
    private void gettaocan() {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + HUOQUTAOCAN_DETAILS)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        Gson gson = new Gson();
                        // Gson maps the whole body onto TaocanYuDingBean. getCode, getData, getId,
                        // getTitle, getPrice and getList are read from it below.
                        TaocanYuDingBean gongGao = gson.fromJson(response.body(), TaocanYuDingBean.class);
                        // Requires code 200 and at least four entries. Entries 0 to 3 are taken as
                        // tehui, haohua, baijin and tiyan in that fixed order. Any other response
                        // leaves every field and view unchanged.
                        if(gongGao.getCode()==200&&gongGao.getData().size()>3){

                            tehuiid = gongGao.getData().get(0).getId();
                            haohuaid = gongGao.getData().get(1).getId();
                            baijinid = gongGao.getData().get(2).getId();
                            tiyanid = gongGao.getData().get(3).getId();
                            // Stored so that later card clicks can index the same lists.
                            taocanYuDingBean = gongGao;
                            huodong_taocan_head_tehui_name.setText(gongGao.getData().get(0).getTitle());
                            huodong_taocan_head_tehui_xianjia.setText("\uffe5"+gongGao.getData().get(0).getPrice());
                            huodong_taocan_head_haohua_name.setText(gongGao.getData().get(1).getTitle());
                            huodong_taocan_head_haohua_xianjia.setText("\uffe5"+gongGao.getData().get(1).getPrice());
                            // The baijin and tiyan titles are trimmed, while the tehui and haohua
                            // titles are shown as received.
                            huodong_taocan_head_baijin_name.setText(gongGao.getData().get(2).getTitle().trim());
                            huodong_taocan_head_baijin_xianjia.setText("\uffe5"+gongGao.getData().get(2).getPrice());
                            huodong_taocan_head_tiyan_name.setText(gongGao.getData().get(3).getTitle().trim());
                            huodong_taocan_head_tiyan_xianjia.setText("\uffe5"+gongGao.getData().get(3).getPrice());
                            int onesum =0;
                            // A single pass does three jobs: it sums prices except ids 2 and 3,
                            // records id 3 as option 1, and records id 2 as option 2. For example,
                            // items with ids 1 (100), 5 (200), 3 (50) and 2 (80) give onesum 300,
                            // option 1 priced 50 and option 2 priced 80. If two items share id 3,
                            // the later one wins.
                            for (TaocanYuDingBean.DataBean.ListBean item : gongGao.getData().get(0).getList()) {
                                if(item.getId()!=2&&item.getId()!=3){
                                    onesum = onesum+item.getPrice();
                                }
                                if(item.getId()==3){
                                    ro_taocan_price1 = item.getPrice();
                                    ro_taocan_name1 = item.getTitle();
                                }
                                if(item.getId()==2){
                                    ro_taocan_name2 = item.getTitle();
                                    ro_taocan_price2 = item.getPrice();
                                }
                            }
                            sum_price1 = onesum;
                            // The first yuanjia shown adds the option 1 price, which matches
                            // radio1, the checked default. With the example above it shows 350.
                            huodong_taocan_head_tehui_yuanjia.setText("\uffe5"+(onesum+ro_taocan_price1));
                            int twosum = 0;
                            for (TaocanYuDingBean.DataBean.ListBean item : gongGao.getData().get(1).getList()) {
                                if(item.getId()!=2&&item.getId()!=3){
                                    twosum = twosum+item.getPrice();
                                }
                                if(item.getId()==3){
                                    ro_haohua_name1 = item.getTitle();
                                    ro_haohua_price1 = item.getPrice();
                                }
                                if(item.getId()==2){
                                    ro_haohua_name2 = item.getTitle();
                                    ro_haohua_price2 = item.getPrice();
                                }
                            }
                            sum_price2 = twosum;
                            huodong_taocan_head_haohua_yuanjia.setText("\uffe5"+(twosum+ro_haohua_price1));

                            int threesum = 0;
                            for (TaocanYuDingBean.DataBean.ListBean item : gongGao.getData().get(2).getList()) {
                                if(item.getId()!=2&&item.getId()!=3){
                                    threesum = threesum+item.getPrice();
                                }
                                if(item.getId()==3){
                                    ro_baijin_name1 = item.getTitle();
                                    ro_baijin_price1 = item.getPrice();
                                }
                                if(item.getId()==2){
                                    ro_baijin_name2 = item.getTitle();
                                    ro_baijin_price2 = item.getPrice();
                                }
                            }
                            sum_price3 = threesum;
                            huodong_taocan_head_baijin_yuanjia.setText("\uffe5"+(threesum+ro_baijin_price1));

                            int foursum = 0;
                            // The tiyan list is summed in full with no option split, because that
                            // card shows no radio options.
                            for (TaocanYuDingBean.DataBean.ListBean item : gongGao.getData().get(3).getList()) {
                                foursum = foursum+item.getPrice();
                            }
                            sum_price4 = foursum;
                            huodong_taocan_head_tiyan_yuanjia.setText("\uffe5"+sum_price4);
                            // The user may have picked a card before this response arrived. This
                            // block redoes that card's radio labels, prices, group visibility and
                            // adapter list from the new data.
                            if(type==3){
                                radioGroup.setVisibility(View.VISIBLE);
                                radio1.setText(""+ro_baijin_name1);
                                radio2.setText(ro_baijin_name2);
                                huodong_yuding_radio1_price.setText("\uffe5"+ro_baijin_price1);
                                huodong_yuding_radio2_price.setText("\uffe5"+ro_baijin_price2);
                                huoDongYudingAdapter.setList(gongGao.getData().get(2).getList(),type);
                            }else if(type==2){
                                radioGroup.setVisibility(View.VISIBLE);
                                radio1.setText(""+ro_haohua_name1);
                                radio2.setText(ro_haohua_name2);
                                huodong_yuding_radio1_price.setText("\uffe5"+ro_haohua_price1);
                                huodong_yuding_radio2_price.setText("\uffe5"+ro_haohua_price2);
                                huoDongYudingAdapter.setList(gongGao.getData().get(1).getList(),type);
                            }else if(type==1){
                                radioGroup.setVisibility(View.VISIBLE);
                                huodong_yuding_radio1_price.setText("\uffe5"+ro_taocan_price1);
                                huodong_yuding_radio2_price.setText("\uffe5"+ro_taocan_price2);
                                radio1.setText(""+ro_taocan_name1);
                                radio2.setText(ro_taocan_name2);
                                huoDongYudingAdapter.setList(gongGao.getData().get(0).getList(),type);
                            } else {
                                // Any type other than 1 to 3 is treated as the tiyan card, so the
                                // option group is hidden and list index 3 is shown.
                                radioGroup.setVisibility(View.GONE);
                                huoDongYudingAdapter.setList(gongGao.getData().get(3).getList(),type);
                            }
                        }
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class handles the change first. The share action is then closed only if one is
        // held.
        super.onConfigurationChanged(newConfig);
        // mShareAction is never assigned in this screen
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    @Override
    protected void initData() {

    }

}
