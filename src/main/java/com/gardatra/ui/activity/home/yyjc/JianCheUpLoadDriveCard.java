/*
 * Collects two driving-licence photos and a mileage figure, compresses and uploads the photos, and
 * returns the server's image URL and the mileage to the caller with result code 1. Each of the two
 * image views opens a camera-or-gallery chooser whose request code says which slot is being
 * filled. onActivityResult merges the picked images into selImageList, keeping it at two and
 * redrawing both views. The upload button needs non-empty mileage and exactly two images.
 * upLoadPhoto then compresses them with Luban and posts them in one multipart request once every
 * compressed file has arrived.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.gardatra.R;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

//行驶证上传页面
public class JianCheUpLoadDriveCard extends BaseActivity {
    public static final String TAG = JianCheUpLoadDriveCard.class.getSimpleName();

    /**
     * Multipart endpoint that receives the compressed photos; its reply is parsed as
     * HBDriverResult.
     */
    private static final String POST_UPLOAD_IMG_URL = "https://upload.carapp.example/uploadclientpic";

    private Context mContext;
    private View status_bar_content;
    private Gson gson;

    private EditText edt_Mileage;
    private ImageView img_Up;
    private ImageView img_Back;
    private Button btn_UpLoad;

    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request codes for the front and back slots. They travel through startActivityForResult so
     * onActivityResult knows which view was tapped.
     */
    public static final int REQUEST_CODE_SELECT_UP = 110;
    public static final int REQUEST_CODE_SELECT_BACK = 111;

    private LoadingDialog loadingDialog;
    /**
     * Picked images in insertion order, at most maxImgCount. The upload sends them in this order.
     */
    private List<ImageItem> selImageList;
    /**
     * Cap on selImageList. It also sets the picker's selection limit to the slots still free, e.g.
     * 2 - 1 = 1 after one pick.
     */
    private int maxImgCount = 2;
    /**
     * Trimmed mileage text, read on upload and returned to the caller after a successful upload.
     */
    private String mileage = null;
    /**
     * Request code of the most recent accepted pick. When the list would overflow, it decides
     * which entry gets replaced.
     */
    private int lastSelectCode;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jian_che_upload_drivecard);
        initTitleBar();
        img_Up = findViewById(R.id.drivecard_up);
        img_Back = findViewById(R.id.drivecard_back);
        edt_Mileage = findViewById(R.id.edt_jian_che_mileage);
        btn_UpLoad = findViewById(R.id.btn_up_load);

        img_Up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(REQUEST_CODE_SELECT_UP);
            }
        });
        img_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow(REQUEST_CODE_SELECT_BACK);
            }
        });
        btn_UpLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are rebuilt from selImageList on every tap, so the check always uses the
                // current picks.
                List<File> files = new ArrayList<>();
                for (ImageItem imageItem : selImageList){
                    files.add(new File(imageItem.path));
                }
                mileage = edt_Mileage.getText().toString().trim();
                // Mileage is checked before the image count, so when both are missing only the
                // mileage message appears.
                if (!mileage.isEmpty()){
                    if (files.size() == 2){
                        upLoadPhoto(files);
                    }else{
                        toastUtil.setMessage(mContext,"请拍照或者选取行驶证主副页图片进行上传", R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                    }
                }else{
                    toastUtil.setMessage(mContext,"请填写行驶里程", R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                }
            }
        });

    }
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout linearLayout_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout linearLayout_back = findViewById(R.id.title_bar_ll_back);
        TextView textView_title = findViewById(R.id.title_bar_tv_title);
        linearLayout_location.setVisibility(View.GONE);
        linearLayout_back.setVisibility(View.VISIBLE);
        textView_title.setText("上传行驶证");
        textView_title.setTextSize(18);
        linearLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    //选择拍照或相册
    private void showPopWindow(final int requestCode) {

        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Position 0 is the camera item and 1 the gallery item, matching the order they
                // were added to list above.
                switch (position) {
                    // 直接调起相机
                    case 0:
                        // 打开拍照的界面
                        //设置最大选择图片数目
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        // Both choices start the picker with the slot's request code, so the
                        // result is routed to the matching branch of onActivityResult.
                        intent = new Intent(mContext,
                                NoCorpImageGridActivity.class);
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, requestCode);
                        break;
                    // 打开相册
                    case 1:
                        //设置最大选择图片数目
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        intent = new Intent(mContext,
                                ImageGridActivity.class);
                        startActivityForResult(intent, requestCode);
                        break;
                }

            }

        }, list);
    }
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // The dialog is only shown while the activity is not finishing, but it is returned either
        // way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    private void upLoadPhoto(final List<File> files) {
        // A non-cancelable dialog blocks the screen for the compress-and-upload sequence. Each
        // callback below that ends the sequence dismisses it.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("正在上传")
                .setShowMessage(true)
                .create();
        loadingDialog.show();
        final List<File> uploadFiles = new ArrayList<>();
        Luban.with(mContext)
                .load(files)                     //传入要压缩的图片列表
                .ignoreBy(100)                  //忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        Log.i(TAG, "onSuccess: " + file.length());
                        // Luban reports each file separately, so results are collected here. The
                        // upload starts only when the count matches the input, e.g. on the second
                        // of two callbacks. If a file fails, onError runs instead and the count
                        // never reaches the target, so nothing is posted.
                        uploadFiles.add(file);
                        // 全部压缩完成后一次性上传
                        if (uploadFiles.size() == files.size()) {
                            Log.i(TAG, "onSuccess: upload");
                            OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                    .tag(mContext)
                                    .params("file", "carcheck")
                                    .addFileParams("carcheck", uploadFiles)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            final HBDriverResult result = gson.fromJson(response.body(),HBDriverResult.class);
                                            // Code "1" means success. The caller gets the returned
                                            // icon URL as imageUrls, plus the mileage, only after
                                            // the user confirms the dialog.
                                            if (result.getCode().equals("1")){
                                                loadingDialog.dismiss();
                                                new AlertDialog.Builder(mContext)
                                                        .setMessage("上传成功！")
                                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                String url = result.getIconUrl();
                                                                Intent intent = new Intent();
                                                                intent.putExtra("imageUrls",url);
                                                                intent.putExtra("mileage",mileage);
                                                                setResult(1,intent);
                                                                finish();
                                                            }
                                                        })
                                                        .show();
                                            }else{
                                                loadingDialog.dismiss();
                                                // On a failure code the server's desc is toasted and
                                                // the user stays on the screen and can try again.
                                                toastUtil.setMessage(mContext,result.getDesc(), R.layout.custom_toast_layout,R.drawable.toast_radius, 0).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            super.onError(response);
                                            // A network failure only closes the dialog and logs
                                            // the body; no message is shown to the user.
                                            loadingDialog.dismiss();
                                            Log.e(TAG, "onError: " + response.body());
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the sequence without uploading.
                        loadingDialog.dismiss();
                    }
                }).launch();//启动压缩

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry picked items are handled; any other result code changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT_UP) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // When adding would exceed two, one entry is removed first: index 1 if the
                    // previous pick was also the front slot, otherwise index 0. Example: front A
                    // then back B gives [A, B]. Picking front C removes A (the last pick was
                    // back), giving [B, C]. Picking front D then removes C, giving [B, D].
                    if (selImageList.size() + images.size() > maxImgCount) {
                        selImageList.remove(lastSelectCode == REQUEST_CODE_SELECT_UP ? 1 : 0);
                    }
                    lastSelectCode = REQUEST_CODE_SELECT_UP;
                    selImageList.addAll(images);
                    // A single image goes to the slot just picked. With two images, index 1 is the
                    // newest, so it goes to the front view and index 0 to the back view.
                    if (selImageList.size() == 1){
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(img_Up);
                    }
                    if (selImageList.size()>1){
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(img_Back);

                        Glide.with(mContext).load(selImageList.get(1).path).centerCrop().into(img_Up);
                    }
                }
            }

            if (data != null && requestCode == REQUEST_CODE_SELECT_BACK) {
                ArrayList<ImageItem> images =  (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    // Mirror of the front branch: a repeated back pick replaces index 1, otherwise
                    // index 0 is removed.
                    if (selImageList.size() + images.size() > maxImgCount) {
                        selImageList.remove(lastSelectCode == REQUEST_CODE_SELECT_BACK ? 1 : 0);
                    }
                    lastSelectCode = REQUEST_CODE_SELECT_BACK;
                    selImageList.addAll(images);
                    if (selImageList.size() == 1){
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(img_Back);
                    }
                    // Here index 1 is the newest back image, so index 0 is drawn in the front
                    // view.
                    if (selImageList.size()>1){
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(img_Up);

                        Glide.with(mContext).load(selImageList.get(1).path).centerCrop().into(img_Back);
                    }
                }
            }
        }

    }


}
