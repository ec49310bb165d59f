/*
 * Fills a two-column grid of square image tiles from GrideModel items. buildHolder finds the
 * ImageView and sizes it from the screen width given to the constructor. bindViewDatas resets the
 * column margin and then picks the image source. An item with an empty URL shows a local image,
 * either its drawable resource id or the bitmap at the same position in the list passed in. Any
 * other URL is loaded by Glide, with the resource id as placeholder.
 */
package com.example.publictripggroup.mian.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.example.publictripggroup.R;
import com.example.tripggroup.base.adapter.HolderAdapter;
import com.example.tripggroup.mian.model.GrideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends HolderAdapter<GrideModel, ImageAdapter.ViewHolder> {
    private Context mContext;
    private int window_height;
    private int window_width;
    /**
     * Raw list whose elements bindViewDatas casts to Bitmap and reads by adapter position, so when
     * it is non-empty it has to line up with listData.
     */
    private ArrayList Grid_img;
    public ImageAdapter(Context context, List<GrideModel> listData, int window_width, int window_height, ArrayList grid_img) {
        super(context, listData);
        mContext = context;
        this.listData = listData;
        this.window_height = window_height;
        this.window_width = window_width;
        this.Grid_img = grid_img;
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, GrideModel data, int position) {
        return inflate(R.layout.layout_gov_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel data, int position) {
        ImageAdapter.ViewHolder holder = new ImageAdapter.ViewHolder();
        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);

        // Two tiles share the window width less 120 px, so a 1080 px window gives each tile (1080
        // - 120) / 2 = 480 px on both sides.
        int width = (window_width - 120) / 2;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, width);
        // Even positions start a row in a two-column grid and get the wider 40px outer margin.
        if(position % 2 == 0){
            param.leftMargin = 40;
        }else{
            param.leftMargin = 20;
        }
        param.topMargin = 40;
        holder.imgStatus.setLayoutParams(param);
        return holder;
    }

    @Override
    public void bindViewDatas(ViewHolder holder, GrideModel data, int position) {
        // A recycled view may have been built for the other column.
        ((LinearLayout.LayoutParams) holder.imgStatus.getLayoutParams()).leftMargin = position % 2 == 0 ? 40 : 20;
        if (data.getImgURL().equals("")){
            // A remote image or load from an earlier bind of this view must not stay in front.
            Glide.clear(holder.imgStatus);
            holder.imgStatus.setImageDrawable(null);
            // A null or empty list sets the item's drawable resource as the view's background.
            // Otherwise the bitmap at this position is shown as the image.
            if (Grid_img == null || Grid_img.size() == 0){
                holder.imgStatus.setBackgroundResource(data.getId());
            }else {
                holder.imgStatus.setImageBitmap((Bitmap)Grid_img.get(position));
            }
        }else {
            // Glide shows the item's resource id as the placeholder while loading, then
            // cross-fades to the remote image.
            Glide.with(mContext)
                    .load(data.getImgURL())
                    .placeholder(data.getId())
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(holder.imgStatus) {
                        // This override only calls super, so the target acts like a plain
                        // GlideDrawableImageViewTarget.
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                            super.onResourceReady(drawable, anim);
                        }

                    });
        }

    }

    public static class ViewHolder {
        ImageView imgStatus;
    }
}
