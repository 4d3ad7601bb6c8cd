/*
 * Lets the user choose two identity-card photos, shows them in the front and back image views,
 * compresses both with Luban and posts them in one multipart request, then saves the returned
 * value through UserInfoUtil and closes the screen. Control runs from a tap on either image,
 * through the camera permission check and the source dialog, into the picker activity and back
 * through onActivityResult, which fills selImageList. A tap on commit passes that list to
 * upLoadSFZ. Three fields are shared along this path: selImageList keeps the chosen photos in
 * front-then-back order, isRight records which image was tapped, and isClicked blocks a second
 * commit while one is running.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class DriverSchoolUploadSFZActivity extends BaseActivity implements View.OnClickListener {
    private static final String POST_UPLOAD_IMG_URL = "https://upload.example/uploadclientpic";
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private Context mContext;
    private ImageView img_SFZ_Z, img_SFZ_F; // 身份证正面 背面
    private Gson gson;
    /**
     * When the list holds two items, index 0 is drawn in the front view and index 1 in the back
     * view; commit turns the items into Files in that same order.
     */
    private List<ImageItem> selImageList; //当前选择的所有图片
    /**
     * Subtracting the current selection size gives the picker's limit: 2 with nothing chosen, 1
     * with one photo already chosen.
     */
    private int maxImgCount = 2;               //允许选择图片最大数
    private TextView tv_Tips;//提示
    private Button btn_Commit;
    /**
     * Set on commit and cleared when an upload attempt ends (response, error, compression failure
     * or a wrong photo count), so taps made during an upload are ignored.
     */
    private boolean isClicked = false;
    private static final String TAG = DriverSchoolUploadSFZActivity.class.getSimpleName();
    private View status_bar_content; // 状态栏占位符
    /**
     * Set before the permission check and read in onActivityResult to decide which view a single
     * picked photo fills and where it goes in selImageList.
     */
    private boolean isRight = false; //是否选择背面

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_driver_school_upload_sfz);
        initTitleBar();
        img_SFZ_Z= findViewById(R.id.upload_sfz_z);
        img_SFZ_F = findViewById(R.id.upload_sfz_f);
        tv_Tips = findViewById(R.id.tips);
        btn_Commit = findViewById(R.id.commit);
        tv_Tips.setText("1、请按照示例图提交身份证人像照片\r\n2、确保四角对齐、文字清晰、无反光、无遮挡");
        img_SFZ_Z.setOnClickListener(this);
        img_SFZ_F.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);
        // The stored value holds two relative names joined by '#', front first, each appended to
        // the image URL head; for example "a.jpg#b.jpg" loads a.jpg into the front view and b.jpg
        // into the back view.
        if (UserInfoUtil.getRegPLSFZUrl(mContext) != null) {
            String[] fileNames = UserInfoUtil.getRegPLSFZUrl(mContext).split("#");
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + fileNames[0])
                    .placeholder(R.drawable.sfz_z)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_SFZ_Z);

            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + fileNames[1])
                    .placeholder(R.drawable.sfz_f)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_SFZ_F);
        }
    }

    // 初始化标题栏
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is shown only on API 19 and hidden on later versions; on
        // earlier versions its visibility is left as the layout defines it.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location,ll_back;
        TextView tv_title;

        ll_location=(LinearLayout)findViewById(R.id.title_bar_ll_location);
        ll_back=(LinearLayout)findViewById(R.id.title_bar_ll_back);
        tv_title=(TextView)findViewById(R.id.title_bar_tv_title);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("上传身份证");
        tv_title.setTextSize(18);

        ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the same version check again each time the screen resumes.
        if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.GONE);
        }else if (Build.VERSION.SDK_INT==Build.VERSION_CODES.KITKAT){
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each image tap records its side before asking for permission, because the picker result
        // arrives later and relies on isRight to place the photo.
        switch (v.getId()) {
            case R.id.upload_sfz_z:
                isRight = false;
                checkCameraPermission();
                break;

            case R.id.upload_sfz_f:
                isRight = true;
                checkCameraPermission();
                break;

            case R.id.commit:
                // Only the first commit tap does anything until isClicked is cleared again; the
                // paths are read in list order, so the front photo becomes the first File.
                if (!isClicked){
                    isClicked = true;
                    List<File> fileList = new ArrayList<>();
                    for (ImageItem imageItem : selImageList) {
                        fileList.add(new File(imageItem.path));
                    }
                    upLoadSFZ(fileList);
                }
                break;
                
        }
    }

    //显示图片来源选择器
    private void showDialog() {
        List<String> data = new ArrayList<>();
        data.add("拍照");
        data.add("相册");

        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                // Position 1 opens the album and position 0 the camera; both branches first clear
                // a full selection and reset both views to their placeholders, so choosing again
                // after two photos replaces both rather than adding a third.
                if (position == 1) { //相册
                    if (selImageList.size() == 2) {
                        selImageList.clear();
                        Glide.with(mContext)
                                .load(R.drawable.sfz_z)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_Z);

                        Glide.with(mContext)
                                .load(R.drawable.sfz_f)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_F);

                    }
                    // For example, with one photo already chosen the picker allows only one more.
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    intent = new Intent(mContext, NoCorpImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                } else if (position == 0) { //拍照

                    if (selImageList.size() == 2) {
                        selImageList.clear();
                        Glide.with(mContext)
                                .load(R.drawable.sfz_z)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_Z);

                        Glide.with(mContext)
                                .load(R.drawable.sfz_f)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_F);

                    }
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    intent = new Intent(mContext, NoCorpImageGridActivity.class);
                    // This extra is the only difference from the album branch; the same picker
                    // activity and request code are used.
                    intent.putExtra("TAKE",true);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            }
        }, data);
    }

    //通用选择弹出框
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is not shown while the activity is finishing, though it is still created and
        // returned.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Holds the most recent list returned by the picker or preview screen.
     */
    ArrayList<ImageItem> imageItems = null;

    //选择图片结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: result" + requestCode);
        // Picker results arrive with RESULT_CODE_ITEMS, and returns from the preview screen arrive
        // with RESULT_CODE_BACK; each branch also checks that its own request code matches.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    // If one photo is already held and the front image was tapped, the new items
                    // are inserted at index 0 so the front stays first; otherwise they are
                    // appended. Example: back picked first gives [back], then a front pick inserts
                    // at 0 and gives [front, back].
                    selImageList.addAll(selImageList.size() == 1 && !isRight ? 0 : selImageList.size(), imageItems);
                    // With a single photo, the side the user tapped decides which view shows it.
                    if (selImageList.size()==1){
                        if (!isRight){
                            Glide.with(mContext)
                                    .load(selImageList.get(0).path)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_SFZ_Z);
                        }else {
                            Glide.with(mContext)
                                    .load(selImageList.get(0).path)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_SFZ_F);
                        }
                    }else if (selImageList.size()==2){
                        Glide.with(mContext)
                                .load(selImageList.get(0).path)
                                .transform(new GlideRoundTransform(mContext,4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_Z);

                        Glide.with(mContext)
                                .load(selImageList.get(1).path)
                                .transform(new GlideRoundTransform(mContext,4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_SFZ_F);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                Log.i(TAG, "onActivityResult: " + data.toString());
                if (imageItems != null) {
                    // A preview result replaces the whole selection; the image views are not
                    // redrawn here.
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            }
        }
    }

    //上传身份证照片
    private void upLoadSFZ(final List<File> fileList) {
        // If a URL pair is already stored and no new photo was picked, commit closes the screen
        // without uploading anything.
        if (UserInfoUtil.getRegPLSFZUrl(mContext) == null || fileList.size() > 0) {
            // An upload needs exactly two files; any other count clears isClicked and shows a
            // prompt asking for both sides.
            if (fileList.size() == 2) {

                // Luban calls onSuccess once for each compressed file, so this list collects the
                // outputs and the request is sent only after the second one arrives.
                final List<File> uploadFiles = new ArrayList<>();

                // The dialog cannot be cancelled, so the screen stays blocked until a callback
                // dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);

                progressDialog.setMessage("正在上传...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                //压缩图片
                Luban.with(mContext)
                        .load(fileList)                                   // 传入要压缩的图片
                        .ignoreBy(100)                                  // 忽略不压缩图片的大小
                        .filter(new CompressionPredicate() {                                             // 设置压缩规则
                            @Override
                            public boolean apply(String path) {
                                // Returns false for empty paths and for paths ending in .gif in
                                // any letter case, and true for every other path.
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
                                uploadFiles.add(file);
                                if (uploadFiles.size()==2){
                                    // Sends a form field "file" with value "school" together with
                                    // both compressed files under the part name "school" in a
                                    // single request.
                                    OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                            .tag(mContext)
                                            .params("file", "school")
                                            .addFileParams("school", uploadFiles)
                                            .execute(new StringCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    progressDialog.dismiss();
                                                    // The body is parsed as HBDriverResult; a code of
                                                    // "1" means success, and in either case the server's
                                                    // description is shown as a toast.
                                                    HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                    if (hbDriverResult.getCode().equals("1")) {
                                                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                        // Saves the returned value under the same key that
                                                        // initView reads, so the next visit shows the
                                                        // uploaded photos from the server.
                                                        UserInfoUtil.setRegPLSFZUrl(mContext, hbDriverResult.getIconUrl());
                                                        finish();
                                                    } else {
                                                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                    }
                                                    // Cleared after either outcome so commit can be
                                                    // tried again if the screen stays open.
                                                    isClicked = false;
                                                }

                                                @Override
                                                public void onError(Response<String> response) {
                                                    super.onError(response);
                                                    // A failed request also dismisses the progress
                                                    // dialog and allows another commit.
                                                    progressDialog.dismiss();
                                                    isClicked = false;
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // 当压缩过程出现问题时调用
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                    isClicked = false;
                                    toastUtil.setMessage(mContext, "图片压缩失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).launch();    //启动压缩

            } else {
                isClicked = false;
                toastUtil.setMessage(mContext, "请上传身份证正反两张照片", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        } else {
            finish();
        }
    }

    /**
     * Request code that matches the permission result to the request made in
     * checkCameraPermission.
     */
    private static final int REQUEST_CAMERA = 1;

    //检查拍照授权
    private void checkCameraPermission() {
        // The check runs before the source dialog, so camera permission is needed for the album
        // option as well as the camera.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

        } else {
            showDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // Received permission result for camera permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted, the picker dialog can be shown
                showDialog();
            } else {
                // On denial the source dialog is not shown; isRight keeps the side set by the last
                // tap.
                new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }

    }
}
