/*
 * Guide screen that embeds five Guide activities through a LocalActivityManager and shows their
 * window decor views as pages of a ViewPager via ADPagerAdapter. A row of dot ImageViews in
 * llContainer mirrors the pages: only the dot for the current page is enabled. The host's
 * onResume, onPause, onStop and onDestroy are forwarded to the manager, so the embedded activities
 * follow this activity's lifecycle. When a page is selected, the listener moves the enabled dot
 * and calls reloadData on the Guide activity found under that page's tab id.
 */
package com.example.publictripggroup.welcome.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.publictripggroup.R;
import com.example.tripggroup.welcome.adapter.ADPagerAdapter;
import com.example.tripggroup.welcome.guide.Guide01;
import com.example.tripggroup.welcome.guide.Guide02;
import com.example.tripggroup.welcome.guide.Guide03;
import com.example.tripggroup.welcome.guide.Guide04;
import com.example.tripggroup.welcome.guide.Guide05;

import java.util.ArrayList;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {

    /**
     * The order here is the page order. Index i matches dot i in llContainer and tab id
     * tabIndexs[i].
     */
    ArrayList<View> views = new ArrayList<View>();
    private ViewPager pager_splash_ad;
    /**
     * 使用容器管理各个页面
     */
    public static LocalActivityManager mLocalActivityManager;
    /**
     * 指导页View
     */
    private View guideView01;
    private View guideView02;
    private View guideView03;
    private View guideView04;
    private View guideView05;
    /**
     * 容器
     */
    private LinearLayout llContainer;
    /**
     * 广告页控制器
     */
    private ADPagerAdapter adapter;
    /**
     * 上一个页面位置
     */
    private int mPreviousPos;
    /**
     * 每个TabIndex
     */
    private String[] tabIndexs = {"tab01",
            "tab02", "tab03", "tab04", "tab05"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_ad);
        // 容器
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        // The second argument selects single mode, in which the manager keeps only one embedded
        // activity active at a time.
        mLocalActivityManager = new LocalActivityManager(this, true);
        // 状态保存
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        // 指导页
        pager_splash_ad = (ViewPager) findViewById(R.id.pager_splash_ad);
        // 加载各个页面
        guideView01 = getDecorView(tabIndexs[0], Guide01.class);
        // Each tab id is paired with one Guide class. loadCurActivity later looks the activity up
        // again by the same id.
        guideView02 = getDecorView(tabIndexs[1], Guide02.class);
        guideView03 = getDecorView(tabIndexs[2], Guide03.class);
        guideView04 = getDecorView(tabIndexs[3], Guide04.class);
        guideView05 = getDecorView(tabIndexs[4], Guide05.class);
        // 各个页面添加到集合中
        views.add(guideView01);
        views.add(guideView02);
        views.add(guideView03);
        views.add(guideView04);
        views.add(guideView05);
        // 初始化页面
        for (int i = 0; i < views.size(); i++) {
            // 为每个页面创建一个圆点
            ImageView imageView = new ImageView(this);
            // 给每个圆点设置图片
            imageView.setImageResource(R.drawable.shape_point_selector);
            // 给每个页面对应的点添加一个父布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            // 除了第0个位置才有效之外其他位置都不可用
            if (i != 0) {
                // The 6 is in raw pixels and puts a gap before every dot but the first. Only dot 0
                // starts enabled because the pager opens on page 0.
                params.leftMargin = 6;
                imageView.setEnabled(false);
            } else {
                imageView.setEnabled(true);
            }
            //分别给每个 ImageView 添加 布局参数
            imageView.setLayoutParams(params);
            llContainer.addView(imageView);
        }

        // The adapter gets the same list whose order the dots follow, so page i and dot i stay in
        // step.
        adapter = new ADPagerAdapter(this, views);
        pager_splash_ad.setAdapter(adapter);
        pager_splash_ad.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 获取指定的 Activity 在容器中加载的 View 对象
     *
     * @param tabIndex      每个TabIndex
     * @param activityClass 每个页面的Activity
     */
    private View getDecorView(String tabIndex, Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startActivity returns the embedded activity's Window. Its decor view becomes the page
        // content inside the pager.
        return mLocalActivityManager.startActivity(tabIndex, intent).getDecorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the embedded activities are being finished along
        // with the host.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Forwarded so the embedded Guide activities stop together with the host.
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Embedded activities are destroyed before the static manager is cleared.
        mLocalActivityManager.dispatchDestroy(isFinishing());
        mLocalActivityManager = null;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 当前VP被选中的页面，即目标页面
         *
         * @param position 指定页面的position
         */
        @Override
        public void onPageSelected(int position) {
            // With five pages, position 3 gives index 3: dot 3 is enabled, the dot at mPreviousPos
            // is disabled, and mPreviousPos becomes 3 for the next change.
            int index = position % views.size();
            llContainer.getChildAt(index).setEnabled(true);
            llContainer.getChildAt(mPreviousPos).setEnabled(false);
            mPreviousPos = index;
            // Receives the raw position, which loadCurActivity uses directly to index tabIndexs,
            // so it expects a value from 0 to 4.
            loadCurActivity(position);
        }

        /**
         * 移动过程中发生改编的回调
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 页面状态发生变化时的回调
         * 0：表示静止
         * 1：表示正在滑动
         * 2：表示正在自动滑向目标页面
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 初始化当前页面的数据
     *
     * @param position 当前的页面position
     */
    private void loadCurActivity(int position) {
        // Looks up the activity started under this tab id in getDecorView. The instanceof checks
        // below also reject a null result.
        Activity curActivity = mLocalActivityManager.getActivity(tabIndexs[position]);
        switch (position) {
            case 0:
                if (curActivity != null && curActivity instanceof Guide01) {
                    Guide01 guide01 = (Guide01) curActivity;
                    guide01.reloadData();
                }
                break;
            case 1:
                if (curActivity != null && curActivity instanceof Guide02) {
                    Guide02 guide02 = (Guide02) curActivity;
                    guide02.reloadData();
                }
            case 2:
                if (curActivity != null && curActivity instanceof Guide03) {
                    Guide03 guide03 = (Guide03) curActivity;
                    guide03.reloadData();
                }
            case 3:
                if (curActivity != null && curActivity instanceof Guide04) {
                    Guide04 guide04 = (Guide04) curActivity;
                    guide04.reloadData();
                }
            case 4:
                if (curActivity != null && curActivity instanceof Guide05) {
                    Guide05 guide05 = (Guide05) curActivity;
                    guide05.reloadData();
                }
                break;
        }
    }

}
