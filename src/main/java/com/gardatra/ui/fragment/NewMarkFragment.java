/*
 * Builds a shop home screen from one index request: a banner, a pager of category pages with a
 * circle indicator, a grid of recommended items and a list of flash-sale items. initView binds
 * views and listeners, creates the empty shared lists and pager adapter, then calls loadMarkData.
 * That request fills the four lists from the parsed response and posts a delayed message; the
 * Handler then rebuilds the banner, splits categories into pages of up to ten, refreshes the pager
 * and indicator, attaches both recycler adapters and marks loading as finished. onResume reloads
 * unless the item-click flag was set before leaving to another screen, and clears that flag
 * afterwards.
 */
package com.gardatra.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.control.adapter.NewMarkBannerAdapter;
import com.gardatra.control.adapter.NewMarkGridRecyclerViewAdapter;
import com.gardatra.control.adapter.NewMarkListRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mark.MarkMiaoShaActivity;
import com.gardatra.ui.activity.mark.MarkSearchActivity;
import com.gardatra.ui.activity.mark.MarkShoppingCarActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.divider.DividerGridItemDecoration;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.fragment.mark.MarkItemFragment;
import com.gardatra.ui.view.MyBanner;
import com.gardatra.ui.view.MyScrollView;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewMarkFragment extends BaseFragment {
    private static final String TAG = NewMarkFragment.class.getSimpleName();
    private Context mContext;
    private View status_bar_content;
    private RelativeLayout rl_Title_Bar;
    private EditText edt_Search;
    private LoadingLayout loadingLayout;
    private MyScrollView myScrollView;
    private MyBanner myBanner;
    private Gson gson;

    private ViewPager mViewPager;
    /**
     * Wraps the shared fragments list, so clearing and refilling that list in the Handler changes
     * the pager's pages.
     */
    private MarkAdapter markAdapter;
    private List<Fragment> fragments;

    private MagicIndicator mMagicIndicator;

    private RecyclerView mGridRecyclerView;
    private NewMarkGridRecyclerViewAdapter gridRecyclerViewAdapter;
    private RecyclerView mListRecyclerView;
    private NewMarkListRecyclerViewAdapter listRecyclerViewAdapter;

    /**
     * These four lists are filled by loadMarkData and read by the Handler and the click listeners;
     * they are reused across reloads rather than replaced.
     */
    private List<NewMarkInfoBean.SlidershowBeanListBean> slidershowBeanListBeanList;
    private List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryInfoBeanListBeanList;
    private List<NewMarkInfoBean.RecommendBeanListBean> recommendBeanListBeanList;
    private List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList;
    private NewMarkBannerAdapter newMarkBannerAdapter;

    /**
     * Created with the looper of the thread that constructs the fragment; every message, whatever
     * its what value, runs the same full rebuild of the screen from the four lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            newMarkBannerAdapter = new NewMarkBannerAdapter(mContext, slidershowBeanListBeanList);
            //创建一个集合来装载imageUrls
            List<String> imgUrls = new ArrayList<>();
            for (NewMarkInfoBean.SlidershowBeanListBean slidershowBeanListBean : slidershowBeanListBeanList) {
                // Each banner image URL is the image host prefix from UrlUtil followed by the
                // item's relative path.
                imgUrls.add(UrlUtil.getImgUrlHead() + slidershowBeanListBean.getImgUrl());
            }

            myBanner.setData(imgUrls, null);
            myBanner.setAdapter(newMarkBannerAdapter);
            myBanner.setDelegate(newMarkBannerAdapter);

            List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryListUseFor = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryListUseFor1 = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryListUseFor2 = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryListUseFor3 = new ArrayList<>();
            categoryListUseFor.addAll(categoryInfoBeanListBeanList);
            // Old category pages are dropped before rebuilding so repeated loads do not append
            // duplicates.
            fragments.clear();

            // More than 20 categories: pages of ten, with the fourth and later pages cut by
            // subList. Example with 35: indices 0-9, 10-19 and 20-29 form three pages, then
            // start=30 gives a fourth page of 30-34, so four pages.
            if (categoryListUseFor.size() > 20) {
                for (int i = 0; i < 10; i++) {
                    categoryListUseFor1.add(categoryListUseFor.get(i));
                }
                for (int i = 10; i < 20; i++) {
                    categoryListUseFor2.add(categoryListUseFor.get(i));
                }
                // Math.min stops the third page early only when it is the last page; in this
                // branch the size is at least 21.
                for (int i = 20; i < Math.min(30, categoryListUseFor.size()); i++) {
                    categoryListUseFor3.add(categoryListUseFor.get(i));
                }
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor1));
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor2));
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor3));
                for (int start = 30; start < categoryListUseFor.size(); start += 10) {
                    // Each subList is copied into a new ArrayList so the page does not hold a view
                    // backed by the shared list.
                    fragments.add(MarkItemFragment.newInstance(new ArrayList<>(categoryListUseFor.subList(start, Math.min(start + 10, categoryListUseFor.size())))));
                }
            }
            // 11 to 20 categories give two pages: the first ten and the rest. Exactly 20 lands
            // here, as 10 and 10.
            if (categoryListUseFor.size() > 10 && categoryListUseFor.size() <= 20) {
                for (int i = 0; i < 10; i++) {
                    categoryListUseFor1.add(categoryListUseFor.get(i));
                }
                for (int i = 10; i < categoryListUseFor.size(); i++) {
                    categoryListUseFor2.add(categoryListUseFor.get(i));
                }
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor1));
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor2));
            }
            // 1 to 10 categories give one page; with zero categories no page is added and the
            // pager ends up empty.
            if (categoryListUseFor.size() > 0 && categoryListUseFor.size() <= 10) {
                fragments.add(MarkItemFragment.newInstance(categoryListUseFor));
            }
            // MarkAdapter returns POSITION_NONE for every page, so this refresh drops all current
            // pages and asks for new ones.
            markAdapter.notifyDataSetChanged();

            CircleNavigator circleNavigator = new CircleNavigator(mContext);
            // Dot count is taken after the refresh so it matches the number of category pages just
            // built.
            circleNavigator.setCircleCount(markAdapter.getCount());
            circleNavigator.setCircleColor(mContext.getResources().getColor(R.color.theme_blue));
            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
                @Override
                public void onClick(int index) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mMagicIndicator.setNavigator(circleNavigator);
            // Binds the indicator to the pager so page changes move the selected dot.
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);

            // Vertical scrolling is disabled in the grid, so vertical drags are not taken by the
            // grid itself.
            mGridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mGridRecyclerView.setHasFixedSize(true);
            // The Handler runs on every load, so the divider is added only the first time to avoid
            // stacking decorations.
            if (mGridRecyclerView.getItemDecorationCount() == 0) {
                mGridRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.color.bg_layout, 3));
            }
            gridRecyclerViewAdapter = new NewMarkGridRecyclerViewAdapter(mContext, recommendBeanListBeanList);
            gridRecyclerViewAdapter.setOnItemClickListener(new NewMarkGridRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Setting the flag before leaving makes the next onResume skip the reload.
                    UserInfoUtil.setIsItemClick(mContext, true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, MarkDetailActivity.class);
                    // Position indexes the same list that was given to the grid adapter, so it
                    // maps directly to the tapped item.
                    intent.putExtra("ProductId", String.valueOf(recommendBeanListBeanList.get(position).getProductId()));
                    startActivity(intent);
                }
            });
            mGridRecyclerView.setAdapter(gridRecyclerViewAdapter);

            mListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // 1: vertical orientation
            if (mListRecyclerView.getItemDecorationCount() == 0) {
                // Same guard as for the grid: one divider regardless of how many reloads have run.
                mListRecyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.bg_layout, 3));
            }
            listRecyclerViewAdapter = new NewMarkListRecyclerViewAdapter(mContext, miaoShaBeanListBeanList);
            listRecyclerViewAdapter.setOnItemClickListener(new NewMarkListRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    UserInfoUtil.setIsItemClick(mContext, true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, MarkDetailActivity.class);
                    // Flash-sale items pass their id rather than a product id, plus an extra that
                    // marks the detail screen as flash-sale.
                    intent.putExtra("ProductId", String.valueOf(miaoShaBeanListBeanList.get(position).getId()));
                    intent.putExtra("IsMiaoSha", "true");
                    startActivity(intent);
                }
            });
            mListRecyclerView.setAdapter(listRecyclerViewAdapter);

            // Only reached after a successful, non-empty response, so the loading view leaves the
            // Loading state only here or on error.
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    };

    public NewMarkFragment() {
        // Required empty public constructor
    }

    public static NewMarkFragment newInstance() {
        NewMarkFragment fragment = new NewMarkFragment();

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_new_mark, container, false);
        status_bar_content = view.findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        rl_Title_Bar = (RelativeLayout) view.findViewById(R.id.title_bar_mark);
        edt_Search = (EditText) view.findViewById(R.id.title_bar_edit_search);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        myScrollView = (MyScrollView) view.findViewById(R.id.new_mark_my_scrollview);
        myBanner = (MyBanner) view.findViewById(R.id.new_mark_my_banner);
        mViewPager = (ViewPager) view.findViewById(R.id.new_mark_viewpager);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.new_mark_magic_indicator);
        mGridRecyclerView = (RecyclerView) view.findViewById(R.id.new_mark_grid_recyclerview);
        mListRecyclerView = (RecyclerView) view.findViewById(R.id.new_mark_list_recyclerview);
        // The scroll listener is registered but its callback does nothing.
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int t) {
            }
        });
        ImageView img_go = (ImageView) view.findViewById(R.id.new_mark_img_go);
        img_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, MarkMiaoShaActivity.class));
            }
        });

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_bar_ll_function);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoUtil.setIsItemClick(mContext, true);
                // A stored phone number is used as the logged-in check; without one the user is
                // offered the login screen instead of the cart.
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    mContext.startActivity(new Intent(mContext, MarkShoppingCarActivity.class));
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                            .setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
            }
        });

        edt_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoUtil.setIsItemClick(mContext, true);
                startActivity(new Intent(mContext, MarkSearchActivity.class));
            }
        });

        // After an error, tapping reload repeats the same request.
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadMarkData();
            }
        });

        // mContext is assigned here, before loadMarkData below, which builds its URL and request
        // tag from it.
        mContext = getContext();
        gson = new Gson();

        fragments = new ArrayList<>();
        slidershowBeanListBeanList = new ArrayList<>();
        categoryInfoBeanListBeanList = new ArrayList<>();
        recommendBeanListBeanList = new ArrayList<>();
        miaoShaBeanListBeanList = new ArrayList<>();
        // The adapter keeps a reference to this list, which the Handler fills later.
        markAdapter = new MarkAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(markAdapter);

        loadingLayout.setStatus(LoadingLayout.Loading);
        // The first load starts here; onResume, which follows view creation, may start another if
        // the item-click flag is false.
        loadMarkData();

        return view;
    }

    @Override
    public void onResume() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        // A reload runs on resume unless the flag was set by a tap that opened another screen from
        // here.
        if (!UserInfoUtil.getIsItemClick(mContext)) {
            Log.i(TAG, "onResume: load" + CityUtil.getCityId(mContext));
            loadingLayout.setStatus(LoadingLayout.Loading);
            loadMarkData();
        }
        // Cleared after the check so only the one return from that screen skips reloading.
        UserInfoUtil.setIsItemClick(mContext, false);
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    private void loadMarkData() {
        // The request URL is the data host prefix, the index path and the current city id, so a
        // city change appears after the next reload.
        GetRequest<String> request = OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/mall/getindexinfo/" + CityUtil.getCityId(mContext))
                .tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty body does nothing: lists keep their old contents and no rebuild message
                // is sent.
                if (!response.body().isEmpty()) {
                    NewMarkInfoBean newMarkInfoBean = gson.fromJson(response.body(), NewMarkInfoBean.class);
                    // Each list is replaced only when the response contains it; a missing section
                    // keeps the previous load's items.
                    if (newMarkInfoBean.getSlidershowBeanList() != null) {
                        if (slidershowBeanListBeanList.size() > 0) {
                            slidershowBeanListBeanList.clear();
                        }
                        slidershowBeanListBeanList.addAll(newMarkInfoBean.getSlidershowBeanList());
                    }
                    if (newMarkInfoBean.getCategoryInfoBeanList() != null) {
                        if (categoryInfoBeanListBeanList.size() > 0) {
                            categoryInfoBeanListBeanList.clear();
                        }
                        categoryInfoBeanListBeanList.addAll(newMarkInfoBean.getCategoryInfoBeanList());
                    }
                    if (newMarkInfoBean.getRecommendBeanList() != null) {
                        if (recommendBeanListBeanList.size() > 0) {
                            recommendBeanListBeanList.clear();
                        }
                        recommendBeanListBeanList.addAll(newMarkInfoBean.getRecommendBeanList());
                    }
                    if (newMarkInfoBean.getMiaoShaBeanList() != null) {
                        if (miaoShaBeanListBeanList.size() > 0) {
                            miaoShaBeanListBeanList.clear();
                        }
                        miaoShaBeanListBeanList.addAll(newMarkInfoBean.getMiaoShaBeanList());
                    }
                    // The rebuild runs half a second later on the Handler's thread rather than
                    // directly in this callback.
                    handler.sendEmptyMessageDelayed(1, 500);
                }
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);
                // Switches the loading layout to its error view, whose reload listener calls this
                // method again.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Pager adapter over a list owned by the fragment; it never copies the list, so changes made
     * by the Handler show on the next refresh.
     */
    class MarkAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;

        public MarkAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds existing pages by item id, so an id per fragment instance
            // makes newly built pages get new entries instead of reusing the old fragments from
            // the manager.
            return System.identityHashCode(fragmentList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells the pager that no existing page keeps its position, forcing all pages to be
            // recreated on notifyDataSetChanged.
            return POSITION_NONE;
        }
    }


}
