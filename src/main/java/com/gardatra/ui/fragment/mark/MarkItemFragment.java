/*
 * Shows one page of mall categories as a grid and, when a category is tapped, asks the server
 * whether it has subcategories before opening the category screen. newInstance stores the category
 * list in the fragment arguments, and initView reads it back into a list that the inner
 * GridViewAdapter holds by reference. Each cell's click handler calls checkCategory. Its network
 * callback builds the Intent for MarkCategoryActivity, so the screen opens only after a successful
 * response.
 */
package com.gardatra.ui.fragment.mark;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.NewMarkInfoBean;
import com.gardatra.ui.activity.mark.MarkCategoryActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MarkItemFragment extends BaseFragment
{
    private static final String TAG = MarkItemFragment.class.getSimpleName();
    /**
     * Backing list for the grid. The adapter keeps this same instance, so items added to it after
     * the adapter is built still show.
     */
    private List<NewMarkInfoBean.CategoryInfoBeanListBean> categoryInfoBeanListBeanList;
    private GridViewAdapter adapter;
    private Gson gson;
    private GridView gridView;

    @Override
    public void initData()
    {

    }

    /**
     * Creates the fragment with its categories in the arguments under the key "Info", the same key
     * initView reads back.
     */
    public static MarkItemFragment newInstance(List<NewMarkInfoBean.CategoryInfoBeanListBean> list)
    {
        MarkItemFragment markItemFragment = new MarkItemFragment();
        Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list passed in is itself Serializable, as
        // ArrayList is.
        bundle.putSerializable("Info", (Serializable) list);
        markItemFragment.setArguments(bundle);
        return markItemFragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container)
    {
        gson = new Gson();
        categoryInfoBeanListBeanList = new ArrayList<>();
        // The adapter is built before the list is filled. This works because its constructor keeps
        // the list reference instead of copying the items.
        adapter = new GridViewAdapter(categoryInfoBeanListBeanList);
        // Assumes the arguments were set by newInstance. A fragment created any other way has no
        // arguments, and a null list would make addAll throw.
        categoryInfoBeanListBeanList.addAll((List<NewMarkInfoBean.CategoryInfoBeanListBean>) getArguments().getSerializable("Info"));
        View view = inflater.inflate(R.layout.item_mark_fragment, container, false);
        gridView = view.findViewById(R.id.item_mark_gridview);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setAdapter(adapter);
        return view;
    }

    class GridViewAdapter extends BaseAdapter
    {
        private List<NewMarkInfoBean.CategoryInfoBeanListBean> lists;
        private LayoutInflater inflater;

        public GridViewAdapter(List<NewMarkInfoBean.CategoryInfoBeanListBean> lists)
        {
            super();
            this.lists = lists;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount()
        {
            return lists.size();
        }

        @Override
        public Object getItem(int i)
        {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // The position doubles as the id, so ids do not stay with an item if the list changes.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            GridViewHolder gridViewHolder;
            // Uses view-holder reuse: a fresh cell is inflated and its child views are looked up
            // once, and later binds fetch them from the tag.
            if (view == null)
            {
                view = inflater.inflate(R.layout.item_gridview_new_mark, viewGroup, false);
                gridViewHolder = new GridViewHolder();
                gridViewHolder.layout = view.findViewById(R.id.item_gridview_new_mark_layout);
                gridViewHolder.icon = view.findViewById(R.id.item_gridview_new_mark_icon);
                gridViewHolder.title = view.findViewById(R.id.item_gridview_new_mark_title);
                view.setTag(gridViewHolder);
            } else
            {
                gridViewHolder = (GridViewHolder) view.getTag();
            }
            final NewMarkInfoBean.CategoryInfoBeanListBean bean = lists.get(i);
            // The listener is replaced on every bind, so a recycled cell always acts on the bean
            // at its current position, not the one it first showed.
            gridViewHolder.layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The flag is set as soon as the cell is tapped, before the request below has
                    // any result.
                    UserInfoUtil.setIsItemClick(mContext, true);
                    checkCategory(bean.getName(), bean.getId());
                }
            });
            // The image address is the shared image prefix joined with the bean's relative path.
            // The placeholder shows until the image loads.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                    .placeholder(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gridViewHolder.icon);
            gridViewHolder.title.setText(bean.getName());
            return view;
        }

        class GridViewHolder
        {
            LinearLayout layout;
            ImageView icon;
            TextView title;
        }
    }

    /**
     * Requests the subcategories of the given category id in the current city and opens
     * MarkCategoryActivity with the answer. Only onSuccess is handled, so a failed request opens
     * nothing.
     */
    private void checkCategory(final String name, final int id)
    {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + "/rest/mall/categorysbyid/" + CityUtil.getCityId(mContext) + "/" + id)
                .tag(mContext)
                .execute(new StringCallback()
                {
                    @Override
                    public void onSuccess(Response<String> response)
                    {
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkCategoryActivity.class);
                        int len = response.body().length();
                        // Any body longer than two characters is treated as a non-empty JSON list.
                        // An empty array "[]" has length 2 and falls to the branch without
                        // subcategories, while "[{...}]" is parsed.
                        if (len > 2)
                        {
                            List<NewMarkInfoBean.CategoryInfoBeanListBean> lists = gson.fromJson(response.body(), new TypeToken<List<NewMarkInfoBean.CategoryInfoBeanListBean>>()
                            {
                            }.getType());
                            //有二级分类
                            intent.putExtra("Title", name);//二级分类标题
                            intent.putExtra("Id", id);//二级分类
                            intent.putExtra("HasCategory", true);//有二级分类
                            // Gson builds an ArrayList for a List type, which satisfies this
                            // Serializable cast.
                            intent.putExtra("CategoryInfoList", (Serializable) lists);
                            startActivity(intent);

                        } else
                        {
                            //无二级分类
                            intent.putExtra("Title", name);
                            intent.putExtra("Id", id);
                            intent.putExtra("HasCategory", false);
                            startActivity(intent);
                        }
                    }
                });
    }
}
