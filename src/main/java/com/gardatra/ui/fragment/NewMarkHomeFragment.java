/*
 * Shows the mall home screen: an image banner, a paged grid of category icons with a dot
 * indicator, a recommended-products grid and a seckill product list. initView finds the views,
 * wires the click listeners, creates the shared data lists and the pager adapter, then calls
 * loadMarkData. loadMarkData fetches the home data for the current city, parses it with Gson,
 * refills the four lists in place and posts a delayed message. The handler then rebuilds the
 * banner, pager pages, indicator and both RecyclerViews from those lists, and marks loading as
 * successful. onResume reloads unless a shared "item click" flag shows that the user is returning
 * from a screen this page opened.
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
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

public class NewMarkHomeFragment extends BaseFragment
{
    /**
     * Tag for the log calls in onResume and onPause.
     */
    private static final String TAG = NewMarkHomeFragment.class.getSimpleName();

    //初始化View
    private RelativeLayout rl_Title_Bar;
    private EditText edt_Search;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private MyScrollView myScrollView;

    //banner相关的控件
    private MyBanner myBanner;
    //ViewPager循环小圆点部分的控件
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;

    //GridView推荐控件
    private RecyclerView mGridRecyclerView;
    //ListView秒杀控件
    private RecyclerView mListRecyclerView;

    //声明Gson
    private Gson gson;
    //声明Context
    private Context mContext;
    //Fragment
    private List<Fragment> fragments;
    /**
     * Holds the same list object as fragments, so the handler can replace the pages by clearing
     * and refilling that list and then notifying this adapter.
     */
    private MarkAdapter markAdapter;

    /**
     * The four data lists below are created once in initView and only cleared and refilled
     * afterwards, so the adapters built in the handler always read the latest response.
     */
    private List<NewMarkInfoBean.SlidershowBeanListBean> slidershowBeanListBeanList;
    private NewMarkBannerAdapter newMarkBannerAdapter;

    private List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryInfoBeanListBeanList;

    private List<NewMarkInfoBean.RecommendBeanListBean> recommendBeanListBeanList;
    private NewMarkGridRecyclerViewAdapter gridRecyclerViewAdapter;

    private List<NewMarkInfoBean.MiaoShaBeanListBean> miaoShaBeanListBeanList;
    private NewMarkListRecyclerViewAdapter listRecyclerViewAdapter;

    /**
     * Takes no arguments; all content comes from the network request made in initView.
     */
    public static NewMarkHomeFragment newInstance()
    {
        NewMarkHomeFragment fragment = new NewMarkHomeFragment();
        return fragment;
    }

    /**
     * Inflates the layout and binds views, then sets mContext before the first loadMarkData call,
     * because the request URL and tag both read mContext.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.fragment_new_mark_home, container, false);

        status_bar_content = view.findViewById(R.id.status_bar_content);
        //适配沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.VISIBLE);
        }


        //初始化view
        rl_Title_Bar = (RelativeLayout) view.findViewById(R.id.title_bar_mark);
        edt_Search = (EditText) view.findViewById(R.id.title_bar_edit_search);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        myScrollView = (MyScrollView) view.findViewById(R.id.new_mark_my_scrollview);
        myBanner = (MyBanner) view.findViewById(R.id.new_mark_my_banner);
        mViewPager = (ViewPager) view.findViewById(R.id.new_mark_viewpager);
        mMagicIndicator = (MagicIndicator) view.findViewById(R.id.new_mark_magic_indicator);
        mGridRecyclerView = (RecyclerView) view.findViewById(R.id.new_mark_grid_recyclerview);
        mListRecyclerView = (RecyclerView) view.findViewById(R.id.new_mark_list_recyclerview);

        //滑动监听，暂无处理
        myScrollView.setOnScrollListener(new MyScrollView.OnScrollListener()
        {
            @Override
            public void onScroll(int scrollY)
            {

            }
        });
        //秒杀的Imageview
        ImageView img_go = (ImageView) view.findViewById(R.id.new_mark_img_go);
        // Opens the seckill screen directly, without setting the item-click flag, so returning
        // from it triggers a reload in onResume.
        img_go.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //启动秒杀区域界面
                Intent intent = new Intent(mContext, MarkMiaoShaActivity.class);
                startActivity(intent);

            }
        });
        //标题栏购物车入口
        LinearLayout ll_Function = (LinearLayout) view.findViewById(R.id.title_bar_ll_function);
        ll_Function.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is set before either branch, so returning from the cart, the login
                // screen or a dismissed dialog skips the next reload.
                UserInfoUtil.setIsItemClick(mContext, true);
                //先判断登录没有，没有则提示登录，已经登录则跳转至购物车界面
                if (UserInfoUtil.getUserPhoneNum(mContext) != null)
                {
                    Intent intent = new Intent(mContext, MarkShoppingCarActivity.class);
                    mContext.startActivity(intent);
                } else
                {
                    AlertDialog.Builder isLoginBuilder = new AlertDialog.Builder(mContext);
                    isLoginBuilder.setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    //转到登陆界面
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            }).setNegativeButton("否", null)
                            .show();
                }
            }
        });
        // Opening search also sets the flag so the page keeps its data when the user comes back.
        edt_Search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                UserInfoUtil.setIsItemClick(mContext, true);
                //启动搜索界面
                Intent intent = new Intent(mContext, MarkSearchActivity.class);
                startActivity(intent);
            }
        });
        //刷新商城界面数据
        loadingLayout.setOnReloadListener(new LoadingLayout.OnReloadListener()
        {
            @Override
            public void onReload(View v)
            {
                loadMarkData();
            }
        });
        //数据的加载
        mContext = getContext();
        gson = new Gson();

        fragments = new ArrayList<>();

        slidershowBeanListBeanList = new ArrayList<>();
        categoryInfoBeanListBeanList = new ArrayList<>();
        recommendBeanListBeanList = new ArrayList<>();
        miaoShaBeanListBeanList = new ArrayList<>();

        // Uses the child fragment manager because the category pages are nested inside this
        // fragment.
        markAdapter = new MarkAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(markAdapter);

        //先加载一次页面数据
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadMarkData();

        return view;
    }

    //适配沉浸式状态栏
    @Override
    public void onResume()
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
        {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        //不是由本页点击跳转返回时重新加载数据
        if (UserInfoUtil.getIsItemClick(mContext) == false)
        {
            Log.i(TAG, "onResume: load" + CityUtil.getCityId(mContext));
            loadingLayout.setStatus(LoadingLayout.Loading);
            loadMarkData();
        }
        // Resetting here means the flag never survives past one resume.
        UserInfoUtil.setIsItemClick(mContext, false);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        Log.i(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void initData()
    {
    }

    /**
     * Every message, whatever its what value, rebuilds all sections from the current lists, so it
     * can run after each load without stacking old content.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            //--------商城轮播图部分数据-----------
            newMarkBannerAdapter = new NewMarkBannerAdapter(mContext, slidershowBeanListBeanList);

            final List<String> imgs = new ArrayList<String>();

            // Each slide URL is the image host prefix plus the slide's relative path.
            for (NewMarkInfoBean.SlidershowBeanListBean slideBean : slidershowBeanListBeanList)
            {
                imgs.add(UrlUtil.getImgUrlHead() + slideBean.getImgUrl());
            }
            myBanner.setData(imgs, null);
            myBanner.setAdapter(newMarkBannerAdapter);
            myBanner.setDelegate(newMarkBannerAdapter);

            //------------ViewPager部分逻辑开始加载，默认一屏10个图标用Fragment添加数据进去---------------------------------
            List<NewMarkInfoBean.CategoryInfoBeanListBean> listTemp = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> listtemp1 = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> listtemp2 = new ArrayList<>();
            List<NewMarkInfoBean.CategoryInfoBeanListBean> listtemp3 = new ArrayList<>();

            // Working on a copy means the page lists do not change when
            // categoryInfoBeanListBeanList is cleared by a later load.
            listTemp.addAll(categoryInfoBeanListBeanList);

            // Clearing first makes a reload replace the old pages instead of appending to them.
            fragments.clear();
            //展示3页及以上
            if (listTemp.size() > 20)
            {
                for (int i = 0; i < 10; i++)
                {
                    listtemp1.add(listTemp.get(i));
                }
                for (int i = 10; i < 20; i++)
                {
                    listtemp2.add(listTemp.get(i));
                }
                // With 21 to 29 items the third page is short; Math.min keeps the index within the
                // list.
                for (int i = 20; i < Math.min(30, listTemp.size()); i++)
                {
                    listtemp3.add(listTemp.get(i));
                }
                fragments.add(MarkItemFragment.newInstance(listtemp1));
                fragments.add(MarkItemFragment.newInstance(listtemp2));
                fragments.add(MarkItemFragment.newInstance(listtemp3));
                // Pages after the third are copied out of subList so each page owns its own list.
                for (int start = 30; start < listTemp.size(); start += 10)
                {
                    List<NewMarkInfoBean.CategoryInfoBeanListBean> listPage = new ArrayList<>(listTemp.subList(start, Math.min(start + 10, listTemp.size())));
                    fragments.add(MarkItemFragment.newInstance(listPage));
                }
            }

            //展示2页
            if (listTemp.size() > 10 && listTemp.size() <= 20)
            {
                for (int i = 0; i < 10; i++)
                {
                    listtemp1.add(listTemp.get(i));
                }
                for (int i = 10; i < listTemp.size(); i++)
                {
                    listtemp2.add(listTemp.get(i));
                }
                fragments.add(MarkItemFragment.newInstance(listtemp1));
                fragments.add(MarkItemFragment.newInstance(listtemp2));
            }
            //展示1页
            if (listTemp.size() > 0 && listTemp.size() <= 10)
            {
                // One page takes the whole copied list, at most 10 items.
                fragments.add(MarkItemFragment.newInstance(listTemp));
            }

            // Combined with getItemPosition returning POSITION_NONE, this makes the pager drop its
            // old page fragments and ask for the new ones.
            markAdapter.notifyDataSetChanged();

            //圆点指示器部分的逻辑--------------------------------------------------
            //-----------------------------------Circle 以圈圈的方式显示-------------------------------------------
            CircleNavigator circleNavigator = new CircleNavigator(mContext);
            // One dot per pager page; with no categories the count is 0.
            circleNavigator.setCircleCount(markAdapter.getCount());      //圈圈数量
            circleNavigator.setCircleColor(mContext.getResources().getColor(R.color.theme_blue));     //圆点颜色

            circleNavigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener()
            {
                @Override
                public void onClick(int i)
                {
                    mViewPager.setCurrentItem(i);      //切换到点击的那个界面
                }
            });
            mMagicIndicator.setNavigator(circleNavigator);
            // Keeps the highlighted dot in step with swipes on the pager.
            ViewPagerHelper.bind(mMagicIndicator, mViewPager);

            //---------------------GridView控件部分的逻辑显示----------------------------
            //第一个参数就是context ， 第二个参数是 列数。
            mGridRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2)
            {
                @Override
                public boolean canScrollVertically()
                {
                    return false;
                }
            });
            mGridRecyclerView.setHasFixedSize(true);
            // The handler runs on every load, so the divider is added only once instead of
            // stacking a new one each time.
            if (mGridRecyclerView.getItemDecorationCount() == 0)
            {
                mGridRecyclerView.addItemDecoration(new DividerGridItemDecoration(mContext, R.color.bg_layout, 3));
            }
            gridRecyclerViewAdapter = new NewMarkGridRecyclerViewAdapter(mContext, recommendBeanListBeanList);

            gridRecyclerViewAdapter.setOnItemClickListener(new NewMarkGridRecyclerViewAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position)
                {
                    // Sets the flag so that coming back from the detail screen does not reload the
                    // page.
                    UserInfoUtil.setIsItemClick(mContext, true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, MarkDetailActivity.class);
                    // Recommended items pass their productId as a string extra.
                    intent.putExtra("ProductId", String.valueOf(recommendBeanListBeanList.get(position).getProductId()));
                    startActivity(intent);
                }
            });
            mGridRecyclerView.setAdapter(gridRecyclerViewAdapter);

            //---------------ListView控件部分的逻辑显示--------------------------------------------
            mListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            {
                @Override
                public boolean canScrollVertically()
                {
                    return false;
                }
            });

            // Same once-only guard as the grid divider.
            if (mListRecyclerView.getItemDecorationCount() == 0)
            {
                mListRecyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R.color.bg_layout, 3));
            }

            listRecyclerViewAdapter = new NewMarkListRecyclerViewAdapter(mContext, miaoShaBeanListBeanList);
            listRecyclerViewAdapter.setOnItemClickListener(new NewMarkListRecyclerViewAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, int position)
                {
                    UserInfoUtil.setIsItemClick(mContext, true);
                    Intent intent = new Intent();
                    intent.setClass(mContext, MarkDetailActivity.class);
                    // Seckill items pass their id instead of a productId, plus IsMiaoSha "true" so
                    // the detail screen can tell them apart.
                    intent.putExtra("ProductId", String.valueOf(miaoShaBeanListBeanList.get(position).getId()));
                    intent.putExtra("IsMiaoSha", "true");
                    startActivity(intent);
                }
            });
            mListRecyclerView.setAdapter(listRecyclerViewAdapter);

            //所有内容加载完成再显示界面
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    };

    //获取mark主页数据
    private void loadMarkData()
    {
        // The URL is the data host, the index path and the city id, so a changed city loads
        // different data; the request is tagged with the fragment's context.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/mall/getindexinfo/" + CityUtil.getCityId(mContext))
                .tag(mContext)
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        // An empty body leaves the lists and the loading status as they were and
                        // posts no message.
                        if (!response.body().isEmpty())
                        {
                            NewMarkInfoBean newMarkInfoBean = gson.fromJson(response.body(), NewMarkInfoBean.class);
                            // Each section is replaced only when the response contains it; a null
                            // section keeps the items from the previous load. Example: a response
                            // without a seckill list still shows the earlier seckill items.
                            if (newMarkInfoBean.getSlidershowBeanList() != null)
                            {
                                if (slidershowBeanListBeanList.size() > 0)
                                {
                                    slidershowBeanListBeanList.clear();
                                }
                                slidershowBeanListBeanList.addAll(newMarkInfoBean.getSlidershowBeanList());
                            }
                            if (newMarkInfoBean.getCategoryInfoBeanList() != null)
                            {
                                if (categoryInfoBeanListBeanList.size() > 0)
                                {
                                    categoryInfoBeanListBeanList.clear();
                                }
                                categoryInfoBeanListBeanList.addAll(newMarkInfoBean.getCategoryInfoBeanList());
                            }
                            if (newMarkInfoBean.getRecommendBeanList() != null)
                            {
                                if (recommendBeanListBeanList.size() > 0)
                                {
                                    recommendBeanListBeanList.clear();
                                }
                                recommendBeanListBeanList.addAll(newMarkInfoBean.getRecommendBeanList());
                            }
                            if (newMarkInfoBean.getMiaoShaBeanList() != null)
                            {
                                if (miaoShaBeanListBeanList.size() > 0)
                                {
                                    miaoShaBeanListBeanList.clear();
                                }
                                miaoShaBeanListBeanList.addAll(newMarkInfoBean.getMiaoShaBeanList());
                            }
                            //所有数据添加完毕发送消息进行控件的填充
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                    }

                    @Override
                    public void onError(Response<String> response)
                    {
                        super.onError(response);
                        // Switches LoadingLayout to its error view, whose reload button calls
                        // loadMarkData again.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    /**
     * Pager adapter over the shared fragments list; it reads the list live, so getCount follows
     * the handler's changes.
     */
    class MarkAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> fragmentList;

        public MarkAdapter(FragmentManager fm, List<Fragment> fragmentList)
        {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }

        @Override
        public long getItemId(int position)
        {
            // FragmentPagerAdapter finds existing page fragments by item id; deriving the id from
            // the fragment's identity gives each newly built page a new id, so a reload shows the
            // new pages instead of reattaching old fragments cached at the same position.
            return System.identityHashCode(fragmentList.get(position));
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Reports every page as changed, so notifyDataSetChanged removes all current pages and
            // rebuilds them from getItem.
            return POSITION_NONE;
        }
    }
}
