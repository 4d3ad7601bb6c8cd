/*
 * Runs a driving-learner registration screen: on creation it fetches the city's licence-model and
 * driving-school lists, which fill two pick-from-list dialogs. The user requests an SMS code for
 * the entered phone number, fills in the form and submits it as JSON. The server returns the code
 * when it is requested, and the form is checked against that stored copy before submission.
 * Selections made in the dialogs write typeId and schoolId, and the registration request reads
 * them. A successful registration returns the phone number and password to the calling activity.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾考宝典注册页
 */

public class JKBDRegActivity extends BaseActivity {
    private static final String TAG = JKBDRegActivity.class.getSimpleName();
    private View status_bar_content;
    private EditText edt_Name, edt_PhoneNum, edt_Pwd, edt_Code;
    private TextView tv_Type, tv_School;
    private CheckBox checkBox;
    /**
     * Form values shared between the network callbacks and the validator; get_SmsCode is first set
     * to the server-returned code by doCode, and check() compares typed input against it, so it
     * stays null until a code request succeeds.
     */
    private String name = null, phone = null, pwd = null, typeId, schoolId, get_SmsCode = null;

    /**
     * Relative paths appended to UrlUtil.getDataUrlHead(); the list path ends with a slash because
     * the city id is concatenated directly after it.
     */
    private static final String GET_CODE_URL = "/rest/sms/jkbd/regcode";
    private static final String GET_LIST_URL = "/rest/learner/regview/";
    private static final String POST_REG_URL = "/rest/learner/jkbd/reg";
    /**
     * Adapter mode flags: ChoseAdapter treats MODEL (0) as licence models and any other value,
     * including SCHOOL (1), as schools.
     */
    private static final int MODEL = 0;
    private static final int SCHOOL = 1;
    /**
     * Result code passed to setResult on successful registration; it shares the value 1 with
     * SCHOOL but is used in a separate context.
     */
    private static final int REG = 1;
    private Context mContext;
    private Gson gson;
    private TimeUtil timeUtil;
    private AlertDialog alertDialog;
    /**
     * These list instances are created once and never replaced; getIdList clears and refills them
     * in place, so adapters built later from the same references see the loaded data.
     */
    private List<Ids.ModelListBean> modelListBeanList;
    private List<Ids.SchoolListBean> schoolListBeanList;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        modelListBeanList = new ArrayList<>();
        schoolListBeanList = new ArrayList<>();
        // The request is asynchronous, so the lists stay empty until the response arrives; opening
        // a picker before then shows an empty dialog.
        getIdList(); //获取驾校和准驾车型列表数据
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkbd_reg);

        initTitleBar();
        edt_Name = findViewById(R.id.reg_edt_name);
        edt_PhoneNum = findViewById(R.id.reg_edt_phone_num);
        edt_Pwd = findViewById(R.id.reg_edt_pwd);
        tv_School = findViewById(R.id.reg_tv_schoolName);
        tv_Type = findViewById(R.id.reg_tv_carType);
        edt_Code = findViewById(R.id.reg_edt_smscode);

        checkBox = findViewById(R.id.reg_check);

        tv_School.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh adapter is built on each click over the shared lists, so the dialog
                // reflects whatever getIdList has loaded by that moment.
                ChoseAdapter adapter = new ChoseAdapter(mContext, modelListBeanList, schoolListBeanList, SCHOOL);
                showChoseDialog("所属驾校", adapter);
                adapter.notifyDataSetChanged();
            }
        });
        tv_Type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoseAdapter adapter = new ChoseAdapter(mContext, modelListBeanList, schoolListBeanList, MODEL);
                showChoseDialog("准驾车型", adapter);
                adapter.notifyDataSetChanged();
            }
        });

        Button getSmsCode = findViewById(R.id.reg_btn_getSmsCode);
        // TimeUtil drives the countdown on the SMS button and is started only after the server
        // confirms a code was sent (see doCode).
        timeUtil = new TimeUtil(mContext, getSmsCode, "重新获取");
        getSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCode();
            }
        });

        Button btn_Commit = findViewById(R.id.reg_btn_commit);
        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReg(); //提交数据
            }
        });

        TextView tips = findViewById(R.id.reg_tips);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the registration agreement in the in-app web view, passing the page
                // address and title as extras that the web activity reads.
                Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://m.carapp.example/agree/index.html");
                intent.putExtra("title", "用户注册及使用协议");
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates the picker layout, binds the given adapter and keeps the created dialog in
     * alertDialog, because ChoseAdapter's row click handlers dismiss it through that field rather
     * than through a local reference.
     */
    private void showChoseDialog(String title, ChoseAdapter adapter) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_chose_jkbd, null);

        TextView tv_Title = v.findViewById(R.id.dialog_title);
        tv_Title.setText(title);
        ListView listView = v.findViewById(R.id.dialog_listview);
        listView.setAdapter(adapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alertDialog = new AlertDialog.Builder(mContext).setView(v).create();
        alertDialog.show();
    }

    /*
     *注册
     */
    private void doReg() {
        // Nothing is sent unless every check() rule passes; check() shows its own toast on
        // failure.
        if (check()) {
            name = edt_Name.getText().toString().trim();
            phone = edt_PhoneNum.getText().toString().trim();
            pwd = edt_Pwd.getText().toString().trim();
            get_SmsCode = edt_Code.getText().toString().trim();
            // City id is read at submit time from CityUtil; typeId and schoolId come from the last
            // picker selections, not from the label text.
            RegBean regBean = new RegBean(name, phone, typeId, schoolId, pwd, get_SmsCode, CityUtil.getCityId(mContext));
            Log.i(TAG, "doReg: " + regBean);

            PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_REG_URL).tag(mContext);
            // The whole bean is sent as one JSON string in the single form field "formData"; Gson
            // takes the JSON keys from RegBean's field names.
            request.params("formData", gson.toJson(regBean));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                    Log.i(TAG, "onSuccess: " + response.body());
                    // Server result code "1" means success; any other code shows the server's desc
                    // text as a toast and leaves the form open.
                    if (result.getCode().equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("PhoneNum", phone);
                        intent.putExtra("PassWord", pwd);
                        // Hands the just-registered phone and password back to the caller, which
                        // can use them to prefill a login; this must happen before finish() so the
                        // result is delivered.
                        setResult(REG, intent);
                        // Both pressing the confirm button and dismissing the dialog in any other
                        // way close this activity, so the user cannot stay on the form after
                        // success.
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setMessage(result.getDesc())
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                })
                                .show();

                    } else {
                        toastUtil.setMessage(mContext, "" + result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    Log.i(TAG, "onError: " + response.body());
                    super.onError(response);
                }
            });

        }
    }

    /**
     * 获取验证码数据
     */
    private void doCode() {
        // Only blank input is rejected here; the phone-number format check follows, and each
        // failure shows its own toast.
        if (checkCode()) {
            phone = edt_PhoneNum.getText().toString().trim();
            boolean isPhoneNum = UserInfoUtil.isMobilesPhoneNum(phone);
            if (isPhoneNum) {
                try {
                    PostRequest<String> request = OkGo.<String>post(UrlUtil.getDataUrlHead() + GET_CODE_URL).tag(this);
                    // The code request carries the phone number, the current city id and the
                    // device identifier from UserInfoUtil.getPhoneIMEI.
                    CodeBean body = new CodeBean(phone, CityUtil.getCityId(mContext), UserInfoUtil.getPhoneIMEI(mContext));
                    request.params("formData", gson.toJson(body));
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                com.gardatra.model.CodeBean result = gson.fromJson(response.body(), com.gardatra.model.CodeBean.class);
                                // On code "1" the countdown starts and the returned code is kept
                                // for check(); on any other code the server's desc is shown, and
                                // parse errors are only printed.
                                if (result.getCode().equals("1")) {
                                    Log.i(TAG, "onSuccess: " + result.getCode());
                                    //开始短信验证码计时
                                    timeUtil.runTimer();
                                    get_SmsCode = result.getSmsCode();
                                } else {
                                    toastUtil.setMessage(mContext, "" + result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toastUtil.setMessage(mContext, "手机号码不完整或有误，请再次填写", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            }
        }
    }

    /**
     * 表单校验
     */
    private boolean check() {

        // Rules run in this order and the first failure toasts and returns false; text fields are
        // tested only for being blank after trimming.
        if (edt_Name.getText().toString().trim().equals("")) {
            toastUtil.setMessage(mContext, "请填写真实姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (edt_PhoneNum.getText().toString().trim().equals("")) {
            toastUtil.setMessage(mContext, "请输入手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (edt_Pwd.getText().toString().trim().equals("")) {
            toastUtil.setMessage(mContext, "请输入6位登录密码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (tv_School.getText().toString().trim().equals("点击选择")) {
            toastUtil.setMessage(mContext, "选择所属驾校", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (tv_Type.getText().toString().trim().equals("点击选择")) {
            toastUtil.setMessage(mContext, "选择准驾车型", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (edt_Code.getText().toString().trim().equals("")) {
            toastUtil.setMessage(mContext, "输入短信验证码", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (!edt_Code.getText().toString().trim().equals(get_SmsCode)) {
            toastUtil.setMessage(mContext, "短信验证码错误", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        } else if (!checkBox.isChecked()) {
            toastUtil.setMessage(mContext, "请同意《用户注册及使用协议》", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            // Reached only when the box is unchecked, so this always returns false.
            return checkBox.isChecked();
        }

        return true;
    }

    /**
     * 获取验证码前校验手机号
     */
    private boolean checkCode() {
        if (edt_PhoneNum.getText().toString().trim().equals("")) {
            toastUtil.setMessage(mContext, "请输入手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        return true;
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KITKAT the placeholder view for the status bar is hidden; on exactly KITKAT it is
        // shown; below KITKAT the layout's own visibility is left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Loc = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = findViewById(R.id.title_bar_tv_title);

        ll_Loc.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_Title.setText("驾考宝典");
        tv_Title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay open over the
                // previous screen.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    private void getIdList() {

        // The city id is appended straight to the path, for example ".../regview/" plus a city id
        // from CityUtil.
        GetRequest<String> request = OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_LIST_URL + CityUtil.getCityId(mContext)).tag(mContext);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Ids result = gson.fromJson(response.body(), Ids.class);
                // Clears before adding so a repeated response replaces the entries rather than
                // appending duplicates.
                if (modelListBeanList.size() > 0) {
                    modelListBeanList.clear();
                }
                if (schoolListBeanList.size() > 0) {
                    schoolListBeanList.clear();
                }
                // Assumes the response contains both lists; Gson leaves a field null when its key
                // is absent from the JSON.
                modelListBeanList.addAll(result.getModelList());
                schoolListBeanList.addAll(result.getSchoolList());
            }
        });
    }

    /**
     * 准驾车型和驾校 列表
     */
    static class Ids {

        /**
         * Gson fills these by field name from the list response, so the names must match the
         * server's JSON keys.
         */
        private List<ModelListBean> modelList;
        private List<SchoolListBean> schoolList;

        public List<ModelListBean> getModelList() {
            return modelList;
        }

        public void setModelList(List<ModelListBean> modelList) {
            this.modelList = modelList;
        }

        public List<SchoolListBean> getSchoolList() {
            return schoolList;
        }

        public void setSchoolList(List<SchoolListBean> schoolList) {
            this.schoolList = schoolList;
        }

        /**
         * One selectable licence model; id is what registration sends and name is what the picker
         * and label display.
         */
        public static class ModelListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One selectable driving school, with the same id-for-request, name-for-display split as
         * ModelListBean.
         */
        public static class SchoolListBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Serves either the model list or the school list depending on flag; a row click writes the
     * chosen id into the activity's typeId or schoolId, copies the name into the matching label
     * and closes the current picker dialog.
     */
    class ChoseAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<Ids.ModelListBean> modelListBeanList;
        private List<Ids.SchoolListBean> schoolListBeanList;
        /**
         * Fixed at construction; getCount, getItem and getView all branch on it, so one adapter
         * never mixes the two lists.
         */
        private int flag = 0;

        public ChoseAdapter(Context context, List<Ids.ModelListBean> modelListBeanList, List<Ids.SchoolListBean> schoolListBeanList, int flag) {
            this.context = context;
            this.modelListBeanList = modelListBeanList;
            this.schoolListBeanList = schoolListBeanList;
            this.flag = flag;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            if (flag == MODEL)
                return modelListBeanList.size();
            else
                return schoolListBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            if (flag == MODEL)
                return modelListBeanList.get(position);
            else
                return schoolListBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is just the position; no caller here relies on a stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a row view is inflated once and its ViewHolder is cached in
            // the tag, so reused rows skip the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chose_date_listview, parent, false);
                holder = new ViewHolder();
                holder.layout = convertView.findViewById(R.id.item_chose_date_layout);
                holder.content = convertView.findViewById(R.id.item_chose_date_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (flag == MODEL) {
                //type
                final Ids.ModelListBean modelListBean = modelListBeanList.get(position);
                holder.content.setText(modelListBean.getName());
                // The listener is reset on every bind because recycled rows would otherwise keep
                // the previous position's item.
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the id that doReg sends; the label colour change marks the field as
                        // filled, and the dismiss closes the dialog stored by showChoseDialog.
                        typeId = modelListBean.getId();
                        tv_Type.setText(modelListBean.getName());
                        tv_Type.setTextColor(context.getResources().getColor(R.color.text_color));
                        alertDialog.dismiss();
                    }
                });
            } else {
                //school
                final Ids.SchoolListBean schoolListBean = schoolListBeanList.get(position);
                holder.content.setText(schoolListBean.getName());
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // School counterpart of the model handler: the stored schoolId is what
                        // registration sends, while the label text is what check() inspects.
                        schoolId = schoolListBean.getId();
                        tv_School.setText(schoolListBean.getName());
                        tv_School.setTextColor(context.getResources().getColor(R.color.text_color));
                        alertDialog.dismiss();
                    }
                });
            }
            return convertView;
        }

        class ViewHolder {
            TextView content;
            LinearLayout layout;
        }
    }

    /**
     * Body of the SMS code request, serialized by Gson under "formData"; the field names mp,
     * cityId and uid become the JSON keys.
     */
    class CodeBean {
        private String mp, cityId, uid;

        public CodeBean(String mp, String cityId, String uid) {
            this.mp = mp;
            this.cityId = cityId;
            this.uid = uid;
        }
    }

    /**
     * 注册Bean
     */
    class RegBean {
        /**
         * Registration body serialized by Gson; each field name is a JSON key the server reads, so
         * renaming a field changes the request.
         */
        private String name, mp, modelId, schoolId, kl, smsCode, cityId;

        public RegBean(String name, String mp, String modelId, String schoolId, String kl, String smsCode, String cityId) {
            this.name = name;
            this.mp = mp;
            this.modelId = modelId;
            this.schoolId = schoolId;
            this.kl = kl;
            this.smsCode = smsCode;
            this.cityId = cityId;
        }

        @Override
        public String toString() {
            // Used by the log line in doReg; kl and smsCode are printed as asterisks so the
            // password and code never reach the log.
            return "RegBean{" +
                    "name='" + name + '\'' +
                    ", mp='" + mp + '\'' +
                    ", modelId='" + modelId + '\'' +
                    ", schoolId='" + schoolId + '\'' +
                    ", kl='***'" +
                    ", smsCode='***'" +
                    ", cityId='" + cityId + '\'' +
                    '}';
        }
    }
}
