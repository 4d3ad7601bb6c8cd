/*
 * Shows the current user's messages for the selected city in a list. initData builds an empty
 * message list and an adapter that wraps it. initView inflates the layout and attaches that
 * adapter. Each onResume requests the messages again over HTTP. The response refills the same list
 * object in place and notifies the adapter, and an empty-state layout is shown or hidden to match.
 */
package com.gardatra.ui.activity.home;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.MessageListViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MessageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面
 */

public class MessageActivity extends BaseActivity{
    private static final String GET_MESSAGES_URL="/rest/msg/msgInfolist/";
    //控件
    private ListView lv_Message;
    //适配器
    private MessageListViewAdapter adapter;
    //上下文对象
    private Context mContext;
    //Gson对象
    private Gson gson;
    //消息集合
    private List<MessageBean> messageBeanList;
    //状态栏
    private View status_bar_content;

    /**
     * Creates the list and the adapter. initView hands this adapter to the ListView, so this must
     * run first or the ListView would get a null adapter.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        messageBeanList = new ArrayList<>();
        adapter = new MessageListViewAdapter(mContext, messageBeanList);
    }

    /**
     * 获取消息数据
     */
    private void getMessages() {
        //需要传入cityId参数
        //userphone  string
        String url = UrlUtil.getDataUrlHead()+GET_MESSAGES_URL+ UserInfoUtil.getUserPhoneNum(mContext)+"?cityId="+ CityUtil.getCityId(mContext);
        // The URL is built from the data host, this path, the user's phone number and the city id
        // as a query parameter, e.g. head + /rest/msg/msgInfolist/ + phone + ?cityId= + city.
        // Tagging with the activity lets OkGo cancel the request by that tag. Only onSuccess is
        // handled, so a failed request leaves the list as it was.
        OkGo.<String>get(url).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty JSON array "[]" is two characters long, so any body of two characters
                // or fewer is treated as having no messages, clears the list and reveals the
                // empty-state layout.
                if (response.body().length()>2){//长度不大于2时视为没有消息
                    // Parses the body as a JSON array of MessageBean through a TypeToken, because
                    // a plain class literal cannot carry the generic element type.
                    List<MessageBean> messageBeans = gson.fromJson(response.body(), new TypeToken<List<MessageBean>>() {
                    }.getType());
                    // Emptying the list before adding makes each refresh replace the earlier
                    // messages instead of appending to them.
                    if (messageBeanList.size()>0) messageBeanList.clear();
                    messageBeanList.addAll(messageBeans);
                    adapter.notifyDataSetChanged();
                    ((RelativeLayout)findViewById(R.id.rl_no_info)).setVisibility(View.GONE);
                }else {
                    messageBeanList.clear();
                    adapter.notifyDataSetChanged();
                    ((RelativeLayout)findViewById(R.id.rl_no_info)).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message);
        initTitleBar();
        //ListView
        lv_Message = (ListView) findViewById(R.id.listview_message);
        //设置适配器
        lv_Message.setAdapter(adapter);
    }

    /**
     * Repeats the status-bar rule and fetches the messages again on every resume, so the list is
     * refreshed whenever the user comes back to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //显示
        if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        //获取数据
        getMessages();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar(){
        // Above KitKat the status-bar spacer is hidden, on KitKat it is shown, and below KitKat
        // its visibility from the layout is left untouched.
        status_bar_content = findViewById(R.id.status_bar_content);
        //显示
        if (android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (android.os.Build.VERSION.SDK_INT==android.os.Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("消息");
        tv_Title.setTextSize(18);
        // Hides the soft keyboard with the decor view's window token before finishing, so no
        // keyboard stays open after the screen closes.
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);

                //关闭
                MessageActivity.this.finish();
            }
        });

    }

}
