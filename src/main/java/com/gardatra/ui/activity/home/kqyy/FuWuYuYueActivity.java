/*
 * Lets the user book a service with a card ticket. initData reads the comma-separated service ids
 * and the ticket list from the launching Intent, and builds the label of chosen services. initView
 * reads that label and the first ticket's member and order fields, so it relies on initData having
 * run first. The store row opens HeZuoMenDianActivity for a result, and onActivityResult fills in
 * the store id and name. The date row opens a year-month-day picker. The confirm button runs
 * validate and then postyuyue, which sends the booking and on success moves to
 * YuDingSuccessActivity.
 */
package com.gardatra.ui.activity.home.kqyy;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gardatra.R;
import com.gardatra.control.util.AppUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.home.huodong.model.YuYueBean;
import com.gardatra.ui.activity.mine.model.MyCardTicketBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FuWuYuYueActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_Title_Top;
    private ListView tv_list_details;
    private HashMap<String, Object> map;
    private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

    private RelativeLayout yuyue_time_layout, yuyue_mendian_layout;
    private TextView fuwu_riqi;

    private Button yuyue_querenyuyue;
    private TextView item_fuwuyuyue_fuwuxiangmu;
    private TextView item_fuwuyuyue_bianhao;
    private TextView item_fuwuyuyue_time;
    private TextView item_fuwuyuyue_name;
    private TextView item_fuwuyuyue_phone;
    private TextView item_fuwuyuyue_chepai;
    private TextView item_fuwuyuyue_chexing;

    /**
     * Comma-separated service ids from the launching Intent. They are sent unchanged as signIds in
     * the booking and passed on to the store chooser.
     */
    private String ids = "";
    private static final int XUANZEMENDIAN = 113;
    /**
     * Stays empty until a store is picked. validate checks the shown store name, not this id.
     */
    private String mendian_id = "";
    private TextView mendian_name;
    private static final String SURE_YUYUE = "/api/appointmentorder/add";

    /**
     * Built in initData as a space-prefixed list of service labels, one per recognised id.
     */
    private String mendian_fuwu = "";

    /**
     * Tickets passed in under "cardticket". Only the first element is read, for display, for the
     * store chooser's mealId and for the booking request.
     */
    private List<MyCardTicketBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initData() {

        // The "ids" extra is expected to be present, because the split below runs on it directly.
        ids = getIntent().getStringExtra("ids");
        list = (List<MyCardTicketBean.DataBean>) getIntent().getSerializableExtra("cardticket");
        // Each token is compared exactly against "1" to "5", and a label is appended in token
        // order. For example, "1,3" gives " 保养 检车". Unknown tokens add nothing, and a repeated
        // token adds its label again.
        String[] split = ids.split(",");
        for (String s : split) {
            if (s.equals("1")) {
                mendian_fuwu = mendian_fuwu + " 保养";
            }

            if (s.equals("2")) {
                mendian_fuwu = mendian_fuwu + " 洗车";
            }

            if (s.equals("3")) {
                mendian_fuwu = mendian_fuwu + " 检车";
            }

            if (s.equals("4")) {
                mendian_fuwu = mendian_fuwu + " 四轮定位";
            }

            if (s.equals("5")) {
                mendian_fuwu = mendian_fuwu + " 四轮动平衡";
            }

        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fuwuyuyue);
        RelativeLayout bar = findViewById(R.id.bar);
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("服务预约");

        tv_list_details = findViewById(R.id.tv_list_details);

        yuyue_time_layout = findViewById(R.id.yuyue_time_layout);
        yuyue_mendian_layout = findViewById(R.id.yuyue_mendian_layout);
        fuwu_riqi = findViewById(R.id.fuwu_riqi);

        item_fuwuyuyue_fuwuxiangmu = findViewById(R.id.item_fuwuyuyue_fuwuxiangmu);
        item_fuwuyuyue_fuwuxiangmu.setText(mendian_fuwu);
        item_fuwuyuyue_bianhao = findViewById(R.id.item_fuwuyuyue_bianhao);

        item_fuwuyuyue_time = findViewById(R.id.item_fuwuyuyue_time);
        item_fuwuyuyue_name = findViewById(R.id.item_fuwuyuyue_name);
        item_fuwuyuyue_phone = findViewById(R.id.item_fuwuyuyue_phone);
        item_fuwuyuyue_chepai = findViewById(R.id.item_fuwuyuyue_chepai);
        item_fuwuyuyue_chexing = findViewById(R.id.item_fuwuyuyue_chexing);

        // With no ticket the detail fields keep their layout defaults.
        if(list.size()>0){
            item_fuwuyuyue_bianhao.setText(list.get(0).getOrderId());
            item_fuwuyuyue_time.setText(list.get(0).getPayTime());
            item_fuwuyuyue_name.setText(list.get(0).getMemberName());
            item_fuwuyuyue_phone.setText(list.get(0).getMemberPhone());
            item_fuwuyuyue_chepai.setText(list.get(0).getPlate());
            item_fuwuyuyue_chexing.setText(list.get(0).getType());
        }

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        yuyue_querenyuyue = findViewById(R.id.yuyue_querenyuyue);
        mendian_name = findViewById(R.id.mendian_name);


        //添加并且显示
        map = new HashMap<String, Object>();
        map.put("ItemTitle", "机油给了不少");
        listItem.add(map);
        listItem.add(map);
        //生成适配器的ItemSource(数据源)
        SimpleAdapter mSimpleAdapter = new SimpleAdapter(this,
                listItem,//数据源
                R.layout.sample_adapter_item,//ListItem的XML实现
                //动态数组与ListItem对应的子项
                new String[]{"ItemTitle"},
                //ListItem的XML文件里面的TextView ID
                new int[]{R.id.ItemTitle});
        //添加并且显示
        tv_list_details.setAdapter(mSimpleAdapter);

        yuyue_querenyuyue.setOnClickListener(this);
        yuyue_mendian_layout.setOnClickListener(this);
        yuyue_time_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the three views that registered this activity as their listener in
        // initView.
        switch (v.getId()) {
            case R.id.yuyue_querenyuyue:
                if (validate()) {
                    postyuyue();
                }
                break;
            case R.id.yuyue_mendian_layout:
                // Starts the store chooser with request code XUANZEMENDIAN, which onActivityResult
                // matches to read the chosen store. mealId is sent only when a ticket exists, so
                // the chooser falls back to its default of 0.
                Intent intent = new Intent(this, HeZuoMenDianActivity.class).putExtra("ids", ids);
                if (list.size() > 0) {
                    intent.putExtra("mealId", list.get(0).getMealId());
                }
                startActivityForResult(intent, XUANZEMENDIAN);
                break;
            case R.id.yuyue_time_layout:
                customTime("预约时间");
                break;
        }
    }

    /**
     * 提交预约
     */
    public void postyuyue() {
        // Only reached after validate. "time" is the text shown in fuwu_riqi as formatted by
        // AppUtil.getTime, and storeId is the id returned by the store chooser. Without a ticket
        // there is no member or order to book for, so nothing is sent.
        if (list.isEmpty()) {
            Toast.makeText(this, "卡券不足", Toast.LENGTH_SHORT).show();
            return;
        }
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + SURE_YUYUE)
                .params("memberId",list.get(0).getMemberId())
                .params("signIds", ids)
                .params("storeId", mendian_id)
                .params("time", fuwu_riqi.getText().toString().trim())
                .params("orderId",list.get(0).getOrderId())
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        YuYueBean bean = new Gson().fromJson(response.body(), YuYueBean.class);
                        if (bean.getCode() == 200) {
                            // Wrapping ids in commas matches "3" only as a whole token. For
                            // example, "1,3" becomes ",1,3," and matches, while "13" becomes
                            // ",13," and does not. A match selects the vehicle inspection message.
                            if (("," + ids + ",").contains(",3,")) {
                                Toast.makeText(FuWuYuYueActivity.this, "恭喜您，您预约检车成功！请处理好您的违章后带着身份证、行车本、在保期间的交强险保单准时去验车。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(FuWuYuYueActivity.this, "恭喜您，您预约成功！", Toast.LENGTH_SHORT).show();
                            }
                            // The success screen gets the ids returned by the server, not the
                            // service ids sent in the request.
                            startActivity(new Intent(FuWuYuYueActivity.this, YuDingSuccessActivity.class).putExtra("ids", bean.getIds()));
                        } else {
                            // Any code other than 200 shows the server's message, and the user
                            // stays on this screen to try again.
                            Toast.makeText(FuWuYuYueActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Checks the date first and then the store. Only the first missing field is reported, and
     * postyuyue runs only when both are filled.
     */
    public Boolean validate() {
        if (fuwu_riqi.getText().length() == 0) {
            Toast.makeText(this, "请选择预约时间", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (mendian_name.getText().length() == 0) {
            Toast.makeText(this, "请选择预约门店", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 自定义选择时间
     *
     * @param title 标题
     */
    private void customTime(String title) {
        // 时间选择器
        Calendar startDate = Calendar.getInstance();//系统当前时间
        Calendar endDate = Calendar.getInstance();
        // The range starts today, so past dates cannot be picked.
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH)
                , startDate.get(Calendar.DATE));//开始时间：当天
        endDate.set(4019, Calendar.DECEMBER, 31);//结束时间：4019-12月-31日
        // The picker shows only year, month and day, limited to the range set above.
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // This formatted text is what validate checks and what postyuyue sends as "time".
                fuwu_riqi.setText(AppUtil.getTime(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确认")//确认按钮文字
                .setTitleSize(14)//标题文字大小
                .setTitleText(title)//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.parseColor("#637dff"))//确定按钮文字颜色
                .setCancelColor(Color.GRAY)//取消按钮文字颜色
                .setSubCalSize(15)//确定和取消文字大小
                .setContentTextSize(15)//滚轮文字大小
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "", "", "")//设置年月日标签
                .isCenterLabel(false)//是否只显示中间选中项的label文字
                .build();
        pvTime.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. Leaving the chooser with back sets no result, so data is null
        // and this branch is skipped. A pick always returns both extras.
        if (requestCode == XUANZEMENDIAN && data != null) {
            // The chooser stores the id as a String, so getString is what reads it back.
            mendian_id = data.getExtras().getString("mendian_id");
            String mendianName = data.getExtras().getString("mendian_name");
            mendian_name.setText(mendianName);
        }
    }

}
