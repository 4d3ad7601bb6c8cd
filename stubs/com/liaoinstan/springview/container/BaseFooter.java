// Stand-in for SpringView (com.liaoinstan.springview, not served): footer shown while loading more.
package com.liaoinstan.springview.container;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFooter {

    public abstract View getView(ViewGroup parent);
}
