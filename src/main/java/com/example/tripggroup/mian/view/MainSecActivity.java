/*
 * Shows the five-cell travel purchasing grid and forwards each tap, with its position, to
 * MainSecPresenter, which a loader factory builds. The views found in init are used by initEvent
 * and initData, so init has to run first. The order in which initData adds cells fixes the
 * positions the presenter relies on.
 */
package com.example.tripggroup.mian.view;

import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.publictripggroup.mian.contract.MainSecContract;
import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.mian.adapter.ImageSecAdapter;
import com.example.tripggroup.mian.model.GrideModel;
import com.example.tripggroup.mian.presenter.MainSecPresenter;
import com.example.tripggroup1.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 差旅采购：国内机票、国际机票、酒店、火车票、用车的小图标宫格。
 */
public class MainSecActivity extends BaseActivity<MainSecContract.MainSecViewInter, MainSecContract.MainSecPresenterInter>
        implements MainSecContract.MainSecViewInter, AdapterView.OnItemClickListener {

    private RelativeLayout mLeftLay;
    private TextView mTextTitle;
    private GridView mGridView;
    /**
     * Filled only by addGrideModel, so the order of calls sets the positions: 0 domestic flight, 1
     * international flight, 2 hotel, 3 train, 4 car.
     */
    private List<GrideModel> mGrideList = new ArrayList<GrideModel>();

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_sec);
    }

    @Override
    protected void init() {
        mLeftLay = (RelativeLayout) findViewById(R.id.left_lay);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mGridView = (GridView) findViewById(R.id.gridview);
    }

    @Override
    protected void initEvent() {
        mLeftLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        // When the enterTitle extra is missing, the title from the layout stays.
        String title = getIntent().getStringExtra("enterTitle");
        if (title != null) {
            mTextTitle.setText(title);
        }
        // 顺序与 MainSecPresenter.onItemClick 的 position 一致
        addGrideModel(R.drawable.flight_icon, 0xFF4A90E2, "国内机票", "国内航班预订");
        addGrideModel(R.drawable.flight_icon, 0xFF7B68EE, "国际机票", "国际航班预订");
        addGrideModel(R.drawable.hotel_icon, 0xFFF5A623, "酒店", "酒店预订");
        addGrideModel(R.drawable.train_icon, 0xFF2EC4B6, "火车票", "火车票预订");
        addGrideModel(R.drawable.car_icon, 0xFFFF7F50, "用车", "网约车、接送机");
        // The default display's width and height in pixels go to the adapter along with the cells.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        mGridView.setAdapter(new ImageSecAdapter(this, mGrideList, width, height));
    }

    /**
     * Builds one cell from an icon resource (stored as id), an ARGB color, a title and a sub
     * title, then appends it to the end of the list.
     */
    private void addGrideModel(int icon, int color, String title, String subTitle) {
        GrideModel model = new GrideModel();
        model.setId(icon);
        model.setColor(color);
        model.setTitle(title);
        model.setSub_title(subTitle);
        mGrideList.add(model);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the same position straight on, so the grid order and the presenter's arrays have
        // to match.
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void jumpAnim() {
        // New screen slides in from the right and this one out to the left.
        overridePendingTransition(
                R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    @Override
    public void onCancel() {
        // The base handling runs first, then the presenter asks this view to close its button
        // dialog.
        super.onCancel();
        presenter.Cancle();
    }

    @Override
    public Loader<MainSecContract.MainSecPresenterInter> onCreateLoader(int id, Bundle args) {
        // The loader's factory makes the presenter and passes it this activity. The presenter uses
        // the activity for the fragment manager and the car jump.
        return new BasePresenterLoader<>(this, new PresenterFactory<MainSecContract.MainSecPresenterInter>() {
            @Override
            public MainSecContract.MainSecPresenterInter create() {
                return new MainSecPresenter(MainSecActivity.this);
            }
        });
    }
}
