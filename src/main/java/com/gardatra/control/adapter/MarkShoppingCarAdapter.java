/*
 * Binds one row per enterprise in the shopping cart: a check-box image, the enterprise name and a
 * nested vertical list of its products driven by MarkEnterpriseAdapter. Tapping the check box
 * posts the user's phone number, the enterprise id and the inverted checked flag. The parsed cart
 * the server returns is then handed to the activity's upDateData. The adapter never changes its
 * own list or image itself, so the new state reaches the screen only through what the activity
 * does with that response.
 */
package com.gardatra.control.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MallCartEnterpriseBean;
import com.gardatra.model.MallCartInfoBean;
import com.gardatra.model.MallCartReqBean;
import com.gardatra.ui.activity.mark.MarkShoppingCarActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

//购物车业务adapter
public class MarkShoppingCarAdapter extends RecyclerView.Adapter<MarkShoppingCarAdapter.CartViewHolder> {

    private MarkShoppingCarActivity mContext;
    private List<MallCartEnterpriseBean> enterpriseBeanList;
    private LayoutInflater inflater;
    private Gson gson;

    /**
     * Reused for every tap; each click overwrites mp, eid and checked before the bean is
     * serialized, so values from an earlier tap on another enterprise are not sent.
     */
    private MallCartReqBean reqBean;
    private static final String CHECK_ONE_ENTERPRICE_URL = "/rest/mall/selorunselallecart";//选中一个企业中的所有商品

    public MarkShoppingCarAdapter(MarkShoppingCarActivity mMarkShopCarContext, List<MallCartEnterpriseBean> enterpriseBeanList) {
        this.mContext = mMarkShopCarContext;
        this.enterpriseBeanList = enterpriseBeanList;
        inflater = LayoutInflater.from(mMarkShopCarContext);
        gson = new Gson();
        reqBean = new MallCartReqBean();
    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_mark_enterprise_recyclerview, parent, false);
        return new CartViewHolder(view);
    }

    //先写企业的部分，具体实现按照企业的json格式
    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {

        final MallCartEnterpriseBean enterpriseBean;
        enterpriseBean = enterpriseBeanList.get(position);
        // A checked value of 1 means selected; any other value shows the unselected image.
        if (enterpriseBean.getChecked() == 1) {//企业选中
            holder.checkBox.setImageResource(R.drawable.address_round_selected);
        } else {
            holder.checkBox.setImageResource(R.drawable.address_round_normal);
        }
        //选中状态更新
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current flag: a selected enterprise (1) is sent
                // with 0, any other value with 1. The flag is read from the bean captured when
                // this row was bound.
                if (enterpriseBean.getChecked() == 1) {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setEid(enterpriseBean.getEid());
                    reqBean.setChecked(0);
                } else {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setEid(enterpriseBean.getEid());
                    reqBean.setChecked(1);
                }
                // The image is not flipped here; it only changes after the server replies and the
                // activity refreshes the data.
                updateChecked();
            }
        });
        holder.enterpriseName.setText(enterpriseBean.geteName());
        //产品item - recyclerview
        holder.productRecyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // A new product adapter is built on every bind, so a recycled row never keeps another
        // enterprise's products.
        MarkEnterpriseAdapter productAdapter = new MarkEnterpriseAdapter(mContext, enterpriseBean.getCartProductBeanList());
        holder.productRecyclerView.setAdapter(productAdapter);
    }

    @Override
    public int getItemCount() {
        return enterpriseBeanList.size();
    }


    class CartViewHolder extends RecyclerView.ViewHolder {
        ImageView checkBox;
        TextView enterpriseName;
        RecyclerView productRecyclerView;

        public CartViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_mark_enterprise_check_box);
            enterpriseName = itemView.findViewById(R.id.item_mark_enterprise_name);
            productRecyclerView = itemView.findViewById(R.id.recyclerview_mark_product);
        }
    }

    /*
    * 更新选中状态
    * */
    private void updateChecked() {
        // Sends the request bean as JSON in a form field named formData, tagged with the activity
        // so OkGo groups the call under it. Only success is handled, so a failed call leaves the
        // screen as it was.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_ONE_ENTERPRICE_URL)
                .tag(mContext)
                .params("formData", gson.toJson(reqBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MallCartInfoBean infoBean = gson.fromJson(response.body(), MallCartInfoBean.class);
                        // Gson yields null for an empty body; that case is skipped instead of
                        // being passed to the activity.
                        if (infoBean != null) {
                            mContext.upDateData(infoBean);
                        }
                    }
                });
    }

}
