// Stand-in for LoadingLayout (com.weavey.loading.lib, not served): a FrameLayout that shows
// either its content (the children from the layout file) or a loading, empty or error view.
// Status values follow the app's literals: 0 success, 1 empty, 2 error, 4 loading.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayout extends FrameLayout {

    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private final List<View> content = new ArrayList<>();
    private LinearLayout loadingView;
    private TextView emptyView;
    private LinearLayout errorView;
    private TextView errorText;
    private Button reloadButton;
    private OnReloadListener onReloadListener;
    private int status = Success;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        loadingView = column(context);
        loadingView.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingView.addView(loadingText);

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无数据");

        errorView = column(context);
        errorText = new TextView(context);
        errorText.setText("加载失败");
        errorView.addView(errorText);
        reloadButton = new Button(context);
        reloadButton.setText("重新加载");
        reloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    onReloadListener.onReload(v);
                }
            }
        });
        errorView.addView(reloadButton);
    }

    private static LinearLayout column(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        return layout;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every child becomes content that setStatus shows or hides. The library's LoadingLayout
        // accepts a single direct child and throws when there are more.
        for (int i = 0; i < getChildCount(); i++) {
            content.add(getChildAt(i));
        }
        LayoutParams match = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, match);
        addView(emptyView, new LayoutParams(match));
        addView(errorView, new LayoutParams(match));
        setStatus(status);
    }

    /**
     * Any value other than 0, 1, 2 or 4 hides every view, so 3 leaves a blank area. The library
     * uses 3 for its no-network view.
     */
    public void setStatus(int status) {
        this.status = status;
        for (View view : content) {
            view.setVisibility(status == Success ? VISIBLE : GONE);
        }
        loadingView.setVisibility(status == Loading ? VISIBLE : GONE);
        emptyView.setVisibility(status == Empty ? VISIBLE : GONE);
        errorView.setVisibility(status == Error ? VISIBLE : GONE);
    }

    public void setEmptyText(String text) {
        emptyView.setText(text);
    }

    public void setErrorText(String text) {
        errorText.setText(text);
    }

    public void setReloadButtonText(String text) {
        reloadButton.setText(text);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }
}
