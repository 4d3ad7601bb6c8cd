/*
 * Binds the shopping-cart rows and turns row actions into server calls. The actions are toggling
 * the check mark, changing the quantity, deleting (after a yes/no dialog) and opening the product
 * detail screen. Every server action fills one shared request bean with the user's phone number,
 * the row's cart id and the new value. It then posts the bean as JSON in a "formData" parameter
 * and hands the parsed cart response to the activity's upDateData. The adapter never edits its own
 * list or the beans in it. What the rows show afterwards depends on the activity refreshing the
 * data it was given.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MallCartInfoBean;
import com.gardatra.model.MallCartProductBean;
import com.gardatra.model.MallCartReqBean;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.mark.MarkShoppingCarActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class MarkEnterpriseAdapter extends RecyclerView.Adapter<MarkEnterpriseAdapter.EnterpriseViewHolder> {

    private LayoutInflater inflater;
    private MarkShoppingCarActivity mContext;
    private List<MallCartProductBean> productBeanList;
    private Gson gson;
    private static final String UPDATE_COUNT_URL = "/rest/mall/updatecart";
    private static final String CHECK_ONE_PRODUCT_URL = "/rest/mall/selorunselcart";
    private static final String DELETE_PRODUCT_URL = "/rest/mall/deletecart";
    /**
     * Single request object reused by every row and every action. Each action overwrites only the
     * fields it needs, so values set by earlier actions remain on it when the next request is
     * serialized.
     */
    private MallCartReqBean reqBean;

    public MarkEnterpriseAdapter(MarkShoppingCarActivity mContext, List<MallCartProductBean> productBeanList) {
        this.mContext = mContext;
        this.productBeanList = productBeanList;
        inflater = LayoutInflater.from(mContext);
        gson = new Gson();
        reqBean = new MallCartReqBean();
    }

    @Override
    public EnterpriseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_mark_product_recyclerview, viewGroup, false);
        EnterpriseViewHolder holder = new EnterpriseViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final EnterpriseViewHolder viewHolder, int i) {
        final MallCartProductBean productBean = productBeanList.get(i);
        // A productChecked of 1 means checked; any other value is drawn as unchecked.
        if (productBean.getProductChecked() == 1) {
            //选中
            viewHolder.checkBox.setImageResource(R.drawable.address_round_selected);
        } else {
            viewHolder.checkBox.setImageResource(R.drawable.address_round_normal);
        }
        // Asks the server for the opposite of the bean's current flag. For example, a flag of 1
        // sends checked = 0. The icon only changes once the activity applies the returned cart.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (productBean.getProductChecked() == 1) {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setCartId(productBean.getCartId());
                    reqBean.setChecked(0);
                } else {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setCartId(productBean.getCartId());
                    reqBean.setChecked(1);
                }
                updateChecked();
            }
        });
        // The image URL is the shared image host prefix plus the product's relative path. Glide
        // caches it on disk for both original and transformed versions.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + productBean.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.productImg);
        viewHolder.title.setText(productBean.getProductName());
        viewHolder.type.setText(productBean.getProductSName());
        //是否顯示商品状态
        if (productBean.getOverMaxnum() == 1) {
            //显示
            viewHolder.status.setText(productBean.getStatus());
            // overMaxnum == 1 both shows the status text here and blocks the add button below.
            // Both branches set visibility because holders are recycled between rows.
            viewHolder.status.setVisibility(View.VISIBLE);
        } else {
            viewHolder.status.setVisibility(View.GONE);
        }
        // Prefixes the price with the ¥ sign.
        viewHolder.price.setText("\u00A5" + productBean.getProductPrice());
        viewHolder.count.setText(String.valueOf(productBean.getQuantity()));
        //设置减法按钮的点击操作
        viewHolder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current quantity is read from the label text, not from the bean. The label
                // was set from getQuantity at bind time, so it parses as an integer.
                int count = Integer.parseInt(viewHolder.count.getText().toString().trim());
                // The lower bound is 1. For example, a label of 3 sends quantity 2, while a label
                // of 1 shows a toast and sends nothing.
                if (count > 1) {
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setCartId(productBean.getCartId());
                    reqBean.setQuantity(count - 1);
                    updateCount();
                } else {
                    mContext.toastUtil.setMessage(mContext,
                            "至少购买1件", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
        //设置加法按钮的点击操作
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Increments only while the item is not flagged as over the maximum stock. For
                // example, a label of 2 sends quantity 3.
                if (productBean.getOverMaxnum() == 0) {
                    int count = Integer.parseInt(viewHolder.count.getText().toString().trim());
                    reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    reqBean.setCartId(productBean.getCartId());
                    reqBean.setQuantity(count + 1);
                    updateCount();
                } else {
                    mContext.toastUtil.setMessage(mContext,
                            "购买数量已达最大库存", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
        //设定分割线
        if (i < productBeanList.size() - 1) {
            // Every row except the last gets a divider. With 3 items, rows 0 and 1 show it and row
            // 2 hides it.
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        //设置删除商品的点击事件
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart id is captured per row, but only written into the shared request when
                // "yes" is pressed. Pressing "no" just closes the dialog.
                new AlertDialog.Builder(mContext).setMessage("是否删除该商品？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //设置只删除该选中的商品
                                reqBean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                                reqBean.setCartId(productBean.getCartId());
                                deleteProduct();
                            }
                        }).setNegativeButton("否", null).show();
            }
        });
        // Opens the detail screen, passing the product id as a String extra under the key
        // "ProductId".
        viewHolder.product_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, MarkDetailActivity.class);
                intent.putExtra("ProductId", String.valueOf(productBean.getProductId()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productBeanList.size();
    }

    /**
     * Caches every child view lookup once per inflated row, so binding does no findViewById calls.
     */
    class EnterpriseViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout product_Layout;
        ImageView checkBox;
        ImageView productImg;
        TextView title;
        ImageView delete;
        TextView type;
        TextView status;
        TextView price;
        ImageButton minus;
        TextView count;
        ImageButton add;
        View divider;

        public EnterpriseViewHolder(View view) {
            super(view);
            product_Layout = (RelativeLayout) view.findViewById(R.id.item_mark_product_detail_layout);
            checkBox = (ImageView) view.findViewById(R.id.item_mark_product_check_box);
            productImg = (ImageView) view.findViewById(R.id.item_mark_product_detail_layout_img);
            title = (TextView) view.findViewById(R.id.item_mark_product_detail_layout_title);
            delete = (ImageView) view.findViewById(R.id.item_mark_product_detail_layout_delete);
            type = (TextView) view.findViewById(R.id.item_mark_product_detail_layout_type);
            status = (TextView) view.findViewById(R.id.item_mark_product_detail_layout_status);
            price = (TextView) view.findViewById(R.id.item_mark_product_detail_layout_price);
            minus = (ImageButton) view.findViewById(R.id.item_mark_product_count_layout_imgbtn_minus);
            count = (TextView) view.findViewById(R.id.item_mark_product_count_layout_count);
            add = (ImageButton) view.findViewById(R.id.item_mark_product_count_layout_imgbtn_add);
            divider = view.findViewById(R.id.item_mark_product_divider);
        }
    }

    /**
     * 修改商品的数量
     */
    private void updateCount() {
        // Tagged with the activity so OkGo can cancel these requests by that tag. Only onSuccess
        // is handled; on failure nothing changes on screen.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + UPDATE_COUNT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(reqBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Gson returns null for an empty body, in which case the activity is not
                        // updated.
                        MallCartInfoBean cartInfoBean = gson.fromJson(response.body(), MallCartInfoBean.class);
                        if (cartInfoBean != null) {
                            mContext.upDateData(cartInfoBean);
                        }
                    }
                });
    }

    /**
     * 修改商品的选中状态
     */
    private void updateChecked() {
        OkGo.<String>post(UrlUtil.getDataUrlHead() + CHECK_ONE_PRODUCT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(reqBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MallCartInfoBean cartInfoBean = gson.fromJson(response.body(), MallCartInfoBean.class);
                        if (cartInfoBean != null) {
                            mContext.upDateData(cartInfoBean);
                        }
                    }
                });
    }

    /**
     * 删除商品
     */
    private void deleteProduct() {
        OkGo.<String>post(UrlUtil.getDataUrlHead() + DELETE_PRODUCT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(reqBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        MallCartInfoBean cartInfoBean = gson.fromJson(response.body(), MallCartInfoBean.class);
                        if (cartInfoBean != null) {
                            mContext.upDateData(cartInfoBean);
                        } else {
                            // If the response does not parse into a cart, an empty cart bean is
                            // passed instead, so the activity still refreshes after a delete.
                            mContext.upDateData(new MallCartInfoBean());
                        }
                        // The success toast is shown whether or not the response carried cart
                        // data.
                        mContext.toastUtil.setMessage(mContext,
                                "删除成功", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                });
    }

}
