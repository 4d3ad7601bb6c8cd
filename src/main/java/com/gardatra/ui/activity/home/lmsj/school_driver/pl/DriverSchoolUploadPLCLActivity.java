/*
 * Lets a driver enter a practice car's gear type and model and attach one photo of the car, then
 * uploads the photo and keeps the URL the server returns. Gear type, model text and the stored
 * photo URL live in UserInfoUtil, so the screen restores them when reopened, and the model text is
 * saved on every keystroke. Tapping the photo checks camera permission, shows a camera or album
 * chooser and starts the picker, whose result fills selImageList. Commit validates the fields,
 * then compresses the photo with Luban and posts it with OkGo. The isClicked flag blocks a second
 * commit until validation or the upload resets it.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

/*
* 上传陪练车辆
* */
public class DriverSchoolUploadPLCLActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Endpoint that upLoadPhoto posts the compressed image to as a multipart form.
     */
    private static final String POST_UPLOAD_IMG_URL = "https://upload.driving-school.example/uploadclientpic";

    /**
     * Upper bound on photos. showCameraDialog passes maxImgCount minus the list size to the
     * picker, which is 1 - 0 = 1 because the list is cleared first.
     */
    private int maxImgCount = 1;
    /**
     * Request code for the camera permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 1;
    /**
     * Request code for the picker started from showCameraDialog; onActivityResult only accepts
     * selections that come back with it.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    /**
     * Request code checked when the picker returns from its preview with RESULT_CODE_BACK.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    private View status_bar_content;
    private Button btn_Commit;
    private ImageView img_Upload;
    private TextView tv_Car_Type_Chose;
    private TextView edt_Car_Type;
    private TextView tv_Tips;
    private Gson gson;
    /**
     * Photos picked in this session. Commit uploads only when this holds exactly one item; a photo
     * already on the server is tracked separately by the stored URL.
     */
    private List<ImageItem> selImageList;
    private Context mContext;
    /**
     * Guards against repeated commits. It is set on entry to the commit branch and cleared on each
     * validation failure, on the early finish, and in every upload success or error callback.
     */
    private boolean isClicked = false;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        selImageList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_upload_plcl);

        initTitleBar();

        tv_Car_Type_Chose = findViewById(R.id.reg_pl_car_type_chose);
        edt_Car_Type = findViewById(R.id.reg_pl_car_type);
        img_Upload = findViewById(R.id.upload_plcl);
        tv_Tips = findViewById(R.id.tips);
        btn_Commit = findViewById(R.id.commit);

        tv_Tips.setText("1、请保证人脸清晰，且全身在画面中。\r\n2、请将车门打开，手扶车身\r\n3、请使用当前接单车辆拍照，确保车牌清晰可见、不遮挡。");

        // A previously uploaded photo is shown from its stored relative path prefixed with the
        // image host. Otherwise the layout's default image stays.
        if (UserInfoUtil.getRegPLCLUrl(mContext) != null) {
            Glide.with(mContext).load(UrlUtil.getImgUrlHead() + UserInfoUtil.getRegPLCLUrl(mContext))
                    .transform(new GlideRoundTransform(mContext, 4))
                    .placeholder(R.drawable.clzp)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_Upload);
        }

        img_Upload.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);

        // Restores the saved gear choice in normal text colour. With none saved, it shows the
        // placeholder in hint colour, which showChooseDialog treats as position 0.
        if(UserInfoUtil.getRegPLCarTypeChose(mContext)!=null) {
            tv_Car_Type_Chose.setText(UserInfoUtil.getRegPLCarTypeChose(mContext));
            tv_Car_Type_Chose.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }else {
            tv_Car_Type_Chose.setText("请选择");
            tv_Car_Type_Chose.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if(UserInfoUtil.getRegPLCarType(mContext)!=null) {
            edt_Car_Type.setText(UserInfoUtil.getRegPLCarType(mContext));
        }

        edt_Car_Type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each change is written straight to UserInfoUtil, so the commit check reads the
                // stored value rather than the view.
                UserInfoUtil.setRegPLCarType(mContext,s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_Car_Type_Chose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showChooseDialog();

            }
        });

    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar spacer is shown only on KitKat and hidden on later versions. Earlier
        // versions leave its layout visibility untouched.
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

        tvTitle.setText("上传陪练车辆");

        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Uses the decor view's token so the keyboard is hidden whichever field has focus,
                // before the screen finishes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                DriverSchoolUploadPLCLActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same spacer visibility rule as initTitleBar each time the screen returns
        // to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void showChooseDialog(){
        // Preselects the dialog row from the current label: "自动挡" gives 1, while "手动挡" or the
        // "请选择" placeholder gives 0.
        int chosePos = "自动挡".equals(tv_Car_Type_Chose.getText().toString()) ? 1 : 0;
        final String[] items = {"手动挡","自动挡"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Picking a row updates both the label and the stored choice, which the commit check
        // reads, then closes the dialog.
        AlertDialog mDialog = builder.setSingleChoiceItems(items, chosePos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which==0){
                    tv_Car_Type_Chose.setText("手动挡");

                    UserInfoUtil.setRegPLCarTypeChose(mContext,"手动挡");
                }else{
                    tv_Car_Type_Chose.setText("自动挡");

                    UserInfoUtil.setRegPLCarTypeChose(mContext,"自动挡");
                }
                dialog.dismiss();
            }
        }).create();
        mDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:

                if(!isClicked){
                    isClicked = true;

                    // Checks run in order: gear type stored, then model text non-empty, then
                    // photo. The first failure shows its toast and re-enables commit.
                    if(UserInfoUtil.getRegPLCarTypeChose(mContext)!=null){
                        if(!TextUtils.isEmpty(UserInfoUtil.getRegPLCarType(mContext))) {
                            // An upload happens when no photo URL is stored yet or a new photo
                            // was picked. Otherwise pressing commit just closes the screen.
                            if(UserInfoUtil.getRegPLCLUrl(mContext)==null || selImageList.size() == 1){
                                // Reached when a new photo is picked or no URL is stored yet. With
                                // no URL and nothing picked, the user is told to pick a photo
                                // first.
                                if (selImageList.size() == 1) {
                                    upLoadPhoto(selImageList.get(0).path);
                                } else {
                                    isClicked = false;
                                    toastUtil.setMessage(mContext,"请选择图片上传",R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                isClicked = false;
                                DriverSchoolUploadPLCLActivity.this.finish();
                            }
                        }else {
                            isClicked = false;
                            toastUtil.setMessage(mContext,"请输入陪练车型",R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        isClicked = false;
                        toastUtil.setMessage(mContext,"请选择车辆类型",R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.upload_plcl:
                // Tapping the photo area starts the permission check that leads to the source
                // chooser.
                checkCameraPermission();
                break;
        }
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle,
                listener, names);
        // Skips show() when the activity is finishing, so no window is attached to a closing
        // activity. The dialog is returned either way.
        if(!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Last list returned by the picker, kept as a field and overwritten on each result.
     */
    ArrayList<ImageItem> imageItems = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_ITEMS means the grid returned selections. The list was cleared in
        // showCameraDialog, so after addAll it holds just this batch, and its first item is
        // previewed.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageItems != null) {
                    selImageList.addAll(imageItems);

                    Glide.with(mContext).load(selImageList.get(0).path)
                            .transform(new GlideRoundTransform(mContext, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_Upload);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                // A return from preview replaces the whole selection with the items the preview
                // sent back.
                imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
                if (imageItems != null) {
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            }
        }
    }

    private void upLoadPhoto(String filePath) {
        File file = new File(filePath);
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在上传...");
        progressDialog.show();
        // The progress dialog cannot be dismissed by the user during compression and upload. Each
        // callback below dismisses it.
        progressDialog.setCancelable(false);
        //压缩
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
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Sends a form field "file" with value "school" and the compressed image
                        // under the "school" key. The request is tagged with the context so OkGo
                        // requests can be cancelled by that tag.
                        OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                .tag(mContext)
                                .params("file", "school")
                                .params("school", file)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        progressDialog.dismiss();
                                        // The body is parsed as HBDriverResult. On code "1" the
                                        // returned icon URL is stored for the next visit and the
                                        // screen closes; any other code shows the server's message
                                        // and stays.
                                        HBDriverResult driverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                        if (driverResult.getCode().equals("1")) {

                                            toastUtil.setMessage(mContext,driverResult.getDesc(),R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                            UserInfoUtil.setRegPLCLUrl(mContext, driverResult.getIconUrl());
                                            DriverSchoolUploadPLCLActivity.this.finish();
                                        } else {
                                            toastUtil.setMessage(mContext,driverResult.getDesc(),R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                        }
                                        // Reset only after the response is handled, so commit
                                        // stays blocked while the request is in flight.
                                        isClicked = false;
                                    }

                                    @Override
                                    public void onError(Response<String> response) {
                                        super.onError(response);
                                        // A network failure gets the same cleanup as a compression
                                        // failure: the dialog closes, commit is re-enabled and a
                                        // retry toast is shown.
                                        progressDialog.dismiss();
                                        isClicked = false;
                                        toastUtil.setMessage(mContext,"上传失败，请重试",R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Compression failed, so no request is sent. The dialog closes and commit
                        // is re-enabled.
                        progressDialog.dismiss();
                        isClicked = false;
                        toastUtil.setMessage(mContext,"上传失败，请重试",R.layout.custom_toast_layout, R.drawable.toast_radius,Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    private void checkCameraPermission() {
        // Without camera permission, the system prompt is shown and the chooser waits for
        // onRequestPermissionsResult. With permission, the chooser opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else {
            showCameraDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA) {
            // An empty grant array means the request was interrupted, and it is handled as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCameraDialog();
            } else {
                ToastUtil toastUtil1 = new ToastUtil();
                toastUtil1.setMessage(mContext, "未开启拍照权限,请手动到设置去开启权限", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

    //车辆图片选择
    private void showCameraDialog() {
        List<String> names = new ArrayList<>();
        names.add("拍照");
        names.add("相册");
        SelectDialog.SelectDialogListener listener = new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing before either choice drops any earlier pick, so the picker limit below
                // is always maxImgCount. A cancelled pick leaves the list empty.
                selImageList.clear();
                switch (position) {
                    case 0: // 直接调起相机
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent = new Intent(mContext, NoCorpImageGridActivity.class);
                        // Only the camera option passes the "TAKE" extra. Both options return
                        // through REQUEST_CODE_SELECT.
                        intent.putExtra("TAKE", true);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        //打开选择,本次允许选择的数量
                        ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                        Intent intent1 = new Intent(mContext, NoCorpImageGridActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                    default:
                        break;
                }
            }
        };
        // The returned dialog is not kept; the listener handles the chosen row.
        showDialog(listener, names);
    }

}
