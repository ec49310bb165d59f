/*
 * The travel control menu. Each of the eight entries opens one management page in
 * VueRouteViewActivity, passing the page URL and a title. The title bar shows the enterTitle extra
 * when there is one and finishes on back.
 */
package com.example.tripggroup.travel.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.tripggroup.config.URLConfig;
import com.example.tripggroup.vue.view.VueRouteViewActivity;
import com.example.tripggroup1.R;

/**
 * 差旅管控：每个入口在 VueRouteViewActivity 中打开对应的管旅页面。
 */
public class ControlActivity extends Activity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_control, because onCreate calls setOnClickListener on
     * each findViewById result. Each id needs a case in onClick, or its tap does nothing.
     */
    private static final int[] ENTRY_IDS = {
            R.id.rel_my_approval, R.id.rel_travel_standard, R.id.rel_depart_data, R.id.rel_employee_search,
            R.id.rel_position, R.id.rel_manager_map, R.id.rel_out_apply, R.id.rel_out_approval};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control);
        // Without the extra, the title from the layout stays.
        String title = getIntent().getStringExtra("enterTitle");
        if (title != null) {
            ((TextView) findViewById(R.id.text_title)).setText(title);
        }
        findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_my_approval:
                // Six URLs are static URLConfig fields; the last two are instance fields read from
                // a new URLConfig.
                openPage(URLConfig.approvaRoutUrl, "我的审批");
                break;
            case R.id.rel_travel_standard:
                openPage(URLConfig.travelStandard, "出差标准");
                break;
            case R.id.rel_depart_data:
                openPage(URLConfig.departDataUrl, "组织结构");
                break;
            case R.id.rel_employee_search:
                openPage(URLConfig.employeeSearch, "员工查询");
                break;
            case R.id.rel_position:
                openPage(URLConfig.positionUrl, "职位管理");
                break;
            case R.id.rel_manager_map:
                openPage(URLConfig.manager_map, "管旅地图");
                break;
            case R.id.rel_out_apply:
                openPage(new URLConfig().outApplyByH5, "超标出差申请");
                break;
            case R.id.rel_out_approval:
                openPage(new URLConfig().outApprovalByH5, "超标出差审批");
                break;
        }
    }

    /**
     * Passes the URL as startUrl and the title as enterTitle, then plays the right-in, left-out
     * transition for this start.
     */
    private void openPage(String url, String title) {
        Intent intent = new Intent(this, VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        intent.putExtra("enterTitle", title);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }
}
