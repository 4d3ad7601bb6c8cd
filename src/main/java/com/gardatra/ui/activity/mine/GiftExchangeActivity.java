/*
 * Shows a prize exchange screen: the count passed in the launching Intent is normalised,
 * displayed, and sent as a filter to the prize list endpoint, whose entries back two selectable
 * options. A second, unfiltered call to the same endpoint fills the RecyclerView. The two option
 * layouts and the submit image share prizeId, isMoneySelected and isClick, and prizeId is preset
 * from the filtered list once it loads. Tapping the submit image runs validate and then
 * submitExchange, which sends the chosen prize, the count and the trimmed WeChat id, and closes
 * the screen when the server reports success.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.kqyy.model.SuccessBean;
import com.gardatra.ui.activity.mine.adapter.GiftListAdapter;
import com.gardatra.ui.activity.mine.model.GiftExchangeListBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼品兑换
 */

public class GiftExchangeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_Title_Top;
    private GiftListAdapter giftListAdapter;
    private RecyclerView gift_exchange_listview;
    ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
    private HashMap<String, Object> map;
    /**
     * Rows shown by the RecyclerView; this same list object is handed to GiftListAdapter and is
     * refilled in place by getGiftlistview.
     */
    private List<GiftExchangeListBean.DataBean> list = new ArrayList<>();
    /**
     * Prizes returned for the current count; onClick maps the first entry to the money option and
     * the second entry to the zuodian option.
     */
    private List<GiftExchangeListBean.DataBean> listgift = new ArrayList<>();
    private TextView tv_money, tv_zuodian;
    private ImageView im_money, im_zuodian;
    private Drawable zuodianUnselected;
    private LinearLayout layout_money, layout_zuodian;
    private TextView giftexchange_guize;
    private EditText et_adress, et_weixin;
    private ImageView duihuan;
    private TextView gift_num;
    /**
     * Gates the money option; reset to true at the start of each filtered load and set to false
     * when that load returns no prizes.
     */
    private boolean isClick = true;
    /**
     * Tracks whether the money icon shows its selected state, so that a second tap on the money
     * layout clears both the icon and prizeId.
     */
    private boolean isMoneySelected = false;
    /**
     * Prize id sent on submit; an empty value means no prize is chosen, and validate rejects it.
     */
    private String prizeId = "";
    /**
     * Count as a string, padded to two characters when it has one digit; both requests send this
     * padded form.
     */
    private String num = "";

    @Override
    protected void initData() {
        num = getIntent().getStringExtra("num");
        // A one-character value such as "7" becomes "07"; values of two or more characters are
        // kept as they are.
        if (num.length() == 1) {
            num = "0" + num;
        }
    }

    private static final String GET_PRIZE_LIST = "/api/prize/list";//获取礼物

    private static final String ADD_PRIZE = "/api/prize/add";//提交礼物

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gift_exchange);
        RelativeLayout Bar_l = findViewById(R.id.bar);
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        gift_exchange_listview = (RecyclerView) findViewById(R.id.gift_exchange_listview);
        tv_Title_Top.setText("礼品兑换");
        giftexchange_guize = (TextView) findViewById(R.id.giftexchange_guize);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                systemService.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        giftexchange_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(GiftExchangeActivity.this, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://rules.example:8080/html/invitationRules.html");
                intent.putExtra("title", "邀请规则");
                startActivity(intent);
            }
        });
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_zuodian = (TextView) findViewById(R.id.tv_zuodian);
        im_money = (ImageView) findViewById(R.id.im_money);
        im_zuodian = (ImageView) findViewById(R.id.im_zuodian);
        // Keeps the layout's initial zuodian drawable so the money branch of onClick can put it
        // back, since no unselected zuodian resource is set anywhere else.
        zuodianUnselected = im_zuodian.getDrawable();
        layout_money = (LinearLayout) findViewById(R.id.layout_money);
        layout_zuodian = (LinearLayout) findViewById(R.id.layout_zuodian);
        et_adress = (EditText) findViewById(R.id.et_adress);
        et_weixin = (EditText) findViewById(R.id.et_weixin);
        gift_num = (TextView) findViewById(R.id.gift_num);
        duihuan = (ImageView) findViewById(R.id.duihuan);
        duihuan.setOnClickListener(this);
        layout_money.setOnClickListener(this);
        layout_zuodian.setOnClickListener(this);
        // The adapter gets the list field itself, which is why getGiftlistview refills that list
        // and then notifies the adapter.
        giftListAdapter = new GiftListAdapter(R.layout.sample_adapter_item, list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        gift_exchange_listview.setLayoutManager(layoutManager);
        gift_exchange_listview.setAdapter(giftListAdapter);
        gift_exchange_listview.setNestedScrollingEnabled(false);
        // Needs num to be set already by initData; "07" parses to 7, so the label shows 7 followed
        // by the unit character.
        gift_num.setText(Integer.parseInt(num) + "人");
        // Both loads start together and may finish in either order; they fill separate lists, so
        // neither one overwrites the other.
        getGift_exchange_listview();
        getGiftlistview();
    }

    /**
     * Checks the WeChat field before the prize, so only the first missing item is reported in a
     * toast; returns true only when both are present.
     */
    public Boolean validate() {
        int length = et_weixin.getText().length();
        if (length == 0) {
            Toast.makeText(this, "请填写微信号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (prizeId.equals("")) {
            Toast.makeText(this, "请您选择兑换的礼物", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Loads the prizes for the current count, sending num as the field parameter, and stores them
     * in listgift rather than in the displayed list.
     */
    public void getGift_exchange_listview() {
        isClick = true;
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_PRIZE_LIST)
                .params("field", num)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        GiftExchangeListBean giftExchangeListBean = gson.fromJson(response.body(), GiftExchangeListBean.class);
                        // On success the old entries are replaced and the first prize id becomes
                        // the default choice, even though the money icon and isMoneySelected are
                        // left unchanged.
                        if (giftExchangeListBean.isSuccess()) {
                            if (giftExchangeListBean.getData().size() != 0) {
                                if (listgift.size() != 0) {
                                    listgift.clear();
                                }
                                listgift.addAll(giftExchangeListBean.getData());
                                prizeId = "" + giftExchangeListBean.getData().get(0).getId();
                            } else {
                                // With no prizes for this count, the money option stops reacting,
                                // its icon shows unselected and the zuodian option is hidden.
                                isClick = false;
                                im_money.setImageResource(R.drawable.hongbao_weixuanze);
                                layout_zuodian.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Loads the prize list with no filter for display; it tests code against 200 instead of
     * isSuccess, and an empty data list leaves the rows already shown in place.
     */
    public void getGiftlistview() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_PRIZE_LIST)
                .tag(this)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        GiftExchangeListBean giftExchangeListBean = gson.fromJson(response.body(), GiftExchangeListBean.class);
                        if (giftExchangeListBean.getCode() == 200) {
                            if (giftExchangeListBean.getData().size() != 0) {
                                if (list.size() != 0) {
                                    list.clear();
                                }
                                list.addAll(giftExchangeListBean.getData());
                                giftListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends the exchange as a GET with the user's phone number as uid, the current prizeId and
     * padded num, an always-empty address and the trimmed WeChat text.
     */
    public void submitExchange() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + ADD_PRIZE)
                .params("uid", UserInfoUtil.getUserPhoneNum(this))
                .params("prizeId", prizeId)
                .params("num", num)
                .params("address", "")
                .params("wechat", et_weixin.getText().toString().trim())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        SuccessBean bean = gson.fromJson(response.body(), SuccessBean.class);
                        // Either way the server's message is shown; only success closes the
                        // screen, so on failure the user can change the input and submit again.
                        if (bean.isSuccess()) {
                            Toast.makeText(GiftExchangeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(GiftExchangeActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or parse errors reported by OkGo show a fixed retry message and
                        // keep the screen open.
                        Toast.makeText(GiftExchangeActivity.this, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_money:
                // Ignored entirely once the filtered load has come back empty; otherwise each tap
                // flips between selecting the first prize and clearing the choice.
                if (isClick) {
                    if (isMoneySelected) {
                        isMoneySelected = !isMoneySelected;
                        prizeId = "";
                        im_money.setImageResource(R.drawable.hongbao_weixuanze);
                    } else {
                        isMoneySelected = !isMoneySelected;
                        if (listgift.size() != 0) {
                            prizeId = "" + listgift.get(0).getId();
                        }
                        im_money.setImageResource(R.drawable.hongbao_xuanzezhuangtai);
                        // Selecting money puts back the initial zuodian image so that only one
                        // option looks selected.
                        im_zuodian.setImageDrawable(zuodianUnselected);
                    }
                }
                break;
            case R.id.layout_zuodian:
                // With fewer than two prizes prizeId keeps its previous value, although the icons
                // still switch to show zuodian as selected.
                if (listgift.size() > 1) {
                    prizeId = "" + listgift.get(1).getId();
                }
                im_money.setImageResource(R.drawable.hongbao_weixuanze);
                im_zuodian.setImageResource(R.drawable.zuodian_xuanzezhuangtai);
                isMoneySelected = false;
                break;
            case R.id.duihuan:
                // The request goes out only after validate passes; each further tap can send
                // another request.
                if (validate()) {
                    submitExchange();
                }
                break;
        }
    }
}
