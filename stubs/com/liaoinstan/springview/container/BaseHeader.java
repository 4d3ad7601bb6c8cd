// Stand-in for SpringView (com.liaoinstan.springview, not served): header shown while refreshing.
package com.liaoinstan.springview.container;

import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {

    public abstract View getView(ViewGroup parent);
}
