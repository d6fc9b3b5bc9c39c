package com.dorvinex.shop.view.listener.fab;

/** Which way the list attached to a FloatingActionButton is being scrolled. */
public interface ScrollDirectionListener {
    void onScrollDown();

    void onScrollUp();
}
