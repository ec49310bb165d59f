package com.example.tripggroup.base.loader;

/**
 * Makes a screen's presenter; BasePresenterLoader calls it only when it has none yet.
 */
public interface PresenterFactory<T> {
    T create();
}
