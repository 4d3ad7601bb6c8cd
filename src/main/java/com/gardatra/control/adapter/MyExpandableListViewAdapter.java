/*
 * Backs a two-level list of car series on an OnSaleCarTypeActivity. Each group row is one
 * OnSaleCarTypeEntity from the shared list, and its children come from that entity's model list.
 * Row views are recycled through holders kept in each view's tag. Every bind rewires the click
 * listeners so they capture the current positions. Group taps either show a toast or ask the
 * activity to toggle the group, child taps and the consult button call back into the activity, and
 * a footer under the last child calls the activity's clickUp.
 */
package com.gardatra.control.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.OnSaleCarTypeEntity;
import com.gardatra.ui.activity.home.lmsj.car4s.OnSaleCarTypeActivity;

import java.util.List;

/*openandclose 自定义Adapter专用Adapter*/
public class MyExpandableListViewAdapter  extends BaseExpandableListAdapter {

    private static final String TAG = MyExpandableListViewAdapter.class.getSimpleName();
    private List<OnSaleCarTypeEntity> onSaleCarTypeList;
    private LayoutInflater inflater;
    /**
     * Kept as the concrete activity type because the click handlers call its clickOpenAndClose,
     * clickUp, toCarDetial and consultPrice methods.
     */
    private OnSaleCarTypeActivity context;
    public MyExpandableListViewAdapter(OnSaleCarTypeActivity context, List<OnSaleCarTypeEntity> onSaleCarTypeList){
        this.context = context;
        this.onSaleCarTypeList = onSaleCarTypeList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return onSaleCarTypeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the model list without a null check, so each entity must carry a non-null model
        // list by the time the list asks for child counts.
        return onSaleCarTypeList.get(groupPosition).getModelList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return onSaleCarTypeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Joins the two positions as decimal text and parses the result. For example, group 1,
        // child 2 gives "12" and id 12, and group 0, child 5 gives id 5.
        return Integer.parseInt(""+groupPosition + childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are derived from positions, so they are reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but for a recycled view it is replaced by the one
        // in the tag. Only newly inflated rows use it for the findViewById lookups.
        GroupViewHolder holder = new GroupViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_onsale_cartype_group, parent, false);
            holder.item_group = convertView.findViewById(R.id.group_layout);
            holder.left_img = convertView.findViewById(R.id.onsale_cartype_group_img_left);
            holder.cartype_name = convertView.findViewById(R.id.onsale_cartype_name);
            holder.cartype_num = convertView.findViewById(R.id.onsale_cartype_num);
            holder.car_price = convertView.findViewById(R.id.onsale_car_price);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The image address is the shared image host prefix joined with the entity's relative
        // image path, and Glide caches it on disk in all forms.
        Glide.with(context)
                .load(UrlUtil.getImgUrlHead() + onSaleCarTypeList.get(groupPosition).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.left_img);
        holder.cartype_name.setText(onSaleCarTypeList.get(groupPosition).getName());
        // Shows the entity's own size field as "共N款车型". The number is read from the entity, not
        // counted from its model list.
        holder.cartype_num.setText("共"+ onSaleCarTypeList.get(groupPosition).getSize()+ "款车型");
        holder.car_price.setText(""+ onSaleCarTypeList.get(groupPosition).getPrice());
        // A group with a null or empty model list gets a "not available" toast instead of the
        // expand toggle. The listener is set on every bind because a recycled row may still carry
        // the other kind.
        if (onSaleCarTypeList.get(groupPosition).getModelList() == null ||
                onSaleCarTypeList.get(groupPosition).getModelList().size() ==0){
            holder.item_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "暂无该车型", Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            holder.item_group.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Expanding and collapsing is left to the activity, which receives the group
                    // position captured when this row was bound.
                    context.clickOpenAndClose(groupPosition);
                }
            });
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Log.i(TAG, "getChildView: ");
        // Same holder reuse as in getGroupView: a recycled row's tag supplies its holder.
        ChildViewHolder holder = new ChildViewHolder();
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_onsale_cartype_child,parent, false);
            holder.item_child = convertView.findViewById(R.id.item_onsale_cartype_child_layout);
            holder.child_title = convertView.findViewById(R.id.onsale_child_title);
            holder.child_price = convertView.findViewById(R.id.onsale_child_price);
            holder.child_proposed_price = convertView.findViewById(R.id.onsale_child_proposed_price);
            holder.child_discount = convertView.findViewById(R.id.onsale_child_discount);
            holder.child_consult=convertView.findViewById(R.id.onsale_child_consult);
            holder.child_bottom = convertView.findViewById(R.id.child_click_up_layout);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.child_title.setText(onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getName());
        // Prices are printed as stored with "万" appended, so a stored 12.5 shows as "12.5万".
        holder.child_price.setText(onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getPrice() + "万");
        holder.child_proposed_price.setText(onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getGuidePrice() + "万");
        holder.child_discount.setText(onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getCheapPrice() + "万");
        // The footer listener is set on every child, but the footer is visible only on the last
        // child. Only that row lets the user reach clickUp for its group.
        holder.child_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.clickUp(groupPosition);
            }
        });
        holder.item_child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onclicked");
                // Hands the model's url, name and id to the activity's toCarDetial. The lookup
                // runs at tap time with the captured positions, so the list must still hold that
                // group and child then.
                context.toCarDetial(onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getUrl(),
                        onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getName(),
                        onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getId());
            }
        });
        holder.child_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("TAG", "clicked"+childPosition+"/"+groupPosition);
                context.consultPrice(
                        onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getName(),
                        onSaleCarTypeList.get(groupPosition).getModelList().get(childPosition).getId());
            }
        });
        // Visibility is set in both branches because a recycled child view may come from a row
        // that was last in its group.
        if (isLastChild){
            holder.child_bottom.setVisibility(View.VISIBLE);
        }else {
            holder.child_bottom.setVisibility(View.GONE);
        }
        Log.e("TAG", "" + isLastChild);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the group row's views so that recycled rows skip the lookups.
     */
    class GroupViewHolder{
        RelativeLayout item_group;//定位跳转相应车型的具体型号代码
        TextView cartype_name;
        ImageView left_img;
        TextView cartype_num;
        TextView car_price;
    }
    class ChildViewHolder{
        LinearLayout item_child;//定位跳转车型的具体方法
        TextView child_title;
        TextView child_price;
        TextView child_proposed_price;
        TextView child_discount;
        Button child_consult;
        RelativeLayout child_bottom;
    }
}
