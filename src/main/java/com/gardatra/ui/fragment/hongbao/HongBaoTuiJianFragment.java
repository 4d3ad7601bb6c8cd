/*
 * Shows a vertical list of five placeholder rows inside a pull-to-refresh container and keeps
 * paging state for it. The constructor turns a tab index into a status string. initView builds the
 * list and adapter, then calls shuaxin to attach the pull and push listeners. Those listeners only
 * reset or advance PAGE and set STATE, and a click on select_order_btn also resets PAGE to 1.
 */
package com.gardatra.ui.fragment.hongbao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.ui.activity.mine.adapter.GuangGaoTuiJianItemAdapter;
import com.gardatra.ui.view.SuperSwipeRefreshLayout;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

//红包推荐

public class HongBaoTuiJianFragment extends BaseFragment implements View.OnClickListener {


    private RecyclerView rv_list;
    private LinearLayout empty;
    int type ;
    private List<String>list =new ArrayList<>();
    private GuangGaoTuiJianItemAdapter guangGaoTuiJianItemAdapter;
    private RelativeLayout rllayout;
    private SuperSwipeRefreshLayout swipe_refresh;

    /**
     * Page size; PAGE starts at 1, and the WHAT_ codes are the values STATE takes.
     */
    private int ROWS = 10;
    public int PAGE = 1;
    private final int WHAT_DID_LOAD_DATA = 0;
    private final int WHAT_DID_REFRESH = 1;
    private final int WHAT_DID_MORE = 2;
    /**
     * Starts at 0, which equals WHAT_DID_LOAD_DATA.
     */
    public int STATE = 0;
    public static final String HOME_ORDER_LIST = "/api/appointmentorder/list";
    public static final String UPDATE_HOME_ORDER_STATUS = "/api/appointmentorder/updateStatus";
    private static final String GET_ID = "/sign/list";
    String status;


    /**
     * Maps type 0 to "" and types 1 through 4 to "0" through "3", so type 3 gives status "2". Any
     * other value leaves status null.
     */
    public HongBaoTuiJianFragment(int type) {
        this.type = type;
        if (type ==0){
            status = "";
        }else if (type==1){
            status = "0";
        }else if (type==2){
            status = "1";
        }else if (type==3){
            status = "2";
        }else if (type==4){
            status = "3";
        }
    }

    /**
     * Leaves type at 0 and status null, unlike new HongBaoTuiJianFragment(0), which sets status to
     * "".
     */
    public HongBaoTuiJianFragment() {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_hongbaotuijian, container, false);
        rv_list = (RecyclerView)view.findViewById(R.id.rv_list);
        rllayout = (RelativeLayout)view.findViewById(R.id.rllayout);
        empty = (LinearLayout)view.findViewById(R.id.empty);
        rllayout = (RelativeLayout)view.findViewById(R.id.rllayout);
        swipe_refresh = (SuperSwipeRefreshLayout)view.findViewById(R.id.swipe_refresh);
        // Five empty strings give the adapter five rows to draw before any real data exists.
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        guangGaoTuiJianItemAdapter = new GuangGaoTuiJianItemAdapter(getActivity(), list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(guangGaoTuiJianItemAdapter);
        // Keeps the RecyclerView out of nested scrolling, so the surrounding refresh layout
        // handles the scroll gestures.
        rv_list.setNestedScrollingEnabled(false);
        guangGaoTuiJianItemAdapter.setmOnItemClickListener(new GuangGaoTuiJianItemAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {

            }
        });
        // Must run after swipe_refresh is looked up above, since shuaxin calls methods on it
        // straight away.
        shuaxin();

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
     * Called once from initView; it registers one listener for pulling down at the top and one for
     * pushing up at the bottom.
     */
    public void shuaxin(){
        swipe_refresh.beginshili();


        swipe_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                swipe_refresh.headshuaxin();
                // A pull refresh starts again from the first page, whatever page had been reached.
                STATE = WHAT_DID_REFRESH;
                PAGE = 1;
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
                // Hands the enable flag to the layout's header method on every change of pull
                // state.
                swipe_refresh.headsongkai(enable);
            }
        });
        swipe_refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                swipe_refresh.footshuaxin();
                // Each load-more advances the page by one, so the first push moves PAGE from 1 to
                // 2.
                PAGE++;
                STATE = WHAT_DID_MORE;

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
     * Only the select_order_btn id resets PAGE to 1; clicks on any other view do nothing.
     */
    @Override
    @OnClick(2131298355)
    public void onClick(View view) {
        if (view.getId() == R.id.select_order_btn){
            this.PAGE =1;
        }
    }

}
