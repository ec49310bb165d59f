/*
 * Builds a full-screen, focusable popup whose content comes from two subclass hooks.
 * createRootView supplies the root first, and only then is getClickToDismissView called, so that
 * hook can already search the root with findViewById. A click on the view it returns closes the
 * popup. backGroundAlpha dims the host activity window and keeps its attributes, so dismiss can
 * restore full opacity.
 */
package com.example.tripggroup.common.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.tripggroup1.R;

public abstract class BasePopupWindow extends PopupWindow {
    private View view_root;
    private Activity context;
    private View parent_dismiss;
    private WindowManager.LayoutParams lp;

    /**
     * 生成布局
     *
     * @param context 界面
     */
    protected abstract View createRootView(Activity context);

    /**
     * 获取点击后隐藏popu布局
     */
    protected abstract View getClickToDismissView();

    public BasePopupWindow(Activity context) {
        initView(context);
    }

    /**
     * Runs inside the superclass constructor, so the subclass hooks execute before the subclass's
     * own field initializers and constructor body. They can rely only on the activity argument and
     * inherited helpers, and context is assigned first so that createRootById works.
     */
    private void initView(Activity context) {
        this.context = context;
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        //设置动画
        this.setAnimationStyle(R.style.animation_bottom);
        setColorDrawable(0);
        view_root = createRootView(context);
        parent_dismiss = getClickToDismissView();

        this.setContentView(view_root);
        // AdapterView rejects setOnClickListener with an exception, so a list-type dismiss view
        // gets no click handler.
        if (parent_dismiss != null && !(parent_dismiss instanceof AdapterView)) {
            parent_dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public View createRootById(int layoutId) {
        if (layoutId != 0) {
            return LayoutInflater.from(context).inflate(layoutId, null);
        }
        return null;
    }

    protected View findViewById(int id) {
        return (view_root != null && id != 0) ? view_root.findViewById(id) : null;
    }

    public void setColorDrawable(int color) {
        if (color != 0) {
            this.setBackgroundDrawable(new ColorDrawable(color));
        } else {
            this.setBackgroundDrawable(new ColorDrawable(0x0B000000));
        }
    }

    public void showAsBottom(int rootId) {
        this.showAtLocation((View) context.findViewById(rootId), Gravity.FILL_VERTICAL, 0, 0);
    }

    /**
     * Example: backGroundAlpha(0.5f) dims the activity, then dismiss sees lp.alpha 0.5 < 1 and
     * calls backGroundAlpha(1). Without a prior call lp stays null and dismiss leaves the window
     * untouched.
     */
    public void backGroundAlpha(float alpha) {
        lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().setAttributes(lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (lp != null && lp.alpha < 1) {
            backGroundAlpha(1);
        }
    }
}
