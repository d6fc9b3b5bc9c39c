package com.dorvinex.shop.view.listener.car;

import android.widget.ImageView;

import com.dorvinex.shop.R;

/** Cart selection helpers. */
public class ShoppingCartBiz {
    /** Shows a check mark as selected or not. */
    public static void checkItem(boolean isSelected, ImageView ivCheck) {
        ivCheck.setImageResource(isSelected ? R.mipmap.ic_checked : R.mipmap.ic_uncheck);
    }
}
