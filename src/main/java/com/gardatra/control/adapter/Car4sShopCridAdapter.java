/*
 * Grid adapter for S4ModeBean items: each cell shows an image loaded with Glide, a name, a price,
 * a guide price and a cheap price. getView keeps its views in a holder stored in the cell's tag.
 * It styles the guide and cheap prices according to whether the price equals the guide price. A
 * null list counts as empty.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.S4ModeBean;

import java.util.List;

public class Car4sShopCridAdapter extends BaseAdapter{
    private List<S4ModeBean> list;
    private Context mContext;
    public LayoutInflater inflater;
    public Car4sShopCridAdapter(List<S4ModeBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero cells, so the grid shows nothing and asks for no positions.
        return null==list ? 0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.car4s_grid_item,parent,false);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.car4s_grid_text);
            viewHolder.imgCar4s = (ImageView) view.findViewById(R.id.car4s_grid_image);
            viewHolder.tvPrice = (TextView) view.findViewById(R.id.car4s_grid_price);
            viewHolder.tvGuidePrice = (TextView) view.findViewById(R.id.car4s_grid_guideprice);
            viewHolder.tvCheapPrice = (TextView) view.findViewById(R.id.car4s_grid_chapprice);
            // The cheap price's original colours are captured once, at inflation, so that a
            // recycled cell that was turned green can be restored later.
            viewHolder.cheapDefaultColors = viewHolder.tvCheapPrice.getTextColors();
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The image path is relative and is prefixed with UrlUtil.getImgUrlHead(); the placeholder
        // shows until the load finishes, and results are cached on disk.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead()+list.get(position).getImageUrl()).placeholder(R.drawable.waitting_4s).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewHolder.imgCar4s);
        // The size read here is the view's current size, which is 0 for a cell that has not yet
        // been laid out.
        Log.e("TAG", position+"   width:"+viewHolder.imgCar4s.getWidth()+"    height:"+viewHolder.imgCar4s.getHeight());
        viewHolder.tvTitle.setText(list.get(position).getName());
        viewHolder.tvPrice.setText("￥"+list.get(position).getPrice()+"万");
        // When price equals guide price, the strike-through bit is cleared and the default colours
        // return; any difference strikes the guide price through and turns the cheap price green.
        // Both branches set every style because cells are recycled.
        if (list.get(position).getPrice().equals(list.get(position).getGuidePrice())){
            viewHolder.tvGuidePrice.setText(list.get(position).getGuidePrice()+"万");
            viewHolder.tvGuidePrice.setPaintFlags(viewHolder.tvGuidePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.tvCheapPrice.setText(list.get(position).getCheapPrice()+"万");
            viewHolder.tvCheapPrice.setTextColor(viewHolder.cheapDefaultColors);
        }else {
            viewHolder.tvGuidePrice.setText(list.get(position).getGuidePrice()+"万");
            // setFlags replaces all of the paint's flags with exactly strike-through and
            // anti-aliasing, whereas the other branch clears only the strike-through bit.
            viewHolder.tvGuidePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            viewHolder.tvCheapPrice.setText(list.get(position).getCheapPrice()+"万");
            viewHolder.tvCheapPrice.setTextColor(Color.rgb(0x00,0x80,0x00));
        }
        return view;
    }

    class ViewHolder{
        TextView tvTitle;
        TextView tvPrice;
        TextView tvGuidePrice;
        TextView tvCheapPrice;
        ImageView imgCar4s;
        ColorStateList cheapDefaultColors;
    }
}
