package com.tsjsr.hbdriverlibs.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.tsjsr.hbdriverlibs.util.ToastUtil;

/**
 * Base of the app's fragments: onCreateView returns the view built by initView(), then runs
 * initData(), which may use the views initView found.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;
    protected ToastUtil toastUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        toastUtil = new ToastUtil();
        View view = initView(inflater, container);
        initData();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData();

    public boolean isAliPayAvilible(Context context) {
        return BaseActivity.isAliPayAvilible(context);
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        BaseActivity.fitListViewHeight(listView);
    }

    /**
     * Lets the host activity offer the back press to this fragment first; true means handled.
     */
    public boolean onBackPressed() {
        return false;
    }
}
