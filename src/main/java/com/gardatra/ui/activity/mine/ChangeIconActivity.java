/*
 * Shows the user's current profile picture and lets them replace it. The title-bar action label
 * acts as the state: while it reads "更换", a tap checks camera permission and offers camera or
 * album through MyImageGridActivity, limited to one image. When a picture comes back the label
 * becomes "上传", and the next tap uploads the first picked image with the phone number. On a
 * success code the returned icon path is saved in UserInfoUtil and the screen closes. Tapping the
 * picture after a pick opens the preview-and-delete screen, and deleting every image turns the
 * label back to "更换".
 */
package com.gardatra.ui.activity.mine;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChangeIconActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = ChangeIconActivity.class.getSimpleName();
    private Context mContext;
    private Gson gson;
    private View status_bar_content;
    private List<ImageItem> selImageList; //当前选择的所有图片
    /**
     * The picker's select limit is this minus the number already picked, e.g. 1 - 0 = 1 before the
     * first pick.
     */
    private int maxImgCount = 1;               //允许选择图片最大数

    private ImageView img_Icon;
    private TextView tv_Function;
    private LinearLayout ll_Function;

    /**
     * A relative path that initView prefixes with the image host. An empty value makes initView
     * load the bundled default icon instead.
     */
    private String icon_Url = "";

    /**
     * The upload is posted directly to this full URL, not built from UrlUtil's data host.
     */
    public static final String UPLOAD_ICON_URL = "http://upload.app.example/uploadmemberpic";

    /**
     * Matched in onRequestPermissionsResult to recognize the camera permission request.
     */
    private static final int REQUEST_CAMERA = 1;

    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Both request codes are checked together with the picker's result codes in onActivityResult
     * to tell a fresh pick from a return from preview.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
        // Read once here; initView uses it to choose between the remote picture and the bundled
        // icon.
        icon_Url = UserInfoUtil.getUserIconUrl(mContext);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_icon);
        setStatusBar(R.color.theme_blue);
        initTitleBar();
        img_Icon = findViewById(R.id.img_change_icon);
        img_Icon.setOnClickListener(this);
        // The placeholder and the error image are the same drawable, so a failed load looks the
        // same as one that is still loading.
        if (icon_Url.length() > 0) {
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + icon_Url)
                    .placeholder(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.watting_square)
                    .into(img_Icon);
        } else {
            Glide.with(mContext)
                    .load(R.drawable.icon)
                    .placeholder(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.watting_square)
                    .into(img_Icon);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        // These two are fields because onClick reads the label and onActivityResult changes it.
        ll_Function = findViewById(R.id.title_bar_ll_function);
        tv_Function = findViewById(R.id.title_bar_tv_function);
        ImageView img_Function = findViewById(R.id.title_bar_img_function);

        img_Function.setVisibility(View.GONE);
        ll_Function.setVisibility(View.VISIBLE);
        // Taps on the action button go to this activity's onClick.
        ll_Function.setOnClickListener(this);
        tv_Function.setText("更换");
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_title.setText("更换头像");
        tv_title.setTextSize(18.0f);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ChangeIconActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Reapplies the status-bar spacer rule from initTitleBar whenever the screen resumes.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_change_icon:
                // Before anything is picked, tapping the picture does nothing; after a pick it
                // opens the preview at the first image.
                if (selImageList.size() != 0) {
                    Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                    intent.putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, (Serializable) selImageList);
                    intent.putExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);
                    intent.putExtra(ImagePicker.EXTRA_FROM_ITEMS, true);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW);
                }
                break;
            case R.id.title_bar_ll_function:
                // The label text decides the action, so the setText calls in onActivityResult are
                // what switch the button between choosing and uploading.
                if (tv_Function.getText().equals("更换")) {
                    checkCameraPermission();
                }
                // Uploads only the first returned image, and only when the last picker or preview
                // result holds at least one item.
                if (tv_Function.getText().equals("上传") && imageItems != null && !imageItems.isEmpty()) {
                    upLoadIcon(imageItems.get(0).path);
                }
                break;
        }
    }

    private void upLoadIcon(String uri) {
        File iconFile = new File(uri);
        // Logs the file size in megabytes; for example 2097152 bytes logs 2.0.
        Log.i(TAG, "upLoadIcon: " + (double) iconFile.length() * 1.0 / (1024 * 1024));
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在上传...");
        // The dialog stays up until one of the two callbacks below dismisses it.
        progressDialog.show();
        OkGo.<String>post(UPLOAD_ICON_URL)
                .tag(mContext)
                .params("mp", UserInfoUtil.getUserPhoneNum(mContext))
                .params("icon", iconFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "onSuccess: " + response.body());
                        progressDialog.dismiss();
                        // A code of "1" means success: the server's icon path is stored so later
                        // reads through UserInfoUtil see the new picture, and the activity closes.
                        // Any other code shows the server's description and keeps the label at
                        // "上传", so the user can tap again to retry.
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        if (result.getCode().equals("1")) {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            UserInfoUtil.setUserIconUrl(mContext, result.getIconUrl());
                            finish();
                        } else {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                        // A network or HTTP failure also leaves the label at "上传" for another
                        // attempt.
                        toastUtil.setMessage(mContext, "上传失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The most recent list returned by either the picker or the preview. It stays null until the
     * first return, and onClick reads it for the upload.
     */
    ArrayList<ImageItem> imageItems = null;

    /**
     * Shows the dialog only while the activity is not finishing. The dialog is returned either
     * way.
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
     * The picker result code plus the request code select the branch. A fresh pick appends the
     * images and shows the first one. A return from preview replaces the selection with whatever
     * was not deleted.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                tv_Function.setText("上传");
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    // The pick is appended, so after one image selImageList has size 1 and the
                    // next select limit computes to 1 - 1 = 0.
                    selImageList.addAll(imageItems);
                    Glide.with(mContext).load(imageItems.get(0).path).centerCrop().into(img_Icon);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    // Cleared first so images deleted in the preview are also removed from the
                    // selection.
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                    if (!selImageList.isEmpty()) {
                        Glide.with(mContext).load(selImageList.get(0).path).centerCrop().into(img_Icon);
                    } else {
                        // With nothing left the picture keeps its last loaded image, but
                        // imageItems is now empty, so the upload check in onClick fails until a
                        // new pick.
                        tv_Function.setText("更换");
                    }
                }
            }
        }
    }

    /**
     * When permission is missing, the choice dialog is deferred to onRequestPermissionsResult.
     * Otherwise it opens straight away.
     */
    private void checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showCameraDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is handled the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else {
                new ToastUtil().setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showCameraDialog() {
        // The order of these labels must match the switch below: position 0 is camera and position
        // 1 is album.
        List<String> name = new ArrayList<>();
        name.add("拍照");
        name.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(ChangeIconActivity.this, MyImageGridActivity.class);
                        // The "TAKE" extra is set only for the camera choice; the album choice
                        // opens the same grid without it.
                        intent1.putExtra("TAKE", true);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(ChangeIconActivity.this, MyImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }

        }, name);
    }
}
