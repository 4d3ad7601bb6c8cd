// Stand-in for FragmentBackHandler (not served): a fragment that may consume the back press.
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /** @return true if the fragment handled the back press. */
    boolean onBackPressed();
}
