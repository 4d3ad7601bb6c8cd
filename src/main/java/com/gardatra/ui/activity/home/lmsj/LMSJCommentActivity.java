/*
 * Lets a user rate an order from one to five stars, write a text review and attach up to three
 * photos, then posts the review to the server. The rating bar feeds the star field through the
 * handler, which turns each half-step value into a whole-star string and a label. Pressing the
 * title-bar publish button checks the text and stars. With photos, it compresses them with Luban,
 * uploads them together and keeps the returned URL; without photos, it goes straight on. Either
 * path builds an OrderCommentBean and sends DO_COMMIT to the handler one second later, whose
 * commit() posts the bean as JSON and opens the success screen when the code is "1". Photo picking
 * goes through a camera-permission check, a two-option dialog and the image picker, whose results
 * either append to or replace selImageList.
 */
package com.gardatra.ui.activity.home.lmsj;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.OrderCommentBean;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.activity.mark.MarkCommentSuccessActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.control.adapter.ImagePickerAdapter;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;
import com.tsjsr.hbdriverlibs.util.ToastUtil;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 评价提交页面
 */
public class LMSJCommentActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    public static final String TAG = LMSJCommentActivity.class.getSimpleName();
    /**
     * Relative path that commit() joins to UrlUtil.getDataUrlHead(); the image upload below uses a
     * full URL instead.
     */
    private static final String POST_COMMIT_COMMENT_URL = "/rest/enterprise/comment";
    private static final String POST_UPLOAD_IMG_URL = "https://upload.example/uploadclientpic";
    /**
     * Handler message codes: UPDATE_STAR carries the raw rating text in obj, and DO_COMMIT carries
     * nothing and runs commit().
     */
    private static final int UPDATE_STAR = 0;
    private static final int DO_COMMIT = 1;

    /**
     * Permission request code, matched only in onRequestPermissionsResult; it shares the value 1
     * with DO_COMMIT, but the two are matched in different callbacks.
     */
    private static final int REQUEST_CAMERA = 1;

    private Context mContext;
    /**
     * Filled from the OrderId extra in initData; it stays null when the extra is absent.
     */
    private String orderId = null;
    /**
     * Built just before DO_COMMIT is sent and read by commit(); it is null until the first publish
     * that passes isRight().
     */
    private OrderCommentBean entity;
    private ScaleRatingBar ratBar;
    private EditText edt_comment_content;
    /**
     * Trimmed text of the review box, refreshed on each publish press and checked by isRight().
     */
    private String comment_content = "";
    private Gson gson;
    /**
     * Holds the raw rating text (such as "3.5") right after a change; the handler then replaces it
     * with a whole-star string from "0" to "5".
     */
    private String star = "";
    private TextView star_level_comment;
    /**
     * Created with the activity on the main thread, so star updates and commit() run on the UI
     * thread and may touch views and the dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STAR://星级选择
                    String starStr = (String) msg.obj;
                    // Each half step rounds up to the next whole star: a rating of 2.5 gives "2.5"
                    // from String.valueOf, which matches the "3.0" group, shows "一般" and sets star
                    // to "3".
                    switch (starStr) {
                        case "0.0": {
                            star_level_comment.setText("未评价");
                            star = "0";
                            break;
                        }
                        case "0.5":
                        case "1.0": {
                            star_level_comment.setText("非常差");
                            star = "1";
                            break;

                        }
                        case "1.5":
                        case "2.0": {
                            star_level_comment.setText("差");
                            star = "2";

                            break;
                        }
                        case "2.5":
                        case "3.0": {
                            star_level_comment.setText("一般");
                            star = "3";

                            break;
                        }
                        case "3.5":
                        case "4.0": {
                            star_level_comment.setText("好");
                            star = "4";

                            break;
                        }
                        case "4.5":
                        case "5.0": {
                            star_level_comment.setText("非常好");
                            star = "5";

                            break;
                        }


                        // Any other text, such as a rating off the half-step grid, leaves star
                        // holding the raw float text, so isRight() rejects it.
                        default:
                            break;
                    }
                    break;
                case DO_COMMIT://提交
                    // Runs one second after the "发表中" dialog appears, because both publish paths
                    // send DO_COMMIT with a 1000 ms delay.
                    commit();
                    break;
            }
        }
    };

    /**
     * 提交评论信息
     */
    private void commit() {

        // Gson serializes the whole bean into one form field named formData; the context tag ties
        // the request to this activity for OkGo's tag-based cancelling.
        PostRequest<String> postRequest = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_COMMENT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(entity));

        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                // Only a code equal to "1" counts as success; any other code shows the server's
                // desc text and leaves the page open for another try.
                if (result.getCode().equals("1")) {
                    loadingDialog.dismiss();
                    // The page finishes before the success screen starts, so going back from there
                    // does not return here; the response's score travels as the Content extra.
                    finish();
                    Intent intent = new Intent();
                    intent.setClass(mContext, MarkCommentSuccessActivity.class);
                    intent.putExtra("Content", result.getScore());
                    startActivity(intent);
                } else {
                    loadingDialog.dismiss();
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                toastUtil.setMessage(mContext, "发表失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        });
    }

    private int eId;
    private RecyclerView gridview_comment;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
        orderId = getIntent().getStringExtra("OrderId");
        // Defaults to 0 when the eId extra is absent.
        eId = getIntent().getIntExtra("eId", 0);
        // The adapter shares selImageList and caps it at maxImgCount (3); it must exist before
        // initView sets it on the grid.
        adapter = new ImagePickerAdapter(mContext, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_lmsj_comment);
        initTitleBar();
        ratBar = (ScaleRatingBar) findViewById(R.id.ratingbar_comment);
        star_level_comment = (TextView) findViewById(R.id.star_level_comment);
        edt_comment_content = (EditText) findViewById(R.id.edt_content_comment);
        gridview_comment = (RecyclerView) findViewById(R.id.gridview_comment);
        // Three columns, so the up to three photos plus the add slot lay out in a grid.
        gridview_comment.setLayoutManager(new GridLayoutManager(this, 3));
        gridview_comment.setHasFixedSize(true);
        gridview_comment.setAdapter(adapter);

        ratBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // The value is stored at once and mapped later by the handler, so star briefly
                // holds text like "4.5" until the message is handled.
                star = String.valueOf(rating);
                Log.i(TAG, "onRatingChanged: " + star);

                Message msg = Message.obtain();
                msg.what = UPDATE_STAR;
                msg.obj = star;
                handler.sendMessage(msg);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is shown only on KitKat (API 19) and hidden above it; below
        // KitKat its visibility is left as the layout sets it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout mLlLoacation = findViewById(R.id.title_bar_ll_location);
        LinearLayout mLlGoBack = findViewById(R.id.title_bar_ll_back);
        LinearLayout mLl_Function = findViewById(R.id.title_bar_ll_function);
        // The function area becomes the "发表" publish button; its icon and the location area are
        // hidden below.
        mLl_Function.setVisibility(View.VISIBLE);

        TextView tvTitle = findViewById(R.id.title_bar_tv_title);
        ImageView mImg_Function = findViewById(R.id.title_bar_img_function);
        TextView mTv_Function = findViewById(R.id.title_bar_tv_function);

        mImg_Function.setVisibility(View.GONE);
        mLlLoacation.setVisibility(View.GONE);

        mLlGoBack.setVisibility(View.VISIBLE);

        mTv_Function.setText("发表");
        mTv_Function.setVisibility(View.VISIBLE);

        tvTitle.setText("我的评价");
        tvTitle.setTextSize(18);

        // 返回
        mLlGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard from the review box before finishing the page.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(LMSJCommentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        mTv_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is read only here, so whitespace-only input trims to empty and fails
                // isRight().
                comment_content = edt_comment_content.getText().toString().trim();
                if (isRight()) {
                    final List<File> files = new ArrayList<>();
                    // Every selected image becomes a File by path; whether the list is empty
                    // decides between the upload path and a direct commit.
                    for (ImageItem image : selImageList) {
                        files.add(new File(image.path));
                    }
                    if (files.size() > 0) {
                        uploadShopPic(files);
                    } else {
                        // No photos: imageUrls is whatever the last successful upload in this
                        // activity stored, or null if none happened.
                        entity = new OrderCommentBean();
                        entity.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                        entity.setOrderId(orderId);
                        entity.setEid(eId);
                        entity.setContent(comment_content);
                        entity.setImageUrl(imageUrls);
                        entity.setStar(star);
                        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                                .setCancelable(false)
                                .setCancelOutside(false)
                                .setMessage("发表中")
                                .setShowMessage(true);
                        loadingDialog = builder.create();
                        loadingDialog.show();
                        handler.sendEmptyMessageDelayed(DO_COMMIT, 1000);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the KitKat placeholder rule from initTitleBar each time the page comes back to
        // the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 上传图片
     */
    private void uploadShopPic(final List<File> shopFiles) {
        // Closes any dialog still showing before the field is replaced, so two loading dialogs are
        // not left on screen together.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("上传图片")
                .setShowMessage(true);
        loadingDialog = builder.create();
        loadingDialog.show();
        // Collects the compressed results; it grows by one per onSuccess until it matches
        // shopFiles.size().
        final List<File> uploadFiles = new ArrayList<>();

        Luban.with(mContext)
                .load(shopFiles)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Paths that are empty or end in .gif in any letter case are excluded from
                        // compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        uploadFiles.add(file);
                        // 全部压缩完成后统一上传
                        if (uploadFiles.size() == shopFiles.size()) {
                            // Reached only once the counts match, for example after the third
                            // onSuccess with three photos; if any file fails, the count never
                            // matches and nothing is uploaded.
                            PostRequest<String> uploadRequest = OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                    .tag(mContext)
                                    .params("file", "comment")
                                    .addFileParams("comment", uploadFiles);
                            uploadRequest.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.i(TAG, "onSuccess: store:" + response.body());
                                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (result.getCode().equals("1")) {
                                        // The returned icon URL is stored on the activity as well
                                        // as on the bean, so later publishes without photos still
                                        // send it.
                                        imageUrls = result.getIconUrl();

                                        entity = new OrderCommentBean();
                                        entity.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                                        entity.setOrderId(orderId);
                                        entity.setEid(eId);
                                        entity.setContent(comment_content);
                                        entity.setImageUrl(imageUrls);
                                        entity.setStar(star);
                                        Log.i(TAG, "onSuccess: " + entity.toString());
                                        // The upload dialog is swapped for a "发表中" dialog, which
                                        // commit() closes when the server answers.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                                                .setCancelable(false)
                                                .setCancelOutside(false)
                                                .setMessage("发表中")
                                                .setShowMessage(true);
                                        loadingDialog = builder.create();
                                        loadingDialog.show();
                                        handler.sendEmptyMessageDelayed(DO_COMMIT, 1000);
                                    } else {
                                        // A non-"1" upload code ends the attempt here: no bean is
                                        // built and DO_COMMIT is not sent.
                                        loadingDialog.dismiss();
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    loadingDialog.dismiss();
                                    toastUtil.setMessage(mContext, "图片上传失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the first compression error shows a toast; it hides the dialog, so
                        // later errors in the same batch find it hidden and stay silent.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            toastUtil.setMessage(mContext, "图片压缩失败，请稍后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                }).launch();

    }

    /**
     * 校验评价内容和星级
     */
    private boolean isRight() {
        // Empty text is checked first, so a missing review is reported before a missing rating.
        if (comment_content.equals("") || comment_content.equals(null)) {
            toastUtil.setMessage(mContext, "评价内容还没有完成，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        // Only whole stars "1" to "5" pass; "0" (cleared rating), the initial empty string and any
        // unmapped raw value are rejected.
        if (!star.equals("1") && !star.equals("2") && !star.equals("3") && !star.equals("4") && !star.equals("5")) {
            toastUtil.setMessage(mContext, "星级还没评，不能提交", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        return true;
    }

    /**
     * 单击图片预览，单击添加项选择图片
     */
    @Override
    public void onItemClick(View view, int position) {

        // IMAGE_ITEM_ADD is the adapter's add slot. Every other position is an existing image.
        if (position != IMAGE_ITEM_ADD) {
            // The preview gets the adapter's current list and the tapped index; the surviving
            // items come back with RESULT_CODE_BACK under REQUEST_CODE_PREVIEW.
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (Serializable) adapter.getImages());
            intentPreview.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, position);
            intentPreview.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        } else {
            // The add slot goes through the camera permission check before either the camera or
            // the album option can be offered.
            checkCameraPermission();
        }
    }

    /**
     * 展示自定义btm对话框
     *
     * @param listener 点击事件监听器
     * @param names    所要加到dialog条目
     * @return 对话框
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // Skips show() while the activity is finishing but still returns the dialog to the caller.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Picker launches use REQUEST_CODE_SELECT and their results are appended; preview launches use
     * REQUEST_CODE_PREVIEW and their results replace the list.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImagePickerAdapter adapter;
    private List<ImageItem> selImageList;
    /**
     * Upper bound on attached photos, shared by the adapter and by the per-launch picker limit in
     * showCameraDialog.
     */
    private int maxImgCount = 3;
    /**
     * Holds the latest picker or preview result; it is read only inside onActivityResult.
     */
    ArrayList<ImageItem> imageItems = null;
    private LoadingDialog loadingDialog;
    /**
     * Set only by a successful upload and copied into each new bean.
     */
    private String imageUrls;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: result" + requestCode);
        // The result code picks the branch, and the request code must match it, so a picker result
        // is never treated as a preview result.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {

            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    // Picker results add to what is already chosen; the limit set in
                    // showCameraDialog keeps the total at three or fewer, e.g. two more when one
                    // is held.
                    selImageList.addAll(imageItems);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);//预览删除后的数据
                Log.i(TAG, "onActivityResult: " + data.toString());
                //与预览中已经删除的数据处于统一级别
                if (imageItems != null) {
                    // The preview returns the full surviving list, so the old list is cleared and
                    // replaced rather than merged.
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                    adapter.setImages(selImageList);
                }
            }
        }
    }

    private void checkCameraPermission() {
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under REQUEST_CAMERA, which opens
            // the dialog only when the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showCameraDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Only the first result is checked because only CAMERA is requested; a denial or an
            // empty result shows a hint to enable the permission in settings.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else {
                new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        }
    }

    private void showCameraDialog() {
        List<String> options = new ArrayList<>();
        options.add("拍照");
        options.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: {
                        // The limit is the room left, e.g. 3 - 1 = 2 with one photo chosen; the
                        // TAKE extra is what sets this launch apart from the album option.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intentTake = new Intent(mContext, NoCorpImageGridActivity.class);
                        intentTake.putExtra("TAKE", true);
                        startActivityForResult(intentTake, REQUEST_CODE_SELECT);
                        break;
                    }
                    case 1: {
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        // Same limit and request code as the camera option, but without the TAKE
                        // extra.
                        Intent intent1 = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        Log.i(TAG, "onItemClick: start");

                        break;
                    }
                    default:
                        break;
                }
            }
        }, options);
    }

}
