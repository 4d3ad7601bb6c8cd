/*
 * Shows a paged, searchable list of the current member's orders filtered by one status, and lets
 * the user rate an order. The constructor's type picks the status filter, and type and status are
 * written to and restored from the instance state. initView wires the views, registers
 * pull-to-refresh and push-to-load-more, requests the sign options for the picker and loads page
 * 1. PAGE and STATE are shared between the gesture listeners and the network callbacks: each
 * gesture sets STATE before its request, and the callback uses it to stop the matching indicator.
 * load handles the first page and later pages, and loadupdates reloads page 1 after a refresh, a
 * search or a rating. The adapter's item-click callback opens a rating dialog whose confirm button
 * posts status 3 with the chosen label as notes, then reloads page 1 and shows a success dialog.
 */
package com.gardatra.ui.activity.mine.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.mine.adapter.OrderItemAdapter;
import com.gardatra.ui.activity.mine.model.HomeListBean;
import com.gardatra.ui.activity.mine.model.UpdateOrderStatusBean;
import com.gardatra.ui.activity.mine.model.XiaLaIdsBean;
import com.gardatra.ui.view.SuperSwipeRefreshLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.util.ArrayList;
import java.util.List;

public class OrderItemFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView rv_list;
    private Button spinner_button_xiala;
    private Button spinner_button;
    private Button select_order_btn;
    private List<HomeListBean.DataBean.ListBean> list = new ArrayList<>();
    private OrderItemAdapter orderItemAdapter;
    private TextView te_msg_num;
    private TextView te_summoney;
    private Dialog successDialog, ratingDialog;
    private EditText sousuo_edit;
    private LinearLayout empty;
    private LinearLayout layout_summoney;
    private RelativeLayout rllayout;
    /**
     * Both paths are appended to UrlUtil.getHuoDongUrlHead(); the list path serves both load and
     * loadupdates.
     */
    public static final String HOME_ORDER_LIST = "/api/appointmentorder/list";
    public static final String UPDATE_HOME_ORDER_STATUS = "/api/appointmentorder/updateStatus";
    private static final int UPDATE_STAR = 0;
    private static final String GET_ID = "/sign/list";
    /**
     * Sent as signId on every list request; stays empty for the picker's first entry (id 0) and
     * otherwise holds the chosen id as text.
     */
    private String xialaid = "";
    private SuperSwipeRefreshLayout swipe_refresh;
    /**
     * Parallel to optionsItemids: index i in both lists describes the same picker entry, and index
     * 0 is the entry with id 0 added by getids.
     */
    private ArrayList<String> optionsItems = new ArrayList<>();
    private ArrayList<Integer> optionsItemids = new ArrayList<>();
    /**
     * Page size sent as pageSize on every list request.
     */
    private int ROWS = 10;
    /**
     * Page number of the most recent list request; load-more increments it before requesting and
     * rolls it back when that request fails.
     */
    public int PAGE = 1;
    /**
     * The STATE values name the gesture behind the pending request; WHAT_DID_LOAD_DATA is also the
     * initial value, so the first load stops no indicator.
     */
    private final int WHAT_DID_LOAD_DATA = 0;
    private final int WHAT_DID_REFRESH = 1;
    private final int WHAT_DID_MORE = 2;
    public int STATE = 0;
    int type;
    String status;

    /**
     * Maps the tab type to the status filter: 0 gives "" and 1 to 4 give "0" to "3", e.g. type 3
     * sends status "2"; any other type leaves status null.
     */
    public OrderItemFragment(int type) {
        this.type = type;
        if (type == 0) {
            status = "";
        } else if (type == 1) {
            status = "0";
        } else if (type == 2) {
            status = "1";
        } else if (type == 3) {
            status = "2";
        } else if (type == 4) {
            status = "3";
        }
    }

    /**
     * Android recreates fragments through the public no-argument constructor; type and status are
     * then filled in by onCreate from the saved Bundle.
     */
    public OrderItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has a Bundle, and it restores the filter chosen by the
        // original constructor.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type");
            status = savedInstanceState.getString("status");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the filter so the no-argument constructor path can restore it.
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
        outState.putString("status", status);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_orderitem, container, false);

        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        spinner_button_xiala = (Button) view.findViewById(R.id.spinner_button_xiala);
        spinner_button = (Button) view.findViewById(R.id.spinner_button);
        te_msg_num = (TextView) view.findViewById(R.id.te_msg_num);
        te_summoney = (TextView) view.findViewById(R.id.te_summoney);
        layout_summoney = (LinearLayout) view.findViewById(R.id.layout_summoney);
        rllayout = (RelativeLayout) view.findViewById(R.id.rllayout);
        empty = (LinearLayout) view.findViewById(R.id.empty);
        sousuo_edit = (EditText) view.findViewById(R.id.sousuo_edit);
        select_order_btn = (Button) view.findViewById(R.id.select_order_btn);
        rllayout = (RelativeLayout) view.findViewById(R.id.rllayout);
        swipe_refresh = (SuperSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);


        spinner_button_xiala.setOnClickListener(this);
        spinner_button.setOnClickListener(this);
        select_order_btn.setOnClickListener(this);

        // The adapter is given the same list instance that load and loadupdates clear and refill
        // before calling setList.
        orderItemAdapter = new OrderItemAdapter(getActivity(), list);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(orderItemAdapter);
        rv_list.setNestedScrollingEnabled(false);

        // Rows pass their adapter position, which showRatingDialog uses to index list.
        orderItemAdapter.setmOnItemClickListener(new OrderItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                showRatingDialog(position);
            }
        });
        // Listeners are registered after swipe_refresh is found and before the first load.
        shuaxin();

        // getids and load(1) are independent asynchronous requests, so the picker can be empty
        // until the sign options arrive.
        getids();
        load(1);

        return view;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Pull-to-refresh resets PAGE to 1 and reloads through loadupdates; push-to-load-more advances
     * PAGE and appends through load.
     */
    public void shuaxin() {
        swipe_refresh.beginshili();
        swipe_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.headshuaxin();
                // STATE is set before the request so the callback stops the header indicator.
                STATE = WHAT_DID_REFRESH;
                PAGE = 1;
                loadupdates(PAGE);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                swipe_refresh.headsongkai(enable);
            }
        });

        swipe_refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipe_refresh.footshuaxin();
                // PAGE advances before the request, e.g. from 2 to 3; load's failure paths step it
                // back to 2 so the next push asks for page 3 again.
                ++PAGE;
                STATE = WHAT_DID_MORE;
                load(PAGE);

            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {
                swipe_refresh.footsongkai(enable);
            }
        });
    }

    /**
     * Reads the search text, status and signId at call time, so a new picker choice or search text
     * applies only to the next request.
     */
    private void load(final int page) {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + HOME_ORDER_LIST).tag(this)
                .params("pageNum", page)
                .params("pageSize", ROWS)
                .params("uid", UserInfoUtil.getMemberId(getActivity()))
                .params("status", status)
                .params("signId", xialaid)
                .params("text", sousuo_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HomeListBean orderListBean = new Gson().fromJson(response.body(), HomeListBean.class);
                        if (orderListBean.isSuccess()) {
                            // Page 1 replaces the list and later pages append, e.g. page 2 of 10
                            // rows brings the list to 20 rows.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(orderListBean.getData().getList());
                            // The empty view and the list container are toggled on the accumulated
                            // list, not on the size of this page.
                            if (list.size() == 0) {
                                rllayout.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                                rllayout.setVisibility(View.VISIBLE);
                            }
                            // Shows the response's total in te_msg_num and its page count in
                            // te_summoney.
                            te_msg_num.setText(orderListBean.getData().getTotal() + "");
                            te_summoney.setText(orderListBean.getData().getPages() + "");
                            orderItemAdapter.setList(list);
                        } else {
                            // A failed response with no data on a page after the first is treated
                            // as the end of the data: a toast is shown and PAGE steps back; any
                            // other failure empties the list.
                            if (orderListBean.getData() == null && page != 1) {
                                Toast.makeText(getActivity(), "已加载更多", Toast.LENGTH_SHORT).show();
                                --PAGE;
                            } else {
                                list.clear();
                                orderItemAdapter.setList(list);
                            }

                        }
                        // Stops whichever indicator the gesture in STATE started; the initial load
                        // started none.
                        switch (STATE) {
                            case WHAT_DID_LOAD_DATA:
                                break;
                            case WHAT_DID_REFRESH:
                                swipe_refresh.shuanxinover();
                                break;
                            case WHAT_DID_MORE:
                                swipe_refresh.jiazaiover();
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only a load-more failure is handled: the page step is undone and the
                        // footer indicator stopped.
                        if (STATE == WHAT_DID_MORE) {
                            --PAGE;
                            swipe_refresh.jiazaiover();
                        }
                    }
                });
    }


    /**
     * Sends the same request as load but is used for page-1 reloads; on an unsuccessful response
     * it empties the list and sets PAGE back to 1 without a toast.
     */
    private void loadupdates(final int page) {
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + HOME_ORDER_LIST).tag(this)
                .params("pageNum", page)
                .params("pageSize", ROWS)
                .params("uid", UserInfoUtil.getMemberId(getActivity()))
                .params("status", status)
                .params("signId", xialaid)
                .params("text", sousuo_edit.getText().toString().trim())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HomeListBean orderListBean = new Gson().fromJson(response.body(), HomeListBean.class);
                        if (orderListBean.isSuccess()) {
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(orderListBean.getData().getList());
                            if (list.size() == 0) {
                                rllayout.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                            } else {
                                empty.setVisibility(View.GONE);
                                rllayout.setVisibility(View.VISIBLE);
                            }
                            te_msg_num.setText(orderListBean.getData().getTotal() + "");
                            te_summoney.setText(orderListBean.getData().getPages() + "");
                            orderItemAdapter.setList(list);
                        } else {
                            list.clear();
                            orderItemAdapter.setList(list);
                            PAGE = 1;
                        }
                        switch (STATE) {
                            case WHAT_DID_LOAD_DATA:
                                break;
                            case WHAT_DID_REFRESH:
                                swipe_refresh.shuanxinover();
                                break;
                            case WHAT_DID_MORE:
                                swipe_refresh.jiazaiover();
                                break;
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the header indicator of a pull-to-refresh is stopped here; other
                        // callers have no indicator running.
                        if (STATE == WHAT_DID_REFRESH) {
                            swipe_refresh.shuanxinover();
                        }
                    }
                });
    }


    @Override
    @OnClick({R.id.select_order_btn, R.id.spinner_button, R.id.spinner_button_xiala})
    public void onClick(View v) {
        // Both spinner buttons open the same picker, and the search button reloads page 1 with the
        // current search text and sign filter.
        switch (v.getId()) {

            case R.id.select_order_btn:
                PAGE = 1;
                loadupdates(1);
                break;
            case R.id.spinner_button:
                selectSignType();
                break;
            case R.id.spinner_button_xiala:
                selectSignType();
                break;
        }
    }

    /**
     * Selecting an entry only updates the button text and xialaid; the list is not reloaded until
     * the next refresh, search or load.
     */
    private void selectSignType() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                spinner_button.setText(optionsItems.get(options1));
                // Id 0 (the first entry) clears the filter; any other id is sent as text, e.g. 7
                // becomes "7".
                if (optionsItemids.get(options1) == 0) {
                    xialaid = "";
                } else {
                    xialaid = optionsItemids.get(options1) + "";
                }


            }
        })
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLACK)
                .setSubCalSize(16)
                .setContentTextSize(16)
                .setTitleSize(18)
                .setTitleText("选择类型")
                .build();
        // One-level picker over the titles; its indices match optionsItemids.
        pvOptions.setPicker(optionsItems);//一级选择器
        pvOptions.show();
    }


    /**
     * Sends the order id, the new status and the notes as GET parameters; on success page 1 is
     * reloaded, the rating dialog closed and the success dialog shown, and on an unsuccessful
     * response the dialog is only closed.
     */
    private void updateorderstatus(int id, int status, String notes) {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + UPDATE_HOME_ORDER_STATUS).tag(this)
                .params("id", id)
                .params("status", status)
                .params("notes", notes)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UpdateOrderStatusBean result = new Gson().fromJson(response.body(), UpdateOrderStatusBean.class);
                        if (result.isSuccess()) {
                            PAGE = 1;
                            loadupdates(1);
                            ratingDialog.dismiss();
                            showSuccessDialog("感谢您：评价成功");
                        } else {
                            ratingDialog.dismiss();
                        }
                    }

                    // On a network error the rating dialog stays open.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);

                    }
                });
    }


    //获取活动得信息
    private void getids() {
        // Requests the sign options for the picker; only a response with code 200 rebuilds them.
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + GET_ID).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        XiaLaIdsBean getids = new Gson().fromJson(response.body(), XiaLaIdsBean.class);
                        if (getids.getCode() == 200) {
                            // Clearing first keeps a repeat call from adding the entries a second
                            // time.
                            if (optionsItems.size() != 0) {
                                optionsItems.clear();
                                optionsItemids.clear();
                            }

                            // The first entry carries id 0, which the picker listener turns into
                            // an empty signId.
                            optionsItems.add("全部");
                            optionsItemids.add(0);

                            // Titles and ids are added in the same order, keeping both lists
                            // index-aligned.
                            for (XiaLaIdsBean.DataBean bean : getids.getData()) {
                                optionsItems.add(bean.getTitle());
                                optionsItemids.add(bean.getId());
                            }
                            if (optionsItems.size() != 0) {
                                optionsItemids.size();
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
     * Builds a centred dialog 85% of the display width with a rating bar and a label that follows
     * the rating; the label's text, not the numeric rating, becomes the order's notes.
     */
    private void showRatingDialog(final int position) {

        // A one-element array lets the anonymous rating listener write the value, since captured
        // locals must be effectively final.
        final String[] star = {""};

        ratingDialog = new Dialog(getActivity(), R.style.my_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fuwu, null);
        ratingDialog.setContentView(view);
        ratingDialog.setCancelable(true);
        Window window = ratingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.85);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        Button sure = (Button) view.findViewById(R.id.sure);
        Button quxiao = (Button) view.findViewById(R.id.quxiao);
        ScaleRatingBar ratingbar_comment = (ScaleRatingBar) view.findViewById(R.id.ratingbar_comment);
        final TextView star_level_comment = (TextView) view.findViewById(R.id.star_level_comment);
        // The rating is set before the listener is attached, so the label keeps its layout text
        // until the user changes the rating.
        ratingbar_comment.setRating(5);
        ratingbar_comment.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {

                star[0] = String.valueOf(rating);
                // Switches on String.valueOf(float), so only exact half steps match, e.g. 3.5f
                // gives "3.5"; 1.0 has its own label, and 1.5/2.0, 2.5/3.0, 3.5/4.0 and 4.5/5.0
                // each share one. Any other value leaves the label unchanged.
                switch (star[0]) {
                    case "1.0":

                        star_level_comment.setText("非常差");
                        break;
                    case "1.5":

                        star_level_comment.setText("差");
                        break;
                    case "2.0":

                        star_level_comment.setText("差");
                        break;
                    case "2.5":

                        star_level_comment.setText("一般");
                        break;
                    case "3.0":

                        star_level_comment.setText("一般");
                        break;
                    case "3.5":

                        star_level_comment.setText("好");
                        break;
                    case "4.0":

                        star_level_comment.setText("好");
                        break;
                    case "4.5":

                        star_level_comment.setText("非常好");
                        break;
                    case "5.0":

                        star_level_comment.setText("非常好");
                        break;
                }
            }
        });


        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position was captured when the dialog opened, so it indexes the list as it was
                // then; status 3 is sent with the current label text as notes.
                updateorderstatus(list.get(position).getId(), 3, star_level_comment.getText().toString().trim());

            }
        });
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ratingDialog.dismiss();
            }
        });

        ratingDialog.show();
    }



    /**
     * Shows a centred message dialog half the display width that closes when its dialog_success
     * layout is tapped.
     */
    private void showSuccessDialog(String msg) {

        successDialog = new Dialog(getActivity(), R.style.my_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fuwu_success, null);
        successDialog.setContentView(view);
        successDialog.setCancelable(true);
        Window window = successDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        LinearLayout dialog_success = (LinearLayout) view.findViewById(R.id.dialog_success);

        TextView dialog_text = (TextView) view.findViewById(R.id.dialog_text);

        dialog_success.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                successDialog.dismiss();
            }
        });

        dialog_text.setText(msg + "");
        successDialog.show();
    }

}
