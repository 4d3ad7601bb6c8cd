/*
 * First step of a multi-step car listing form. It fills four text fields from the WYMCInfoBean
 * passed in the arguments, and getStepFirstInfo reads back the edited values, checks them and
 * returns them in a WYMCStepFirstInfoBean. getStepFirstInfo reads the EditText fields, so it must
 * only be called after initView has run.
 */
package com.gardatra.ui.fragment.escsc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.WYMCInfoBean;
import com.gardatra.model.WYMCStepFirstInfoBean;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

public class WYMCStepFirstFragment extends BaseFragment {
    private Context mContext;

    /**
     * Contact, phone, car name and viewing address inputs, checked in that order by
     * getStepFirstInfo.
     */
    private EditText edt_WYMC_Contact, edt_WYMC_Phone_Num, edt_WYMC_Car_Name, edt_WYMC_Car_Address;

    private WYMCInfoBean infoBean;

    /**
     * The bean is stored as a Serializable under "InfoBean" and read back under the same key in
     * initView.
     */
    public static WYMCStepFirstFragment newInstance(WYMCInfoBean infoBean) {
        WYMCStepFirstFragment fragment = new WYMCStepFirstFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoBean", infoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        // The fields below are prefilled from this bean, so the user edits the saved values rather
        // than starting blank.
        infoBean = (WYMCInfoBean) getArguments().getSerializable("InfoBean");

        View view = inflater.inflate(R.layout.fragment_step_first, container, false);
        edt_WYMC_Contact = (EditText) view.findViewById(R.id.edt_wymc_contact);
        edt_WYMC_Phone_Num = (EditText) view.findViewById(R.id.edt_wymc_phone_num);
        edt_WYMC_Car_Name = (EditText) view.findViewById(R.id.edt_wymc_car_name);
        edt_WYMC_Car_Address = (EditText) view.findViewById(R.id.edt_wymc_car_address);

        edt_WYMC_Contact.setText(infoBean.getLinkman());
        edt_WYMC_Phone_Num.setText(infoBean.getMp());
        edt_WYMC_Car_Name.setText(infoBean.getTitle());
        edt_WYMC_Car_Address.setText(infoBean.getAddress());
        return view;
    }

    @Override
    public void initData() {

    }

    /**
     * Values are trimmed first, so input of only spaces counts as empty. The checks run in order
     * and stop at the first failure, which shows one toast and returns null; the phone must also
     * pass UserInfoUtil.isMobilesPhoneNum. Only when all four pass is a filled bean returned.
     */
    public WYMCStepFirstInfoBean getStepFirstInfo() {
        String contact = edt_WYMC_Contact.getText().toString().trim();
        String phoneNum = edt_WYMC_Phone_Num.getText().toString().trim();
        String carName = edt_WYMC_Car_Name.getText().toString().trim();
        String carAddress = edt_WYMC_Car_Address.getText().toString().trim();
        if (contact == null || contact.isEmpty()) {
            toastUtil.setMessage(mContext, "请填写联系人", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return null;
        }
        if (phoneNum == null || !UserInfoUtil.isMobilesPhoneNum(phoneNum)) {
            toastUtil.setMessage(mContext, "请填写手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return null;
        }
        if (carName == null || carName.isEmpty()) {
            toastUtil.setMessage(mContext, "请填写卖车名称", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return null;
        }
        if (carAddress == null || carAddress.isEmpty()) {
            toastUtil.setMessage(mContext, "请填写看车地址", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return null;
        }
        WYMCStepFirstInfoBean wymcStepFirstInfoBean = new WYMCStepFirstInfoBean();
        wymcStepFirstInfoBean.setContact(contact);
        wymcStepFirstInfoBean.setPhoneNum(phoneNum);
        wymcStepFirstInfoBean.setCarName(carName);
        wymcStepFirstInfoBean.setCarAddress(carAddress);
        return wymcStepFirstInfoBean;
    }
}
