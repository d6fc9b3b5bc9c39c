package com.dorvinex.shop.view.listener;

/** A screen that can show and hide a loading indicator while a request runs. */
public interface LoadingView {
    void showLoading();

    void hideLoading();
}
