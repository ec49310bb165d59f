/*
 * Five-page swipeable guide in which each page is the decor view of a Guide01 to Guide05 activity
 * hosted by a LocalActivityManager. The views go to an ADPagerAdapter on the ViewPager, and a row
 * of dot ImageViews in llContainer marks the current page. The activity forwards its create,
 * resume, pause, stop and destroy calls to the manager, so the hosted activities follow its
 * lifecycle. On each page change the listener moves the enabled dot and asks the hosted activity
 * for that page to reload its data.
 */
package com.example.tripggroup.welcome.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.tripggroup.welcome.adapter.ADPagerAdapter;
import com.example.tripggroup.welcome.guide.Guide01;
import com.example.tripggroup.welcome.guide.Guide02;
import com.example.tripggroup.welcome.guide.Guide03;
import com.example.tripggroup.welcome.guide.Guide04;
import com.example.tripggroup.welcome.guide.Guide05;
import com.example.tripggroup1.R;

import java.util.ArrayList;

public class WelcomeActivity extends Activity {


    private LinearLayout llContainer;

    private View guideView01, guideView02, guideView03,guideView04,guideView05;

    /**
     * Static, so the hosted guide activities can reach the manager; it is replaced on every
     * onCreate and cleared on onDestroy.
     */
    public static LocalActivityManager mLocalActivityManager;

    /**
     * Index of the currently enabled dot. It starts at 0, matching the dot enabled in onCreate.
     */
    private int mPreviousPos;

    ArrayList<View> views = new ArrayList<View>();

    private ViewPager pager_splash_ad;
    private ADPagerAdapter adapter;

    /**
     * The ids under which each guide activity is registered with the manager. loadCurActivity
     * looks an activity up again by the same id, using the page position as the array index.
     */
    private String[] tabIndexs = {"tab01", "tab02", "tab03", "tab04","tab05"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_ad);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        mLocalActivityManager = new LocalActivityManager(this, true);
        // The manager must get the saved state and lifecycle events forwarded from this activity, or
        // the hosted activities do not move through their lifecycle.
        mLocalActivityManager.dispatchCreate(savedInstanceState);
        pager_splash_ad = (ViewPager) findViewById(R.id.pager_splash_ad);
        guideView01 = getDecorView(tabIndexs[0], Guide01.class);
        guideView02 = getDecorView(tabIndexs[1], Guide02.class);
        guideView03 = getDecorView(tabIndexs[2], Guide03.class);
        guideView04 = getDecorView(tabIndexs[3], Guide04.class);
        guideView05 = getDecorView(tabIndexs[4], Guide05.class);
        views.add(guideView01);
        views.add(guideView02);
        views.add(guideView03);
        views.add(guideView04);
        views.add(guideView05);
        // Creates one dot per page view. The first dot is enabled, and each later dot is disabled
        // and set 6 px to the left of its neighbour.
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(R.drawable.shape_point_selector);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0)// 第一个要把红点显示
            {
                imageView.setEnabled(true);
            } else {
                params.leftMargin = 6;
                imageView.setEnabled(false);// 设置成灰色
            }
            imageView.setLayoutParams(params);
            llContainer.addView(imageView);
        }
        // The adapter takes the views in the order they were added, so page i shows the decor view
        // of the activity with id tabIndexs[i].
        adapter = new ADPagerAdapter(this, views);
        pager_splash_ad.setAdapter(adapter);
        pager_splash_ad.setOnPageChangeListener(new MyOnPageChangeListener());

    }
    /**
     * Starts the activity inside the manager under the given id and returns the decor view of the
     * window it creates, ready to be used as a pager page.
     */
    private View getDecorView(String id, Class c) {
        Intent intent = new Intent(this, c);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mLocalActivityManager.startActivity(id, intent).getDecorView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        mLocalActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether this pause is part of finishing, so the hosted
        // activities can be paused to match.
        mLocalActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocalActivityManager.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocalActivityManager.dispatchDestroy(isFinishing());
        mLocalActivityManager = null;
    }
    /***
     * 重新加载当前视图数据
     */
    private void loadCurActivity(int pos) {
        Activity cur = mLocalActivityManager.getActivity(tabIndexs[pos]);
        switch (pos) {
            case 0:
                if (cur != null && cur instanceof Guide01) {
                    ((Guide01) cur).reloadData();
                }
                break;
            case 1:
                if (cur != null && cur instanceof Guide02) {
                    ((Guide02) cur).reloadData();
                }
            case 2:
                if (cur != null && cur instanceof Guide03) {
                    ((Guide03) cur).reloadData();
                }
            case 3:
                if (cur != null && cur instanceof Guide04) {
                    ((Guide04) cur).reloadData();
                }
            case 4:
                if (cur != null && cur instanceof Guide05) {
                    ((Guide05) cur).reloadData();
                }
                break;
        }
    }
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // 取余后的索引，得到新的page的索引
            int newPosition = position % views.size();
            llContainer.getChildAt(newPosition).setEnabled(true);
            llContainer.getChildAt(mPreviousPos).setEnabled(false);
            mPreviousPos = newPosition;
            // Receives the raw position, which loadCurActivity uses directly as an index into
            // tabIndexs.
            loadCurActivity(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
