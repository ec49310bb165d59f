/*
 * Fills a grid of square cards from GrideModel items; each card is a RelativeLayout with an icon,
 * a title and a subtitle. buildHolder looks up the four views, sizes the card from the screen
 * width given to the constructor and sets its margins. bindViewDatas sets the icon resource and
 * gives the card a rounded background in the item's color. It also writes both texts. Left margins
 * are set only when the holder is built, never on bind.
 */
package com.example.publictripggroup.mian.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.publictripggroup.R;
import com.example.tripggroup.base.adapter.HolderAdapter;
import com.example.tripggroup.mian.model.GrideModel;

import java.util.List;

public class ImageSecAdapter extends HolderAdapter<GrideModel, ImageSecAdapter.ViewHolder> {
    private Context mContext;
    private int window_height;
    private int window_width;

    public ImageSecAdapter(Context context, List<GrideModel> listData, int window_width, int window_height) {
        super(context, listData);
        mContext = context;
        this.listData = listData;
        this.window_height = window_height;
        this.window_width = window_width;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, GrideModel data, int position) {
        return inflate(R.layout.layout_gov_sec_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel data, int position) {
        ImageSecAdapter.ViewHolder holder = new ImageSecAdapter.ViewHolder();
        holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.sub_text = (TextView) convertView.findViewById(R.id.sub_text);

        // The image grid uses the same sizing: a 1080 px window gives (1080 - 120) / 2 = 480 px
        // per side.
        int width = (window_width - 120) / 2;
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width, width);
        // Only positions 0, 2 and 4 get the 40 px margin. Any other position, 6 included, gets 20.
        if((position == 0) || (position == 2) || (position == 4) ){
            param.leftMargin = 40;
        }else{
            param.leftMargin = 20;
        }
        param.topMargin = 40;
        holder.rl.setLayoutParams(param);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, GrideModel data, int position) {
        holder.imgStatus.setBackgroundResource(data.getId());
        // Each bind builds a new drawable and makes it the card background: a rectangle with 20 px
        // corners, filled with the item's color.
        GradientDrawable drawable = new GradientDrawable();

        int radius = 20;
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        drawable.setCornerRadius(radius);
        drawable.setColor(data.getColor());
        holder.rl.setBackground(drawable);

        holder.text.setText(data.getTitle());
        holder.sub_text.setText(data.getSub_title());
    }

    public static class ViewHolder {
        RelativeLayout rl;
        ImageView imgStatus;
        TextView text;
        TextView sub_text;
    }
}
