/*
 * Fills a RecyclerView of car model rows. Each row shows the year and name plus a price in 万 or a
 * no-quote text, and has three buttons bound to it. The compare button builds a WSCSCarModelBean,
 * broadcasts it only when WSCSUtil.isAdded reports it absent, and opens WSCSCarPKActivity in
 * either case. The test-drive and group-buy buttons require UserInfoUtil.isLogin. They fetch a
 * count result over OkGo with a "/0" or "/1" suffix, parse it with the shared Gson, and open
 * WSCSPurchaseCommitActivity with the notice data. Taps elsewhere on a row reach the optional
 * OnItemClickListener through the position stored in the row's view tag.
 */
package com.gardatra.control.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.WSCSCarModelBean;
import com.gardatra.model.WSCSCarModelDetailBean;
import com.gardatra.ui.activity.home.wscs.WSCSCarPKActivity;
import com.gardatra.ui.activity.home.wscs.WSCSPurchaseCommitActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class WSCSCarModelAdapter extends RecyclerView.Adapter<WSCSCarModelAdapter.CarModelViewHolder> implements View.OnClickListener {

    private static final String TAG = WSCSCarModelAdapter.class.getSimpleName();
    /**
     * Path placed between the data URL head and the model id. For model id 42 the test-drive
     * request is UrlUtil.getDataUrlHead() + "/rest/market/driveorbuycount/42/0", and the group-buy
     * request ends in "/1" instead.
     */
    private static final String GET_COUNT_URL = "/rest/market/driveorbuycount/";
    private Context mContext;
    /**
     * Kept by reference, so getItemCount and binding read the caller's list as it is at that
     * moment.
     */
    private List<WSCSCarModelDetailBean.ModelListBean> modelListBeanList;
    private LayoutInflater inflater;
    /**
     * One parser shared by the success callbacks of both request buttons.
     */
    private Gson gson;

    public WSCSCarModelAdapter(Context mContext, List<WSCSCarModelDetailBean.ModelListBean> modelListBeanList) {
        this.mContext = mContext;
        this.modelListBeanList = modelListBeanList;
        this.inflater = LayoutInflater.from(mContext);
        gson = new Gson();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setOnItemClickListener is called, and until then row taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            //注意这里使用getTag方法获取position
            onItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public CarModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_wscs_car_model_recyclerview, parent, false);
        // The adapter is the row listener. The three buttons get their own listeners while
        // binding, so taps on them are handled there.
        view.setOnClickListener(this);
        return new CarModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarModelViewHolder holder, final int position) {

        final WSCSCarModelDetailBean.ModelListBean modelListBean = modelListBeanList.get(position);
        // Year and name are joined with two spaces.
        holder.name.setText(modelListBean.getYear() + "  " + modelListBean.getName());
        // Only a positive price shows a figure, so 12.5 appears as "12.5万", while 0 or a negative
        // price shows the no-quote text.
        if (modelListBean.getPrice() > 0) {
            holder.price_range.setText(String.valueOf(modelListBean.getPrice()) + "万");
        } else {
            holder.price_range.setText("暂无报价");
        }

        // Listeners are set again on every bind, so a recycled holder always acts on the model now
        // bound to it.
        holder.btn_pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id and price are turned into strings, and the label joins brand, year and name
                // with two spaces. WSCSCarPkAdapter shows its no-quote text when this price string
                // equals "0.0".
                WSCSCarModelBean carModel = new WSCSCarModelBean(String.valueOf(modelListBean.getId()),
                        modelListBean.getBrandName() + "  " + modelListBean.getYear() + "  " + modelListBean.getName(),
                        String.valueOf(modelListBean.getPrice()));
                // A model already in the comparison list is not broadcast again, and either branch
                // opens the comparison screen.
                if (!WSCSUtil.isAdded(mContext, carModel)) {
                    Intent intent = new Intent();
                    intent.setAction("com.gardatra");
                    // Flag is the String "1" here and "2" from the comparison list's delete
                    // action; receivers of "com.gardatra" must read it as a String.
                    intent.putExtra("Flag", "1");
                    // Marked selected before it goes into the intent, so the receiver gets it as
                    // selected.
                    carModel.setSelected(true);
                    intent.putExtra("CarModel", carModel);
                    mContext.sendBroadcast(intent);
                    // The broadcast is sent before the comparison activity starts.
                    mContext.startActivity(new Intent(mContext, WSCSCarPKActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, WSCSCarPKActivity.class));
                }
            }
        });

        holder.btn_try_drive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users get a confirmation dialog instead of a request.
                if (UserInfoUtil.isLogin(mContext)) {
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    // Not cancelable, so the user cannot close it while the request runs. It is
                    // closed in onSuccess or onError.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    // Tagging with the context groups this request under that tag, which OkGo can
                    // cancel together with others sharing it.
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COUNT_URL + modelListBean.getId() + "/0")
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // The response body becomes an HBDriverResult. Its code is
                                    // parsed as an int for IsShowNotice, and its desc becomes
                                    // Notice.
                                    HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                    String title = modelListBean.getBrandName() + " " + modelListBean.getYear() + " " + modelListBean.getName();
                                    Intent intent = new Intent(mContext, WSCSPurchaseCommitActivity.class);
                                    // An int extra, 0 for test drive and 1 for group buy, unlike
                                    // the String Flag used in the broadcasts.
                                    intent.putExtra("Flag", 0);
                                    intent.putExtra("Title", title);
                                    intent.putExtra("IsShowNotice", Integer.parseInt(hbDriverResult.getCode()));
                                    intent.putExtra("Notice", hbDriverResult.getDesc());
                                    intent.putExtra("ModelId", String.valueOf(modelListBean.getId()));
                                    mContext.startActivity(intent);
                                    // Dismissed only after the activity is started, so the dialog
                                    // stays up until the callback runs.
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    // Calls the base handler first, then closes the dialog. No
                                    // activity is opened on error.
                                    super.onError(response);
                                    progressDialog.dismiss();
                                }
                            });
                } else {
                    // Choosing yes opens LoginActivity, and choosing no just closes the dialog.
                    new AlertDialog.Builder(mContext)
                            .setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
            }
        });

        // Same flow as the test-drive button, except the URL ends in "/1" and Flag is 1.
        holder.btn_tuan_gou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.isLogin(mContext)) {
                    final ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COUNT_URL + modelListBean.getId() + "/1")
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                    String title = modelListBean.getBrandName() + " " + modelListBean.getYear() + " " + modelListBean.getName();
                                    Intent intent = new Intent(mContext, WSCSPurchaseCommitActivity.class);
                                    intent.putExtra("Flag", 1);
                                    intent.putExtra("Title", title);
                                    intent.putExtra("IsShowNotice", Integer.parseInt(hbDriverResult.getCode()));
                                    intent.putExtra("Notice", hbDriverResult.getDesc());
                                    intent.putExtra("ModelId", String.valueOf(modelListBean.getId()));
                                    mContext.startActivity(intent);
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    progressDialog.dismiss();
                                }
                            });
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("您还没有登录，是否现在登录？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
            }
        });

        // Read back by onClick to report which row was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return modelListBeanList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so binding only sets their content.
     */
    class CarModelViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView price_range;
        Button btn_pk;
        Button btn_try_drive;
        Button btn_tuan_gou;

        public CarModelViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_car_model_name);
            price_range = itemView.findViewById(R.id.item_car_model_price);
            btn_pk = itemView.findViewById(R.id.btn_car_model_pk);
            btn_try_drive = itemView.findViewById(R.id.btn_car_model_try_drive);
            btn_tuan_gou = itemView.findViewById(R.id.btn_car_model_tuan_gou);
        }

    }

}
