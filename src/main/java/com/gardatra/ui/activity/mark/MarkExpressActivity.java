/*
 * Shows the delivery tracking for one order, whose id comes from the "OrderId" intent extra.
 * initData shows a loading dialog and starts one GET request. Its success callback parses the body
 * into a MarkExpressBean stored in expressBean, then posts a message delayed by 1500 ms. mHandler
 * then fills the product image, status, courier line, address and step list from that bean.
 * initView must have bound the views before that message runs, and onDestroy drops any pending
 * message and cancels requests tagged with this context.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.MarkExpressBean;
import com.gardatra.ui.view.LoadingDialog;
import com.github.qing.stepviewlib.StepView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class MarkExpressActivity extends BaseActivity {

    private TextView tv_Express_Status,tv_Express_Num,tv_Express_Address;
    private ImageView img_Express,img_Location;
    private View status_bar_content;
    private Context mContext;
    private Gson gson;
    private String orderId;
    /**
     * Written only by the request's success callback and read only by mHandler, so it stays null
     * if the request fails.
     */
    private MarkExpressBean expressBean;
    private LoadingDialog loadingDialog;
    private StepView verticalStepView;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // If the extra is absent this is null, and string concatenation then puts the text "null"
        // into the request path.
        orderId = getIntent().getStringExtra("OrderId");
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();

        // The dialog is neither cancelable nor closed by an outside touch; the handler below or a
        // failed request dismisses it.
        loadingDialog.show();
        getExpressInfo();
    }

    private void getExpressInfo() {
        // The request is tagged with mContext so that cancelTag(mContext) in onDestroy can cancel
        // it if the activity closes first.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+ "/rest/mall/getorderexpressinfo/"+orderId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as one JSON object; the views are not touched here
                        // but only after the delayed handler message arrives.
                        expressBean = gson.fromJson(response.body(), MarkExpressBean.class);
                        mHandler.sendEmptyMessageDelayed(0,1500);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // No handler message is sent on failure, so the views keep their layout
                        // defaults and expressBean stays null.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_express);
        initTitleBar();
        img_Express = (ImageView) findViewById(R.id.mark_express_img);//产品图
        tv_Express_Status = (TextView)findViewById(R.id.mark_express_status);//物流状态
        tv_Express_Num = (TextView) findViewById(R.id.mark_express_num);//物流单号
        img_Location = (ImageView) findViewById(R.id.mark_express_location);//定位图片
        tv_Express_Address = (TextView) findViewById(R.id.mark_express_address);//收货地址
        verticalStepView = (StepView) findViewById(R.id.mark_express_step_view);
    }
    /**
     * Created without a Looper argument while the activity is being constructed, so it binds to
     * that thread's looper; the message code is ignored and any message runs the same fill-in.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadingDialog.dismiss();
            // Only the first entry of PList is shown, so this needs at least one product in the
            // response.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead()+expressBean.getPList().get(0).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存使用
                    .into(img_Express);//产品图片

            tv_Express_Status.setText(expressBean.getStatusDetail());//快递状态
            // The courier name and tracking number are joined by a colon, e.g. name "A" and number
            // "123" give "A:123".
            tv_Express_Num.setText(expressBean.getExpressName()+":"+expressBean.getExpressNo());

            Glide.with(mContext)
                    .load(R.drawable.express_location)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存使用
                    .into(img_Location);//定位图片

            tv_Express_Address.setText(expressBean.getDeliverAddress());
            verticalStepView.setDatas(expressBean.getExpressDetail());
            verticalStepView.setBindViewListener(new StepView.BindViewListener() {
                @Override
                public void onBindView(TextView content, TextView time, Object object) {
                    // StepView hands each row its data item as an Object, so every entry of
                    // getExpressDetail() must be an ExpressDetailBean for this cast to hold.
                    final MarkExpressBean.ExpressDetailBean customerShippingBean = (MarkExpressBean.ExpressDetailBean) object;
                    content.setText(customerShippingBean.getContext());
                    time.setText(customerShippingBean.getTime());
                }
            });
        }
    };
    //设置标题栏信息
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // On versions below KITKAT neither branch runs, so the placeholder keeps whatever
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //大于4.4，隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //等于4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("物流详情");
        tv_title.setTextSize(18);

        /**返回按钮*/
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any open soft keyboard before the activity closes.
                m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same status-bar placeholder rule as initTitleBar each time the activity
        // returns to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            //大于4.4，隐藏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            //等于4.4
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending delayed message so the fill-in cannot run after destroy, then
        // cancels requests sent with the mContext tag.
        mHandler.removeCallbacksAndMessages(null);
        OkGo.getInstance().cancelTag(mContext);
        super.onDestroy();
    }
}
