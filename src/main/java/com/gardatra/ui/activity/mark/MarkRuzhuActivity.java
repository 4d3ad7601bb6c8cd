/*
 * A merchant sign-up form that collects a name, phone, store name, address, business type and one
 * photo. Tapping the photo view checks camera permission and offers camera or album through an
 * image picker limited to one image. onActivityResult stores the pick in selImageList and previews
 * it. Submitting runs validate, then updateImg uploads the first picked image as multipart. Only a
 * non-empty upload reply makes load send the text fields plus the returned image address. A
 * success reply shows the server message and finishes the activity.
 */
package com.gardatra.ui.activity.mark;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.GlideRoundTransform;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.ui.activity.home.kqyy.model.SuccessBean;
import com.gardatra.ui.activity.home.kqyy.model.UpAllPhotoBean;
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
import java.util.List;

public class MarkRuzhuActivity extends BaseActivity {
    /**
     * Holds the raw item list from the latest picker result, before it is copied into
     * selImageList.
     */
    ArrayList<ImageItem> imageItems = null;
    /**
     * Both picker launches use REQUEST_CODE_SELECT, and it is the only request code
     * onActivityResult handles.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Sent with the camera permission request in checkCameraPermission.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final String UPDATE_IMG = "/upload/multipartUpload";
    private List<ImageItem> selImageList; //当前选中的图片集合
    /**
     * Empty until updateImg gets a non-empty reply. load sends it as the "images" parameter.
     */
    private String imgUrl = "";

    private EditText et_user;
    private EditText et_phone;
    private EditText et_mark_name;
    private EditText et_mark_adress;
    private EditText et_mark_type;
    private ImageView img_mark_yingyeimg;
    private Button mark_tijiaobaodan;

    private TextView tv_Title_Top;

    public static final String RUZHUMARK = "/api/merchants/add";

    @Override
    protected void initData() {
        selImageList = new ArrayList<ImageItem>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_ruzhu);
        RelativeLayout bar = (RelativeLayout)findViewById(R.id.bar);
        LinearLayout layoutLocation = findViewById(R.id.title_bar_ll_location);
        layoutLocation.setVisibility(View.GONE);
        LinearLayout layoutBack = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("商家入驻");

        et_user = findViewById(R.id.et_user);
        // The phone field is bound to the view R.id.et_pass.
        et_phone = findViewById(R.id.et_pass);
        et_mark_name = findViewById(R.id.et_mark_name);
        et_mark_adress = findViewById(R.id.et_mark_adress);
        et_mark_type = findViewById(R.id.et_mark_type);
        img_mark_yingyeimg = findViewById(R.id.img_mark_yingyeimg);
        mark_tijiaobaodan = findViewById(R.id.mark_tijiaobaodan);

        img_mark_yingyeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCameraPermission(0);
            }
        });

        mark_tijiaobaodan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Upload and form submission start only after every check in validate passes.
                if (validate()) {
                    updateImg();
                }
            }
        });
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void updateImg() {
        List<File> fileList = new ArrayList();
        // Only the first picked image is uploaded. When reached through submit, validate has
        // already ensured at least one exists.
        if (selImageList.size() != 0) {
            ImageItem imageItem = selImageList.get(0);
            fileList.add(new File(imageItem.path));
        }
        OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + UPDATE_IMG)
                .addFileParams("files", fileList)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        UpAllPhotoBean upAllPhotoBean = new Gson().fromJson(response.body(), UpAllPhotoBean.class);
                        // A null or empty data value counts as a failed upload, and load is not
                        // called, so the form is never sent without an image address.
                        if (upAllPhotoBean.getData() != null && !upAllPhotoBean.getData().equals("")) {
                            imgUrl = upAllPhotoBean.getData();
                            // load runs from inside the upload callback so that imgUrl already
                            // holds the uploaded address when the form is sent.
                            load();

                        } else {
                            Toast.makeText(MarkRuzhuActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void load() {
        // Every field is sent as a trimmed query parameter on a GET request.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + RUZHUMARK)
                .params("name", et_user.getText().toString().trim())
                .params("phone", et_phone.getText().toString().trim())
                .params("storeName", et_mark_name.getText().toString().trim())
                .params("address", et_mark_adress.getText().toString().trim())
                .params("sign", et_mark_type.getText().toString().trim())
                .params("images", imgUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SuccessBean successBean = new Gson().fromJson(response.body(), SuccessBean.class);
                        // The server's msg is shown in both cases, and only a success reply closes
                        // the form.
                        if (successBean.isSuccess() == true) {
                            Toast.makeText(MarkRuzhuActivity.this, successBean.getMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(MarkRuzhuActivity.this, successBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    //判断表单是否可以提交
    public Boolean validate() {
        // Checks run in order and stop at the first failure with its own toast. For example, a
        // 10-digit phone passes the empty check and fails the 11-digit check.
        if (et_user.getText().length() == 0) {
            Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_phone.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_phone.getText().length() != 11) {
            Toast.makeText(this, "请填写11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_mark_name.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写店铺名称", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_mark_adress.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写地址", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_mark_type.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写主营类型", Toast.LENGTH_SHORT).show();
            return false;
        } else if (selImageList.size() == 0 ) {
            Toast.makeText(this, "请填写营业执照照片", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    //点击拍照
    private void checkCameraPermission(int source) {
        // When permission is missing, this branch only requests it and shows no dialog. The
        // chooser appears only when permission is already granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showCameraDialog();
        }
    }

    private void showCameraDialog() {
        // The list order matters: position 0 (camera) and 1 (album) are the cases in the switch
        // below.
        List<String> options = new ArrayList<>();
        options.add("拍照");
        options.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        //拍照
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intentC = new Intent(MarkRuzhuActivity.this, NoCorpImageGridActivity.class);
                        // The camera option differs from the album option only by this "TAKE"
                        // extra.
                        intentC.putExtra("TAKE", true);
                        startActivityForResult(intentC, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        //相册
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(MarkRuzhuActivity.this, NoCorpImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        }, options);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is not shown while the activity is finishing, but it is returned either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //如果activity执行成功
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {

            if (requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // The old selection is cleared only when the new result has items, so an empty
                // result keeps the previous photo. addAll of an empty list then adds nothing.
                if (imageItems.size() != 0) {
                    selImageList.clear();
                }
                selImageList.addAll(imageItems);
                if (selImageList.size() != 0) {
                    // Previews the first image with corners rounded by GlideRoundTransform (radius
                    // 4) and caches it on disk.
                    Glide.with(this).load(selImageList.get(0).path).transform(new GlideRoundTransform(this, 4)).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_mark_yingyeimg);
                }

            }

        }
    }

}
