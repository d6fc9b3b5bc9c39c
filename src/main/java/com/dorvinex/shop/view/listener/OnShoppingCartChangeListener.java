package com.dorvinex.shop.view.listener;

/** The cart adapter reports its totals and whether every goods is selected. */
public interface OnShoppingCartChangeListener {
    void onDataChange(String selectCount, String selectMoney, int num);

    void onSelectItem(boolean isSelectedAll);
}
