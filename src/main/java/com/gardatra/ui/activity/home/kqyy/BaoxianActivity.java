/*
 * Collects a name, an 11-digit phone number and two photos, then sends them as an insurance
 * request in two chained calls. Tapping either photo slot checks the camera permission and opens a
 * camera/album dialog; choosing an option records the slot in type and clears that slot's list,
 * and onActivityResult fills the list from the picker and shows the image. On submit, validate
 * must pass before uploadImages sends both photos in one multipart POST. The returned data string
 * is kept in imgUrl, and only then does submitInsurance send the form fields with it and finish on
 * success. The two image lists, type and imgUrl are the state these steps share.
 */
package com.gardatra.ui.activity.home.kqyy;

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
import com.gardatra.control.util.UserInfoUtil;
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

/**
 * Handles the photo, close and submit clicks in onClick; the back button alone has its own
 * listener.
 */
public class BaoxianActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_Title_Top;
    private ImageView xingcheben_img_left;
    private ImageView xingcheben_img_close_left;

    private ImageView xingcheben_img_right;
    private ImageView xingcheben_img_close_right;

    private Button tijiaobaoxian;
    private EditText et_phone;
    private EditText et_user;


    /**
     * Left slot's picks; only index 0 is shown and uploaded.
     */
    private List<ImageItem> selImageList; //当前选择的图片

    /**
     * Right slot's picks, handled the same way as selImageList.
     */
    private List<ImageItem> selImageList_right; //当前选择的图片


    private int maxImgCount = 1;               //允许选择图片最大数
    /**
     * Request code for every picker launch; onActivityResult accepts picked items only with this
     * code.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Matched by onActivityResult's preview-return branch.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Request code for the camera permission prompt raised in checkCameraPermission.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Both paths are appended to UrlUtil.getHuoDongUrlHead() when each request is built.
     */
    private static final String UPLOAD_IMG_URL="/upload/multipartUpload";
    private static final String ADD_BAOXIAN="/api/insurance/add";






    @Override
    protected void initData() {
        selImageList =new ArrayList<ImageItem>();
        selImageList_right =new ArrayList<ImageItem>();

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_baoxian);

        RelativeLayout bar=(RelativeLayout) findViewById(R.id.bar);



        LinearLayout ll_location = (LinearLayout) this.findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) this.findViewById(R.id.title_bar_ll_back);
        tv_Title_Top= (TextView) this.findViewById(R.id.title_bar_tv_title);
         ll_location.setVisibility(View.GONE);
        tv_Title_Top.setText("保险服务");
        xingcheben_img_left= (ImageView) findViewById(R.id.xingcheben_img_left);
        xingcheben_img_close_left= (ImageView) findViewById(R.id.xingcheben_img_close_left);
        xingcheben_img_right= (ImageView) findViewById(R.id.xingcheben_img_right);
        xingcheben_img_close_right= (ImageView) findViewById(R.id.xingcheben_img_close_right);
        tijiaobaoxian= (Button) findViewById(R.id.tijiaobaoxian);
        et_user= (EditText) findViewById(R.id.et_user);
        // et_phone is bound to the view with id et_pass.
        et_phone= (EditText) findViewById(R.id.et_pass);




        xingcheben_img_left.setOnClickListener(this);
        xingcheben_img_close_left.setOnClickListener(this);
        xingcheben_img_right.setOnClickListener(this);
        xingcheben_img_close_right.setOnClickListener(this);
        tijiaobaoxian.setOnClickListener(this);

        ll_back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                BaoxianActivity.this.finish();
            }
        });
    }

    private void uploadImages(){
        // Left photo goes first, then right; after validate both lists are non-empty, so two files
        // are sent under the one "files" key.
        List<File>files=new ArrayList<>();
        if (selImageList.size()!=0){
            files.add(new File(selImageList.get(0).path));
        }

        if (selImageList_right.size()!=0){
            files.add(new File(selImageList_right.get(0).path));
        }

        OkGo.<String>post(UrlUtil.getHuoDongUrlHead()+UPLOAD_IMG_URL)
                .addFileParams("files",files)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson=new Gson();
                        UpAllPhotoBean upAllPhotoBean=gson.fromJson(response.body(),UpAllPhotoBean.class);
                        // The upload counts as done only when data is a non-empty string; that
                        // string becomes the drive parameter of the second call.
                        if (upAllPhotoBean!=null && upAllPhotoBean.getData()!=null && !upAllPhotoBean.getData().equals("")){
                              imgUrl=upAllPhotoBean.getData();
                              // The form is sent only from here, so a failed upload never submits
                              // it.
                              submitInsurance();
                        }else {
                            Toast.makeText(BaoxianActivity.this,"上传图片失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Set by the upload callback just before submitInsurance reads it.
     */
    private  String imgUrl="";
    private void submitInsurance(){
        // uid comes from UserInfoUtil.getMemberId, and all four fields go as query parameters of a
        // GET.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead()+ADD_BAOXIAN)
                .params("uid",UserInfoUtil.getMemberId(this))
                .params("name",et_user.getText().toString().trim())
                .params("phone",et_phone.getText().toString().trim())
                .params("drive",imgUrl)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson=new Gson();
                        SuccessBean successBean=gson.fromJson(response.body(),SuccessBean.class);
                        // The server's msg is shown either way; only success closes the screen.
                        if (successBean.isSuccess()){
                            Toast.makeText(BaoxianActivity.this,successBean.getMsg(),Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(BaoxianActivity.this,successBean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xingcheben_img_left:
                // 0 and 1 name the left and right slots in showCameraDialog and onActivityResult.
                checkCameraPermission(0);
                break;
            case R.id.xingcheben_img_right:
                checkCameraPermission(1);
                break;
                case R.id.xingcheben_img_close_left:
                // Clearing the list empties the slot for validate and uploadImages, and the
                // placeholder drawable gives the view back its empty look.
                selImageList.clear();
                xingcheben_img_left.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                break;
            case R.id.xingcheben_img_close_right:
                selImageList_right.clear();
                xingcheben_img_right.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                break;
            case R.id.tijiaobaoxian:
                // Nothing is uploaded unless every field and both photos pass.
                if (validate()){
                    uploadImages();
                }
                break;

        }
    }


    public Boolean validate(){
        // Checks run in order and stop at the first failure, so only one toast shows; e.g. a
        // 10-character phone passes the empty check and stops at the 11-length check.
        if (et_user.getText().length()==0){
            Toast.makeText(this,"请填写用户名",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_phone.getText().toString().length()==0){
            Toast.makeText(this,"请填写手机号",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_phone.getText().length()!=11){
            Toast.makeText(this,"请填写11位手机号",Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selImageList.size()==0){
            Toast.makeText(this,"请上传行车本照片",Toast.LENGTH_SHORT).show();
            return false;
        }
        // Both photo slots use the same message.
        if (selImageList_right.size()==0){
            Toast.makeText(this,"请上传行车本照片",Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void checkCameraPermission(int code) {
        // When the permission is missing only the system prompt appears; the dialog does not open
        // on this tap, so the user taps the slot again after granting.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                ) {
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.CAMERA}
                    , REQUEST_CAMERA);
        } else {
            showCameraDialog(code);
        }
    }

    private void showCameraDialog(final int code) {
        List<String> items=new ArrayList<>();
        items.add("拍照");
        items.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slot is cleared and type set only when an option is chosen, so dismissing
                // the dialog keeps the old photo.
                if (code==0){
                    selImageList.clear();
                    type=0;
                }else {
                    selImageList_right.clear();
                    type=1;
                }
                switch (position) {
                    case 0: // 直接调起相机
                        // Caps the picker at one selection for the slot.
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(BaoxianActivity.this, NoCorpImageGridActivity.class);
                        // Only the camera option passes the TAKE extra; the album option starts
                        // the same activity without it.
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent albumIntent = new Intent(BaoxianActivity.this, NoCorpImageGridActivity.class);
                        startActivityForResult(albumIntent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        },items);
    }


    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // The dialog is not shown on a finishing activity but is returned either way.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    /**
     * 0 for the left slot, 1 for the right; set by the dialog and read when the picker returns.
     */
    int type=0;
    ArrayList<ImageItem> images = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked items arrive with RESULT_CODE_ITEMS; the slot was cleared in the dialog, so after
        // addAll index 0 is the new pick, loaded into that slot's view through
        // GlideRoundTransform.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null){
                    if (type==0){
                        selImageList.addAll(images);
                        Glide.with(this).load(selImageList.get(0).path)
                                .transform(new GlideRoundTransform(this,4))
                               .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(xingcheben_img_left);
                    }else {
                        // Right slot mirrors the left one.
                        selImageList_right.addAll(images);
                        Glide.with(this).load(selImageList_right.get(0).path)
                                .transform(new GlideRoundTransform(this,4))
                               .diskCacheStrategy(DiskCacheStrategy.ALL)
                               .into(xingcheben_img_right);
                    }
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A preview return replaces the slot's list with the returned items but does not
                // reload its ImageView.
                if (type==0){
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null){
                        selImageList.clear();
                        selImageList.addAll(images);
                    }
                }else {
                    images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                    if (images != null){
                        selImageList_right.clear();
                        selImageList_right.addAll(images);
                    }
                }

            }
        }
    }
}
