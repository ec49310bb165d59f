/*
 * Runs a full-size ViewPager with one ImageView page per HMAdviceInfo, plus a row of dot views
 * laid over its bottom edge. setImageResources rebuilds the dots and the adapter together, so the
 * dot count always equals the page count. A page-change listener recolours the dots for both
 * swipes and automatic moves, and setTypeFlag picks the selected colour. startImageCycle and
 * pushImageCycle add and remove one self-reposting task on a Handler. Image loading and click
 * handling are left to the ImageCycleViewListener.
 */
package com.example.tripggroup.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.tripggroup.mian.model.HMAdviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：ViewPager 一页一个广告，底部圆点指示，每隔几秒自动翻到下一页。
 */
public class ImageCycleView extends FrameLayout {

    /**
     * 自动翻页间隔
     */
    private static final int CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mIndicatorGroup;
    private List<HMAdviceInfo> mInfoList = new ArrayList<>();
    private ImageCycleViewListener mListener;
    /**
     * The default of 2 matches neither special case in updateIndicators, so the third colour is
     * used until setTypeFlag is called.
     */
    private int mTypeFlag = 2;
    private Handler mHandler = new Handler();

    /**
     * After each run the task posts itself again, so once started it keeps going until
     * pushImageCycle removes it. With zero or one item it still reschedules, but the page does not
     * move.
     */
    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mInfoList.size() > 1) {
                // The modulo wraps the last page back to the first: with 3 items, index 2 becomes
                // (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mInfoList.size());
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorGroup = new LinearLayout(context);
        mIndicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row is centred at the bottom of the frame, 8 dp above the edge, on top of the
        // pager added before it.
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorGroup, indicatorParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * 版本类型（ConfigTag.mAppType），决定指示圆点的颜色
     */
    public void setTypeFlag(int appType) {
        mTypeFlag = appType;
        // Recolours the dots at once, so a type set after the data is loaded still shows on the
        // current page.
        updateIndicators(mViewPager.getCurrentItem());
    }

    /**
     * 设置广告数据，每个广告一页
     */
    public void setImageResources(List<HMAdviceInfo> infos, ImageCycleViewListener listener) {
        // The list is copied, so later changes to the caller's list do not change the page count
        // the adapter reports.
        mInfoList = new ArrayList<>(infos);
        mListener = listener;
        // The old dots are removed first, so calling this again does not add a second set of dots.
        mIndicatorGroup.removeAllViews();
        for (int i = 0; i < mInfoList.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            mIndicatorGroup.addView(dot, params);
        }
        mViewPager.setAdapter(new ImageCycleAdapter());
        // Dot 0 is marked as selected so it matches the first page of the new adapter.
        updateIndicators(0);
    }

    /**
     * 开始（继续）自动轮播
     */
    public void startImageCycle() {
        // Removing the task before posting it means repeated starts never leave two tasks queued,
        // which would move the pager twice per interval.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停自动轮播
     */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    private void updateIndicators(int position) {
        // Type 1 and type 3 each get their own selected colour, and any other value gets the
        // third. Dots that are not selected all share one colour.
        int selectedColor = mTypeFlag == 1 ? 0xFFE53935 : mTypeFlag == 3 ? 0xFF00A0E9 : 0xFF3A7CF6;
        for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
            // Each dot gets its own drawable, because one drawable shared by all dots would take
            // the last colour set for every dot.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? selectedColor : 0x99FFFFFF);
            mIndicatorGroup.getChildAt(i).setBackground(drawable);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 1.5, 3 dp gives 4.5 + 0.5 = 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfoList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so a plain identity
            // check is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The item and position are captured per page, so the click handler reports the ad
            // that was actually shown.
            final HMAdviceInfo info = mInfoList.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onImageClick(info, position, v);
                }
            });
            container.addView(imageView);
            mListener.displayImage(info.getImgRoute(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view of a page the pager no longer keeps; instantiateItem makes a fresh
            // one if the page comes back.
            container.removeView((View) object);
        }
    }

    /**
     * 轮播回调：加载图片、点击广告
     */
    public interface ImageCycleViewListener {

        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(HMAdviceInfo info, int position, View imageView);
    }
}
