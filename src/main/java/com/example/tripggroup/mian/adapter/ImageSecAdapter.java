/*
 * Shows the small icon cards: each GrideModel becomes a rounded, colored tile with an icon, a
 * title and a subtitle. buildConvertView inflates the card layout. buildHolder looks up the four
 * child views and gives the outer RelativeLayout a square size and column margins. bindViewDatas
 * paints the icon, a fresh rounded background in the item's color, and both texts on every bind.
 */
package com.example.tripggroup.mian.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tripggroup.base.adapter.HolderAdapter;
import com.example.tripggroup.mian.model.GrideModel;
import com.example.tripggroup1.R;

import java.util.List;

/**
 *  小图标adapter
 * */
public class ImageSecAdapter extends HolderAdapter<GrideModel, ImageSecAdapter.ViewHolder> {
    private Context mContext;
    private int window_width;
    private int window_height;

    public static class ViewHolder {
        ImageView imgStatus ;
        RelativeLayout rl ;
        TextView text ;
        TextView sub_text ;
    }

    public ImageSecAdapter(Context context, List<GrideModel> list, int window_width, int window_height) {
        super(context, list);
        this.mContext = context;
        this.listData = list;
        this.window_height = window_height;
        this.window_width = window_width;
    }

    @Override
    public View buildConvertView(LayoutInflater inflaterHelper, GrideModel obj,
                                 int position) {
        return inflate(R.layout.layout_gov_sec_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel _data,
                                  int position) {

        ViewHolder holder = new ViewHolder();
        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.sub_text = (TextView) convertView.findViewById(R.id.sub_text);

        // Same square size as the large grid, but applied to the whole card rather than the image;
        // for example, a 720 px window gives (720 - 120) / 2 = 300 px.
        int width =(window_width-120)/2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        // Only positions 0, 2 and 4 get the 40 px left-column margin. Position 6 or any later even
        // position falls to 20, so the layout assumes at most six cards.
        if(position == 0 || position == 2 || position == 4){
            params.leftMargin = 40;
        }else{
            params.leftMargin = 20;
        }
        params.topMargin = 40;
        holder.rl.setLayoutParams(params);

        return holder;
    }

    @Override
    public void bindViewDatas(final ViewHolder holder, GrideModel obj, int position) {

        // The icon is set as a background from the model's resource id, so no image loading is
        // involved.
        holder.imgStatus.setBackgroundResource(obj.getId());
        // A new drawable is made for each bind, so recycled cards never share or keep a previous
        // item's background; the corner radius is 20 px.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(20);
        drawable.setColor(obj.getColor());
        holder.rl.setBackground(drawable);

        holder.text.setText(obj.getTitle());
        holder.sub_text.setText(obj.getSub_title());
    }
}
