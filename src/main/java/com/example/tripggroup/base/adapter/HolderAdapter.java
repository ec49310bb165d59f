package com.example.tripggroup.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over listData that builds each row once (buildConvertView, buildHolder, kept as
 * the view's tag) and binds it on every getView.
 */
public abstract class HolderAdapter<T, H> extends BaseAdapter {

    protected List<T> listData;
    private final LayoutInflater mInflater;

    public HolderAdapter(Context context, List<T> listData) {
        this.listData = listData;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public T getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        T data = getItem(position);
        H holder;
        if (convertView == null) {
            convertView = buildConvertView(mInflater, data, position);
            holder = buildHolder(convertView, data, position);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindViewDatas(holder, data, position);
        return convertView;
    }

    protected View inflate(int layoutRes) {
        return mInflater.inflate(layoutRes, null);
    }

    public abstract View buildConvertView(LayoutInflater inflater, T data, int position);

    public abstract H buildHolder(View convertView, T data, int position);

    public abstract void bindViewDatas(H holder, T data, int position);
}
