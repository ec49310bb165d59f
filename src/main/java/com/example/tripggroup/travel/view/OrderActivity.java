/*
 * Lists four order entries and passes each tap on them to the presenter by view id; the presenter
 * decides what follows and may call back jumpAnim or showMakeCallDialog. The dialog's confirm path
 * opens the phone dialer with the hotline, and its cancel path tells the presenter through Cancle.
 * createView, init, initEvent and initData are BaseActivity overrides, and init has to run before
 * initEvent and initData because they use the views it looks up.
 */
package com.example.tripggroup.travel.view;

import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.presenter.OrderPresenter;
import com.example.tripggroup1.R;

/**
 * 我的订单：机票、火车票、酒店、用车订单；没有开关时提示拨打客服热线。
 */
public class OrderActivity extends BaseActivity<TravelContract.OrderViewInter, TravelContract.OrderPresenterInter>
        implements TravelContract.OrderViewInter, View.OnClickListener {

    /**
     * Ids of the four order rows; initEvent makes this activity the click listener of each, so
     * adding an id here is enough to route that row's taps to the presenter.
     */
    private static final int[] ENTRY_IDS = {
            R.id.rel_airplane_order, R.id.rel_train_order, R.id.rel_hotel_order, R.id.rel_car_order};

    private RelativeLayout mLeftLay;
    private TextView mTextTitle;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected void init() {
        mLeftLay = (RelativeLayout) findViewById(R.id.left_lay);
        mTextTitle = (TextView) findViewById(R.id.text_title);
    }

    @Override
    protected void initEvent() {
        mLeftLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int id : ENTRY_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Without an enterTitle extra the layout's own title text is kept.
        String title = getIntent().getStringExtra("enterTitle");
        if (title != null) {
            mTextTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view id is passed on; which order screen opens, or whether the call dialog
        // shows, is left to the presenter.
        presenter.OnClick(v.getId());
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(
                R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    @Override
    public void showMakeCallDialog(String message) {
        // A null message falls back to the fixed hotline question; the dialog is shown with false
        // and null as its other arguments.
        showTwoButtonDialog(message == null ? "确定拨打400-000-0001电话吗?" : message, false, null);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        //拨打热线电话
        Uri uri = Uri.parse("tel:400 000 0001");
        // ACTION_DIAL only fills the dialer with the number and the user still has to place the
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, uri));
    }

    @Override
    public void onCancel() {
        super.onCancel();
        presenter.Cancle();
    }

    @Override
    public Loader<TravelContract.OrderPresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory's create builds the OrderPresenter that onClick and onCancel later reach
        // through the presenter field.
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.OrderPresenterInter>() {
            @Override
            public TravelContract.OrderPresenterInter create() {
                return new OrderPresenter();
            }
        });
    }
}
