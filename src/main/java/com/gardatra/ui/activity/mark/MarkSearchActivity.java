/*
 * Lets the user type a product search term or tap a saved one, then queries the mall search
 * endpoint for the current city and opens MarkCategoryActivity with the term only when the
 * response body is longer than two characters. Otherwise it shows a toast. initData loads the
 * stored history into the histories list, and initView reads that list to fill the history tags
 * and choose whether the no-history label shows, so initView relies on initData having run first.
 * Typed searches are saved to history before the request is sent. Tapped history tags are searched
 * again without being saved.
 */
package com.gardatra.ui.activity.mark;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MarkSearchActivity extends BaseActivity {
    public static final String TAG = MarkSearchActivity.class.getSimpleName();
    private Context mContext;
    private LinearLayout ll_Back;
    private LinearLayout ll_Search;
    private EditText edt_Search;
    private TagContainerLayout hot_TagContainerLayout;
    private TagContainerLayout history_TagContainerLayout;
    private TextView no_History;
    private ImageView img_Deleted_History;
    private Gson gson;
    /**
     * Stays null when no history is stored; both setTags and the no-history label in initView
     * branch on that null.
     */
    private List<String> histories = null;
    private View status_bar_content;

    /**
     * The full URL is the data URL head, this path, the city id, "/", the URI-encoded term and
     * "/1/20".
     */
    private static final String SEARCH_URL = "/rest/mall/getlistbysearch/";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Log.i(TAG, "initData: "+ UserInfoUtil.getSearchHistory(mContext));

        // The stored array is copied into a mutable list for setTags. An empty stored array still
        // gives a non-null empty list, which hides the no-history label.
        String[] historyStr = UserInfoUtil.getSearchHistory(mContext);
        if (historyStr != null){
            histories = new ArrayList<>();
            for (String str : historyStr){
                histories.add(str);
            }
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_search);
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder view is hidden above API 19 and shown on API 19 exactly; below that its
        // layout visibility is left as it is.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }

        ll_Back = (LinearLayout)findViewById(R.id.title_bar_ll_back);
        edt_Search = (EditText)findViewById(R.id.title_bar_edit_search);
        ll_Search = (LinearLayout)findViewById(R.id.title_bar_ll_function);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is closed against the decor view's window token before finishing,
                // so it does not stay up after the screen closes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                finish();
            }
        });

        ll_Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doSearch();
            }
        });
        hot_TagContainerLayout = (TagContainerLayout)findViewById(R.id.mark_search_tagcontainer_hot);
        img_Deleted_History = (ImageView)findViewById(R.id.mark_search_delete_history);
        history_TagContainerLayout = (TagContainerLayout)findViewById(R.id.mark_search_tagcontainer_history);
        no_History = (TextView)findViewById(R.id.mark_search_no_history);
        if(histories != null){
            history_TagContainerLayout.setTags(histories);
        }
        img_Deleted_History.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener on the negative button means that button only dismisses the
                // dialog.
                new AlertDialog.Builder(mContext)
                        .setMessage("是否要清除所有搜索记录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Both the on-screen tags and the stored history are cleared, so
                                // the cleared list does not come back the next time the screen
                                // opens.
                                history_TagContainerLayout.removeAllTags();
                                UserInfoUtil.deletedSearchHistory(mContext);
                                no_History.setVisibility(View.VISIBLE);
                            }
                        }).setNegativeButton("否", null).show();
            }
        });

        history_TagContainerLayout.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int i, final String s) {
                // The tapped term is put into the search field, but it is not written to history
                // again or added as another tag.
                edt_Search.setText(s);
                // Uri.encode percent-encodes the term, so a term such as "a/b" becomes "a%2Fb" and
                // stays one path segment.
                GetRequest<String> requestGetSearchResult = OkGo.<String>get(UrlUtil.getDataUrlHead()
                + SEARCH_URL + CityUtil.getCityId(mContext) + "/" + Uri.encode(s) +"/1/20").tag(mContext);
                requestGetSearchResult.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Bodies of two characters or fewer count as no results. For example, "[]"
                        // has length 2 and leads to the not-found toast.
                        if (response.body().length() > 2){
                            Intent intent = new Intent();
                            intent.setClass(mContext, MarkCategoryActivity.class);
                            intent.putExtra("Title", "搜索结果");
                            intent.putExtra("Content", s);
                            intent.putExtra("IsSearch",true);
                            startActivity(intent);
                        }else {
                            toastUtil.setMessage(mContext, "没找到您想搜索的商品", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
            }

            // Long presses and cross clicks on history tags are ignored.
            @Override
            public void onTagLongClick(int i, String s) {

            }

            @Override
            public void onTagCrossClick(int i) {

            }
        });
        if (histories == null){
            no_History.setVisibility(View.VISIBLE);
        }else {
            no_History.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status bar placeholder rule from initView is applied again each time the screen
        // resumes.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void doSearch(){
        // Trimming makes a term made only of spaces count as empty, so it reaches the toast in the
        // else branch.
        final String search_Str = edt_Search.getText().toString().trim();
        if(!search_Str.isEmpty()){
            // The term is saved and shown as a tag before the request is sent, so it is kept in
            // history even when the search finds nothing or fails.
            UserInfoUtil.setSearchHistory(mContext, search_Str);
            history_TagContainerLayout.addTag(search_Str);
            no_History.setVisibility(View.GONE);

            GetRequest<String> requestGetSearchResult = OkGo.<String>get(UrlUtil.getDataUrlHead()
                    + SEARCH_URL + CityUtil.getCityId(mContext) + "/" + Uri.encode(search_Str) +"/1/20").tag(mContext);
            requestGetSearchResult.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    if (response.body().length() > 2){
                        Intent intent = new Intent();
                        intent.setClass(mContext, MarkCategoryActivity.class);
                        intent.putExtra("Title", "搜索结果");
                        intent.putExtra("Content", search_Str);
                        intent.putExtra("IsSearch",true);
                        startActivity(intent);
                    }else {
                        toastUtil.setMessage(mContext, "没找到您想搜索的商品", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                }
            });
        }else {
            // Empty input sends no request and changes no history.
            toastUtil.setMessage(mContext, "请输入搜索内容", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }
    }
}
