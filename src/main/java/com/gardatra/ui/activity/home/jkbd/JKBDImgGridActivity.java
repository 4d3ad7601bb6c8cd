/*
 * Loads the image questions for one id and shows them in a two-column grid, each cell with its
 * picture and title. initView sets up the grid and calls getImgData once. Its success callback
 * fills imgQuestionBeanList and builds mImg_Urls, an array of full image URLs in the same order.
 * Tapping a cell opens ShowImgActivity with that whole array and the tapped position.
 * ImgQuestionBean is the Gson target for each element of the JSON array.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class JKBDImgGridActivity extends BaseActivity {

    /**
     * Path prefix; getImgData appends imgId, so an id of 7 requests ".../bankimglist/7".
     */
    private static final String GET_IMG_URL = "/rest/kaoshi/bankimglist/";

    private Context mContext;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private GridImgAdapter adapter;

    private Gson gson;
    private List<ImgQuestionBean> imgQuestionBeanList;
    /**
     * Read from the "View" Intent extra; it is 0 when the extra is absent.
     */
    private int imgId;
    /**
     * Indexed like imgQuestionBeanList. It is built in getImgData before the adapter is notified,
     * so any cell on screen already has its entry when tapped.
     */
    private String[] mImg_Urls;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        imgId = getIntent().getIntExtra("View", 0);
        imgQuestionBeanList = new ArrayList<ImgQuestionBean>();
        adapter = new GridImgAdapter(mContext, imgQuestionBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_grid_img);

        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //网格布局管理器
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        getImgData();
    }

    private void getImgData() {
        // The loading view covers the grid until a callback sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_IMG_URL + imgId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", is treated as empty.
                        if (response.body().length() > 2) {
                            List<ImgQuestionBean> tem_Img_Question_List = gson.fromJson(response.body(), new TypeToken<List<ImgQuestionBean>>(){}.getType());
                            // Gson returns null when the body is the JSON literal null, so the
                            // list is only extended when a real array arrives.
                            if (tem_Img_Question_List!=null) {
                                imgQuestionBeanList.addAll(tem_Img_Question_List);
                            }
                            // Rebuilt from the full list. Because getImgData runs once, the list
                            // and the array hold the same items in the same order.
                            mImg_Urls = new String[imgQuestionBeanList.size()];//获得图片数组
                            for (int i=0;i<imgQuestionBeanList.size();i++){
                                // String.replace removes every "_sm" in the path, so
                                // "/a/q1_sm.jpg" becomes "/a/q1.jpg".
                                mImg_Urls[i] = UrlUtil.getImgUrlHead() + imgQuestionBeanList.get(i).getImageUrl().replace("_sm","");
                            }
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request shows the error view and leaves the list unchanged.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }


    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Same rule as the comments screen: the placeholder is hidden above API 19 and shown on
        // exactly API 19. onResume repeats the check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout location_Layout, back_Layout;
        TextView tv_Title;
        location_Layout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        back_Layout = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);

        location_Layout.setVisibility(View.GONE);
        back_Layout.setVisibility(View.VISIBLE);
        tv_Title.setText("专项练习");
        tv_Title.setTextSize(18);

        back_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Re-applies the status bar rule each time the screen returns; no data is reloaded here.
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**********************************************图片题实体类Bean*******************************************************/
    class ImgQuestionBean {

        /**
         * Gson fills these fields by name from each JSON object. Only imageUrl and title are read
         * in this file.
         */
        private int id;
        private int categoryId;
        private int pId;
        private String title;
        private String content;
        private String imageUrl;
        private String categoryName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public int getPId() {
            return pId;
        }

        public void setPId(int pId) {
            this.pId = pId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }

    /**********************************************网格适配器*******************************************************/
    class GridImgAdapter extends RecyclerView.Adapter<GridImgAdapter.ImgViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<ImgQuestionBean> imgQuestionBeanList;

        /**
         * Keeps the activity's list by reference, so getImgData's addAll followed by
         * notifyDataSetChanged is enough to update the grid.
         */
        public GridImgAdapter(Context context, List<ImgQuestionBean> imgQuestionBeanList) {
            this.context = context;
            this.imgQuestionBeanList = imgQuestionBeanList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ImgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_grid_img, parent, false);
            ImgViewHolder imgViewHolder = new ImgViewHolder(view);
            return imgViewHolder;
        }

        @Override
        public void onBindViewHolder(ImgViewHolder holder, final int position) {
            ImgQuestionBean imgBean = imgQuestionBeanList.get(position);
            // Loads the same "_sm"-stripped URL that mImg_Urls holds. DiskCacheStrategy.ALL caches
            // both the original and the transformed image on disk.
            Glide.with(context)
                    .load(UrlUtil.getImgUrlHead() + imgBean.getImageUrl().replace("_sm",""))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.img);
            holder.title.setText(imgBean.getTitle());

            // position is captured when the cell is bound. It matches the index in mImg_Urls
            // because both follow the order of imgQuestionBeanList.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ShowImgActivity.class);
                    intent.putExtra("img_Urls", mImg_Urls);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return imgQuestionBeanList.size();
        }

        class ImgViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout layout;
            ImageView img;
            TextView title;

            public ImgViewHolder(View itemView) {
                super(itemView);
                layout = (RelativeLayout) itemView.findViewById(R.id.item_recycler_layout);
                img = (ImageView) itemView.findViewById(R.id.item_recycler_img);
                title = (TextView) itemView.findViewById(R.id.item_recycler_title);
            }
        }
    }
}
