/*
 * Lets the user compose a short text post with up to three photos and sends it in two network
 * steps. initData fills a CommitBean with the city id and phone number. initView wires the
 * character counter and the add-photo button, which goes through the camera permission check
 * before showPopWindow lets the user pick images into selImageList. Tapping the title bar's
 * function area copies the trimmed text into the bean, compresses the selected files and uploads
 * them together. Only after the upload replies with code "1" does it store the returned image URL
 * and call doCommit to post the bean as JSON; the loading dialog opened in upLoadPhoto is closed
 * by whichever callback ends that chain.
 */
package com.gardatra.ui.activity.home.ssp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.view.LoadingDialog;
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

/**
 * 随手拍
 */
public class SSPActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult for both picker options; onActivityResult only
     * reads results that carry this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    public static final int REQUEST_CODE_PREVIEW = 101;

    private ImageView mImageView;

    private ImageView mImageView1;

    private ImageView mImageView2;

    private ImageView mImageView3;

    private EditText mEdt_Content;

    private TextView mTv_Text_Num;

    private View status_bar_content;

    private Gson gson;

    private static final String TAG = SSPActivity.class.getSimpleName();

    /**
     * Images chosen so far, accumulated across picker rounds. Its size sets the next picker's
     * selection limit and which preview slots are shown, and each entry's path is turned into a
     * file on publish.
     */
    private List<ImageItem> selImageList;

    private Context mContext;

    protected boolean clickable = true;

    /**
     * Request body built in stages: city and phone at startup, theme on publish, image URL after a
     * successful upload, then serialized with Gson in doCommit.
     */
    private CommitBean mCommitBean;

    /**
     * Created anew on each upload attempt and dismissed by the compression error, upload failure
     * or commit reply callbacks.
     */
    private LoadingDialog loadingDialog;

    private static final String POST_UPLOAD_IMG_URL = "http://upload.snapshot.example/uploadclientpic";

    /**
     * Relative path; doCommit prefixes it with the data host from UrlUtil.
     */
    private static final String POST_COMMIT_URL = "/rest/snap/add";

    /**
     * showPopWindow sets the picker limit to this minus the current selection, e.g. 3 - 1 = 2 when
     * one image is already chosen.
     */
    private int maxImgCount = 3;//允许选择图片最大数

    /**
     * Kept as a running count adjusted by each text change rather than recomputed from the text
     * length.
     */
    private int remainingChars = 100;

    /**
     * Request code for the camera permission dialog, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;


    @Override
    protected void initData() {
        // Kept in a field so the anonymous listeners and network callbacks below can reach the
        // activity.
        mContext = this;
        gson = new Gson();
        mCommitBean = new CommitBean();
        // Integer.parseInt throws NumberFormatException if the stored city id is not a plain
        // integer string, which would stop the screen during setup.
        mCommitBean.setCityId(Integer.parseInt(CityUtil.getCityId(mContext)));
        mCommitBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
        // Starts empty, so the first picker round allows all maxImgCount images.
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_ssp);

        initTitleBar();

        mImageView = findViewById(R.id.img_re_take_photo);

        mImageView1 = findViewById(R.id.img1_re_take_photo);

        mImageView2 = findViewById(R.id.img2_re_take_photo);

        mImageView3 = findViewById(R.id.img3_re_take_photo);

        mEdt_Content = findViewById(R.id.edt_re_content);

        mTv_Text_Num = findViewById(R.id.tv_re_text_num);

        mEdt_Content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // remainingChars starts at 100. Each change adds
                // back the removed characters (before) and subtracts the inserted ones (count).
                // Typing 5 characters into an empty box gives 100 - 5 = 95; deleting 2 of them
                // gives 95 + 2 = 97.
                if (count == 0) {
                    // A change with count 0 only removes text, so only the removed length is added
                    // back.
                    mTv_Text_Num.setText(String.valueOf(remainingChars += before));
                } else {
                    mTv_Text_Num.setText(String.valueOf(remainingChars += before - count));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only this add button opens the picker; the three preview views get no click handlers in
        // this class.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the camera is already granted the picker opens here directly; otherwise it
                // opens from onRequestPermissionsResult once the user grants it.
                checkCameraPermission();
            }
        });
    }

    /**
     * 弹出选择拍照或相册的对话框
     */
    private void showPopWindow() {

        // Option order matters: indexes 0 and 1 are the positions switched on in onItemClick.
        List<String> stringList = new ArrayList<>();
        stringList.add("拍照");
        stringList.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // The limit is recomputed on each open from the remaining slots; with two
                        // images chosen the picker allows 3 - 2 = 1 more.
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(mContext, NoCorpImageGridActivity.class);
                        // The "TAKE" extra asks the grid activity to open the camera directly;
                        // case 1 leaves it out and shows the image grid.
                        intent1.putExtra("TAKE", true); // 是否是直接打开相机
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    default:
                        break;
                }
            }
        },stringList);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports through its own result code ImagePicker.RESULT_CODE_ITEMS, so any
        // other result code leaves the list untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // New images are appended, and the previews below are redrawn from the whole
                    // list, not only from the new batch.
                    selImageList.addAll(images);
                    // The three blocks match list sizes 1, 2 and 3, so at most one runs, and each
                    // checks only the path of the newest slot. Picking one image and then two more
                    // gives size 3: the last block fills all three previews and hides the add
                    // button, so no further picking is possible.
                    if (selImageList.size() == 1 && selImageList.get(0).path != null && selImageList.get(0).path.length() > 0) {
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(mImageView1);
                        mImageView.setVisibility(View.VISIBLE);
                        mImageView1.setVisibility(View.VISIBLE);
                        mImageView2.setVisibility(View.GONE);
                        mImageView3.setVisibility(View.GONE);
                    }
                    if (selImageList.size() == 2 && selImageList.get(1).path != null && selImageList.get(1).path.length() > 0) {
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(mImageView1);
                        Glide.with(mContext).load(selImageList.get(1).path).centerCrop().into(mImageView2);
                        mImageView.setVisibility(View.VISIBLE);
                        mImageView1.setVisibility(View.VISIBLE);
                        mImageView2.setVisibility(View.VISIBLE);
                        mImageView3.setVisibility(View.GONE);
                    }
                    if (selImageList.size() == 3 && selImageList.get(2).path != null && selImageList.get(2).path.length() > 0) {
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(mImageView1);
                        Glide.with(mContext).load(selImageList.get(1).path).centerCrop().into(mImageView2);
                        Glide.with(mContext).load(selImageList.get(2).path).centerCrop().into(mImageView3);
                        mImageView.setVisibility(View.GONE);
                        mImageView1.setVisibility(View.VISIBLE);
                        mImageView2.setVisibility(View.VISIBLE);
                        mImageView3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer shows only on API 19 and is hidden above it; below 19 it keeps the
        // layout's visibility. onResume repeats this rule.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        TextView mTextView = (TextView) findViewById(R.id.title_bar_tv_title);
        TextView mTextForward = (TextView) findViewById(R.id.title_bar_tv_function);
        ImageView mImgForward = (ImageView) findViewById(R.id.title_bar_img_function);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        ll_function.setVisibility(View.VISIBLE);
        mImgForward.setVisibility(View.GONE);

        mTextForward.setText("发布");
        mTextView.setText("随手拍");
        mTextView.setTextSize(18);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置关闭输入法
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The soft keyboard is closed before finish so it goes away together with the
                // screen.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty trimmed text is rejected first, then an empty image list; only when both
                // checks pass does the compress-upload-commit chain start.
                if (mEdt_Content.getText().toString().trim().length() != 0) {
                    if (clickable) {
                        clickable = false;
                    }
                    // The same trimmed text that passed the check is stored as the theme.
                    mCommitBean.setTheme(mEdt_Content.getText().toString().trim());
                    if (selImageList.size() > 0) {
                        List<File> filesList = new ArrayList<>();
                        for (ImageItem item : selImageList) {
                            // Each selected path becomes a File, keeping the selection order.
                            File file = new File(item.path);
                            filesList.add(file);
                        }
                        upLoadPhoto(filesList);
                    } else {
                        toastUtil.setMessage(mContext, "请至少上传一张图片", R.layout.custom_toast_layout,
                                R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    toastUtil.setMessage(mContext, "说点新鲜事吧…", R.layout.custom_toast_layout,
                            R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void upLoadPhoto(final List<File> files) {

        // Neither back nor an outside touch can cancel the dialog, so it stays up until a callback
        // of the chain dismisses it.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("正在上传")
                .setShowMessage(true).create();
        loadingDialog.show();

        // Collects compressed outputs; the upload waits until this list holds as many files as
        // were passed in.
        final List<File> uploadFiles = new ArrayList<>();

        Luban.with(mContext)
                .load(files)                                   //传入要压缩的图片列表
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs, matched case-insensitively on the extension, are
                        // left out of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Luban calls this once per file, so with three files the upload starts on
                        // the third call, when the size reaches 3. The list order follows
                        // completion order, not selection order.
                        uploadFiles.add(file);
                        // 所有图片压缩完成后再一起上传
                        if (uploadFiles.size() == files.size()) {

                            OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                    .tag(mContext)
                                    .params("file", "snap")
                                    .addFileParams("snap", uploadFiles)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                            // Only code "1" continues: the returned icon URL goes
                                            // into the bean before doCommit serializes it.
                                            if (hbDriverResult.getCode().equals("1")) {
                                                mCommitBean.setImageUrl(hbDriverResult.getIconUrl());
                                                doCommit();
                                            } else {
                                                // This branch ends the chain, so the dialog opened
                                                // in upLoadPhoto is closed here.
                                                loadingDialog.dismiss();
                                                toastUtil.setMessage(mContext, hbDriverResult.getDesc(),
                                                        R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            Log.e(TAG, "onError: " + response.body());
                                            loadingDialog.dismiss();
                                            toastUtil.setMessage(mContext, "上传失败",
                                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                    }
                }).launch();//启动压缩
    }

    private void doCommit() {

        // The whole bean travels as a single form field holding its JSON, with keys cityId, mp,
        // imageUrl and theme taken from the field names.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(mCommitBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                        // The loading dialog is closed on any reply, and on code "1" the screen
                        // finishes. The server's desc is shown as a toast whatever the code is.
                        loadingDialog.dismiss();
                        if (hbDriverResult.getCode().equals("1")) {
                            finish();
                        }
                        toastUtil.setMessage(mContext, hbDriverResult.getDesc(),
                                R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        clickable = true;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        clickable = true;
                    }
                });
    }

    /**
     * Shows the dialog only while the activity is not finishing; the returned dialog is not used
     * by showPopWindow.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, list);
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the spacer rule from initTitleBar each time the screen returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Starts page timing under this label; onPause ends it under the same label so each visit
        // is one matched pair.
        StatService.onPageStart(this, "随手拍");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "随手拍");
    }

    /**
     * Holds the four values sent by doCommit. Gson names the JSON keys after these fields, so
     * renaming one changes what the server receives.
     */
    class CommitBean {

        private int cityId;

        private String mp;

        private String imageUrl;

        private String theme;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }
    }

    private void checkCameraPermission() {
        // Only CAMERA is checked. The request shows the system dialog and its answer arrives later
        // in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //申请相机权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showPopWindow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults array is treated the same as a denial, so the toast is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPopWindow();
            } else {
                new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限",
                        R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
