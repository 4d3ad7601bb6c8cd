/*
 * Collects a star rating, a text comment and up to three photos for an order's product, then posts
 * them as a review. Rating changes go through the handler, which turns the raw float text into a
 * label and a star value from "0" to "5". Tapping 发表 checks content and star with isRight, then
 * either compresses and uploads the photos first (uploadShopPic) or goes straight on. Both paths
 * fill the shared entity field and post DO_COMMIT, whose handler case calls commit. Images picked
 * or edited in preview come back through onActivityResult into selImageList, the list the grid
 * adapter shows.
 */
package com.gardatra.ui.activity.mark;

import android.content.Context;
import android.content.Intent;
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
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.OrderCommentBean;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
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
 * 评价页面
 */
public class MarkCommentActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    public static final String TAG = MarkCommentActivity.class.getSimpleName();
    /**
     * Used as a full address, while the comment path below is joined to UrlUtil.getDataUrlHead()
     * inside commit.
     */
    private static final String POST_UPLOAD_IMG_URL = "http://upload.service.example/uploadclientpic";
    private static final String POST_COMMIT_COMMENT_URL = "/rest/mall/comment";
    /**
     * Message codes for the handler: UPDATE_STAR carries the rating text in msg.obj, and DO_COMMIT
     * carries nothing.
     */
    private static final int UPDATE_STAR = 0;
    private static final int DO_COMMIT = 1;
    /**
     * onItemClick treats this position as the add tile and any other position as an image to
     * preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Both request codes are checked together with the result code in onActivityResult.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private int productId;
    private String orderId = null;
    private String comment_content = "";
    /**
     * Empty until the bar is touched; it briefly holds raw rating text such as "3.5" until the
     * handler replaces it with a whole value from "0" to "5".
     */
    private String star = "";
    /**
     * Passed to the adapter and used to work out how many more images the picker may return.
     */
    private int maxImgCount = 3;               //允许选择图片最大数
    /**
     * The last list returned by the picker or the preview screen, which is then copied into
     * selImageList.
     */
    ArrayList<ImageItem> imageItems = null;
    private Context mContext;
    private ImagePickerAdapter adapter;
    private Gson gson;
    private RecyclerView gridview_comment;
    /**
     * The same list object is handed to the adapter, read on submit to build the upload files, and
     * changed in onActivityResult.
     */
    private List<ImageItem> selImageList; //当前选择的所有图片
    private ScaleRatingBar ratBar;
    private TextView star_level_comment;
    private EditText edt_comment_content;
    private View status_bar_content;
    /**
     * Built either in the submit click (no images) or in the upload callback, and read by commit,
     * so it must be set before DO_COMMIT is sent.
     */
    private OrderCommentBean entity;
    /**
     * Replaced at each stage (upload, then posting); every callback dismisses whichever dialog is
     * current.
     */
    private LoadingDialog loadingDialog;
    private String imageUrls;
    /**
     * Created during field setup, so it uses the looper of the thread that builds the activity,
     * and label updates and commit run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_STAR:
                    int score = -1;
                    String scoreString = (String) msg.obj;
                    // Maps the rating text to a half-step index from 0 to 10, e.g. "3.5" gives 7.
                    // Any other text leaves -1, so no case below matches: the label stays as it
                    // was and star keeps the raw text, which isRight rejects.
                    switch (scoreString) {
                        case "0.0":
                            score = 0;
                            break;
                        case "0.5":
                            score = 1;
                            break;
                        case "1.0":
                            score = 2;
                            break;
                        case "1.5":
                            score = 3;
                            break;
                        case "2.0":
                            score = 4;
                            break;
                        case "2.5":
                            score = 5;
                            break;
                        case "3.0":
                            score = 6;
                            break;
                        case "3.5":
                            score = 7;
                            break;
                        case "4.0":
                            score = 8;
                            break;
                        case "4.5":
                            score = 9;
                            break;
                        case "5.0":
                            score = 10;
                            break;
                    }
                    // Each pair of half steps collapses into one whole star, rounding up: 0.5 and
                    // 1.0 give "1", 3.5 and 4.0 give "4", 4.5 and 5.0 give "5". Index 0 gives "0"
                    // with the label 未评价, and isRight also refuses "0".
                    switch (score) {
                        case 0:
                            star_level_comment.setText("未评价");
                            star = "0";
                            break;
                        case 1:
                        case 2:
                            star_level_comment.setText("非常差");
                            star = "1";
                            break;
                        case 3:
                        case 4:
                            star_level_comment.setText("差");
                            star = "2";
                            break;
                        case 5:
                        case 6:
                            star_level_comment.setText("一般");
                            star = "3";
                            break;
                        case 7:
                        case 8:
                            star_level_comment.setText("好");
                            star = "4";
                            break;
                        case 9:
                        case 10:
                            star_level_comment.setText("非常好");
                            star = "5";
                            break;
                    }
                    break;
                case DO_COMMIT:
                    // Reached one second after the posting dialog is shown, on both the image and
                    // the no-image path.
                    commit();
                    break;
            }
        }
    };


    @Override
    protected void initData() {
        // Reads the order id and the product id (0 when the extra is absent) and builds the
        // adapter over selImageList. initView attaches this adapter, so it relies on this method
        // running first.
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
        orderId = getIntent().getStringExtra("OrderId");
        productId = getIntent().getIntExtra("ProductId", 0);
        adapter = new ImagePickerAdapter(mContext, selImageList, maxImgCount);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_comment);
        initTitleBar();
        ratBar = (ScaleRatingBar) findViewById(R.id.ratingbar_comment);
        star_level_comment = (TextView) findViewById(R.id.star_level_comment);
        edt_comment_content = (EditText) findViewById(R.id.edt_content_comment);
        gridview_comment = (RecyclerView) findViewById(R.id.gridview_comment);
        // Three columns fit the three-image limit in one row.
        gridview_comment.setLayoutManager(new GridLayoutManager(this, 3));        //设置九宫格布局

        gridview_comment.setHasFixedSize(true);
        gridview_comment.setAdapter(adapter);
        ratBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating) {
                // Only the raw value is stored here; the handler message turns it into the whole
                // star value that isRight accepts.
                star = String.valueOf(rating);
                Log.i(TAG, "onRatingChanged: " + star);
                Message msg = Message.obtain();
                msg.what = UPDATE_STAR;
                msg.obj = star;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Sets up the shared title bar: back closes the screen, and the function text 发表 runs
     * validation and then either the upload or the direct posting path.
     */
    private void initTitleBar() {
        LinearLayout backLl;
        LinearLayout locationLayout;
        LinearLayout functionLayout;
        TextView titleTv, functionTv;
        ImageView functionImg;
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on API 19 exactly and hidden above it. Below 19 the
        // layout default is left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        locationLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        backLl = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        functionLayout = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        functionLayout.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.title_bar_tv_title);
        functionImg = (ImageView) findViewById(R.id.title_bar_img_function);
        functionTv = (TextView) findViewById(R.id.title_bar_tv_function);

        functionImg.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        backLl.setVisibility(View.VISIBLE);
        functionTv.setText("发表");
        functionTv.setVisibility(View.VISIBLE);
        titleTv.setText("我的评价");
        titleTv.setTextSize(18);
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) MarkCommentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MarkCommentActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                MarkCommentActivity.this.finish();
            }
        });
        functionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed before isRight, so whitespace-only input counts as empty.
                comment_content = edt_comment_content.getText().toString().trim();
                boolean isRight = isRight();
                if (isRight) {
                    final List<File> shopFiles = new ArrayList<>();
                    // Each selected image path becomes a File; whether the file exists is left to
                    // the compressor.
                    for (ImageItem imageItem : selImageList) {
                        shopFiles.add(new File(imageItem.path));
                    }
                    // With images, the entity is built inside the upload callback. Without images
                    // it is built here, carrying no image URL.
                    if (shopFiles.size() > 0) {
                        uploadShopPic(shopFiles);
                    } else {
                        entity = new OrderCommentBean();
                        entity.setOrderId(orderId);
                        entity.setProductId(productId);
                        entity.setContent(comment_content);
                        entity.setImageUrl(null);
                        entity.setStar(star);
                        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                                .setCancelable(false)
                                .setCancelOutside(false)
                                .setMessage("发表中")
                                .setShowMessage(true);
                        loadingDialog = builder.create();
                        loadingDialog.show();
                        // Delays commit by one second while the dialog is showing; the handler
                        // then calls commit.
                        handler.sendEmptyMessageDelayed(DO_COMMIT, 1000);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer rule from initTitleBar each time the screen comes back to the front.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an upload dialog, compresses every file with Luban, and once all compressed files are
     * back sends them in one POST. On a "1" code it builds entity with the returned image URL and
     * schedules commit like the no-image path.
     */
    private void uploadShopPic(final List<File> shopFiles) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("上传图片")
                .setShowMessage(true);
        loadingDialog = builder.create();
        loadingDialog.show();
        final List<File> uploadFiles = new ArrayList<>();
        Luban.with(mContext)
                .load(shopFiles)                     //传入要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns false for empty paths and for paths ending in .gif in any letter
                        // case, which excludes them from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Called once for each file that compresses successfully. The upload
                        // starts only when the count equals the input count, e.g. after the third
                        // of three. The list order follows completion order, not selection order.
                        uploadFiles.add(file);
                        if (uploadFiles.size() == shopFiles.size()) {
                            // A single multipart request: text parameter file=comment, with every
                            // compressed file under the key "comment".
                            PostRequest<String> request = OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                    .tag(mContext)
                                    .params("file", "comment")
                                    .addFileParams("comment", uploadFiles);
                            request.execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    Log.i(TAG, "onSuccess: store:" + response.body());
                                    //用response.body()获取返回的字符串
                                    HBDriverResult jsonResult = gson.fromJson(response.body(), HBDriverResult.class);
                                    // Code "1" means success, and getIconUrl becomes the image
                                    // field of the review.
                                    if (jsonResult.getCode().equals("1")) {
                                        imageUrls = jsonResult.getIconUrl();
                                        entity = new OrderCommentBean();
                                        entity.setOrderId(orderId);
                                        entity.setProductId(productId);
                                        entity.setContent(comment_content);
                                        entity.setImageUrl(imageUrls);
                                        entity.setStar(star);
                                        Log.i(TAG, "onSuccess: " + entity.toString());
                                        // Swaps the upload dialog for a posting dialog before the
                                        // delayed commit.
                                        loadingDialog.dismiss();
                                        LoadingDialog.Builder builder = new LoadingDialog.Builder(mContext)
                                                .setCancelable(false)
                                                .setCancelOutside(false)
                                                .setMessage("发表中")
                                                .setShowMessage(true);
                                        loadingDialog = builder.create();
                                        loadingDialog.show();
                                        handler.sendEmptyMessageDelayed(DO_COMMIT, 1000);
                                    } else {
                                        loadingDialog.dismiss();
                                        toastUtil.setMessage(mContext, jsonResult.getDesc(),
                                                R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    loadingDialog.dismiss();
                                    toastUtil.setMessage(mContext, "图片上传失败，请稍后重试",
                                            R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After the first compression error the dialog is gone, so later failures
                        // show no second toast. The upload never starts, because the success count
                        // can no longer reach the total.
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                            toastUtil.setMessage(mContext, "图片压缩失败，请稍后重试",
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                }).launch();    //启动压缩
    }

    /**
     * Posts entity as Gson JSON in the formData parameter to the data host plus the comment path.
     * Code "1" closes this screen and opens the success screen; anything else shows the server's
     * description.
     */
    private void commit() {
        PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_COMMENT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(entity));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult jsonResult = gson.fromJson(response.body(), HBDriverResult.class);
                if (jsonResult.getCode().equals("1")) {
                    loadingDialog.dismiss();
                    // This screen finishes before the success screen starts. The score goes along
                    // as the "Content" extra, which MarkCommentSuccessActivity shows.
                    MarkCommentActivity.this.finish();
                    Intent intent = new Intent();
                    intent.setClass(MarkCommentActivity.this.mContext, MarkCommentSuccessActivity.class);
                    intent.putExtra("Content", jsonResult.getScore());
                    startActivity(intent);
                } else {
                    loadingDialog.dismiss();
                    toastUtil.setMessage(mContext, jsonResult.getDesc(),
                            R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
                toastUtil.setMessage(mContext, "发表失败，请稍后重试",
                        R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Checks the comment text first, then the star. Only the first failure produces a toast, and
     * each failure returns false.
     */
    private boolean isRight() {
        if (comment_content.equals("") || comment_content.equals(null)) {
            toastUtil.setMessage(mContext, "评价内容还没有完成，不能提交",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only whole values "1" to "5" pass. Empty (never rated), "0" (rated 0.0) or raw text left
        // by an unmatched rating all show the star toast.
        if (star.equals("1") || star.equals("2") || star.equals("3") || star.equals("4") || star.equals("5")) {
            return true;
        } else {
            toastUtil.setMessage(mContext, "星级还没评，不能提交",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position IMAGE_ITEM_ADD opens a camera or album choice. Any other position opens the
        // preview screen at that image.
        switch (position) {
            case IMAGE_ITEM_ADD:
                List<String> names = new ArrayList<>();
                names.add("拍照");
                names.add("相册");
                showDialog(new SelectDialog.SelectDialogListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        switch (position) {
                            case 0:
                                // Limits the picker to the free slots, e.g. 3 - 1 selected = 2.
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                                // The TAKE extra is the only difference between the camera option
                                // and the album option, which opens the same activity without it.
                                intent.putExtra("TAKE", true);
                                startActivityForResult(intent, REQUEST_CODE_SELECT);
                                break;
                            case 1:
                                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                                Intent intent1 = new Intent(mContext, NoCorpImageGridActivity.class);
                                startActivityForResult(intent1, REQUEST_CODE_SELECT);
                                Log.i(TAG, "onItemClick: start");
                                break;
                        }

                    }
                }, names);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview gets the adapter's current list and the tapped index. It returns the
                // whole edited list with RESULT_CODE_BACK, which onActivityResult uses to replace
                // selImageList.
                intentPreview.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (Serializable) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                intentPreview.putExtra("extra_from_items", true);
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /*
 * 显示选择对话框
 * */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is shown only while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: result" + requestCode);

        // Picker results are appended to the existing selection. Preview results, below, replace
        // it entirely.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                imageItems = images;
                if (imageItems != null) {
                    selImageList.addAll(imageItems);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                //预览页面返回的数组是全部的数据
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                Log.i(TAG, "onActivityResult: " + data.toString());
                if (imageItems != null) {
                    // Cleared and refilled rather than replaced, so selImageList stays the same
                    // list object used on submit.
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


}
