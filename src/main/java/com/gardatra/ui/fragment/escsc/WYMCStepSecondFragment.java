/*
 * Shows and collects the second step of a car-listing form: five picker rows, three typed fields
 * and two yes/no choices drawn as paired images. newInstance stores a WYMCInfoBean in the
 * arguments, and initView reads it back, binds the views and calls fillInfo to prefill whatever
 * the bean holds. Picker rows only pass the click to a listener the host registered, and the host
 * writes the chosen text back through setCarModel, setGear and the other setters. The yes/no taps
 * are handled here and kept in isTransfer and isMaintain. getStepSecondInfo checks every field in
 * order and either builds a WYMCStepSecondInfoBean or shows a toast and returns null.
 */
package com.gardatra.ui.fragment.escsc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.model.WYMCInfoBean;
import com.gardatra.model.WYMCStepSecondInfoBean;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

/**
 * Acts as the one click listener for every picker row and every yes/no image, and onClick tells
 * them apart by view id.
 */
public class WYMCStepSecondFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = WYMCStepSecondFragment.class.getSimpleName();

    private TextView tv_WYMC_Car_Model;
    private TextView tv_WYMC_Car_Gear;
    private TextView tv_WYMC_Car_Condition;
    private TextView tv_WYMC_Car_Color;
    private TextView tv_WYMC_Car_Fuel_Type;

    /**
     * Typed fields: mileage and price must parse as doubles in getStepSecondInfo, while
     * displacement is passed on as trimmed text.
     */
    private EditText edt_WYMC_Car_Displacement;
    private EditText edt_WYMC_Car_Mileage;
    private EditText edt_WYMC_Car_Price;

    /**
     * Each yes/no choice is a pair of images, and at most one of a pair shows the selected
     * drawable, set either by fillInfo or by a tap.
     */
    private ImageView img_WYMC_Is_Transfer_Yes;
    private ImageView img_WYMC_Is_Transfer_No;
    private ImageView img_WYMC_Is_Maintain_Yes;
    private ImageView img_WYMC_Is_Maintain_No;

    /**
     * Stay null until fillInfo finds a stored value or the user taps one of the images, and then
     * hold "1" for yes or "0" for no. getStepSecondInfo builds no result while either is still
     * null.
     */
    private String isTransfer = null;
    private String isMaintain = null;

    /**
     * Captured in initView and used as the toast context in getStepSecondInfo.
     */
    private Context mContext;

    /**
     * Puts the bean in the arguments under the key "InfoBean", which initView reads back. A
     * fragment created any other way has no arguments, and initView would fail when it calls
     * getSerializable on them.
     */
    public static WYMCStepSecondFragment newInstance(WYMCInfoBean infoBean) {
        WYMCStepSecondFragment fragment = new WYMCStepSecondFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("InfoBean", infoBean);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // mContext and infoBean must be set here, before fillInfo runs at the end of this method.
        mContext = getContext();
        infoBean = (WYMCInfoBean) getArguments().getSerializable("InfoBean");
        View mView = inflater.inflate(R.layout.fragment_step_second, container, false);

        tv_WYMC_Car_Model = (TextView) mView.findViewById(R.id.tv_wymc_car_model);
        tv_WYMC_Car_Gear = (TextView) mView.findViewById(R.id.tv_wymc_car_gear);
        tv_WYMC_Car_Condition = (TextView) mView.findViewById(R.id.tv_wymc_car_condition);
        tv_WYMC_Car_Color = (TextView) mView.findViewById(R.id.tv_wymc_car_color);
        tv_WYMC_Car_Fuel_Type = (TextView) mView.findViewById(R.id.tv_wymc_car_fuel_type);

        edt_WYMC_Car_Displacement = (EditText) mView.findViewById(R.id.edt_wymc_car_displacement);
        edt_WYMC_Car_Mileage = (EditText) mView.findViewById(R.id.edt_wymc_car_mileage);
        edt_WYMC_Car_Price = (EditText) mView.findViewById(R.id.edt_wymc_car_price);

        img_WYMC_Is_Transfer_Yes = (ImageView) mView.findViewById(R.id.img_wymc_is_transfer_yes);
        img_WYMC_Is_Transfer_No = (ImageView) mView.findViewById(R.id.img_wymc_is_transfer_no);
        img_WYMC_Is_Maintain_Yes = (ImageView) mView.findViewById(R.id.img_wymc_is_maintain_yes);
        img_WYMC_Is_Maintain_No = (ImageView) mView.findViewById(R.id.img_wymc_is_maintain_no);

        // The rows are needed only to attach the click listener, so they stay local variables.
        LinearLayout ll_WYMC_Car_Model = (LinearLayout) mView.findViewById(R.id.ll_wymc_car_model);
        LinearLayout ll_WYMC_Car_Gear = (LinearLayout) mView.findViewById(R.id.ll_wymc_car_gear);
        LinearLayout ll_WYMC_Car_Condition = (LinearLayout) mView.findViewById(R.id.ll_wymc_car_condition);
        LinearLayout ll_WYMC_Car_Color = (LinearLayout) mView.findViewById(R.id.ll_wymc_car_color);
        LinearLayout ll_WYMC_Car_Fuel_Type = (LinearLayout) mView.findViewById(R.id.ll_wymc_car_fuel_type);

        ll_WYMC_Car_Model.setOnClickListener(this);
        ll_WYMC_Car_Gear.setOnClickListener(this);
        ll_WYMC_Car_Condition.setOnClickListener(this);
        ll_WYMC_Car_Color.setOnClickListener(this);
        ll_WYMC_Car_Fuel_Type.setOnClickListener(this);

        img_WYMC_Is_Transfer_Yes.setOnClickListener(this);
        img_WYMC_Is_Transfer_No.setOnClickListener(this);
        img_WYMC_Is_Maintain_Yes.setOnClickListener(this);
        img_WYMC_Is_Maintain_No.setOnClickListener(this);

        // Runs last, once every view field is bound, because fillInfo writes into those fields.
        fillInfo();
        return mView;
    }

    /**
     * Does nothing; all setup, including the prefill, happens in initView.
     */
    @Override
    public void initData() {
    }

    /**
     * Copies stored values into the views and skips each one that is null, which leaves that view
     * as the layout set it. The colour row shows getColor().getName() rather than the colour
     * object itself.
     */
    private void fillInfo() {
        if (infoBean.getBrandName() != null) tv_WYMC_Car_Model.setText(infoBean.getBrandName());
        if (infoBean.getGears() != null) tv_WYMC_Car_Gear.setText(infoBean.getGears());
        if (infoBean.getAccidentDescription() != null)
            tv_WYMC_Car_Condition.setText(infoBean.getAccidentDescription());
        if (infoBean.getColor() != null) tv_WYMC_Car_Color.setText(infoBean.getColor().getName());
        if (infoBean.getFuelOilType() != null)
            tv_WYMC_Car_Fuel_Type.setText(infoBean.getFuelOilType());

        if (infoBean.getOutputVolume() != null)
            edt_WYMC_Car_Displacement.setText(infoBean.getOutputVolume());
        // Zero counts as unset here. A stored mileage or price of 0 leaves its field empty, so
        // getStepSecondInfo keeps asking for it until the user types a value.
        if (infoBean.getDrivingKilometers() != null && infoBean.getDrivingKilometers() != 0)
            edt_WYMC_Car_Mileage.setText(String.valueOf(infoBean.getDrivingKilometers()));
        if (infoBean.getPrice() != null && infoBean.getPrice() != 0)
            edt_WYMC_Car_Price.setText(String.valueOf(infoBean.getPrice()));

        // Only the exact string "1" selects yes. Any other non-null value, such as "0" or "2",
        // selects no and stores "0". A null value leaves both images and isTransfer untouched.
        if (infoBean.getIsTransferPrice() != null) {
            if (infoBean.getIsTransferPrice().equals("1")) {
                img_WYMC_Is_Transfer_Yes.setImageResource(R.drawable.address_round_selected);
                img_WYMC_Is_Transfer_No.setImageResource(R.drawable.address_round_normal);
                isTransfer = "1";
            } else {
                img_WYMC_Is_Transfer_Yes.setImageResource(R.drawable.address_round_normal);
                img_WYMC_Is_Transfer_No.setImageResource(R.drawable.address_round_selected);
                isTransfer = "0";
            }
        }
        // Applies the same rule as the transfer pair to the maintenance pair and isMaintain.
        if (infoBean.getIsFourCare() != null) {
            if (infoBean.getIsFourCare().equals("1")) {
                img_WYMC_Is_Maintain_Yes.setImageResource(R.drawable.address_round_selected);
                img_WYMC_Is_Maintain_No.setImageResource(R.drawable.address_round_normal);
                isMaintain = "1";
            } else {
                img_WYMC_Is_Maintain_Yes.setImageResource(R.drawable.address_round_normal);
                img_WYMC_Is_Maintain_No.setImageResource(R.drawable.address_round_selected);
                isMaintain = "0";
            }
        }
    }

    /**
     * Picker rows pass the click to whichever listener the host registered and do nothing if none
     * was set. The four images switch their own pair here, and tapping the image that is already
     * selected just applies the same state again.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ll_wymc_car_model:
                if (onCarTypeClickListener != null)
                    onCarTypeClickListener.onCarTypeClick(view);
                break;

            case R.id.ll_wymc_car_gear:
                if (onGearClickListener != null)
                    onGearClickListener.onGearClick(view);
                break;

            case R.id.ll_wymc_car_condition:
                if (onConditionClickListener != null)
                    onConditionClickListener.onConditionClick(view);
                break;

            case R.id.ll_wymc_car_color:
                if (onColorClickListener != null)
                    onColorClickListener.onColorClick(view);
                break;

            case R.id.ll_wymc_car_fuel_type:
                if (onFueTypeClickListener != null)
                    onFueTypeClickListener.onFuelTypeClick(view);
                break;

            // Selecting one image always resets its partner to the normal drawable, so the two in
            // a pair are never both selected.
            case R.id.img_wymc_is_transfer_yes:
                img_WYMC_Is_Transfer_Yes.setImageResource(R.drawable.address_round_selected);
                img_WYMC_Is_Transfer_No.setImageResource(R.drawable.address_round_normal);
                isTransfer = "1";
                break;

            case R.id.img_wymc_is_transfer_no:
                img_WYMC_Is_Transfer_Yes.setImageResource(R.drawable.address_round_normal);
                img_WYMC_Is_Transfer_No.setImageResource(R.drawable.address_round_selected);
                isTransfer = "0";
                break;

            case R.id.img_wymc_is_maintain_yes:
                img_WYMC_Is_Maintain_Yes.setImageResource(R.drawable.address_round_selected);
                img_WYMC_Is_Maintain_No.setImageResource(R.drawable.address_round_normal);
                isMaintain = "1";
                break;

            case R.id.img_wymc_is_maintain_no:
                img_WYMC_Is_Maintain_Yes.setImageResource(R.drawable.address_round_normal);
                img_WYMC_Is_Maintain_No.setImageResource(R.drawable.address_round_selected);
                isMaintain = "0";
                break;
        }
    }

    /**
     * Host callbacks for values picked after a row click. They write straight into views that are
     * bound in initView, so they may be called only after initView has run.
     */
    public void setCarModel(String model) {
        tv_WYMC_Car_Model.setText(model);
    }

    public void setGear(String gear) {
        tv_WYMC_Car_Gear.setText(gear);
    }

    public void setCondition(String condition) {
        tv_WYMC_Car_Condition.setText(condition);
    }

    public void setColor(String color) {
        tv_WYMC_Car_Color.setText(color);
    }

    public void setFuelType(String fuelType) {
        tv_WYMC_Car_Fuel_Type.setText(fuelType);
    }

    /**
     * Checks fields in a fixed order: the five picker texts, then displacement, mileage and price,
     * then the two yes/no flags. The first failure shows a short toast through toastUtil and
     * returns null, so a caller must treat null as a failed step. A new bean is built only when
     * every check passes.
     */
    public WYMCStepSecondInfoBean getStepSecondInfo() {
        WYMCStepSecondInfoBean stepSecondInfoBean = null;
        double mileage;
        double price;

        // Trimmed before the check, so input made only of spaces counts as empty.
        String displacement = edt_WYMC_Car_Displacement.getText().toString().trim();
        if (tv_WYMC_Car_Model.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择车型", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tv_WYMC_Car_Gear.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择档位", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tv_WYMC_Car_Condition.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择事故描述", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tv_WYMC_Car_Color.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择车辆颜色", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (tv_WYMC_Car_Fuel_Type.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择燃油类型", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }

        if (displacement == null || displacement.isEmpty()) {
            toastUtil.setMessage(mContext, "请填写排量", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        // The empty check uses the untrimmed text, while the parse trims it. Input of "  " passes
        // the check, trims to "", makes parseDouble throw, and ends at the same toast. "12.5"
        // parses to 12.5, while "abc" throws and returns null.
        if (edt_WYMC_Car_Mileage.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请选择行驶里程", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        } else {
            try {
                mileage = Double.parseDouble(edt_WYMC_Car_Mileage.getText().toString().trim());
            } catch (NumberFormatException e) {
                toastUtil.setMessage(mContext, "请选择行驶里程", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // Follows the same parse rule as mileage; for example, "58000" becomes 58000.0.
        if (edt_WYMC_Car_Price.getText().toString().isEmpty()) {
            toastUtil.setMessage(mContext, "请填写转让价格", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        } else {
            try {
                price = Double.parseDouble(edt_WYMC_Car_Price.getText().toString().trim());
            } catch (NumberFormatException e) {
                toastUtil.setMessage(mContext, "请填写转让价格", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                return null;
            }
        }
        // Stops the method when neither transfer image was tapped and fillInfo found no stored
        // value.
        if (isTransfer == null || isTransfer.isEmpty()) {
            toastUtil.setMessage(mContext, "请选择车辆是否过户", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (isMaintain == null || isMaintain.isEmpty()) {
            toastUtil.setMessage(mContext, "请选择是否定期4S店保养", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            return null;
        }

        // Mileage and price are surely assigned by this point, because every path that skips their
        // parse returns early.
        stepSecondInfoBean = new WYMCStepSecondInfoBean();
        stepSecondInfoBean.setDisplacement(displacement);
        stepSecondInfoBean.setMileage(mileage);
        stepSecondInfoBean.setPrice(price);
        stepSecondInfoBean.setIsTransfer(isTransfer);
        stepSecondInfoBean.setIsMaintain(isMaintain);

        return stepSecondInfoBean;
    }

    /**
     * Each setter replaces any earlier listener, and passing null makes clicks on that row do
     * nothing.
     */
    public void setOnCarTypeClickListener(OnCarTypeClickListener onCarTypeClickListener) {
        this.onCarTypeClickListener = onCarTypeClickListener;
    }

    public void setOnGearClickListener(OnGearClickListener onGearClickListener) {
        this.onGearClickListener = onGearClickListener;
    }

    public void setOnConditionClickListener(OnConditionClickListener onConditionClickListener) {
        this.onConditionClickListener = onConditionClickListener;
    }

    public void setOnColorClickListener(OnColorClickListener onColorClickListener) {
        this.onColorClickListener = onColorClickListener;
    }

    public void setOnFueTypeClickListener(OnFueTypeClickListener onFueTypeClickListener) {
        this.onFueTypeClickListener = onFueTypeClickListener;
    }

    private OnCarTypeClickListener onCarTypeClickListener;
    private OnGearClickListener onGearClickListener;
    private OnConditionClickListener onConditionClickListener;
    private OnColorClickListener onColorClickListener;
    private OnFueTypeClickListener onFueTypeClickListener;

    /**
     * Read from the arguments in initView and used only by fillInfo.
     */
    private WYMCInfoBean infoBean;

    /**
     * Each callback gets the tapped row view. The fragment never fills the matching text itself;
     * only setCarModel and its sibling setters do that.
     */
    public interface OnCarTypeClickListener {
        void onCarTypeClick(View view);
    }

    public interface OnGearClickListener {
        void onGearClick(View view);
    }

    public interface OnConditionClickListener {
        void onConditionClick(View view);
    }

    public interface OnColorClickListener {
        void onColorClick(View view);
    }

    public interface OnFueTypeClickListener {
        void onFuelTypeClick(View view);
    }
}
