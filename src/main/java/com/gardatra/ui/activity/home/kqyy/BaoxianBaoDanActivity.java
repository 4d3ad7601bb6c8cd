/*
 * Shows an insurance form for one record: it is prefilled from the server, the user edits name,
 * phone and address and fills four photo slots, then submits. initView starts getchexiandetails,
 * whose comma-separated drive and card values fill slots img1/img2 and img3/img4 in slotUrls.
 * Tapping a slot goes through checkCameraPermission and showCameraDialog, which store the slot
 * number in type so onActivityResult can route the picked image into that slot's list. On submit,
 * validate runs first, then uploadImages sends only newly picked files and maps the returned URLs
 * back to slots before sendchexian sends the whole form.
 */
package com.gardatra.ui.activity.home.kqyy;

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
import com.gardatra.ui.activity.home.kqyy.model.BaoXianDetailsBean;
import com.gardatra.ui.activity.home.kqyy.model.SuccessBean;
import com.gardatra.ui.activity.home.kqyy.model.UpAllPhotoBean;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaoxianBaoDanActivity extends BaseActivity implements View.OnClickListener {
    //确认投保
    private Button queren_toubao;
    private TextView tv_Title_Top;
    private ImageView xingcheben_img_left, xingcheben_img_close_left;
    private ImageView xingcheben_img_left_bottom, xingcheben_img_close_left_bottom;
    private ImageView xingcheben_img_right, xingcheben_img_close_right;
    private ImageView xingcheben_img_right_bottom, xingcheben_img_close_right_bottom;
    private EditText et_adress, et_phone, et_user;
    /**
     * Server URL for each photo slot, keyed img1 to img4, where "" means the slot has no known
     * URL. sendchexian joins img1 and img2 into the drive field and img3 and img4 into the card
     * field. The close buttons reset an entry to "", and uploadImages reads all four to decide
     * between submitting and prompting.
     */
    HashMap<String, String> slotUrls = new HashMap<>();
    /**
     * Replaced by the data from a successful getchexiandetails response. Its name, phone and
     * address only fill the text fields; later edits are read from the fields, not from this
     * object.
     */
    private BaoXianDetailsBean.DataBean bean = new BaoXianDetailsBean.DataBean();


    /**
     * The four lists map to slots in this order: selImageList is img1 (top left),
     * selImageList_right is img2 (top right), selImageList_bottom is img3 (bottom left) and
     * selImageList_right_bottom is img4 (bottom right). A non-empty list means a local file that
     * uploadImages must send; only index 0 is ever read.
     */
    private List<ImageItem> selImageList; //当前选中的图片集合
    private List<ImageItem> selImageList_right; //当前选中的图片集合
    private List<ImageItem> selImageList_right_bottom; //当前选中的图片集合
    private List<ImageItem> selImageList_bottom; //当前选中的图片集合

    /**
     * Request code passed with the runtime CAMERA permission request in checkCameraPermission.
     */
    private final static int REQUEST_CAMERA = 1;

    /**
     * Used only on the album path of showCameraDialog; the camera path sets its limit to 1
     * directly.
     */
    private int maxImgCount = 1; //允许选择图片最大数
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Slot 0 to 3 that the picker was last opened for. showCameraDialog sets it before starting
     * the picker, and onActivityResult reads it to pick the list and view that receive the result.
     */
    int type = 0;
    /**
     * Record id from the launching Intent, 0 when the extra is absent; sent with both the info
     * request and the update request.
     */
    int id = 0;
    /**
     * Paths appended to UrlUtil.getHuoDongUrlHead(): update receives the finished form,
     * multipartUpload takes the photo files and returns their URLs, info returns the record to
     * edit.
     */
    private static final String UPDASTEDETAILS = "/api/insurance/update";
    private static final String UPLOAD_IMG_URL = "/upload/multipartUpload";
    private static final String GETXIANGQING = "/api/insurance/info";

    private String imgUrl1 = "";
    private String imgUrl2 = "";
    /**
     * Set by uploadImages for each slot that sends a new file, so the returned URLs can be matched
     * back to their slots.
     */
    private boolean slot1Picked = false;
    private boolean slot2Picked = false;
    private boolean slot3Picked = false;
    private boolean slot4Picked = false;

    @Override
    protected void initData() {
        this.id = getIntent().getIntExtra("id", 0);
        this.selImageList = new ArrayList<>();
        this.selImageList_right = new ArrayList<>();
        this.selImageList_right_bottom = new ArrayList<>();
        this.selImageList_bottom = new ArrayList<>();
        // Every key starts as "" so later slotUrls.get(...).equals("") calls never hit a null; drop
        // these and uploadImages throws on first use.
        this.slotUrls.put("img1", "");
        this.slotUrls.put("img2", "");
        this.slotUrls.put("img3", "");
        this.slotUrls.put("img4", "");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_baoxianbaodan);
        RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.bar);
        ((LinearLayout) findViewById(R.id.title_bar_ll_location)).setVisibility(View.GONE);
        LinearLayout backLayout = findViewById(R.id.title_bar_ll_back);
        this.tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        this.tv_Title_Top.setText("保险保单");
        this.xingcheben_img_left = (ImageView) findViewById(R.id.xingcheben_img_left);
        this.xingcheben_img_close_left = (ImageView) findViewById(R.id.xingcheben_img_close_left);
        this.xingcheben_img_right = (ImageView) findViewById(R.id.xingcheben_img_right);
        this.xingcheben_img_close_right = (ImageView) findViewById(R.id.xingcheben_img_close_right);

        this.xingcheben_img_left_bottom = (ImageView) findViewById(R.id.xingcheben_img_left_bottom);
        this.xingcheben_img_close_left_bottom = (ImageView) findViewById(R.id.xingcheben_img_close_left_bottom);
        this.xingcheben_img_right_bottom = (ImageView) findViewById(R.id.xingcheben_img_right_bottom);
        this.xingcheben_img_close_right_bottom = (ImageView) findViewById(R.id.xingcheben_img_close_right_bottom);


        this.et_user = (EditText) findViewById(R.id.et_user);
        // et_phone is bound to R.id.et_pass; validate and sendchexian both treat its text as the
        // phone number.
        this.et_phone = (EditText) findViewById(R.id.et_pass);
        this.et_adress = (EditText) findViewById(R.id.et_adress);
        this.queren_toubao = (Button) findViewById(R.id.queren_toubao);
        this.queren_toubao.setOnClickListener(this);

        this.xingcheben_img_left.setOnClickListener(this);
        this.xingcheben_img_close_left.setOnClickListener(this);
        this.xingcheben_img_right.setOnClickListener(this);
        this.xingcheben_img_close_right.setOnClickListener(this);

        this.xingcheben_img_left_bottom.setOnClickListener(this);
        this.xingcheben_img_close_left_bottom.setOnClickListener(this);
        this.xingcheben_img_right_bottom.setOnClickListener(this);
        this.xingcheben_img_close_right_bottom.setOnClickListener(this);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                BaoxianBaoDanActivity.this.finish();
            }
        });

        // Runs after every view above is bound, because the response callback writes into the
        // three text fields and the four image views.
        getchexiandetails();

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The submit button validates and then uploads; every other handled id is a slot's photo
        // button or its close button.
        if (viewId != R.id.queren_toubao) {
            switch (viewId) {
                // A close button resets its slot on both sides. Emptying the list stops
                // uploadImages from sending the old file, and setting the URL to "" makes submit
                // report the slot as missing until a new image is picked.
                case R.id.xingcheben_img_close_left: //删除图片
                    selImageList.clear();
                    slotUrls.put("img1", "");
                    xingcheben_img_left.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                    break;

                case R.id.xingcheben_img_close_right: //删除图片
                    selImageList_right.clear();
                    slotUrls.put("img2", "");
                    xingcheben_img_right.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                    break;

                case R.id.xingcheben_img_close_left_bottom: //删除图片
                    selImageList_bottom.clear();
                    slotUrls.put("img3", "");
                    xingcheben_img_left_bottom.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                    break;

                case R.id.xingcheben_img_close_right_bottom: //删除图片
                    selImageList_right_bottom.clear();
                    slotUrls.put("img4", "");
                    xingcheben_img_right_bottom.setImageResource(R.drawable.xingcheben_zhaoxiang_black);
                    break;

                // Photo buttons pass their slot number, 0 to 3, which becomes type once a dialog
                // item is chosen.
                case R.id.xingcheben_img_left: //拍照
                    checkCameraPermission(0);
                    break;

                case R.id.xingcheben_img_right: //拍照
                    checkCameraPermission(1);
                    break;

                case R.id.xingcheben_img_left_bottom: //拍照
                    checkCameraPermission(2);
                    break;

                case R.id.xingcheben_img_right_bottom: //拍照
                    checkCameraPermission(3);
                    break;
                default:
                    break;
            }
        } else if (validate()) {
            uploadImages(); //完善投保信息
        }
    }

    /**
     * When CAMERA is not yet granted, this only requests it with REQUEST_CAMERA and returns
     * without opening the dialog; the slot code is not stored anywhere in that case.
     */
    private void checkCameraPermission(int code) {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, REQUEST_CAMERA);
        } else {
            showCameraDialog(code);
        }
    }

    /**
     * Dialog item 0 takes a photo, item 1 picks from the album; either way the result comes back
     * with request code REQUEST_CODE_SELECT.
     */
    private void showCameraDialog(final int code) {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The slot's list is emptied and type is set as soon as an item is tapped, before
                // any picker result exists. onActivityResult appends to the list, so emptying it
                // here keeps at most one image per slot.
                if (code == 0) {
                    selImageList.clear();
                    type = 0;
                } else if (code == 1) {
                    selImageList_right.clear();
                    type = 1;
                } else if (code == 2) {
                    selImageList_bottom.clear();
                    type = 2;
                } else if (code == 3) {
                    selImageList_right_bottom.clear();
                    type = 3;
                }
                // Position 1 opens the album; positions other than 0 and 1 open nothing.
                if (position != 0) {
                    if (position == 1) {
                        ImagePicker.getInstance().setSelectLimit(BaoxianBaoDanActivity.this.maxImgCount);
                        Intent intent1 = new Intent(BaoxianBaoDanActivity.this, NoCorpImageGridActivity.class);
                        BaoxianBaoDanActivity.this.startActivityForResult(intent1, REQUEST_CODE_SELECT);
                    }
                } else {
                    // Camera path: the select limit is fixed at 1 and the "TAKE" extra is added to
                    // the same grid activity the album path uses.
                    ImagePicker.getInstance().setSelectLimit(1);
                    Intent intent = new Intent(BaoxianBaoDanActivity.this, NoCorpImageGridActivity.class);
                    intent.putExtra("TAKE", true);
                    BaoxianBaoDanActivity.this.startActivityForResult(intent, REQUEST_CODE_SELECT);
                }
            }
        }, list);
    }

    /**
     * The dialog is built and returned even while the activity is finishing, but it is shown only
     * when it is not.
     */
    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        if (!isFinishing()) {
            dialog.show();
        }
        return dialog;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with ImagePicker.RESULT_CODE_ITEMS, so that is the result
        // code tested here instead of RESULT_OK.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // Passes only when data exists, the request code is REQUEST_CODE_SELECT and the item
            // list is non-null; the assignment inside the condition stores that list in the
            // imageItems field used below.
            if (!(data == null || requestCode != REQUEST_CODE_SELECT || (imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)) == null)) {
                //设置图片
                if (type == 0) {
                    // Appending to the list emptied in showCameraDialog leaves the new pick at
                    // index 0, which is the image shown here and the file uploadImages sends.
                    // slotUrls is not touched until the upload returns.
                    selImageList.addAll(imageItems);
                    Glide.with(this)
                            .load(selImageList.get(0).path)
                            .transform(new GlideRoundTransform(this, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(xingcheben_img_left);
                } else if (type == 1) {
                    selImageList_right.addAll(imageItems);
                    Glide.with(this)
                            .load(selImageList_right.get(0).path)
                            .transform(new GlideRoundTransform(this, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(xingcheben_img_right);
                } else if (type == 2) {
                    selImageList_bottom.addAll(imageItems);
                    Glide.with(this)
                            .load(selImageList_bottom.get(0).path)
                            .transform(new GlideRoundTransform(this, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(xingcheben_img_left_bottom);
                } else if (type == 3) {
                    selImageList_right_bottom.addAll(imageItems);
                    Glide.with(this)
                            .load(selImageList_right_bottom.get(0).path)
                            .transform(new GlideRoundTransform(this, 4))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(xingcheben_img_right_bottom);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK && data != null && requestCode == REQUEST_CODE_PREVIEW) {
            //预览图片
            if (type == 0) {
                // Preview results replace the slot's whole list instead of appending to it, and
                // the image view is not reloaded.
                if ((imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)) != null) {
                    selImageList.clear();
                    selImageList.addAll(imageItems);
                }
            } else if (type == 1) {
                if ((imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)) != null) {
                    selImageList_right.clear();
                    selImageList_right.addAll(imageItems);
                }
            } else if (type == 2) {
                if ((imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)) != null) {
                    selImageList_bottom.clear();
                    selImageList_bottom.addAll(imageItems);
                }
            } else if (type == 3) {
                if ((imageItems = (ArrayList) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS)) != null) {
                    selImageList_right_bottom.clear();
                    selImageList_right_bottom.addAll(imageItems);
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure shows its message and stops. The phone
     * number in et_phone must be exactly 11 characters long, with no digit check.
     */
    public Boolean validate() {
        // Text lengths are taken untrimmed, so a field holding only spaces passes its emptiness
        // check.
        if (this.et_user.getText().length() == 0) {
            Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.et_phone.getText().toString().length() == 0) {
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.et_phone.getText().length() != 11) {
            Toast.makeText(this, "请填写11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.et_adress.getText().length() == 0) {
            Toast.makeText(this, "请填地址", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }

    //获取车险详情
    private void getchexiandetails() {
        // Requests the record by id. On success the server's name, phone and address overwrite
        // whatever the text fields hold at that moment.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GETXIANGQING)
                .params("id", this.id)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        BaoXianDetailsBean bean = new Gson().fromJson(response.body(), BaoXianDetailsBean.class);
                        if (bean.isSuccess()) {
                            BaoxianBaoDanActivity.this.bean = bean.getData();
                            BaoxianBaoDanActivity.this.et_user.setText(BaoxianBaoDanActivity.this.bean.getName());
                            BaoxianBaoDanActivity.this.et_phone.setText(BaoxianBaoDanActivity.this.bean.getPhone());
                            BaoxianBaoDanActivity.this.et_adress.setText(BaoxianBaoDanActivity.this.bean.getAddress());
                            // drive holds the top-row URLs separated by commas. Example: "u1,u2"
                            // shows u1 left and u2 right and sets img1=u1 and img2=u2. A single
                            // value such as "u1", or "u1," since split drops trailing empty
                            // strings, is shown on the left only and slotUrls keeps "", so submit
                            // still asks for the top row until both slots are picked again.
                            if (BaoxianBaoDanActivity.this.bean.getDrive() != null && !BaoxianBaoDanActivity.this.bean.getDrive().equals("")) {
                                String[] imgs = BaoxianBaoDanActivity.this.bean.getDrive().split(",");
                                if (imgs.length == 1) {
                                    // A failed load falls back to the empty camera placeholder,
                                    // the same image the close buttons restore.
                                    Glide.with(BaoxianBaoDanActivity.this)
                                            .load(imgs[0])
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                            .error(R.drawable.xingcheben_zhaoxiang_black)
                                            .into(BaoxianBaoDanActivity.this.xingcheben_img_left);
                                } else if (imgs.length >= 2) {
                                    Glide.with(BaoxianBaoDanActivity.this)
                                            .load(imgs[0])
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                            .error(R.drawable.xingcheben_zhaoxiang_black)
                                            .into(BaoxianBaoDanActivity.this.xingcheben_img_left);
                                    Glide.with(BaoxianBaoDanActivity.this)
                                            .load(imgs[1])
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                            .error(R.drawable.xingcheben_zhaoxiang_black)
                                            .into(BaoxianBaoDanActivity.this.xingcheben_img_right);
                                    // URLs are recorded only in the two-or-more case, and entries
                                    // after the second are ignored.
                                    BaoxianBaoDanActivity.this.slotUrls.put("img1", imgs[0]);
                                    BaoxianBaoDanActivity.this.slotUrls.put("img2", imgs[1]);
                                }
                            }
                            // card follows the same rules for the bottom row: it is shown for one
                            // or more entries but fills img3 and img4 only when it has at least
                            // two.
                            if (BaoxianBaoDanActivity.this.bean.getCard() != null) {
                                if (!BaoxianBaoDanActivity.this.bean.getCard().equals("")) {
                                    String[] card = BaoxianBaoDanActivity.this.bean.getCard().split(",");
                                    if (card.length == 1) {
                                        Glide.with(BaoxianBaoDanActivity.this)
                                                .load(card[0])
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                                .error(R.drawable.xingcheben_zhaoxiang_black)
                                                .into(BaoxianBaoDanActivity.this.xingcheben_img_left_bottom);
                                    } else if (card.length >= 2) {
                                        Glide.with(BaoxianBaoDanActivity.this)
                                                .load(card[0])
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                                .error(R.drawable.xingcheben_zhaoxiang_black)
                                                .into(BaoxianBaoDanActivity.this.xingcheben_img_left_bottom);
                                        Glide.with(BaoxianBaoDanActivity.this)
                                                .load(card[1])
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .transform(new GlideRoundTransform(BaoxianBaoDanActivity.this, 10))
                                                .error(R.drawable.xingcheben_zhaoxiang_black)
                                                .into(BaoxianBaoDanActivity.this.xingcheben_img_right_bottom);
                                        BaoxianBaoDanActivity.this.slotUrls.put("img3", card[0]);
                                        BaoxianBaoDanActivity.this.slotUrls.put("img4", card[1]);
                                    }
                                }
                            }
                        } else {
                            // When isSuccess is false, only the server's msg is shown; the fields
                            // and the slots keep their current values.
                            Toast.makeText(BaoxianBaoDanActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Holder for the picker's result list, assigned inside the conditions in onActivityResult.
     */
    ArrayList<ImageItem> imageItems = null;

    //上传图片
    private void uploadImages() {
        // The flags are reset on each call because the upload callback reads them to learn which
        // slots the returned URLs belong to.
        this.slot1Picked = false;
        this.slot2Picked = false;
        this.slot3Picked = false;
        this.slot4Picked = false;
        List<File> files = new ArrayList<>();
        // Files are added in slot order 1 to 4, one per slot, and the callback relies on this
        // order to assign the URLs.
        if (selImageList.size() != 0) {
            files.add(new File(this.selImageList.get(0).path));
            this.slot1Picked = true;
        }
        if (selImageList_right.size() != 0) {
            files.add(new File(this.selImageList_right.get(0).path));
            this.slot2Picked = true;
        }
        if (selImageList_bottom.size() != 0) {
            files.add(new File(this.selImageList_bottom.get(0).path));
            this.slot3Picked = true;
        }
        if (selImageList_right_bottom.size() != 0) {
            files.add(new File(this.selImageList_right_bottom.get(0).path));
            this.slot4Picked = true;
        }
        // When no new file was picked there is no upload, and the URLs already known decide
        // between a prompt and a direct submit.
        if (this.slot1Picked || this.slot2Picked || this.slot3Picked || this.slot4Picked) {
            OkGo.<String>post(UrlUtil.getHuoDongUrlHead() + UPLOAD_IMG_URL)
                    .addFileParams("files", files)
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            UpAllPhotoBean bean = new Gson().fromJson(response.body(), UpAllPhotoBean.class);
                            if (!bean.getData().equals("")) {
                                // the server returns the uploaded URLs in the order the files were sent
                                String[] imgs = bean.getData().split(",");
                                // j counts the URLs already used. Example: if only slots 2 and 4
                                // were picked, the request sends [f2, f4] and a reply "u2,u4"
                                // gives img2=u2 (j goes from 0 to 1) and img4=u4, while img1 and
                                // img3 keep their earlier values. The reply must hold at least as
                                // many URLs as files sent.
                                int j = 0;
                                if (BaoxianBaoDanActivity.this.slot1Picked) {
                                    // When slot 1 was picked, its file went first, so it reads
                                    // imgs[0] without using j.
                                    BaoxianBaoDanActivity.this.slotUrls.put("img1", imgs[0]);
                                    j++;
                                }
                                if (BaoxianBaoDanActivity.this.slot2Picked) {
                                    BaoxianBaoDanActivity.this.slotUrls.put("img2", imgs[j]);
                                    j++;
                                }
                                if (BaoxianBaoDanActivity.this.slot3Picked) {
                                    BaoxianBaoDanActivity.this.slotUrls.put("img3", imgs[j]);
                                    j++;
                                }
                                if (BaoxianBaoDanActivity.this.slot4Picked) {
                                    BaoxianBaoDanActivity.this.slotUrls.put("img4", imgs[j]);
                                }
                                // Submission needs all four URLs, whether newly uploaded or loaded
                                // from the record. If either top-row URL is empty, the top-row
                                // prompt is shown; otherwise a bottom-row URL is the one missing.
                                if (!BaoxianBaoDanActivity.this.slotUrls.get("img1").equals("") && !BaoxianBaoDanActivity.this.slotUrls.get("img2").equals("") && !BaoxianBaoDanActivity.this.slotUrls.get("img3").equals("") && !BaoxianBaoDanActivity.this.slotUrls.get("img4").equals("")) {
                                    BaoxianBaoDanActivity.this.sendchexian();
                                } else if (BaoxianBaoDanActivity.this.slotUrls.get("img1").equals("") || BaoxianBaoDanActivity.this.slotUrls.get("img2").equals("")) {
                                    Toast.makeText(BaoxianBaoDanActivity.this, "请上传行车本", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(BaoxianBaoDanActivity.this, "请上传驾照", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // An empty data string counts as a failed upload, and slotUrls
                                // keeps the values it had before this call.
                                Toast.makeText(BaoxianBaoDanActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } else if (this.slotUrls.get("img1").equals("") || this.slotUrls.get("img2").equals("") || this.slotUrls.get("img3").equals("") || this.slotUrls.get("img4").equals("")) {
            // Same prompt order as in the upload callback: a missing top-row URL is reported
            // before a missing bottom-row one.
            if (this.slotUrls.get("img1").equals("") || this.slotUrls.get("img2").equals("")) {
                Toast.makeText(this, "请上传行车本", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请上传驾照", Toast.LENGTH_SHORT).show();
            }
        } else {
            // All four URLs are already known, from the record or from an earlier upload, so the
            // form is sent without uploading anything.
            sendchexian();
        }
    }

    /**
     * Sends the form as query parameters of a GET request. drive and card are rebuilt as
     * "img1,img2" and "img3,img4", the same comma format that getchexiandetails splits when it
     * loads the record.
     */
    private void sendchexian() {
        HttpParams map = new HttpParams();
        map.put("id", this.id);
        // The text values are trimmed here, after validate has checked their untrimmed lengths.
        map.put("name", this.et_user.getText().toString().trim());
        map.put("phone", this.et_phone.getText().toString().trim());
        map.put("drive", this.slotUrls.get("img1") + "," + this.slotUrls.get("img2"));
        map.put("card", this.slotUrls.get("img3") + "," + this.slotUrls.get("img4"));
        map.put("address", this.et_adress.getText().toString().trim());
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + UPDASTEDETAILS)
                .params(map)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        SuccessBean bean = new Gson().fromJson(response.body(), SuccessBean.class);
                        // Only code 200 closes the screen. Any other code shows the server message
                        // and leaves the form open with its current values for another try.
                        if (bean.getCode() == 200) {
                            Toast.makeText(BaoxianBaoDanActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                            BaoxianBaoDanActivity.this.finish();
                            return;
                        }
                        Toast.makeText(BaoxianBaoDanActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
