/*
 * Shows the third step of the car-listing form: the plate location and four dates, each picked
 * outside the fragment. newInstance stores a WYMCInfoBean under "InfoBean", and initView reads it,
 * binds the five TextViews and prefills them through fillInfo. A tap on a row goes to a host
 * listener, and the date listener is told which field through one of four int codes. The host
 * writes the result back through setRegLocation, setFirstRegDate and the other setters.
 * isStepThirdFilled reports whether all five are set and shows a toast naming the first blank one.
 */
package com.gardatra.ui.fragment.escsc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.model.WYMCInfoBean;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

public class WYMCStepThirdFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These codes are passed to onChoseDateClick so that one date listener can tell the four date
     * rows apart. The host can map each code to its setter; for example, CHECK_END_DATE (11) goes
     * with setCheckEndDate.
     */
    public static final int FIRST_REG_DATE = 10;
    public static final int CHECK_END_DATE = 11;
    public static final int FORCE_END_DATE = 12;
    public static final int BUSINESS_END_DATE = 13;

    private TextView tv_Location;
    private TextView tv_First_Reg_Date;
    private TextView tv_Check_End_Date;
    private TextView tv_Force_End_Date;
    private TextView tv_Business_End_Date;

    private Context mContext;

    private WYMCInfoBean infoBean;

    public static WYMCStepThirdFragment newInstance(WYMCInfoBean infoBean) {
        WYMCStepThirdFragment fragment = new WYMCStepThirdFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoBean", infoBean);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        // Must be read before fillInfo runs below, and the arguments exist only when the fragment
        // was made through newInstance.
        infoBean = (WYMCInfoBean) getArguments().getSerializable("InfoBean");
        View mView = inflater.inflate(R.layout.fragment_step_thrid, container, false);

        tv_Location = (TextView) mView.findViewById(R.id.tv_wymc_location);
        tv_First_Reg_Date = (TextView) mView.findViewById(R.id.tv_wymc_first_reg_date);
        tv_Check_End_Date = (TextView) mView.findViewById(R.id.tv_wymc_check_end_date);
        tv_Force_End_Date = (TextView) mView.findViewById(R.id.tv_wymc_force_end_date);
        tv_Business_End_Date = (TextView) mView.findViewById(R.id.tv_wymc_business_end_date);

        LinearLayout ll_Location = (LinearLayout) mView.findViewById(R.id.ll_wymc_location);
        LinearLayout ll_First_Reg_Date = (LinearLayout) mView.findViewById(R.id.ll_wymc_first_reg_date);
        LinearLayout ll_Check_End_Date = (LinearLayout) mView.findViewById(R.id.ll_wymc_check_end_date);
        LinearLayout ll_Force_End_Date = (LinearLayout) mView.findViewById(R.id.ll_wymc_force_end_date);
        LinearLayout ll_Business_End_Date = (LinearLayout) mView.findViewById(R.id.ll_wymc_business_end_date);

        // Every row sends its click to onClick here, which switches on the row id.
        ll_Location.setOnClickListener(this);
        ll_First_Reg_Date.setOnClickListener(this);
        ll_Check_End_Date.setOnClickListener(this);
        ll_Force_End_Date.setOnClickListener(this);
        ll_Business_End_Date.setOnClickListener(this);


        // Runs after all five TextViews are bound, because fillInfo writes into them.
        fillInfo();

        return mView;
    }

    /**
     * Does nothing; setup and prefill happen in initView.
     */
    @Override
    public void initData() {
    }

    /**
     * Unlike the second step, this skips both null and empty strings, so an empty stored value
     * leaves that view's text as the layout set it.
     */
    private void fillInfo() {
        if (infoBean.getLicenseCityName() != null && !infoBean.getLicenseCityName().isEmpty())
            tv_Location.setText(infoBean.getLicenseCityName());
        if (infoBean.getFirstDate() != null && !infoBean.getFirstDate().isEmpty())
            tv_First_Reg_Date.setText(infoBean.getFirstDate());
        if (infoBean.getCheckDate() != null && !infoBean.getCheckDate().isEmpty())
            tv_Check_End_Date.setText(infoBean.getCheckDate());
        if (infoBean.getInsuranceDate() != null && !infoBean.getInsuranceDate().isEmpty())
            tv_Force_End_Date.setText(infoBean.getInsuranceDate());
        if (infoBean.getCommercialInsuranceDate() != null && !infoBean.getCommercialInsuranceDate().isEmpty())
            tv_Business_End_Date.setText(infoBean.getCommercialInsuranceDate());
    }

    /**
     * The location row calls a callback that takes no argument. The four date rows share one
     * listener and differ only in the code they pass. If no listener is registered, a tap does
     * nothing.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_wymc_location:
                if (onRegLocationClickListener != null)
                    onRegLocationClickListener.onRegLocationClick();
                break;

            case R.id.ll_wymc_first_reg_date:
                if (onChoseDateClickListener != null)
                    onChoseDateClickListener.onChoseDateClick(FIRST_REG_DATE);
                break;

            case R.id.ll_wymc_check_end_date:
                if (onChoseDateClickListener != null)
                    onChoseDateClickListener.onChoseDateClick(CHECK_END_DATE);
                break;

            case R.id.ll_wymc_force_end_date:
                if (onChoseDateClickListener != null)
                    onChoseDateClickListener.onChoseDateClick(FORCE_END_DATE);
                break;

            case R.id.ll_wymc_business_end_date:
                if (onChoseDateClickListener != null)
                    onChoseDateClickListener.onChoseDateClick(BUSINESS_END_DATE);
                break;
        }
    }

    public void setOnRegLocationClickListener(OnRegLocationClickListener onRegLocationClickListener) {
        this.onRegLocationClickListener = onRegLocationClickListener;
    }

    public void setOnChoseDateClickListener(OnChoseDateClickListener onChoseDateClickListener) {
        this.onChoseDateClickListener = onChoseDateClickListener;
    }

    /**
     * These setters write straight into views bound in initView, so they may be called only after
     * initView has run.
     */
    public void setRegLocation(String regLocation) {
        tv_Location.setText(regLocation);
    }

    public void setFirstRegDate(String firstRegDate) {
        tv_First_Reg_Date.setText(firstRegDate);
    }

    public void setCheckEndDate(String checkEndDate) {
        tv_Check_End_Date.setText(checkEndDate);
    }

    public void setForceEndDate(String forceEndDate) {
        tv_Force_End_Date.setText(forceEndDate);
    }

    public void setBusinessEndDate(String businessEndDate) {
        tv_Business_End_Date.setText(businessEndDate);
    }

    /**
     * Checks location first, then the first registration, check, force and business end dates. The
     * first empty text shows a toast and returns false, so each call shows at most one message.
     * Text is checked untrimmed, so any non-empty string counts as filled.
     */
    public boolean isStepThirdFilled() {
        if (tv_Location.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择车牌地", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_First_Reg_Date.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择首次上牌时间", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_Check_End_Date.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择年检到期时间", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_Force_End_Date.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择交强险到期时间", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_Business_End_Date.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择商业险到期时间", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Both stay null until the host sets them, and onClick checks for null before each call.
     */
    private OnRegLocationClickListener onRegLocationClickListener;
    private OnChoseDateClickListener onChoseDateClickListener;

    public interface OnRegLocationClickListener {
        void onRegLocationClick();
    }

    /**
     * dateType is always one of the four codes declared at the top of this class.
     */
    public interface OnChoseDateClickListener {
        void onChoseDateClick(int dateType);
    }

}
