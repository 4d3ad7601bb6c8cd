/*
 * Lets the user take or pick a single portrait photo, shows it with rounded corners, and on commit
 * compresses it with Luban and posts it to the upload server. When the reply code is "1", the
 * returned icon path is stored through UserInfoUtil and the screen finishes. Tapping the image
 * checks the camera permission and then shows a camera/album dialog. That dialog starts
 * NoCorpImageGridActivity, and onActivityResult puts the pick into selImageList, which the commit
 * button hands to upLoadIcon. isClicked blocks repeated commits while an attempt is running, and
 * the upload callbacks and the non-upload commit branches reset it. If an icon was uploaded
 * before, it is shown on open, and committing without a new pick just closes the screen.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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

/**
 * @path 驾校端陪练注册-上传头像
 */
public class DriverSchoolUploadIconActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DriverSchoolUploadIconActivity.class.getSimpleName();
    /**
     * Request code for the camera permission; onRequestPermissionsResult matches it.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Request code used when starting the picker; onActivityResult accepts picked items only under
     * this code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    private static final String POST_UPLOAD_IMG_URL = "http://upload.driverapp.example/uploadclientpic";

    private View status_bar_content;
    private ImageView img_Upload;
    private TextView tv_Tips;
    private Button btn_Commit;

    private Gson gson;
    private Context mContext;
    /**
     * Selection cap; the picker limit is this minus the current selection size, and the selection
     * is cleared first, so the limit is 1 - 0 = 1.
     */
    private int maxImgCount = 1;
    /**
     * Set when a commit starts and cleared when it ends, so a second tap during an upload does
     * nothing.
     */
    private boolean isClicked = false;
    ArrayList<ImageItem> imageItems = null;
    /**
     * The current pick; commit uploads only when it holds exactly one item.
     */
    private List<ImageItem> selImageList;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_upload_icon);
        initTitleBar();
        img_Upload = (ImageView) findViewById(R.id.upload_pic);
        tv_Tips = (TextView) findViewById(R.id.tips);
        btn_Commit = (Button) findViewById(R.id.commit);

        // CRLF splits the tips into two lines.
        tv_Tips.setText("1、人像要清晰\r\n2、要求免冠（不戴帽子）正面照片");

        //如果上传过，加载图片
        if (UserInfoUtil.getRegPLIconUrl(mContext) != null) {
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + UserInfoUtil.getRegPLIconUrl(mContext))
                    .transform(new GlideRoundTransform(mContext, 4))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Upload);
        }

        //添加监听
        img_Upload.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title.setText("上传头像");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_pic:
                //调用相机
                checkCameraPermission();
                break;
            case R.id.commit:
                //调用接口
                if (!isClicked) {
                    isClicked = true;
                    //如果未上传成功或选了新图片，上传，否则，结束本页面
                    if (UserInfoUtil.getRegPLIconUrl(mContext) == null || selImageList.size() == 1) {
                        if (selImageList.size() == 1) {
                            upLoadIcon(selImageList.get(0).path);
                        } else {
                            toastUtil.setMessage(mContext, "请选择图片上传", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            isClicked = false;
                        }
                    } else {
                        isClicked = false;
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * @method 拍照或相册选择弹框
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> list) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, list);
        // Shows the dialog only while the activity is not finishing, so no window is attached to a
        // closing activity; the dialog is returned either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: result" + requestCode);
        // A normal pick adds the returned items and displays the first one. The selection was
        // cleared before the picker was launched, so the first item is the new pick.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                //添加图片返回
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                //返回集合不为空时，Glide加载图片到ImageView
                if (imageItems != null) {
                    selImageList.addAll(imageItems);
                    Glide.with(mContext).load(selImageList.get(0).path)
                            .transform(new GlideRoundTransform(mContext, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_Upload);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            // Coming back from preview replaces the whole selection with the items the preview
            // returned.
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                Log.i(TAG, "onActivityResult: " + data.toString());
                if (imageItems != null) {
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            }
        }
    }

    /**
     * @method 上传图片
     */
    private void upLoadIcon(String imagePath) {
        File file = new File(imagePath);
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        // The dialog cannot be cancelled by the user and stays up until one of the compression or
        // upload callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在上传...");
        progressDialog.show();
        //压缩图片
        Luban.with(mContext)
                .load(file)
                .ignoreBy(100)//忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Compresses only non-empty paths that do not end in ".gif", checked
                        // case-insensitively, so "A.GIF" is excluded.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));

                    }
                })
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Multipart post: the compressed file goes under the field "school", with
                        // a text field "file" set to "school".
                        OkGo.<String>post(POST_UPLOAD_IMG_URL).tag(mContext)
                                .params("file", "school")
                                .params("school", file)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        progressDialog.dismiss();
                                        HBDriverResult hbResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        // Code "1" means success: show the server message, store
                                        // the returned icon path for later screens, and close. Any
                                        // other code shows the message and stays so the user can
                                        // retry.
                                        if (hbResult.getCode().equals("1")) {
                                            toastUtil.setMessage(mContext, hbResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                            UserInfoUtil.setRegPLIconUrl(mContext, hbResult.getIconUrl());
                                            finish();
                                        } else {
                                            toastUtil.setMessage(mContext, hbResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                        }
                                        // Reset after either outcome so commit works again.
                                        isClicked = false;
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        // A network failure only dismisses the progress dialog and
                                        // re-enables commit; no message is shown.
                                        super.onError(response);
                                        progressDialog.dismiss();
                                        isClicked = false;
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure ends the attempt the same way, without sending
                        // anything.
                        progressDialog.dismiss();
                        isClicked = false;
                    }
                }).launch();
    }

    /**
     * @method 检查权限
     */
    private void checkCameraPermission() {
        // If the permission is missing, the request's outcome arrives in
        // onRequestPermissionsResult, which opens the dialog when it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            //打开弹框
            showCameraDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty result array, as when the request is interrupted, is treated as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                //打开弹框
                showCameraDialog();
            } else {
                // Permission Denied
                ToastUtil toastUtil = new ToastUtil();
                toastUtil.setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCameraDialog() {
        // List order matters: index 0 opens the camera and index 1 the album, matching the
        // position checks in the listener.
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        SelectDialog.SelectDialogListener selectDialogListener = new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // The selection is cleared as soon as an option is tapped, so cancelling the
                // picker leaves nothing selected and commit then depends only on any stored icon.
                selImageList.clear();//每次添加之前清空之前图片
                if (postion == 0) {
                    //相机选择
                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                    intent.putExtra("TAKE", true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);

                } else if (postion == 1) {
                    //相册选择

                    ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                    Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            }
        };
        showDialog(selectDialogListener, list);
    }
}
