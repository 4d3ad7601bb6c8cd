/*
 * Shows a member's bank card binding and lets them submit, unbind or wait on it. When the view is
 * built, getBindBank loads the first card record for the member, fills the number, phone and name
 * fields, and sets the button text and whether the fields can be edited from that record's status.
 * The shared status and id fields written by that load decide what the button does. With no status
 * it validates and submits a new card, with "1" it asks the server to unbind, and with "0" it only
 * shows a toast. A successful submit reloads the record, and a successful unbind resets the screen
 * so the next click submits again. A text watcher regroups the card number into blocks of four
 * digits as it changes. Helpers for a camera permission check and a photo source dialog are also
 * kept here.
 */
package com.gardatra.ui.activity.mine.hongbao;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.image_pick.NoCorpImageGridActivity;
import com.gardatra.ui.activity.mine.hongbao.model.BindBankBean;
import com.gardatra.ui.activity.mine.hongbao.model.UpdateSuccessBean;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.tsjsr.hbdriverlibs.ui.SelectDialog;

import java.util.ArrayList;
import java.util.List;

public class BindYinHangKaActvity extends BaseActivity implements View.OnClickListener {
    private List<Fragment> mFragments;
    private TextView tv_Title_Top;//标题
    private int type = 0;
    private List<ImageItem> listitem, listimgdwom;
    /**
     * Request code passed with the camera permission request in checkCameraPermission.
     */
    private static final int REQUEST_CAMERA = 1;
    private Context mContext;
    private List<ImageItem> listimg_top;
    /**
     * Result code used for both picker intents started from the photo source dialog.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private TextView title_bar_tv_function;
    private EditText card_num, card_people, bank_phone;
    private TextView bind_bank_sure;
    private Gson gson;
    private static final String POST_BIND_BANK = "/api/Commission/addBankcardOrder";
    private static final String GET_BIND_BANK = "/api/Commission/getBankcardOrderInfo";
    private static final String UPDATE_BIND_BANK = "/api/Commission/updateBankcardOrder";
    /**
     * Record id from the last successful load; it stays 0 until getBindBank finds a record, and
     * updateBindBank sends it as the record to change.
     */
    private int id = 0;
    /**
     * Status of the loaded record; empty means no record yet (or just unbound), which sends a
     * button click down the validate-and-submit path.
     */
    private String status = "";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bindyinhangka);
        // Tints the status bar with the same red used by the other screens in this package.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#fa4545"));
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.bar);

        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        title_bar_ll_location.setVisibility(View.GONE);
        //返回键
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        //  标题
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Title_Top.setText("银行卡信息");

        card_num = (EditText) findViewById(R.id.card_num);
        card_people = (EditText) findViewById(R.id.card_people);
        bank_phone = (EditText) findViewById(R.id.bank_phone);
        bind_bank_sure = (TextView) findViewById(R.id.bind_bank_sure);
        bind_bank_sure.setOnClickListener(this);

        card_num = (EditText) findViewById(R.id.card_num);
        // Attaches the grouping watcher so typed and server-filled card numbers are both
        // reformatted.
        card_num.addTextChangedListener(watcher);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the record last, after every field and listener above exists, because the response
        // writes into those views.
        getBindBank();

    }


    //检查权限
    private void checkCameraPermission() {
        // Only asks for the camera permission when it is missing; if it is already granted the
        // photo source dialog opens at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else
            showCameraDialog();


    }

    private void showCameraDialog() {
        List<String> list = new ArrayList<>();
        list.add("拍照");
        list.add("相册");
        showDialog(new SelectDialog.SelectDialogListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both options limit the picker to one image; only the first adds the TAKE extra
                // set to true.
                switch (i) {
                    case 0:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent1 = new Intent(BindYinHangKaActvity.this, NoCorpImageGridActivity.class);
                        intent1.putExtra("TAKE", true);
                        startActivityForResult(intent1, REQUEST_CODE_SELECT);
                        break;
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(1);
                        Intent intent = new Intent(BindYinHangKaActvity.this, NoCorpImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        break;
                }
            }
        }, list);
    }

    private SelectDialog showDialog(SelectDialog.SelectDialogListener listener, List<String> names) {
        SelectDialog dialog = new SelectDialog(this, R.style.transparentFrameWindowStyle, listener, names);
        // Skips show() while the activity is finishing, but still returns the dialog to the
        // caller.
        if (!this.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_bank_sure:
                // Branches on the status from the last load: "1" unbinds, "0" only reports that
                // review is pending, and any other value validates and submits.
                if (status.equals("1")) {
                    updateBindBank();
                } else if (status.equals("0")) {
                    toastUtil.setMessage(mContext, "审核中", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                            .show();
                } else {
                    if (checkParam()) {
                        postBindBank();
                    }

                }
                break;
        }
    }

    private boolean checkParam() {
        // Checks run phone first, then card number, then name, and the first failure shows its
        // toast and stops, so at most one message appears per click.
        if (!UserInfoUtil.isMobilesPhoneNum(bank_phone.getText().toString().trim())) {
            toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                    .show();
            return false;
        }
        if (card_num.getText().toString().trim().length() == 0) {
            toastUtil.setMessage(mContext, "请填写银行卡信息", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                    .show();
            return false;
        }
        if (card_people.getText().toString().trim().length() == 0) {
            toastUtil.setMessage(mContext, "请填写用户名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                    .show();
            return false;
        }

        return true;
    }


    private void postBindBank() {
        // Sends the trimmed field values as query parameters; trim strips only the ends, so the
        // spaces the watcher puts between digit groups stay in cardNum.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + POST_BIND_BANK)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .params("cardNum", card_num.getText().toString().trim())
                .params("phone", bank_phone.getText().toString().trim())
                .params("name", card_people.getText().toString().trim())
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UpdateSuccessBean updateSuccessBean = gson.fromJson(response.body(), UpdateSuccessBean.class);
                        // On code 200 the record is reloaded so status and id pick up the new
                        // entry. Other codes show no message.
                        if (updateSuccessBean.getCode() == 200) {
                            getBindBank();
                            toastUtil.setMessage(mContext, updateSuccessBean.getMsg(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        toastUtil.setMessage(mContext, "提交失败，请检查网络后重试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                                .show();
                    }
                });

    }


    private void getBindBank() {
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + GET_BIND_BANK)
                .params("memberId", UserInfoUtil.getMemberId(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        BindBankBean bindBankBean = gson.fromJson(response.body(), BindBankBean.class);
                        // Only the first record is used; an empty list leaves status, id and the
                        // fields unchanged.
                        if (bindBankBean.getData().size() != 0) {
                            status = bindBankBean.getData().get(0).getStatus();
                            id = bindBankBean.getData().get(0).getId();
                            // Setting the number here also fires the grouping watcher, so a plain
                            // 16-digit number is shown as four groups.
                            card_num.setText(bindBankBean.getData().get(0).getCardNum());
                            bank_phone.setText(bindBankBean.getData().get(0).getPhone());
                            card_people.setText(bindBankBean.getData().get(0).getName());
                            // Pending review ("0") and bound ("1") lock all three fields; "2" and
                            // any other status unlock them and label the button as submit.
                            if (bindBankBean.getData().get(0).getStatus().equals("0")) {//待审核
                                bind_bank_sure.setText("待审核");
                                bank_phone.setEnabled(false);
                                card_num.setEnabled(false);
                                card_people.setEnabled(false);
                            } else if (bindBankBean.getData().get(0).getStatus().equals("1")) {
                                bind_bank_sure.setText("解绑");
                                bank_phone.setEnabled(false);
                                card_num.setEnabled(false);
                                card_people.setEnabled(false);
                                // mask all but the last four digits
                                if (bindBankBean.getData().get(0).getCardNum().length() > 4) {
                                    String card = bindBankBean.getData().get(0).getCardNum();
                                    String card_new = "";
                                    for (int i = 0; i < card.length() - 4; i++) {
                                        card_new = card_new + "*";
                                    }
                                    card_new = card_new + card.substring(card.length() - 4, card.length());
                                    card_num.setText(card_new);
                                }
                            } else if (bindBankBean.getData().get(0).getStatus().equals("2")) {
                                bind_bank_sure.setText("提交");
                                bank_phone.setEnabled(true);
                                card_num.setEnabled(true);
                                card_people.setEnabled(true);
                            } else {
                                bind_bank_sure.setText("提交");
                                bank_phone.setEnabled(true);
                                card_num.setEnabled(true);
                                card_people.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });

    }


    // groups the card number into blocks of four digits
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Strips all spaces first, so regrouping already grouped text gives the same layout
            // each time.
            String str = s.toString().trim();
            String result = "";
            str = str.replace(" ", "");
            // Text shorter than four characters is left alone and the listener stays attached.
            if (str.length() >= 4) {
                // Detaches itself before setText, because setText would otherwise call
                // afterTextChanged again and recurse.
                card_num.removeTextChangedListener(watcher);
                for (int i = 0; i < str.length(); i++) {
                    result += str.charAt(i);
                    // Adds a space after every fourth character. For "12345678" the loop builds
                    // "1234 5678 ", and the check below drops the trailing space; "12345" becomes
                    // "1234 5".
                    if ((i+ 1) % 4 == 0) {
                        result = result + " ";
                    }
                }
                if (result.endsWith(" ")) {
                    result = result.substring(0, result.length() - 1);
                }
                card_num.setText(result);
                card_num.addTextChangedListener(watcher);
                // Moves the cursor to the end, since setText leaves the selection at the start.
                card_num.setSelection(card_num.getText().toString().length());
            }

        }
    };

    private void updateBindBank() {
        // Sends status 3 for the stored id. The request relies on id having been set by an earlier
        // load.
        OkGo.<String>get(UrlUtil.getHuoDongUrlHead() + UPDATE_BIND_BANK)
                .params("id", id)
                .params("status", 3)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        UpdateSuccessBean updateSuccessBean = gson.fromJson(response.body(), UpdateSuccessBean.class);
                        if (updateSuccessBean.getCode() == 200) {
                            // Clearing status sends the next button click to validation and
                            // submit, and the fields are emptied and unlocked for a new card.
                            status = "";
                            bank_phone.setText("");
                            card_num.setText("");
                            card_people.setText("");
                            bank_phone.setEnabled(true);
                            card_num.setEnabled(true);
                            card_people.setEnabled(true);
                            bind_bank_sure.setText("提交");
                        }

                        // The server message is shown whatever the code, unlike in postBindBank.
                        toastUtil.setMessage(mContext, updateSuccessBean.getMsg(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0)
                                .show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
