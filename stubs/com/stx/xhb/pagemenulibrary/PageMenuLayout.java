// Stand-in for PageMenuLayout: splits the items into pages of a 2-row x 5-column grid, each page a RecyclerView in a
// ViewPager as tall as its tallest page; items are inflated from the creator's layout and bound by its holders.
package com.stx.xhb.pagemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.stx.xhb.pagemenulibrary.holder.AbstractHolder;
import com.stx.xhb.pagemenulibrary.holder.PageMenuViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

public class PageMenuLayout<T> extends FrameLayout {
    /**
     * Rows and columns are fixed at 2 and 5 in this stub, unlike PageMenuLayout, which reads its
     * row and span counts from the layout attributes.
     */
    private static final int ROW_COUNT = 2;
    private static final int SPAN_COUNT = 5;
    private final ViewPager mViewPager;
    private final List<RecyclerView> mPages = new ArrayList<>();

    public PageMenuLayout(Context context) {
        this(context, null);
    }

    public PageMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new WrapHeightViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPageDatas(List<T> datas, PageMenuViewHolderCreator creator) {
        mPages.clear();
        int perPage = ROW_COUNT * SPAN_COUNT;
        for (int start = 0; start < datas.size(); start += perPage) {
            RecyclerView page = new RecyclerView(getContext());
            page.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
            page.setNestedScrollingEnabled(false);
            page.setOverScrollMode(OVER_SCROLL_NEVER);
            page.setAdapter(new PageAdapter(datas.subList(start, Math.min(start + perPage, datas.size())), start, creator));
            mPages.add(page);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public int getPageCount() {
        return mPages.size();
    }

    public void setOnPageListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    private class PageAdapter extends RecyclerView.Adapter<ItemHolder> {
        private final List<T> mItems;
        private final int mOffset;
        private final PageMenuViewHolderCreator mCreator;

        PageAdapter(List<T> items, int offset, PageMenuViewHolderCreator creator) {
            mItems = items;
            mOffset = offset;
            mCreator = creator;
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            return new ItemHolder(itemView, mCreator.createHolder(itemView));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            holder.mHolder.bindView(holder, mItems.get(position), mOffset + position);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final AbstractHolder mHolder;

        ItemHolder(View itemView, AbstractHolder holder) {
            super(itemView);
            mHolder = holder;
        }
    }

    /** A ViewPager that, unless given an exact height, takes the height of its tallest page. */
    private static class WrapHeightViewPager extends ViewPager {

        WrapHeightViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int height = 0;
                int childWidthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }
}
