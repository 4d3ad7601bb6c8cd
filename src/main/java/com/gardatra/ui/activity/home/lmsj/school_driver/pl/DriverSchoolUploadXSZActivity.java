/*
 * Lets the user pick the front and back photos of a vehicle licence through a camera-or-album
 * dialog and shows them in two image views. It then compresses both with Luban and posts them
 * together in one multipart request. Picks build up in selImageList across picker round trips, and
 * isRight records which view was tapped so onActivityResult can place or reorder the images.
 * Commit turns selImageList into files for upLoadXSZ, which needs exactly two, while isClicked
 * keeps uploads from overlapping. A successful reply stores the server's URL value, which initView
 * later splits on '#' to show the saved front and back photos.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Screen for picking the front and back photos of a vehicle licence, compressing them and
 * uploading both in one request. If a stored URL pair exists and no new photo was picked, the
 * photos are already uploaded and commit just closes the screen.
 */
public class DriverSchoolUploadXSZActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Spacer under the title bar whose visibility depends on the API level; it is set in
     * initTitleBar and set again in onResume.
     */
    private View status_bar_content;
    /**
     * img_XSZ_Z shows the front photo and img_XSZ_F the back, as initView and onActivityResult
     * load them; each also opens the picker dialog for its side when tapped.
     */
    private ImageView img_XSZ_Z, img_XSZ_F;
    private TextView tv_Tips;
    private Button btn_Commit;

    private Context mContext;
    private Gson gson;
    /**
     * Photos picked on this screen, at most two; once it holds two, index 0 is the front and index
     * 1 the back. It stays empty until the user picks, and commit uses that to tell whether new
     * photos replace the stored pair.
     */
    private List<ImageItem> selImageList;

    /**
     * Multipart upload endpoint; upLoadXSZ posts both compressed files here under the part name
     * 'school'.
     */
    private static final String POST_UPLOAD_IMG_URL = "https://upload.service.example/uploadclientpic";
    /**
     * Cap on picked photos; the picker's select limit is this minus what is already held, e.g. 2
     * with nothing picked and 1 after one pick.
     */
    private int maxImgCount = 2;
    /**
     * Request code for the picker screen; onActivityResult reads picked items only from results
     * that carry this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Checked together with RESULT_CODE_BACK results, whose items replace selImageList as a whole.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Records which view opened the picker, false for the front and true for the back, so
     * onActivityResult can place a single new photo.
     */
    private boolean isRight = false;
    /**
     * Blocks repeated commits while an upload is pending. It is cleared when the file count is
     * wrong, when the server replies, when compression or the upload fails, or when photos were
     * already stored.
     */
    private boolean isClicked = false;
    /**
     * Items returned by the latest picker result; onActivityResult uses its size to tell whether
     * one or two photos came back in this round.
     */
    ArrayList<ImageItem> imageItems = null;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Starts empty, so commit only closes the screen when a stored pair exists and nothing new
        // was picked.
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        // The layout must be set before initTitleBar and the lookups below, which all find views
        // in it.
        setContentView(R.layout.activity_driver_school_upload_xsz);
        initTitleBar();

        img_XSZ_Z = findViewById(R.id.upload_xsz_z);
        img_XSZ_F = findViewById(R.id.upload_xsz_f);
        tv_Tips = findViewById(R.id.tips);
        btn_Commit = findViewById(R.id.commit);

        //拼接提示词
        String msg = "1、请按照示例图提交行驶证照片\r\n" +
                "2、确保四角对齐、文字清晰、无反光、无遮挡";
        tv_Tips.setText(msg);

        img_XSZ_Z.setOnClickListener(this);
        img_XSZ_F.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);

        // A stored value means photos were uploaded before. It is split on '#' into the front and
        // back file names, and each is prefixed with the image URL head and shown in place of the
        // sample drawables.
        if (UserInfoUtil.getRegPLXSZUrl(mContext) != null) {
            String[] fileName = UserInfoUtil.getRegPLXSZUrl(mContext).split("#");
            //正面
            String url1 = UrlUtil.getImgUrlHead() + fileName[0];
            // The sample drawable stays as placeholder until the remote image loads;
            // GlideRoundTransform rounds the corners with radius 4, as for local picks.
            Glide.with(mContext)
                    .load(url1)
                    .placeholder(R.drawable.xsz_z)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_XSZ_Z);
            //反面
            String url2 = UrlUtil.getImgUrlHead() + fileName[1];
            Glide.with(mContext)
                    .load(url2)
                    .placeholder(R.drawable.xsz_f)
                    .transform(new GlideRoundTransform(mContext, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_XSZ_F);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KitKat the spacer is hidden, on KitKat exactly it is shown, and on older versions
        // its layout visibility is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("上传行驶证");
        tvTitle.setTextSize(18);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the initTitleBar check, so the spacer state is applied again each time the
        // screen comes back to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_xsz_z:
                // The side must be remembered now, because the picker result only arrives later in
                // onActivityResult.
                isRight = false;
                showDialog();
                break;
            case R.id.upload_xsz_f:
                isRight = true;
                showDialog();
                break;
            case R.id.commit:
                // Taps are ignored while isClicked is set, so a double tap cannot start two
                // uploads.
                if (!isClicked) {
                    isClicked = true;
                    // Uploads when no URL pair is stored yet or new photos were picked.
                    if (UserInfoUtil.getRegPLXSZUrl(mContext) == null || selImageList.size() > 0) {
                        // Example: with a stored pair and one new photo, this list holds one file
                        // and upLoadXSZ rejects it with a toast asking for both photos.
                        List<File> list = new ArrayList<>();
                        for (ImageItem item : selImageList) {
                            list.add(new File(item.path));
                        }
                        upLoadXSZ(list);
                    } else {
                        // Stored photos exist and nothing new was picked, so there is nothing to
                        // send and the flag is released before closing.
                        isClicked = false;
                        finish();
                    }
                }
                break;
        }
    }

    private void showDialog() {
        // Dialog positions follow this list order: position 0 opens the camera and position 1
        // opens the album.
        List<String> btnList = new ArrayList<>();
        btnList.add("拍照");
        btnList.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // A full pair means the user is starting over. The selection is dropped
                        // and both views go back to the sample drawables, so the new picks fill
                        // index 0 and 1 afresh.
                        if (selImageList.size() == 2) {
                            selImageList.clear();
                            Glide.with(mContext)
                                    .load(R.drawable.xsz_z)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_Z);
                            //反面
                            Glide.with(mContext)
                                    .load(R.drawable.xsz_f)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_F);
                        }
                        ImagePicker imagePicker = ImagePicker.getInstance();
                        // Limits how many images this round may return, e.g. 2 after a reset and 1
                        // when one photo is already held.
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        Intent intentTake = new Intent(mContext, NoCorpImageGridActivity.class);
                        intentTake.putExtra("TAKE", true);    // 是否是直接打开相机
                        startActivityForResult(intentTake, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        // Same reset as in the camera branch, done before the album opens.
                        if (selImageList.size() == 2) {
                            selImageList.clear();
                            //正面

                            Glide.with(mContext)
                                    .load(R.drawable.xsz_z)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_Z);
                            //反面
                            Glide.with(mContext)
                                    .load(R.drawable.xsz_f)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_F);
                        }
                        imagePicker = ImagePicker.getInstance();
                        // The picker comes from getInstance, so the limit is set again before each
                        // launch to match the current selection size.
                        imagePicker.setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        }, btnList);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, list);
        // The dialog is shown only when the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker screens report new picks with RESULT_CODE_ITEMS and previews with
        // RESULT_CODE_BACK; any other result code, such as a cancel, leaves the selection
        // unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    selImageList.addAll(imageItems);
                    // With one image, isRight chooses the target view. With two, index 0 goes to
                    // the front and index 1 to the back; a single image added from the front view
                    // is moved to index 0 first.
                    if (selImageList.size() == 1) {
                        if (!isRight) {
                            //正方面
                            Glide.with(mContext)
                                    .load(selImageList.get(0).path)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_Z);
                        } else {
                            Glide.with(mContext)
                                    .load(selImageList.get(0).path)
                                    .transform(new GlideRoundTransform(mContext, 4))
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(img_XSZ_F);
                        }
                    } else if (selImageList.size() == 2) {
                        if (imageItems.size() == 1 && !isRight) {
                            // Example: picking from the back view gives [B], and picking next from
                            // the front view gives [B, F]; this swap turns it into [F, B] so the
                            // front view shows F.
                            Collections.swap(selImageList, 0, 1);
                        }
                        //正方面
                        Glide.with(mContext)
                                .load(selImageList.get(0).path)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_XSZ_Z);

                        //反方面
                        Glide.with(mContext)
                                .load(selImageList.get(1).path)
                                .transform(new GlideRoundTransform(mContext, 4))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_XSZ_F);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A preview result replaces the whole selection with the returned list; the image
                // views are not reloaded here.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItems != null) {
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            }
        }
    }

    //行驶证照片压缩后上传
    private void upLoadXSZ(List<File> list) {
        // Exactly two files are needed. Any other count resets isClicked and shows a toast asking
        // for both photos.
        if (list.size() == 2) {
            // Collects the compressed results as Luban reports them; the upload starts only once
            // this list holds two.
            final List<File> uploadFiles = new ArrayList<>();
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在上传...");
            // The dialog cannot be cancelled, so the user waits for the result. The upload reply,
            // upload error and compression error handlers each dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            Luban.with(mContext)
                    .load(list)
                    .ignoreBy(100)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIF files are kept out of compression.
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // Called once per compressed file, so the second call is the one that
                            // starts the upload.
                            uploadFiles.add(file);
                            if (uploadFiles.size() == 2) {
                                OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                        .tag(mContext)
                                        .params("file", "school")
                                        .addFileParams("school", uploadFiles)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                progressDialog.dismiss();

                                                // The reply body is parsed as HBDriverResult. Code
                                                // '1' marks success, and getDesc gives the toast
                                                // text in both cases.
                                                HBDriverResult mBeanResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                if (mBeanResult.getCode().equals("1")) {
                                                    toastUtil.setMessage(mContext, mBeanResult.getDesc(), R.layout.custom_toast_layout,
                                                            R.drawable.toast_radius, 0).show();
                                                    // Saves getIconUrl as the stored pair, which
                                                    // initView and the commit check read the next time.
                                                    UserInfoUtil.setRegPLXSZUrl(mContext, mBeanResult.getIconUrl());
                                                    finish();
                                                } else {
                                                    toastUtil.setMessage(mContext, mBeanResult.getDesc(), R.layout.custom_toast_layout,
                                                            R.drawable.toast_radius, 0).show();
                                                }
                                                // Reset after either outcome, so a rejected upload
                                                // can be tried again.
                                                isClicked = false;
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                progressDialog.dismiss();
                                                isClicked = false;
                                                toastUtil.setMessage(mContext, "上传失败，请重试", R.layout.custom_toast_layout,
                                                        R.drawable.toast_radius, 0).show();
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression failure ends the attempt without a message, and the
                            // user can tap commit again.
                            progressDialog.dismiss();
                            isClicked = false;
                        }
                    }).launch();
        } else {
            isClicked = false;
            toastUtil.setMessage(mContext, "请上传行驶证正反两张照片", R.layout.custom_toast_layout,
                    R.drawable.toast_radius, 0).show();
        }
    }
}
