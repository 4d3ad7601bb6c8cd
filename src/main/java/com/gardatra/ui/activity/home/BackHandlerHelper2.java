package com.gardatra.ui.activity.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

/**
 * Offers the back press to the fragment the user sees (the current pager page) before the
 * activity handles it.
 */
public class BackHandlerHelper2 {

    /**
     * @return true when a visible fragment consumed the back press.
     */
    public static boolean handleBackPress(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isVisible() || !fragment.getUserVisibleHint()) {
                continue;
            }
            if (fragment instanceof FragmentBackHandler) {
                if (((FragmentBackHandler) fragment).onBackPressed()) {
                    return true;
                }
            } else if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }
}
