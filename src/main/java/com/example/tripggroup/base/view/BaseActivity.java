package com.example.tripggroup.base.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.tripggroup.base.app.AppManager;
import com.example.tripggroup.base.contract.BaseContract;
import com.example.tripggroup.config.URLConfig;

/**
 * Base screen: builds the views in createView → init → initEvent → initData, then the loader
 * delivers the presenter (kept across configuration changes), which is attached and given the
 * intent before onResume. Gives the toast, the one- and two-button dialogs and the progress dialog.
 */
public abstract class BaseActivity<V extends BaseContract.BaseViewInter, P extends BaseContract.BasePresenterInter<V>>
        extends Activity implements LoaderManager.LoaderCallbacks<P>, BaseContract.BaseViewInter {

    private static final int LOADER_ID = 0;

    protected P presenter;

    private AlertDialog mButtonDialog;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.addActivity(this);
        createView(savedInstanceState);
        init();
        initEvent();
        initData();
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    protected abstract void createView(Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void initEvent();

    protected abstract void initData();

    @Override
    public abstract Loader<P> onCreateLoader(int id, Bundle args);

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        if (presenter == data) {
            return;
        }
        presenter = data;
        presenter.attachView((V) this);
        presenter.init(getIntent());
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        if (presenter != null) {
            presenter.detachView();
        }
        presenter = null;
    }

    @Override
    protected void onDestroy() {
        dismissButtonDialog();
        dismissProgressDialog();
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public Context getInstance() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * An alert with one "确定" button that only closes it.
     */
    public void showOneButton(String message) {
        dismissButtonDialog();
        mButtonDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        mButtonDialog.show();
    }

    /**
     * A confirm dialog: "确定" calls onEnter(), "取消" calls onCancel(). It can't be cancelled by
     * Back or an outside touch when flag is true or the presenter is locked (setLock()).
     */
    public void showTwoButtonDialog(String message, boolean flag, String title) {
        dismissButtonDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onEnter();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onCancel();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        mButtonDialog = builder.create();
        mButtonDialog.setCancelable(!flag && (presenter == null || !presenter.setLock()));
        mButtonDialog.show();
    }

    /** Confirm button of the two-button dialog. */
    public void onEnter() {
        dismissButtonDialog();
    }

    /** Cancel button of the two-button dialog. */
    public void onCancel() {
        dismissButtonDialog();
    }

    @Override
    public void dismissButtonDialog() {
        if (mButtonDialog != null && mButtonDialog.isShowing()) {
            mButtonDialog.dismiss();
        }
    }

    @Override
    public void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(URLConfig.LoadingHint);
            mProgressDialog.setCancelable(false);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
