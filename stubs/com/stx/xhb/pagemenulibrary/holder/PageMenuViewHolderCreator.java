// Stand-in for PageMenuLayout's PageMenuViewHolderCreator: the item layout and a holder for each inflated item.
package com.stx.xhb.pagemenulibrary.holder;

import android.view.View;

public interface PageMenuViewHolderCreator {

    AbstractHolder createHolder(View itemView);

    int getLayoutId();
}
