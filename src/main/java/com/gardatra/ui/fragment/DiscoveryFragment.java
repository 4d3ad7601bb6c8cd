/*
 * Shows a news screen: a title bar with a fixed title and a horizontally paged set of news lists
 * with a tab indicator. initView inflates the layout, applies the status-bar spacer rule,
 * configures the title bar, and builds a DiscoveryAdapter that both supplies five child fragments
 * to the ViewPager and listens to its page changes. The AlphaTabsIndicator is attached only after
 * the pager has its adapter. onResume repeats the status-bar rule each time the fragment returns
 * to the foreground.
 */
package com.gardatra.ui.fragment;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.ui.fragment.discovery.DiscoveryItemFragment;
import com.gardatra.ui.fragment.discovery.DiscoverySSPFragment;
import com.google.gson.Gson;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment {
    private View status_bar_content;
    private ViewPager mViewPager;
    /**
     * Base path for the plain news pages; each page pairs it with its own path suffix when created
     * in DiscoveryAdapter.
     */
    private static final String NORMAL_URL = "/rest/news/list/";
    /**
     * Base path for the first page only, paired with the suffix "/".
     */
    private static final String RECOMMEND_URL = "/rest/news/listbygood/";
    private AlphaTabsIndicator alphaTabsIndicator;
    private Gson gson;

    public DiscoveryFragment() {
        // Required empty public constructor
    }

    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        //view初始化
        Log.i("DiscoveryFragment", "initView: ");
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        status_bar_content = view.findViewById(R.id.status_bar_content);
        // The spacer view is hidden above API 19 and shown on exactly API 19; below 19 it keeps
        // whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        //设置标题
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) view.findViewById(R.id.title_bar_ll_back);
        TextView textView = (TextView) view.findViewById(R.id.title_bar_tv_title);
        // The location and back areas of the shared title bar are hidden, leaving only the title
        // text.
        linearLayout.setVisibility(View.GONE);
        ll_back.setVisibility(View.GONE);
        textView.setText("资讯");
        textView.setTextSize(18);

        mViewPager = (ViewPager) view.findViewById(R.id.fragment_discovery_viewpager);
        // Child fragment manager is used because the pages are nested inside this fragment.
        DiscoveryAdapter discoveryAdapter = new DiscoveryAdapter(getChildFragmentManager());
        mViewPager.setAdapter(discoveryAdapter);
        // The same adapter instance is registered as the page listener, so it receives scroll and
        // selection events for the pages it supplies.
        mViewPager.addOnPageChangeListener(discoveryAdapter);
        alphaTabsIndicator = (AlphaTabsIndicator) view.findViewById(R.id.alphaIndicator);
        // Must run after setAdapter, since the indicator reads its pages from the pager.
        alphaTabsIndicator.setViewPager(mViewPager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("DiscoveryFragment", "onResume: ");
        // Re-applied on every resume with the same version rule as in initView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("DiscoveryFragment", "onDestroy: ");
    }

    @Override
    public void initData() {

    }

    /**
     * Builds a fixed list of five pages once in its constructor and serves them by index.
     */
    class DiscoveryAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragmentList = new ArrayList<>();

        public DiscoveryAdapter(FragmentManager fm) {
            super(fm);
            // Add order is page order: index 0 uses the recommend path, indices 1 to 3 use the
            // normal path with suffixes "/1/", "/4/", "/5/", and index 4 is the
            // DiscoverySSPFragment page.
            fragmentList.add(DiscoveryItemFragment.newInstance(RECOMMEND_URL, "/"));
            fragmentList.add(DiscoveryItemFragment.newInstance(NORMAL_URL, "/1/"));
            fragmentList.add(DiscoveryItemFragment.newInstance(NORMAL_URL, "/4/"));
            fragmentList.add(DiscoveryItemFragment.newInstance(NORMAL_URL, "/5/"));
            fragmentList.add(new DiscoverySSPFragment());
            Log.i("DiscoveryFragment", "DiscoveryAdapter: ");
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in the constructor for this index.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Always 5, the number of fragments added in the constructor.
            return fragmentList.size();
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
