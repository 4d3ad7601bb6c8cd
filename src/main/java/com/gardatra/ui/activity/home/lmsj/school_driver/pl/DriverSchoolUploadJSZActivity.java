/*
 * Lets the user choose one certificate photo by camera or album, previews it, then compresses and
 * uploads it and keeps the image URL the server returns. A tap on the image runs the camera
 * permission check, then a two-item dialog that empties selImageList and starts the picker limited
 * to one image. The picker result fills selImageList and redraws the image. Commit uploads that
 * one item, asks for a picture, or closes when a URL is already stored and nothing new was chosen.
 * isClicked is shared by commit and the upload callbacks, so repeated commit taps are ignored
 * while it is set.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DriverSchoolUploadJSZActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_Upload;
    private Button btn_Commit;
    private TextView tv_Tips;
    private View status_bar_content;
    /**
     * Request code of the camera permission request; onRequestPermissionsResult ignores any other
     * code.
     */
    private static final int REQUEST_CAMERA = 1;
    private Context mContext;
    /**
     * Request code for starting the picker; onActivityResult accepts picked items only with this
     * code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code checked for preview results; a RESULT_CODE_BACK result with it replaces the
     * selection with the items it carries.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private int maxImgCount = 1; //允许选择图片最大数
    private List<ImageItem> selImageList;//已选中的图片
    /**
     * Raised when commit begins and lowered on each exit of that path: no image, early close,
     * upload success, upload error and compression error. While it is raised, further commit taps
     * do nothing.
     */
    private boolean isClicked = false;
    /**
     * Holds the latest list read from a picker or preview result; used only in onActivityResult.
     */
    ArrayList<ImageItem> imageItems = null;
    /**
     * Turns the upload response body into an HBDriverResult.
     */
    private Gson gson;
    /**
     * Endpoint that receives the compressed image as a POST in upLoadPhoto.
     */
    private static final String POST_UPLOAD_IMG_URL = "https://upload.app.example/uploadclientpic";

    /**
     * Sets up the context, the parser and the empty selection list used by the view setup, onClick
     * and the result handlers.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_upload_jsz);
        initTitleBar();
        img_Upload = (ImageView) findViewById(R.id.upload_jsz);
        tv_Tips = (TextView) findViewById(R.id.tips);
        btn_Commit = (Button) findViewById(R.id.commit);
        tv_Tips.setText("1、请按照示例图提交驾驶证正面照（黑本）\r\n" +
                "2、确保四角对齐、文字清晰、无反光、无遮挡");

        // If a URL from a previous upload is stored, it is joined to the image host prefix and
        // drawn through GlideRoundTransform with 4. The placeholder drawable is visible until
        // loading completes.
        if (UserInfoUtil.getRegPLJSZUrl(mContext) != null) {
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + UserInfoUtil.getRegPLJSZUrl(mContext))
                    .transform(new GlideRoundTransform(mContext, 4))
                    .placeholder(R.drawable.jsz)//等待时的图片 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Upload);
        }

        // Both views route to onClick, which separates them by view id.
        img_Upload.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);
    }

    /**
     * The status bar spacer is visible only on KitKat (API 19) and hidden on newer versions; below
     * 19 the layout's setting stays. The title bar then gets just a back button and the title.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        //标题栏
        LinearLayout ll_title_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_title_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        ll_title_location.setVisibility(View.GONE);
        ll_title_back.setVisibility(View.VISIBLE);
        tv_title.setText("上传驾驶证");
        tv_title.setTextSize(18);

        ll_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //软键盘收回
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard so it is dismissed together with the screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Reapplies the status bar spacer rule from initTitleBar on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the image begins the permission check, which leads to the camera or album
            // dialog.
            case R.id.upload_jsz:
                checkCameraPermission();
                break;
            case R.id.commit:
                // Worked cases: with no stored URL and no pick, the toast appears. With one picked
                // image, it is uploaded whether or not a URL is stored. With a stored URL and no
                // pick, the screen just closes.
                if (!isClicked) {
                    isClicked = true;
                    //判断图片是否上传
                    if (UserInfoUtil.getRegPLJSZUrl(mContext) == null || selImageList.size() == 1) {
                        if (selImageList.size() == 1) {
                            upLoadPhoto(selImageList.get(0).path);
                        } else {
                            isClicked = false;
                            toastUtil.setMessage(mContext, "请选择图片上传", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    } else {
                        // A URL is already stored and no new image was picked, so commit only
                        // closes the screen.
                        isClicked = false;
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Creates the selection dialog and shows it only if the activity is not finishing; it is
     * returned in both cases.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Items coming back with RESULT_CODE_ITEMS for REQUEST_CODE_SELECT are added to selImageList,
     * and the first is drawn into the image. The dialog emptied the list before the picker opened,
     * so it now holds only these items, matching the size() == 1 check in onClick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    selImageList.addAll(imageItems);
                    Glide.with(mContext)
                            .load(selImageList.get(0).path)
                            .transform(new GlideRoundTransform(mContext, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_Upload);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览界面传回来的图片列表
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItems != null) {
                    //更新图片列表
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            }
        }
    }

    /**
     * Opens a progress dialog the user cannot cancel, compresses the file with Luban and posts the
     * output. Each shown callback closes the dialog and resets isClicked so commit can be used
     * again.
     */
    private void upLoadPhoto(String filePath) {
        File file = new File(filePath);
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在上传...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // ignoreBy(100) gives Luban the size threshold under which images are left uncompressed.
        // The filter also excludes empty paths and GIF files, checked in lower case, so IMG.GIF is
        // excluded as well.
        Luban.with(mContext)
                .load(file)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        PostRequest<String> request = OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                .tag(mContext)
                                .params("file", "school")
                                .params("school", file);

                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                progressDialog.dismiss();
                                // A code of "1" is success. The icon URL is saved, so the next
                                // visit shows it and commit can close without uploading, and then
                                // the screen finishes. Any other code shows the server's
                                // description and leaves the screen open to retry.
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    //保存图片url
                                    UserInfoUtil.setRegPLJSZUrl(mContext, result.getIconUrl());
                                    finish();
                                } else {
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                                isClicked = false;
                            }

                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // 上传失败，关闭进度框以便重试
                                progressDialog.dismiss();
                                isClicked = false;
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        progressDialog.dismiss();
                        isClicked = false;
                    }
                }).launch();
    }

    //调用摄像头，从相册选取
    private void checkCameraPermission() {
        //判断是否有相机权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // 无权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            //有权限，显示拍照/相册选择框
            showCameraDialog();
        }
    }

    /**
     * Handles only the camera request. If permission is granted, the dialog opens. If grantResults
     * is empty or the permission was denied, a toast asks the user to enable it in settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else {
                new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        }
    }

    /**
     * Position 0 takes a photo and position 1 opens the album. Both empty selImageList first, so
     * the select limit is maxImgCount minus 0, that is 1. Both start the same picker activity, and
     * the photo entry also sets TAKE to true.
     */
    private void showCameraDialog() {
        List<String> cameList = new ArrayList<String>();
        cameList.add("拍照");
        cameList.add("相册");

        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selImageList.clear();
                switch (position) {
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent it = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(it, REQUEST_CODE_SELECT);
                        break;
                }

            }
        }, cameList);
    }

}
