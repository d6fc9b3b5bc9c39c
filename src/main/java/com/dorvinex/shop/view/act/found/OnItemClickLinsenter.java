/*
 * Callback that hands a clicked item of type T to click.
 */
package com.dorvinex.shop.view.act.found;

public interface OnItemClickLinsenter<T> {
    public void click(T t);
}
