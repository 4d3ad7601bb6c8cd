/*
 * Runs the registration form for a practice coach: profile text, coach type and project, booking
 * hours and price, an introduction, and six image uploads, which are posted together to the
 * server. initView builds the widgets and attaches watchers that save every typed field to
 * UserInfoUtil. Clicks open separate upload or chooser screens. On each return, onResume calls
 * checkInfo, which redraws the form from the stored values and copies them into regBean. The
 * commit button runs checkInfo, then isRight, then doCommit, and isClicked allows only one request
 * at a time. The stored values in UserInfoUtil, not the widgets, are what gets checked and sent.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.DriverSchoolPLRegBean;
import com.gardatra.model.HBDriverResult;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

/**
 * 陪练注册Activity
 */
public class DriverSchoolRegPLActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each TextView named *_Status shows "已上传" or "请上传" in checkInfo and also works as the button
     * that opens the matching upload screen in onClick.
     */
    private TextView tv_Icon_Status;
    private EditText edt_Name;
    private EditText edt_Phone;
    private EditText edt_SFZ;
    private TextView tv_SFZ_Status;
    private EditText edt_Coach_Year;
    /**
     * Shows the stored coach type label, or "请选择" when none is stored, and opens the type chooser
     * when tapped.
     */
    private TextView tv_Coach_Type;
    /**
     * Shows the stored coach project, or "请选择", and opens the project chooser when tapped.
     */
    private TextView tv_Coach_Project;
    private EditText edt_Time;
    private EditText edt_Price;
    private TextView tv_JSZ_Status;
    private TextView tv_XSZ_Status;
    private TextView tv_JLZ_Status;
    private TextView tv_PLCLZP_Status;
    private EditText edt_Self_Introduce;
    private Button btn_Commit;

    /**
     * Set just before doCommit and cleared in both network callbacks, so repeated taps on commit
     * send no second request while one is pending.
     */
    private boolean isClicked = false;
    /**
     * Holds this activity; it serves as the Context for UserInfoUtil, for resources and for the
     * AlertDialogs, which need an activity context.
     */
    private Context mContext;
    private Gson gson;
    /**
     * Fields are copied from the values stored in UserInfoUtil. checkInfo fills most of them, on
     * every resume and again on commit, and doCommit adds only the city id and the introduction
     * just before sending.
     */
    private DriverSchoolPLRegBean regBean;
    /**
     * Appended to UrlUtil.getDataUrlHead() in doCommit to form the full post address.
     */
    private static final String SAVE_COACH_URL = "/rest/school/savecoach";
    /**
     * Looked up in initTitleBar and used again in onResume, so initView must have run before the
     * first resume.
     */
    private View status_bar_content;

    /**
     * Creates the shared helpers. regBean must exist before onResume, because checkInfo writes
     * into it on every resume.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        regBean = new DriverSchoolPLRegBean();
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or every lookup would fail to find
        // its view.
        setContentView(R.layout.activity_driver_school_reg_pl);
        // Runs first so that status_bar_content is assigned before onResume reads it.
        initTitleBar();
        tv_Icon_Status = (TextView) findViewById(R.id.reg_pl_icon_status);
        edt_Name = (EditText) findViewById(R.id.reg_pl_name);
        edt_Phone = (EditText) findViewById(R.id.reg_pl_phone);
        edt_SFZ = (EditText) findViewById(R.id.reg_pl_sfz);
        tv_SFZ_Status = (TextView) findViewById(R.id.reg_pl_sfz_status);
        edt_Coach_Year = (EditText) findViewById(R.id.reg_pl_coach_year);
        tv_Coach_Type = (TextView) findViewById(R.id.reg_pl_coach_type_status);
        tv_Coach_Project = (TextView) findViewById(R.id.reg_pl_coach_project);
        edt_Time = (EditText) findViewById(R.id.reg_pl_time);
        edt_Price = (EditText) findViewById(R.id.reg_pl_price);
        tv_JSZ_Status = (TextView) findViewById(R.id.reg_pl_jsz_status);
        tv_XSZ_Status = (TextView) findViewById(R.id.reg_pl_xsz_status);
        tv_JLZ_Status = (TextView) findViewById(R.id.reg_pl_jlz_status);
        tv_PLCLZP_Status = (TextView) findViewById(R.id.reg_pl_plclzp_status);
        edt_Self_Introduce = (EditText) findViewById(R.id.reg_pl_self_introduce);
        btn_Commit = (Button) findViewById(R.id.reg_pl_commit);

        // Only these status and chooser labels and the commit button get this activity as their
        // click listener. The EditTexts are edited in place and have no click handling.
        tv_Icon_Status.setOnClickListener(this);
        tv_SFZ_Status.setOnClickListener(this);
        tv_Coach_Type.setOnClickListener(this);
        tv_Coach_Project.setOnClickListener(this);
        tv_JSZ_Status.setOnClickListener(this);
        tv_XSZ_Status.setOnClickListener(this);
        tv_JLZ_Status.setOnClickListener(this);
        tv_PLCLZP_Status.setOnClickListener(this);
        btn_Commit.setOnClickListener(this);
        // Each watcher writes its field to UserInfoUtil on every change. This lets what was typed
        // survive a trip to an upload or chooser screen, and checkInfo reads it back in onResume.
        // Clearing a field stores an empty string, which the UserInfoUtil getters read as null.
        edt_Name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged passes the whole current text, not just the change, so the stored
                // value always equals the field. Typing "Li" stores "L" and then "Li". It also
                // fires when checkInfo calls setText, which writes back the value just read.
                UserInfoUtil.setRegPLName(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_Phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The typed contact phone is stored as is. Its format is checked only later, in
                // isRight.
                UserInfoUtil.setRegPLPhone(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_SFZ.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The ID number is stored unchecked. isRight later passes it to
                // UserInfoUtil.isSFZ.
                UserInfoUtil.setRegPLSFZ(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_Coach_Year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored as text and copied to regBean as a string through setTeachAge, with no
                // number check.
                UserInfoUtil.setRegPLCoachYear(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_Time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored as text and copied to regBean as a string through setHours, with no
                // number check.
                UserInfoUtil.setRegPLTime(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_Price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other typed fields, this text is later turned into a number:
                // checkInfo passes it to Integer.parseInt before putting it in regBean.
                UserInfoUtil.setRegPLPrice(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_Self_Introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // checkInfo displays this value but does not copy it into regBean. doCommit reads
                // it from UserInfoUtil just before sending.
                UserInfoUtil.setRegPLIntroduce(mContext, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        // The call to super must stay first. checkInfo then runs on the first show and on every
        // return from an upload or chooser screen, which is how their results reach the form.
        super.onResume();
        checkInfo();
        // Repeats the status-bar rule from initTitleBar: on versions above KitKat the bar is
        // hidden, on KitKat itself it is shown, and on older versions it is left unchanged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 回显已保存的注册信息
     */
    private void checkInfo() {
        // Throughout checkInfo only null counts as missing. The getters answer null for an empty
        // stored string too, so a cleared field or an image emptied for re-upload counts as missing.
        if (UserInfoUtil.getRegPLIconUrl(mContext) != null) {
            // Every branch below only sets regBean fields and never clears them, so a value copied
            // on an earlier pass stays in regBean until it is overwritten.
            tv_Icon_Status.setText("已上传");
            tv_Icon_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // The icon URL goes to imageUrl. isRight checks the same stored value again before
            // commit.
            regBean.setImageUrl(UserInfoUtil.getRegPLIconUrl(mContext));
        } else {
            tv_Icon_Status.setText("请上传");
            tv_Icon_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLName(mContext) != null) {
            edt_Name.setText(UserInfoUtil.getRegPLName(mContext));
            edt_Name.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setName(UserInfoUtil.getRegPLName(mContext));
        } else {
            // For a missing value only the hint changes. The EditText is not cleared, and stored
            // text is not rewritten.
            edt_Name.setHint("请输入");
            edt_Name.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLPhone(mContext) != null) {
            edt_Phone.setText(UserInfoUtil.getRegPLPhone(mContext));
            edt_Phone.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setMp(UserInfoUtil.getRegPLPhone(mContext));
            // memberMp comes from the logged-in user's phone (getUserPhoneNum), not from the form,
            // and it is set only when a contact phone is stored.
            regBean.setMemberMp(UserInfoUtil.getUserPhoneNum(mContext));
        } else {
            edt_Phone.setHint("请输入");
            edt_Phone.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLSFZ(mContext) != null) {
            edt_SFZ.setText(UserInfoUtil.getRegPLSFZ(mContext));
            edt_SFZ.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setSfz(UserInfoUtil.getRegPLSFZ(mContext));
        } else {
            edt_SFZ.setHint("请输入");
            edt_SFZ.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLSFZUrl(mContext) != null) {
            tv_SFZ_Status.setText("已上传");
            tv_SFZ_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // The ID-card image URL goes to sfzImage. The separate typed ID number went to sfz
            // above.
            regBean.setSfzImage(UserInfoUtil.getRegPLSFZUrl(mContext));
        } else {
            tv_SFZ_Status.setText("请上传");
            tv_SFZ_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLCoachYear(mContext) != null) {
            edt_Coach_Year.setText(UserInfoUtil.getRegPLCoachYear(mContext));
            edt_Coach_Year.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setTeachAge(UserInfoUtil.getRegPLCoachYear(mContext));
        } else {
            edt_Coach_Year.setHint("请输入(年)");
            edt_Coach_Year.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLCoachType(mContext) != null) {
            // The label shown is the stored type name, but regBean receives the separate stored
            // type info from getRegPLCoachTypeInfo.
            tv_Coach_Type.setText(UserInfoUtil.getRegPLCoachType(mContext));
            tv_Coach_Type.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // The three checks cover the three known labels, and each copies the same info value.
            // A stored label matching none of them leaves categoryName as it was.
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("个人")) {
                regBean.setCategoryName(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
            }
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("驾校教练")) {
                regBean.setCategoryName(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
            }
            if (UserInfoUtil.getRegPLCoachType(mContext).equals("陪练公司")) {
                regBean.setCategoryName(UserInfoUtil.getRegPLCoachTypeInfo(mContext));
            }
        } else {
            tv_Coach_Type.setText("请选择");
            tv_Coach_Type.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLCoachProject(mContext) != null) {
            // The project is only displayed here. Its copy into regBean as type happens in the
            // vehicle-photo branch further down.
            tv_Coach_Project.setText(UserInfoUtil.getRegPLCoachProject(mContext));
            tv_Coach_Project.setTextColor(mContext.getResources().getColor(R.color.text_color));
        } else {
            tv_Coach_Project.setText("请选择");
            tv_Coach_Project.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLTime(mContext) != null) {
            edt_Time.setText(UserInfoUtil.getRegPLTime(mContext));
            edt_Time.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setHours(UserInfoUtil.getRegPLTime(mContext));
        } else {
            edt_Time.setHint("请输入(小时)");
            edt_Time.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLPrice(mContext) != null) {
            edt_Price.setText(UserInfoUtil.getRegPLPrice(mContext));
            edt_Price.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // Parses the stored price text as an int. For example, "150" becomes 150. Text that is
            // not a plain integer, such as "150.5" or a value too large for an int, makes parseInt
            // throw NumberFormatException.
            regBean.setPrice(Integer.parseInt(UserInfoUtil.getRegPLPrice(mContext)));
        } else {
            edt_Price.setHint("请输入(元)");
            edt_Price.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLJSZUrl(mContext) != null) {
            tv_JSZ_Status.setText("已上传");
            tv_JSZ_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // The driving licence image goes to jsz. Each image below follows the same pattern:
            // show its status, then copy the URL when one is stored.
            regBean.setJsz(UserInfoUtil.getRegPLJSZUrl(mContext));
        } else {
            tv_JSZ_Status.setText("请上传");
            tv_JSZ_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLXSZUrl(mContext) != null) {
            tv_XSZ_Status.setText("已上传");
            tv_XSZ_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setXsz(UserInfoUtil.getRegPLXSZUrl(mContext));
        } else {
            tv_XSZ_Status.setText("请上传");
            tv_XSZ_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLJLZUrl(mContext) != null) {
            tv_JLZ_Status.setText("已上传");
            tv_JLZ_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            // The coach certificate image URL is stored in regBean's plz field.
            regBean.setPlz(UserInfoUtil.getRegPLJLZUrl(mContext));
        } else {
            tv_JLZ_Status.setText("请上传");
            tv_JLZ_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLCLUrl(mContext) != null) {
            tv_PLCLZP_Status.setText("已上传");
            tv_PLCLZP_Status.setTextColor(mContext.getResources().getColor(R.color.text_color));
            regBean.setClImage(UserInfoUtil.getRegPLCLUrl(mContext));
            // The chosen gearbox (plcl), the car model (plcx) and the coach project are copied into
            // regBean only when a vehicle photo URL is stored.
            regBean.setPlcl(UserInfoUtil.getRegPLCarTypeChose(mContext));
            regBean.setPlcx(UserInfoUtil.getRegPLCarType(mContext));
            // The coach project shown earlier is sent as type, so it reaches the server only after
            // a vehicle photo is stored.
            regBean.setType(UserInfoUtil.getRegPLCoachProject(mContext));
        } else {
            tv_PLCLZP_Status.setText("请上传");
            tv_PLCLZP_Status.setTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }

        if (UserInfoUtil.getRegPLIntroduce(mContext) != null) {
            // The introduction is only restored to the screen. Unlike the other fields, it is not
            // copied into regBean here.
            edt_Self_Introduce.setText(UserInfoUtil.getRegPLIntroduce(mContext));
            edt_Self_Introduce.setTextColor(mContext.getResources().getColor(R.color.text_color));
        } else {
            // When no introduction is stored, the hint shows the expected style with a sample
            // text.
            edt_Self_Introduce.setHint("请简单地进行自我介绍\n例：本人是驾培行业资深教练，有多年的驾驶培训经验，驾驶技术精湛，教学态度端正。本人培训地点唐山市路南区");
            edt_Self_Introduce.setHintTextColor(mContext.getResources().getColor(R.color.hint_lmsj));
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every case. The dialog listeners capture it, so it has to stay
        // effectively final.
        Intent intent = new Intent();
        switch (v.getId()) {
            /*头像状态*/
            case R.id.reg_pl_icon_status:
                // Each upload label has two paths. With no stored URL it opens the upload screen
                // at once. Otherwise it first asks whether to upload again, and the positive
                // button clears the stored URL before opening the screen.
                if (UserInfoUtil.getRegPLIconUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadIconActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The stored URL becomes an empty string, read as null, before the
                                    // upload screen opens. Choosing "否" leaves it as it was.
                                    UserInfoUtil.setRegPLIconUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadIconActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*身份证状态*/
            case R.id.reg_pl_sfz_status:
                // The ID-card photo follows the same pattern as the icon.
                if (UserInfoUtil.getRegPLSFZUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadSFZActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing the stored URL here makes the status read "请上传" on
                                    // return unless the upload screen stores a new one. isRight
                                    // will then refuse to commit.
                                    UserInfoUtil.setRegPLSFZUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadSFZActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*教练类型*/
            case R.id.reg_pl_coach_type_status:
                // The chooser screens open straight away, with no dialog, and nothing stored is
                // cleared first. A new choice simply replaces the old one when this activity
                // resumes.
                intent.setClass(mContext, DriverSchoolChoseCoachTypeActivity.class);
                startActivity(intent);
                break;
            /*教练项目*/
            case R.id.reg_pl_coach_project:
                intent.setClass(mContext, DriverSchoolChoseCoachProjectActivity.class);
                startActivity(intent);
                break;
            /*驾驶证*/
            case R.id.reg_pl_jsz_status:
                // The driving licence follows the same pattern: a direct upload when nothing is
                // stored, otherwise a confirm dialog before replacing it.
                if (UserInfoUtil.getRegPLJSZUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadJSZActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserInfoUtil.setRegPLJSZUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadJSZActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*行驶证*/
            case R.id.reg_pl_xsz_status:
                // The vehicle licence follows the same pattern.
                if (UserInfoUtil.getRegPLXSZUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadXSZActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserInfoUtil.setRegPLXSZUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadXSZActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*教练证*/
            case R.id.reg_pl_jlz_status:
                // The coach certificate follows the same pattern.
                if (UserInfoUtil.getRegPLJLZUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadJLZActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UserInfoUtil.setRegPLJLZUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadJLZActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*陪练车辆照片*/
            case R.id.reg_pl_plclzp_status:
                // The vehicle photo follows the same pattern. Its stored URL also decides whether
                // checkInfo copies the gearbox, car model and coach project into regBean.
                if (UserInfoUtil.getRegPLCLUrl(mContext) == null) {
                    intent.setClass(mContext, DriverSchoolUploadPLCLActivity.class);
                    startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("已上传图片，是否重新上传？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing this URL also stops checkInfo from refreshing plcl,
                                    // plcx and type until a new photo URL is stored.
                                    UserInfoUtil.setRegPLCLUrl(mContext, "");
                                    intent.setClass(mContext, DriverSchoolUploadPLCLActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
                break;
            /*提交*/
            case R.id.reg_pl_commit:
                // checkInfo copies what was typed since the last resume into regBean. isRight runs
                // before isClicked is set, so an incomplete form leaves the button usable.
                checkInfo();
                if (isRight()) {
                    // isClicked is checked only after isRight passes, so a failed check never
                    // blocks later attempts.
                    if (!isClicked) {
                        isClicked = true;
                        doCommit();
                    }
                }
                break;
        }
    }

    /*提交*/
    private void doCommit() {
        // The city id is read as a string from CityUtil and parsed to an int. Like the price, it
        // must be a plain integer string, or parseInt throws.
        regBean.setCityId(Integer.parseInt(CityUtil.getCityId(mContext)));
        // The introduction is taken straight from storage at send time, because checkInfo never
        // copies it into regBean.
        regBean.setContent(UserInfoUtil.getRegPLIntroduce(mContext));
        // The whole regBean is turned into JSON by Gson and sent as the single form parameter
        // "formData". The request is tagged with this activity, so OkGo can find it by that tag.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + SAVE_COACH_URL)
                .tag(mContext)
                .params("formData", gson.toJson(regBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response body is parsed as an HBDriverResult. A code of "1" counts
                        // as success, and any other code counts as a server-side refusal.
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        if (result.getCode().equals("1")) {
                            // On success, the server's desc is shown, the identity-choice and
                            // notice screens are closed through ActManager, and this screen
                            // finishes, so the user does not land on those earlier steps
                            // afterwards.
                            toastUtil.setMessage(mContext, result.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            ActManager.getAppManager().finishActivity(DriverSchoolChoseIdentityActivity.class);
                            ActManager.getAppManager().finishActivity(DriverSchoolPLRegShouldKnowActivity.class);
                            finish();
                        } else {
                            // On refusal, the server's message is shown and the form stays open
                            // with all stored values, so the user can fix them and commit again.
                            toastUtil.setMessage(mContext, result.getDesc(),
                                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                        // Reset on both outcomes, so a refused submission can be sent again.
                        isClicked = false;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Runs for a failed request. The flag is cleared so the user can retry,
                        // and a fixed failure text is shown because there is no server message to
                        // show.
                        super.onError(response);
                        isClicked = false;
                        toastUtil.setMessage(mContext, "提交失败，请重试", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Checks the stored values, not regBean or the widgets, in screen order. The first missing or
     * bad field shows one toast and returns false. For example, with an icon but no name, only
     * "请输入姓名" appears. Gearbox, car model and coach-type info are not checked here.
     */
    private boolean isRight() {
        if (UserInfoUtil.getRegPLIconUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传头像",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLName(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入姓名",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The null check runs first, so isMobilesPhoneNum only ever gets a stored phone. Both a
        // missing and a badly formed number give the same "请输入手机号" message.
        if (UserInfoUtil.getRegPLPhone(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入手机号",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserInfoUtil.isMobilesPhoneNum(UserInfoUtil.getRegPLPhone(mContext))) {
            toastUtil.setMessage(mContext, "请输入手机号",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Same order for the ID number: a null check first, then UserInfoUtil.isSFZ, and both
        // failures show "请输入身份证号".
        if (UserInfoUtil.getRegPLSFZ(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入身份证号",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!UserInfoUtil.isSFZ(UserInfoUtil.getRegPLSFZ(mContext))) {
            toastUtil.setMessage(mContext, "请输入身份证号",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLSFZUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传身份证照片",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLCoachYear(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入教龄",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the type label is required here. The type info that checkInfo copies into
        // categoryName is not checked.
        if (UserInfoUtil.getRegPLCoachType(mContext) == null) {
            toastUtil.setMessage(mContext, "请选择主体",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (UserInfoUtil.getRegPLCoachProject(mContext) == null) {
            toastUtil.setMessage(mContext, "请选择陪练项目",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLTime(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入起约时长",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only presence is checked. Whether the price parses as an integer is decided in
        // checkInfo, which runs before isRight on commit.
        if (UserInfoUtil.getRegPLPrice(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入学时费用",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLJSZUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传驾驶证",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLXSZUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传行驶证",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLJLZUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传教练证",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (UserInfoUtil.getRegPLCLUrl(mContext) == null) {
            toastUtil.setMessage(mContext, "请上传陪练车辆照片",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The introduction is the last check and the only field that doCommit reads from storage
        // itself, so the commit cannot send a null content.
        if (UserInfoUtil.getRegPLIntroduce(mContext) == null) {
            toastUtil.setMessage(mContext, "请输入自我介绍",
                    R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /*初始化顶部标题栏*/
    private void initTitleBar() {
        // The status-bar placeholder is visible only on KitKat (API 19), hidden on later versions
        // and left unchanged on earlier ones. onResume applies the same rule again.
        status_bar_content = findViewById(R.id.status_bar_content);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout titleBarLL_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBarLL_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titleBarTV_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        // The location block of the shared title bar is hidden and the back block is shown, so
        // this screen shows only a back button and the "陪练注册" title.
        titleBarLL_Location.setVisibility(View.GONE);
        titleBarLL_Back.setVisibility(View.VISIBLE);
        titleBarTV_Title.setText("陪练注册");
        titleBarTV_Title.setTextSize(18);
        titleBarLL_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen. Stored form values are not cleared on back, so they show again
                // the next time this screen opens.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }
}
