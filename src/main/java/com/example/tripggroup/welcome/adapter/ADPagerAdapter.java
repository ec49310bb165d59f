/*
 * Feeds a prebuilt list of views to a ViewPager: each page view is added to the container when the
 * pager asks for it and removed when the pager releases it, with the view itself serving as the
 * page key.
 */
package com.example.tripggroup.welcome.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的 ViewPager 适配器，每页是一个已建好的 View
 */
public class ADPagerAdapter extends PagerAdapter {

    private List<View> mViews;

    public ADPagerAdapter(Context context, List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
