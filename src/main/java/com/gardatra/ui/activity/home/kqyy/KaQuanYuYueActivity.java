/*
 * Runs the service-booking screen for a prepaid card ticket. The chosen services are held as
 * "0"/"1" flags in hashMap, and every change calls setGetStoreNum, which turns the flags into
 * signIds and asks the server how many stores match. The current ticket comes from one of three
 * places: the "kaquan" intent extra, the result returned by SelectKaQuanActivity, or the first
 * entry of the coupon-list request. chushihuabutton derives which services may be picked from that
 * ticket's remaining counts, and the book button passes listsend and signIds to FuWuYuYueActivity.
 * initView relies on id and kaquan having already been read by initData.
 */
package com.gardatra.ui.activity.home.kqyy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.model.GetHeZuoStoreBean;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks itself for the five service toggles plus the insurance and ETC buttons, while the
 * ticket picker, back and book buttons use anonymous listeners.
 */
public class KaQuanYuYueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path appended to UrlUtil.getHuoDongUrlHead() for the store-count query, which is sent with
     * the signIds parameter.
     */
    private static final String GET_STORE_NUM = "/api/store/list";
    /**
     * Path for the member's coupon list, requested with uid from UserInfoUtil by both
     * getCardTicket and getCardTicketnum.
     */
    private static final String GET_MY_CARDTICKET = "/api/meal/couponList";
    private static final String ACCESS_URL = "/rest/app/access/";
    /**
     * Selection flags keyed xiche, baoyang, dingwei, pingheng and jianche, each holding "0" or
     * "1"; initView seeds all five before anything reads them, and onClick and setGetStoreNum call
     * equals on the looked-up value, so every key must be present.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    private TextView tv_Title_Top;
    /**
     * Service to preselect when the screen opens, read from the "id" extra: 1 xiche, 2 baoyang, 3
     * dingwei, 4 pingheng, 5 jianche; the default 0 preselects nothing.
     */
    private int id = 0;
    private Button kaquan_xiche;
    private TextView select_kaquan;
    private Button kaquan_baoyang;
    private Button kaquan_dingwei;
    private Button kaquan_pingheng;
    private Button kaquan_jianche;
    private Button kaquan_baoxian;
    /**
     * Comma-separated service ids rebuilt by setGetStoreNum; an empty value means nothing is
     * selected, and the book button refuses to continue in that case.
     */
    private String signIds = "";
    private TextView store_num;
    private Button kaquan_yuyue_lijiyuyue;
    /**
     * Every coupon returned by getCardTicket; only its first entry is used on this screen.
     */
    private List<MyCardTicketBean.DataBean> list = new ArrayList<>();
    /**
     * Holds the one coupon currently shown, sent on as the "cardticket" extra; each path that
     * changes the ticket clears it first so it keeps a single entry.
     */
    private List<MyCardTicketBean.DataBean> listsend = new ArrayList<>();
    private TextView tv_num;
    private TextView tv_price;
    private Button kaquan_etc;
    private TextView item_cardticket_bianhao;
    private TextView item_cardticket_time;
    /**
     * Replaced in initData by the "kaquan" extra, so it is null when the screen is opened without
     * a ticket, and initView then takes the default coupon-list path.
     */
    private MyCardTicketBean.DataBean kaquan = new MyCardTicketBean.DataBean();
    private TextView item_cardticket_name;
    private TextView item_cardticket_phone;
    private TextView item_cardticket_chepai;
    private TextView item_cardticket_chexing;
    private TextView item_cardticket_taocan_name;
    private TextView item_cardticket_xiche_num;
    private TextView item_cardticket_jianche_num;
    private TextView item_cardticket_silun_num;
    private TextView item_cardticket_dongpingheng_num;
    private TextView jianche_name;
    /**
     * Availability flags, true until chushihuabutton sets them from the ticket's remaining counts;
     * while one is false, its toggle in onClick only shows the "卡券不足" toast.
     */
    private boolean baoyang = true;
    private boolean xiche = true;
    private boolean jianche = true;
    private boolean silun = true;
    private boolean pingheng = true;

    private static final int TYPE_ETC = 14;
    /**
     * Request code for the ticket picker, matched in onActivityResult.
     */
    private static final int XUANZEKAQUAN = 121;
    /**
     * Meal id of the displayed ticket; a value of 3 makes setGetStoreNum add text=m3 to the store
     * query.
     */
    private int mealid = 0;

    @Override
    protected void initData() {
        // getIntExtra falls back to 0 when the extra is absent, which matches none of the
        // preselection branches.
        id = getIntent().getIntExtra("id", 0);
        kaquan = (MyCardTicketBean.DataBean) getIntent().getSerializableExtra("kaquan");
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_kaquanyuyue);
        RelativeLayout bar =  findViewById(R.id.bar);
        LinearLayout location = findViewById(R.id.title_bar_ll_location);
        location.setVisibility(View.GONE);
        LinearLayout back = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("服务预约");

        store_num = findViewById(R.id.store_num);

        kaquan_xiche = findViewById(R.id.kaquan_xiche);
        kaquan_baoyang = findViewById(R.id.kaquan_baoyang);
        kaquan_dingwei = findViewById(R.id.kaquan_dingwei);
        kaquan_pingheng = findViewById(R.id.kaquan_pingheng);
        kaquan_jianche = findViewById(R.id.kaquan_jianche);
        kaquan_baoxian = findViewById(R.id.kaquan_baoxian);
        kaquan_etc = findViewById(R.id.kaquan_etc);
        item_cardticket_bianhao = findViewById(R.id.item_cardticket_bianhao);
        item_cardticket_time = findViewById(R.id.item_cardticket_time);
        item_cardticket_name = findViewById(R.id.item_cardticket_name);
        item_cardticket_phone = findViewById(R.id.item_cardticket_phone);
        item_cardticket_chepai = findViewById(R.id.item_cardticket_chepai);
        item_cardticket_chexing = findViewById(R.id.item_cardticket_chexing);
        item_cardticket_taocan_name = findViewById(R.id.item_cardticket_taocan_name);
        tv_num = findViewById(R.id.tv_num);
        tv_price = findViewById(R.id.tv_price);
        item_cardticket_xiche_num = findViewById(R.id.item_cardticket_xiche_num);
        item_cardticket_jianche_num = findViewById(R.id.item_cardticket_jianche_num);
        item_cardticket_silun_num = findViewById(R.id.item_cardticket_silun_num);
        item_cardticket_dongpingheng_num = findViewById(R.id.item_cardticket_dongpingheng_num);
        jianche_name = findViewById(R.id.jianche_name);
        // Seeds every flag to "0"; this has to come before the preselection branches because
        // setGetStoreNum reads all five keys.
        hashMap.put("xiche", "0");
        hashMap.put("baoyang", "0");
        hashMap.put("dingwei", "0");
        hashMap.put("pingheng", "0");
        hashMap.put("jianche", "0");

        // Marks the requested service as selected, with white text and the selected background,
        // and queries stores. The availability flags are not checked here, and mealid is still 0,
        // so this query carries no m3 parameter.
        if (id == 1) {
            kaquan_xiche.setTextColor(getResources().getColor(R.color.white));
            kaquan_xiche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
            hashMap.put("xiche", "1");
            setGetStoreNum();
        } else if (id == 2) {
            hashMap.put("baoyang", "1");
            kaquan_baoyang.setTextColor(getResources().getColor(R.color.white));
            kaquan_baoyang.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
            setGetStoreNum();
        } else if (id == 3) {
            hashMap.put("dingwei", "1");
            kaquan_dingwei.setTextColor(getResources().getColor(R.color.white));
            kaquan_dingwei.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
            setGetStoreNum();
        } else if (id == 4) {
            hashMap.put("pingheng", "1");
            kaquan_pingheng.setTextColor(getResources().getColor(R.color.white));
            kaquan_pingheng.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
            setGetStoreNum();
        } else if (id == 5) {
            hashMap.put("jianche", "1");
            kaquan_jianche.setTextColor(getResources().getColor(R.color.white));
            kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
            setGetStoreNum();
        }
        // Listeners are wired after preselection, so that programmatic selection triggers no click
        // handling.
        kaquan_yuyue_lijiyuyue = findViewById(R.id.kaquan_yuyue_lijiyuyue);
        select_kaquan = findViewById(R.id.select_kaquan);
        kaquan_xiche.setOnClickListener(this);
        kaquan_baoyang.setOnClickListener(this);
        kaquan_dingwei.setOnClickListener(this);
        kaquan_pingheng.setOnClickListener(this);
        kaquan_jianche.setOnClickListener(this);
        kaquan_baoxian.setOnClickListener(this);
        kaquan_etc.setOnClickListener(this);

        select_kaquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker hands the chosen coupon back in the "bean" extra, which
                // onActivityResult reads under XUANZEKAQUAN.
                startActivityForResult(new Intent(KaQuanYuYueActivity.this, SelectKaQuanActivity.class), XUANZEKAQUAN);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        kaquan_yuyue_lijiyuyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signIds is only non-empty after setGetStoreNum has seen at least one flag set to
                // "1".
                if (signIds.equals("")) {
                    toastUtil.setMessage(KaQuanYuYueActivity.this, "请选择服务项目", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    return;
                }
                Intent intent = new Intent(com.gardatra.ui.activity.home.kqyy.KaQuanYuYueActivity.this, FuWuYuYueActivity.class);
                Bundle bundle = new Bundle();
                // listsend is an ArrayList, which is Serializable, so the cast lets the whole list
                // travel in the bundle.
                bundle.putSerializable("cardticket", (Serializable) listsend);
                // Passes the ids in the fixed order produced by setGetStoreNum; for example,
                // baoyang plus dingwei gives "1,4".
                bundle.putString("ids", signIds);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //预约卡券进入
        if (kaquan != null) {
            // Clearing first keeps listsend at exactly one coupon, the ticket passed in.
            if (listsend.size() != 0) {
                listsend.clear();
            }
            listsend.add(kaquan);
            item_cardticket_bianhao.setText(kaquan.getOrderId());
            item_cardticket_time.setText(kaquan.getPayTime());
            item_cardticket_name.setText(kaquan.getMemberName());
            item_cardticket_phone.setText(kaquan.getMemberPhone());
            item_cardticket_chepai.setText(kaquan.getPlate());
            item_cardticket_chexing.setText(kaquan.getType());
            item_cardticket_taocan_name.setText(kaquan.getMealTitle());
            // The price label is the fixed prefix followed by getMealPrice, for example ": ￥" plus
            // 299.
            tv_price.setText(": ￥" + kaquan.getMealPrice());
            mealid = kaquan.getMealId();
            // The count fields and availability are only updated when the ticket has at least four
            // entries; with fewer, the flags stay true and the count fields keep their layout
            // text. Entries 0 to 3 fill the four count fields, and entry 1's coupon name labels
            // jianche_name.
            if (kaquan.getList().size() > 3) {
                item_cardticket_xiche_num.setText(kaquan.getList().get(0).getNum() + "");
                item_cardticket_jianche_num.setText(kaquan.getList().get(1).getNum() + "");
                item_cardticket_silun_num.setText(kaquan.getList().get(2).getNum() + "");
                item_cardticket_dongpingheng_num.setText(kaquan.getList().get(3).getNum() + "");
                jianche_name.setText(kaquan.getList().get(1).getCouponName());
                chushihuabutton(kaquan);
            }
            // Queries again now that mealid is known, so a meal-3 ticket adds its m3 parameter.
            setGetStoreNum();
            // The ticket details come from the extra, so only the coupon total for tv_num is
            // fetched.
            getCardTicketnum();
        } else {
            //默认进入
            getCardTicket();
        }
    }

    /**
     * 根据卡券剩余次数更新各服务是否可选
     * @param data
     */
    private void  chushihuabutton(MyCardTicketBean.DataBean data) {
        // Maps list entries to flags: entry 0 to baoyang, entry 1 shared by xiche and jianche,
        // entry 2 to silun, entry 3 to pingheng. Callers check size > 3 first, because indices 0
        // to 3 are read unconditionally.
        if (data.getList().get(0).getNum() == 0) {
            baoyang = false;
        } else {
            baoyang = true;
        }
        if (data.getList().get(1).getNum() == 0) {
            xiche = false;
            jianche = false;
        } else {
            // The coupon name decides which service entry 1 funds. For example, num 2 named "洗车"
            // enables xiche and disables jianche, and any other name reverses that; num 0 disables
            // both.
            if(data.getList().get(1).getCouponName().equals("洗车")){
                xiche = true;
                jianche = false;
            }
            else{
                xiche = false;
                jianche = true;
            }

        }
        if (data.getList().get(2).getNum() == 0) {
            silun = false;
        } else {
            silun = true;
        }
        if (data.getList().get(3).getNum() == 0) {
            pingheng = false;
        } else {
            pingheng = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a picker return with data is handled; resultCode is not inspected, so any non-null
        // data replaces the ticket.
        if (requestCode == XUANZEKAQUAN && data != null) {
            // Clears every selection and restores the unselected style, since the new ticket may
            // fund different services.
            hashMap.put("xiche", "0");
            kaquan_xiche.setTextColor(getResources().getColor(R.color.black));
            kaquan_xiche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
            hashMap.put("baoyang", "0");
            kaquan_baoyang.setTextColor(getResources().getColor(R.color.black));
            kaquan_baoyang.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
            hashMap.put("dingwei", "0");
            kaquan_dingwei.setTextColor(getResources().getColor(R.color.black));
            kaquan_dingwei.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
            hashMap.put("pingheng", "0");
            kaquan_pingheng.setTextColor(getResources().getColor(R.color.black));
            kaquan_pingheng.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
            hashMap.put("jianche", "0");
            kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
            kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));

            // Resets availability to permissive before chushihuabutton narrows it. If the new
            // ticket has four or fewer entries, all services remain pickable.
            baoyang = true;
            xiche = true;
            silun = true;
            jianche = true;
            pingheng = true;

            // This local variable shadows the field, so the kaquan field keeps whatever initData
            // set.
            MyCardTicketBean.DataBean kaquan = (MyCardTicketBean.DataBean) data.getSerializableExtra("bean");
            if (listsend.size() != 0) {
                listsend.clear();
            }
            // listsend was cleared just above, so it now holds only the picked coupon, which is
            // what the book button forwards.
            listsend.add(kaquan);
            item_cardticket_bianhao.setText(kaquan.getOrderId());
            item_cardticket_time.setText(kaquan.getPayTime());
            item_cardticket_name.setText(kaquan.getMemberName());
            item_cardticket_phone.setText(kaquan.getMemberPhone());
            item_cardticket_chepai.setText(kaquan.getPlate());
            item_cardticket_chexing.setText(kaquan.getType());
            item_cardticket_taocan_name.setText(kaquan.getMealTitle());
            tv_price.setText(": ￥" + kaquan.getMealPrice());
            mealid = kaquan.getMealId();
            if (kaquan.getList().size() > 3) {
                item_cardticket_xiche_num.setText(kaquan.getList().get(0).getNum() + "");
                item_cardticket_jianche_num.setText(kaquan.getList().get(1).getNum() + "");
                item_cardticket_silun_num.setText(kaquan.getList().get(2).getNum() + "");
                item_cardticket_dongpingheng_num.setText(kaquan.getList().get(3).getNum() + "");
                jianche_name.setText(kaquan.getList().get(1).getCouponName());
                chushihuabutton(kaquan);
            }
            // All flags were reset to "0", so signIds becomes empty and store_num shows "0家"
            // without a network request.
            setGetStoreNum();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Each of the five service cases toggles its flag only when its availability flag allows
        // it. Selecting xiche, baoyang, dingwei or pingheng forces jianche off, and selecting
        // jianche forces the other four off, so jianche never coexists with them. Deselecting
        // touches only the button's own flag.
        switch (v.getId()) {
            case R.id.kaquan_xiche:
                //洗车
                if(xiche) {
                    // The stored flag, not the button's look, decides whether this click selects
                    // or deselects.
                    if (hashMap.get("xiche").equals("0")) {
                        hashMap.put("xiche", "1");
                        kaquan_xiche.setTextColor(getResources().getColor(R.color.white));
                        kaquan_xiche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
                        //与检车互相屏蔽
                        hashMap.put("jianche", "0");
                        kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    } else {
                        hashMap.put("xiche", "0");
                        kaquan_xiche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_xiche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    }
                    // Runs on both select and deselect so that signIds and the store count always
                    // match the flags.
                    setGetStoreNum();
                }else{
                    toastUtil.setMessage(this, "卡券不足", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.kaquan_baoyang:
                //保养
                if(baoyang) {
                    if (hashMap.get("baoyang").equals("0")) {
                        hashMap.put("baoyang", "1");
                        kaquan_baoyang.setTextColor(getResources().getColor(R.color.white));
                        kaquan_baoyang.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
                        //与检车互相屏蔽
                        hashMap.put("jianche", "0");
                        kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    } else {
                        hashMap.put("baoyang", "0");
                        kaquan_baoyang.setTextColor(getResources().getColor(R.color.black));
                        kaquan_baoyang.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    }
                    setGetStoreNum();
                }else{
                    toastUtil.setMessage(this, "卡券不足", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.kaquan_dingwei:
                //四轮定位
                if(silun) {
                    if (hashMap.get("dingwei").equals("0")) {
                        hashMap.put("dingwei", "1");
                        kaquan_dingwei.setTextColor(getResources().getColor(R.color.white));
                        kaquan_dingwei.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
                        //与检车互相屏蔽
                        hashMap.put("jianche", "0");
                        kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    } else {
                        hashMap.put("dingwei", "0");
                        kaquan_dingwei.setTextColor(getResources().getColor(R.color.black));
                        kaquan_dingwei.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    }
                    setGetStoreNum();
                }else{
                    toastUtil.setMessage(this, "卡券不足", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.kaquan_pingheng:
                //动平衡
                if(pingheng) {
                    if (hashMap.get("pingheng").equals("0")) {
                        hashMap.put("pingheng", "1");
                        kaquan_pingheng.setTextColor(getResources().getColor(R.color.white));
                        kaquan_pingheng.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));
                        //与检车互相屏蔽
                        hashMap.put("jianche", "0");
                        kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    } else {
                        hashMap.put("pingheng", "0");
                        kaquan_pingheng.setTextColor(getResources().getColor(R.color.black));
                        kaquan_pingheng.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    }
                    setGetStoreNum();
                }else{
                    toastUtil.setMessage(this, "卡券不足", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.kaquan_jianche:
                //检车
                if(jianche) {
                    // Turning jianche on resets all four other flags and their styles in the same
                    // step, keeping the exclusivity.
                    if (hashMap.get("jianche").equals("0")) {
                        hashMap.put("jianche", "1");
                        //与其他服务互相屏蔽
                        hashMap.put("xiche", "0");
                        hashMap.put("baoyang", "0");
                        hashMap.put("dingwei", "0");
                        hashMap.put("pingheng", "0");
                        kaquan_xiche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_baoyang.setTextColor(getResources().getColor(R.color.black));
                        kaquan_dingwei.setTextColor(getResources().getColor(R.color.black));
                        kaquan_pingheng.setTextColor(getResources().getColor(R.color.black));

                        kaquan_xiche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                        kaquan_baoyang.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                        kaquan_dingwei.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                        kaquan_pingheng.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));

                        kaquan_jianche.setTextColor(getResources().getColor(R.color.white));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuxuanzhong));

                    } else {
                        hashMap.put("jianche", "0");
                        kaquan_jianche.setTextColor(getResources().getColor(R.color.black));
                        kaquan_jianche.setBackground(getResources().getDrawable(R.drawable.yuyue_anniuweixuanzhong));
                    }
                    setGetStoreNum();
                }else{
                    toastUtil.setMessage(this, "卡券不足", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
                break;
            case R.id.kaquan_baoxian:
                //保险
                startActivity(new Intent(this, BaoxianActivity.class));
                break;
            case R.id.kaquan_etc:
                //ETC
                Intent intent = new Intent();
                // The web screen receives its page title in the "title" extra and the page address
                // in the "web_url" extra.
                intent.setClass(this, MyPrimWebActivity.class);
                intent.putExtra("title", "ETC办理");
                intent.putExtra("web_url", "http://web.service.example:8080/html/etc.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Builds signIds in the fixed order baoyang=1, xiche=2, jianche=3, dingwei=4, pingheng=5 by
     * appending a comma and the id for each set flag. For example, baoyang and pingheng give
     * ",1,5", which trimming turns into "1,5".
     */
    private void setGetStoreNum() {
        signIds = "";
        if (hashMap.get("baoyang").equals("1")) {
            signIds = signIds + ",1";
        }
        if (hashMap.get("xiche").equals("1")) {
            signIds = signIds + ",2";
        }
        if (hashMap.get("jianche").equals("1")) {
            signIds = signIds + ",3";
        }
        if (hashMap.get("dingwei").equals("1")) {
            signIds = signIds + ",4";
        }
        if (hashMap.get("pingheng").equals("1")) {
            signIds = signIds + ",5";
        }
        if (signIds.length() != 0) {
            // Drops the leading comma that the first appended id always brings.
            signIds = signIds.substring(1, signIds.length());
        }
        // When no service is selected, no request is sent and the count is shown as zero stores.
        if (signIds.equals("")) {
            store_num.setText("0家");
        } else {
            HttpParams httpParams = new HttpParams();
            httpParams.put("signIds", signIds);
            // Only a ticket whose meal id is exactly 3 sends the extra text=m3 filter.
            if (mealid == 3) {
                httpParams.put("text","m3");
            }
            // The request is tagged with this activity. The result is applied on arrival, so the
            // text shown reflects whichever response is handled last.
            OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_STORE_NUM).params(httpParams).tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            Gson gson = new Gson();
                            GetHeZuoStoreBean getHeZuoStoreBean = gson.fromJson(response.body(), GetHeZuoStoreBean.class);
                            // A successful response shows the total followed by "家", and an
                            // unsuccessful one shows "0家".
                            if (getHeZuoStoreBean.isSuccess()) {
                                store_num.setText(getHeZuoStoreBean.getData().getTotal() + "家");
                            } else {
                                store_num.setText("0家");
                            }
                        }
                    });
        }
    }

    //卡券
    private void getCardTicket() {
        // On the default entry path, loads the member's coupons and adopts the first one as the
        // current ticket.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_MY_CARDTICKET)
                .params("uid", UserInfoUtil.getMemberId(this))
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                MyCardTicketBean bean = gson.fromJson(response.body(), MyCardTicketBean.class);
                // Only code 200 with a non-empty data list changes anything. Otherwise the screen
                // keeps its layout defaults, and listsend stays empty unless a ticket was picked.
                if (bean.getCode() == 200) {
                    if (bean.getData().size() != 0) {
                        // tv_num shows how many coupons the member holds, for example "3".
                        tv_num.setText(bean.getData().size() + "");
                        list.addAll(bean.getData());
                        listsend.add(list.get(0));
                        item_cardticket_bianhao.setText(bean.getData().get(0).getOrderId());
                        item_cardticket_time.setText(bean.getData().get(0).getPayTime());
                        item_cardticket_time.setText(bean.getData().get(0).getPayTime());
                        item_cardticket_name.setText(bean.getData().get(0).getMemberName());
                        item_cardticket_phone.setText(bean.getData().get(0).getMemberPhone());
                        item_cardticket_chepai.setText(bean.getData().get(0).getPlate());
                        item_cardticket_chexing.setText(bean.getData().get(0).getType());
                        item_cardticket_taocan_name.setText(bean.getData().get(0).getMealTitle());
                        tv_price.setText(": ￥" + bean.getData().get(0).getMealPrice());
                        // mealid is set before setGetStoreNum below, so a meal-3 coupon adds its
                        // m3 filter to this query.
                        mealid = bean.getData().get(0).getMealId();
                        if (bean.getData().get(0).getList().size() > 3) {
                            item_cardticket_xiche_num.setText(bean.getData().get(0).getList().get(0).getNum() + "");
                            item_cardticket_jianche_num.setText(bean.getData().get(0).getList().get(1).getNum() + "");
                            item_cardticket_silun_num.setText(bean.getData().get(0).getList().get(2).getNum() + "");
                            item_cardticket_dongpingheng_num.setText(bean.getData().get(0).getList().get(3).getNum() + "");
                            jianche_name.setText(bean.getData().get(0).getList().get(1).getCouponName());
                            chushihuabutton(bean.getData().get(0));
                        }
                        // No flag is set on this path unless an id preselection ran, so the query
                        // normally ends with "0家" and no request.
                        setGetStoreNum();
                    }
                }

            }
        });
    }

    /**
     * Issues the same coupon-list request as getCardTicket but only updates tv_num. It is used
     * when the ticket itself came from the intent, so the displayed details are left alone.
     */
    private void getCardTicketnum() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_MY_CARDTICKET)
                .params("uid", UserInfoUtil.getMemberId(this))
                .tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                MyCardTicketBean bean = gson.fromJson(response.body(), MyCardTicketBean.class);
                if (bean.getCode() == 200) {
                    if (bean.getData().size() != 0) {
                        // The count is only written when the list is non-empty; for an empty list
                        // or a non-200 code, tv_num keeps its previous text.
                        tv_num.setText(bean.getData().size() + "");
                    }
                }

            }
        });
    }
}
