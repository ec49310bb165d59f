/*
 * The "my travel" menu. Each of its entries sends only its view id to MinePresenter.OnClick, and
 * the presenter decides what to open. The presenter is built by a loader factory and can call
 * jumpAnim after it starts a screen.
 */
package com.example.tripggroup.travel.view;

import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tripggroup.base.loader.BasePresenterLoader;
import com.example.tripggroup.base.loader.PresenterFactory;
import com.example.tripggroup.base.view.BaseActivity;
import com.example.tripggroup.travel.contract.TravelContract;
import com.example.tripggroup.travel.presenter.MinePresenter;
import com.example.tripggroup1.R;

/**
 * 我的差旅：每个入口把自己的 id 交给 MinePresenter.OnClick。
 */
public class MineActivity extends BaseActivity<TravelContract.MineViewInter, TravelContract.MinePresenterInter>
        implements TravelContract.MineViewInter, View.OnClickListener {

    /**
     * 23 entry ids. Each must exist in activity_mine, because initEvent sets a listener on every
     * findViewById result. Adding an entry means adding its id here and handling it in
     * MinePresenter.OnClick.
     */
    private static final int[] ENTRY_IDS = {
            R.id.layout_use_address, R.id.rl_layout_main_anim_new_menu_meeting, R.id.image_message,
            R.id.rel_chailv_foot, R.id.layout_coupon, R.id.rel_check_work, R.id.rel_check_work_manager,
            R.id.rel_jifenId, R.id.rel_order_check, R.id.layout_myinvoice, R.id.rel_data, R.id.layout_unionpay,
            R.id.rel_ask, R.id.rel_record, R.id.layout_new_loan, R.id.rel_chuchai_signed, R.id.layout_receipt,
            R.id.rel_mine_apply, R.id.rel_order, R.id.rel_mine_reimbursement, R.id.rel_personal_info,
            R.id.rel_settings, R.id.rel_version};

    private RelativeLayout mLeftLay;
    private TextView mTextTitle;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine);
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
            // All entries share one listener, this activity, so any tap reaches onClick with its
            // own id.
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // Without the extra, the title from the layout stays.
        String title = getIntent().getStringExtra("enterTitle");
        if (title != null) {
            mTextTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the id is passed, so the presenter cannot see the view itself.
        presenter.OnClick(v.getId());
    }

    @Override
    public void jumpAnim() {
        // The new screen slides in from the right and this one out to the left, the same as the
        // other grid screens.
        overridePendingTransition(
                R.anim.anim_right_in,
                R.anim.anim_left_out);
    }

    @Override
    public Loader<TravelContract.MinePresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory passes this activity to MinePresenter, which gets it when the loader creates
        // it.
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.MinePresenterInter>() {
            @Override
            public TravelContract.MinePresenterInter create() {
                return new MinePresenter(MineActivity.this);
            }
        });
    }
}
