package com.example.tripggroup.base.loader;

import android.content.Context;
import android.content.Loader;

/**
 * Creates the presenter through the factory once and delivers the same one on every reload.
 */
public class BasePresenterLoader<T> extends Loader<T> {

    private final PresenterFactory<T> mFactory;
    private T mPresenter;

    public BasePresenterLoader(Context context, PresenterFactory<T> factory) {
        super(context);
        mFactory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (mPresenter != null) {
            deliverResult(mPresenter);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onForceLoad() {
        mPresenter = mFactory.create();
        deliverResult(mPresenter);
    }

    @Override
    protected void onReset() {
        mPresenter = null;
    }
}
