/*
 * Shows each enterprise on the order confirmation list with its name, a nested read-only product
 * list and an editable note field. Notes are kept in tipsMap keyed by the enterprise id as a
 * string. Every edit is both stored there and pushed to the activity through updateTips. Because
 * rows are recycled, each bind detaches the previous watcher, restores the note for the new
 * enterprise, and only then attaches a fresh watcher.
 */
package com.gardatra.control.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.model.MallCartEnterpriseBean;
import com.gardatra.ui.activity.mark.MarkShoppingCarCommitActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarkShoppingCarCommitAdapter extends RecyclerView.Adapter<MarkShoppingCarCommitAdapter.CommitEnterPriceViewHolder> {

    private MarkShoppingCarCommitActivity mContext;
    private List<MallCartEnterpriseBean>  enterpriseBeanList;
    /**
     * Keeps typed notes per enterprise id so a recycled EditText can be refilled when its row is
     * bound again; an id with no entry gives null, which leaves the field empty.
     */
    private final Map<String, String> tipsMap = new HashMap<>();

    private LayoutInflater inflater;

    public MarkShoppingCarCommitAdapter(MarkShoppingCarCommitActivity context, List<MallCartEnterpriseBean> enterprisebeanList) {
        this.mContext =context;
        this.enterpriseBeanList =enterprisebeanList;
        inflater =LayoutInflater.from(context);
    }

    @Override
    public CommitEnterPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =inflater.inflate(R.layout.item_mark_commit_enterprise_recyclerview,parent,false);
        return new CommitEnterPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommitEnterPriceViewHolder holder, int position) {

        final MallCartEnterpriseBean mallCartEnterpriseBean =enterpriseBeanList.get(position);
        holder.enterPriseName.setText(mallCartEnterpriseBean.geteName());
        holder.productRecyclerView.setLayoutManager(new AutoLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        holder.productRecyclerView.setAdapter(new MarkShoppingCarCommitProductAdapter(mContext,mallCartEnterpriseBean.getCartProductBeanList()));

        //输入提示
        if (holder.tipsWatcher != null) {
            // Removing the old watcher must come before setText; otherwise restoring this row's
            // text would fire the previous enterprise's watcher and store the note under the wrong
            // id.
            holder.enterpriseTips.removeTextChangedListener(holder.tipsWatcher);
        }
        holder.enterpriseTips.setText(tipsMap.get(String.valueOf(mallCartEnterpriseBean.getEid())));
        holder.tipsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change stores and forwards the whole current text, not the changed part, so
                // the map and the activity always hold the latest full note.
                tipsMap.put(String.valueOf(mallCartEnterpriseBean.getEid()), s.toString());
                mContext.updateTips(String.valueOf(mallCartEnterpriseBean.getEid()),s.toString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.enterpriseTips.addTextChangedListener(holder.tipsWatcher);
    }

    @Override
    public int getItemCount() {
        return enterpriseBeanList.size();
    }

    class CommitEnterPriceViewHolder extends RecyclerView.ViewHolder{
        TextView enterPriseName;
        RecyclerView productRecyclerView;
        EditText enterpriseTips;
        /**
         * The watcher now attached to enterpriseTips, kept so the next bind can detach it.
         */
        TextWatcher tipsWatcher;


        public CommitEnterPriceViewHolder(View itemView) {
            super(itemView);
            enterPriseName=itemView.findViewById(R.id.item_mark_enterprise_name);
            productRecyclerView =itemView.findViewById(R.id.recyclerview_mark_product);
            enterpriseTips=itemView.findViewById(R.id.item_mark_enterprise_tips);
        }
    }
}
