/*
 * Shows a two-column grid of square image tiles, one per GrideModel item. buildConvertView
 * inflates the tile layout. buildHolder sizes the ImageView from the window width and sets its
 * column margins. bindViewDatas fills the tile. When the item has a URL, Glide loads it with the
 * item's resource id as placeholder. When the URL is empty, the tile shows a bitmap from Grid_img
 * at the same position, or the resource id as a background if that list is null or empty.
 */
package com.example.tripggroup.mian.adapter;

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
import com.example.tripggroup.base.adapter.HolderAdapter;
import com.example.tripggroup.mian.model.GrideModel;
import com.example.tripggroup1.R;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends HolderAdapter<GrideModel, ImageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Raw list of Bitmaps read by position, and only for items whose URL is empty; it must then
     * hold at least position + 1 entries.
     */
    private ArrayList Grid_img;
    private int window_width;
    private int window_height;

    public static class ViewHolder {
        ImageView imgStatus;


    }

    public ImageAdapter(Context context, List<GrideModel> list, int window_width,
                        int window_height, ArrayList Grid_img) {
        super(context, list);
        this.mContext = context;
        this.listData = list;
        this.window_height = window_height;
        this.window_width = window_width;
        this.Grid_img = Grid_img;
    }

    @Override
    public View buildConvertView(LayoutInflater inflaterHelper, GrideModel obj,
                                 int position) {
        return inflate(R.layout.layout_gov_item);
    }

    @Override
    public ViewHolder buildHolder(View convertView, GrideModel _data,
                                  int position) {
        ViewHolder holder = new ViewHolder();

        holder.imgStatus = (ImageView) convertView.findViewById(R.id.img);

        // Each tile is a square of half the window width less 120 px; for example, a 1080 px
        // window gives (1080 - 120) / 2 = 480 px per side.
        int width =(window_width-120)/2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        // Even positions start a row in this two-column grid and get the wider left margin.
        if(position % 2 == 0){
            params.leftMargin = 40;
        }else{

            params.leftMargin = 20;
        }
        params.topMargin = 40;

        holder.imgStatus.setLayoutParams(params);

        return holder;
    }

    @Override
    public void bindViewDatas(final ViewHolder holder, GrideModel _data,
                              int position) {
        // A recycled view may have been built for the other column.
        ((LinearLayout.LayoutParams) holder.imgStatus.getLayoutParams()).leftMargin = position % 2 == 0 ? 40 : 20;

        // Throws a NullPointerException if the model's URL is null; only the empty string selects
        // the local image path.
        if(_data.getImgURL().equals("")){
            // A remote image or load from an earlier bind of this view must not stay in front.
            Glide.clear(holder.imgStatus);
            holder.imgStatus.setImageDrawable(null);
            if(Grid_img==null || Grid_img.size()==0){
                holder.imgStatus.setBackgroundResource(_data.getId());
            }else{
                // Grid_img is indexed by the same position as the adapter list, so the two lists
                // must stay aligned item for item.
                holder.imgStatus.setImageBitmap((Bitmap) Grid_img.get(position));
            }
        }else{
            // Keeps showing the item's resource id until the remote image arrives, then
            // cross-fades to it.
            Glide.with(mContext).load(_data.getImgURL()).placeholder(_data.getId()).crossFade().into(new GlideDrawableImageViewTarget(holder.imgStatus) {
                @Override
                public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> anim) {
                    super.onResourceReady(drawable, anim);
                }
            });
        }


    }
}
